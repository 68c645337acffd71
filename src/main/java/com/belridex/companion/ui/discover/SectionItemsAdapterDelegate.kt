/*
 * Draws every discover section after the first as a titled row that holds a horizontal list of
 * items, inside an AdapterDelegate adapter whose data is an ordered map of sections.
 * onCreateViewHolder sets up the horizontal RecyclerView once for each row view. Each bind then
 * sets the title, shows or hides the all-items link, and attaches a fresh
 * DiscoverSectionItemsAdapter filled with the section's items. Taps go to the two listeners that
 * the owner supplies.
 */
package com.belridex.companion.ui.discover

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.belridex.companion.R
import com.belridex.companion.data.model.AbstractSection
import com.belridex.companion.data.model.DiscoverSection
import com.belridex.companion.data.model.searchengine.LevelCategory
import com.belridex.companion.data.model.searchengine.SearchItem
import com.belridex.companion.util.extension.gone
import com.belridex.companion.util.extension.visible
import com.hannesdorfmann.adapterdelegates3.AdapterDelegate

class SectionItemsAdapterDelegate(
    private val screenWidth: Int?,
    private val contentType: Int,
    private val itemClickListener: ((Any?, Int, String?) -> Unit)?,
    private val allItemsClickListener: ((String, String, List<LevelCategory>?) -> Unit)?
) : AdapterDelegate<LinkedHashMap<String, AbstractSection>>() {

    /**
     * One pool serves the inner lists of all rows, so item views that scroll out of one row can be
     * reused by another.
     */
    private val sharedViewPool = RecyclerView.RecycledViewPool()

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.layout_discover_category_list, parent, false)

        val recyclerView = view.findViewById<RecyclerView>(R.id.itemsList)
        val linearLayoutManager = LinearLayoutManager(parent.context, LinearLayoutManager.HORIZONTAL, false)
        // Four items are laid out ahead of time when a row scrolls into view.
        linearLayoutManager.initialPrefetchItemCount = 4
        recyclerView.layoutManager = linearLayoutManager
        recyclerView.setRecycledViewPool(sharedViewPool)
        recyclerView.setHasFixedSize(true)
        return CategoryViewHolder(view)
    }

    override fun onBindViewHolder(
        items: LinkedHashMap<String, AbstractSection>,
        position: Int,
        holder: RecyclerView.ViewHolder,
        payloads: MutableList<Any>
    ) {
        if (holder is CategoryViewHolder) {
            // Sections are read by position in the map's insertion order, and the cast assumes
            // each value is a DiscoverSection of search items.
            holder.bind(items.values.toList()[position] as DiscoverSection<SearchItem>)
        }
    }

    override fun isForViewType(items: LinkedHashMap<String, AbstractSection>, position: Int): Boolean {
        // Position 0 is left to another delegate, and this one claims every later position.
        return position > 0
    }

    inner class CategoryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(section: DiscoverSection<SearchItem>) {
            with(itemView) {
                findViewById<AppCompatTextView>(R.id.tvCategoryTitle).text = section.sectionTitle
                // The all-items link shows only when the section has more items; otherwise it is
                // removed from the layout.
                if (section.hasMore) {
                    findViewById<AppCompatTextView>(R.id.tvAll).visible()
                    findViewById<AppCompatTextView>(R.id.tvAll).setOnClickListener {
                        allItemsClickListener?.invoke(section.sectionTitle, section.sectionId, section.genreList)
                    }
                } else {
                    findViewById<AppCompatTextView>(R.id.tvAll).gone()
                }
                // A new adapter is made on each bind. Passing false keeps the current item views
                // for reuse instead of recycling them, since this delegate's contentType gives
                // both adapters the same layout.
                findViewById<RecyclerView>(R.id.itemsList).swapAdapter(
                    DiscoverSectionItemsAdapter(
                        screenWidth,
                        contentType,
                        itemClickListener
                    ).apply {
                        swapData(section.sectionItems)
                    },
                    false
                )
            }
        }
    }
}
