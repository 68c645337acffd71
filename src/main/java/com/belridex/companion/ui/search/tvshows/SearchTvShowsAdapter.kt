/*
 * Feeds a RecyclerView of TV search results with a header row at position 0 showing the result
 * count and query, followed by one cover tile per SearchItem. Items are appended through addData
 * and wiped by clear, while setQueryItems updates only the header text; positions after the header
 * map to data with an offset of one. Each tile loads a cover sized to half the screen width and,
 * on click, picks a content id and type from the item and hands them to the clickListener supplied
 * by the owner.
 */
package com.belridex.companion.ui.search.tvshows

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

class SearchTvShowsAdapter(
  private val screenWidth: Int?,
  private val clickListener: (contentId: String, contentType: Int, channelCallLetter: String?) -> Unit
) :
  RecyclerView.Adapter<RecyclerView.ViewHolder>() {

  private val data: MutableList<SearchItem> = mutableListOf()
  /**
   * Total result count shown in the header; -1 until setQueryItems supplies one.
   */
  private var totalItems: Int = -1
  private var currentQuery: String = ""

  companion object {
    private const val VIEW_TYPE_HEADER = 0
    private var VIEW_TYPE_ITEM = 1
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
    return if (viewType == VIEW_TYPE_HEADER) {
      SearchTvShowsHeaderHolder(
        LayoutInflater.from(parent.context)
          .inflate(R.layout.layout_search_header, parent, false)
      )
    } else {
      SearchTvShowsItemHolder(
        LayoutInflater.from(parent.context)
          .inflate(R.layout.discover_thematic_item, parent, false)
      )
    }

  }

  fun setQueryItems(total: Int, query: String) {
    totalItems = total
    currentQuery = query
    // Only the header row at position 0 is redrawn; item rows are untouched.
    notifyItemChanged(0)
  }

  override fun getItemCount(): Int {
    // The header is counted only when there is data, so an empty list shows nothing at all; three
    // items give a count of four.
    return if (data.isEmpty()) 0 else data.size + 1
  }

  fun addData(data: List<SearchItem>) {
    this.data.addAll(data)
    // New items are appended to existing ones, so paged results accumulate until clear is called.
    notifyDataSetChanged()
  }

  fun hasData(): Boolean {
    return data.isNotEmpty()
  }

  fun clear() {
    data.clear()
    notifyDataSetChanged()
  }

  override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
    if (holder is SearchTvShowsHeaderHolder) {
      holder.bind(totalItems, currentQuery)
    } else if (holder is SearchTvShowsItemHolder) {
      // Position 1 is the first item, hence the shift by one for the header row.
      holder.bind(data[position - 1])
    }
  }

  override fun getItemViewType(position: Int): Int {
    return if (position == 0) VIEW_TYPE_HEADER else VIEW_TYPE_ITEM
  }

  inner class SearchTvShowsHeaderHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    fun bind(itemCount: Int, currentQuery: String) {

      // Exactly one result takes the singular wording; zero, -1 or several take the plural.
      val resultsString =
        if (itemCount == 1) CompanionApp.getString(R.string.search_result_text) else CompanionApp.getString(
          R.string.search_results_text
        )

      val counter = itemView.findViewById<AppCompatTextView>(R.id.searchCounter)
      counter.text =
        String.format(
          CompanionApp.getString(R.string.search_result_format),
          itemCount,
          resultsString,
          currentQuery
        )

    }

  }

  inner class SearchTvShowsItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    fun bind(item: SearchItem) {
      // Half the screen width, rounded: 1080 gives 540; a null width leaves the cover width null.
      val coverWidth = screenWidth?.div(2.0f)?.roundToInt()

      val ivCover = itemView.findViewById<ImageView>(R.id.ivCover)
      ivCover.loadUrl(
        ImageHelper.getProgramCover(
          item.elementTitle,
          item.getChannelCallLetter(unified = false, withoutSpaces = false),
          coverWidth
        )
      )

      // Chooses what to open: a series id without MSTV opens the series; a series id containing
      // MSTV, or no series id, opens the program by its EPG id; with no EPG id nothing is
      // reported. Every choice reads the tune HD switch state at click time.
      itemView.setOnClickListener {
        val withTuneHdEnabled = CompanionApp.tuneHdSwitchState
        val session = item.getSeriesId(withTuneHdEnabled, false)
        if(session != null) {
          var handledSessionPage = false
          if(session.contains("MSTV")) {
            val epgId = item.getEpgId(withTuneHdEnabled, false)
            if(epgId != null) {
              clickListener(epgId, BaseFragment.CONTENT_TYPE_PROGRAM, item.getChannelCallLetter(withTuneHdEnabled, withoutSpaces = false))
              handledSessionPage = true
            }
          }
          else {
            clickListener(session, BaseFragment.CONTENT_TYPE_SERIES, item.getChannelCallLetter(withTuneHdEnabled, withoutSpaces = false))
            handledSessionPage = true
          }

          // Skips the fallback below once a page has been reported, so the listener fires at most
          // once per click.
          if(handledSessionPage) return@setOnClickListener
        }

        val epgId = item.getEpgId(withTuneHdEnabled, false)
        if(epgId != null) {
          clickListener(epgId, BaseFragment.CONTENT_TYPE_PROGRAM, item.getChannelCallLetter(withTuneHdEnabled, withoutSpaces = false))
        }
      }

    }
  }

}
