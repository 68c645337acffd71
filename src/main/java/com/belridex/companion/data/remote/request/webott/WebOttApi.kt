/*
 * Retrofit GET to a caller-supplied full URL, decoded into one StationIdData emitted through a
 * Single.
 */
package com.belridex.companion.data.remote.request.webott

import com.belridex.companion.data.model.webott.StationIdData
import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.Url

interface WebOttApi {
    @GET
    fun getSIDList(@Url address: String): Single<StationIdData>
}
