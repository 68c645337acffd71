/*
 * Handles the voice API's answer to a spoken sentence, as a function that takes a Resource of
 * VoiceResponse lists. On success, each returned command gets its own non-daemon Timer. That timer
 * runs the command once after the response's delay and then cancels itself. On error, one
 * intent-processed command goes to the box at once. Every command goes through the fragment's
 * viewModel.voiceCommand, and hasEverSpoken is set first for every status.
 */
package com.belridex.companion.ui.remote

import android.util.Base64

import com.belridex.companion.CompanionApp
import com.belridex.companion.data.model.Resource
import com.belridex.companion.data.model.Status
import com.belridex.companion.data.model.voice.VoiceResponse
import com.belridex.companion.data.remote.configs.RemoteConfigs

import java.util.Timer
import java.util.TimerTask

import timber.log.Timber

/**
 * Runs the box commands that the voice API answers for the spoken sentence, each after its own
 * delay. A failed request tells the box that the intent could not be processed.
 */
class TextToStbHandler(private val fragment: RemoteVoiceFragment) : (Resource<List<VoiceResponse>>) -> Unit {
    override fun invoke(response: Resource<List<VoiceResponse>>) {
        // Set for LOADING too, so a request that has only started already counts.
        CompanionApp.hasEverSpoken = true

        when (response.status) {
            Status.SUCCESS -> {
                Timber.d("Voice :: Success sending text and receiving commands from voice api")
                // A null data list schedules nothing. Each delay counts from now, so delays 0 and
                // 500 run the second command about half a second after the first. The commands run
                // on each Timer's own thread, not the main thread.
                response.data?.forEach { voiceResponse ->
                    val timer = Timer("SettingUp", false)
                    timer.schedule(
                        object : TimerTask() {
                            override fun run() {
                                Timber.d("Voice :: Executing ${voiceResponse.command} with delay ${voiceResponse.delay}")
                                try {
                                    fragment.viewModel.voiceCommand(voiceResponse.command)
                                } finally {
                                    // Cancelled in finally so the timer's thread ends even when
                                    // voiceCommand throws, since each timer carries only this one
                                    // task.
                                    timer.cancel()
                                }
                            }
                        },
                        voiceResponse.delay
                    )
                }
            }
            Status.ERROR -> {
                Timber.d("Voice :: Error sending text to voice api")
                // The command template comes from RemoteConfigs, with a built-in fallback. Its %s
                // receives the configured message, Base64 encoded on a single line.
                fragment.viewModel.voiceCommand(
                    String.format(RemoteConfigs.voice_app_intentprocessed_cmd ?: "op=event&event=sendvc?msg={'action':'intentProcessed','value':'%s','isFallback':'True'}", Base64.encodeToString(RemoteConfigs.voice_app_intentprocessed_msg?.toByteArray(), Base64.NO_WRAP))
                )
            }
            else -> {
            }
        }
    }
}
