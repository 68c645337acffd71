package com.belridex.companion.util

/**
 * A value or none, for streams and parsers that cannot carry null.
 */
sealed class Optional<out T> {

    data class Some<out T>(val element: T) : Optional<T>()

    object None : Optional<Nothing>()
}
