/*
 * Declares the Retrofit calls that talk to the set-top box companion endpoint. Every method posts
 * to the same path with the same two query parameters, cid and hash, and a request body built by
 * the caller. The only thing on the wire that tells one operation from another is therefore the
 * body; the declared return type only decides how the reply is read. Seven methods return a Single
 * that parses the reply body into a model, and nine return a Completable that ignores the reply
 * body.
 */
package com.belridex.companion.data.remote.request.companion

import com.belridex.companion.data.model.companion.CompanionActivity
import com.belridex.companion.data.model.companion.CompanionApps
import com.belridex.companion.data.model.companion.CompanionInfo
import com.belridex.companion.data.model.companion.CompanionSettings
import com.belridex.companion.data.model.companion.CompanionState
import com.belridex.companion.data.model.companion.CompanionVoice
import io.reactivex.Completable
import io.reactivex.Single
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * The leading slash in each path makes Retrofit resolve it against the root of the base URL's
 * host, so any path segment in the base URL is dropped.
 */
interface CompanionService {

    @POST("/companion")
    fun getStbSettings(
            @Query("cid")           companionId: String,
            @Query("hash")          hash: String,
            @Body                   data: RequestBody
    ): Single<CompanionSettings>

    @POST("/companion")
    fun getStbInfo(
            @Query("cid")           companionId: String,
            @Query("hash")          hash: String,
            @Body                   data: RequestBody
    ): Single<CompanionInfo>

    @POST("/companion")
    fun getStbState(
            @Query("cid")           companionId: String,
            @Query("hash")          hash: String,
            @Body                   data: RequestBody
    ): Single<CompanionState>

    /**
     * This has the same path, parameters and body type as requestStbVoiceAccessToken below. This
     * one parses the reply into CompanionVoice, while that one only waits for completion, so the
     * two differ only in what the caller puts in the body and how the reply is read.
     */
    @POST("/companion")
    fun getStbVoiceAccessToken(
            @Query("cid")           companionId: String,
            @Query("hash")          hash: String,
            @Body                   data: RequestBody
    ) : Single<CompanionVoice>

    @POST("/companion")
    fun requestStbVoiceAccessToken(
            @Query("cid")           companionId: String,
            @Query("hash")          hash: String,
            @Body                   data: RequestBody
    ) : Completable

    /**
     * Like every Completable here, it completes when the HTTP status is 2xx and errors with an
     * HttpException otherwise, without reading the body.
     */
    @POST("/companion")
    fun setVolume(
            @Query("cid")           companionId: String,
            @Query("hash")          hash: String,
            @Body                   data: RequestBody
    ) : Completable

    @POST("/companion")
    fun sendRemoteKey(
            @Query("cid")           companionId: String,
            @Query("hash")          hash: String,
            @Body                   data: RequestBody
    ) : Completable

    @POST("/companion")
    fun tuneChannel(
            @Query("cid")           companionId: String,
            @Query("hash")          hash: String,
            @Body                   data: RequestBody
    ): Completable

    @POST("/companion")
    fun seekTo(
            @Query("cid")           companionId: String,
            @Query("hash")          hash: String,
            @Body                   data: RequestBody
    ): Completable

    @POST("/companion")
    fun openInfo(
            @Query("cid")           companionId: String,
            @Query("hash")          hash: String,
            @Body                   data: RequestBody
    ): Completable

    @POST("/companion")
    fun openVod(
            @Query("cid")           companionId: String,
            @Query("hash")          hash: String,
            @Body                   data: RequestBody
    ): Completable

    @POST("/companion")
    fun getStbApps(
            @Query("cid")           companionId: String,
            @Query("hash")          hash: String,
            @Body                   data: RequestBody
    ): Single<CompanionApps>

    @POST("/companion")
    fun openYoutube(
            @Query("cid")           companionId: String,
            @Query("hash")          hash: String,
            @Body                   data: RequestBody
    ): Completable

    @POST("/companion")
    fun getStbActivity(
            @Query("cid")           companionId: String,
            @Query("hash")          hash: String,
            @Body                   data: RequestBody
    ): Single<CompanionActivity>

    /**
     * Returns the raw reply as a String instead of a model, so the Retrofit instance must carry a
     * converter that can produce a String from the body.
     */
    @POST("/companion")
    fun getTimezone(
            @Query("cid")           companionId: String,
            @Query("hash")          hash: String,
            @Body                   data: RequestBody
    ): Single<String>

    @POST("/companion")
    fun openPhotoShare(
            @Query("cid")           companionId: String,
            @Query("hash")          hash: String,
            @Body                   data: RequestBody
    ): Completable

}
