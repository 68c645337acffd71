/*
 * Only smoothScrollToPosition is replaced: each smooth scroll gets a fresh LinearSmoothScroller
 * with the time per pixel set here, while layout and instant scrolls stay LinearLayoutManager's.
 */
package com.belridex.companion.util

import android.content.Context
import android.util.DisplayMetrics
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView

/**
 * A LinearLayoutManager whose smooth scrolls run at MILLISECONDS_PER_INCH, faster than the
 * default.
 */
class SpeedyLinearLayoutManager(context: Context?, orientation: Int, reverseLayout: Boolean) :
        LinearLayoutManager(context, orientation, reverseLayout) {

    override fun smoothScrollToPosition(recyclerView: RecyclerView, state: RecyclerView.State?, position: Int) {
        val scroller = object : LinearSmoothScroller(recyclerView.context) {
            // Time per pixel is milliseconds per inch over pixels per inch: at 480 dpi, 5 / 480 is
            // about 0.0104 ms per pixel, so 1000 pixels take about 10 ms.
            override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics): Float =
                    MILLISECONDS_PER_INCH / displayMetrics.densityDpi
        }
        scroller.targetPosition = position
        startSmoothScroll(scroller)
    }

    companion object {
        // LinearSmoothScroller's own speed is 25 ms per inch
        private const val MILLISECONDS_PER_INCH = 5f
    }
}
