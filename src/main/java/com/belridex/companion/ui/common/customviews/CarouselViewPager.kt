/*
 * Shows a ViewPager whose neighbouring pages stay visible beside the current one, acting as its
 * own PageTransformer. init pads the pager by 20dp horizontally and 16dp vertically and turns off
 * clipping, so neighbours drawn into the padding stay visible. It also keeps three pages off
 * screen on each side. transformPage takes its base offset MAX_SCALE from the first position it
 * sees strictly between 0 and 1. It then enlarges each page according to how close its position is
 * to that offset.
 */
package com.belridex.companion.ui.common.customviews

import android.content.Context
import android.content.res.Resources
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.view.ViewConfiguration

import androidx.viewpager.widget.ViewPager

import kotlin.math.absoluteValue
import kotlin.math.max

import timber.log.Timber

class CarouselViewPager(context: Context, attrs: AttributeSet? = null) :
    WrapContentViewPager(context, attrs), ViewPager.PageTransformer {
    /**
     * This stays 0 until transformPage sees a fractional position; once set, it is never changed.
     */
    private var MAX_SCALE = 0f
    /**
     * While this is false, alpha is only ever set, to 1, in the centred branch.
     */
    private val fadeEnabled = false
    var mCheck = false
    var mInitialMotionX = 0f
    var mInitialMotionY = 0f
    var mLastMotionX = 0f
    var mLastMotionY = 0f
    private val fadeFactor = 0.5f
    private var horizontalPadding = 0
    private var verticalPadding = 0
    var mPagingTouchSlop = 0
    var mTouchSlop = 0

    init {
        clipChildren = false
        clipToPadding = false
        overScrollMode = OVER_SCROLL_NEVER
        // The transformer is registered before the paddings are computed below.
        setPageTransformer(false,this)
        // Three pages on each side stay laid out, so the neighbours shown in the padding exist.
        offscreenPageLimit = 3
        val resources = context.resources
        horizontalPadding = dp2px(resources, 20)
        verticalPadding = dp2px(resources, 16)
        setPadding(horizontalPadding,verticalPadding,horizontalPadding,verticalPadding)
        val configuration = ViewConfiguration.get(context);
        mPagingTouchSlop = configuration.scaledPagingTouchSlop;
        mTouchSlop = configuration.scaledTouchSlop;
    }

    /**
     * The result is truncated; for example, 20dp at density 2.75 gives 55px.
     */
    private fun dp2px(resource: Resources, dp: Int): Int {
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            dp.toFloat(),
            resource.displayMetrics
        ).toInt()
    }

    override fun transformPage(page: View, position: Float) {
        // A call that arrives while horizontalPadding is still 0 leaves the page untouched.
        if(horizontalPadding <= 0) {
            return
        }
        // Each page gets a third of the pager's padding as inner padding; for example, 60px
        // becomes 20px.
        page.setPadding(
            horizontalPadding / 3,
            verticalPadding/3,
            horizontalPadding / 3,
            verticalPadding/3
            )
        Timber.d("transformPage: pos:$position left: ${page.left } right: ${page.right } ",
        )

        if (MAX_SCALE == 0f) {
            //the first position seen between 0 and 1 becomes the max scale value
            if(position > 0 && position < 1) {
                MAX_SCALE = position
            }
        }
        // With MAX_SCALE 0.2, a page at 0.7 has a scaleFactor of 0.5 and is scaled to 1.1. A page
        // at 1.2 is out of range and keeps its current scale.
        val scaleFactor = (position - MAX_SCALE).absoluteValue
        when {
            position - MAX_SCALE <= -1f ||
            position - MAX_SCALE >= 1f ->
            // Out of range: only fade the item
            if(fadeEnabled) page.alpha = fadeFactor
            // This is an exact float comparison, so only a page resting exactly at the offset
            // reaches the full 1 + MAX_SCALE.
            position - MAX_SCALE == 0f -> {
                // Scale up item to be visible
                page.scaleX = 1f + MAX_SCALE
                page.scaleY = 1f + MAX_SCALE
                page.alpha = 1f
            }
            else -> {
                // scaling down, and increasing transparency
                page.scaleX = 1f + MAX_SCALE * (1f - scaleFactor)
                page.scaleY = 1f + MAX_SCALE * (1f - scaleFactor)
                if(fadeEnabled) page.alpha = max(fadeFactor, 1f - scaleFactor)
            }
        }
    }
}
