/*
 * Supplies a ViewPager with one card per highlight and keeps each live page's holder in a
 * SparseArray keyed by position. instantiateItem builds or reuses a holder, loads the cover image,
 * and wires a click that turns the element into a content value and type for the shared listener.
 * destroyItem removes the view and its entry from the array. The CardAdapter and
 * ObjectAtPositionInterface lookups read that same array, so they return a card only while its
 * page is instantiated.
 */
package com.belridex.companion.ui.discover.highlights

import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.cardview.widget.CardView
import androidx.viewpager.widget.PagerAdapter

import com.belridex.companion.CompanionApp
import com.belridex.companion.R
import com.belridex.companion.data.model.HighlightDataElement
import com.belridex.companion.data.model.ott.VodAsset
import com.belridex.companion.data.model.rms.MagazineItem
import com.belridex.companion.ui.base.BaseFragment
import com.belridex.companion.util.CardAdapter
import com.belridex.companion.util.ObjectAtPositionInterface
import com.belridex.companion.util.extension.loadUrl

class DiscoverHighlightsPagerAdapter(var highlightsList: List<HighlightDataElement>, private val baseElevationValue: Float,
                         private val itemClickListener: ((Any?, Int, String?) -> Unit)?) : PagerAdapter(), CardAdapter,
    ObjectAtPositionInterface {

    /**
     * An entry exists for a position from instantiateItem until destroyItem runs for that
     * position.
     */
    var items = SparseArray<CardViewHolder>()

    override fun getCount() = highlightsList.size

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // A cached holder is reused as it is, which skips inflation, image loading and listener
        // setup.
        var holder = items.get(position)

        if (holder == null) {
            // The view is inflated without a parent because it is attached to the container
            // further down.
            val v = LayoutInflater.from(container.context).inflate(R.layout.layout_discover_highlight_item, null) as CardView
            holder = CardViewHolder(v)

            holder.ivCover.loadUrl(highlightsList[position].highlightImageUrl ?: "")

            // Max elevation is the layout's elevation scaled by the shared CardAdapter factor, so
            // CardView reserves shadow space for higher elevations set later.
            holder.cardView.maxCardElevation = v.cardElevation * CardAdapter.MAX_ELEVATION_FACTOR_DENSITY_DEPENDENT

            holder.cardView.setOnClickListener {
                // The element is read when the click happens, using the position captured when the
                // card was built.
                val data = highlightsList[position]
                val tuneHd = CompanionApp.tuneHdSwitchState

                if (data is MagazineItem) {
                    // A magazine item passes its EPG id and channel call letter for the current HD
                    // switch state, and the click does nothing when there is no EPG id.
                    data.getEpgId(tuneHd, false)?.let {
                        itemClickListener?.invoke(it, BaseFragment.CONTENT_TYPE_PROGRAM, data.getChannelCallLetter(tuneHd, false))
                    }
                } else if (data is VodAsset) {
                    itemClickListener?.invoke(data.vod, BaseFragment.CONTENT_TYPE_VOD_KNOWN, null)
                } else {
                    // Any other element sends only its title, tagged with the VOD content type.
                    itemClickListener?.invoke(data.elementTitle, BaseFragment.CONTENT_TYPE_VOD, null)
                }

            }
        }

        items.put(position, holder)
        container.addView(holder.cardView)

        return holder.cardView
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        // The object is the CardView that instantiateItem returned, so this cast holds for pages
        // this adapter created.
        container.removeView(obj as CardView)
        items.remove(position)
    }

    /**
     * Returns null when no page is instantiated at this position.
     */
    override fun getObjectAtPosition(position: Int): Any? = items.get(position)?.cardView

    override fun isViewFromObject(view: View, obj: Any) = view == obj

    override fun getBaseElevation() = baseElevationValue

    override fun getCardViewAt(position: Int): CardView? = items.get(position)?.cardView

    class CardViewHolder(var cardView: CardView) {
        var ivCover: ImageView = cardView.findViewById(R.id.ivCover)
    }
}
