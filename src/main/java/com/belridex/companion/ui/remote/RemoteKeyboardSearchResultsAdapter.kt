/*
 * Lists the channels whose titles match the query typed on the remote keyboard screen, in a
 * RecyclerView. swapData stores the full list, and the filter derives the visible list from it,
 * putting titles that start with the query ahead of titles that only contain it. Each publish
 * tells the host whether anything matched. Tapping a row passes its channel to the click listener
 * and then finishes the hosting activity.
 */
package com.belridex.companion.ui.remote

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.belridex.companion.R
import com.belridex.companion.data.model.ott.Channel

class RemoteKeyboardSearchResultsAdapter(val clickListener: (Channel) -> Unit, val resultStatusListener: (Boolean) -> Unit) :
    RecyclerView.Adapter<RemoteKeyboardSearchResultsAdapter.SearchResulViewHolder>(), Filterable {

    /**
     * Full list from swapData, used only as the filter's input.
     */
    private var channelList: List<Channel> = arrayListOf()
    /**
     * Rows actually shown. This stays empty until a filter publishes, so new data from swapData
     * appears only on the next filter run.
     */
    private var channelListFiltered: List<Channel> = arrayListOf()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SearchResulViewHolder {
        return SearchResulViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.keyboard_list_item, parent, false)
        )
    }

    override fun getItemCount(): Int {
        return channelListFiltered.size
    }

    override fun onBindViewHolder(holder: SearchResulViewHolder, position: Int) {
        holder.bind(channelListFiltered[position], clickListener)
    }

    override fun getFilter(): Filter {
        return object : Filter() {
            override fun performFiltering(charSequence: CharSequence): FilterResults {
                // Titles starting with the query come first, then those only containing it
                val charString = charSequence.toString()

                // An empty query yields no rows, so clearing the box empties the list and the host
                // shows its hint again.
                val filtered = if (charString.isEmpty()) {
                    arrayListOf()
                } else {
                    val filteredStartWithList = arrayListOf<Channel>()
                    val filteredContainsList = arrayListOf<Channel>()

                    // For the query "ne": "News" goes to the first group, "Kinetic" goes to the
                    // second, and "Arena" is dropped. A channel with a null title never matches.
                    channelList.forEach {
                        if (it.title?.startsWith(charString, ignoreCase = true) == true) {
                            filteredStartWithList.add(it)
                        } else if (it.title?.contains(charString, ignoreCase = true) == true) {
                            if (!it.title!!.startsWith(charString, ignoreCase = true)) {
                                filteredContainsList.add(it)
                            }
                        }
                    }

                    val result = arrayListOf<Channel>()
                    // Each group is sorted by plain String comparison, so the ordering is
                    // case-sensitive within a group.
                    result.addAll(filteredStartWithList.sortedBy { ch -> ch.title })
                    result.addAll(filteredContainsList.sortedBy { ch -> ch.title })
                    result
                }

                val filterResults: FilterResults = FilterResults()
                filterResults.values = filtered
                return filterResults
            }

            override fun publishResults(charSequence: CharSequence, filterResults: FilterResults) {
                // Android's Filter runs performFiltering off the main thread and delivers this
                // result on the main thread, so the shown list is swapped there.
                channelListFiltered = filterResults.values as ArrayList<Channel>

                // The host is told before the rows are redrawn.
                resultStatusListener.invoke(channelListFiltered.isNotEmpty())

                notifyDataSetChanged()
            }
        }
    }

    fun swapData(data: List<Channel>) {
        channelList = data
        notifyDataSetChanged()
    }

    class SearchResulViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(item: Channel, clickListener: (Channel) -> Unit) {
            itemView.findViewById<TextView>(R.id.text1).text = item.title
            itemView.setOnClickListener {
                clickListener.invoke(item)
                (itemView.context as Activity).finish()
            }
        }
    }
}
