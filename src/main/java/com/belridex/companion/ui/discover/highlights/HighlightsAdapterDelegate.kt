/*
 * Renders the discover list's highlights section as a paged row of cards inside a RecyclerView
 * assembled from adapter delegates. The delegate claims positions whose section key is HIGHLIGHTS
 * and inflates the pager layout. On each bind it gives the pager a fresh
 * DiscoverHighlightsPagerAdapter and a scaling ShadowTransformer, and it passes the click listener
 * it was constructed with through to the cards.
 */
package com.belridex.companion.ui.discover.highlights

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.belridex.companion.CompanionApp
import com.belridex.companion.R
import com.belridex.companion.data.model.AbstractSection
import com.belridex.companion.data.model.DiscoverSection
import com.belridex.companion.data.model.rms.MagazineItem
import com.belridex.companion.ui.common.customviews.WrapContentViewPager
import com.belridex.companion.util.MetricsUtil
import com.belridex.companion.util.ShadowTransformer
import com.hannesdorfmann.adapterdelegates3.AdapterDelegate

class HighlightsAdapterDelegate(private val itemClickListener: ((Any?, Int, String?) -> Unit)?) :
    AdapterDelegate<LinkedHashMap<String, AbstractSection>>() {

    override fun isForViewType(items: LinkedHashMap<String, AbstractSection>, position: Int): Boolean {
        // The position indexes the map's values in insertion order, and they are copied into a
        // list on each call to allow that indexed access.
        return items.values.toList()[position].sectionKey == "HIGHLIGHTS"
    }

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.layout_discover_highlights_list, parent, false)
        // Three off-screen pages on each side stay instantiated, so their cards remain in the
        // pager adapter's holder cache.
        view.findViewById<WrapContentViewPager>(R.id.vpHighlights).offscreenPageLimit = 3
        return HighlightsViewHolder(view)
    }

    override fun onBindViewHolder(
        items: LinkedHashMap<String, AbstractSection>, position: Int,
        holder: RecyclerView.ViewHolder, payloads: MutableList<Any>
    ) {
        if (holder is HighlightsViewHolder) {
            // Generics are erased, so only the DiscoverSection part of this cast is checked at
            // runtime.
            holder.bind(items.values.toList()[position] as DiscoverSection<MagazineItem>)
        }
    }

    inner class HighlightsViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bind(section: DiscoverSection<MagazineItem>) {
            // A new pager adapter is built on every bind, so holders cached by the previous
            // adapter are not carried over, and the base elevation is 2dp converted to pixels.
            val adapter =
                DiscoverHighlightsPagerAdapter(
                    section.sectionItems,
                    MetricsUtil.convertDpToPixel(2f, CompanionApp.appContext),
                    itemClickListener
                )
            itemView.findViewById<WrapContentViewPager>(R.id.vpHighlights).also {
                ShadowTransformer(it, adapter).apply {
                    enableScaling(true)
                    // The first argument keeps the normal drawing order, and scaling is enabled
                    // before the transformer is installed.
                    it.setPageTransformer(false, this)
                }
                // This repeats the limit set in onCreateViewHolder, and it runs before the new
                // adapter is attached.
                it.offscreenPageLimit = 3
                it.adapter = adapter
            }
        }
    }
}
