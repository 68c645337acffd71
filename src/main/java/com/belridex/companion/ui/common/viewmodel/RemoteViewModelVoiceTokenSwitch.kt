/*
 * For the chosen Stb, fetches the voice token again whenever model.refreshPeriodVoice emits. On
 * each new period, switchMap drops the previous inner source and follows the one
 * RemoteViewModelVoiceTokenMapper returns.
 */
package com.belridex.companion.ui.common.viewmodel

import androidx.arch.core.util.Function
import androidx.lifecycle.LiveData
import androidx.lifecycle.Transformations

import com.belridex.companion.data.model.Resource
import com.belridex.companion.data.model.Stb
import com.belridex.companion.data.model.companion.CompanionVoice

internal class RemoteViewModelVoiceTokenSwitch(private val model: RemoteViewModel) : Function<Stb?, LiveData<Resource<CompanionVoice>>> {

    override fun apply(stb: Stb?): LiveData<Resource<CompanionVoice>> {
        return Transformations.switchMap(model.refreshPeriodVoice, RemoteViewModelVoiceTokenMapper(model, stb))
    }

}
