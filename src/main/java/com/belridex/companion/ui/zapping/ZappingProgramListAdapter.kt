/*
 * Lists each channel's current program, marks the row of the channel the box plays, and replaces
 * programs that have ended. update sorts the incoming list by numeric channelRef and finds the
 * marked row again. updateCurrentPlaybackStatus records the box's station id, channel ref and play
 * state, redraws only the affected rows and can ask the host to scroll. Binding a row whose
 * program is past calls refreshEndedProgram, which fetches now-and-next and swaps in the running
 * program. Taps go to the constructor's callbacks with the row's call letter.
 */
package com.belridex.companion.ui.zapping

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.belridex.companion.R
import com.belridex.companion.data.manager.ott.OttRepository
import com.belridex.companion.data.model.DataElement
import com.belridex.companion.data.model.EpgState
import com.belridex.companion.util.ImageHelper
import com.belridex.companion.util.extension.gone
import com.belridex.companion.util.extension.loadUrl
import com.belridex.companion.util.extension.visible

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import timber.log.Timber

/**
 * One row per channel with the program on now. Rows are kept in channel order, because the OTT
 * list arrives in the order its per-channel requests complete.
 */
class ZappingProgramListAdapter(
    screenWidth: Int?,
    private val ottRepository: OttRepository,
    private val onPlayClick: () -> Unit,
    private val onInfoClick: (String) -> Unit,
    private val onTuneClick: (String) -> Unit,
    private val onListNeedToScrollToPosition: (Int) -> Unit,
    private var tuneHdChannels: Boolean
) : RecyclerView.Adapter<ZappingProgramListAdapter.ProgramItemHolder>() {

    /**
     * Replaced as a whole by update; refreshEndedProgram changes single entries in place.
     */
    private var data: MutableList<DataElement> = mutableListOf()

    private var currentStationId: String? = null
    private var currentChannelRef: String? = null
    /**
     * Index into data, recomputed whenever the data or the playback ids change; -1 means no row
     * matches.
     */
    private var currentChannelPosition = -1
    private var isPlaying = false

    /**
     * Channels whose ended program is being replaced, so a rebind does not ask again.
     */
    private val refreshingChannels = mutableSetOf<String>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProgramItemHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.zapping_program_item, parent, false)
        return ProgramItemHolder(view)
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(holder: ProgramItemHolder, position: Int) {
        holder.bind(data[position], position == currentChannelPosition)
    }

    /**
     * Channels without a numeric position go last, in the order they came.
     */
    fun update(list: List<DataElement>) {
        // Refs "12", "3", null and "x" sort as "3", "12", then null and "x" in arrival order.
        // toIntOrNull gives numeric order, and sortedWith keeps equal keys in place.
        data = list.sortedWith(compareBy(nullsLast(naturalOrder<Int>())) { it.channelRef?.toIntOrNull() })
            .toMutableList()
        currentChannelPosition = findChannelPosition()
        notifyDataSetChanged()
    }

    fun setTuneHdChannels(tuneHd: Boolean) {
        if (tuneHdChannels != tuneHd) {
            tuneHdChannels = tuneHd
            // Every row is redrawn because each call letter and logo depends on this flag.
            notifyDataSetChanged()
        }
    }

    /**
     * Marks the row of the channel the box plays. Null ids clear the mark.
     */
    fun updateCurrentPlaybackStatus(stationId: String?, channelRef: String?, isPlaying: Boolean, scrollToChannel: Boolean) {
        val previousPosition = currentChannelPosition
        val wasPlaying = this.isPlaying
        currentStationId = stationId
        currentChannelRef = channelRef
        this.isPlaying = isPlaying
        currentChannelPosition = findChannelPosition()

        // A move from row 2 to row 5 redraws both rows. If only the play state changed, both calls
        // target the same row.
        if (previousPosition != currentChannelPosition || wasPlaying != isPlaying) {
            if (previousPosition >= 0) notifyItemChanged(previousPosition)
            if (currentChannelPosition >= 0) notifyItemChanged(currentChannelPosition)
        }
        // Scrolling is requested even when the mark did not move.
        if (scrollToChannel && currentChannelPosition >= 0) {
            onListNeedToScrollToPosition(currentChannelPosition)
        }
    }

    /**
     * -1 while the box plays no channel of this list.
     */
    fun getCurrentChannelPosition(): Int {
        return currentChannelPosition
    }

    private fun findChannelPosition(): Int {
        // Without either id, no row is marked and the list is not scanned.
        if (currentStationId == null && currentChannelRef == null) return -1
        // A row matches on station id or channel ref, and the first match wins.
        return data.indexOfFirst {
            (currentStationId != null && it.channelStationId == currentStationId) ||
                    (currentChannelRef != null && it.channelRef == currentChannelRef)
        }
    }

    /**
     * Replaces a program that has ended with the one running now on the same channel.
     */
    private fun refreshEndedProgram(item: DataElement) {
        val channelRef = item.channelRef ?: return
        // add is false while a request for this channel is running, so repeated binds send one
        // request.
        if (!refreshingChannels.add(channelRef)) return

        // The fetch runs on the io scheduler; its result is handled on the main thread, where data
        // and the notify calls are used.
        ottRepository.getChannelNowAndNext(channelRef)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ programsData ->
                refreshingChannels.remove(channelRef)
                val now = System.currentTimeMillis()
                val program = programsData.programsList.firstOrNull { it.getState(now) == EpgState.RUNNING }
                // The row is looked up again because update may have reordered or replaced data
                // meanwhile. If the channel is gone, or nothing is running, the result is dropped.
                val position = data.indexOfFirst { it.channelRef == channelRef }
                if (program != null && position >= 0) {
                    program.channelPos = channelRef
                    data[position] = program
                    notifyItemChanged(position)
                }
            }, {
                refreshingChannels.remove(channelRef)
                Timber.d("getChannelNowAndNext error: $it")
            })
    }

    inner class ProgramItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val ivChannelLogo: ImageView = itemView.findViewById(R.id.ivChannelLogo)
        private val tvProgramTitle: TextView = itemView.findViewById(R.id.tvProgramTitle)
        private val tvProgramTime: TextView = itemView.findViewById(R.id.tvProgramTime)
        private val pbProgramProgress: ProgressBar = itemView.findViewById(R.id.pbProgramProgress)
        private val btnPlay: ImageButton = itemView.findViewById(R.id.btnPlay)
        private val btnInfo: ImageButton = itemView.findViewById(R.id.btnInfo)

        fun bind(item: DataElement, isCurrentChannel: Boolean) {
            // The call letter depends on tuneHdChannels and feeds the logo and both tap callbacks.
            val callLetter = item.getChannelCallLetter(tuneHdChannels, true)

            ivChannelLogo.loadUrl(ImageHelper.getChannelLogo(callLetter, ImageHelper.ImageProfile.HEADER, true))
            tvProgramTitle.text = item.elementTitle
            tvProgramTime.text = "${item.startTimeLocalTimezone} - ${item.endTimeLocalTimezone}"
            pbProgramProgress.progress = item.progress

            // The state is checked against the clock at bind time, so an ended program is noticed
            // when its row is next bound.
            if (item.getState(System.currentTimeMillis()) == EpgState.PAST) {
                refreshEndedProgram(item)
            }

            // Only the row of the channel on the box can pause or resume it.
            if (isCurrentChannel) {
                btnPlay.visible()
                // The selected state draws the button as playing or paused.
                btnPlay.isSelected = isPlaying
                btnPlay.setOnClickListener { onPlayClick() }
            } else {
                btnPlay.gone()
                // Holders are recycled, so a row that loses the mark must drop the listener it was
                // given before.
                btnPlay.setOnClickListener(null)
            }
            itemView.isSelected = isCurrentChannel

            btnInfo.setOnClickListener { onInfoClick(callLetter) }
            itemView.setOnClickListener { onTuneClick(callLetter) }
        }
    }
}
