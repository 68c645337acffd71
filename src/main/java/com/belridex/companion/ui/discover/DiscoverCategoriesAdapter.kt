/*
 * Shows the discover screen's sections as rows of a RecyclerView, keyed by section key in an
 * insertion-ordered map. Creating, typing and binding rows is handed to the delegates manager,
 * which gets the whole map plus a position. swapData merges sections in and redraws everything.
 * The setters swap the items of one named section and redraw a single row, or do nothing if that
 * key is absent.
 */
package com.belridex.companion.ui.discover

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.belridex.companion.data.model.AbstractSection
import com.belridex.companion.data.model.DiscoverSection
import com.belridex.companion.data.model.HighlightDataElement
import com.belridex.companion.data.model.ott.Channel
import com.belridex.companion.data.model.ott.Vod
import com.belridex.companion.data.model.searchengine.SearchItem
import com.hannesdorfmann.adapterdelegates3.AdapterDelegatesManager

class DiscoverCategoriesAdapter(private val delegatesManager: AdapterDelegatesManager<LinkedHashMap<String, AbstractSection>>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * LinkedHashMap keeps insertion order, so a row's position is the order in which its key first
     * arrived; putting an existing key again keeps its old position.
     */
    private var sectionMap = LinkedHashMap<String, AbstractSection>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return delegatesManager.onCreateViewHolder(parent, viewType)
    }

    override fun getItemViewType(position: Int): Int =
            sectionMap.let { delegatesManager.getItemViewType(it, position) }

    override fun getItemCount() = this.sectionMap.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) =
            delegatesManager.onBindViewHolder(this.sectionMap, position, holder)

    /**
     * Merges rather than replaces: for map {A, B} and data [B, C], the result is {A, B(new), C},
     * with three items.
     */
    fun swapData(data: List<AbstractSection>) {
        for (section in data) {
            sectionMap.put(section.sectionKey, section)
        }

        notifyDataSetChanged()
    }

    fun setHighlightsList(highlightsList: List<HighlightDataElement>) {
        // Lookup is null when the key is absent, so nothing changes and no row is refreshed.
        val section = this.sectionMap.get("HIGHLIGHTS") as DiscoverSection<HighlightDataElement>?
        if (section != null) {
            section.sectionItems = highlightsList

            notifyItemChanged(0)
        }
    }

    fun setVodHighlights(vodList: List<Vod>) {
        val section = this.sectionMap.get("NewReleases") as DiscoverSection<Vod>?
        if (section != null) {
            section.sectionItems = vodList

            notifyItemChanged(1)
        }
    }

    fun setChannels(channelList: List<Channel>) {
        val section = this.sectionMap.get("CHANNELS") as DiscoverSection<Channel>?
        if (section != null) {
            section.sectionItems = channelList

            notifyItemChanged(1)
        }
    }

    fun setSectionItems(sectionId: String, itemList: List<SearchItem>) {
        val section = this.sectionMap.get(sectionId) as DiscoverSection<SearchItem>?
        if (section != null) {
            section.sectionItems = itemList

            // The row index comes from key order: with keys [HIGHLIGHTS, CHANNELS, X] and
            // sectionId X, row 2 is refreshed.
            notifyItemChanged(sectionMap.keys.toList().indexOf(sectionId))
        }
    }
}
