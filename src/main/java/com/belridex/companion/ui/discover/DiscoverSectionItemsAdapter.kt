/*
 * Shows one discover section's items as cover images and turns a tap on an item into a call to the
 * click listener. The owner hands over a list through swapData, which replaces the whole list. The
 * layout, the cover source and the tap rules are all chosen by contentType, which is fixed for
 * each adapter, so every row follows the same path.
 */
package com.belridex.companion.ui.discover

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.belridex.companion.CompanionApp
import com.belridex.companion.R
import com.belridex.companion.data.model.DataElement
import com.belridex.companion.data.model.ott.Vod
import com.belridex.companion.data.model.searchengine.SearchItem
import com.belridex.companion.ui.base.BaseFragment
import com.belridex.companion.util.ImageHelper
import com.belridex.companion.util.extension.loadUrl
import kotlin.math.roundToInt

class DiscoverSectionItemsAdapter(
    private val screenWidth: Int?,
    private val contentType: Int,
    private val clickListener: ((Any?, Int, String?) -> Unit)?
) : RecyclerView.Adapter<DiscoverSectionItemsAdapter.DiscoverItemViewHolder>() {

    private var data: List<DataElement> = mutableListOf()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DiscoverItemViewHolder {
        return DiscoverItemViewHolder(
            LayoutInflater.from(parent.context).inflate(getLayoutId(), parent, false)
        )
    }

    /**
     * VOD items get their own layout, and every other content type shares the generic one.
     */
    private fun getLayoutId(): Int {
        return if (contentType == BaseFragment.CONTENT_TYPE_VOD) {
            R.layout.discover_item_vod
        } else {
            R.layout.discover_item
        }
    }

    inner class DiscoverItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(item: DataElement) {
            with(itemView) {
                // Non-VOD covers are requested at half the screen width
                val imageUrl = if (contentType == BaseFragment.CONTENT_TYPE_VOD) {
                    item.imageUrl
                } else {
                    // Half the screen width is rounded to the nearest pixel, so 1081 gives 540.5
                    // and then 541, and a null width is passed on as null. The call letter here
                    // ignores the HD switch state that the tap handler uses.
                    ImageHelper.getProgramCover(item.elementTitle, item.getChannelCallLetter(false, false), screenWidth?.let { (it / 2f).roundToInt() })
                }
                // imageUrl is asserted non-null, so binding an item without a URL throws.
                findViewById<ImageView>(R.id.ivCover).loadUrl(imageUrl!!)
                setOnClickListener {
                    // A VOD tap passes the item itself only when it is a Vod or a SearchItem, and
                    // any other type does nothing.
                    if (contentType == BaseFragment.CONTENT_TYPE_VOD) {
                        if (item is Vod) {
                            clickListener?.invoke(item, contentType, null)
                        } else if (item is SearchItem) {
                            clickListener?.invoke(item, contentType, null)
                        }
                    } else {
                        // A non-VOD tap chooses by series id. An id containing "MSTV" opens a
                        // program through its EPG id, any other id opens the series, and with no
                        // series id the EPG id is used as a program. If the id that is needed is
                        // null, no callback fires.
                        val tuneHdSwitchState = CompanionApp.getTuneHdSwitchState()
                        item.getSeriesId(tuneHdSwitchState, false)?.let {
                            if (it.contains("MSTV")) {
                                item.getEpgId(tuneHdSwitchState, false)?.let { epgId ->
                                    clickListener?.invoke(
                                        epgId,
                                        BaseFragment.CONTENT_TYPE_PROGRAM,
                                        item.getChannelCallLetter(tuneHdSwitchState, false)
                                    )
                                }
                            } else {
                                clickListener?.invoke(
                                    it,
                                    BaseFragment.CONTENT_TYPE_SERIES,
                                    item.getChannelCallLetter(tuneHdSwitchState, false)
                                )
                            }
                        } ?: item.getEpgId(tuneHdSwitchState, false)?.let { epgId ->
                            clickListener?.invoke(
                                epgId,
                                BaseFragment.CONTENT_TYPE_PROGRAM,
                                item.getChannelCallLetter(tuneHdSwitchState, false)
                            )
                        }
                    }
                }
            }
        }
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(holder: DiscoverItemViewHolder, position: Int) {
        holder.bind(item = data[position])
    }

    /**
     * Accepts search items only and stores them as DataElement. notifyDataSetChanged redraws every
     * row because no diff is computed.
     */
    fun swapData(data: List<SearchItem>) {
        this.data = data
        notifyDataSetChanged()
    }
}
