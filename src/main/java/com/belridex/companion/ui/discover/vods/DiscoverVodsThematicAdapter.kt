/*
 * Shows a scrolling list of VOD entries beneath a single header row that reports how many results
 * exist. Position 0 is always the header, and every later position maps to the item one index
 * lower in data, so addData, getItemCount and onBindViewHolder all share that offset. Callers
 * append pages through addData and push the overall count through setTotalItems, which rebinds
 * only the header. clearData empties the list and sets the count to zero. Tapping an item passes
 * it to the optional clickListener together with a content type chosen from the item's class.
 */
package com.belridex.companion.ui.discover.vods

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView

import com.belridex.companion.R
import com.belridex.companion.data.model.DataElement
import com.belridex.companion.data.model.ott.Vod
import com.belridex.companion.data.model.searchengine.SearchItem
import com.belridex.companion.ui.base.BaseFragment
import com.belridex.companion.util.extension.loadUrl

import timber.log.Timber

class DiscoverVodsThematicAdapter(
    private val clickListener: ((Any, Int) -> Unit)?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val data: MutableList<DataElement> = mutableListOf()

    /**
     * Starts at -1 until setTotalItems or clearData sets it; the header displays it, and it is
     * kept apart from data.size.
     */
    private var totalItems: Int = -1

    companion object {
        private const val VIEW_TYPE_HEADER = 0
        var VIEW_TYPE_ITEM = 1
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == VIEW_TYPE_HEADER) {
            DiscoverThematicHeaderHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.layout_discover_thematic_header, parent, false)
            )
        } else {
            DiscoverThematicItemHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.discover_thematic_item_vod, parent, false)
            )
        }
    }

    fun addData(list: List<DataElement>) {
        Timber.d("LOAD MORE: addData")
        // new items start after the existing ones, shifted by the header
        val positionStart = this.data.size + 1
        this.data.addAll(list)
        // With three items already held, a two-item list is announced at adapter positions 4 and
        // 5, because position 0 is the header.
        notifyItemRangeInserted(positionStart, list.size)
    }

    fun clearData() {
        data.clear()
        // Zero makes the header show the error string rather than a count.
        totalItems = 0
        notifyDataSetChanged()
    }

    fun setTotalItems(total: Int) {
        totalItems = total
        // Position 0 always holds the header, so only that row is rebound.
        notifyItemChanged(0)
    }

    fun getTotalItems() = totalItems

    override fun getItemCount(): Int {
        return data.size + 1 // plus 1 header
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is DiscoverThematicHeaderHolder) {
            holder.bind(getTotalItems())
        } else if (holder is DiscoverThematicItemHolder) {
            // The header takes position 0, so position 1 binds data[0].
            holder.bind(data[position - 1])
        }
    }

    override fun getItemViewType(position: Int): Int {
        return if (position == 0) {
            VIEW_TYPE_HEADER
        } else {
            VIEW_TYPE_ITEM
        }
    }


    inner class DiscoverThematicItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(item: DataElement) {
            with(itemView) {

                findViewById<ImageView>(R.id.ivCover).loadUrl(item.imageUrl ?: "")
                this.setOnClickListener {

                    // Vod items are sent with CONTENT_TYPE_VOD_KNOWN and SearchItem items with
                    // CONTENT_TYPE_VOD. Any other DataElement gets a listener that does nothing,
                    // and so does every item when clickListener is null.
                    when (item) {
                        is Vod -> {
                            clickListener?.invoke(
                                item,
                                BaseFragment.CONTENT_TYPE_VOD_KNOWN
                            )
                        }
                        is SearchItem -> {
                            clickListener?.invoke(
                                item,
                                BaseFragment.CONTENT_TYPE_VOD
                            )
                        }
                    }

                }
            }
        }
    }

    inner class DiscoverThematicHeaderHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(itemCount: Int) {
            with(itemView) {

                // A count of 1 and any negative count, such as the initial -1, fall through to the
                // single-item string.
                if (itemCount == 0) {
                    findViewById<AppCompatTextView>(R.id.tvCounter).text = String.format(
                        context.getString(R.string.discover_thematic_counter_vods_error),
                        itemCount
                    )
                } else if (itemCount > 1) {
                    findViewById<AppCompatTextView>(R.id.tvCounter).text = String.format(
                        context.getString(R.string.discover_thematic_counter_vods_multiple),
                        itemCount
                    )
                } else {
                    findViewById<AppCompatTextView>(R.id.tvCounter).text = String.format(
                        context.getString(R.string.discover_thematic_counter_vods_single),
                        itemCount
                    )
                }
            }
        }
    }

}
