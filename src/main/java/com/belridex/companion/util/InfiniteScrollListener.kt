package com.belridex.companion.util

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Calls onLoadMore once when scrolling down brings the last visible item within visibleThreshold
 * items of the list's end; the next call waits until the list has grown. reset starts over, for a
 * list that was cleared.
 */
class InfiniteScrollListener(
        private val onLoadMore: () -> Unit,
        private val layoutManager: LinearLayoutManager,
        private val visibleThreshold: Int = 5
) : RecyclerView.OnScrollListener() {

    private var previousTotal = 0
    private var loading = false

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        if (dy <= 0) {
            return
        }
        val totalItemCount = layoutManager.itemCount
        if (loading && totalItemCount > previousTotal) {
            loading = false
            previousTotal = totalItemCount
        }
        val lastVisibleItem = layoutManager.findLastVisibleItemPosition()
        if (!loading && lastVisibleItem + visibleThreshold >= totalItemCount) {
            previousTotal = totalItemCount
            loading = true
            onLoadMore()
        }
    }

    fun reset() {
        previousTotal = 0
        loading = false
    }
}
