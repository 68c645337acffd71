package com.belridex.companion.ui.remote

import io.reactivex.functions.Function

/**
 * Turns the interval's tick count into a tip position, wrapping at the list size.
 */
class AutoScrollMapper(private val listSize: Int) : Function<Long, Long> {

    override fun apply(tick: Long): Long {
        return tick % listSize
    }

}
