/*
 * Looks up how many boxes are saved for a gateway MAC. It maps the repository's LiveData through
 * RemoteViewModelGatewayStbCountMapper, which records the count on the model and wraps each result
 * in an Event.
 */
package com.belridex.companion.ui.common.viewmodel

import androidx.arch.core.util.Function
import androidx.lifecycle.LiveData
import androidx.lifecycle.Transformations

import com.belridex.companion.data.manager.Event
import com.belridex.companion.data.model.Resource

internal class RemoteViewModelGatewayStbCount(private val model: RemoteViewModel) : Function<String?, LiveData<Event<Resource<Int>>>> {
    
    override fun apply(gatewayMac: String?): LiveData<Event<Resource<Int>>> {
        // The !! throws if a null MAC is emitted.
        return Transformations.map(model.stbRepository.getNumberOfSavedStbs(gatewayMac!!), RemoteViewModelGatewayStbCountMapper(model))
    }
    
}
