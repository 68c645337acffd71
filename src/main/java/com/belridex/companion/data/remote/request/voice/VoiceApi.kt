package com.belridex.companion.data.remote.request.voice

import com.belridex.companion.data.model.voice.VoiceResponse
import io.reactivex.Single
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Url

interface VoiceApi {
    /**
     * body follows the defaulted Content-Type header, so callers keeping that default must pass
     * body by name.
     */
    @POST
    fun sendText(
        @Url address: String,
        @Header("User-Agent") useragent: String,
        @Header("Authorization") oauth: String,
        @Header("Content-Type") applicationJson: String = "application/json",
        @Body body: RequestBody
    ): Single<List<VoiceResponse>>
}
