package com.belridex.companion.data.model

/**
 * EPG state identifies the last known state of the entity/program source.
 */
enum class EpgState
{
    // Ordinals follow declaration order, so anything that compares or stores them depends on this
    // order.
    NONE,
    PAST,
    RUNNING,
    NEXT,
    FUTURE
}
