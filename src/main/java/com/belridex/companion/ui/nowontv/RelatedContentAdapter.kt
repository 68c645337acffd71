/*
 * Shows related content as cover tiles built from a mix of RelatedItem entries and other OttItem
 * entries. getItemViewType sorts RelatedItem into the EPG type and everything else into the VOD
 * type. onCreateViewHolder gives VOD tiles a 2:3 cover through a shared ConstraintSet, and bind
 * loads the cover and sets the click handler according to the item's runtime class. Clicks report
 * either a title with CONTENT_TYPE_TITLE and its call letter, or the VOD object with
 * CONTENT_TYPE_VOD_KNOWN and no call letter.
 */
package com.belridex.companion.ui.nowontv

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView
import com.belridex.companion.R
import com.belridex.companion.data.model.ott.OttItem
import com.belridex.companion.data.model.ott.RelatedItem
import com.belridex.companion.data.model.ott.VodAsset
import com.belridex.companion.ui.base.BaseFragment
import com.belridex.companion.util.ImageHelper
import com.belridex.companion.util.extension.loadUrl
import kotlinx.android.synthetic.main.related_item.view.*
import kotlin.math.roundToInt

class RelatedContentAdapter(
    private val screenWidth: Int?,
    private val clickListener: ((Any, Int, String?) -> Unit)?
) : RecyclerView.Adapter<RelatedContentAdapter.RelatedItemHolder>() {

    private var data: List<OttItem> = mutableListOf()
    /**
     * One ConstraintSet is reused for every inflation; each use clones the target layout first, so
     * no constraints carry over from one view to the next.
     */
    private val set = ConstraintSet()

    companion object {
        private const val VIEW_TYPE_EPG: Int = 0
        private var VIEW_TYPE_VOD: Int = 1
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RelatedItemHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.related_item, parent, false)
        if (viewType == VIEW_TYPE_VOD) {
            // "H,2:3" derives the height from the width, so a cover 200 px wide becomes 300 px
            // tall.
            updateCoverRatio(view, "H,2:3")
        }
        return RelatedItemHolder(view)
    }

    fun updateCoverRatio(view: View, ratio: String) {
        val layout = view.findViewById<ConstraintLayout>(R.id.constraintLayout)
        set.clone(layout)
        set.setDimensionRatio(view.ivCover.id, ratio)
        set.applyTo(layout)
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(holder: RelatedItemHolder, position: Int) {
        holder.bind(data[position])
    }

    override fun getItemViewType(position: Int): Int {
        // Any item that is not a RelatedItem is given the VOD view type here.
        return if (data[position] is RelatedItem) {
            VIEW_TYPE_EPG
        } else {
            VIEW_TYPE_VOD
        }
    }

    fun swapData(data: List<OttItem>) {
        this.data = data
        notifyDataSetChanged()
    }

    inner class RelatedItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(item: OttItem) {
            with(itemView) {
                if (item is RelatedItem) {
                    // Half the screen width, rounded: 1080 gives 540, and a null screenWidth gives
                    // null.
                    val width = screenWidth?.div(2f)?.roundToInt()
                    ivCover.loadUrl(
                        ImageHelper.getProgramCover(
                            item.title,
                            item.callLetter,
                            width
                        )
                    )

                    // The title doubles as the shared-element transition name for the cover.
                    ViewCompat.setTransitionName(ivCover, item.title)

                    setOnClickListener {
                        // A null clickListener makes the click a no-op.
                        clickListener?.invoke(item.title, BaseFragment.CONTENT_TYPE_TITLE, item.callLetter)
                    }
                } else if (item is VodAsset) {
                    // Covers are requested at half the screen width; without a screenWidth the
                    // item view's own width is used.
                    ivCover.loadUrl(
                        ImageHelper.getVodCoverProxyCache(
                            item.vod.presentationKey,
                            screenWidth?.div(2f)?.roundToInt() ?: width
                        )
                    )

                    setOnClickListener {
                        clickListener?.invoke(item.vod, BaseFragment.CONTENT_TYPE_VOD_KNOWN, null)
                    }
                }
            }
        }
    }
}
