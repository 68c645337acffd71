/*
 * Sends a text body to the voice API with bearer authorization and a user agent that describes the
 * device, and returns the responses as LiveData of a Resource.
 */
package com.belridex.companion.data.manager.voice

import android.os.Build

import androidx.lifecycle.LiveData

import com.belridex.companion.CompanionApp
import com.belridex.companion.data.manager.SingleLiveData
import com.belridex.companion.data.model.Resource
import com.belridex.companion.data.model.voice.VoiceResponse
import com.belridex.companion.data.remote.configs.RemoteConfigs
import com.belridex.companion.data.remote.request.voice.VoiceApi

import java.util.UUID

import javax.inject.Inject

import okhttp3.RequestBody.Companion.toRequestBody

class VoiceRepository @Inject constructor() {
    @Inject lateinit var voiceApi: VoiceApi

    /**
     * A random value is created once for each instance of this repository.
     */
    private var sessionId = UUID.randomUUID().toString()

    fun sendText(oauth: String, bodyCallback: () -> String): LiveData<Resource<List<VoiceResponse>>> {
        val url = RemoteConfigs.voice_api_address + RemoteConfigs.voice_api_endpoint
        // The body callback runs here, once per call, and the body is sent with no media type.
        val body = bodyCallback().toRequestBody(null)

        // The global flag is set before the request is built, whatever the outcome of the request.
        CompanionApp.sendTextGuard = true
        // The user agent includes the device manufacturer, model and Android release, and the
        // token is sent with a Bearer prefix.
        return SingleLiveData(voiceApi.sendText(url, "Companion_Remote/Android/4.3.1 (${Build.MANUFACTURER} ${Build.MODEL} ${Build.VERSION.RELEASE})", "Bearer $oauth", body = body))
    }
}
