package com.belridex.companion.ui.remote

import com.belridex.companion.data.local.preferences.PreferenceHelper
import com.belridex.companion.ui.main.AccessTokenCredentialsProvider
import com.belridex.companion.ui.voice.speechEndpoint
import com.google.auth.oauth2.AccessToken
import com.google.cloud.speech.v1.SpeechClient
import com.google.cloud.speech.v1.SpeechSettings

import java.util.Date

/**
 * Renews the speech client of the voice page after the speech service refused its token.
 */
class SpeechHelper(private val fragment: RemoteVoiceFragment) {

    class AuthTask(val isSuccessful: Boolean)

    /**
     * Asks the box for new voice tokens and reports whether the stored ones are still valid. The
     * new tokens are stored when they arrive, for the next attempt.
     */
    fun getAuthToken(onComplete: (AuthTask) -> Unit) {
        fragment.viewModel.requestStbVoiceAccessToken()
        onComplete(AuthTask(fragment.areAsrTokensValid()))
    }

    /**
     * Builds the speech client again from the stored token.
     */
    fun recreateSpeechClient() {
        val sharedPreferences = PreferenceHelper.defaultPrefs(fragment.requireContext())
        val token = AccessToken(sharedPreferences.getString("voice_settings_token", ""), Date(sharedPreferences.getLong("voice_settings_tokendate", 0)))
        val previousClient = fragment.viewModel.mSpeechClient
        fragment.viewModel.mSpeechClient = SpeechClient.create(
            SpeechSettings.newBuilder()
                .setCredentialsProvider(AccessTokenCredentialsProvider(token))
                .speechEndpoint()
                .build()
        )
        previousClient?.close()
    }
}
