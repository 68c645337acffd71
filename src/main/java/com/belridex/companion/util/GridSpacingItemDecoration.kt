package com.belridex.companion.util

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Equal spacing between the columns and rows of a grid. With includeEdge the outer edges get the
 * same spacing. A spanCount of 0 takes the span count of the list's GridLayoutManager; items
 * spanning several columns (a SpanSizeLookup) are placed by their span index.
 */
class GridSpacingItemDecoration(
        private val spanCount: Int = 0,
        private val spacing: Int,
        private val includeEdge: Boolean
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position == RecyclerView.NO_POSITION) {
            return
        }
        val gridManager = parent.layoutManager as? GridLayoutManager
        val spans = if (spanCount > 0) spanCount else gridManager?.spanCount ?: 1
        val params = view.layoutParams as? GridLayoutManager.LayoutParams
        val column: Int
        val span: Int
        val firstRow: Boolean
        if (gridManager != null && params != null && params.spanIndex >= 0) {
            column = params.spanIndex
            span = params.spanSize
            firstRow = gridManager.spanSizeLookup.getSpanGroupIndex(position, gridManager.spanCount) == 0
        } else {
            column = position % spans
            span = 1
            firstRow = position < spans
        }
        val lastColumn = column + span - 1
        if (includeEdge) {
            outRect.left = spacing - column * spacing / spans
            outRect.right = (lastColumn + 1) * spacing / spans
            if (firstRow) {
                outRect.top = spacing
            }
            outRect.bottom = spacing
        } else {
            outRect.left = column * spacing / spans
            outRect.right = spacing - (lastColumn + 1) * spacing / spans
            if (!firstRow) {
                outRect.top = spacing
            }
        }
    }
}
