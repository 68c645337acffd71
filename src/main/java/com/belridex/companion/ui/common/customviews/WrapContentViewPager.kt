package com.belridex.companion.ui.common.customviews

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.belridex.companion.util.ObjectAtPositionInterface

/**
 * A ViewPager as tall as its current page when its height is wrap_content. The page is the one
 * the adapter gives (ObjectAtPositionInterface), or else the tallest page.
 */
open class WrapContentViewPager(context: Context, attrs: AttributeSet? = null) : ViewPager(context, attrs) {

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var heightSpec = heightMeasureSpec
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            val childWidthSpec = MeasureSpec.makeMeasureSpec(
                    (MeasureSpec.getSize(widthMeasureSpec) - paddingLeft - paddingRight).coerceAtLeast(0),
                    MeasureSpec.EXACTLY)
            val pages = currentPage()?.let { listOf(it) } ?: (0 until childCount).map { getChildAt(it) }
            var height = 0
            pages.forEach { page ->
                page.measure(childWidthSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED))
                height = maxOf(height, page.measuredHeight)
            }
            if (height > 0) {
                heightSpec = MeasureSpec.makeMeasureSpec(height + paddingTop + paddingBottom, MeasureSpec.EXACTLY)
            }
        }
        super.onMeasure(widthMeasureSpec, heightSpec)
    }

    private fun currentPage(): View? {
        val page = (adapter as? ObjectAtPositionInterface)?.getObjectAtPosition(currentItem)
        val view = (page as? View) ?: (page as? Fragment)?.view
        return view?.takeIf { it.parent == this }
    }
}
