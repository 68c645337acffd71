package com.belridex.companion.util

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

/**
 * A RecyclerView adapter over an immutable list: update swaps in a new list and dispatches only
 * the changes DiffUtil finds with the given item, content and payload rules.
 */
abstract class DiffUtilAdapter<T, VH : RecyclerView.ViewHolder>(
        private val areItemsTheSame: (T, T) -> Boolean,
        private val areContentsTheSame: (T, T) -> Boolean,
        private val createChangePayload: (T, T) -> Any?
) : RecyclerView.Adapter<VH>() {

    protected var mDataset: List<T> = emptyList()
        private set

    fun update(items: List<T>) {
        val oldItems = mDataset
        val newItems = items.toList()
        val diff = DiffUtil.calculateDiff(object : DiffUtil.Callback() {
            override fun getOldListSize() = oldItems.size

            override fun getNewListSize() = newItems.size

            override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int) =
                    areItemsTheSame(oldItems[oldItemPosition], newItems[newItemPosition])

            override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int) =
                    areContentsTheSame(oldItems[oldItemPosition], newItems[newItemPosition])

            override fun getChangePayload(oldItemPosition: Int, newItemPosition: Int) =
                    createChangePayload(oldItems[oldItemPosition], newItems[newItemPosition])
        })
        mDataset = newItems
        diff.dispatchUpdatesTo(this)
        onUpdateDispatched()
    }

    /** Called after each update has reached the list. */
    abstract fun onUpdateDispatched()
}
