/*
 * Displays VOD search results as a header row followed by one cover tile per SearchItem. Position
 * 0 is always the header, which shows the result count and query from setQueryItems, and each
 * later position p shows data[p - 1]. addData appends pages of results and clear empties them.
 * Both redraw the whole list.
 */
package com.belridex.companion.ui.search.vods

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.belridex.companion.CompanionApp
import com.belridex.companion.R
import com.belridex.companion.data.model.searchengine.SearchItem
import com.belridex.companion.ui.base.BaseFragment
import com.belridex.companion.util.extension.loadUrl

import kotlinx.android.synthetic.main.discover_thematic_item_vod.view.ivCover
import kotlinx.android.synthetic.main.layout_search_header.view.searchCounter

class SearchVodsAdapter(private val clickListener: ((searchItem: SearchItem, type: Int, cover: View) ->
Unit)?) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val data = mutableListOf<SearchItem>()
    /**
     * Stays -1 until setQueryItems supplies the real total, so a header bound before that shows
     * -1.
     */
    private var totalItems = -1
    private var currentQuery = ""

    companion object {
        private const val VIEW_TYPE_HEADER = 0
        private const val VIEW_TYPE_ITEM = 1
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == VIEW_TYPE_HEADER) {
            val v: View = LayoutInflater.from(parent.context)
                .inflate(R.layout.layout_search_header, parent, false)
            SearchVodsHeaderHolder(v)
        } else {
            val v: View = LayoutInflater.from(parent.context)
                .inflate(R.layout.discover_thematic_item_vod, parent, false)
            SearchVodsItemHolder(v)
        }
    }

    /**
     * Only row 0 is redrawn. While data is empty getItemCount is 0, so the new header text appears
     * only after addData adds rows.
     */
    fun setQueryItems(total: Int, query: String) {
        totalItems = total
        currentQuery = query
        notifyItemChanged(0)
    }

    // One extra row for the header when there is data
    override fun getItemCount() = if (data.size != 0) data.size + 1 else 0

    /**
     * Appends rather than replaces, so successive result pages build up in one list. The full
     * refresh also rebinds the header.
     */
    fun addData(data: List<SearchItem>) {
        this.data.addAll(data)
        notifyDataSetChanged()
    }

    fun hasData() = this.data.isNotEmpty()

    fun clear() {
        data.clear()
        notifyDataSetChanged()
    }

    /**
     * The header takes position 0, so items are offset by one. For example, position 3 binds
     * data[2].
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is SearchVodsHeaderHolder) {
            holder.bind(totalItems, currentQuery)
        } else if (holder is SearchVodsItemHolder) {
            holder.bind(data[position - 1])
        }
    }

    override fun getItemViewType(position: Int): Int {
        return if (position == 0) VIEW_TYPE_HEADER else VIEW_TYPE_ITEM
    }

    inner class SearchVodsItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(item: SearchItem) {
            itemView.ivCover.loadUrl(item.imageUrl)
            itemView.setOnClickListener {
                // The cover view is handed to the listener along with the item and type. A null
                // listener makes taps do nothing.
                clickListener?.invoke(item, BaseFragment.CONTENT_TYPE_VOD, itemView.ivCover)
            }
        }
    }

    inner class SearchVodsHeaderHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(itemCount: Int, currentQuery: String) {
            // The singular text is used only for exactly 1. Values of 0 and -1 get the plural
            // text.
            val resultsTxt: String = if (itemCount == 1) {
                CompanionApp.getString(R.string.search_result_text)
            } else {
                CompanionApp.getString(R.string.search_results_text)
            }
            itemView.searchCounter.text =
                String.format(CompanionApp.getString(R.string.search_result_format), itemCount, resultsTxt, currentQuery)
        }
    }
}
