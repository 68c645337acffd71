/*
 * Shows what the set-top box is playing and lets the user control it from the phone.
 * RemoteViewModel pushes box state (CompanionInfo), program, VOD, channel and timeline data
 * through LiveData. initObservations turns that data into a UI mode, text, seek bar position and
 * timeline carousel cards, and user actions go back to the view model as remote keys or seek and
 * tune requests. After each seek request, incoming box states are ignored for up to five seconds
 * so the bar is not moved by states sent before the seek. Views are bound in onCreateView and the
 * view model and observers only in onActivityCreated, while onResume clears the cached info and
 * forces a full refresh.
 */
package com.belridex.companion.ui.nowontv

import android.os.Build
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.Interpolator
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView

import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatSeekBar
import androidx.appcompat.widget.Toolbar
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.Group
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.lifecycle.Observer
import androidx.viewpager.widget.ViewPager

import com.belridex.companion.CompanionApp
import com.belridex.companion.R
import com.belridex.companion.data.model.EpgState
import com.belridex.companion.data.model.Resource
import com.belridex.companion.data.model.Status
import com.belridex.companion.data.model.companion.AssetType
import com.belridex.companion.data.model.companion.CompanionInfo
import com.belridex.companion.data.model.companion.ContentType
import com.belridex.companion.data.model.companion.RemoteKey
import com.belridex.companion.data.model.ott.Channel
import com.belridex.companion.data.model.ott.Program
import com.belridex.companion.data.model.ott.ProgramsData
import com.belridex.companion.data.model.ott.VodSearchResults
import com.belridex.companion.ui.base.BaseFragment
import com.belridex.companion.ui.common.customviews.seekbarhint.SeekBarHint
import com.belridex.companion.ui.common.viewmodel.RemoteViewModel
import com.belridex.companion.util.DateHelper
import com.belridex.companion.util.DateHelper.Companion.convertMsToHMS
import com.belridex.companion.util.DateHelper.Companion.convertMsToTimeString
import com.belridex.companion.util.DateHelper.Companion.formatTimeString
import com.belridex.companion.util.DateHelper.Companion.getFullDay
import com.belridex.companion.util.ImageHelper
import com.belridex.companion.util.MetricsUtil
import com.belridex.companion.util.ObjectAtPositionInterface
import com.belridex.companion.util.ShadowTransformer
import com.belridex.companion.util.StringUtils
import com.belridex.companion.util.extension.loadUrl
import com.belridex.companion.util.extension.setTextViewMore
import com.belridex.companion.util.extension.gone
import com.belridex.companion.util.extension.inVisible
import com.belridex.companion.util.extension.visible
import com.facebook.shimmer.ShimmerFrameLayout
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.tabs.TabLayout

import java.net.URLEncoder
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Timer
import java.util.TimerTask

import kotlin.concurrent.schedule

import me.grantland.widget.AutofitTextView

import timber.log.Timber

class NowOnTvFragment : BaseFragment(), View.OnClickListener, View.OnLongClickListener {

    /**
     * Scales a carousel page index to timelinePositionPgb units: with five programs the max is
     * 4000, and halfway from page 2 to page 3 gives (0.5 + 2) * 1000 = 2500.
     */
    val PROGRESS_MULTIPLIER: Int = 1000
    /**
     * Number of tabs SectionsPagerAdapter reports. 3 shows related, cast and more episodes, and 2
     * drops the last tab. It only changes through updateViewPager.
     */
    private var nTabItems: Int = 3

    private lateinit var viewModel: RemoteViewModel
    /**
     * Formats the seek bar hint as a wall-clock time while dragging through live content.
     */
    private val seekBarHintSdf = SimpleDateFormat("HH:mm")
    private lateinit var tvTitle: AutofitTextView
    private lateinit var tvDescription: TextView
    private lateinit var tvTimeInformation: TextView
    private lateinit var tvTimeInfoLeft: TextView
    private lateinit var tvTimeInfoRight: TextView
    private lateinit var tvContentIndicator: TextView
    /**
     * These three format strings are filled in onViewCreated only when an activity is attached,
     * and reading them earlier throws because they are lateinit. This one takes remaining time and
     * total duration, timeInfoLiveString takes day, start, end and duration, and
     * timeInfoVodGaString takes remaining time only.
     */
    private lateinit var timeInfoLiveString: String
    private lateinit var timeInfoLiveStringRunning: String
    private lateinit var timeInfoVodGaString: String
    private lateinit var shimmerContainer: ShimmerFrameLayout
    private lateinit var videoUiViewGroup: Group
    private lateinit var playbackViewGroup: Group
    private lateinit var timelineViewGroup: Group
    private lateinit var timelineViewPager: ViewPager
    private lateinit var timelinePositionPgb: AppCompatSeekBar
    private lateinit var cardCoverHolder: CardView
    private lateinit var ivCover: ImageView
    private lateinit var btnFullInfo: FloatingActionButton
    private lateinit var btnInfo: FloatingActionButton
    private lateinit var btnBookmark: FloatingActionButton
    private lateinit var btnSkipBack: AppCompatButton
    private lateinit var btnSkipFwd: AppCompatButton
    private lateinit var btnPlayPause: FloatingActionButton
    /**
     * True while a skip button long press is repeating rewind or fast-forward. While it is set,
     * the next click or cancelled touch stops the repeat and sends KEY_PLAY instead of the normal
     * key.
     */
    private var longClick = false
    /**
     * Daemon timer that repeats the held key; it is replaced on every long press and cancelled
     * when the press ends.
     */
    private var longClickTimer: Timer? = null

    /**
     * Ends a held skip when the press is cancelled or released away from the button, since no
     * click arrives then.
     */
    private val skipButtonTouchListener = View.OnTouchListener { v, event ->
        if (longClick && (event.actionMasked == MotionEvent.ACTION_CANCEL ||
                (event.actionMasked == MotionEvent.ACTION_UP && !v.isPressed))) {
            longClickTimer?.cancel()
            longClick = false
            viewModel.sendRemoteKey(RemoteKey.KEY_PLAY)
        }
        // Returning false leaves the event to the button, so its pressed state and click and
        // long-click detection keep working.
        false
    }
    private lateinit var scrollViewContainer: NestedScrollView

    /**
     * True while the user drags the seek bar or while seekToLiveEdge waits for its tune callback;
     * the state observer does not move the seek bar while it is set.
     */
    private var isTrackingProgress = false
    /**
     * Text the SeekBarHint popup shows; onProgressChanged writes it and onHintTextChanged returns
     * it.
     */
    private var seekBarHintText = ""
    @Volatile
    private var isWaitingForSeekOperation = false
    private var waitForSeekOperationTask: TimerTask? = null
    private var waitForSeekOperationTimer: Timer? = null
    private lateinit var seekBar: SeekBarHint
    private var contentType: ContentType? = null
    /**
     * When true, the play/pause button starts playback of the selected timeline program instead of
     * sending KEY_PLAY_PAUSE, and skip clicks are ignored. It is set when the selected carousel
     * program is not the one the box is playing.
     */
    private var usePlayBtnAsSeek = false
    private var currentCompanionInfo: CompanionInfo? = null
    /**
     * Last position in ms reported by the box for the program it plays; updateProgramInfo puts it
     * back on the seek bar when the carousel returns to that card.
     */
    private var timeOfCurrentlyBeingPlayed: Int = 0
    /**
     * Carousel index of the card whose position timeOfCurrentlyBeingPlayed holds.
     */
    private var indexOfCurrentlyBeingPlayed: Int = 0
    /**
     * Set by seekToLiveEdge so the next updateProgramInfo keeps the live-edge progress instead of
     * restoring the last reported position.
     */
    private var isSeekingToLive: Boolean = false
    /**
     * True when the carousel shows the program the box plays. A swipe to another program clears
     * it; onResume, a channel change and the play or seek actions set it again.
     */
    private var liveMode = true
    private var currentCarrouselIndex = 0
    private var currentProgram: Program? = null
    /**
     * Whether the current channel supports restarting, taken from channel.isLiveAnyTime; it stays
     * true until the selectedChannel observer reports otherwise.
     */
    private var hasRestartTv = true
    /**
     * EPG state of the program last passed to updateProgramInfo, read by
     * setPlaybackControlsEnabled.
     */
    private var programState = EpgState.RUNNING
    private lateinit var timelineAdapter: TimelinePagerAdapter
    private val mInterpolator: Interpolator = AccelerateDecelerateInterpolator()
    /**
     * Set when the program lookup returns nothing, so the selectedChannelbyRef observer builds one
     * placeholder card and then clears it.
     */
    private var programUnknown = false
    /**
     * Makes the next box state apply even when the box is not awake, and makes the live-mode pass
     * refill the text fields; that pass clears it.
     */
    private var forceRefresh = true
    /**
     * Layout currently shown; setUiMode compares against it so it does not rebuild the same
     * layout.
     */
    private var currentViewMode = ViewMode.VIDEO
    /**
     * Milliseconds during which box states are ignored after a seek request.
     */
    val WAIT_FOR_SEEK_TIMEOUT = 5000L

    private lateinit var sectionsPagerAdapter: SectionsPagerAdapter
    private lateinit var viewPager: ViewPager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registers the fragment for onCreateOptionsMenu, which adds the channel icon item and the
        // favorites item.
        setHasOptionsMenu(true)
        setHasOptionsMenu(true)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val rootView = inflater.inflate(R.layout.fragment_now_on_tv, container, false)
        tvTitle = rootView.findViewById(R.id.tvTitle)
        tvDescription = rootView.findViewById(R.id.tvDescription)
        tvTimeInformation = rootView.findViewById(R.id.tvTimeInformation)
        tvTimeInfoLeft = rootView.findViewById(R.id.tvTimeInfoLeft)
        tvTimeInfoRight = rootView.findViewById(R.id.tvInfoRight)
        tvContentIndicator = rootView.findViewById(R.id.tvContentIndicator)

        playbackViewGroup = rootView.findViewById(R.id.playbackGroup)
        ivCover = rootView.findViewById(R.id.ivCover)
        cardCoverHolder = rootView.findViewById(R.id.cardCover)
        seekBar = rootView.findViewById(R.id.skbPosition)
        timelineViewPager = rootView.findViewById(R.id.vpTimeline)
        videoUiViewGroup = rootView.findViewById(R.id.groupVideoContentUi)
        timelineViewGroup = rootView.findViewById(R.id.timelineGroup)
        timelinePositionPgb = rootView.findViewById(R.id.pgbTimelinePosition)
        // The bar only mirrors the carousel scroll position, so touch input on it is disabled.
        timelinePositionPgb.isEnabled = false
        // Creates timelineAdapter, so it must run before the swapData call below.
        initTimelineView()

        // Placeholder card until box data arrives; contentType is still null at this point.
        timelineAdapter.swapData(listOf(Program("EMPTY")), hasRestartTv, contentType)
        // Shows the timeline with the progress thumb hidden until a full channel timeline is
        // loaded.
        setTimelineStatus(true, false)


        btnPlayPause = rootView.findViewById(R.id.btnPlayPause)
        btnPlayPause.setOnClickListener(this)

        btnBookmark = rootView.findViewById(R.id.btnBookmark)
        btnBookmark.setOnClickListener {
            firebaseLogEvent("NowOnTv_btnFavorites")
            viewModel.bookmarkButtonClicked()
        }

        btnFullInfo = rootView.findViewById(R.id.btnFullInfo)
        btnFullInfo.setOnClickListener {
            // A plain click needs only box info, while the long press below also needs a current
            // program.
            if (currentCompanionInfo != null) {
                viewModel.openInfo(RemoteViewModel.ClickType.CLICK, RemoteViewModel.InfoType.WHATSONTV)
                fragmentNavigation.navigateToRemote(0)
            }
        }

        btnFullInfo.setOnLongClickListener {
            if (currentCompanionInfo != null && currentProgram != null) {
                viewModel.openInfo(RemoteViewModel.ClickType.LONGCLICK, RemoteViewModel.InfoType.WHATSONTV)
                fragmentNavigation.navigateToRemote(0)
            }

            // Returning true consumes the long press, so releasing the button does not also fire
            // the click listener.
            true
        }
        btnInfo = rootView.findViewById(R.id.btnInfo)
        btnInfo.setOnClickListener {
            firebaseLogEvent("NowOnTv_btnInfo")
            if (currentCompanionInfo != null && currentProgram != null) {
                // The info request is keyed by station id and program start date.
                viewModel.openInfo(currentCompanionInfo?.stationId, currentProgram?.startDate)
            }
        }


        tvTimeInfoLeft.setOnClickListener {
            // Tapping the left time label restarts the selected program from its beginning.
            startPastTimelineItemPlayBack()
        }

        tvTimeInfoRight.setOnClickListener {
            firebaseLogEvent("NowOnTv_Button_EndTime")
            seekToLiveEdge()
        }

        btnSkipBack = rootView.findViewById(R.id.btnSkipBack)
        btnSkipFwd = rootView.findViewById(R.id.btnSkipFwd)

        // Both skip buttons share this fragment as click and long-click listener and onClick tells
        // them apart by view id; the touch listener ends a held press released away from the
        // button.
        btnSkipBack.setOnClickListener(this)
        btnSkipFwd.setOnClickListener(this)

        btnSkipBack.setOnLongClickListener(this)
        btnSkipFwd.setOnLongClickListener(this)
        btnSkipBack.setOnTouchListener(skipButtonTouchListener)
        btnSkipFwd.setOnTouchListener(skipButtonTouchListener)

        scrollViewContainer = rootView.findViewById(R.id.containerScrollView)

        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Uses childFragmentManager so the tab fragments belong to this fragment and not to the
        // activity.
        sectionsPagerAdapter = SectionsPagerAdapter(childFragmentManager)

        viewPager = view.findViewById(R.id.viewPagerContainer)
        // The page listener only logs which tab was opened.
        viewPager.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {}

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

            override fun onPageSelected(position: Int) {

                when (position) {
                    0 ->  firebaseLogEvent("NowOnTv_Button_Related")
                    1 ->  firebaseLogEvent("NowOnTv_Button_Cast")
                    2 -> firebaseLogEvent("NowOnTv_Button_MoreEpisodes")
                }

            }
        })
        val tabs: TabLayout = view.findViewById(R.id.tabsRemote)
        // Keeps one tab on each side of the visible one alive.
        viewPager.offscreenPageLimit = 1
        viewPager.adapter = sectionsPagerAdapter
        tabs.setupWithViewPager(viewPager)

        activity?.let {
            timeInfoLiveStringRunning = it.getString(R.string.remote_time_left_short_live_running)
            timeInfoLiveString = it.getString(R.string.now_on_tv_time_past)
            timeInfoVodGaString = it.getString(R.string.remote_time_left_short_vod_ga)
        }



        seekBar.setOnProgressChangeListener(object : SeekBarHint.OnSeekBarHintProgressChangeListener {

            override fun onHintTextChanged(seekBarHint: SeekBarHint?, progress: Int): String {
                // Shows whatever onProgressChanged last stored, so the hint follows the clamped
                // position.
                return seekBarHintText
            }

        })

        seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            // These fields carry state from drag start to drag end: the content and asset type,
            // the program bounds and the time the drag began.
            var progEndTime = 0L
            var desiredPosition = 0
            var startingPosition = 0
            var contentType = ContentType.NONE
            var assetType = AssetType.NONE
            var tracked = false
            var currentTime = 0L
            var progStartDate: Date? = null

            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                if (fromUser) {
                    // Marks that the user moved the bar, which onStopTrackingTouch requires before
                    // it seeks.
                    tracked = true
                    desiredPosition = progress
                    // Never let the position go past the live edge
                    progStartDate?.let {
                        // Clamps only while the program is still running; progStartDate is null
                        // for non-live content, so VOD and GA VOD are never clamped. Example:
                        // start 20:00, end 21:00, drag began at 20:30, and a drag to 40 minutes
                        // (2,400,000 ms) passes 20:30, so desiredPosition becomes 1,800,000 and
                        // the bar snaps back to it.
                        if (progEndTime > currentTime) {
                            if (it.time + progress > currentTime) {
                                desiredPosition = (currentTime - it.time).toInt()
                                seekBar?.progress = desiredPosition
                            }
                        }

                    }

                    // Live content with a live asset gets a wall-clock hint (start 20:00 plus 15
                    // minutes shows "20:15"), and everything else gets the elapsed time from
                    // convertMsToTimeString.
                    if (contentType == ContentType.LIVE && assetType == AssetType.LIVE) {

                        progStartDate?.let {
                            seekBarHintText = seekBarHintSdf.format(Date(it.time + desiredPosition))
                        }

                    } else {
                        seekBarHintText = DateHelper.convertMsToTimeString(desiredPosition.toLong(), false)
                    }

                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
                Timber.d("start tracking")
                isTrackingProgress = true
                // Kept so onStopTrackingTouch can skip a drag that ends where it began.
                startingPosition = seekBar.progress

                contentType = currentCompanionInfo?.contentType ?: ContentType.NONE
                assetType = currentCompanionInfo?.assetType ?: AssetType.NONE

                // For live or GA live content, the bounds come from the box's content start and
                // fall back to the program start; progEndTime is 0 when the program has no end
                // date, which turns the clamp off.
                if (contentType == ContentType.LIVE || (contentType == ContentType.GA && assetType == AssetType.LIVE)) {

                    currentProgram?.let {
                        progStartDate = currentCompanionInfo?.contentStartTimeUtc
                        progEndTime = it.endDate?.time ?: 0L
                        if (progStartDate == null) {
                            progStartDate = currentProgram?.startDate
                        }

                    }

                } else {
                    progStartDate = null
                    progEndTime = 0

                }

                // Captured once when the drag starts, so the live-edge clamp uses the time the
                // drag began and not the current time.
                currentTime = System.currentTimeMillis()
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
                Timber.d("stop tracking")
                isTrackingProgress = false
                firebaseLogEvent("NowOnTv_btnSlider")
                Timber.d("startingPosition: $startingPosition desiredPosition: $desiredPosition")
                // A seek is sent only for a user drag that changed the position, and the seek wait
                // starts before the request so states sent before the seek cannot pull the bar
                // back.
                if (tracked) {
                    if (startingPosition != desiredPosition) {
                        scheduleWaitForSeekOperation()

                        // The type is read again because the box may have changed content during
                        // the drag.
                        contentType = currentCompanionInfo?.contentType ?: ContentType.NONE
                        assetType = currentCompanionInfo?.assetType ?: AssetType.NONE

                        if (contentType == ContentType.LIVE || (contentType == ContentType.GA && assetType == AssetType.LIVE)) {

                            currentProgram?.let {
                                var startDateUTC = currentCompanionInfo?.startDateUTC
                                var contentStartTimeUtc = currentCompanionInfo?.contentStartTimeUtc
                                // When the box gives no UTC start, both the start string and the
                                // start date come from the selected program.
                                if (startDateUTC.isNullOrEmpty()) {
                                    startDateUTC = currentProgram?.startDateUTC
                                    contentStartTimeUtc = currentProgram?.startDate
                                }

                                if (contentType == ContentType.LIVE) {
                                    // Positions go to the view model in whole seconds, so 95,500
                                    // ms becomes 95.
                                    viewModel.seekToLive(currentCompanionInfo?.channelRef ?: "", startDateUTC
                                            ?: "",
                                            desiredPosition / 1000,
                                            { }
                                    )
                                    if (contentStartTimeUtc != null) {
                                        // Remaining time is program end minus (content start +
                                        // position): start 20:00, end 21:00 and position 10
                                        // minutes leave 50 minutes.
                                        val progressMax = progEndTime - (contentStartTimeUtc.time + desiredPosition)
                                        tvTimeInformation.text = String.format(timeInfoLiveStringRunning, formatTimeString(convertMsToHMS(progressMax)), formatTimeString(it.getDurationHMS()))
                                    }
                                } else {
                                    // GA live seeks by the program's call letter and UTC start,
                                    // and its remaining time is duration minus position.
                                    viewModel.seekToGa(it.callLetter ?: "",
                                            startDateUTC ?: ""
                                            , desiredPosition / 1000,
                                            { }
                                    )
                                    val progressMax = it.getDuration() - desiredPosition
                                    tvTimeInformation.text = String.format(timeInfoLiveStringRunning, formatTimeString(convertMsToHMS(progressMax)), formatTimeString(it.getDurationHMS()))
                                }

                            }

                        } else if (contentType == ContentType.VOD) {

                            // Builds the tune string from resumeUrl: take the part after the first
                            // "=", cut it at the last "t", then add "t" and the new seconds. For
                            // "a=XYZt30" and 90,000 ms the result is "tune:XYZt90".
                            viewModel.seekToVod("tune:" + currentCompanionInfo?.state?.resumeUrl?.substringAfter("=")
                                    ?.substringBeforeLast("t") + "t" + (desiredPosition / 1000),
                                    { })
                            updateTimesVodGA(desiredPosition)

                        } else if (contentType == ContentType.GA && assetType == AssetType.VOD) {
                            // GA VOD replaces "%26amp;" with "&", cuts at the last "t", adds "t"
                            // and the new seconds, then URL-encodes the whole string as UTF-8
                            // before sending it.
                            val encoded = URLEncoder.encode(currentCompanionInfo?.
                            state?.resumeUrl?.replace("%26amp;", "&")?.substringBeforeLast("t") + "t" + (desiredPosition / 1000), "UTF-8")
                            viewModel.seekToVod(encoded, { })
                            updateTimesVodGA(desiredPosition)


                        } else {
                            // No seek was sent for this type, so the wait is cancelled and box
                            // states apply again at once.
                            unScheduleWaitForSeekOperation()
                            Timber.d("Invalid content type $contentType")
                        }

                    }
                }

            }
        })

        shimmerContainer = view.findViewById(R.id.shimmer_view_container)

    }

    /**
     * Remaining time is contentDuration minus position and goes to both the info text and the
     * right label: a 3,600,000 ms asset at 600,000 ms shows 50 minutes left.
     */
    private fun updateTimesVodGA(desiredPosition: Int) {
        currentCompanionInfo?.let {
            val maxtProgress = it.contentDuration - desiredPosition
            tvTimeInformation.text = String.format(timeInfoVodGaString, formatTimeString(convertMsToHMS(maxtProgress)))
            tvTimeInfoRight.text = convertMsToTimeString(maxtProgress, true)
        }

    }

    override fun onPause() {
        // Stops the shimmer animation while paused; onResume restarts it if the placeholder is
        // still visible.
        if (shimmerContainer.visibility == View.VISIBLE) {
            shimmerContainer.stopShimmer()
        }
        super.onPause()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // The view model exists only from here on, so observers and view-model calls must not run
        // earlier.
        viewModel = viewModelProvider.get(this@NowOnTvFragment, RemoteViewModel::class.java)
        // The shimmer stays until setUiMode handles the first box state and clears the flag.
        if (viewModel.showNowOnTVShimmer.value == true) {
            scrollViewContainer.inVisible()
            shimmerContainer.visible()
            shimmerContainer.startShimmer()
        } else {
            scrollViewContainer.visible()
            shimmerContainer.gone()
        }

        // Clears the cached timeline key and content id, so the next program and state responses
        // count as changes and refill the screen.
        viewModel.setCurrentTimelineData(Pair(null, null))
        viewModel.setCurrentContentId(null)

        viewModel.forceRefresh()

        // Resource 0 clears any cover left from an earlier view.
        ivCover.setImageResource(0)

        initObservations()
    }

    /**
     * Clears the flag before cancelling, and calling it with nothing scheduled does nothing.
     */
    private fun unScheduleWaitForSeekOperation() {
        Timber.d("unScheduleWaitForSeek :: IN")
        isWaitingForSeekOperation = false
        waitForSeekOperationTask?.cancel()
        waitForSeekOperationTimer?.cancel()
    }

    /**
     * Cancels any earlier wait first, so only one timeout runs and each call restarts the
     * five-second window.
     */
    private fun scheduleWaitForSeekOperation() {
        unScheduleWaitForSeekOperation()

        isWaitingForSeekOperation = true

        // A new daemon timer is made each time because a cancelled java.util.Timer cannot take new
        // tasks.
        val timer = Timer("waitForSeek", true)
        waitForSeekOperationTimer = timer
        // When the task fires it clears the flag and cancels its own timer thread.
        val timerTask = timer.schedule(WAIT_FOR_SEEK_TIMEOUT) {
            isWaitingForSeekOperation = false
            timer.cancel()
        }
        waitForSeekOperationTask = timerTask
    }

    private fun initTimelineView() {
        setupTimelineView()
        timelineViewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                // The interpolated offset plus the page index gives the bar position, so the thumb
                // eases between cards as the user swipes.
                val mCurrentValue = mInterpolator.getInterpolation(positionOffset)
                timelinePositionPgb.progress = ((mCurrentValue + position) * PROGRESS_MULTIPLIER).toInt()
            }

            override fun onPageSelected(position: Int) {
                // Selecting a card records its index, logs past or future, decides whether the
                // card is the program the box plays, and then redraws the program info.
                val program = timelineAdapter.getProgramForPosition(position)

                currentCarrouselIndex = position

                if (position != 7) {
                    // Every program shown at a page other than 7 must have an end date, or this !!
                    // throws.
                    if (program.endDate?.before(Date())!!) {
                        firebaseLogEvent("NowOnTv_Swipe_Past")
                        Timber.d("SWIPE: PAST")
                    } else {
                        firebaseLogEvent("NowOnTv_Swipe_Future")
                        Timber.d("SWIPE: FUTURE")
                    }
                }

                // Live mode holds only when the card's EPG id equals the content id the box
                // reports.
                liveMode = program.getEpgId(false, false) == currentCompanionInfo?.contentId

                updateProgramInfo(program, true)
            }

            override fun onPageScrollStateChanged(state: Int) {

            }
        })
    }

    /**
     * Each call builds a new adapter and attaches it with the shadow transformer, so callers must
     * swapData after this call and not before it.
     */
    private fun setupTimelineView() {
        timelineAdapter = getTimelinePagerAdapter()
        val mCardShadowTransformer = ShadowTransformer(timelineViewPager, timelineAdapter)
        mCardShadowTransformer.enableScaling(true)
        timelineViewPager.setPageTransformer(false, mCardShadowTransformer)
        timelineViewPager.offscreenPageLimit = 1
        timelineViewPager.adapter = timelineAdapter
    }

    private fun getTimelinePagerAdapter(): TimelinePagerAdapter {
        // Card elevation is 2 dp in pixels, and both card callbacks ignore their Int argument.
        return TimelinePagerAdapter(baseElevationValue = MetricsUtil.convertDpToPixel(2f, CompanionApp.getAppContext()),
                screenSize = deviceWidth,
                nowClickListener = { v: Int -> startPastTimelineItemPlayBack() },
                playClickListener = { v: Int -> clickListenerPlayCard() })
    }

    /**
     * A card for the running program jumps to the live edge, and any other card restarts its
     * program.
     */
    private fun clickListenerPlayCard() {
        firebaseLogEvent("NowOnTv_btnShortcutPlay")
        if (currentProgram?.getState(System.currentTimeMillis()) == EpgState.RUNNING) {
            seekToLiveEdge()
        } else {
            startPastTimelineItemPlayBack()
        }
    }

    /**
     * Restarts the selected program from position 0 through seekToGa, using its channel call
     * letter for the current HD switch state and its UTC start. It then marks the program as
     * playing in the carousel, sets live mode and redraws the info.
     */
    private fun startPastTimelineItemPlayBack() {
        currentProgram?.let { program ->
            scheduleWaitForSeekOperation()
            // Toggled before the box answers; the next box state sets it from isPlaying.
            btnPlayPause.isSelected = !btnPlayPause.isSelected
            viewModel.seekToGa(program.getChannelCallLetter(CompanionApp.getTuneHdSwitchState(), false),
                    program.startDateUTC,
                    0,
                    { })
            timelineAdapter.changeCurrentPlayingProgram(currentProgram?.id)
            liveMode = true
            updateProgramInfo(program, true)
            usePlayBtnAsSeek = false
        }
    }

    /**
     * Only LIVE content is tuned here, but the seek wait starts for every type.
     */
    private fun seekToLiveEdge() {
        scheduleWaitForSeekOperation()

        val contentType = currentCompanionInfo?.contentType ?: ContentType.NONE

        if (contentType == ContentType.LIVE) {
            currentProgram?.let {
                // isTrackingProgress stays true until the tune callback, so box states cannot move
                // the bar meanwhile. Example: start 20:00 and now 20:25 puts the bar at 1,500,000
                // ms. The program must have a local start date or this throws.
                isTrackingProgress = true
                isSeekingToLive = true

                val currentTime = System.currentTimeMillis()
                val startTime = it.startDateLocalTimezone?.time?.time ?: throw NullPointerException()
                seekBar.progress = (currentTime - startTime).toInt()

                viewModel.tuneChannelByCallLetter(it.getChannelCallLetter(false, false)) {
                    isTrackingProgress = false
                }
                timelineAdapter.changeCurrentPlayingProgram(it.id)
                liveMode = true
                updateProgramInfo(it, true)
            }
        }

    }

    /**
     * Sets the tab count and notifies the adapter so it reads getCount again; it is called with 3
     * after a content change and with 2 when the VOD presentation key changes.
     */
    fun updateViewPager(nItems: Int) {
        nTabItems = nItems
        sectionsPagerAdapter.notifyDataSetChanged()
        viewPager.adapter?.notifyDataSetChanged()
    }

    /**
     * Three cases: a release that ends a repeating long press stops the repeat and sends KEY_PLAY;
     * a normal click sends the button's key; and when usePlayBtnAsSeek is set, only play/pause
     * reacts, starting the selected program.
     */
    override fun onClick(v: View?) {
        var key: RemoteKey? = null
        if (!longClick) {
            if (!usePlayBtnAsSeek) {
                when (v?.id) {
                    pt.belmeria.iad.meoremote.R.id.btnSkipBack -> {
                        firebaseLogEvent("NowOnTv_btnRewind")
                        key = RemoteKey.KEY_SKIP_BACK
                    }
                    pt.belmeria.iad.meoremote.R.id.btnSkipFwd -> {
                        firebaseLogEvent("NowOnTv_btnForward")
                        key = RemoteKey.KEY_SKIP_FWD
                    }
                    pt.belmeria.iad.meoremote.R.id.btnPlayPause -> {
                        firebaseLogEvent("NowOnTv_btnPlay")
                        // The selected state is flipped before the box confirms, and the next box
                        // state corrects it from isPlaying.
                        btnPlayPause.isSelected = !btnPlayPause.isSelected
                        key = RemoteKey.KEY_PLAY_PAUSE
                    }
                }

                if (key != null) {
                    viewModel.sendRemoteKey(key)
                }
            } else {
                when (v?.id) {
                    pt.belmeria.iad.meoremote.R.id.btnPlayPause -> {
                        firebaseLogEvent("NowOnTv_btnPlay")
                        if (currentProgram?.getState(System.currentTimeMillis()) == EpgState.RUNNING) {
                            seekToLiveEdge()
                        } else {
                            startPastTimelineItemPlayBack()
                        }
                    }
                }
            }
        } else {
            longClickTimer?.cancel()
            longClick = false

            viewModel.sendRemoteKey(RemoteKey.KEY_PLAY)
        }


    }

    /**
     * Only the skip buttons start a repeat. Returning false leaves the long press unconsumed, so a
     * release on the button still reaches onClick and ends the repeat there, while a release
     * elsewhere is handled by skipButtonTouchListener.
     */
    override fun onLongClick(v: View?): Boolean {

        var key: RemoteKey? = null
        when (v?.id) {
            pt.belmeria.iad.meoremote.R.id.btnSkipBack -> {
                firebaseLogEvent("NowOnTv_btnRewindLong")
                key = RemoteKey.KEY_RWD
            }
            pt.belmeria.iad.meoremote.R.id.btnSkipFwd -> {
                firebaseLogEvent("NowOnTv_btnForwardLong")
                key = RemoteKey.KEY_FFWD
            }
        }

        if (key != null) {

            // Any running repeat is cancelled first so two repeats never overlap.
            longClickTimer?.cancel()
            longClickTimer = Timer("schedule", true)

            if (key == RemoteKey.KEY_RWD || key == RemoteKey.KEY_FFWD) {
                // Keep sending the key while the button is held
                val repeatedKey: RemoteKey = key
                // The first key is sent at once and then every 500 ms, so a 2-second hold sends
                // about five keys (at 0, 500, 1000, 1500 and 2000 ms).
                longClickTimer?.scheduleAtFixedRate(object : TimerTask() {
                    override fun run() {
                        viewModel.sendRemoteKey(repeatedKey)
                    }
                },
                        0,
                        500)
            }
            longClick = true
        }

        return false
    }

    /**
     * All observers are tied to viewLifecycleOwner, so they stop when the view is destroyed and
     * are registered again on the next onActivityCreated.
     */
    private fun initObservations() {

        viewModel.stbActionInfoState.observe(viewLifecycleOwner, Observer<Resource<CompanionInfo>> {
            it?.let {
                when (it.status) {
                    Status.SUCCESS -> {
                        Timber.d("ActionInfoState: $it")

                        // States that arrive during a seek wait are dropped, not queued.
                        if (!isWaitingForSeekOperation) {
                            it.data?.let { companionInfo ->
                                if (companionInfo.activity?.isAwake == true || forceRefresh) {
                                    // A case-sensitive channel change brings the carousel back to
                                    // what the box plays.
                                    if (!companionInfo.channelRef.equals(currentCompanionInfo?.channelRef, false)) {
                                        liveMode = true
                                    }
                                    // Update UI Mode
                                    contentType = companionInfo.contentType
                                    // A new content type rebuilds the layout and forces the text
                                    // to refill. The comparison uses the previous info, because it
                                    // is stored only on the next line.
                                    contentType?.let { contentType ->
                                        if (contentType != currentCompanionInfo?.contentType) {
                                            setUiMode(contentType)
                                            forceRefresh = true
                                        }
                                        currentCompanionInfo = companionInfo
                                        // Passes the resume URL part from after the first "=" up
                                        // to the last "t", or an empty string when there is none.
                                        viewModel.setVodResumeUrl(companionInfo.state?.resumeUrl?.substringAfter("=")?.substringBeforeLast("t") ?: "")

                                        // App, radio and every type other than LIVE, GA and VOD
                                        // stop after the layout switch, so everything below
                                        // handles only those three.
                                        if (isApp(contentType)) {
                                            setUiMode(contentType)
                                            return@Observer
                                        } else if (!isLiveGaVod(contentType)) {
                                            setUiMode(contentType)
                                            return@Observer
                                        }

                                        val contentTimeInformation = companionInfo.contentTimeInformation

                                        // Check whether the content on the STB is the selected program
                                        var isSameProgramSelected = false
                                        var needConfigCheck = false
                                        companionInfo.contentId?.let { contentId ->
                                            if (isInLiveMode()) {
                                                // In live mode the box's content is the selected
                                                // program by definition, and the Boolean from
                                                // setCurrentContentId, or a forced refresh, decides
                                                // whether the text is refilled.
                                                needConfigCheck = viewModel.setCurrentContentId(Pair(contentId, companionInfo.contentStartTimeUtc)) || forceRefresh
                                                forceRefresh = false
                                                isSameProgramSelected = true
                                            } else if (contentId == currentProgram?.programId) {
                                                isSameProgramSelected = true
                                            }

                                            // When the user browses another program, play/pause
                                            // starts that program instead of toggling playback.
                                            usePlayBtnAsSeek = !isSameProgramSelected

                                            if (needConfigCheck) {
                                                if (contentType == ContentType.VOD) {
                                                    tvTitle.text = companionInfo.contentTitle
                                                }
                                                tvDescription.setTextViewMore(StringUtils.sanitizeDescription(companionInfo.contentDescription))
                                                tvTimeInfoLeft.text = companionInfo.contentTimeInfoLeft

                                                if (contentTimeInformation != null) {
                                                    if (companionInfo.contentType == ContentType.LIVE) {
                                                        // The third element of contentTimeInformation fills
                                                        // the remaining-time placeholder, and the duration
                                                        // is formatted from contentDuration.
                                                        tvTimeInformation.text = String.format(timeInfoLiveStringRunning, contentTimeInformation.third, formatTimeString(convertMsToHMS(companionInfo.contentDuration)))
                                                    }
                                                } else {
                                                    tvTimeInformation.text = ""
                                                }
                                                Timber.d("TimeInfoLeft: ${companionInfo.contentTimeInfoRight}")
                                                tvTimeInfoRight.text = companionInfo.contentTimeInfoRight
                                                seekBar.hidePopup()
                                                // The seek bar works in milliseconds of content
                                                // duration, which matches currentPosition.
                                                seekBar.max = companionInfo.contentDuration.toInt()
                                                // Restores all three tabs after a content change.
                                                updateViewPager(3)
                                                Timber.d("Duration: ${companionInfo.contentDuration.toInt()}")
                                            }

                                            // For VOD, update the episodes tab
                                            if (contentType == ContentType.VOD) {
                                                // VOD drops to two tabs only when the presentation
                                                // key actually changed.
                                                if (viewModel.setCurrentVodPresentationKey(companionInfo.extIdForOtt)) {
                                                    updateViewPager(2)
                                                }
                                            }
                                        }

                                        // Update progress bar
                                        if (isSameProgramSelected) {
                                            // Progress and play state update only when the box
                                            // plays the selected program.
                                            tvTimeInformation.text = if (contentTimeInformation != null && companionInfo.contentType == ContentType.LIVE) {
                                                String.format(timeInfoLiveStringRunning, contentTimeInformation.third, formatTimeString(convertMsToHMS(companionInfo.contentDuration)))
                                            } else if (contentTimeInformation != null) {
                                                String.format(timeInfoVodGaString, contentTimeInformation.first)
                                            } else {
                                                ""
                                            }
                                            Timber.d("CurrentPosition: ${companionInfo.currentPosition}")
                                            // The bar is left alone while the user drags or a
                                            // live-edge tune is pending.
                                            if (!isTrackingProgress) {
                                                Timber.d("contentType: $contentType")
                                                if (contentType == ContentType.GA || contentType == ContentType.VOD) {
                                                    Timber.d("TimeInfoRight: ${companionInfo.contentTimeInfoRight}")
                                                    // For GA and VOD the left label shows the total
                                                    // duration.
                                                    tvTimeInfoLeft.text = convertMsToTimeString(it.data!!.contentDuration)
                                                    tvTimeInfoRight.text = companionInfo.contentTimeInfoRight
                                                }
                                                timeOfCurrentlyBeingPlayed = companionInfo.currentPosition.toInt()
                                                Timber.d("updateProgress: currPos: $timeOfCurrentlyBeingPlayed max: ${seekBar.max}")
                                                seekBar.progress = timeOfCurrentlyBeingPlayed

                                            }

                                            btnPlayPause.isSelected = companionInfo.isPlaying

                                        }
                                    }
                                } else {
                                    viewModel.clear()
                                    Timber.d("CLEAR")
                                }
                            }

                        } else {
                            Timber.d("Ignoring update :: Waiting For Seek Operation")
                        }
                    }
                    Status.ERROR -> Timber.d("ActionInfoState error: ${it.message}")
                    else -> {}
                }
            }
        })

        viewModel.currentProgramInfo.observe(viewLifecycleOwner, Observer<Resource<ProgramsData>> {
            it?.let {
                when (it.status) {
                    Status.SUCCESS -> {
                        Timber.d("currentProgramInfo: $it")
                        it.data?.let { programsData ->
                            if (programsData.hasPrograms()) {
                                // The first program in the list is treated as the current one.
                                programsData.programsList[0].let { program ->
                                    currentProgram = program
                                    updateToolbarChannelIcon(program.callLetter)

                                    viewModel.setCurrentContentEpgId(program.id)
                                    viewModel.setCurrentContentSeriesId(program)

                                    // Bookmarks prefer the series id and fall back to the program
                                    // id.
                                    viewModel.setCurrentContentBookmarkId(program.epgSeriesId ?: program.programId)

                                    if (isInLiveMode()) {
                                        tvTitle.text = currentProgram?.title
                                        // The description is set only when empty, so a description
                                        // already taken from the box state is kept.
                                        if (tvDescription.text.isNullOrEmpty()) {
                                            tvDescription.setTextViewMore(program.synopsis)
                                        }
                                        var timelineDataChanged = false
                                        if (currentCompanionInfo?.contentType == ContentType.LIVE) {
                                            // For LIVE, the Boolean from setCurrentTimelineData
                                            // tells whether the channel or start changed. If not,
                                            // the carousel scrolls to the program and the observer
                                            // stops.
                                            timelineDataChanged = viewModel.setCurrentTimelineData(Pair(program.callLetter, program.startDate))
                                            if (!timelineDataChanged) {
                                                val index = currentProgram?.let { current -> timelineAdapter.getProgramPosition(current.id) } ?: -1
                                                if (index > -1) {
                                                    timelineViewPager.currentItem = index
                                                }
                                            }
                                        }
                                        if (!timelineDataChanged && currentCompanionInfo?.contentType == ContentType.LIVE) {
                                            return@Observer
                                        }
                                        // Otherwise the carousel shows a single card for now; the
                                        // currentChannelTimeline observer replaces it with a full
                                        // list when that data arrives and contains this program.
                                        setupTimelineView()

                                        timelineAdapter.swapData(listOf(program), program.id, hasRestartTv, contentType)
                                        setTimelineStatus(true, false)
                                    }
                                }
                            } else {
                                // With no program found, the title is the box's content title or,
                                // if that is empty, the "none" title formatted with the channel
                                // ref, and programUnknown lets the channel observer build a
                                // placeholder card.
                                var name: CharSequence? = currentCompanionInfo?.contentTitle
                                name = if (!name.isNullOrEmpty()) {
                                    name
                                } else {
                                    String.format(CompanionApp.getString(R.string.now_on_tv_none_title), currentCompanionInfo?.channelRef ?: "")
                                }
                                tvTitle.text = name
                                programUnknown = true

                                viewModel.setChannelRef(currentCompanionInfo?.channelRef)
                                viewModel.setCurrentContentBookmarkId(null)

                                Timber.d("currentProgramInfo has no results")
                            }
                        }


                    }
                    Status.ERROR -> Timber.d("currentProgramInfo error: ${it.message}")
                    else -> {}
                }
            }
        })

        viewModel.currentVodInfoOtt.observe(viewLifecycleOwner, Observer<Resource<VodSearchResults>> {
            it?.let {
                when (it.status) {
                    Status.SUCCESS -> {
                        Timber.d("currentVodInfo: $it")
                        it.data?.let { vodData ->
                            if (vodData.hasData()) {
                                // Only the first VOD result is used.
                                vodData.vodList!![0]?.let { vod ->
                                    tvTitle.text = vod.elementTitle
                                    updateToolbarChannelIcon(null)

                                    tvContentIndicator.text = CompanionApp.getString(R.string.timeline_item_vod_indicator)
                                    tvContentIndicator.visible()

                                    // VOD shows a cover image in place of the timeline.
                                    setTimelineStatus(false, false)
                                    ivCover.loadUrl(ImageHelper.getVodCoverProxyCache(vod.presentationKey, deviceWidth))
                                }
                            }
                        }


                    }
                    Status.ERROR -> Timber.d("currentVodInfo error: ${it.message}")
                    else -> {}
                }
            }
        })

        viewModel.bookmarkStatus.observe(viewLifecycleOwner, Observer<Boolean> {
            // A null value counts as not bookmarked.
            btnBookmark.isSelected = it == true
        })

        viewModel.currentChannelTimeline.observe(viewLifecycleOwner, Observer<Resource<ProgramsData>> {
            it?.let {
                when (it.status) {
                    Status.SUCCESS -> {
                        Timber.d("currentChannelTimeline: $it")
                        it.data?.let { programsData ->
                            if (programsData.hasPrograms()) {
                                // A timeline that does not contain the current program is ignored.
                                programsData.programsList
                                        ?.filter { p -> p.id == currentProgram?.id }
                                        .let { list ->
                                            if (list?.isNotEmpty() == true) {
                                                setupTimelineView()
                                                timelineAdapter.swapData(programsData.programsList, currentProgram?.id, hasRestartTv, null)
                                                setTimelineStatus(true, true)
                                                // The max is (count - 1) * PROGRESS_MULTIPLIER, so
                                                // with 9 programs it is 8000 and the last page fills
                                                // the bar.
                                                timelinePositionPgb.max = (programsData.programsList.size - 1) * PROGRESS_MULTIPLIER

                                                val index = currentProgram?.let { current -> timelineAdapter.getProgramPosition(current.id) } ?: -1
                                                if (index > -1) {
                                                    timelineViewPager.currentItem = index

                                                }
                                            }
                                        }
                            }

                        }
                    }
                    Status.ERROR -> Timber.d("currentChannelTimeline error: ${it.message}")
                    else -> {}
                }
            }
        })

        viewModel.selectedChannel.observe(viewLifecycleOwner, Observer<Resource<Channel>> {
            it?.let {
                when (it.status) {
                    Status.SUCCESS -> {
                        Timber.d("selectedChannel: $it")
                        (it.data)?.let { channel ->
                            channel.isLiveAnyTime?.let { liveAnyTime ->
                                hasRestartTv = liveAnyTime

                                setPlaybackControlsEnabled(hasRestartTv)
                            }
                        }

                    }
                    Status.ERROR -> Timber.d("selectedChannel error: ${it.message}")
                    else -> {}
                }
            }
        })

        viewModel.selectedChannelbyRef.observe(viewLifecycleOwner, Observer<Resource<Channel>> {
            it?.let {
                when (it.status) {
                    Status.SUCCESS -> {
                        Timber.d("selectedChannel: $it")
                        (it.data)?.let { channel ->

                            if (programUnknown) {
                                channel.callLetter?.let { callLetter ->
                                    updateToolbarChannelIcon(callLetter)
                                }
                                currentCompanionInfo?.let { companionInfo ->
                                    setupTimelineView()
                                    timelineAdapter.swapData(listOf(Program(title = companionInfo.contentTitle, callLetter = channel.callLetter, id = "IMAGE")), hasRestartTv, ContentType.NONE)
                                    setTimelineStatus(true, false)
                                }
                                programUnknown = false
                            }
                        }

                    }
                    Status.ERROR -> Timber.d("selectedChannel error: ${it.message}")
                    else -> {}
                }
            }
        })
    }

    /**
     * Restart off with a past program disables everything, restart off with a running program
     * keeps only play/pause, and every other case, future programs included, enables all controls.
     */
    private fun setPlaybackControlsEnabled(enabled: Boolean) {
        if (programState == EpgState.PAST && !enabled) {
            setSeekControlsEnabled(false)
            setPlayPauseEnabled(false)
        } else if (programState == EpgState.RUNNING && !enabled) {
            setSeekControlsEnabled(false)
            setPlayPauseEnabled(true)
        } else {
            setSeekControlsEnabled(true)
            setPlayPauseEnabled(true)
        }
    }

    private fun setSeekControlsEnabled(enabled: Boolean) {
        seekBar.isEnabled = enabled
        btnSkipBack.isEnabled = enabled
        btnSkipFwd.isEnabled = enabled
    }

    private fun setPlayPauseEnabled(enabled: Boolean) {
        btnPlayPause.isEnabled = enabled
    }

    private fun isInLiveMode(): Boolean {
        return liveMode
    }

    /**
     * Clears the shimmer on its first call, then tests the branches in order and runs the first
     * match: app or radio while not in APP mode, then LIVE, GA or VOD, then SVOD, then any type
     * while not in NONE mode, and last the case where the activity's channel is "300". Each
     * placeholder branch clears the cached ids and program, shows one placeholder card and hides
     * the playback groups.
     */
    private fun setUiMode(contentType: ContentType) {
        Timber.d("setUiMode :: setUiMode")
        if (shimmerContainer.visibility == View.VISIBLE) {
            shimmerContainer.stopShimmer()
            shimmerContainer.gone()
            scrollViewContainer.visible()
            // Clearing the flag keeps the shimmer from showing again on the next
            // onActivityCreated.
            viewModel.showNowOnTVShimmer.value = false
        }
        if (isApp(contentType) && currentViewMode != ViewMode.APP) {
            if (currentViewMode != ViewMode.APP) {
                currentViewMode = ViewMode.APP

                viewModel.setCurrentTimelineData(null)
                viewModel.setCurrentContentId(null)

                // The cached box info is dropped, so the next state is compared as new content.
                currentCompanionInfo = null
                currentProgram = null

                updateToolbarChannelIcon(null)

                setupTimelineView()
                timelineAdapter.swapData(listOf(Program("APP")), hasRestartTv, contentType)
                setTimelineStatus(true, false)

                tvContentIndicator.text = CompanionApp.getString(R.string.timeline_item_app_indicator)
                tvContentIndicator.visible()

                videoUiViewGroup.gone()
                playbackViewGroup.gone()

                btnInfo.gone()
                btnFullInfo.gone()

                tvTitle.text = CompanionApp.getString(R.string.now_on_tv_app_title)
                tvDescription.text = CompanionApp.getString(R.string.now_on_tv_app_description)


            }
        } else if (isLiveGaVod(contentType)) {
            if (currentViewMode != ViewMode.VIDEO) {
                currentViewMode = ViewMode.VIDEO

                videoUiViewGroup.visible()
                btnFullInfo.visible()
                playbackViewGroup.visible()
            }
        } else if (contentType == ContentType.SVOD) {
            if (currentViewMode != ViewMode.NONE) {
                Timber.d("SETUP TIMELINE NONE")

                currentViewMode = ViewMode.NONE

                viewModel.setCurrentTimelineData(null)
                viewModel.setCurrentContentId(null)

                currentProgram = null

                updateToolbarChannelIcon(null)

                tvContentIndicator.text = CompanionApp.getString(R.string.timeline_item_svod_indicator)
                tvContentIndicator.visible()

                updateToolbarChannelIcon(null)
                setupTimelineView()
                timelineAdapter.swapData(listOf(Program("DEFAULT")), hasRestartTv, contentType)
                setTimelineStatus(true, false)

                videoUiViewGroup.gone()
                playbackViewGroup.gone()

                btnFullInfo.gone()
                btnInfo.gone()

                tvDescription.text = CompanionApp.getString(R.string.now_on_tv_videoclub_description)
                viewModel.forceRefresh()

            }

            // The videoclub title is set on every SVOD call, even when the layout is already NONE.
            tvTitle.text = CompanionApp.getString(R.string.now_on_tv_videoclub_title)
        } else if (currentViewMode != ViewMode.NONE) {
            Timber.d("SETUP TIMELINE NONE")

            currentViewMode = ViewMode.NONE

            viewModel.setCurrentTimelineData(null)
            viewModel.setCurrentContentId(null)

            currentProgram = null

            updateToolbarChannelIcon(null)

            tvContentIndicator.text = CompanionApp.getString(R.string.timeline_item_now_indicator)
            tvContentIndicator.visible()

            updateToolbarChannelIcon(null)
            setupTimelineView()
            timelineAdapter.swapData(listOf(Program("DEFAULT")), hasRestartTv, contentType)
            setTimelineStatus(true, false)

            videoUiViewGroup.gone()
            playbackViewGroup.gone()

            btnFullInfo.gone()
            btnInfo.gone()

            tvDescription.text = CompanionApp.getString(R.string.now_on_tv_none_description)
            tvTitle.text = String.format(CompanionApp.getString(R.string.now_on_tv_none_title), currentCompanionInfo?.channelRef ?: "")
            viewModel.forceRefresh()


        } else if (currentCompanionInfo?.activity?.channel == "300") {
            Timber.d("SETUP TIMELINE MANUAL RECORDING")

            currentViewMode = ViewMode.NONE

            viewModel.setCurrentTimelineData(null)
            viewModel.setCurrentContentId(null)

            currentProgram = null

            updateToolbarChannelIcon(null)

            tvContentIndicator.text = CompanionApp.getString(R.string.timeline_item_now_indicator)
            tvContentIndicator.visible()

            updateToolbarChannelIcon(null)
            setupTimelineView()
            timelineAdapter.swapData(listOf(Program("DEFAULT")), hasRestartTv, ContentType.DVR)
            setTimelineStatus(true, false)

            videoUiViewGroup.gone()
            playbackViewGroup.gone()

            btnFullInfo.gone()
            btnInfo.gone()

            tvDescription.text = CompanionApp.getString(R.string.now_on_tv_recording_description)
            tvTitle.text = CompanionApp.getString(R.string.now_on_tv_recording_title)
            viewModel.forceRefresh()
        }
    }

    /**
     * Radio uses the same layout as apps.
     */
    private fun isApp(contentType: ContentType?): Boolean {
        return contentType == ContentType.APP || contentType == ContentType.RADIO
    }

    private fun isLiveGaVod(contentType: ContentType?): Boolean {
        return contentType == ContentType.LIVE || contentType == ContentType.GA || contentType == ContentType.VOD
    }

    /**
     * Strips "(Direto)" from the title without regard to case, so "News (Direto)" becomes "News".
     * It then picks one of three layouts: a past or running program the box is not playing shows a
     * summary and turns play/pause into a start button; a future program shows only the info
     * button; anything else shows remaining and total time and restores the last position.
     */
    private fun updateProgramInfo(program: Program, setTimeInformation: Boolean = false) {
        Timber.d("updateProgramInfo :: in")
        tvTitle.text = program.title?.replace("(Direto)", "", true)?.trim() ?: program.title
        tvDescription.setTextViewMore(program.synopsis)

        val startString = program.startTimeLocalTimezone
        val endString = program.endTimeLocalTimezone
        tvTimeInfoLeft.text = startString
        tvTimeInfoRight.text = endString
        seekBar.max = program.getDuration().toInt()
        programState = program.getState(System.currentTimeMillis())

        // Controls are first set from restart support, and the branches below may change them.
        setPlaybackControlsEnabled(hasRestartTv)

        if ((programState == EpgState.PAST && !isInLiveMode()) || (programState == EpgState.RUNNING && !isInLiveMode())) {
            usePlayBtnAsSeek = true
            val durationTime = program.getDurationHMS()
            tvTimeInformation.text = String.format(timeInfoLiveString, getFullDay(program.startDateLocalTimezone), startString, endString, formatTimeString(durationTime))
            playbackViewGroup.visible()
            btnInfo.gone()
            btnFullInfo.visible()

            seekBar.progress = 0
            btnPlayPause.isSelected = false

            // While browsing another program, seeking stays off until playback of it starts.
            setSeekControlsEnabled(false)

        } else if (programState == EpgState.FUTURE) {
            usePlayBtnAsSeek = false
            val durationTime = program.getDurationHMS()
            tvTimeInformation.text = String.format(timeInfoLiveString, getFullDay(program.startDateLocalTimezone), startString, endString, formatTimeString(durationTime))
            btnInfo.visible()
            btnFullInfo.gone()
            playbackViewGroup.gone()
        } else {
            val durationTime = program.getDurationHMS()
            if (setTimeInformation) {
                val fullTimeString = formatTimeString(durationTime)
                // A past program shows its full duration in place of the remaining time.
                val currTimeString = if (programState == EpgState.PAST) fullTimeString else formatTimeString(program.getRemainingTimeHMS())

                tvTimeInformation.text = String.format(timeInfoLiveStringRunning, currTimeString, fullTimeString)
            }

            // Returning to the card being played restores its last position; any other card
            // becomes the tracked card, and the live-edge flag is cleared.
            if (currentCarrouselIndex == indexOfCurrentlyBeingPlayed && !isSeekingToLive) {
                seekBar.progress = timeOfCurrentlyBeingPlayed
            } else {
                indexOfCurrentlyBeingPlayed = currentCarrouselIndex
                isSeekingToLive = false
            }

            btnPlayPause.isSelected = currentCompanionInfo?.isPlaying ?: false
            usePlayBtnAsSeek = false

            playbackViewGroup.visible()
            btnInfo.gone()
            btnFullInfo.visible()

            setPlaybackControlsEnabled(hasRestartTv)
        }

        // The content id is pushed on every call, with an empty id when the program has none.
        viewModel.setCurrentContentId(Pair(program.programId ?: "", program.startDate))
    }

    /**
     * Shows either the timeline or the cover card. mutate() gives the thumb its own drawable
     * state, so changing its alpha does not change other users of the same drawable.
     */
    private fun setTimelineStatus(showTimeline: Boolean, showProgressIndicator: Boolean) {
        Timber.d("setTimelineStatus :: showTimeline: $showTimeline")
        if (showTimeline) {
            cardCoverHolder.gone()
            timelineViewGroup.visible()
            val alpha: Int = if (showProgressIndicator) 255 else 0
            val drawable = timelinePositionPgb.thumb
            drawable.mutate().alpha = alpha

        } else {
            timelineViewGroup.gone()
            cardCoverHolder.visible()
        }
    }

    /**
     * The container's tag holds the last call letter, so the same channel is not loaded twice;
     * null hides the icon. The fragment must be attached, or activity!! throws.
     */
    private fun updateToolbarChannelIcon(callLetter: String?) {
        viewModel.setChannelCallLetter(callLetter)
        Timber.d("updateToolbarChannelIcon :: callLetter: $callLetter")
        val toolbar = activity!!.findViewById<View>(pt.belmeria.iad.meoremote.R.id.toolbar) as Toolbar
        val channelLogoContainer = toolbar.findViewById<View>(R.id.channelLogoContainer)

        val imageView: ImageView? = toolbar.findViewById(R.id.iv_channel_icon)
        if (channelLogoContainer?.tag != callLetter) {
            channelLogoContainer?.tag = callLetter
            callLetter?.let {
                imageView?.let {
                    imageView.visible()
                }
                imageView?.loadUrl(ImageHelper.getChannelLogo(callLetter, ImageHelper.ImageProfile.CORNER, true))
                return
            }


            imageView?.let {
                it.gone()
            }


        }
    }

    /**
     * Every return starts from a clean state: live mode, a forced refresh, and no cached ids, info
     * or program.
     */
    override fun onResume() {
        super.onResume()
        if (shimmerContainer.visibility == View.VISIBLE) {
            shimmerContainer.startShimmer()
        }
        forceRefresh = true
        liveMode = true
        viewModel.setCurrentContentId(null)
        viewModel.setCurrentTimelineData(Pair(null, null))
        currentCompanionInfo = null
        currentProgram = null
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater!!.inflate(R.menu.now_on_tv, menu)

        val channelItem = menu.findItem(R.id.item_now_on_tv_menu_current_channel)

        // The action view's tag holds the call letter, and a click opens the program guide for
        // that channel; an untagged view does nothing.
        channelItem.actionView.setOnClickListener {
            v ->
            v?.let { v ->
                v.tag?.let { tag ->

                    firebaseLogEvent("NowOnTv_Channel_" + tag as String)
                    fragmentNavigation.launchProgramGuideFragment(tag)
                }
            }
        }

        // In video mode the icon comes from the current program's call letter and is hidden when
        // there is none.
        if (currentViewMode == ViewMode.VIDEO) {
            val channelContainer = channelItem.actionView
            val imageView: ImageView? = channelContainer.findViewById(R.id.iv_channel_icon)
            imageView?.let {
                it.gone()
            }

            channelContainer.tag = null

            currentProgram?.callLetter?.let {
                channelContainer.tag = it
                imageView?.let {
                    it.visible()
                }
                imageView?.loadUrl(ImageHelper.getChannelLogo(it, ImageHelper.ImageProfile.CORNER, true))
            }
        }
    }


    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId

        if (id == R.id.item_now_on_tv_menu_favorites) {
            firebaseLogEvent("NowOnTv_btnFavorites_Open")
            fragmentNavigation.launchBookmarks()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun getTitle(): String {
        return CompanionApp.getString(R.string.title_navigation_now_on_tv)
    }

    /**
     * Keeps cuttedText minus its last 10 characters, adds "..." and "VIEW MORE", and makes the
     * last 9 characters clickable. For a 50-character cut the result is 40 + 3 + 9 = 52 characters
     * with the link at 43 to 52. cuttedText needs at least 10 characters.
     */
    fun addReadMore(cuttedText: String, fullText: String, textView: TextView) {
        val ss = SpannableStringBuilder(cuttedText, 0, cuttedText.length - 10).append("...").append("VIEW MORE")
        ss.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                addReadLess(cuttedText, fullText, textView)
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.isUnderlineText = false
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // From API 23 the color is resolved with the activity theme.
                    ds.color = resources.getColor(R.color.colorPrimary, activity?.theme)
                } else {
                    ds.color = resources.getColor(R.color.colorPrimary)
                }
            }
        },
                ss.length - 9,
                ss.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        textView.maxLines = 3
        textView.setText(ss, TextView.BufferType.SPANNABLE)
        textView.movementMethod = LinkMovementMethod.getInstance()

    }

    /**
     * Appends " VIEW LESS" (10 characters, with its leading space) to the full text, makes those
     * 10 characters clickable to go back to addReadMore, and removes the line limit.
     */
    fun addReadLess(cuttedText: String, fullText: String, textView: TextView) {
        val ssc = SpannableString(fullText + " VIEW LESS")
        ssc.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                addReadMore(cuttedText, fullText, textView)
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.isUnderlineText = false
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    ds.color = resources.getColor(R.color.colorPrimary, activity?.theme)
                } else {
                    ds.color = resources.getColor(R.color.colorPrimary)
                }
            }
        },
                ssc.length - 10,
                ssc.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        textView.maxLines = Int.MAX_VALUE
        textView.setText(ssc, TextView.BufferType.SPANNABLE)
        textView.movementMethod = LinkMovementMethod.getInstance()
    }

    /**
     * Keeps the live tab fragments by position in a SparseArray so getObjectAtPosition can return
     * them; the tab count comes from nTabItems.
     */
    inner class SectionsPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm), ObjectAtPositionInterface {
        private val objects = SparseArray<Any>()

        protected fun getObjects(): SparseArray<Any> {
            return objects
        }

        override fun getObjectAtPosition(position: Int): Any? {
            return objects.get(position)
        }

        override fun getItem(position: Int): Fragment {
            when (position) {
                0 -> return RelatedFragment.newInstance()
                1 -> return CastFragment.newInstance()
                else -> return MoreEpisodesFragment.newInstance()
            }
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val obj = super.instantiateItem(container, position)
            // Records each fragment whether it was just created or reattached, and destroyItem
            // removes it again.
            objects.put(position, obj)
            return obj
        }

        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            objects.remove(position)
            super.destroyItem(container, position, `object`)
        }

        override fun getCount(): Int {
            return nTabItems
        }

        override fun getPageTitle(position: Int): CharSequence? {
            return when (position) {
                0 -> getContext()?.getString(R.string.now_on_tv_related_title)
                1 -> getContext()?.getString(R.string.now_on_tv_cast_title)
                2 -> getContext()?.getString(R.string.now_on_tv_more_episodes_title)
                else -> ""
            }


        }
    }

    /**
     * Layout currently shown: APP for apps and radio, VIDEO for LIVE, GA and VOD, and NONE for the
     * placeholder layouts.
     */
    enum class ViewMode {
        APP,
        NONE,
        VIDEO
    }

    companion object {
        @JvmStatic
        fun newInstance(): NowOnTvFragment {
            return NowOnTvFragment()
        }
    }
}
