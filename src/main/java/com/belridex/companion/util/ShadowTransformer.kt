package com.belridex.companion.util

import android.view.View
import androidx.viewpager.widget.ViewPager

/**
 * Follows the pager's scroll: the card moving into the centre grows to its full elevation (and,
 * with scaling on, to SCALE_UP larger), the card moving out goes back to the base.
 */
class ShadowTransformer(private val viewPager: ViewPager, private val adapter: CardAdapter) :
        ViewPager.OnPageChangeListener, ViewPager.PageTransformer {

    private var scalingEnabled = false

    init {
        viewPager.addOnPageChangeListener(this)
    }

    fun enableScaling(enable: Boolean) {
        if (scalingEnabled && !enable) {
            adapter.getCardViewAt(viewPager.currentItem)?.let {
                it.scaleX = 1f
                it.scaleY = 1f
            }
        }
        scalingEnabled = enable
    }

    override fun transformPage(page: View, position: Float) {
        // the cards are changed from onPageScrolled, where both moving cards are known
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        if (position >= adapter.getCount()) {
            return
        }
        val baseElevation = adapter.getBaseElevation()
        val extraElevation = baseElevation * (CardAdapter.MAX_ELEVATION_FACTOR_DENSITY_DEPENDENT - 1)
        adapter.getCardViewAt(position)?.let { leaving ->
            val share = 1 - positionOffset
            if (scalingEnabled) {
                leaving.scaleX = 1 + SCALE_UP * share
                leaving.scaleY = 1 + SCALE_UP * share
            }
            leaving.cardElevation = baseElevation + extraElevation * share
        }
        if (position + 1 < adapter.getCount()) {
            adapter.getCardViewAt(position + 1)?.let { coming ->
                if (scalingEnabled) {
                    coming.scaleX = 1 + SCALE_UP * positionOffset
                    coming.scaleY = 1 + SCALE_UP * positionOffset
                }
                coming.cardElevation = baseElevation + extraElevation * positionOffset
            }
        }
    }

    override fun onPageSelected(position: Int) {
    }

    override fun onPageScrollStateChanged(state: Int) {
    }

    companion object {
        private const val SCALE_UP = 0.1f
    }
}
