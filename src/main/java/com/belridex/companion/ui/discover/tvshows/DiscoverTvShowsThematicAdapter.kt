/*
 * Shows a paged grid of TV programs below a single header row that reports how many results exist.
 * Position 0 is always the header, and every other position maps to data[position - 1], so inserts
 * and binds are shifted by one. Callers append pages through addData, refresh the header count by
 * setting totalItems, and start over with clearData. Tapping a cover picks a series or program id
 * from the item and passes it, with a content type and channel call letter, to the optional click
 * listener.
 */
package com.belridex.companion.ui.discover.tvshows

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView

import com.belridex.companion.CompanionApp
import com.belridex.companion.R
import com.belridex.companion.data.model.searchengine.SearchItem
import com.belridex.companion.ui.base.BaseFragment
import com.belridex.companion.util.ImageHelper
import com.belridex.companion.util.extension.loadUrl

import kotlin.math.roundToInt

import timber.log.Timber

/**
 * When screenWidth is given, cover requests are sized to half of it. The clickListener receives an
 * id, a content type and a channel call letter.
 */
class DiscoverTvShowsThematicAdapter(
        private val screenWidth: Int?,
        private val clickListener: ((String, Int, String?) -> Unit)?
) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val data: MutableList<SearchItem> = mutableListOf()
    /**
     * The value is -1 until a total is set. The header bind shows the singular text for it,
     * because -1 is neither 0 nor above 1.
     */
    private var _totalItems = -1
    var totalItems: Int
        get() = _totalItems
        set(value) {
            _totalItems = value
            // The header always sits at position 0, so only that row rebinds with the new count.
            notifyItemChanged(0)
        }


    override fun getItemViewType(position: Int): Int {
        return if (position == 0) VIEW_TYPE_HEADER else VIEW_TYPE_ITEM
    }

    /**
     * How many rows of this view type share a line: the header fills it, items go two by two.
     */
    fun getSpanSize(viewType: Int): Int = if (viewType == VIEW_TYPE_HEADER) 1 else 2

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == VIEW_TYPE_HEADER) {
            DiscoverThematicHeaderHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.layout_discover_thematic_header, parent, false)
            )
        } else {
            DiscoverThematicItemHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.discover_thematic_item, parent, false)
            )
        }
    }

    fun addData(list: List<SearchItem>) {
        Timber.d("LOAD MORE: addData")
        // Items start after the header row
        val start = data.size + 1
        data.addAll(list)
        notifyItemRangeInserted(start, list.size)
    }

    fun clearData() {
        data.clear()
        // This writes the backing field and skips the setter's header refresh, because
        // notifyDataSetChanged rebinds every row, header included.
        _totalItems = 0
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = data.size + 1

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is DiscoverThematicHeaderHolder) {
            holder.bind(totalItems)
        } else if (holder is DiscoverThematicItemHolder) {
            // Subtracting 1 skips the header, so position 1 binds data[0].
            holder.bind(data[position - 1])
        }
    }

    companion object {

        private const val VIEW_TYPE_HEADER = 0
        private var VIEW_TYPE_ITEM = 1

    }

    inner class DiscoverThematicItemHolder(itemView: View) :
            RecyclerView.ViewHolder(itemView) {

        fun bind(item: SearchItem) {
            // For example, a screen width of 1080 requests 540 px covers; a null width passes null
            // to the cover lookup.
            val width = screenWidth?.let { (it / 2f).roundToInt() }

            itemView.findViewById<ImageView>(R.id.ivCover).loadUrl(
                    ImageHelper.getProgramCover(
                            item.elementTitle,
                            item.getChannelCallLetter(false, false),
                            width
                    )
            )
            itemView.setOnClickListener {
                // The switch is read on every tap, so a change takes effect without rebinding.
                val useTuneHd = CompanionApp.getTuneHdSwitchState()
                val seriesId = item.getSeriesId(useTuneHd, false)
                if (seriesId != null) {
                    // A series id containing "MSTV" opens as a single program through its EPG id.
                    // If that id is missing, control falls through to the EPG lookup below, which
                    // then also finds nothing.
                    if (seriesId.contains("MSTV")) {
                        val epgId = item.getEpgId(useTuneHd, false)
                        if (epgId != null) {
                            clickListener?.invoke(
                                    epgId, BaseFragment.CONTENT_TYPE_PROGRAM,
                                    item.getChannelCallLetter(useTuneHd, false)
                            )
                            return@setOnClickListener
                        }
                    } else {
                        clickListener?.invoke(
                                seriesId, BaseFragment.CONTENT_TYPE_SERIES,
                                item.getChannelCallLetter(
                                        useTuneHd, false
                                )
                        )
                        return@setOnClickListener
                    }
                }

                // Reached when there is no series id, or when an "MSTV" series had no EPG id. With
                // no EPG id, the tap does nothing.
                val epgId = item.getEpgId(useTuneHd, false)
                if (epgId != null) {
                    clickListener?.invoke(
                            epgId,
                            BaseFragment.CONTENT_TYPE_PROGRAM,
                            item.getChannelCallLetter(useTuneHd, false)
                    )
                }

            }
        }

    }

    inner class DiscoverThematicHeaderHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bind(itemCount: Int) {
            // Text is chosen by count: 0 uses the error string, above 1 the plural string, and
            // anything else (1, or the initial -1) the singular string. Each format receives the
            // count.
            if (itemCount == 0) itemView.findViewById<AppCompatTextView>(R.id.tvCounter).text =
                    String.format(
                            itemView.context.getString(R.string.discover_thematic_counter_tv_error),
                            itemCount
                    )
            else if (itemCount > 1) itemView.findViewById<AppCompatTextView>(R.id.tvCounter).text =
                    String.format(
                            itemView.context.getString(R.string.discover_thematic_counter_tv_multiple),
                            itemCount
                    )
            else itemView.findViewById<AppCompatTextView>(R.id.tvCounter).text = String.format(
                    itemView.context.getString(R.string.discover_thematic_counter_tv_single),
                    itemCount
            )
        }

    }

    class HeaderValues {
    }

}
