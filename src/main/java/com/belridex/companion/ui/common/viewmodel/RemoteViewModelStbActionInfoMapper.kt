/*
 * Provides the action info and state of the box for one refresh period. When both the Stb and
 * model.companionRepository exist, each emitted result is also posted to
 * model.stbActionInfoStateEvent as an Event and then passed on unchanged. Otherwise an
 * AbsentLiveData is returned.
 */
package com.belridex.companion.ui.common.viewmodel

import androidx.arch.core.util.Function
import androidx.lifecycle.LiveData
import androidx.lifecycle.Transformations

import com.belridex.companion.data.manager.Event
import com.belridex.companion.data.model.Resource
import com.belridex.companion.data.model.Stb
import com.belridex.companion.data.model.companion.CompanionInfo
import com.belridex.companion.util.AbsentLiveData

internal class RemoteViewModelStbActionInfoMapper(private val model: RemoteViewModel, private val stb: Stb?) : Function<Long, LiveData<Resource<CompanionInfo>>> {

    override fun apply(refreshPeriod: Long): LiveData<Resource<CompanionInfo>> {
        return if (stb != null) {
            val companionRepository = model.companionRepository

            // If companionRepository is null, the elvis falls through to AbsentLiveData, just as a
            // null stb does.
            companionRepository?.let {
                Transformations.map(it.getStbActionInfoAndState(refreshPeriod)) { input ->
                    model.stbActionInfoStateEvent.setValue(Event(input))
                    input
                }
            } ?: AbsentLiveData.create()
        } else {
            AbsentLiveData.create()
        }
    }

}
