/*
 * Sends spoken text to the voice repository with the OAuth token kept in shared preferences. The
 * result is mapped through RemoteViewModelVoiceResultMapper. The request body is handed over as
 * RemoteViewModelVoiceRequestText, so it reflects model state at the time it is invoked.
 */
package com.belridex.companion.ui.common.viewmodel

import androidx.arch.core.util.Function
import androidx.lifecycle.LiveData
import androidx.lifecycle.Transformations

import com.belridex.companion.data.manager.Event
import com.belridex.companion.data.model.Resource
import com.belridex.companion.data.model.voice.VoiceResponse

internal class RemoteViewModelVoiceSend(private val model: RemoteViewModel) : Function<String?, LiveData<Event<Resource<List<VoiceResponse>>>>> {
    
    override fun apply(result: String?): LiveData<Event<Resource<List<VoiceResponse>>>> {
        // If sharedPrefs holds no value, the token falls back to the default that getString uses
        // for an absent key.
        return Transformations.map(model.voiceRepository.sendText(model.sharedPrefs.value?.getString("voice_settings_oauth", "") ?: "", RemoteViewModelVoiceRequestText(model, result)),
            RemoteViewModelVoiceResultMapper)
    }

}
