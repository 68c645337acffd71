/*
 * Filters voice results by a one-shot flag. LOADING results always pass through. Any other result
 * passes through only while CompanionApp.sendTextGuard is set, and it clears the flag. Every later
 * result is replaced by a success holding an empty list.
 */
package com.belridex.companion.ui.common.viewmodel

import androidx.arch.core.util.Function

import com.belridex.companion.CompanionApp
import com.belridex.companion.data.manager.Event
import com.belridex.companion.data.model.Resource
import com.belridex.companion.data.model.Status
import com.belridex.companion.data.model.voice.VoiceResponse

internal object RemoteViewModelVoiceResultMapper : Function<Resource<List<VoiceResponse>>, Event<Resource<List<VoiceResponse>>>> {

    override fun apply(resource: Resource<List<VoiceResponse>>): Event<Resource<List<VoiceResponse>>> {
        return if (resource.status == Status.LOADING) {
            Event(resource)
        } else if (CompanionApp.sendTextGuard) {
            // The first non-loading result consumes the guard, so a second result cannot get
            // through until the flag is set again.
            CompanionApp.sendTextGuard = false
            Event(resource)
        } else {
            Event(Resource.success(emptyList<VoiceResponse>()))
        }
    }

}
