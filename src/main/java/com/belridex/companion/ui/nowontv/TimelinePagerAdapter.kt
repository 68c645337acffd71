/*
 * Adapts a list of Program entries for a ViewPager, one inflated card per page, each with a cover
 * image and a set of state indicators. Card holders are cached in items by position.
 * instantiateItem reuses a cached holder or inflates and binds a new one, and destroyItem drops
 * it, so changeCurrentPlayingProgram can refresh indicators only on cards still held. swapData
 * replaces the list, restart flag and content type, resolves the playing position, then clears the
 * cache and notifies the pager. Indicator visibility is recomputed from the program's EPG state at
 * the current clock time and from the adapter-wide content type.
 */
package com.belridex.companion.ui.nowontv

import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.viewpager.widget.PagerAdapter
import com.belridex.companion.R
import com.belridex.companion.data.model.EpgState
import com.belridex.companion.data.model.companion.ContentType
import com.belridex.companion.data.model.ott.Program
import com.belridex.companion.util.CardAdapter
import com.belridex.companion.util.ImageHelper
import com.belridex.companion.util.ObjectAtPositionInterface
import com.belridex.companion.util.extension.gone
import com.belridex.companion.util.extension.loadUrl
import com.belridex.companion.util.extension.visible
import timber.log.Timber

/**
 * Both click listeners receive the position captured when the card was bound; screenSize is only
 * forwarded to the cover URL lookup.
 */
class TimelinePagerAdapter(var programList: List<Program> = mutableListOf(), private val baseElevationValue: Float, private val screenSize: Int?, private val playClickListener: ((Int) -> Unit)? = null, private val nowClickListener: ((Int) -> Unit)? = null) :
    PagerAdapter(), CardAdapter, ObjectAtPositionInterface {

    var contentType: ContentType? = null
    /**
     * Holders keyed by adapter position: filled in bind, removed in destroyItem, emptied in
     * swapData.
     */
    var items: SparseArray<CardViewHolder> = SparseArray()
    /**
     * Stays -1 when no program id matches, so no card is treated as playing.
     */
    var currentPlayingPosition = -1
    var hasRestartTv = true

    /**
     * Ignores its screenSize argument and treats the first program as playing; an empty list
     * passes null.
     */
    fun swapData(programList: List<Program>, restartTv: Boolean, contentType: ContentType?, screenSize: Int? = null) {
        swapData(programList, if (programList.isNotEmpty()) programList[0].id else null, restartTv, contentType)
    }

    fun swapData(programList: List<Program>, currentPlayingId: String?, restartTv: Boolean, contentType: ContentType?) {
        this.programList = programList
        hasRestartTv = restartTv
        this.contentType = contentType
        currentPlayingPosition = getProgramPosition(currentPlayingId)
        // Cached holders were bound to the old list's positions, so without clearing,
        // instantiateItem would reuse cards showing old programs.
        items.clear()
        notifyDataSetChanged()
    }

    override fun getCount(): Int {
        return programList.size
    }

    private fun bind(program: Program, item: CardViewHolder, container: ViewGroup, position: Int) {
        item.playCard.setOnClickListener {
            playClickListener?.invoke(position)
        }

        item.nowIndicator.setOnClickListener {
            nowClickListener?.invoke(position)
        }
        // DEFAULT picks its drawable by content type, for example SVOD gives the videoclub
        // background. EMPTY leaves the cover as inflated and only logs. IMAGE and unmatched ids
        // load a URL built from the title and call letter.
        when (program.id) {
            TIMELINE_ITEM_APP_ID -> item.ivCover.setImageResource(R.drawable.bg_default_app)
            TIMELINE_ITEM_DEFAULT_ID -> if (contentType == ContentType.SVOD) {
                item.ivCover.setImageResource(R.drawable.bg_default_videoclub)
            } else if (contentType == ContentType.DVR) {
                item.ivCover.setImageResource(R.drawable.bg_default_recording)
            } else {
                item.ivCover.setImageResource(R.drawable.bg_default)
            }
            TIMELINE_ITEM_EMPTY_ID -> Timber.d("Empty cover")
            TIMELINE_ITEM_IMAGE -> {
                val cover = ImageHelper.getProgramCover(program.title, program.callLetter, screenSize)
                item.ivCover.loadUrl(cover)
            }
            else -> {
                val cover = ImageHelper.getProgramCover(program.title, program.callLetter, screenSize)
                item.ivCover.loadUrl(cover)
            }
        }

        val cardView = item.cardView
        // Derived from the card's current elevation, so it scales with whatever the layout set.
        cardView.maxCardElevation = cardView.cardElevation * CardAdapter.MAX_ELEVATION_FACTOR_DENSITY_DEPENDENT

        // A lone card is enlarged by 10% and raised to eight times the base elevation, e.g. base
        // 2f gives 16f.
        if (programList.size == 1) {
            cardView.scaleX = 1.1f
            cardView.scaleY = 1.1f
            cardView.cardElevation = (baseElevationValue + 7 * baseElevationValue)
        }

        items.put(position, item)
    }

    fun changeCurrentPlayingProgram(currentPlayingProgramId: String?) {
        currentPlayingPosition = getProgramPosition(currentPlayingProgramId)
        // Visits every position, but setIsPlaying skips any position not in the cache.
        for (i in 0 until count) {
            setIsPlaying(i, i == currentPlayingPosition)
        }
    }

    private fun setIsPlaying(position: Int, isPlaying: Boolean) {
        val viewHolder = items[position]
        viewHolder?.let {
            handleIndicatorsVisibility(it, isPlaying, programList[position])
        }
    }

    private fun handleIndicatorsVisibility(item: CardViewHolder, isPlaying: Boolean, program: Program) {
        // Type indicators are hidden first so a reused holder does not keep ones shown by an
        // earlier call.
        item.vodIndicator.gone()
        item.svodIndicator.gone()
        item.appIndicator.gone()

        item.nowIndicator.gone()

        // A past program shows the recording label when it is playing, the play button when
        // restart is allowed, otherwise neither. A running program shows the now label.
        when (program.getState(System.currentTimeMillis())) {
            EpgState.PAST -> {
                if (isPlaying) {
                    item.playCard.gone()
                    item.nowIndicator.gone()
                    item.recordingIndicator.visible()
                } else if (hasRestartTv) {
                    item.playCard.visible()
                    item.nowIndicator.gone()
                    item.recordingIndicator.gone()
                } else {
                    item.playCard.gone()
                    item.nowIndicator.gone()
                    item.recordingIndicator.gone()
                }
            }
            EpgState.RUNNING -> {
                item.playCard.gone()
                item.recordingIndicator.gone()
                item.nowIndicator.visible()
            }
            else -> {
                item.playCard.gone()
                item.recordingIndicator?.let { it.gone() }
                item.nowIndicator.gone()
            }
        }

        // Case-insensitive title match; a null title yields null, which is not true, so the label
        // is hidden.
        if (program.title?.contains("(Direto)", ignoreCase = true) == true) {
            item.liveIndicator.visible()
        } else {
            item.liveIndicator.gone()
        }

        // Applied after the EPG state, so it can override it: NONE shows the now label even for a
        // past program, and DVR shows the recording label whatever the state.
        when (contentType) {
            ContentType.VOD -> {
                item.vodIndicator.visible()
            }
            ContentType.APP -> {
                item.appIndicator.visible()
            }
            ContentType.NONE -> {
                item.nowIndicator.visible()
            }
            ContentType.SVOD -> {
                item.svodIndicator.visible()
            }
            ContentType.DVR -> {
                item.recordingIndicator.visible()
            }
            else -> {
            }
        }
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val view: CardViewHolder
        var item = items[position]

        if (item == null) {
            // Inflated with no parent; the view is attached to the container below.
            view = CardViewHolder(LayoutInflater.from(container.context).inflate(R.layout.timeline_program_item, null) as CardView)

            bind(programList[position], view, container, position)

            item = view
        }

        // Runs on every instantiate, cached or not, so indicators reflect the current time and
        // playing position.
        handleIndicatorsVisibility(item, position == currentPlayingPosition, programList[position])

        container.addView(item.cardView)
        return item.cardView
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as CardView)
        items.remove(position)
    }

    /**
     * instantiateItem returns the CardView itself as the page key, so identity comparison
     * suffices.
     */
    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view === `object`
    }

    /**
     * Null when the page at that position is not currently cached.
     */
    override fun getObjectAtPosition(position: Int): Any? {
        return items[position]?.cardView
    }

    override fun getBaseElevation(): Float {
        return baseElevationValue
    }

    override fun getCardViewAt(position: Int): CardView? {
        return items[position]?.cardView
    }

    fun getProgramForPosition(currentPosition: Int): Program {
        return programList[currentPosition]
    }

    /**
     * Returns the first exact, case-sensitive match, or -1 when none matches.
     */
    fun getProgramPosition(programId: String?): Int {
        for ((i, program) in programList.withIndex()) {
            if (program.id.equals(programId, ignoreCase = false)) {
                return i
            }
        }
        return -1
    }

    /**
     * Looks up every child view once when the holder is built.
     */
    class CardViewHolder constructor(var cardView: CardView) {
        var ivCover: ImageView = cardView.findViewById(R.id.ivCover)
        var playCard: ImageView = cardView.findViewById(R.id.ivPlay)
        var liveIndicator: TextView = cardView.findViewById(R.id.tvLiveIndicator)
        var nowIndicator: TextView = cardView.findViewById(R.id.tvNowIndicator)
        var recordingIndicator: TextView = cardView.findViewById(R.id.tvRecordIndicator)
        var appIndicator: TextView = cardView.findViewById(R.id.tvAppIndicator)
        var vodIndicator: TextView = cardView.findViewById(R.id.tvVodIndicator)
        var svodIndicator: TextView = cardView.findViewById(R.id.tvSvodIndicator)
    }

    /**
     * Sentinel program ids that bind checks to choose a cover source.
     */
    companion object {
        const val TIMELINE_ITEM_APP_ID = "APP"
        const val TIMELINE_ITEM_DEFAULT_ID = "DEFAULT"
        const val TIMELINE_ITEM_EMPTY_ID = "EMPTY"
        const val TIMELINE_ITEM_IMAGE = "IMAGE"
    }
}
