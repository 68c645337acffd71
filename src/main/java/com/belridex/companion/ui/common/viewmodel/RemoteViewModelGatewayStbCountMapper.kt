/*
 * Copies a saved-box count result into model.numberOfStbsForGateway and hands the same result on
 * wrapped in an Event, so that observers of either one see it.
 */
package com.belridex.companion.ui.common.viewmodel

import androidx.arch.core.util.Function

import com.belridex.companion.data.manager.Event
import com.belridex.companion.data.model.Resource
import com.belridex.companion.data.model.Status

internal class RemoteViewModelGatewayStbCountMapper(private val model: RemoteViewModel) : Function<Resource<Int>?, Event<Resource<Int>>> {
    
    override fun apply(resourceNumberOfStbs: Resource<Int>?): Event<Resource<Int>> {
        resourceNumberOfStbs!!.let {
            // On SUCCESS the model gets the data, which may be null. On ERROR it gets 0. LOADING
            // and COMPLETE leave the last stored count in place. A null input throws at the !!
            // before any branch runs.
            when (it.status) {
                Status.SUCCESS -> model.numberOfStbsForGateway.setValue(it.data)
                Status.ERROR -> model.numberOfStbsForGateway.setValue(0)
                Status.ERROR -> model.numberOfStbsForGateway.setValue(-1)
                Status.LOADING, Status.COMPLETE -> {
                }
            }
        }
        
        return Event(resourceNumberOfStbs)
    }
    
}
