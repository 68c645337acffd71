/*
 * Feeds a RecyclerView program guide: position 0 is always a date legend row, and every later row
 * shows one DataElement from the adapter's list. The current filter item picks the layout for all
 * content rows at once, aggregated series cards for the last-seven-days filter and individual
 * program rows otherwise. addData appends while the filter stays the same and replaces the list
 * when the filter changes, and each change refreshes the whole list. On a click, a row works out
 * an id and content type, reads the HD tune switch at that moment, and passes them with the
 * channel call letter to the optional listener.
 */
package com.belridex.companion.ui.programguide

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.belridex.companion.CompanionApp
import com.belridex.companion.R
import com.belridex.companion.data.model.DataElement
import com.belridex.companion.data.model.EpgState
import com.belridex.companion.data.model.ProgramGuideFilterItem
import com.belridex.companion.data.model.ott.Program
import com.belridex.companion.ui.base.BaseFragment
import com.belridex.companion.util.DateHelper
import com.belridex.companion.util.ImageHelper
import com.belridex.companion.util.extension.gone
import com.belridex.companion.util.extension.loadUrl
import com.belridex.companion.util.extension.visible
import kotlin.math.roundToInt

/**
 * When screenWidth is null, cover requests get a null size. When clickListener is null, rows still
 * set click handlers, but a click does nothing.
 */
class ProgramGuideAdapter(
    private val screenWidth: Int?,
    private val clickListener: ((elementClicked: Program?, assetId: String?, contentType: Int, channelId: String?) -> Unit)?,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        /**
         * Position 0 is the only one that gets ITEM_TYPE_DATE_LEGEND; all other positions share
         * one of the two content types.
         */
        val ITEM_TYPE_DATE_LEGEND = 0
        val ITEM_TYPE_INDIVIDUAL = 1
        val ITEM_TYPE_AGGREAGATED = 2
    }

    /**
     * Holds only content rows, so adapter position equals list index plus getSizeIncrement().
     */
    private var data: MutableList<DataElement> = mutableListOf()
    /**
     * Stays null until addData or clearData runs. It sets the legend text and the layout of every
     * content row.
     */
    private var filterItem: ProgramGuideFilterItem? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        return when (viewType) {
            ITEM_TYPE_INDIVIDUAL -> {
                val itemView =
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.program_guide_item_individual, parent, false)
                ProgramGuideViewHolder(itemView)
            }

            ITEM_TYPE_AGGREAGATED -> {
                val itemView =
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.program_guide_item_aggregated, parent, false)
                SeriesViewHolder(itemView)
            }

            else -> {
                val itemView =
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.program_guide_date_item, parent, false)
                DateLegendViewHolder(itemView)
            }
        }
    }

    /**
     * The legend row is counted even when the list is empty; for example, three elements give four
     * rows and zero elements give one.
     */
    override fun getItemCount() = data.size + getSizeIncrement()

    override fun getItemViewType(position: Int): Int {
        return if (position == 0) {
            ITEM_TYPE_DATE_LEGEND
        } else when (filterItem?.itemType) {
            ProgramGuideFilterItem.ItemType.LAST_SEVEN_DAYS -> ITEM_TYPE_AGGREAGATED
            else -> ITEM_TYPE_INDIVIDUAL
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        when (holder.itemViewType) {
            ITEM_TYPE_DATE_LEGEND -> {
                val dateHolder = holder as DateLegendViewHolder
                dateHolder.bind(filterItem)
            }

            ITEM_TYPE_INDIVIDUAL -> {
                val programHolder = holder as ProgramGuideViewHolder
                // Shifts past the header, so position 1 binds data[0].
                programHolder.bind(data[position - getSizeIncrement()])
            }

            ITEM_TYPE_AGGREAGATED -> {
                val seriesHolder = holder as SeriesViewHolder
                seriesHolder.bind(data[position - getSizeIncrement()])
            }
        }
    }

    /**
     * The new filter is compared by equality before it replaces the stored one. With the same
     * filter, pages are appended; for example, 20 items plus 20 more gives 40. With a different
     * filter, the list is reset first.
     */
    fun addData(data: List<DataElement>, filterItem: ProgramGuideFilterItem) {
        if (filterItem != this.filterItem)
            this.data.clear()
        this.data.addAll(data)
        this.filterItem = filterItem
        notifyDataSetChanged()
    }

    /**
     * Leaves only the legend row, already labelled with the new filter.
     */
    fun clearData(filterItem: ProgramGuideFilterItem) {
        data.clear()
        this.filterItem = filterItem
        notifyDataSetChanged()
    }

    fun hasData() = data.isNotEmpty()

    /**
     * Keeps the current filter, so a later addData with that same filter appends to the empty
     * list.
     */
    fun clear() {
        data.clear()
        notifyDataSetChanged()
    }

    fun shouldShowLoading(filterItem: ProgramGuideFilterItem): Boolean {
        // True when nothing is loaded or the requested filter differs from the one on screen.
        return data.isEmpty() || filterItem != this.filterItem
    }

    /**
     * Number of header rows (the date legend) shown before the data items.
     */
    fun getSizeIncrement() = 1

    inner class DateLegendViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bind(filterItem: ProgramGuideFilterItem?) {
            val dateLegend = itemView.findViewById<AppCompatTextView>(R.id.tvDateLegend)
            // A null filter shows the text "null", because Kotlin's toString on a null receiver
            // returns that.
            dateLegend.text = filterItem.toString()
        }
    }

    inner class ProgramGuideViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bind(item: DataElement) {

            // Covers here are half the screen width, for example 1080 gives 540; series cards use
            // the full width.
            val imageSize = (screenWidth?.div(2f))?.roundToInt()

            val ivCover = itemView.findViewById<ImageView>(R.id.ivCover)
            ivCover.loadUrl(
                ImageHelper.getProgramCover(
                    item.elementTitle,
                    item.getChannelCallLetter(false, false),
                    imageSize
                )
            )

            val tvTitle = itemView.findViewById<AppCompatTextView>(R.id.tvTitle)
            tvTitle.text = item.elementTitle

            val tvTimeInformation =
                itemView.findViewById<AppCompatTextView>(R.id.tvTimeInformation)
            // Builds text in the form "start - end — duration", with the duration formatted by
            // DateHelper.
            tvTimeInformation.text = item.startTimeLocalTimezone + " - " +
                    item.endTimeLocalTimezone + " — " +
                    DateHelper.formatTimeString(item.getDurationHMS())

            // The play icon is set to visible or gone on every bind, because a recycled holder may
            // still show it from an earlier item. The state is checked against the time of
            // binding.
            if (item.getState(System.currentTimeMillis()) == EpgState.PAST)
                itemView.findViewById<AppCompatImageView>(R.id.ivPlay).visible()
            else
                itemView.findViewById<AppCompatImageView>(R.id.ivPlay).gone()

            // The HD switch is read when the user clicks, not when the row is bound. A Program
            // passes itself with the EPG content type; any other element passes null with the
            // program content type.
            itemView.setOnClickListener {

                val isTuneHd = CompanionApp.tuneHdSwitchState

                if (item is Program) {
                    clickListener?.invoke(
                        item,
                        item.getEpgId(isTuneHd, false),
                        BaseFragment.CONTENT_TYPE_EPG,
                        item.getChannelCallLetter(isTuneHd, false)
                    )
                } else {
                    clickListener?.invoke(
                        null,
                        item.getEpgId(isTuneHd, false),
                        BaseFragment.CONTENT_TYPE_PROGRAM,
                        item.getChannelCallLetter(isTuneHd, false)
                    )
                }
            }
        }
    }

    inner class SeriesViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bind(item: DataElement) {

            val ivCover = itemView.findViewById<ImageView>(R.id.ivCover)
            // Uses the full screen width, unlike individual rows.
            ivCover.loadUrl(
                ImageHelper.getProgramCover(
                    item.elementTitle,
                    item.getChannelCallLetter(false, false),
                    screenWidth
                )
            )

            val tvTitle = itemView.findViewById<AppCompatTextView>(R.id.tvTitle)
            tvTitle.text = item.elementTitle

            // Aggregated rows need a non-null classifierCodes, since the !! operator throws
            // otherwise. Codes ending in "Others" leave the categories line blank.
            if (item.classifierCodes!!.endsWith("Others"))
                itemView.findViewById<AppCompatTextView>(R.id.tvCategories).text = ""
            else
                itemView.findViewById<AppCompatTextView>(R.id.tvCategories).text = item.schedules

            // As with individual rows, visibility is reset on every bind so recycled holders don't
            // keep a stale icon.
            if (item.getState(System.currentTimeMillis()) == EpgState.PAST)
                itemView.findViewById<AppCompatImageView>(R.id.ivPlay).visible()
            else
                itemView.findViewById<AppCompatImageView>(R.id.ivPlay).gone()

            itemView.setOnClickListener {
                // There are three outcomes. A null series id opens the EPG id as a program. An id
                // containing "MSTV" does the same. Any other id opens as a series with the series
                // content type.
                var contentType = BaseFragment.CONTENT_TYPE_PROGRAM
                val isTuneHd = CompanionApp.tuneHdSwitchState
                val id = item.getSeriesId(isTuneHd, false)
                // "MSTV" series ids are opened as single programs through their EPG id
                val calledId = id?.let {
                    if (it.contains("MSTV")) {
                        item.getEpgId(isTuneHd, false)
                    } else {
                        contentType = BaseFragment.CONTENT_TYPE_SERIES
                        it
                    }
                } ?: item.getEpgId(isTuneHd, false)

                // Series rows never pass an element object; the call letter reads the HD switch
                // again at this point.
                clickListener?.invoke(
                    null,
                    calledId,
                    contentType,
                    item.getChannelCallLetter(CompanionApp.tuneHdSwitchState, false)
                )
            }
        }
    }
}
