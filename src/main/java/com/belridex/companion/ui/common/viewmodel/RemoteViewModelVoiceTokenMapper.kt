/*
 * Provides the voice access token of the box for one voice refresh period. When the Stb and
 * model.companionRepository exist, each result is posted to model.accessTokenCheckEvent as an
 * Event and then passed on unchanged. Otherwise an AbsentLiveData is returned.
 */
package com.belridex.companion.ui.common.viewmodel

import androidx.arch.core.util.Function
import androidx.lifecycle.LiveData
import androidx.lifecycle.Transformations

import com.belridex.companion.data.manager.Event
import com.belridex.companion.data.model.Resource
import com.belridex.companion.data.model.Stb
import com.belridex.companion.data.model.companion.CompanionVoice
import com.belridex.companion.util.AbsentLiveData

internal class RemoteViewModelVoiceTokenMapper(private val model: RemoteViewModel, private val stb: Stb?) : Function<Long, LiveData<Resource<CompanionVoice>>> {

    override fun apply(refreshPeriodVoice: Long): LiveData<Resource<CompanionVoice>> {
        return if (stb != null) {
            model.companionRepository?.let {
                // The !! throws if sharedPrefs has no value yet. The same refreshPeriodVoice is
                // passed as both of the repository's period arguments.
                Transformations.map(it.getStbVoiceAccessToken(model.sharedPrefs.value!!, refreshPeriodVoice, refreshPeriodVoice)) { input ->
                    model.accessTokenCheckEvent.setValue(Event(input))
                    input
                }
            } ?: AbsentLiveData.create()
        } else {
            AbsentLiveData.create()
        }
    }

}
