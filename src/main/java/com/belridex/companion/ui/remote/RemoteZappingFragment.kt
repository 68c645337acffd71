/*
 * Drives a TV remote screen: digit, OK, back, channel and mute buttons become RemoteKey presses
 * sent to a RemoteInteractionListener, and digits also build a channel filter shown as a chip list
 * that hides itself after five seconds of inactivity. A vertical volume bar reports a drag once,
 * when it ends, through VolumeInteractionListener into an Rx stream that calls the view model's
 * setVolume. Box status from RemoteViewModel updates the channel number and mute state, and moves
 * the volume bar only when no drag is in progress. Holding a channel button repeats its key from a
 * Timer until onClick sees the release.
 */
package com.belridex.companion.ui.remote

import android.os.Bundle
import android.os.Handler
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.Group
import androidx.lifecycle.Observer
import com.belridex.companion.R
import com.belridex.companion.data.model.Status
import com.belridex.companion.data.model.companion.RemoteKey
import com.belridex.companion.ui.base.BaseFragment
import com.belridex.companion.ui.common.customviews.BoxedVertical
import com.belridex.companion.ui.common.viewmodel.RemoteViewModel
import com.belridex.companion.util.VibrateUtil
import com.belridex.companion.util.extension.gone
import com.belridex.companion.util.extension.visible
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.Timer
import java.util.TimerTask
import timber.log.Timber

class RemoteZappingFragment : BaseFragment(), View.OnClickListener, View.OnLongClickListener {

    private val selectableItemBackgroundValue = TypedValue()
    /**
     * True from an accepted long press until the following onClick, which then cancels the repeat
     * instead of sending a key.
     */
    private var longClick = false
    /**
     * Daemon timer of the current long press; it is replaced on every accepted long press and
     * cancelled on release or detach.
     */
    private var longClickTimer: Timer? = null

    /**
     * Internal visibility lets other classes in the same module reach the chip container.
     */
    internal lateinit var chipCloud: ChipGroup
    private lateinit var chipCloudScroll: ScrollView

    private lateinit var volumeInteractionObservable: Observable<Int>
    private lateinit var volumeSeekBar: BoxedVertical

    private var listener: RemoteInteractionListener? = null
    /**
     * Subscription to volumeInteractionObservable, renewed at each drag start and disposed in
     * onPause.
     */
    private var volumeInteractionDisposable: Disposable? = null

    private lateinit var tvCurrentChannel: TextView
    private lateinit var buttonMute: ImageView

    /**
     * Last volume known outside a drag; it becomes the baseline a new drag is compared with.
     */
    private var currentVolume = 0

    /**
     * Installed by the subscribe block of volumeInteractionObservable, so it stays null until the
     * first drag has subscribed.
     */
    private var volumeInteractionListener: VolumeInteractionListener? = null
    /**
     * While true, values from the bar go to desiredVol and status updates leave the bar alone.
     */
    private var isTrackingVolume: Boolean = false

    /**
     * Handler() uses the looper of the thread that creates the fragment, so the hide runs on that
     * thread.
     */
    private val hideChipsHandler = Handler()
    private val hideChipsRunnable = Runnable { hideAndResetChips() }

    private lateinit var viewModel: RemoteViewModel

    companion object {

        /**
         * Delay in milliseconds, so the chips hide 5 seconds after the last digit, back press or
         * scroll release.
         */
        @JvmStatic
        val HIDE_CHIPS_VIEW_TIMEOUT = 5000L

        @JvmStatic
        fun newInstance() = RemoteZappingFragment()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Lets this fragment take part in the host's options menu callbacks.
        setHasOptionsMenu(true)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val rootView = inflater.inflate(R.layout.fragment_remote_zapping, container, false)

        rootView.findViewById<TextView>(R.id.tvKey0).setOnClickListener { onKeyboardNumberClick(it as TextView) }
        rootView.findViewById<TextView>(R.id.tvKey1).setOnClickListener { onKeyboardNumberClick(it as TextView) }
        rootView.findViewById<TextView>(R.id.tvKey2).setOnClickListener { onKeyboardNumberClick(it as TextView) }
        rootView.findViewById<TextView>(R.id.tvKey3).setOnClickListener { onKeyboardNumberClick(it as TextView) }
        rootView.findViewById<TextView>(R.id.tvKey4).setOnClickListener { onKeyboardNumberClick(it as TextView) }
        rootView.findViewById<TextView>(R.id.tvKey5).setOnClickListener { onKeyboardNumberClick(it as TextView) }
        rootView.findViewById<TextView>(R.id.tvKey6).setOnClickListener { onKeyboardNumberClick(it as TextView) }
        rootView.findViewById<TextView>(R.id.tvKey7).setOnClickListener { onKeyboardNumberClick(it as TextView) }
        rootView.findViewById<TextView>(R.id.tvKey8).setOnClickListener { onKeyboardNumberClick(it as TextView) }
        rootView.findViewById<TextView>(R.id.tvKey9).setOnClickListener { onKeyboardNumberClick(it as TextView) }
        rootView.findViewById<TextView>(R.id.zapping_btnFwd).setOnClickListener { onKeyboardOkClick(it as TextView) }
        rootView.findViewById<AppCompatImageView>(R.id.zapping_btnRwd).setOnClickListener { onKeyboardBackClick(it as ImageView) }
        // Returning false from onLongClick lets the click still fire on release, and that click
        // stops the long press.
        rootView.findViewById<AppCompatImageView>(R.id.zapping_btnRwd).setOnLongClickListener(this)
        rootView.findViewById<ImageButton>(R.id.btnChannelUp).setOnLongClickListener(this)
        rootView.findViewById<ImageButton>(R.id.btnChannelDown).setOnLongClickListener(this)
        // Also runs after a long press, when onClick only cancels the repeat, so forceRefresh is
        // called on every release.
        rootView.findViewById<ImageButton>(R.id.btnChannelUp).setOnClickListener { onClick(it); viewModel.forceRefresh() }
        rootView.findViewById<ImageButton>(R.id.btnChannelDown).setOnClickListener { onClick(it); viewModel.forceRefresh() }

        chipCloud = rootView.findViewById(R.id.chipCloud)
        chipCloudScroll = rootView.findViewById(R.id.chipCloudScroll)

        // Finger down cancels a pending hide, so chips never vanish during a scroll, and finger up
        // restarts the full timeout.
        chipCloudScroll.setOnTouchListener { _, event ->

            if (event.action == MotionEvent.ACTION_UP) {
                scheduleHideChips()
            } else if (event.action == MotionEvent.ACTION_DOWN) {
                unScheduleHideChips()
            }

            // Not consuming the event keeps the ScrollView scrolling.
            false
        }

        buttonMute = rootView.findViewById(R.id.btnMute)
        buttonMute.isSelected = false
        buttonMute.setOnClickListener(this)
        tvCurrentChannel = rootView.findViewById(R.id.tvChannelNumber)
        volumeSeekBar = rootView.findViewById(R.id.seekBarVolume)
        // A drag reports a single change at its end: start records initialVol, moves update
        // desiredVol, and stop sends desiredVol only when it differs, e.g. 20 dragged to 35 sends
        // 35, which the subscriber then stores as currentVolume.
        volumeSeekBar.setOnBoxedPointsChangeListener(object : BoxedVertical.OnValuesChangeListener {

            var initialVol: Int = 0
            var desiredVol: Int = 0

            override fun onPointsChanged(boxedPoints: BoxedVertical, value: Int) {
                Timber.d("boxedPoints :: onPointsChanged :: value: $value")
                if (isTrackingVolume) {
                    desiredVol = value
                } else {
                    currentVolume = value
                }
            }

            override fun onStartTrackingTouch(boxedPoints: BoxedVertical) {
                isTrackingVolume = true
                initVolumeInteractionSubscription()
                // Read after subscribing, so initialVol is whatever value last arrived outside a
                // drag.
                initialVol = currentVolume
            }

            override fun onStopTrackingTouch(boxedPoints: BoxedVertical) {

                VibrateUtil.vibrate(activity, 2)

                // An unchanged value sends nothing, so tracking is cleared here rather than by the
                // subscriber.
                if (initialVol == desiredVol) {
                    isTrackingVolume = false
                } else {
                    Timber.d("volDown: $desiredVol - $initialVol ")
                    firebaseLogEvent("Remote_btnVolume")
                    volumeInteractionListener?.onVolumeChange(desiredVol)
                }
            }
        })

        return rootView
    }

    /**
     * Needs volumeInteractionObservable assigned in initObservations before the first drag;
     * otherwise the lateinit read throws.
     */
    fun initVolumeInteractionSubscription() {

        // Disposing the old subscription first leaves one active subscriber, because each drag
        // start subscribes again.
        if (volumeInteractionDisposable != null && !volumeInteractionDisposable!!.isDisposed)
            volumeInteractionDisposable!!.dispose()

        // The subscribe block that installs volumeInteractionListener runs on Schedulers.trampoline(),
        // so the listener is set on the calling thread during this call.
        volumeInteractionDisposable = volumeInteractionObservable
                .subscribeOn(Schedulers.trampoline())
                .subscribe({

                    // Tracking ends only here, after the volume is handed to the view model, so
                    // status updates cannot move the bar between release and send.
                    viewModel.setVolume(it)
                    isTrackingVolume = false
                    currentVolume = it
                })
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // The view model comes from the activity, so it is shared beyond this fragment's view.
        viewModel = getViewModelProvider().get(activity!!, RemoteViewModel::class.java)

        // Resolves the borderless ripple attribute of the activity theme into
        // selectableItemBackgroundValue.
        activity!!.theme.resolveAttribute(android.R.attr.selectableItemBackgroundBorderless, selectableItemBackgroundValue, true)

        initObservations()
    }

    private fun initObservations() {

        // Observers bound to the view lifecycle stop when the view is destroyed, so they never
        // touch a missing view.
        val owner = viewLifecycleOwner

        viewModel.stbActionInfoState.observe(owner, Observer {
            // Only SUCCESS changes the screen; ERROR is only logged and every other status is
            // ignored.
            when (it?.status) {
                Status.SUCCESS -> {

                    Timber.d("ActionInfoState: $it")

                    it.data?.run {
                        Timber.d("updateInfo ::  Channel: $channelNumber")
                        tvCurrentChannel.text = channelNumber

                        activity?.run {
                            requireView().findViewById<ImageView>(R.id.btnMute).isSelected = this.mute

                            Timber.d("updateInfo :: isTrackingVolume:$isTrackingVolume :: Volume: ${this.volume}")
                            // Skipping the bar during a drag keeps an incoming status from moving
                            // it under the user's finger.
                            if(!isTrackingVolume)
                                requireView().findViewById<BoxedVertical>(R.id.seekBarVolume).setValue(this.volume)
                        }
                    }
                }
                Status.ERROR -> {
                    Timber.d("ActionInfoState error: ${it.message}")
                }
                else -> {
                }
            }
        })

        // Volume changes reported by the seek bar are pushed into this stream
        volumeInteractionObservable = Observable.create(ObservableOnSubscribe<Int> {
            volumeInteractionListener = object : VolumeInteractionListener {
                override fun onVolumeChange(value: Int) {
                    it.onNext(value)
                }
            }
        })

        // Filtered channel lists go to a ChannelsObserver built with this fragment.
        viewModel.filteredChannels.observe(owner, ChannelsObserver(this))

        viewModel.channelsFilter.observe(owner, Observer {
            it?.run { requireView().findViewById<AppCompatTextView>(R.id.tvNumberInputs).text = it }
        })
    }

    /**
     * Appends the tapped digit to the filter, with null read as empty, so "1" then 2 gives "12",
     * then sends the digit key and restarts the hide timeout.
     */
    private fun onKeyboardNumberClick(textView: TextView) {

        // Old chips are cleared before the filter changes.
        chipCloud.removeAllViewsInLayout()
        viewModel.setChannelsFilter((viewModel.channelsFilter.value ?: "") + textView.text.toString())
        requireView().findViewById<Group>(R.id.chipsViewsGroup).visible()
        onClick(textView)
        scheduleHideChips()
    }

    /**
     * Drops the last filter digit, so "12" becomes "1"; a null filter becomes "".
     */
    private fun onKeyboardBackClick(imageView: ImageView) {

        chipCloud.removeAllViewsInLayout()
        viewModel.setChannelsFilter(viewModel.channelsFilter.value?.dropLast(1) ?: "")

        // The chips stay visible while the filter read back is non-empty and are hidden at once
        // when it is empty, with no timeout.
        if (viewModel.channelsFilter.value != "") {
            requireView().findViewById<Group>(R.id.chipsViewsGroup).visible()
            scheduleHideChips()
        } else {
            requireView().findViewById<Group>(R.id.chipsViewsGroup).gone()
        }

        // The back key is sent even when the filter was already empty.
        onClick(imageView)
    }

    /**
     * Clears the filter to an empty string and hides the chips before sending KEY_SELECT.
     */
    private fun onKeyboardOkClick(textView: TextView) {
        chipCloud.removeAllViewsInLayout()
        viewModel.setChannelsFilter("")
        requireView().findViewById<Group>(R.id.chipsViewsGroup).gone()
        onClick(textView)
    }

    private fun unScheduleHideChips() {
        Timber.d("unScheduleHideChips :: IN")
        hideChipsHandler.removeCallbacks(hideChipsRunnable)
    }

    /**
     * Removing the pending hide first keeps one hide queued, so a digit at 0 s and another at 3 s
     * hide the chips at 8 s.
     */
    private fun scheduleHideChips() {
        unScheduleHideChips()
        hideChipsHandler.postDelayed(hideChipsRunnable, HIDE_CHIPS_VIEW_TIMEOUT)
    }

    internal fun onChipClicked(callLetter: String) {
        Timber.d("onChipClicked: $callLetter")
        // The tune result is handled by a ChipClickHandler built with this fragment.
        viewModel.tuneChannelByCallLetter(callLetter, ChipClickHandler(this))
    }

    internal fun hideAndResetChips() {

        Timber.d("hideAndResetChips :: IN")
        // requireView throws when the fragment has no view. That can happen when the tune
        // callback arrives after the view is gone, and the exception is only logged.
        try {
            requireView().findViewById<Group>(R.id.chipsViewsGroup).gone()
            chipCloud.removeAllViewsInLayout()
            // The filter is reset to null here, while OK sets it to an empty string.
            viewModel.setChannelsFilter(null)
        } catch (e: Exception) {
            Timber.d("hideAndResetChips :: error: ${e.message}")
        }
    }

    override fun onClick(v: View?) {
        // The release after a long press lands here; it cancels the repeat and clears the flag
        // instead of sending a key.
        if (!longClick) {

            val key = when (v?.id) {
                R.id.tvKey0 -> {
                    firebaseLogEvent("Remote_btn_0")
                    RemoteKey.KEY_0
                }
                R.id.tvKey1 -> {
                    firebaseLogEvent("Remote_btn_1")
                    RemoteKey.KEY_1
                }
                R.id.tvKey2 -> {
                    firebaseLogEvent("Remote_btn_2")
                    RemoteKey.KEY_2
                }
                R.id.tvKey3 -> {
                    firebaseLogEvent("Remote_btn_3")
                    RemoteKey.KEY_3
                }
                R.id.tvKey4 -> {
                    firebaseLogEvent("Remote_btn_4")
                    RemoteKey.KEY_4
                }
                R.id.tvKey5 -> {
                    firebaseLogEvent("Remote_btn_5")
                    RemoteKey.KEY_5
                }
                R.id.tvKey6 -> {
                    firebaseLogEvent("Remote_btn_6")
                    RemoteKey.KEY_6
                }
                R.id.tvKey7 -> {
                    firebaseLogEvent("Remote_btn_7")
                    RemoteKey.KEY_7
                }
                R.id.tvKey8 -> {
                    firebaseLogEvent("Remote_btn_8")
                    RemoteKey.KEY_8
                }
                R.id.tvKey9 -> {
                    firebaseLogEvent("Remote_btn_9")
                    RemoteKey.KEY_9
                }
                R.id.btnChannelUp -> {
                    firebaseLogEvent("Remote_btnProgramUp")
                    RemoteKey.KEY_CHANNEL_UP
                }
                R.id.btnChannelDown -> {
                    firebaseLogEvent("Remote_btnProgramDown")
                    RemoteKey.KEY_CHANNEL_DOWN
                }
                R.id.zapping_btnFwd -> {
                    firebaseLogEvent("Remote_btnOk")
                    RemoteKey.KEY_SELECT
                }
                R.id.zapping_btnRwd -> {
                    firebaseLogEvent("RemoteZapping_btnBack")
                    RemoteKey.KEY_BACK
                }
                R.id.btnMute -> {
                    firebaseLogEvent("Remote_btnMute")
                    // Toggles the mute icon before sending, so the screen reacts at once; a later
                    // status overwrites it.
                    buttonMute.isSelected = !buttonMute.isSelected
                    RemoteKey.KEY_MUTE
                }
                else -> null
            }

            // Unknown views map to null and cause neither vibration nor a key.
            if (key != null) {

                if (key == RemoteKey.KEY_SELECT) {
                    // OK gets a longer vibration (10) than every other key (2).
                    VibrateUtil.vibrate(activity, 10)
                } else {
                    VibrateUtil.vibrate(activity, 2)
                }

                // With no listener set, the vibration still happens but no key is sent.
                listener?.onRemoteButtonClicked(key)
            }
        } else {
            longClickTimer?.cancel()
            longClick = false
        }
    }

    override fun onLongClick(v: View?): Boolean {

        // Only the two channel buttons and back react to a long press; back becomes KEY_EXIT.
        val key = when (v?.id) {
            R.id.btnChannelUp -> {
                firebaseLogEvent("Remote_btnProgramUpLong")
                RemoteKey.KEY_CHANNEL_UP
            }
            R.id.btnChannelDown -> {
                firebaseLogEvent("Remote_btnProgramDownLong")
                RemoteKey.KEY_CHANNEL_DOWN
            }
            R.id.zapping_btnRwd -> {
                firebaseLogEvent("RemoteZapping_btnBackLong")
                RemoteKey.KEY_EXIT
            }
            else -> null
        }

        if (key != null) {

            // Cancelling any earlier timer first keeps one repeat running.
            longClickTimer?.cancel()
            longClickTimer = Timer("schedule", true)
            // Channel keys repeat at 0 ms and then every 750 ms on the timer thread, so holding
            // for 2 s sends 3 keys; KEY_EXIT is sent once and the new timer stays unused.
            if (key == RemoteKey.KEY_CHANNEL_UP || key == RemoteKey.KEY_CHANNEL_DOWN)
                // Repeat the channel key while the button stays pressed
                longClickTimer?.scheduleAtFixedRate(object : TimerTask() {
                    override fun run() {
                        VibrateUtil.vibrate(activity, 2)
                        listener?.onRemoteButtonClicked(key)
                    }
                }, 0, 750L)
            else if (key == RemoteKey.KEY_EXIT) {
                VibrateUtil.vibrate(activity, 2)
                listener?.onRemoteButtonClicked(key)
            }
            // Set for any accepted key so the click on release is swallowed.
            longClick = true
        }

        return false
    }

    /**
     * Until this is called, or after onDetach, no key press reaches anyone.
     */
    fun setRemoteInteractionListener(listener: RemoteInteractionListener) {
        this.listener = listener
    }

    override fun onDestroyView() {
        // A pending hide is dropped with the view, so the chips are hidden and the filter reset now.
        unScheduleHideChips()
        hideAndResetChips()
        super.onDestroyView()
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
        // A held channel press ends here, so its repeat stops.
        longClickTimer?.cancel()
        longClick = false
    }

    override fun onPause() {
        super.onPause()
        // A drag cut off by pause must not keep status updates away from the bar.
        isTrackingVolume = false
        // The next drag start subscribes again, so volume sending resumes after resume.
        volumeInteractionDisposable?.takeIf { !it.isDisposed }?.dispose()
    }

    /**
     * Bridge from the seek bar callbacks to the emitter of volumeInteractionObservable.
     */
    interface VolumeInteractionListener {
        fun onVolumeChange(value: Int)
    }
}
