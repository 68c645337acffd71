package com.belridex.companion.data.manager

import androidx.lifecycle.Observer

/**
 * EventObserver will execute a given action once per Observable event
 * if the event was already handled it will be skipped
 * [onEventUnhandledContent] will be called as a checked invocation
 */
class EventObserver<T>(private val onEventUnhandledContent: (T) -> Unit) : Observer<Event<out T?>> {
    override fun onChanged(event: Event<out T?>?) {
        // Null events, and events whose content is null or already handled, never reach the
        // action.
        event?.contentIfNotHandled?.let { unhandledEvent ->
            onEventUnhandledContent(unhandledEvent)
        }
    }
}
