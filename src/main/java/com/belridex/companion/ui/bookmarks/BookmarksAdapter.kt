/*
 * Shows bookmarks in a RecyclerView. Program and series entries get a cover built from their title
 * and call letter, and all other entries use their stored image URL. swapData replaces the list in
 * reverse order, and each row's view type picks the cover aspect ratio when the row is inflated.
 * In removal mode each row shows a checkbox that adds or removes the bookmark id in a list exposed
 * by getItemsFromRemoval. A row click reports the id and a content type to the optional listener.
 */
package com.belridex.companion.ui.bookmarks

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.recyclerview.widget.RecyclerView
import com.belridex.companion.R
import com.belridex.companion.data.model.Bookmark
import com.belridex.companion.ui.base.BaseFragment
import com.belridex.companion.util.ImageHelper
import com.belridex.companion.util.extension.gone
import com.belridex.companion.util.extension.loadUrl
import com.belridex.companion.util.extension.visible

class BookmarksAdapter(private val clickListener: ((String, Int, String?) -> Unit)?)
    : RecyclerView.Adapter<BookmarksAdapter.BookmarkItemHolder>() {

    /**
     * Holds the rows in display order, which is the reverse of the list swapData received; only
     * swapData replaces it.
     */
    var data: MutableList<Bookmark> = mutableListOf()
        private set
    /**
     * Ids ticked for removal. The list outlives rebinding, so a recycled row restores its checkbox
     * state from here.
     */
    private var itemsForRemoval = mutableListOf<String>()

    private var showCheckBoxes = false

    companion object {
        private val VIEW_TYPE_EPG = 0
        private var VIEW_TYPE_VOD = 1
    }

    /**
     * One ConstraintSet is shared by every inflation; clone reloads it from the given layout each
     * time before the ratio is changed.
     */
    private val set = ConstraintSet()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BookmarkItemHolder {

        var view = LayoutInflater.from(parent.context)
                .inflate(R.layout.bookmark_item, parent, false)

        // VOD rows get a height-based 2:3 cover ratio at creation, while program rows keep the
        // layout's own ratio. This difference is why the adapter has two view types.
        if (viewType == VIEW_TYPE_VOD) {
            view.updateCoverRatio("H,2:3")
        }

        return BookmarkItemHolder(view)
    }

    private fun View.updateCoverRatio(ratio: String) {
        val constraintLayout = findViewById<ConstraintLayout>(R.id.constraintLayout)

        set.clone(constraintLayout)
        val view = findViewById<ImageView>(R.id.ivCover)
        set.setDimensionRatio(view.id, ratio)
        set.applyTo(constraintLayout)
    }


    /**
     * Rebinds every row so each checkbox is shown or hidden; the removal list itself is not
     * cleared here.
     */
    fun toogleCheckboxesVisibility(show: Boolean) {
        showCheckBoxes = show
        notifyDataSetChanged()
    }

    /**
     * Returns the same list the checkboxes edit, not a snapshot, so later ticks change what the
     * caller holds.
     */
    fun getItemsFromRemoval(): List<String> {
        return itemsForRemoval
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(holder: BookmarkItemHolder, position: Int) {
        holder.bind(data[position])
    }

    /**
     * Example: type "series" gives VIEW_TYPE_EPG (0), and any type other than "program" or
     * "series" gives VIEW_TYPE_VOD (1).
     */
    override fun getItemViewType(position: Int): Int {
        return when (data[position].type) {
            "program", "series" -> VIEW_TYPE_EPG
            else -> VIEW_TYPE_VOD
        }
    }

    /**
     * Example: bookmarks [A, B, C] are shown as C, B, A. The incoming list is copied first, so
     * reversing leaves the caller's list unchanged.
     */
    fun swapData(data: List<Bookmark>) {
        this.data = data.toMutableList()
        this.data.reverse()
        notifyDataSetChanged()
    }


    inner class BookmarkItemHolder(itemView: View)
        : RecyclerView.ViewHolder(itemView) {

        fun bind(item: Bookmark) {
            var contentType = BaseFragment.CONTENT_TYPE_PROGRAM

            if (item.type == "program" || item.type == "series") {
                itemView.findViewById<ImageView>(R.id.ivCover)
                        .loadUrl(ImageHelper.getProgramCover(item.title, item.callLetter))
            } else {
                contentType = BaseFragment.CONTENT_TYPE_VOD
                itemView.findViewById<ImageView>(R.id.ivCover)
                        .loadUrl(item.imageUrl)
            }

            if (showCheckBoxes) {
                itemView.findViewById<AppCompatCheckBox>(R.id.checkBoxRemove).visible()
                // Detaching the listener before setting isChecked keeps a recycled row's old
                // listener from adding or removing the previous item's id.
                itemView.findViewById<AppCompatCheckBox>(R.id.checkBoxRemove).setOnCheckedChangeListener(null)
                itemView.findViewById<AppCompatCheckBox>(R.id.checkBoxRemove).isChecked = itemsForRemoval.contains(item.id)
                itemView.findViewById<AppCompatCheckBox>(R.id.checkBoxRemove).setOnCheckedChangeListener { _, isChecked ->
                    if (isChecked) {
                        itemsForRemoval.add(item.id)
                    } else {
                        itemsForRemoval.remove(item.id)
                    }
                }
            } else {
                itemView.findViewById<AppCompatCheckBox>(R.id.checkBoxRemove).isChecked = false
                itemView.findViewById<AppCompatCheckBox>(R.id.checkBoxRemove).gone()
            }

            // VOD rows report CONTENT_TYPE_VOD_KNOWN. Other rows report CONTENT_TYPE_PROGRAM when
            // the type is "program" and CONTENT_TYPE_SERIES otherwise, so a "series" item opens as
            // a series. The call letter argument is always null here.
            itemView.setOnClickListener {
                when (contentType) {
                    BaseFragment.CONTENT_TYPE_VOD -> clickListener?.invoke(item.id, BaseFragment.CONTENT_TYPE_VOD_KNOWN, null)
                    else -> {
                        if (item.type == "program") {
                            clickListener?.invoke(item.id, BaseFragment.CONTENT_TYPE_PROGRAM, null)
                        } else {
                            clickListener?.invoke(item.id, BaseFragment.CONTENT_TYPE_SERIES, null)
                        }
                    }
                }
            }
        }
    }
}
