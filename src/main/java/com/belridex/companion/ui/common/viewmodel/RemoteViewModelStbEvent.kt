/*
 * Stateless mapping object, so one shared instance serves every caller. The Resource is neither
 * inspected nor altered, whatever its status.
 */
package com.belridex.companion.ui.common.viewmodel

import androidx.arch.core.util.Function

import com.belridex.companion.data.manager.Event
import com.belridex.companion.data.model.Resource
import com.belridex.companion.data.model.Stb

/**
 * Wraps the STB resource in an [Event].
 */
internal object RemoteViewModelStbEvent : Function<Resource<Stb>, Event<Resource<Stb>>> {
    override fun apply(resourceStb: Resource<Stb>): Event<Resource<Stb>> {
        return Event(resourceStb)
    }
}
