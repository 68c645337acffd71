/*
 * Lists Program entries as striped rows, each labelled by its episode number or by its broadcast
 * day. A click hands the row's Program and BaseFragment.CONTENT_TYPE_EPG to the optional listener.
 * Day labels compare a row with its neighbours in the current list, which is why the holder is
 * inner and reads the adapter's data directly. swapData replaces the list and redraws every row,
 * keeping the neighbour-based labels consistent with each other.
 */
package com.belridex.companion.ui.nowontv

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.belridex.companion.CompanionApp
import com.belridex.companion.R
import com.belridex.companion.data.model.ott.Program
import com.belridex.companion.ui.base.BaseFragment
import com.belridex.companion.util.DateHelper
import kotlinx.android.synthetic.main.simple_list_item_more_episodes.view.*

class MoreEpisodesAdapter(private val clickListener: ((Program, Int) -> Unit)?) : RecyclerView.Adapter<MoreEpisodesAdapter.EpisodeViewHolder>() {

    private var data: List<Program> = mutableListOf()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EpisodeViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.simple_list_item_more_episodes, parent, false)
        return EpisodeViewHolder(view)
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(holder: EpisodeViewHolder, position: Int) {
        holder.bind(data[position], position)
    }

    fun swapData(data: List<Program>) {
        this.data = data
        notifyDataSetChanged()
    }

    inner class EpisodeViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
        fun bind(item: Program, position: Int) {
            with(itemView) {
                if (position % 2 == 1) {
                    setBackgroundColor(resources.getColor(R.color.grey_list_background))
                } else {
                    setBackgroundColor(resources.getColor(R.color.white))
                }

                // With a null listener the click does nothing.
                setOnClickListener { clickListener?.invoke(item, BaseFragment.CONTENT_TYPE_EPG) }

                // An episode number, when present, takes precedence over any date-based label.
                if (item.seriesEpisodeNumber != null) {
                    tvName.text = String.format(
                        CompanionApp.getString(R.string.title_episodes),
                        item.seriesEpisodeNumber
                    )
                } else {
                    val dayFull = DateHelper.getFullDay(item.startDateLocalTimezone)
                    val hour = item.startTimeLocalTimezone

                    // Neighbour indexes are clamped to the list bounds, so the first and last rows
                    // compare with themselves; the position checks below stop that self-match from
                    // counting as a shared day.
                    val previousPosition = if (position == 0) 0 else position - 1
                    val nextPosition =
                        if (position == data.size - 1) data.size - 1 else position + 1
                    val previousDay = DateHelper.getFullDay(data[previousPosition].startDateLocalTimezone)
                    val nextDay = DateHelper.getFullDay(data[nextPosition].startDateLocalTimezone)

                    // A day shared with either neighbour adds the start hour to tell the airings
                    // apart. For example, two airings on the same day both show the day with their
                    // hour, while a lone airing shows only the day.
                    if (dayFull == previousDay && position != 0) {

                        tvName.text = String.format(
                            CompanionApp.getString(R.string.title_days_repeat),
                            dayFull,
                            hour
                        )
                    } else if (dayFull == nextDay && position != data.size - 1) {

                        tvName.text = String.format(
                            CompanionApp.getString(R.string.title_days_repeat),
                            dayFull,
                            hour
                        )
                    } else {
                        tvName.text = dayFull
                    }
                }
            }
        }
    }
}
