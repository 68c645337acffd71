/*
 * Drives the live-mode screen of a remote control: it shows what the set-top box is playing and
 * turns button presses, long presses and seek-bar drags into remote keys or seek requests. Live
 * data from the view model feeds four observers that fill the shared fields currentCompanionInfo,
 * currentProgram and currentContentId and update the views. The seek listener and click handlers
 * read those fields to choose the seek call or key. Keys go out through the listener set with
 * setRemoteInteractionListener, while seeks and tuning go through RemoteViewModel. Views are bound
 * in onCreateView, the seek listener is attached in onViewCreated, and the view model and
 * observers are created in onActivityCreated, so data only arrives once the views exist.
 */
package com.belridex.companion.ui.remote

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.Observer
import com.belridex.companion.CompanionApp
import com.belridex.companion.R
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
import com.belridex.companion.ui.common.viewmodel.RemoteViewModel
import com.belridex.companion.util.ImageHelper
import com.belridex.companion.util.VibrateUtil
import com.belridex.companion.util.extension.loadUrl
import com.google.android.material.floatingactionbutton.FloatingActionButton
import java.net.URLEncoder
import java.util.Date
import java.util.Timer
import timber.log.Timber

/**
 * A [Fragment] subclass that implements the Remote Control Live Mode
 * Use the [RemoteLiveFragment.newInstance] factory method to
 * create an instance of this fragment.
 */
class RemoteLiveFragment : BaseFragment(), View.OnClickListener, View.OnLongClickListener {

    /**
     * Views are bound once in onCreateView, and every observer and handler below assumes they are
     * initialized, so none of them may run before that.
     */
    private lateinit var tvTitle: TextView
    private lateinit var tvTimeInformation: TextView
    private lateinit var tvTimeInfoLeft: TextView
    private lateinit var tvTimeInfoRight: TextView
    private lateinit var ivCover: ImageView
    private lateinit var seekBar: SeekBar
    private lateinit var btnSkipBack: Button
    private lateinit var btnSkipFwd: Button
    private lateinit var btnPlayPause: FloatingActionButton

    /**
     * Format strings for tvTimeInformation, read from resources in onViewCreated; the live one
     * takes two arguments and the VOD/GA one takes one.
     */
    private lateinit var timeInfoLiveString: String
    private lateinit var timeInfoVodGaString: String

    /**
     * Receives every remote key this screen sends; it is cleared in onDetach so no keys reach a
     * detached host.
     */
    internal var listener: RemoteInteractionListener? = null
    /**
     * Latest box state from the action-info observer; the seek listener, the right time-info click
     * and setUiMode all read it, so it decides which seek path runs.
     */
    var currentCompanionInfo: CompanionInfo? = null
    /**
     * First program of the latest program-info result; live and GA-live seeks and tuning need it
     * and do nothing while it is null.
     */
    var currentProgram: Program? = null
    /**
     * True while the user drags the seek bar; the action-info observer checks it so incoming
     * positions don't move the thumb under the finger.
     */
    var isTrackingProgress = false

    /**
     * Set by onLongClick so the click that follows the release is handled as the end of a long
     * press rather than as a normal press.
     */
    private var longClick = false
    /**
     * Timer that repeats fast-forward or rewind keys; at most one runs, because onLongClick
     * cancels the old one before creating a new one.
     */
    private var longClickTimer: Timer? = null

    /**
     * Stops the repeat timer when the finger lifts or the gesture is cancelled; returning false
     * lets the button still receive its click and long-click events.
     */
    private val longPressReleaseListener = View.OnTouchListener { _, event ->
        if (event.actionMasked == MotionEvent.ACTION_UP || event.actionMasked == MotionEvent.ACTION_CANCEL) {
            longClickTimer?.cancel()
        }
        false
    }

    /**
     * Content id last drawn; the title, left time info and seek-bar max are redrawn only when a
     * new id arrives, so repeated status updates for the same content leave them alone.
     */
    private var currentContentId: String? = null

    /**
     * Created in onActivityCreated; the seek listener and click handlers use it, and they only
     * fire after that.
     */
    internal lateinit var viewModel: RemoteViewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        //Firebase Analytics
        mFirebaseAnalytics.setCurrentScreen(activity!!, title, title)

        val view = inflater.inflate(R.layout.fragment_remote_live, container, false)

        //findViews
        tvTitle = view.findViewById(R.id.tvTitle)
        tvTimeInformation = view.findViewById(R.id.tvTimeInformation)
        tvTimeInfoLeft = view.findViewById(R.id.tvTimeInfoLeft)
        tvTimeInfoRight = view.findViewById(R.id.tvInfoRight)
        ivCover = view.findViewById(R.id.ivCover)
        seekBar = view.findViewById(R.id.skbPosition)
        btnSkipBack = view.findViewById(R.id.btnSkipBack)
        btnSkipFwd = view.findViewById(R.id.btnSkipFwd)
        btnPlayPause = view.findViewById(R.id.btnPlayPause)

        //set listeners
        btnPlayPause.setOnClickListener(this)
        tvTimeInfoLeft.setOnClickListener(LeftTimeInfoClickListener(this))
        // Tapping the right time info while live content plays retunes the box to the current
        // program's channel by call letter, using the HD tune switch state; for other content
        // types, or before any program is known, it does nothing.
        tvTimeInfoRight.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // get companion live content type
                val contentType = currentCompanionInfo?.contentType ?: ContentType.NONE
                if (contentType == ContentType.LIVE) {
                    // vibrate
                    VibrateUtil.vibrate(activity, 2L)

                    // check active channel from program
                    val program = currentProgram

                    program?.let{
                        viewModel.tuneChannelByCallLetter(it.getChannelCallLetter(CompanionApp.getTuneHdSwitchState(), false), TuneChannelCallback)
                    }
                }
            }
        })
        btnSkipBack.setOnClickListener(this)
        btnSkipFwd.setOnClickListener(this)
        // A long press on the skip buttons repeats fast-forward or rewind, and the touch listener
        // set just below ends the repeat on release.
        btnSkipBack.setOnLongClickListener(this)
        btnSkipFwd.setOnLongClickListener(this)
        btnSkipBack.setOnTouchListener(longPressReleaseListener)
        btnSkipFwd.setOnTouchListener(longPressReleaseListener)
        // The forward and back arrows send select and back; a long press on the back arrow sends
        // exit once.
        view.findViewById<TextView>(R.id.live_btnFwd).setOnClickListener(this)
        view.findViewById<AppCompatImageView>(R.id.live_btnRwd).setOnClickListener(this)
        view.findViewById<AppCompatImageView>(R.id.live_btnRwd).setOnLongClickListener(this)

        return view
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // The observers are wired right after the view model is obtained, so updates only start
        // once the views from onCreateView exist.
        viewModel = viewModelProvider.get(this, RemoteViewModel::class.java)

        initObservations()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        Timber.d("onViewCreated")

        // These format strings must be loaded before the first action-info update is formatted
        // with them.
        activity?.let {
            timeInfoLiveString = it.getString(R.string.remote_time_left_short_live)
            timeInfoVodGaString = it.getString(R.string.remote_time_left_short_vod_ga)
        }

        //SeekBar Listener
        seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            // Wall-clock time taken when the drag begins; it is the furthest point a live program
            // can be sought to.
            internal var currentTime: Long = 0
            internal var startingPosition: Int = 0
            internal var desiredPosition: Int = 0
            // Start of the program being dragged through, or null when no cap applies.
            internal var progStartDate: Date? = null
            // Set by any user move, so that a bare touch without movement sends nothing on
            // release.
            internal var tracked = false

            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                if (fromUser) {
                    tracked = true
                    desiredPosition = progress

                    progStartDate?.let {
                        // Live content cannot be dragged past "now". Example: the program started
                        // 1,200,000 ms before the drag began and the user drags to 1,500,000;
                        // start plus 1,500,000 exceeds currentTime, so desiredPosition becomes
                        // 1,200,000 and the thumb is pulled back. A progress set from code reports
                        // fromUser as false, so this does not recurse.
                        if (it.time + progress > currentTime) {
                            desiredPosition = (currentTime - it.time).toInt()
                            seekBar?.progress = desiredPosition
                        }
                    }
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
                Timber.d("start tracking")
                isTrackingProgress = true
                // Kept for comparison on release, so a drag that ends where it began sends no
                // seek.
                startingPosition = seekBar.progress

                val contentType = currentCompanionInfo?.contentType ?: ContentType.NONE
                val assetType = currentCompanionInfo?.assetType ?: AssetType.NONE
                // Live and GA-live content get the "now" cap, with the box's own start time
                // preferred over the program's start date; the cap is set only when a program is
                // known.
                if (contentType == ContentType.LIVE || (contentType == ContentType.GA && assetType == AssetType.LIVE)) {
                    if (currentProgram != null){
                        progStartDate = currentCompanionInfo?.contentStartTimeUtc ?:
                                currentProgram?.startDate
                    }
                } else {
                    // VOD and other content are dragged with no cap.
                    progStartDate = null
                }

                currentTime = System.currentTimeMillis()
            }


            override fun onStopTrackingTouch(seekBar: SeekBar) {
                Timber.d("stop tracking")
                isTrackingProgress = false
                VibrateUtil.vibrate(activity, 2L)

                Timber.d("startingPosition: $startingPosition desiredPosition: $desiredPosition")

                // Drops touches without movement and drags that end at their starting position.
                if (tracked && startingPosition != desiredPosition) {
                    val contentType = currentCompanionInfo?.contentType ?: ContentType.NONE
                    val assetType = currentCompanionInfo?.assetType ?: AssetType.NONE

                    if (contentType == ContentType.LIVE || (contentType == ContentType.GA && assetType == AssetType.LIVE)) {
                        currentProgram?.let {
                            // The start time prefers the box's value unless it is null or empty,
                            // then the program's, then an empty string. Positions are sent in
                            // whole seconds with truncation, so 95,999 ms sends 95.
                            val startDateUTC: String = currentCompanionInfo?.startDateUTC.takeUnless {
                                it.isNullOrEmpty()
                            } ?: currentProgram?.startDateUTC ?: ""
                            // Plain live content seeks by the box's channel reference, while
                            // GA-live seeks by the program's call letter.
                            if (contentType == ContentType.LIVE) {
                                viewModel.seekToLive(currentCompanionInfo?.channelRef ?: "", startDateUTC, desiredPosition/1000, StopTrackingLiveCallback)
                            } else {
                                viewModel.seekToGa(it.callLetter ?: "", startDateUTC, desiredPosition/1000, StopTrackingGaCallback)
                            }
                        }
                    } else if (contentType == ContentType.VOD) {
                        // Seek by rebuilding the resume URL with the new position in seconds
                        val tune = "tune:" + currentCompanionInfo?.state?.resumeUrl?.substringAfter("=")?.substringBeforeLast("t")
                        // The tune value keeps the resume URL from after its first '=' up to just
                        // before its last 't'. Appending 't' with the seconds puts the new
                        // position there, so 95,400 ms ends the string in 't95'.
                        val seekToPosition = "t${desiredPosition / 1000}"
                        viewModel.seekToVod("$tune$seekToPosition", StopTrackingVodCallback)
                    } else if (contentType == ContentType.GA && assetType == AssetType.VOD) {
                        // GA asset, seek with the URL-encoded resume URL
                        val tune = "${currentCompanionInfo?.state?.resumeUrl?.replace("%26amp;", "&")?.substringBeforeLast("t")}"
                        val seekToPosition = "t${desiredPosition / 1000}"
                        // "%26amp;" is first turned back into '&' before the cut at the last 't';
                        // the rebuilt string is then URL-encoded as UTF-8 before it is sent.
                        val seekToString = URLEncoder.encode("$tune$seekToPosition", "UTF-8")
                        viewModel.seekToVod(seekToString, StopTrackingGaVodCallback)
                    } else {
                        // Any other type or asset combination is only logged.
                        Timber.d("Invalid content type $contentType")
                    }
                }
            }
        })
    }

    private fun initObservations() {
        //Observe stbActionInfo
        viewModel.stbActionInfoState.observe(this, object : Observer<Resource<CompanionInfo?>?> {
            // Each successful update stores the box state, updates the content id and texts, and
            // moves the thumb unless a drag is under way. Statuses other than SUCCESS and ERROR,
            // and null values, fall through and do nothing.
            override fun onChanged(value: Resource<CompanionInfo?>?) {
                when (value?.status) {
                    Status.SUCCESS -> {
                        Timber.d("ActionInfoState: $value")
                        value.data?.let { companionInfo ->
                            val contentType = companionInfo.contentType

                            // Stored before any view update, so the handlers see the newest state
                            // even for app, radio or empty content.
                            currentCompanionInfo = companionInfo

                            if (isLiveGaVod(contentType)) {
                                // For live, GA and VOD content with an id, the id and start time
                                // are pushed to the view model on every update, not only when they
                                // change.
                                companionInfo.contentId?.let { contentId ->
                                    viewModel.setCurrentContentId(
                                            Pair(
                                                    contentId,
                                                    companionInfo.contentStartTimeUtc
                                            )
                                    )

                                    if (contentId != currentContentId) {
                                        currentContentId = contentId
                                        tvTitle.text = companionInfo.contentTitle
                                        tvTimeInfoLeft.text = companionInfo.contentTimeInfoLeft
                                        Timber.d("TimeInfoLeft: ${companionInfo.contentTimeInfoRight}")
                                        tvTimeInfoRight.text = companionInfo.contentTimeInfoRight
                                        // The max is set in the same update before progress is set
                                        // below, so the new position is not clipped by the
                                        // previous content's length.
                                        seekBar.max = companionInfo.contentDuration.toInt()
                                        Timber.d("Duration: ${companionInfo.contentDuration.toInt()}")
                                    }
                                    //update current vod
                                    if (companionInfo.contentType == ContentType.VOD) {
                                        viewModel.setCurrentVodTitle(companionInfo.contentTitle)
                                    }
                                }

                                // Live content shows both values of the pair through the live
                                // format, while GA and VOD show only the first value.
                                val timeInformation = companionInfo.contentTimeInformation
                                if (timeInformation != null) {
                                    if (companionInfo.contentType == ContentType.LIVE) {
                                        tvTimeInformation.text = String.format(timeInfoLiveString, timeInformation.first, timeInformation.second)
                                    } else {
                                        tvTimeInformation.text = String.format(timeInfoVodGaString, timeInformation.first)
                                    }
                                } else {
                                    tvTimeInformation.text = ""
                                }

                                Timber.d("CurrentPosition: ${companionInfo.currentPosition}")
                                Timber.d("isTrackingProgress: $isTrackingProgress")

                                // While a drag is under way, the thumb and right text stay where
                                // the user left them. For live content the right text changes only
                                // when the content id changes.
                                if (!isTrackingProgress) {
                                    val currentContentType = companionInfo.contentType
                                    Timber.d("contentType: $currentContentType")
                                    if (currentContentType == ContentType.GA || currentContentType == ContentType.VOD) {
                                        Timber.d("TimeInfoRight: ${companionInfo.contentTimeInfoRight}")
                                        tvTimeInfoRight.text = companionInfo.contentTimeInfoRight
                                    }
                                    seekBar.progress = companionInfo.currentPosition.toInt()
                                }

                                // The play/pause icon follows the box's reported play state,
                                // overriding the optimistic toggle made in onClick.
                                btnPlayPause.isSelected = companionInfo.isPlaying
                            }

                            //Update UI
                            setUiMode(contentType)
                        }
                    }
                    Status.ERROR -> {
                        Timber.d("ActionInfoState error: ${value.message}")
                    }
                }
            }
        })

        //Observe currentProgramInfo
        viewModel.currentProgramInfo.observe(this, object : Observer<Resource<ProgramsData?>?> {
            // The first program becomes currentProgram, and its call letter, bookmark id and cover
            // are passed on. Empty or failed results keep the previous program.
            override fun onChanged(value: Resource<ProgramsData?>?) {
                when (value?.status) {
                    Status.SUCCESS -> {
                        Timber.d("currentProgramInfo: $value")
                        value.data?.let { programsData ->
                            if (programsData.hasPrograms()) {
                                programsData.programsList?.get(0)?.let { program ->
                                    currentProgram = program

                                    //Set current channel
                                    viewModel.setChannelCallLetter(program.callLetter)

                                    // The bookmark id prefers the EPG series id, falls back to the
                                    // program id, and is null when both are missing.
                                    viewModel.setCurrentContentBookmarkId(program.epgSeriesId?.toString() ?: program.programId?.toString())

                                    ivCover.loadUrl(ImageHelper.getProgramCover(program.title, program.callLetter))
                                }
                            }
                        }
                    }
                    Status.ERROR -> {
                        Timber.d("currentProgramInfo error: ${value.message}")
                    }
                }
            }
        })

        //Observe currentVodInfo
        viewModel.currentVodInfoOtt.observe(this, object : Observer<Resource<VodSearchResults?>?> {
            override fun onChanged(value: Resource<VodSearchResults?>?) {
                when (value?.status) {
                    Status.SUCCESS -> {
                        Timber.d("currentVodInfo: $value")
                        value.data?.let { data ->
                            if (data.hasData()) {
                                // Only the first VOD result's cover is loaded, sized to the device
                                // width.
                                data.vodList[0]?.let { vod ->
                                    ivCover.loadUrl(ImageHelper.getVodCoverProxyCache(vod.presentationKey, deviceWidth))
                                }
                            }
                        }
                    }
                    Status.ERROR -> {
                        Timber.d("currentVodInfo error: ${value.message}")
                    }
                }
            }
        })

        //Observe chanel selected
        viewModel.selectedChannel.observe(this, object : Observer<Resource<Channel?>?> {
            override fun onChanged(value: Resource<Channel?>?) {
                when (value?.status) {
                    Status.SUCCESS -> {
                        Timber.d("selectedChannel: $value")
                        value.data?.let {
                            // The channel's isLiveAnyTime flag enables the seek controls or
                            // disables them and dims them to half alpha; a null flag leaves them
                            // unchanged.
                            it.isLiveAnyTime?.let { liveAnyTime ->
                                if (liveAnyTime) {
                                    Timber.d("selectedChannel has RestartTV")
                                    //enabling restart tv controls
                                    seekBar.isEnabled = true
                                    btnSkipBack.isEnabled = true
                                    btnSkipFwd.isEnabled = true
                                    seekBar.alpha = 1f
                                    btnSkipBack.alpha = 1f
                                    btnSkipFwd.alpha = 1f
                                } else {
                                    Timber.d("selectedChannel has no RestartTV")
                                    //disabling restart tv controls
                                    seekBar.isEnabled = false
                                    btnSkipBack.isEnabled = false
                                    btnSkipFwd.isEnabled = false

                                    seekBar.alpha = 0.5f
                                    btnSkipBack.alpha = 0.5f
                                    btnSkipFwd.alpha = 0.5f
                                }
                            }
                        }
                    }
                    Status.ERROR -> {
                        Timber.d("selectedChannel error: ${value.message}")
                    }
                }
            }
        })
    }

    /**
     * Acts only on content that is not LIVE, GA or VOD. App and radio get the app placeholder;
     * anything else gets the default image and a title built from the channel reference. In both
     * cases the seek controls are disabled. For media content it changes nothing, leaving control
     * state to the selected-channel observer.
     */
    private fun setUiMode(contentType: ContentType?) {
        if (!isLiveGaVod(contentType)) {
            if (isApp(contentType)) {
                ivCover.setImageResource(R.drawable.bg_default_app)
                tvTitle.text = CompanionApp.getString(R.string.now_on_tv_app_title)

                //disabling restart tv controls
                seekBar.isEnabled = false
                btnSkipBack.isEnabled = false
                btnSkipFwd.isEnabled = false

                seekBar.alpha = 0.5f
                btnSkipBack.alpha = 0.5f
                btnSkipFwd.alpha = 0.5f
            } else {
                ivCover.setImageResource(R.drawable.bg_default)
                tvTitle.text = String.format(CompanionApp.getString(R.string.now_on_tv_none_title), currentCompanionInfo?.channelRef)

                //disabling restart tv controls
                seekBar.isEnabled = false
                btnSkipBack.isEnabled = false
                btnSkipFwd.isEnabled = false

                seekBar.alpha = 0.5f
                btnSkipBack.alpha = 0.5f
                btnSkipFwd.alpha = 0.5f
            }
        }
    }

    /**
     * APP and RADIO share the app appearance in setUiMode.
     */
    private fun isApp(contentType: ContentType?): Boolean {
        return contentType == ContentType.APP || contentType == ContentType.RADIO
    }

    /**
     * Null and NONE count as neither, so setUiMode shows the default screen for them.
     */
    private fun isLiveGaVod(contentType: ContentType?): Boolean {
        return contentType == ContentType.LIVE || contentType == ContentType.GA || contentType == ContentType.VOD
    }

    /**
     * onLongClick returns false, so the platform still delivers a click when the press is
     * released. While longClick is set, that click ends the long press: it cancels the repeat
     * timer and sends KEY_PLAY (nothing after the back button's EXIT) instead of the button's
     * own key.
     */
    override fun onClick(v: View?) {
        // A normal press maps the view id to one key. Play/pause flips its selected state at once,
        // before the box confirms, and gets a longer 10 ms vibration.
        if (!longClick) {
            var key: RemoteKey? = null
            val id = v?.id
            when {
                id == pt.belmeria.iad.meoremote.R.id.btnSkipBack -> {
                    key = RemoteKey.KEY_SKIP_BACK
                }
                id == pt.belmeria.iad.meoremote.R.id.btnSkipFwd -> {
                    key = RemoteKey.KEY_SKIP_FWD
                }
                id == pt.belmeria.iad.meoremote.R.id.btnPlayPause -> {
                    //toggle
                    btnPlayPause.isSelected = !btnPlayPause.isSelected
                    key = RemoteKey.KEY_PLAY_PAUSE
                }
                id == pt.belmeria.iad.meoremote.R.id.live_btnFwd -> {
                    key = RemoteKey.KEY_SELECT
                }
                id == pt.belmeria.iad.meoremote.R.id.live_btnRwd -> {
                    key = RemoteKey.KEY_BACK
                }
            }

            if (key != null) {
                //vibrate
                if (key == RemoteKey.KEY_PLAY_PAUSE) {
                    VibrateUtil.vibrate(activity, 10L)
                } else {
                    VibrateUtil.vibrate(activity, 2L)
                }

                // Views with no mapped id send nothing.
                listener?.onRemoteButtonClicked(key)
            }
        } else {
            longClickTimer?.cancel()
            longClick = false
            if (v?.id != pt.belmeria.iad.meoremote.R.id.live_btnRwd) listener?.onRemoteButtonClicked(RemoteKey.KEY_PLAY)
        }
    }

    /**
     * Only the skip buttons and the back arrow map to long-press keys; any other view leaves
     * longClick and the timer untouched.
     */
    override fun onLongClick(v: View?): Boolean {
        var key: RemoteKey? = null
        val id = v?.id

        when {
            id == pt.belmeria.iad.meoremote.R.id.btnSkipFwd -> {
                key = RemoteKey.KEY_FFWD
            }
            id == pt.belmeria.iad.meoremote.R.id.btnSkipBack -> {
                key = RemoteKey.KEY_RWD
            }
            id == pt.belmeria.iad.meoremote.R.id.live_btnRwd -> {
                key = RemoteKey.KEY_EXIT
            }
        }

        if (key != null) {

            // The old timer is cancelled first, so that no two repeating timers overlap. The new
            // timer is a daemon, so it does not keep the process alive.
            longClickTimer?.cancel()
            longClickTimer = Timer("schedule", true)

            when (key) {
                // The timer task built with the key and this fragment runs at once and then every
                // 500 ms until a release, click or detach cancels the timer; exit is instead sent
                // a single time.
                RemoteKey.KEY_FFWD, RemoteKey.KEY_RWD -> longClickTimer?.scheduleAtFixedRate(RemoteButtonTimerTask(key, this),
                        0L, 500L)
                RemoteKey.KEY_EXIT -> {
                    //vibrate
                    VibrateUtil.vibrate(activity, 2L)
                    listener?.onRemoteButtonClicked(key)
                }
            }
            // Set for all three mapped keys, so the click that arrives on release is treated as
            // the end of the long press.
            longClick = true
        }

        return false
    }

    fun setRemoteInteractionListener(listener: RemoteInteractionListener) {
        this.listener = listener
    }

    /**
     * Cancels any repeating key timer so that keys stop once the fragment leaves its activity.
     */
    override fun onDetach() {
        super.onDetach()
        listener = null
        longClickTimer?.cancel()
    }

    /**
     * Callback for interactions in this fragment.
     */
    interface OnFragmentInteractionListener {
        fun onFragmentInteraction(uri: Uri)
    }

    /**
     * newInstance takes no arguments, so the fragment gets everything it shows from the view model
     * and its listener.
     */
    companion object {
        /**
         *
         * Factory method to create a new instance of
         * this fragment.
         *
         * @return A new instance of fragment RemoteLiveFragment.
         */
        @JvmStatic
        fun newInstance() = RemoteLiveFragment()
    }
}
