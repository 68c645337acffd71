/*
 * Lists every channel beneath a header row that shows the total count, and supports paging by
 * appending batches. Position 0 is always the header, and channel rows are shifted by one, so
 * position p shows data[p - 1]. The caller feeds pages through addData, sets the count through
 * setTotalItems, and resets with clearData. Taps report the channel's call letter.
 */
package com.belridex.companion.ui.discover.channels

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView

import com.belridex.companion.R
import com.belridex.companion.data.model.ott.Channel
import com.belridex.companion.util.ImageHelper
import com.belridex.companion.util.extension.loadUrl

import timber.log.Timber

class ChannelsAllAdapter(val channelClickListener: (String) -> Unit):
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        @JvmStatic
        private val VIEW_TYPE_HEADER = 0
        @JvmStatic
        private var VIEW_TYPE_ITEM = 1
    }

    private var data: MutableList<Channel> =  mutableListOf()
    /**
     * Stays -1 until setTotalItems or clearData runs. The header then receives -1, which falls to
     * the single-item branch.
     */
    private var totalItems: Int = -1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val holder: RecyclerView.ViewHolder

        if(viewType == VIEW_TYPE_HEADER) {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.layout_discover_thematic_header, parent, false)
            holder = DiscoverChannelHeaderHolder(view)
        } else {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.discover_all_channels, parent, false)
            holder = DiscoverChannelItemHolder(view)
        }

        return holder
    }

    fun addData(list: List<Channel>) {
        Timber.d("LOAD MORE: addData")
        // Items follow the header row at position 0
        val positionStart = data.size + 1
        data.addAll(list)
        notifyItemRangeInserted(positionStart, list.size)
    }

    fun clearData() {
        data.clear()
        // A reset count of 0 makes the header use the error counter string on its next bind.
        totalItems = 0
        notifyDataSetChanged()
    }

    fun setTotalItems(total: Int) {
        this.totalItems = total
        // Only the header depends on the total, so only position 0 is rebound.
        notifyItemChanged(0)
    }

    fun getTotalItems(): Int {
        return totalItems
    }

    override fun getItemCount(): Int {
        // The extra row is the header, so the count is at least 1 even with no channels.
        return data.size + 1
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if(holder is DiscoverChannelHeaderHolder) {
            holder.bind(
                itemCount = getTotalItems(),
            )
        } else if(holder is DiscoverChannelItemHolder) {
            holder.bind(data[position - 1])
        }
    }

    override fun getItemViewType(position: Int): Int {
        if (position == 0) {
            return VIEW_TYPE_HEADER
        }
        return VIEW_TYPE_ITEM
    }

    inner class DiscoverChannelItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bind(item: Channel) {
            itemView.findViewById<ImageView>(R.id.ivCover)
                .loadUrl(
                    ImageHelper.getChannelLogo(
                        item.callLetter,
                        ImageHelper.ImageProfile.HEADER,
                        true
                    )
                )

            itemView.setOnClickListener {
                item.callLetter?.let { callLetter -> channelClickListener(callLetter) }
            }
        }

    }

    class HeaderValues()

    inner class DiscoverChannelHeaderHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bind(
            itemCount: Int
        ) {
            // A count of 0 uses the error string and a count above 1 uses the plural one. Anything
            // else, including 1 and the initial -1, uses the singular string.
            when {
                itemCount == 0 -> {
                    itemView.findViewById<AppCompatTextView>(R.id.tvCounter).text =
                        String.format(itemView.context.getString(R.string.discover_channels_counter_error), itemCount)
                }
                itemCount > 1 -> {
                    itemView.findViewById<AppCompatTextView>(R.id.tvCounter).text =
                        String.format(itemView.context.getString(R.string.discover_channels_counter_multiple), itemCount)
                }
                else -> {
                    itemView.findViewById<AppCompatTextView>(R.id.tvCounter).text =
                        String.format(itemView.context.getString(R.string.discover_channels_counter_single), itemCount)
                }
            }
        }

    }
}
