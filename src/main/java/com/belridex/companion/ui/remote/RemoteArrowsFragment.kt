/*
 * Turns taps, long presses and swipes on a remote-control screen into RemoteKey events sent to a
 * RemoteInteractionListener, and mirrors playback state from a RemoteViewModel onto the play/pause
 * and speed buttons. Taps go through onClick, which maps a view id to a key, vibrates and notifies
 * the listener. Long presses on arrows and skip buttons start a Timer that repeats the key until
 * the finger lifts. The fields longClick and longClickTimer carry that repeat across onLongClick,
 * onClick and the swipe container's onTouchUp. The listener must be set through
 * setRemoteInteractionListener; until then, and after onDetach, every key event is dropped because
 * each call goes through a null-safe listener.
 */
package com.belridex.companion.ui.remote

import android.content.SharedPreferences
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.Observer

import com.belridex.companion.CompanionApp
import com.belridex.companion.R
import com.belridex.companion.data.model.Status
import com.belridex.companion.data.model.companion.RemoteKey
import com.belridex.companion.data.remote.configs.RemoteConfigs
import com.belridex.companion.ui.base.BaseFragment
import com.belridex.companion.ui.common.customviews.CounterFab
import com.belridex.companion.ui.common.customviews.SwipabbleView
import com.belridex.companion.ui.common.viewmodel.RemoteViewModel
import com.belridex.companion.ui.main.MainActivity
import com.belridex.companion.ui.voice.AudioEmitter
import com.belridex.companion.util.VibrateUtil
import com.belridex.companion.util.extension.inVisible
import com.belridex.companion.util.extension.visible
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.api.gax.rpc.ApiStreamObserver
import com.google.cloud.speech.v1.StreamingRecognizeRequest

import java.util.Timer

import kotlin.concurrent.scheduleAtFixedRate

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import pt.belmeria.iad.meoremote.R as MeoR

import timber.log.Timber

/**
 * Remote arrows fragment.
 *
 * To instantiate use [RemoteArrowsFragment.newInstance]
 */
class RemoteArrowsFragment : BaseFragment(), View.OnClickListener, View.OnLongClickListener{

    /**
     * The only factory; it takes no arguments, so the fragment keeps no construction state.
     */
    companion object {
        @JvmStatic fun newInstance() = RemoteArrowsFragment()
    }

    /**
     * Assigned in onActivityCreated; it must not be read before then.
     */
    private lateinit var viewModel: RemoteViewModel

    private lateinit var ivSkipBack: AppCompatImageView
    private lateinit var ivSkipFwd: AppCompatImageView
    private lateinit var ivUp: FrameLayout
    private lateinit var ivDown: FrameLayout
    private lateinit var ivLeft: FrameLayout
    private lateinit var ivRight: FrameLayout
    private lateinit var btnOk: AppCompatTextView
    private lateinit var tvMenu: AppCompatTextView
    private lateinit var btnRwd: CounterFab
    private lateinit var btnFwd: CounterFab
    private lateinit var btnPlayPause: FloatingActionButton
    private lateinit var txtVoiceError: AppCompatTextView
    private lateinit var txtVoiceDisabledError: AppCompatTextView
    private lateinit var viewPlayBackground: View

    /**
     * Receives every key event, both from the UI thread and from longClickTimer's thread; null
     * until setRemoteInteractionListener is called and cleared again in onDetach.
     */
    private var listener: RemoteInteractionListener? = null
    /**
     * True between a repeating long press and the click Android delivers when that press ends;
     * onClick reads it to end the repeat instead of sending a normal key.
     */
    private var longClick: Boolean = false
    /**
     * Holds at most one repeating task, because onLongClick cancels the previous timer before
     * replacing it.
     */
    private var longClickTimer: Timer? = null

    private var isListening: Boolean = false
    private var mAudioEmitter: AudioEmitter? = null
    private var permissionsBeingRequested: Boolean = false
    private var permissionsEverRequested: Boolean = false
    private var prefListener: SharedPreferences.OnSharedPreferenceChangeListener? = null
    private var requestStream: ApiStreamObserver<StreamingRecognizeRequest>? = null
    private var voiceCancelled: Boolean = false
    private var voiceClick: Boolean = false
    private var voiceCompleted: Boolean = false
    private var textSpoken: String = ""

    /**
     * Inflates the layout, keeps references to the buttons the observers and click handlers
     * update, and routes all clicks and long clicks to this fragment's onClick and onLongClick.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_remote_arrows, container, false)

        ivSkipBack = view.findViewById(R.id.ivSkipBack)
        ivSkipFwd = view.findViewById(R.id.ivSkipFwd)
        ivSkipBack.setOnClickListener(this)
        ivSkipFwd.setOnClickListener(this)

        ivSkipBack.setOnLongClickListener(this)
        ivSkipFwd.setOnLongClickListener(this)

        btnRwd = view.findViewById(R.id.arrows_btnRwd)
        btnFwd = view.findViewById(R.id.arrows_btnFwd)
        btnRwd.setOnClickListener(this)
        btnFwd.setOnClickListener(this)

        btnPlayPause = view.findViewById(R.id.btnPlayPause)
        btnPlayPause.setOnClickListener(this)

        ivUp = view.findViewById(R.id.btnUp)
        ivDown = view.findViewById(R.id.btnDown)
        ivLeft = view.findViewById(R.id.btnLeft)
        ivRight = view.findViewById(R.id.btnRight)
        btnOk = view.findViewById(R.id.btnOk)
        tvMenu = view.findViewById(R.id.tvMenu)
        txtVoiceError = view.findViewById(R.id.txtVoiceError)
        txtVoiceDisabledError = view.findViewById(R.id.txtVoiceDisabledError)
        viewPlayBackground = view.findViewById(R.id.viewPlayBackground)

        // The direction, OK, menu, back and info views are looked up again by id to attach
        // listeners; back and info are not kept in fields because nothing else changes them.
        view.findViewById<FrameLayout>(R.id.btnUp).setOnClickListener(this)
        view.findViewById<FrameLayout>(R.id.btnDown).setOnClickListener(this)
        view.findViewById<FrameLayout>(R.id.btnLeft).setOnClickListener(this)
        view.findViewById<FrameLayout>(R.id.btnRight).setOnClickListener(this)
        view.findViewById<AppCompatTextView>(R.id.btnOk).setOnClickListener(this)
        view.findViewById<FloatingActionButton>(R.id.btnBack).setOnClickListener(this)
        view.findViewById<AppCompatTextView>(R.id.tvMenu).setOnClickListener(this)
        view.findViewById<FloatingActionButton>(R.id.btnInfo).setOnClickListener(this)

        view.findViewById<FrameLayout>(R.id.btnUp).setOnLongClickListener(this)
        view.findViewById<FrameLayout>(R.id.btnDown).setOnLongClickListener(this)
        view.findViewById<FrameLayout>(R.id.btnLeft).setOnLongClickListener(this)
        view.findViewById<FrameLayout>(R.id.btnRight).setOnLongClickListener(this)
        view.findViewById<FloatingActionButton>(R.id.btnInfo).setOnLongClickListener(this)
        view.findViewById<FloatingActionButton>(R.id.btnBack).setOnLongClickListener(this)

        // Swipes on the arrow area send one direction key each with a short vibration, without
        // going through onClick.
        view.findViewById<SwipabbleView>(R.id.arrowsContainer)
                .swipeListener = object : SwipabbleView.SwipeListener {
            override fun onSwipeUp() {
                firebaseLogEvent("Remote_btnSwipeUp")
                VibrateUtil.vibrate(activity, 2)
                Timber.d("onSwipeUp")
                listener?.onRemoteButtonClicked(RemoteKey.KEY_UP)
            }

            override fun onSwipeDown() {
                firebaseLogEvent("Remote_btnSwipeDown")
                VibrateUtil.vibrate(activity, 2)
                Timber.d("onSwipeDown")
                listener?.onRemoteButtonClicked(RemoteKey.KEY_DOWN)
            }

            override fun onSwipeRight() {
                firebaseLogEvent("Remote_btnSwipeRight")
                VibrateUtil.vibrate(activity, 2)
                Timber.d("onSwipeRight")
                listener?.onRemoteButtonClicked(RemoteKey.KEY_RIGHT)
            }

            override fun onSwipeLeft() {
                firebaseLogEvent("Remote_btnSwipeLeft")
                VibrateUtil.vibrate(activity, 2)
                Timber.d("onSwipeLeft")
                listener?.onRemoteButtonClicked(RemoteKey.KEY_LEFT)
            }

            // Ends an arrow or skip repeat when the finger lifts inside the swipe container, so
            // the 500 ms timer does not keep sending keys.
            override fun onTouchUp() {
                Timber.d("onLongClick :: onTouchUp ")
                if (longClickTimer!=null)
                    longClickTimer!!.cancel()
            }
        }

        return view
    }

    // Activity lifecycle callbacks
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The view model is taken here, after onCreateView, so the observers can write to views
        // that already exist. observe(viewLifecycleOwner) ties them to the view's lifecycle.
        viewModel = getViewModelProvider().get(this, RemoteViewModel::class.java)
        initObservations()
    }

    /**
     * Both observers are bound to viewLifecycleOwner, so they stop when the view is destroyed and
     * only touch views that exist.
     */
    private fun initObservations() {

        // On success, sets the play/pause selection and shows the current speed on exactly one of
        // the fast-forward or rewind counters; errors are only logged and leave the buttons
        // unchanged.
        viewModel.stbActionInfoState.observe(viewLifecycleOwner, Observer {

            when (it?.status) {
                Status.SUCCESS -> {
                    Timber.d("ActionInfoState: $it")
                    it.data?.let { info ->
                        // set if media is playing or not
                        btnPlayPause.isSelected = info.isPlaying

                        // set speed
                        if (info.speed != null) {
                            // Speeds of 2 or more go to the forward counter, negative speeds to
                            // the rewind counter, and 0 or 1 clear both; for example speed 60
                            // gives btnFwd.count 3 and btnRwd.count 0, and speed -15 gives
                            // btnRwd.count 2.
                            when (val speed = info.speed!!.toInt()) {
                                in 2..Int.MAX_VALUE -> {
                                    btnRwd.count = 0
                                    btnFwd.count = mapSpeed(speed)
                                }
                                in Int.MIN_VALUE..-1 -> {
                                    btnFwd.count = 0
                                    btnRwd.count = mapSpeed(speed)
                                }
                                else -> {
                                    btnFwd.count = 0
                                    btnRwd.count = 0
                                }
                            }
                        } else {
                            btnFwd.count = 0
                            btnRwd.count = 0
                        }
                    }
                }
                Status.ERROR -> {
                    Timber.d("ActionInfoState error: ${it.message}")
                }
            }
        })

        // Enables or disables the playback controls from the selected channel's isLiveAnyTime
        // flag; when that flag or the data is null, the controls stay as they were.
        viewModel.selectedChannel.observe(viewLifecycleOwner, Observer {
            when (it?.status) {
                Status.SUCCESS -> {
                    Timber.d("selectedChannel: $it")
                    // Both checks are needed because isLiveAnyTime is nullable even when data is
                    // present.
                    if( it.data != null && it.data.isLiveAnyTime != null) {
                        setPlaybackControlsEnabled(it.data.isLiveAnyTime!!)
                    }
                }
                Status.ERROR -> {
                    Timber.d("selectedChannel error: ${it.message}")
                }
            }
        })
    }

    /**
     * Only the seek and skip controls are switched; play/pause, arrows, OK, menu, back and info
     * stay usable whatever the channel allows.
     */
    private fun setPlaybackControlsEnabled(enabled: Boolean) {
        btnFwd.isEnabled = enabled
        btnRwd.isEnabled = enabled
        ivSkipBack.isEnabled = enabled
        ivSkipFwd.isEnabled = enabled
        viewPlayBackground.isEnabled = enabled
    }

    /**
     * Maps the clicked view to a key, applies any local button-state change, then vibrates and
     * notifies the listener; ids with no key are ignored.
     */
    override fun onClick(v: View?) {
        // After a repeating long press the release click arrives here; it stops the repeat, clears
        // the flag and sends KEY_PLAY instead of the button's own key.
        if(longClick) {
            longClickTimer?.cancel()
            longClick = false
            listener?.onRemoteButtonClicked(RemoteKey.KEY_PLAY)
            return
        }

        // Each branch logs its analytics event before yielding the key, so the event is logged
        // even when no listener is set.
        val key = when (v?.id) {
            MeoR.id.btnUp -> {
                firebaseLogEvent("Remote_btnUp")
                RemoteKey.KEY_UP
            }
            MeoR.id.btnDown -> {
                firebaseLogEvent("Remote_btnDown")
                RemoteKey.KEY_DOWN
            }
            MeoR.id.btnLeft -> {
                firebaseLogEvent("Remote_btnLeft")
                RemoteKey.KEY_LEFT
            }
            MeoR.id.btnRight -> {
                firebaseLogEvent("Remote_btnRight")
                RemoteKey.KEY_RIGHT
            }
            MeoR.id.btnOk -> {
                firebaseLogEvent("Remote_btnOk")
                RemoteKey.KEY_SELECT
            }
            MeoR.id.tvMenu -> {
                firebaseLogEvent("Remote_btnMenu")
                RemoteKey.KEY_MENU
            }
            MeoR.id.btnBack -> {
                firebaseLogEvent("RemoteArrows_btnBack")
                RemoteKey.KEY_BACK
            }
            MeoR.id.btnInfo -> {
                firebaseLogEvent("Remote_btnInfo")
                RemoteKey.KEY_INFO
            }
            MeoR.id.ivSkipBack -> {
                firebaseLogEvent("Remote_btnRewind")
                RemoteKey.KEY_SKIP_BACK
            }
            MeoR.id.ivSkipFwd -> {
                firebaseLogEvent("Remote_btnForward")
                RemoteKey.KEY_SKIP_FWD
            }


            // The selection is flipped locally right away and both speed counters are cleared; the
            // next action-info update from the view model can overwrite both.
            MeoR.id.btnPlayPause -> {
                firebaseLogEvent("Remote_btnPlay")
                btnPlayPause.isSelected = !btnPlayPause.isSelected
                btnFwd.count = 0
                btnRwd.count = 0
                RemoteKey.KEY_PLAY_PAUSE
            }
            // Clears the rewind counter, then steps the forward counter: a tap at 0 jumps to 2,
            // and later taps call increase() only while the count is below 4. The key is sent on
            // every tap, including taps at the cap.
            MeoR.id.arrows_btnFwd -> {
                firebaseLogEvent("Remote_btnFastForward")
                btnRwd.count = 0
                if (0 == btnFwd.count)
                    btnFwd.count = 2
                else if (btnFwd.count < 4)
                    btnFwd.increase()
                RemoteKey.KEY_FFWD
            }
            // Mirrors the fast-forward branch with the two counters swapped.
            MeoR.id.arrows_btnRwd -> {
                firebaseLogEvent("Remote_btnFastRewind")
                btnFwd.count = 0
                if (0 == btnRwd.count)
                    btnRwd.count = 2
                else if (btnRwd.count < 4)
                    btnRwd.increase()
                RemoteKey.KEY_RWD
            }
            else -> null
        }
        // Menu and OK get a longer vibration (10) than other keys (2); info does not send a key
        // but opens the info view as a plain click.
        key?.let {
            when(key) {
                RemoteKey.KEY_MENU -> {
                    //vibrate
                    VibrateUtil.vibrate(activity, 10)
                    // call event
                    listener?.onRemoteButtonClicked(it)
                }
                RemoteKey.KEY_SELECT -> {
                    //vibrate
                    VibrateUtil.vibrate(activity, 10)
                    // call event
                    listener?.onRemoteButtonClicked(it)
                }
                RemoteKey.KEY_INFO -> {
                    //vibrate
                    VibrateUtil.vibrate(activity, 2)
                    // call event
                    listener?.openInfo(RemoteViewModel.ClickType.CLICK, RemoteViewModel.InfoType.REMOTE)
                }
                else -> {
                    //vibrate
                    VibrateUtil.vibrate(activity, 2)
                    // call event
                    listener?.onRemoteButtonClicked(it)
                }
            }
        }
    }

    /**
     * Decides for each long-pressed view whether to repeat its key, act once, or do nothing, and
     * returns whether the long press is consumed.
     */
    override fun onLongClick(v: View?): Boolean {
        val key = when (v?.id) {
            MeoR.id.btnUp -> {
                firebaseLogEvent("Remote_btnUpLong")
                RemoteKey.KEY_UP
            }
            MeoR.id.btnDown -> {
                firebaseLogEvent("Remote_btnDownLong")
                RemoteKey.KEY_DOWN
            }
            MeoR.id.btnLeft -> {
                firebaseLogEvent("Remote_btnLeftLong")
                RemoteKey.KEY_LEFT
            }
            MeoR.id.btnRight -> {
                firebaseLogEvent("Remote_btnRightLong")
                RemoteKey.KEY_RIGHT
            }
            MeoR.id.btnInfo -> {
                firebaseLogEvent("Remote_btnInfoLong")
                RemoteKey.KEY_INFO
            }
            MeoR.id.btnBack -> {
                firebaseLogEvent("RemoteArrows_btnBackLong")
                RemoteKey.KEY_EXIT
            }
            MeoR.id.ivSkipBack -> {
                firebaseLogEvent("Remote_btnRewindLong")
                RemoteKey.KEY_RWD
            }
            MeoR.id.ivSkipFwd -> {
                firebaseLogEvent("Remote_btnForwardLong")
                RemoteKey.KEY_FFWD
            }
            else -> null
        }

        var bExecuteUp = true // true consumes the long click, so no click follows it

        key?.let {

            // Any earlier repeat is stopped before a new daemon timer is created, so only one
            // repeat runs at a time and the timer cannot keep the process alive.
            longClickTimer?.cancel()
            longClickTimer = Timer("schedule", true)

            when(key) {
                // Arrow keys repeat immediately and then every 500 ms on the timer's background
                // thread, so the listener is called off the main thread here.
                RemoteKey.KEY_UP, RemoteKey.KEY_DOWN, RemoteKey.KEY_LEFT, RemoteKey.KEY_RIGHT -> {
                    bExecuteUp = false
                    longClickTimer?.scheduleAtFixedRate(0, 500) {
                        listener?.onRemoteButtonClicked(it)
                    }
                }
                // Info and exit act once and leave bExecuteUp true, so no click follows and
                // longClick is set to false.
                RemoteKey.KEY_INFO -> {
                    //vibrate
                    VibrateUtil.vibrate(activity, 2)
                    listener?.openInfo(RemoteViewModel.ClickType.LONGCLICK, RemoteViewModel.InfoType.REMOTE)
                }
                RemoteKey.KEY_EXIT -> {
                    //vibrate
                    VibrateUtil.vibrate(activity, 2)
                    // call event
                    listener?.onRemoteButtonClicked(it)
                }
                // The skip buttons' long press repeats fast-forward or rewind rather than skip,
                // using the same 500 ms repeat as the arrows.
                RemoteKey.KEY_RWD, RemoteKey.KEY_FFWD -> {
                    bExecuteUp = false
                    longClickTimer?.scheduleAtFixedRate(0, 500) {
                        listener?.onRemoteButtonClicked(it)
                    }
                }
                else -> {
                }
            }
            // Set only for the repeating keys, whose long click is not consumed, so the click that
            // follows is handled as the end of this long click.
            longClick = !bExecuteUp
        }

        // Views with no long-press key also return true here, so their long press is consumed and
        // no click follows.
        return bExecuteUp
    }

    /**
     * Removing callbacks that are not pending has no effect, so this is called freely before
     * scheduling and on detach.
     */
    private fun unscheduleClickMsg() {
        clickMsgHandler.removeCallbacks(clickMsgRunnable)
    }

    /**
     * Rescheduling first removes any pending run, so repeated calls restart the delay instead of
     * stacking callbacks.
     */
    private fun scheduleClickMsg() {
        unscheduleClickMsg()
        // The delay comes from remote configuration and is the same for the click and error
        // messages.
        clickMsgHandler.postDelayed(clickMsgRunnable, RemoteConfigs.voice_message_milliseconds.toLong())
    }

    private fun unscheduleErrorMsg() {
        errorMsgHandler.removeCallbacks(errorMsgRunnable)
    }

    private fun scheduleErrorMsg() {
        unscheduleErrorMsg()
        errorMsgHandler.postDelayed(errorMsgRunnable, RemoteConfigs.voice_message_milliseconds.toLong())
    }

    /**
     * A Handler built without a Looper binds to the looper of the thread that constructs the
     * fragment.
     */
    var clickMsgHandler = Handler()
    var clickMsgRunnable = object: Runnable{
        override fun run() {
            showArrows()
        }
    }

    var errorMsgHandler = Handler()
    var errorMsgRunnable = object: Runnable{
        override fun run() {
            showArrows()
        }
    }

    /**
     * The view changes run on the main dispatcher, so they run on the UI thread even when called
     * from a handler bound elsewhere.
     */
    private fun showArrows() {
        // show arrows
        CoroutineScope(Dispatchers.Main).launch {
            ivUp.visible()
            ivDown.visible()
            ivLeft.visible()
            ivRight.visible()
            btnOk.visible()
            txtVoiceError.inVisible()
            txtVoiceDisabledError.inVisible()
        }
    }

    /**
     * Does nothing when voice is disabled in remote configuration; otherwise the GDPR setting
     * decides whether MainActivity's observers are set up or its access-token observers are
     * removed.
     */
    private fun updateVoiceButtonState() {
        if (!RemoteConfigs.isVoiceEnabled) {
            return
        }
        // Both branches act only when the host activity is a MainActivity; with any other host
        // they only log.
        when(CompanionApp.gdprSettingState) {
            true -> {
                //enable voice check
                Timber.d("Voice :: Enable voice check")
                if (activity is MainActivity) {
                    (activity as MainActivity).initObservations()
                }
            }
            false -> {
                //Disable voice check
                Timber.d("Voice :: Disable voice check")
                if (activity is MainActivity) {
                    viewModel.accessTokenCheck.removeObservers(activity as MainActivity)
                }
            }
        }
    }

    /**
     * Must be called before any key can reach the host; it replaces any earlier listener.
     */
    fun setRemoteInteractionListener(listener: RemoteInteractionListener) { this.listener = listener }

    /**
     * Stops the repeat timer and pending message callbacks and drops the listener, so a timer tick
     * already running finds no listener to call.
     */
    override fun onDetach() {
        super.onDetach()
        longClickTimer?.cancel()
        unscheduleClickMsg()
        unscheduleErrorMsg()
        this.listener = null
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * Maps the speeds 15, 60 and 300, in either direction, to counter values 2, 3 and 4; any other
     * speed gives 0, which leaves the counter cleared.
     */
    private fun mapSpeed(speed: Int) = when (speed) {
        15, -15 -> 2
        60, -60 -> 3
        300, -300 -> 4
        else -> 0
    }

}
