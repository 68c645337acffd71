package com.belridex.companion.data.manager

/**
 * Wraps a value that LiveData delivers once: [contentIfNotHandled] gives it the first time and
 * null afterwards, so a configuration change does not replay the same event.
 */
open class Event<out T>(private val content: T) {

    var hasBeenHandled = false
        private set

    val contentIfNotHandled: T?
        get() {
            if (hasBeenHandled) return null
            hasBeenHandled = true
            return content
        }

    fun peekContent(): T = content
}
