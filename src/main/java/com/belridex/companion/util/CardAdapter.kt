package com.belridex.companion.util

import androidx.cardview.widget.CardView

/**
 * A pager adapter of cards, which ShadowTransformer raises and scales as they reach the centre.
 */
interface CardAdapter {

    fun getBaseElevation(): Float

    fun getCardViewAt(position: Int): CardView?

    fun getCount(): Int

    companion object {
        /** The centred card's elevation is at most this many times the base elevation. */
        const val MAX_ELEVATION_FACTOR_DENSITY_DEPENDENT = 8f
    }
}
