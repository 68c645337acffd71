/*
 * Renders the channels section of the discover screen as one row: a title, an optional "all" link
 * and a horizontal list of channel logos. isForViewType claims the row whose section key is
 * "CHANNELS". onCreateViewHolder sets up the nested list once per holder. Each bind builds a fresh
 * ChannelAdapter from the section's items. Channel taps go to channelClickListener with the call
 * letter, and the link calls allChannelsClickListener.
 */
package com.belridex.companion.ui.discover.channels

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.belridex.companion.R
import com.belridex.companion.data.model.AbstractSection
import com.belridex.companion.data.model.DiscoverSection
import com.belridex.companion.data.model.ott.Channel
import com.belridex.companion.util.extension.gone
import com.belridex.companion.util.extension.visible
import com.hannesdorfmann.adapterdelegates3.AdapterDelegate

import java.util.LinkedHashMap

class ChannelsAdapterDelegate(
    private val channelClickListener: (String) -> Unit,
    val allChannelsClickListener: () -> Unit) :
    AdapterDelegate<LinkedHashMap<String, AbstractSection>>() {

    override fun isForViewType(items: LinkedHashMap<String, AbstractSection>, position: Int): Boolean {
        // The map's entries are turned into a list in insertion order, so position indexes the
        // sections in the order they were put into the map.
        return items.toList()[position].second.sectionKey == "CHANNELS"
    }

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val holder: RecyclerView.ViewHolder

        val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.layout_discover_category_list, parent, false)
        view.findViewById<RecyclerView>(R.id.itemsList).apply {
            layoutManager = LinearLayoutManager(parent.context, LinearLayoutManager.HORIZONTAL, false).apply {
                // Lets the nested horizontal list prefetch four items when it first scrolls near
                // the screen.
                initialPrefetchItemCount = 4
            }
            // Tells RecyclerView that the list's own size does not change with adapter contents,
            // so content updates skip a relayout of the list.
            setHasFixedSize(true)
        }

        holder = ChannelsViewHolder(view)


        return holder
    }

    override fun onBindViewHolder(
        items: LinkedHashMap<String, AbstractSection>,
        position: Int,
        holder: RecyclerView.ViewHolder,
        payloads: MutableList<Any>
    ) {
        // Bind Holder
        if (holder is ChannelsViewHolder) {
            // An unchecked cast that depends on isForViewType having matched the "CHANNELS" key at
            // this position.
            val section = (items.toList()[position].second as DiscoverSection<Channel>)
            holder.bind(section)
        }
    }

    inner class ChannelsViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bind(section: DiscoverSection<Channel>) {
            itemView.findViewById<AppCompatTextView>(R.id.tvCategoryTitle).text = section.sectionTitle

            // Holders are reused, so the link must be shown or hidden explicitly on every bind.
            if (section.hasMore) {
                itemView.findViewById<AppCompatTextView>(R.id.tvAll).visible()
                itemView.findViewById<AppCompatTextView>(R.id.tvAll).setOnClickListener {
                    allChannelsClickListener()
                }
            } else {
                itemView.findViewById<AppCompatTextView>(R.id.tvAll).gone()
            }

            val adapter = ChannelAdapter(channelClickListener)
            adapter.swapData(section.sectionItems)

            // Passing false keeps the existing views so the new adapter can reuse them instead of
            // recycling them all.
            itemView.findViewById<RecyclerView>(R.id.itemsList).swapAdapter(adapter, false)
        }

    }
}
