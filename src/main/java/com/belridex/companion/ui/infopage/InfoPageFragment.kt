/*
 * Shows the details of one TV program or VOD title and lets the user act on it through a set-top
 * box remote. The `newInstance` factories pack a content type and either an id or a parcelled item
 * into the arguments. `onStart` reads them and either draws the page at once from the parcel or
 * asks `InfoPageViewModel` to load the content. Button taps go to the activity-wide
 * `RemoteViewModel` as remote keys or open commands. An observer on the box's action info starts a
 * second observer that compares what the box is playing with the shown program, and that
 * comparison drives the play button, the "now on TV" badge and the skip buttons. Views are bound
 * in `onCreateView` and view models in `onActivityCreated`, both before `onStart` uses them.
 */
package com.belridex.companion.ui.infopage

import android.os.Bundle
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.constraintlayout.widget.Group
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.lifecycle.Observer
import androidx.viewpager.widget.ViewPager

import com.belridex.companion.CompanionApp
import com.belridex.companion.R
import com.belridex.companion.data.model.Resource
import com.belridex.companion.data.model.Status
import com.belridex.companion.data.model.companion.CompanionInfo
import com.belridex.companion.data.model.companion.RemoteKey
import com.belridex.companion.data.model.ott.Program
import com.belridex.companion.data.model.ott.ProgramsData
import com.belridex.companion.data.model.ott.Vod
import com.belridex.companion.data.model.searchengine.SearchItem
import com.belridex.companion.ui.base.BaseFragment
import com.belridex.companion.ui.common.viewmodel.RemoteViewModel
import com.belridex.companion.util.DateHelper
import com.belridex.companion.util.ImageHelper
import com.belridex.companion.util.ObjectAtPositionInterface
import com.belridex.companion.util.extension.gone
import com.belridex.companion.util.extension.inVisible
import com.belridex.companion.util.extension.loadUrl
import com.belridex.companion.util.extension.visible
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.tabs.TabLayout

import java.util.Calendar
import java.util.Timer

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import net.cachapa.expandablelayout.ExpandableLayout

import timber.log.Timber

/**
 * Period in milliseconds of the repeating task started by a long press on a skip button, so a held
 * button runs it twice per second.
 */
private const val LONG_CLICK_RATE = 500L

/**
 * Handles its own click and long-click events so the skip buttons can tell a single tap from a
 * held press; tabs for related, cast and more-episodes content are hosted in a child `ViewPager`.
 */
class InfoPageFragment :
    BaseFragment(),
    View.OnClickListener,
    View.OnLongClickListener {

    companion object {
        /**
         * Builds a page for content known only by id; `callLetter` may be null and, when given, is
         * preferred over the program's own channel in later remote commands.
         */
        @JvmStatic
        fun newInstance(contentId: String, contentType: Int, callLetter: String?) =
            InfoPageFragment().apply {
                arguments = Bundle().apply {
                    putString(ARGS_CONTENT_ID, contentId)
                    putInt(ARGS_CONTENT_TYPE, contentType)
                    putString(ARGS_CONTENT_CALLLETTER, callLetter)
                }
            }

        /**
         * The content type must name the parcel type stored, because `onStart` picks which class
         * to read from `ARGS_CONTENT` by that type; a `Program` is read back only for
         * `CONTENT_TYPE_EPG`.
         */
        @JvmStatic
        fun newInstance(program: Program, contentType: Int) =
            InfoPageFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(ARGS_CONTENT, program)
                    putInt(ARGS_CONTENT_TYPE, contentType)
                }
            }

        /**
         * A `Vod` is read back only for `CONTENT_TYPE_VOD_KNOWN`, which renders the page at once
         * without waiting for a load.
         */
        @JvmStatic
        fun newInstance(vod: Vod, contentType: Int) =
            InfoPageFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(ARGS_CONTENT, vod)
                    putInt(ARGS_CONTENT_TYPE, contentType)
                }
            }

        /**
         * A `SearchItem` is read back only for `CONTENT_TYPE_VOD`, and only its `elementId` is
         * used to start loading.
         */
        @JvmStatic
        fun newInstance(searchItem: SearchItem, contentType: Int) =
            InfoPageFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(ARGS_CONTENT, searchItem)
                    putInt(ARGS_CONTENT_TYPE, contentType)
                }
            }
    }

    // UI views
    private lateinit var tvTitle: TextView
    private lateinit var tvDescription: TextView
    private lateinit var tvTimeInformation: TextView
    private lateinit var tvNowOnTvIndicator: AppCompatTextView
    /**
     * Its selected state stands for "the shown content is playing on the box" and is set both by
     * taps and by the remote program observer.
     */
    lateinit var btnPlayPause: FloatingActionButton
    private lateinit var btnSkipBack: AppCompatButton
    private lateinit var btnSkipFwd: AppCompatButton
    private lateinit var btnInfo: FloatingActionButton
    private lateinit var btnFullInfo: FloatingActionButton
    private lateinit var btnBookmark: FloatingActionButton
    private lateinit var ivCover: ImageView
    private lateinit var tvImdbRating: TextView

    private lateinit var cardCoverHolder: CardView
    /**
     * The skip buttons sit in expandable holders so they can slide in while the shown content
     * plays and out when it stops.
     */
    private lateinit var btnSkipFwdHolder: ExpandableLayout
    private lateinit var btnSkipBackHolder: ExpandableLayout
    private lateinit var btnWatchOnTv: AppCompatButton
    private lateinit var btnPlayVod: FloatingActionButton
    private lateinit var btnImdb: AppCompatImageButton

    // Values
    private var isVod = false
    private var vodGenreSearchEngine = false
    /**
     * Tab count reported by the pager adapter: 3 for programs, 2 for VOD, which drops the
     * more-episodes tab at position 2.
     */
    private var nTabItems: Int = 3

    /**
     * Format string with two arguments, start and end time, filled in by `getContentTimeInfo`;
     * loaded in `onActivityCreated`.
     */
    private lateinit var timeInfoLiveString: String
    private lateinit var timeInfoVodGaString: String

    /**
     * Id and call letter come from the arguments in `onStart`; the id is also kept across state
     * saves.
     */
    private var currentContentId: String? = null
    private var currentCallLetter: String? = null
    private var currentVodSearchItem: SearchItem? = null
    /**
     * At most one of `currentProgram` and `currentVod` is set after a render, since each update
     * method clears the other.
     */
    var currentProgram: Program? = null
    var currentVod: Vod? = null
    /**
     * Reused for every cover ratio change; it is refilled from the layout each time, so no stale
     * constraints carry over.
     */
    private val constraintSet = ConstraintSet()

    private lateinit var sv: NestedScrollView

    lateinit var remoteViewModel: RemoteViewModel
    lateinit var infoPageViewModel: InfoPageViewModel
    private lateinit var viewPager: ViewPager

    private lateinit var sectionsPagerAdapter: SectionsPagerAdapter

    private lateinit var coverConstraintLayout: ConstraintLayout
    private lateinit var groupImdb: Group

    /**
     * References to the tab fragments, kept when the pager first creates them so later renders can
     * push ids into them; null until created.
     */
    var relatedFragment: InfoPageRelatedFragment? = null
    var castFragment: InfoPageCastFragment? = null
    var moreEpisodesFragment: InfoPageMoreEpisodesFragment? = null

    /**
     * False until the first play tap, which seeks to the program's start instead of toggling play
     * and pause.
     */
    var isCurrentContentPlayBackStarted = false
    /**
     * True from a long press on a skip button until its release, while the repeating timer runs;
     * it turns the following click into "stop repeating".
     */
    private var longClick = false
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
            remoteViewModel.sendRemoteKey(RemoteKey.KEY_PLAY)
        }
        // Returning false leaves the event to the button's own handling, so clicks and long
        // presses still fire.
        false
    }

    /**
     * Overwritten from the arguments in `onStart` and from saved state in `onCreateView`.
     */
    private var currentContentType = CONTENT_TYPE_PROGRAM

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Needed for `onCreateOptionsMenu` to be called, which adds the channel logo action.
        setHasOptionsMenu(true)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Not attached here; the fragment manager adds the returned view to the container.
        val view = inflater.inflate(R.layout.fragment_info_page, container, false)

        tvTitle = view.findViewById(R.id.tvTitle)
        tvDescription = view.findViewById(R.id.tvDescription)
        tvTimeInformation = view.findViewById(R.id.tvTimeInformation)
        ivCover = view.findViewById(R.id.ivCover)
        cardCoverHolder = view.findViewById(R.id.cardCover)
        sv = view.findViewById(R.id.containerScrollView)
        btnPlayPause = view.findViewById(R.id.btnPlayPause)
        btnPlayPause.setOnClickListener(this)
        btnSkipBack = view.findViewById(R.id.btnSkipBack)
        // Skip buttons take a click for a single skip, a long click for continuous seeking, and a
        // touch listener to end seeking when the press is lost.
        btnSkipBack.setOnClickListener(this)
        btnSkipBack.setOnLongClickListener(this)
        btnSkipBack.setOnTouchListener(skipButtonTouchListener)
        btnSkipFwd = view.findViewById(R.id.btnSkipFwd)
        btnSkipFwd.setOnClickListener(this)
        btnSkipFwd.setOnLongClickListener(this)
        btnSkipFwd.setOnTouchListener(skipButtonTouchListener)
        tvNowOnTvIndicator = view.findViewById(R.id.tvNowOnTvIndicator)
        btnSkipBackHolder = view.findViewById(R.id.btnSkipBackHolder)
        btnSkipFwdHolder = view.findViewById(R.id.btnSkipFwdHolder)

        btnInfo = view.findViewById(R.id.btnInfo)
        // Shown only for programs that have not started yet; it opens the program's info on the
        // box, with the argument call letter taking priority over the program's own channel, then
        // switches to the remote screen.
        btnInfo.setOnClickListener {
            firebaseLogEvent("Info_btnInfo")
            currentProgram?.let {
                // The same HD switch state is passed to both the channel and the series id lookups
                // so both refer to the same channel variant.
                val tuneHd = CompanionApp.getTuneHdSwitchState()
                remoteViewModel.openPITInfo(it.title,
                    currentCallLetter ?: it.getChannelCallLetter(tuneHd, false),
                    false,
                    it.getSeriesId(tuneHd, false),
                    it.startDate
                )
                getFragmentNavigation().navigateToRemote(0)
            }
        }
        btnFullInfo = view.findViewById(R.id.btnFullInfo)
        // Same action as `btnInfo` but without the log event; this one is shown for programs that
        // have already started.
        btnFullInfo.setOnClickListener {
            currentProgram?.let {
                val tuneHd = CompanionApp.getTuneHdSwitchState()
                remoteViewModel.openPITInfo(it.title,
                    currentCallLetter ?: it.getChannelCallLetter(tuneHd, false),
                    false,
                    it.getSeriesId(tuneHd, false),
                    it.startDate
                )
                getFragmentNavigation().navigateToRemote(0)
            }
        }
        btnBookmark = view.findViewById(R.id.btnBookmark)
        btnBookmark.setOnClickListener {
            firebaseLogEvent("Info_btnFavorites")
            // The view model decides what to bookmark from the type and whichever of program or
            // VOD is set; the button's selected state comes back through the `bookmarkStatus`
            // observer.
            infoPageViewModel.bookmarkButtonClicked(
                currentContentType,
                currentProgram,
                currentVod)
        }

        btnWatchOnTv = view.findViewById(R.id.btnOpenOnTv)
        btnWatchOnTv.setOnClickListener(this)

        btnPlayVod = view.findViewById(R.id.btnPlayVod)
        btnPlayVod.setOnClickListener(this)

        btnImdb = view.findViewById(R.id.btnImdb)
        tvImdbRating = view.findViewById(R.id.tvImdbRating)
        groupImdb = view.findViewById(R.id.imdbGroup)

        // Uses the child fragment manager so the tab fragments belong to this fragment and go away
        // with it.
        sectionsPagerAdapter = SectionsPagerAdapter(childFragmentManager)

        coverConstraintLayout = view.findViewById(R.id.constraintLayout)
        viewPager = view.findViewById(R.id.viewPagerContainer)
        val tabs = view.findViewById<TabLayout>(R.id.tabsRemote)
        viewPager.adapter = sectionsPagerAdapter
        // Only logs which tab was picked, by position 0 to 2; selection has no other effect.
        viewPager.setOnPageChangeListener(object: ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {}

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

            override fun onPageSelected(position: Int) {

                when (position) {
                    0 -> {
                        firebaseLogEvent("Info_Button_Related")
                    }
                    1 -> {
                        firebaseLogEvent("Info_Button_Cast")
                    }
                    2 -> {
                        firebaseLogEvent("Info_Button_MoreEpisodes")
                    }
                }

            }

        })
        // Tab labels come from the adapter's `getPageTitle`.
        tabs.setupWithViewPager(viewPager)

        // Only id, type and program are restored; `onStart` replaces them again from the arguments
        // when these exist.
        if (savedInstanceState != null) {
            currentContentId = savedInstanceState.getString(ARGS_CONTENT_ID)
            currentContentType = savedInstanceState.getInt(ARGS_CONTENT_TYPE)
            currentProgram = savedInstanceState.getParcelable(ARGS_CONTENT)
        }

        return view
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // The info view model is scoped to this fragment; the remote view model is scoped to the
        // activity and so is shared with other screens, and `activity!!` requires the fragment to
        // be attached.
        infoPageViewModel = getViewModelProvider().get(this, InfoPageViewModel::class.java)
        remoteViewModel = getViewModelProvider().get(activity!!, RemoteViewModel::class.java)
        activity?.run {
            timeInfoLiveString = getString(R.string.remote_time_left_short_live)
            timeInfoVodGaString = getString(R.string.remote_time_left_short_vod_ga)
        }

        // Must run after both view models are assigned, as the observers use them and
        // `viewLifecycleOwner`.
        initObservations()
    }

    override fun onStart() {
        super.onStart()

        // Runs on every start, so returning to the page re-reads the arguments and asks the view
        // model to load again.
        val args = arguments
        if (args != null) {
            currentContentId = args.getString(ARGS_CONTENT_ID)
            currentContentType = args.getInt(ARGS_CONTENT_TYPE)
            currentCallLetter = args.getString(ARGS_CONTENT_CALLLETTER)

            // VOD search results load by element id and render when the view model emits; EPG
            // programs and known VODs render straight from the parcel; titles and any other type
            // load by the id, type and call letter triple.
            if (currentContentType == CONTENT_TYPE_VOD) {
                currentVodSearchItem = args.getParcelable(ARGS_CONTENT)
                infoPageViewModel.setCurrentVodResourceId(currentVodSearchItem?.elementId)
            } else if (currentContentType == CONTENT_TYPE_EPG) {
                currentProgram = args.getParcelable(ARGS_CONTENT)
                currentProgram?.let {
                    // Renders at once, so the page does not wait on any load for EPG content.
                    updateEpgView(it)
                }
            } else if (currentContentType == CONTENT_TYPE_TITLE) {
                infoPageViewModel.setCurrentContentId(Triple(
                    currentContentId,
                    currentContentType,
                    currentCallLetter
                ))

            } else if (currentContentType == CONTENT_TYPE_VOD_KNOWN) {
                currentVod = args.getParcelable(ARGS_CONTENT)
                // Also passes the id to the view model, so a load happens besides the immediate
                // render.
                infoPageViewModel.setCurrentContentVodId(currentVod?.id)

                currentVod?.let {
                    updateVodView(it)
                }

            } else {
                // Same request as the title branch, so every unlisted content type is handled as a
                // title.
                infoPageViewModel.setCurrentContentId(Triple(
                    currentContentId,
                    currentContentType,
                    currentCallLetter
                ))
            }
        }
    }

    /**
     * Only the program is saved; VOD content is rebuilt from the arguments in `onStart`.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString(ARGS_CONTENT_ID, currentContentId)
        outState.putInt(ARGS_CONTENT_TYPE, currentContentType)
        outState.putParcelable(ARGS_CONTENT, currentProgram)
    }

    override fun onDestroyView() {
        // Stops the repeating key task so it does not keep sending keys after the buttons are
        // gone.
        longClickTimer?.cancel()
        longClick = false
        super.onDestroyView()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)

        inflater.inflate(R.menu.info_page, menu)

        // The action view shows the shown program's channel logo and opens that channel's guide.
        val watchNowItem = menu.findItem(R.id.item_info_page_menu_current_channel)

        val watchNowView = watchNowItem?.actionView
        // Does nothing when no program is shown or it has no call letter.
        watchNowView?.setOnClickListener {
            this.currentProgram?.callLetter?.let {
                firebaseLogEvent("Info_Button_Channel_" + it)
                getFragmentNavigation().launchProgramGuideFragment(it)
            }
        }

        val imageView: ImageView? = watchNowView?.findViewById(R.id.iv_channel_icon)

        // Reset first, so a menu built without a program shows no logo and carries no tag.
        imageView?.gone()
        watchNowView?.tag = null
        this.currentProgram?.callLetter?.let {
            watchNowView?.tag = it
            imageView?.visible()
            imageView?.loadUrl(
                ImageHelper.getChannelLogo(
                    it,
                    ImageHelper.ImageProfile.CORNER,
                    true
                )
            )
        }
    }

    /**
     * `isPlaying` tells whether the shown program is what the box plays; it drives the badge and
     * the skip buttons together.
     */
    fun handlePlayBackStatusChange(isPlaying: Boolean) {
        changeNowIndicatorVisibility(isPlaying)
        handleSeekButtonsVisibility(isPlaying)
    }

    override fun onClick(v: View?) {

        // While a long press is active, the click that arrives on release only ends the repeat and
        // resumes playback.
        if (!longClick) {
            when (v?.id) {
                pt.belmeria.iad.meoremote.R.id.btnPlayPause -> {
                    firebaseLogEvent("Info_btnPlay")
                    // After the first play, each tap flips the button's selected state at once and
                    // sends play/pause, without waiting for the box.
                    when (isCurrentContentPlayBackStarted) {
                        true -> {
                            CoroutineScope(Dispatchers.Main).launch {
                                btnPlayPause.isSelected = !btnPlayPause.isSelected
                            }
                            remoteViewModel.sendRemoteKey(
                                RemoteKey.KEY_PLAY_PAUSE,
                                playPauseCallback(this)
                            )
                        }
                        // First tap seeks the box to the program's start on its channel at offset
                        // 0, with empty strings when channel or start are unknown, and marks
                        // playback started so later taps toggle.
                        false -> {

                            CoroutineScope(Dispatchers.Main).launch {
                                btnPlayPause.isSelected = true
                            }

                            isCurrentContentPlayBackStarted = true

                            remoteViewModel.seekToGa(
                                currentCallLetter ?: currentProgram?.getChannelCallLetter(
                                    CompanionApp.getTuneHdSwitchState(),
                                    false
                                ) ?: "",
                                currentProgram?.startDateUTC ?: "",
                                0,
                                seekCallback(this)
                            )

                        }
                    }
                }
                pt.belmeria.iad.meoremote.R.id.btnSkipFwd -> {
                    firebaseLogEvent("Info_btnForward")
                    remoteViewModel.sendRemoteKey(RemoteKey.KEY_SKIP_FWD)
                }
                pt.belmeria.iad.meoremote.R.id.btnSkipBack -> {
                    firebaseLogEvent("Info_btnRewind")
                    remoteViewModel.sendRemoteKey(RemoteKey.KEY_SKIP_BACK)
                }
                pt.belmeria.iad.meoremote.R.id.btnOpenOnTv -> {
                    firebaseLogEvent("Info_btnWatchOnTv")
                    // Sends the VOD's resource key, or an empty string when no VOD is shown, and
                    // then switches to the remote screen.
                    remoteViewModel.openVodInfo(currentVod?.resourceKey ?: "")
                    getFragmentNavigation().navigateToRemote(0)
                }
                // This button is disabled and dimmed by `updateVodView` when the VOD has no
                // trailer content.
                pt.belmeria.iad.meoremote.R.id.btnPlayVod -> {
                    firebaseLogEvent("Info_btnTrailer")
                    currentVod?.let {
                        remoteViewModel.openVod(it.resourceKey ?: "")
                    }
                }
            }
        } else {
            // Same ending as the touch listener: stop the timer, clear the flag and send play to
            // leave fast forward or rewind.
            this.longClickTimer?.cancel()
            this.longClick = false
            remoteViewModel.sendRemoteKey(RemoteKey.KEY_PLAY)
        }
    }

    /**
     * Maps the fast forward button to `KEY_FFWD` and the rewind button to `KEY_RWD`; long presses
     * on any other view start nothing.
     */
    override fun onLongClick(v: View?): Boolean {
        var remoteKeyCode: RemoteKey? = null
        when (v?.id) {
            pt.belmeria.iad.meoremote.R.id.btnSkipFwd -> {
                firebaseLogEvent("Info_btnForwardLong")
                remoteKeyCode = RemoteKey.KEY_FFWD
            }
            pt.belmeria.iad.meoremote.R.id.btnSkipBack -> {
                firebaseLogEvent("Info_btnRewindLong")
                remoteKeyCode = RemoteKey.KEY_RWD
            }
        }
        remoteKeyCode?.run {
            // Cancels any earlier timer so only one repeating task runs at a time.
            longClickTimer?.cancel()
            // A `Timer` runs its tasks on its own background thread, and the daemon flag keeps
            // that thread from holding the process alive.
            longClickTimer = Timer("schedule", true)
            if (this == RemoteKey.KEY_RWD || this == RemoteKey.KEY_FFWD)
                // Delay 0 runs the task at once, then every `LONG_CLICK_RATE` milliseconds until
                // cancelled.
                longClickTimer?.scheduleAtFixedRate(longClickTask(this, this@InfoPageFragment), 0, LONG_CLICK_RATE)

            longClick = true
        }
        // Not consuming the long click lets the release still deliver `onClick`, which then takes
        // the `longClick` branch to stop seeking.
        return false
    }

    private fun changeNowIndicatorVisibility(visible: Boolean) {
        if (visible)
            tvNowOnTvIndicator.visible()
        else
            tvNowOnTvIndicator.gone()
    }

    /**
     * Expanding animates the skip buttons into view, and collapsing hides them.
     */
    private fun handleSeekButtonsVisibility(visible: Boolean) {
        if (visible) {
            btnSkipFwdHolder.expand()
            btnSkipBackHolder.expand()
        } else {
            btnSkipFwdHolder.collapse()
            btnSkipBackHolder.collapse()
        }
    }

    /**
     * Supplies the tab fragments and remembers which fragment is live at each position for
     * `getObjectAtPosition`.
     */
    inner class SectionsPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm), ObjectAtPositionInterface {

        override fun getCount(): Int {
            return nTabItems
        }

        /**
         * Positions past 2 get an empty title.
         */
        override fun getPageTitle(position: Int): CharSequence? {
            return when (position) {
                0 -> context?.getString(R.string.now_on_tv_related_title)
                1 -> context?.getString(R.string.now_on_tv_cast_title)
                2 -> context?.getString(R.string.now_on_tv_more_episodes_title)
                else -> ""
            }
        }

        /**
         * Filled in `instantiateItem` and cleared in `destroyItem`, so a lookup gives null for
         * pages not currently instantiated.
         */
        protected val objects = SparseArray<Any?>()

        override fun getObjectAtPosition(position: Int): Any? {
            return objects[position]
        }

        /**
         * `FragmentPagerAdapter` calls this only when the fragment manager holds no fragment for
         * the position yet, so ids are pushed in from whatever content is current at that moment.
         */
        override fun getItem(position: Int): Fragment {

            return when (position) {
                // The related tab gets both the VOD id and the program id when each is known.
                0 -> {
                    val infoPageRelatedFragment = InfoPageRelatedFragment.newInstance()
                    this@InfoPageFragment.relatedFragment = infoPageRelatedFragment
                    if (infoPageRelatedFragment != null) {
                        this@InfoPageFragment.currentVod?.let { vod ->
                            infoPageRelatedFragment.currentContentVodId = vod.id
                        }
                        this@InfoPageFragment.currentProgram?.let { program ->
                            infoPageRelatedFragment.currentContentEpgId = program.id
                        }
                        infoPageRelatedFragment
                    } else
                        InfoPageRelatedFragment.newInstance()
                }
                1 -> {
                    // With a program shown, the cast comes from its comma-split `participants`
                    // with no trimming, e.g. "A, B" gives "A" and " B". This path returns early
                    // and leaves `castFragment` unchanged.
                    this@InfoPageFragment.currentProgram?.let {
                        val participantsList = mutableListOf<String>()
                        val participantsSplit = it.participants
                        if (!participantsSplit.isNullOrEmpty()) {
                            participantsSplit.split(",").forEach { actor ->
                                participantsList.add(actor)
                            }
                        }

                        if (participantsList.isNotEmpty()) {
                            return InfoPageCastFragment.newInstance(ArrayList(participantsList))
                        } else {
                            return InfoPageCastFragment.newInstance()
                        }
                    }
                    // Without a program, the cast tab is kept in `castFragment` and gets the VOD
                    // id, if any.
                    val infoPageCastFragment = InfoPageCastFragment.newInstance()
                    this@InfoPageFragment.castFragment = infoPageCastFragment
                    if (infoPageCastFragment != null) {
                        this@InfoPageFragment.currentVod?.let { vod ->
                            infoPageCastFragment.setCurrentContentVodId(vod.id)
                        }
                        infoPageCastFragment
                    } else
                        InfoPageCastFragment.newInstance()
                }
                else -> {
                    // Handles position 2 and any higher; the fragment receives the whole program,
                    // but only when it has an EPG series id.
                    val infoPageMoreEpisodesFragment = InfoPageMoreEpisodesFragment.newInstance()
                    this@InfoPageFragment.moreEpisodesFragment = infoPageMoreEpisodesFragment
                    if (infoPageMoreEpisodesFragment != null) {
                        this@InfoPageFragment.currentProgram?.let {
                            if (it.epgSeriesId != null)
                                infoPageMoreEpisodesFragment.currentContentSeriesId = it
                        }
                        infoPageMoreEpisodesFragment
                    } else
                        InfoPageMoreEpisodesFragment.newInstance()
                }
            }
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            // The base class may return an already existing fragment, which is stored all the
            // same.
            val obj = super.instantiateItem(container, position)
            objects.put(position, obj)
            return obj
        }

        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            objects.remove(position)
            super.destroyItem(container, position, `object`)
        }

    }

    /**
     * Bookmarks by series id when the program has one, so bookmarking an episode marks its series;
     * otherwise by program id.
     */
    private fun updateEpgView(program: Program) {
        val seriesId = program.epgSeriesId
        infoPageViewModel.setCurrentContentBookmarkId(seriesId ?: program.programId)
        updateProgramView(program)
    }

    fun updateProgramView(program: Program) {
        // Clears the VOD so the bookmark button and the tab fragments treat the page as a program.
        this.currentVod = null
        this.isVod = false

        // A start after now shows only the info button; a started program shows full info and
        // play. With no start date, visibility is left as it was.
        val currentTime = Calendar.getInstance().time
        program.startDate?.let {
            if (it.after(currentTime)) {
                btnFullInfo.inVisible()
                btnPlayPause.inVisible()
                btnInfo.visible()
            } else {
                btnInfo.inVisible()
                btnFullInfo.visible()
                btnPlayPause.visible()
            }
        }

        btnWatchOnTv.gone()
        btnPlayVod.gone()
        groupImdb.gone()

        // Programs use a 16:9 cover and three tabs, including more episodes.
        updateCoverRatio("H,16:9")
        updateViewPager(3)

        tvTitle.text = program.title

        tvTimeInformation.text = getContentTimeInfo(program)

        // The cover is looked up by title and channel at the device width.
        ivCover.loadUrl(ImageHelper.getProgramCover(program.title, program.callLetter, getDeviceWidth()))

        tvDescription.text = program.synopsis
    }

    fun updateVodView(vod: Vod) {
        // VODs are bookmarked by product key.
        infoPageViewModel.setCurrentContentBookmarkId(vod.productKey)
        this.isVod = true
        this.currentProgram = null

        // Pushes the search item's element id into the related and cast tabs when they already
        // exist.
        currentVodSearchItem?.let {
            this.relatedFragment?.setCurrentVodResourceId(it.elementId)
            this.castFragment?.setCurrentVodResourceId(it.elementId)
        }

        btnPlayPause.gone()
        btnWatchOnTv.visible()
        btnPlayVod.visible()
        btnFullInfo.gone()
        btnSkipFwdHolder.gone()
        btnSkipBackHolder.gone()
        groupImdb.visible()

        // A missing or empty trailer dims the play button to 40% and disables it.
        if (vod.trailerContent.isNullOrEmpty()) {
            btnPlayVod.alpha = 0.4f
            btnPlayVod.isEnabled = false
        } else {
            btnPlayVod.alpha = 1.0f
            btnPlayVod.isEnabled = true
        }

        // VODs use a 2:3 poster and only two tabs.
        updateCoverRatio("H,2:3")
        updateViewPager(2)

        ivCover.loadUrl(ImageHelper.getVodCoverProxyCache(vod.presentationKey, getDeviceWidth()))

        tvTitle.text = vod.title

        if (!vodGenreSearchEngine) {
            // A duration of exactly 0 shows only the categorizations; a null or non-zero duration
            // appends the formatted duration right after them with no separator.
            tvTimeInformation.text = if (vod.duration != null && vod.duration == 0) vod.categorizations else vod.categorizations + vod.formattedDuration
        } else {
            if (vod.duration == null || vod.duration != 0)
                tvTimeInformation.text = tvTimeInformation.text.toString() + vod.formattedDuration
        }

        // Synoposis
        tvDescription.text = vod.synopsis

        // Rating
        tvImdbRating.text = vod.ratingIMDB
        // Replaced on each render so the listener opens the IMDb page of the VOD shown last.
        btnImdb.setOnClickListener {
            firebaseLogEvent("Info_btnImdb")
            getFragmentNavigation().openImdbPage(vod.imdb)
        }

        (activity?.findViewById<View>(R.id.appbar))?.run { (this as AppBarLayout).setExpanded(true, true) }
    }

    /**
     * After this, the adapter reports the new count; fragments already created stay where they
     * are.
     */
    fun updateViewPager(nItems: Int) {
        this.nTabItems = nItems
        this.sectionsPagerAdapter.notifyDataSetChanged()
        this.viewPager.adapter?.notifyDataSetChanged()
    }

    /**
     * Takes the layout's current constraints, changes only the cover card's ratio and applies them
     * back. In "H,16:9" the height is derived from the width, e.g. 1080 px wide gives 607 px high.
     */
    fun updateCoverRatio(ratio: String) {
        constraintSet.clone(coverConstraintLayout)
        constraintSet.setDimensionRatio(cardCoverHolder.id, ratio)
        constraintSet.applyTo(coverConstraintLayout)
    }

    /**
     * Returns "<half day>, <start and end from the live format> — <duration>", with the duration
     * given by `DateHelper.formatTimeString` from the program's hours, minutes and seconds.
     */
    private fun getContentTimeInfo(program: Program): String {

        val formattedDurations = program.getDurationHMS()
        val startDate = program.startDateLocalTimezone
        Timber.d("getContentDuration " + formattedDurations)

        val hours: Long = formattedDurations.first.toLong()
        val minutes: Long = formattedDurations.second.toLong()
        val seconds: Long = formattedDurations.third.toLong()

        val durationText: String
        durationText = if (formattedDurations.first.toLong() > 0) {
            String.format("${hours}h")
        } else {
            ""
        }
        val start = program.startTimeLocalTimezone
        val end = program.endTimeLocalTimezone
        val format = String.format(timeInfoLiveString, start, end)

        Timber.d("getContentDuration: " + String.format("$durationText%02d:%02d", minutes, seconds))
        return String.format(
            DateHelper.getHalfDay(startDate) + ", " + format + " — " + DateHelper.formatTimeString(
                program.getDurationHMS()
            )
        )
    }

    override fun getTitle(): String? {
        return CompanionApp.getString(R.string.title_navigation_info)
    }

    /**
     * Shows the channel logo in the activity toolbar, or hides it for a null call letter; it needs
     * an attached activity because of `activity!!`.
     */
    fun updateToolbarChannelIcon(callLetter: String?) {
        Timber.d("updateToolbarChannelIcon :: callLetter: " + callLetter)

        val toolbar = this.activity!!.findViewById<View>(pt.belmeria.iad.meoremote.R.id.toolbar) as Toolbar
        val iv_channel_icon: ImageView? = toolbar.findViewById(R.id.iv_channel_icon)
        if (callLetter != null) {
            iv_channel_icon?.visible()
            iv_channel_icon?.loadUrl(
                ImageHelper.getChannelLogo(
                    callLetter,
                    ImageHelper.ImageProfile.CORNER,
                    true
                )
            )
        } else {
            iv_channel_icon?.gone()
        }
    }

    fun initObservations() {

        // Drops any remote program observer this page left behind, so one only comes back once the
        // box reports what it is playing.
        remoteViewModel.currentProgramInfo.removeObservers(viewLifecycleOwner)

        // The two observer factories are given this fragment and receive the loaded program and
        // VOD data.
        infoPageViewModel.currentProgramInfo.observe(
            viewLifecycleOwner,
            currentProgramObserver(this)
        )

        infoPageViewModel.currentVodInfoOtt.observe(
            viewLifecycleOwner, currentVodObserver(this)
        )

        // A null status counts as not bookmarked.
        infoPageViewModel.bookmarkStatus.observe(viewLifecycleOwner, Observer<Boolean> { status ->
            btnBookmark.isSelected = (status == true)
        })

        // Once the box reports its content id, the remote view model is given that id and start
        // time; only when that call returns true, and a program is shown, does the page start
        // watching what the box plays.
        remoteViewModel.stbActionInfoState.observe(viewLifecycleOwner, Observer<Resource<CompanionInfo>> { resource ->
            when (resource?.status) {
                Status.SUCCESS -> {
                    Timber.d("ActionInfoState: $resource")
                    resource.data?.run {
                        if (this.contentId != null &&
                            remoteViewModel.setCurrentContentId(Pair(this.contentId!!, this.contentStartTimeUtc))) {
                            if (currentProgram != null)
                                initRemoteProgInfoObservations()
                        }
                    }
                }
                Status.ERROR -> Timber.d("ActionInfoState error: ${resource.message}")
                else -> {}
            }
        })
    }

    /**
     * Each call replaces this page's observer on the shared view model.
     */
    fun initRemoteProgInfoObservations() {

        // Removing first means repeated calls leave exactly one observer from this page.
        remoteViewModel.currentProgramInfo.removeObservers(viewLifecycleOwner)
        remoteViewModel.currentProgramInfo.observe(viewLifecycleOwner, Observer<Resource<ProgramsData>> { resource ->
            when (resource?.status) {
                Status.SUCCESS -> {
                    Timber.d("remoteProgramInfo: " + resource)
                    resource.data?.run {
                        // Only the first program in the list counts. It matches the shown program
                        // when both title and start date are equal, e.g. "News" at 20:00 on both
                        // selects play and shows the badge and skip buttons. The UI is touched
                        // only when the match differs from the button's current state.
                        if (this.hasPrograms()){
                            val remoteProgram = this.programsList[0]
                            Timber.d("remoteProgramInfo shown: ${currentProgram?.title} playing: ${remoteProgram.title}")
                            currentProgram?.let { program ->
                                val remoteProgramEquals =
                                    remoteProgram.title == program.title && remoteProgram.startDate == program.startDate
                                if (remoteProgramEquals != btnPlayPause.isSelected) {
                                    btnPlayPause.isSelected = remoteProgramEquals
                                    handlePlayBackStatusChange(btnPlayPause.isSelected)
                                }
                            }
                        }
                    }
                }
                Status.ERROR -> Timber.d("currentProgramInfo error: " + resource.message)
                else -> {}
            }
        })
    }
}
