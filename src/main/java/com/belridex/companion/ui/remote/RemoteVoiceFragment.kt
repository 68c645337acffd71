/*
 * Drives a remote-control page that pairs a voice button with a swipeable D-pad and an
 * auto-scrolling list of spoken-command tips. onCreateView binds the views and listeners, then
 * onActivityCreated builds the view model and a streaming speech client from a stored token and
 * subscribes to its LiveData. Those LiveData refresh the tips, the box's voice setting and its
 * open apps. A standby tap checks consent and microphone permission, streams microphone chunks
 * into a bidirectional recognition call, and sends listening and stop commands to the box. Posted
 * Handler runnables sequence the timed steps: tips slide away, the D-pad fades in and a hands-free
 * timeout ends the session. Flags such as isListening, interactiveMode, isTipsScrolling and
 * canTipsScroll carry state between these callbacks, and voiceCompleted and requestStream are
 * touched under the fragment's own lock.
 */
package com.belridex.companion.ui.remote

import android.Manifest
import android.animation.ObjectAnimator
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ActivityCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.belridex.companion.CompanionApp
import com.belridex.companion.R
import com.belridex.companion.data.manager.EventObserver
import com.belridex.companion.data.model.Status
import com.belridex.companion.data.model.companion.RemoteKey
import com.belridex.companion.data.remote.configs.RemoteConfigs
import com.belridex.companion.ui.base.BaseFragment
import com.belridex.companion.ui.common.customviews.SwipabbleView
import com.belridex.companion.ui.common.viewmodel.RemoteViewModel
import com.belridex.companion.ui.main.MainActivity
import com.belridex.companion.ui.settings.VoiceSettingActivity
import com.belridex.companion.ui.voice.AudioEmitter
import com.belridex.companion.ui.voice.speechEndpoint
import com.belridex.companion.ui.voicehelp.HelpVoiceActivity
import com.belridex.companion.data.local.preferences.PreferenceHelper
import com.belridex.companion.util.SpeedyLinearLayoutManager
import com.belridex.companion.util.VibrateUtil
import com.belridex.companion.util.extension.gone
import com.belridex.companion.util.extension.inVisible
import com.belridex.companion.util.extension.visible
import com.google.api.gax.core.CredentialsProvider
import com.google.api.gax.rpc.ApiStreamObserver
import com.google.auth.oauth2.AccessToken
import com.google.auth.oauth2.GoogleCredentials
import com.google.cloud.speech.v1.RecognitionConfig
import com.google.cloud.speech.v1.SpeechClient
import com.google.cloud.speech.v1.SpeechContext
import com.google.cloud.speech.v1.SpeechSettings
import com.google.cloud.speech.v1.StreamingRecognitionConfig
import com.google.cloud.speech.v1.StreamingRecognizeRequest
import com.rodolfonavalon.shaperipplelibrary.ShapeRipple
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref
import java.util.Date
import java.util.Timer
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import timber.log.Timber

/**
 * The host activity learns of page changes through MainActivity.RemoteVoiceListener, which calls
 * onVoiceFragDisappeared. Arrow, OK and back presses come in through onClick and onLongClick.
 */
class RemoteVoiceFragment : BaseFragment(), View.OnClickListener, View.OnLongClickListener, MainActivity.RemoteVoiceListener {

    private lateinit var loadingBar         : ProgressBar
    private lateinit var tipsHeaderContainer: LinearLayout
    private lateinit var recyclerContainer  : LinearLayout
    private lateinit var tipsLayoutManager  : LinearLayoutManager
    private lateinit var tipsList           : RecyclerView
    private lateinit var tipsAdapter        : TipsAdapter
    private lateinit var tipsShade          : Button
    private lateinit var tipsLayer          : ConstraintLayout
    private lateinit var arrowsContainer    : SwipabbleView
    private lateinit var arrowUp            : FrameLayout
    private lateinit var arrowDown          : FrameLayout
    private lateinit var arrowLeft          : FrameLayout
    private lateinit var arrowRight         : FrameLayout
    private lateinit var btnOk              : AppCompatTextView
    internal lateinit var btnVoiceListenRipple: ShapeRipple
    private lateinit var txtVoiceError   : AppCompatTextView
    private lateinit var txtVoiceDisabledError   : AppCompatTextView
    private lateinit var btnVoiceStandby: LinearLayout
    private lateinit var btnVoiceListen: LinearLayout
    private lateinit var btnVoiceDisabled: LinearLayout
    private lateinit var btnHelp: LinearLayout
    private lateinit var btnBack: LinearLayout
    private lateinit var translationTipsY: ObjectAnimator
    private lateinit var fadeDpadIn: ObjectAnimator
    private lateinit var fadeTipsOut: ObjectAnimator
    internal lateinit var viewModel          : RemoteViewModel
    /**
     * Set true by onResume unless the user is returning from the help screen, and cleared whenever
     * voice is found to be disabled. setVoiceButtonState only schedules tips while it is true.
     */
    private var canTipsScroll: Boolean = false
    /**
     * True while the tips ticker is meant to run. It stops setVoiceButtonState from rescheduling
     * tips and stops the focus-loss reset from restarting the scroll listener.
     */
    private var isTipsScrolling: Boolean = false
    /**
     * Set once the D-pad replaces the tips, either by startListening or by dpadRunnable. It is
     * cleared when the page loses focus, and onPause reads it to decide whether to stop the tips.
     */
    private var interactiveMode: Boolean = false
    /**
     * True from startListening until stopListening or the voice-end runnable runs. The standby
     * click toggles on it, and the apps observer only opens the voice app while it is set.
     */
    private var isListening: Boolean = false
    private var permissionsBeingRequested: Boolean = false

    /**
     * The list shared with tipsAdapter. It is rebuilt in place by the tips observer (quoted,
     * trimmed, no duplicates) or by populateList (quoted only).
     */
    private var listOfCmd : MutableList<String> = mutableListOf()

    /**
     * At most one listener is attached, because startAutoScroll removes the previous one before
     * adding a new one.
     */
    private var onScrollListener: OnScrollListener? = null
    private val autoScrollIntervalInMillis = 3000L
    /**
     * The tips ticker subscription. autoScroll only subscribes when this is null or already
     * disposed, so only one ticker runs at a time.
     */
    private var dispose: Disposable? = null
    /**
     * A daemon timer that repeats an arrow key during a long press. It is cancelled on touch-up,
     * on the click that ends the press, and before a new long press starts.
     */
    private var longClickTimer : Timer? = null

    private var voiceClick: Boolean = false

    internal var voiceCancelled: Boolean = false

    //stopListening
    private var voiceCompleted = false
    /**
     * Set when a repeating arrow long press starts. The click that follows on release is then
     * spent cancelling the timer instead of sending a second key.
     */
    private var longClick: Boolean = false
    /**
     * Cleared by launchHelp and set again at the end of onResume. While it is false, help cannot
     * be launched twice, and onPause and onResume keep the tips state across the help screen.
     */
    private var canLaunchHelp: Boolean = true
    /**
     * A new emitter is created for each session in startListening. stopListening stops it and
     * drops it.
     */
    private var mAudioEmitter: AudioEmitter? = null
    /**
     * Renews the speech client when the speech service refuses its token.
     */
    internal val speechHelperClass = SpeechHelper(this)
    /**
     * The request side of the current bidirectional recognition call. Completing it and sending on
     * it are both paired with voiceCompleted under the fragment's lock.
     */
    private var requestStream: ApiStreamObserver<StreamingRecognizeRequest>? = null

    /**
     * Undoes tipsEndRunnable's animation. It slides the tips layer back from a translationY of 150
     * to 0 and fades it from 0.3 to 1, over 200 ms each.
     */
    private fun clearAnimator() {
        translationTipsY = ObjectAnimator.ofFloat(tipsLayer, "translationY", 0f)
        translationTipsY.duration = 200
        translationTipsY.start()
        fadeTipsOut = ObjectAnimator.ofFloat(tipsLayer, "alpha", 0.3f, 1f)
        fadeTipsOut.duration = 200
        fadeTipsOut.start()
    }

    /**
     * Receives remote keys and the view-pager swipe lock. The safe calls make every send a no-op
     * until setRemoteInteractionListener has run.
     */
    internal var listener: RemoteInteractionListener? = null

    /**
     * Only binds views and wires listeners. viewModel is created later, in onActivityCreated, so
     * handlers that read viewModel rely on that having run before the user can tap.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_remote_voice, container, false)
        //UI Stuff
        loadingBar          = view.findViewById(R.id.loadingTips)
        tipsHeaderContainer = view.findViewById(R.id.tipsHeaderContainer)
        recyclerContainer   = view.findViewById(R.id.recyclerContainer)


        // The same manager instance is passed to OnScrollListener, which reads the first
        // completely visible row from it.
        tipsLayoutManager = SpeedyLinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        tipsList = view.findViewById(R.id.tipsList)
        tipsList.layoutManager = tipsLayoutManager

        // The adapter starts with the current listOfCmd. The tips observer rebinds it after each
        // reload.
        tipsAdapter = TipsAdapter()
        tipsAdapter.setData(listOfCmd)
        tipsList.adapter = tipsAdapter

        tipsShade = view.findViewById(R.id.recyclerShade)
        tipsLayer = view.findViewById(R.id.tipsLayer)
        arrowsContainer  = view.findViewById(R.id.arrowsSwipabbleContainer)
        arrowUp          = view.findViewById(R.id.swipabbleBtnUp)
        arrowDown        = view.findViewById(R.id.swipabbleBtnDown)
        arrowLeft        = view.findViewById(R.id.swipabbleBtnLeft)
        arrowRight       = view.findViewById(R.id.swipabbleBtnRight)
        btnOk            = view.findViewById(R.id.swipabbleBtnOk)
        txtVoiceError    = view.findViewById(R.id.alertVoiceError)
        txtVoiceDisabledError    = view.findViewById(R.id.alertVoiceDisabledError)

        // The arrow buttons start hidden. Only dpadRunnable, through showArrowsUI, brings them
        // back with the error texts cleared.
        hideArrowsUI()

        inVisible(txtVoiceError)
        inVisible(txtVoiceDisabledError)

        arrowUp.setOnClickListener(this)
        arrowDown.setOnClickListener(this)
        arrowLeft.setOnClickListener(this)
        arrowRight.setOnClickListener(this)
        btnOk.setOnClickListener(this)

        arrowUp.setOnLongClickListener(this)
        arrowDown.setOnLongClickListener(this)
        arrowLeft.setOnLongClickListener(this)
        arrowRight.setOnLongClickListener(this)

        btnVoiceStandby = view.findViewById(R.id.ll_voice_standby)
        btnVoiceListen = view.findViewById(R.id.ll_voice_listen)
        btnVoiceListenRipple = view.findViewById(R.id.voice_listen_ripple)
        btnVoiceListenRipple.stopRipple()
        btnVoiceDisabled = view.findViewById(R.id.ll_voice_disabled)
        // refused consent opens the voice setting; a refused permission, the app's system settings
        btnVoiceDisabled.setOnClickListener {
            // When consent and microphone permission are both present, tapping the disabled button
            // does nothing. Consent is checked first, so with both missing the voice setting
            // opens.
            when {
                !CompanionApp.gdprSettingState -> navigateToVoiceSettings()
                !viewModel.mPermissionToRecord -> navigateToSystemSettings()
            }
        }
        btnHelp = view.findViewById(R.id.ll_go_help)
        btnBack = view.findViewById(R.id.ll_go_back)

        // Each tap first asks for whatever is missing (consent dialog or microphone permission),
        // then flags expired tokens, and only then toggles listening. Both prompts are
        // asynchronous, so a first tap without permission falls to the else branch and resets to
        // standby, and the user must tap again once it is granted.
        btnVoiceStandby.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Ask for Mic permission
                //request Mic permission if not granted
                if(CompanionApp.gdprSettingState && CompanionApp.gdprCompleted) {
                    //only if not granted yet.
                    if(!viewModel.mPermissionToRecord){
                        Timber.d("Voice :: Requesting recording permissions...")
                        // onRequestPermissionsResult does not check this request code. It only
                        // looks at the first returned permission.
                        requestPermissions(PERMISSIONS, 253)
                    }
                }else{
                    CompanionApp.voiceButtonEverClicked = true
                    Timber.d("Voice :: Requesting GDPR permissions...")
                    showGdprDialog()
                }
                // This runs whether or not listening starts. It replaces the tips with the
                // authentication error, and the immediately posted errorMsgRunnable only hides the
                // arrow buttons, so the error text stays on screen.
                if(!areAsrTokensValid()){
                    hideArrows(authErr = true)
                    scheduleErrorMsg()
                }
                if (ActivityCompat.checkSelfPermission(
                        activity!!,
                        Manifest.permission.RECORD_AUDIO
                    ) == PackageManager.PERMISSION_GRANTED
                    && CompanionApp.gdprSettingState && CompanionApp.gdprCompleted
                ) {
                    viewModel.setRetryStbSettings()
                    // A tap while listening stops only the microphone. The hands-free timeout
                    // armed by startListening is still pending, and its runnable later sends the
                    // stop command and completes the request stream.
                    if (isListening) {
                        disableVoiceListenButton()
                        btnVoiceListenRipple.stopRipple()
                        stopListening()
                        listener?.setViewPagerSwipe(true)
                    } else {
                        viewModel.setRetryAppsVoice()
                        enableVoiceListenButton()
                        btnVoiceListenRipple.startRipple()
                        VibrateUtil.vibrate(activity, 10)
                        startListening()
                        // Paging is locked while listening and unlocked by every stop path: this
                        // tap, the voice-end runnable and the else branch below.
                        listener?.setViewPagerSwipe(false)
                    }
                } else {
                    // Reached when the permission or consent is still missing, which includes the
                    // tap that just raised one of the prompts above.
                    disableVoiceListenButton()
                    btnVoiceListenRipple.stopRipple()
                    stopListening()
                    listener?.setViewPagerSwipe(true)
                }

                Timber.d("Voice :: Microphone Action Down")
                firebaseLogEvent("Voice_Btn_Pressed")

            }
        })

        btnBack.setOnClickListener(this)
        btnBack.setOnLongClickListener(this)

        // canLaunchHelp blocks repeat taps until onResume sets it again after the help screen
        // closes.
        btnHelp.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (canLaunchHelp)
                    launchHelp()
            }
        })

        // Each swipe direction logs its event, gives a 2-unit vibration and sends the matching
        // arrow key to the listener.
        arrowsContainer.swipeListener = object : SwipabbleView.SwipeListener {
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
            // Lifting the finger ends any repeating long press started by onLongClick.
            override fun onTouchUp(){
                Timber.d("onLongClick :: onTouchUp ")
                longClickTimer?.cancel()
            }
        }

        // Registers for onVoiceFragDisappeared. The cast assumes the host is always MainActivity.
        if(activity != null) (activity as MainActivity)?.setRemoteVoiceListener(this)

        return view
    }

    /**
     * Order matters here. The view model must exist before the permission flag, the speech client
     * and the observers can be set, and setRetryApps runs last so its results reach observers that
     * are already attached.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        viewModel = viewModelProvider.get(
            this,
            RemoteViewModel::class.java
        )


        // This only ever sets the flag to true. A revoked permission is detected later, in
        // onResume or the standby tap.
        if (ActivityCompat.checkSelfPermission(activity!!, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
            viewModel.mPermissionToRecord = true
        }

        //Setup Speech client
        val sharedPreferences = PreferenceHelper.defaultPrefs(context!!)
        val tokenValue = sharedPreferences?.getString("voice_settings_token", "")
        // A missing date defaults to 0, an expiry at the epoch. areAsrTokensValid reads the same
        // key and treats such a date as expired.
        val date = sharedPreferences?.getLong("voice_settings_tokendate", 0) ?: 0L
        val token = AccessToken(tokenValue, Date(date))

        // The view model can outlive this view, and onActivityCreated runs again when the view is
        // recreated, so the previous client is closed before it is replaced.
        viewModel.mSpeechClient?.close()
        viewModel.mSpeechClient = SpeechClient.create(
            SpeechSettings.newBuilder()
                .setCredentialsProvider(CredentialsProvider {
                    // The provider hands back the token captured above on every call. Using a
                    // renewed token needs a new client.
                    GoogleCredentials.create(token)
                })
                .speechEndpoint()
                .build()
        )

        initObservations()
        viewModel.setRetryApps()
    }

    /**
     * Voice needs consent first. Once the button has ever been clicked it also needs the remote
     * config flag, the box setting, and either a granted permission or one never asked. Before the
     * first click only the box setting matters. For example, with consent given, no click yet and
     * the box enabled, the standby button is shown and tips start after a second if they may
     * scroll.
     */
    fun setVoiceButtonState(){
        //change the button state to match the rules
        if(CompanionApp.gdprSettingState){
            if(CompanionApp.voiceButtonEverClicked){
                if (RemoteConfigs.isVoiceEnabled) {
                    if(viewModel.isVoiceStbEnabled){
                        if(CompanionApp.gdprSettingState){
                            if (viewModel.mPermissionToRecord) {
                                //everything is allowed, set enabled
                                enableVoiceStandbyButton()
                                if (canTipsScroll && !isTipsScrolling && !interactiveMode)
                                    scheduleTipsStart()
                            } else {
                                //if permission has been asked, disable and vice-versa
                                if(CompanionApp.permissionsEverRequested){
                                    disableVoiceButton()
                                    stopTips()
                                }else{
                                    enableVoiceStandbyButton()
                                    if (canTipsScroll && !isTipsScrolling && !interactiveMode)
                                        scheduleTipsStart()
                                }
                            }
                        }else{
                            disableVoiceButton()
                            stopTips()
                        }
                    }else{
                        disableVoiceButton()
                        stopTips()
                    }
                }else{
                    disableVoiceButton()
                    stopTips()
                }
            }else{
                if(!viewModel.isVoiceStbEnabled){
                    disableVoiceButton()
                    stopTips()
                }else{
                    enableVoiceStandbyButton()
                    if (canTipsScroll && !isTipsScrolling && !interactiveMode)
                        scheduleTipsStart()
                }
            }
        }else{
            disableVoiceButton()
            stopTips()
        }
    }

    private fun initObservations() {

        // initObservations runs on every onActivityCreated. Earlier observers are dropped so
        // each event is handled once.
        viewModel.textToStb.removeObservers(this)
        viewModel.currentStbAppsVoice.removeObservers(this)
        viewModel.currentStbSettings.removeObservers(this)
        viewModel.tipsValue.removeObservers(this)
        // Tracks which app the box has open. While listening it asks the box to open the voice app
        // if that app is not already open.
        viewModel.currentStbAppsVoice.observe(
            this,
            Observer { res ->
                when (res?.status) {
                    Status.SUCCESS -> {
                        Timber.d("CurrentStbAppsVoice :: success")
                        res?.data?.let { it ->
                            val appIDs = it.data?.entries?.associateBy({ it.value }, { it.key })
                            // Only an app id with the configured prefix is remembered as the
                            // current app. Anything else becomes an empty string.
                            var value = if (appIDs?.get("0")?.startsWith("meo:") == true) appIDs?.get("0") else ""
                            viewModel.stbCurrentOpenApp = value ?: ""
                            Timber.d("Voice --CurrentStbAppsVoice:: isListening = " + isListening)
                            if (isListening || voiceClick) {
                                if (!it.isAppOpened(RemoteConfigs.voice_app_id ?: "meo:voiceApp")) {
                                    Timber.d("CurrentStbAppsVoice :: App not open, sending command to open...")
                                    Timber.d("CurrentStbAppsVoice :: Current open app = " + viewModel.stbCurrentOpenApp)
                                    // The parameter joins the configured address and endpoint,
                                    // then "&appInMainLayer=" followed by the app remembered
                                    // above. That app may be empty.
                                    var navParam = "page:" + RemoteConfigs.voice_app_address + RemoteConfigs.voice_app_endpoint + "&appInMainLayer=" + viewModel.stbCurrentOpenApp
                                    viewModel.openApp(navParam)
                                }
                                voiceClick = false
                            }
                        }
                    }
                    Status.ERROR -> {
                        Timber.d("CurrentStbAppsVoice :: Error while getting current STB Apps")
                    }
                    else -> {}
                }
            })

        // Each textToStb event is passed through EventObserver to a TextToStbHandler bound to this
        // fragment.
        viewModel.textToStb.observe(this, EventObserver(TextToStbHandler(this)))

        // Keeps isVoiceStbEnabled in step with the box. A disabled setting stops the microphone
        // and disables the button at once, while an enabled one reruns the full rules.
        viewModel.currentStbSettings.observe(
            this,
            Observer { res ->
                when (res?.status) {
                    Status.SUCCESS -> {
                        Timber.d("CurrentSTBSettings :: success")
                        res?.data?.let { it ->
                            val state = it.getIsVoiceControlEnabled()
                            //update state
                            viewModel.isVoiceStbEnabled = state
                            //validate and set button
                            if(state){
                                setVoiceButtonState()
                                Timber.d("CurrentSTBSettings :: should set the button")
                            }else{
                                stopListening()
                                disableVoiceButton()
                            }
                        }
                    }
                    Status.ERROR -> {
                        Timber.d("CurrentSTBSettings :: error")
                    }
                    else -> {}
                }
            })

        // Loading shows the spinner only when tips are not already scrolling. Success rebuilds the
        // list from the server, and an error falls back to the bundled suggestions.
        viewModel.tipsValue.observe(
            this,
            Observer { it ->
                when (it?.status) {
                    Status.LOADING -> {
                        Timber.d("TipsValue :: loading tips")
                        if (isTipsScrolling == false) {
                            loadingBar?.visibility = View.VISIBLE
                        }
                    }
                    Status.SUCCESS -> {
                        Timber.d("TipsValue :: tips success")
                        listOfCmd.clear()
                        it?.data?.let { it ->
                            if (it.isEmpty()) return@let
                            it.forEach(){row ->
                                val cmd = "\"${row.trim()}\""
                                Timber.d("TipsValue :: $cmd")
                                if (!listOfCmd.contains(cmd)) {
                                    listOfCmd.add(cmd)
                                }
                            }
                            tipsAdapter.setData(listOfCmd)
                            // Setting the adapter again makes the RecyclerView rebind every row
                            // from the new contents.
                            tipsList.adapter = tipsAdapter
                        }

                    }
                    Status.ERROR -> {
                        Timber.d("TipsValue :: using preconfig tips")
                        listOfCmd.clear()
                        populateList()
                        tipsAdapter.setData(listOfCmd)
                        tipsList.adapter = tipsAdapter
                    }
                    else -> {}
                }
            })
    }

    internal var textSpoken: String = ""

    /**
     * Starts a voice session. It closes any previous request stream, confirms the permission,
     * sends the listening command to the box, and moves from tips to D-pad on the first session.
     * It then opens a new recognition call, arms the hands-free timeout and starts feeding
     * microphone chunks.
     */
    private fun startListening() {
        textSpoken = ""

        // A stream left open by a session that ended only through stopListening is completed here.
        // voiceCompleted is then reset so the new session's chunks are sent.
        synchronized(this) {
            if (!voiceCompleted) requestStream?.onCompleted()
            requestStream = null
            voiceCompleted = false
        }
        if (ActivityCompat.checkSelfPermission(
                activity!!,
                Manifest.permission.RECORD_AUDIO
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            viewModel.mPermissionToRecord = true
        }

        if (viewModel.mPermissionToRecord) {
            mAudioEmitter = AudioEmitter()

            // The streaming API expects its recognition config on the first request only.
            // getAndSet below lets exactly one chunk carry it.
            val isFirstRequest = AtomicBoolean(true)

            // These holders are handed to SpeechStreamObserver, so it and this session share the
            // same instances.
            val isAppListeningSent = Ref.BooleanRef()
            isAppListeningSent.element = false

            val bundle = Ref.ObjectRef<MutableList<String>>()
            bundle.element = ArrayList()

            isListening = true
            viewModel.voiceCommand(
                RemoteConfigs.voice_app_listening_cmd ?: "op=event&event=sendvc?msg={'action':'listening'}"
            )
            Timber.d("Voice :: voice_app_listening_cmd")

            // Only the first session hides the tips. Later sessions keep the D-pad already shown.
            if (!interactiveMode) {
                interactiveMode = true
                Timber.d("interactiveMode = " + interactiveMode)
                scheduleTipsEnd()
            }

            requestStream = viewModel.mSpeechClient?.streamingRecognizeCallable()?.bidiStreamingCall(
                SpeechStreamObserver(
                    this,
                    isAppListeningSent,
                    bundle)
            )

            // Each session re-arms the hands-free timeout, so voice_handsfree_timeout counts from
            // the latest start.
            scheduleVoiceEnd()

            fun feedEmitter(){
                // The callback runs once per audio chunk. The phrase hints are rebuilt from the
                // config for every chunk, split on ";" so that "a;b" gives ["a","b"].
                mAudioEmitter?.start { data ->
                    Timber.d("Voice :: AudioEmitter :: voiceCompleted = " + voiceCompleted)
                    val availableContexts = RemoteConfigs.voice_contexts?.split(";")
                    val context = SpeechContext.newBuilder().addAllPhrases(availableContexts).build()
                    val builder = StreamingRecognizeRequest.newBuilder()
                        .setAudioContent(data)

                    if (isFirstRequest.getAndSet(false)) {
                        builder.streamingConfig = StreamingRecognitionConfig.newBuilder()
                            .setConfig(
                                RecognitionConfig.newBuilder()
                                    .setLanguageCode(RemoteConfigs.voice_language_code)
                                    .setEncoding(RecognitionConfig.AudioEncoding.forNumber(RemoteConfigs.voice_encoding))
                                    .setSampleRateHertz(RemoteConfigs.voice_sample_rate)
                                    .addSpeechContexts(context)
                                    .setProfanityFilter(RemoteConfigs.voice_profanity_filter)
                                    .setModel(RemoteConfigs.voice_model)
                                    .build()
                            )
                            .setInterimResults(true)
                            .setSingleUtterance(false)
                            .build()
                    }
                    // Uses the same lock as voiceEndRunnable. Once the stream is marked completed,
                    // a late chunk is dropped instead of being sent after onCompleted.
                    synchronized(this@RemoteVoiceFragment) {
                        if(!voiceCompleted)
                            requestStream?.onNext(builder.build())
                    }
                }
            }

            feedEmitter()

        } else {
            Timber.d("Voice :: No permission to record sound")
        }
    }

    /**
     * scheduleErrorMsg posts this without delay. Its only effect is to hide the arrow buttons.
     */
    var errorMsgHandler: Handler = Handler()
    var errorMsgRunnable: Runnable = object : Runnable {
        override fun run() {
            hideArrowsUI()
        }
    }

    var blueErrorMsgHandler: Handler = Handler()
    /**
     * After voice_message_milliseconds this restores the tips and hides both error texts and the
     * D-pad container.
     */
    var blueErrorMsgRunnable: Runnable = object : Runnable {
        override fun run() {
            hideArrowsUI()
            showTipsUI()
            inVisible(txtVoiceError)
            inVisible(txtVoiceDisabledError)
            inVisible(arrowsContainer)
        }
    }

    private fun unscheduleBlueErrorMsg() {
        blueErrorMsgHandler.removeCallbacks(blueErrorMsgRunnable)
    }

    /**
     * Removing the pending run first means repeated calls restart the delay instead of stacking
     * runs.
     */
    fun scheduleBlueErrorMsg() {
        unscheduleBlueErrorMsg()
        blueErrorMsgHandler.postDelayed(
            blueErrorMsgRunnable,
            RemoteConfigs.voice_message_milliseconds.toLong()
        )
    }

    private fun unscheduleErrorMsg() {
        errorMsgHandler.removeCallbacks(errorMsgRunnable)
    }

    private fun scheduleErrorMsg() {
        unscheduleErrorMsg()
        errorMsgHandler.post(errorMsgRunnable)
    }

    var voiceEndHandler: Handler = Handler()
    /**
     * The order matters here. Tell the box to stop, then complete the request stream once and mark
     * the session completed under one lock so late emitter chunks are dropped, then stop the microphone. This
     * also runs from onPause, so the stop command is sent on every pause, even with no active
     * session.
     */
    var voiceEndRunnable: Runnable = object : Runnable {
        override fun run() {
            Timber.d("Voice end runnable")
            isListening = false
            viewModel.voiceCommand(
                RemoteConfigs.voice_app_stoplistening_cmd ?: "op=event&event=sendvc?msg={'action':'stopListening'}"
            )
            //stop emitter
            synchronized(this@RemoteVoiceFragment) {
                if(!voiceCompleted) requestStream?.onCompleted()
                voiceCompleted = true
            }

            disableVoiceListenButton()

            stopListening()
            btnVoiceListenRipple?.stopRipple()
            listener?.setViewPagerSwipe(true)
        }
    }

    private fun unscheduleVoiceEnd() {
        voiceEndHandler.removeCallbacks(voiceEndRunnable)
    }

    /**
     * The delay comes from remote config and is re-armed by every startListening.
     */
    private fun scheduleVoiceEnd() {
        unscheduleVoiceEnd()
        voiceEndHandler.postDelayed(voiceEndRunnable, RemoteConfigs.voice_handsfree_timeout.toLong())
    }

    /**
     * Replaces any pending timeout with an immediate run of the end sequence on the next pass of
     * the handler's loop.
     */
    private fun forceVoiceEnd() {
        unscheduleVoiceEnd()
        voiceEndHandler.post(voiceEndRunnable)
    }

    /**
     * Only releases the microphone. Completing the request stream and sending the stop command are
     * left to voiceEndRunnable.
     */
    fun stopListening() {
        isListening = false
        mAudioEmitter?.stop()
        mAudioEmitter = null
    }

    var tipsStartHandler: Handler = Handler()
    /**
     * Before the permission prompt has ever been shown, tips always start. Afterwards they start
     * only if the microphone is granted. The spinner is hidden in both cases.
     */
    var tipsStartRunnable: Runnable = object : Runnable {
        override fun run() {
            Timber.d("Tips start runnable")
            if (CompanionApp.permissionsEverRequested == false) {
                startTips()
            } else {
                if (activity?.let {
                        ActivityCompat.checkSelfPermission(
                            it,
                            Manifest.permission.RECORD_AUDIO
                        )
                    } == PackageManager.PERMISSION_GRANTED) {
                    startTips()
                } else {
                    stopTips()
                }
            }
            loadingBar?.visibility = View.GONE
        }
    }

    private fun unscheduleTipsStart() {
        tipsStartHandler.removeCallbacks(tipsStartRunnable)
    }

    private fun scheduleTipsStart() {
        unscheduleTipsStart()
        // Tips start one second after the last schedule call, because each call removes the
        // earlier pending run.
        val DELAY_START = 1000.toLong()
        tipsStartHandler.postDelayed(tipsStartRunnable, DELAY_START)
    }

    var tipsEndHandler: Handler = Handler()
    /**
     * Slides the tips layer down by 150 over 500 ms and fades it from 1 to 0.3 over 300 ms. It
     * also schedules the D-pad 300 ms later, so the D-pad starts fading in about 800 ms after
     * startListening (500 + 300).
     */
    var tipsEndRunnable: Runnable = object : Runnable {
        override fun run() {
            Timber.d("Tips end runnable")
            isTipsScrolling = false
            stopAutoScroll()
            translationTipsY = ObjectAnimator.ofFloat(tipsLayer, "translationY", 150f)
            translationTipsY.duration = 500
            translationTipsY.start()
            translationTipsY.setAutoCancel(true)

            scheduleDpadShow()

            fadeTipsOut = ObjectAnimator.ofFloat(tipsLayer, "alpha", 1f, 0.3f)
            fadeTipsOut.duration = 300
            fadeTipsOut.start()
            fadeTipsOut.setAutoCancel(true)
        }
    }

    private fun unscheduleTipsEnd() {
        tipsEndHandler.removeCallbacks(tipsEndRunnable)
    }

    private fun scheduleTipsEnd() {
        unscheduleTipsEnd()
        tipsEndHandler.postDelayed(tipsEndRunnable, 500)
    }

    var dpadHandler: Handler = Handler()
    /**
     * Fades the D-pad container from 0.15 to 1 over 500 ms, shows its buttons and marks
     * interactive mode.
     */
    var dpadRunnable: Runnable = object : Runnable {
        override fun run() {
            Timber.d("D-Pad runnable")
            fadeDpadIn = ObjectAnimator.ofFloat(arrowsContainer, "alpha", 0.15f, 1f)
            fadeDpadIn.duration = 500
            fadeDpadIn.start()
            showArrowsUI()
            interactiveMode = true
            fadeDpadIn.setAutoCancel(true)
        }
    }

    private fun unscheduleDpadShow() {
        dpadHandler.removeCallbacks(dpadRunnable)
    }

    private fun scheduleDpadShow() {
        unscheduleDpadShow()
        dpadHandler.postDelayed(dpadRunnable, 300)
    }

    /**
     * Always hides the tips, then fills the D-pad area with one of three messages: the disabled
     * text, the authentication error or the generic voice error. The view work is launched on
     * Dispatchers.Main, so it runs on the main thread whichever thread calls this.
     */
    internal fun hideArrows(voiceDisabled: Boolean = false, authErr : Boolean = false) {
        hideTipsUI()
        if (voiceDisabled) {
            CoroutineScope(Dispatchers.Main).launch {
                voiceDisabledArrowsHandler(this@RemoteVoiceFragment)
            }
        } else {
            //show error message
            if(authErr){
                CoroutineScope(Dispatchers.Main).launch {
                    inVisible(arrowUp)
                    inVisible(arrowDown)
                    inVisible(arrowLeft)
                    inVisible(arrowRight)
                    inVisible(btnOk)
                    txtVoiceError.text = context?.getString(R.string.voice_error_auth)
                    visible(txtVoiceError)
                    visible(arrowsContainer)
                }
            }else{
                CoroutineScope(Dispatchers.Main).launch {
                    inVisible(arrowUp)
                    inVisible(arrowDown)
                    inVisible(arrowLeft)
                    inVisible(arrowRight)
                    inVisible(btnOk)
                    txtVoiceError.text = context?.getString(R.string.voice_error_msg)
                    visible(txtVoiceError)
                    visible(arrowsContainer)
                }
            }
        }
    }

    private fun visible(view: View) = view.visible()

    private fun inVisible(view: View) = view.inVisible()

    private fun gone(view: View) = view.gone()

    /**
     * Clears the arrow buttons and the general error, then shows the disabled reason chosen by
     * getVoiceDisabledText.
     */
    private fun voiceDisabledArrowsHandler(fragment: RemoteVoiceFragment) {
        fragment.hideArrowsUI()
        inVisible(txtVoiceError)
        txtVoiceDisabledError.text = getVoiceDisabledText()
        visible(txtVoiceDisabledError)
        visible(arrowsContainer)
    }

    /**
     * Called on the main thread when the user starts talking. The final result sets the ripple back
     * to 2 rings.
     */
    fun onSpeechStarted() = btnVoiceListenRipple.setRippleCount(3)

    fun showListenIcon() = visible(btnVoiceListen)

    /**
     * Shows the authentication error in place of the D-pad.
     */
    fun showErrorLabelUI() = hideArrows(authErr = true)

    /**
     * Shows the disabled reason in place of the D-pad.
     */
    fun showEnablePermissionsLabel() = hideArrows(voiceDisabled = true)

    fun showPermissionBtnIcon() = disableVoiceButton()

    /**
     * Hides only the five buttons. The container and the error texts keep their current
     * visibility.
     */
    private fun hideArrowsUI() {
        //hide arrows
        inVisible(arrowUp)
        inVisible(arrowDown)
        inVisible(arrowLeft)
        inVisible(arrowRight)
        inVisible(btnOk)
    }

    /**
     * Restores the full D-pad, clears both error texts and hides the tips, all on the main thread.
     */
    private fun showArrowsUI() {
        CoroutineScope(Dispatchers.Main).launch {
            visible(arrowsContainer)
            visible(arrowUp)
            visible(arrowDown)
            visible(arrowLeft)
            visible(arrowRight)
            visible(btnOk)
            inVisible(txtVoiceError)
            inVisible(txtVoiceDisabledError)
            hideTipsUI()
        }
    }

    /**
     * The first matching reason wins, so for example a forced update is reported even when the box
     * has voice off. The final branch covers the case where every checked condition passes.
     */
    fun getVoiceDisabledText(): String {
        return when {
            RemoteConfigs.isVoiceForceUpdate
                     -> { CompanionApp.getString(R.string.voice_disabled_update_msg) }
            RemoteConfigs.isVoiceForceDisable
                    -> { CompanionApp.getString(R.string.voice_disabled_msg) }
            (!viewModel.isVoiceStbEnabled)
                    -> { CompanionApp.getString(R.string.voice_disabled_stb_msg) }
            (!CompanionApp.gdprSettingState)
                    -> { if(CompanionApp.audioRefusedState) CompanionApp.getString(R.string.voice_gdpr_disabled_msg) else CompanionApp.getString(R.string.voice_disabled_app_msg) }
            (!viewModel.mPermissionToRecord)
                    -> { CompanionApp.getString(R.string.voice_disabled_perm_msg) }
            else    -> { CompanionApp.getString(R.string.voice_disabled_app_msg) }
        }
    }

    /**
     * Opens this app's system details page, where the microphone permission can be changed. With
     * NO_HISTORY and EXCLUDE_FROM_RECENTS, that page is neither kept in the back stack nor listed
     * in recents once left.
     */
    fun navigateToSystemSettings(){
        with(Intent()){
            action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
            addCategory(Intent.CATEGORY_DEFAULT)
            data = Uri.parse("package:${context!!.packageName}")
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)
            addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS)
            startActivity(this)
        }
    }

    fun navigateToVoiceSettings(){
        startActivity(Intent(activity, VoiceSettingActivity::class.java))
    }

    /**
     * Swaps standby for the listening button. The two are shown one at a time, and the disabled
     * button is left untouched.
     */
    internal fun enableVoiceListenButton() {
        btnVoiceStandby.isEnabled = false
        btnVoiceStandby.isClickable = false
        inVisible(btnVoiceStandby)

        btnVoiceListen.isEnabled = true
        btnVoiceListen.isClickable = true
        visible(btnVoiceListen)
    }

    /**
     * The listening button is made GONE rather than invisible, while standby comes back enabled
     * and visible.
     */
    fun disableVoiceListenButton() {
        btnVoiceListen.isEnabled = false
        btnVoiceListen.isClickable = false
        gone(btnVoiceListen)

        btnVoiceStandby.isEnabled = true
        btnVoiceStandby.isClickable = true
        visible(btnVoiceStandby)
    }

    /**
     * Standby and disabled are likewise kept exclusive: enabling one makes the other unclickable
     * and hidden.
     */
    private fun enableVoiceStandbyButton() {
        btnVoiceStandby.isEnabled = true
        btnVoiceStandby.isClickable = true
        visible(btnVoiceStandby)

        btnVoiceDisabled.isEnabled = false
        btnVoiceDisabled.isClickable = false
        gone(btnVoiceDisabled)
    }

    /**
     * Also stops the ripple, so a session cut off by a disabled state does not leave the animation
     * running.
     */
    private fun disableVoiceButton() {
        btnVoiceStandby.isEnabled = false
        btnVoiceStandby.isClickable = false
        inVisible(btnVoiceStandby)
        btnVoiceListenRipple.stopRipple()

        btnVoiceDisabled.isEnabled = true
        btnVoiceDisabled.isClickable = true
        visible(btnVoiceDisabled)
    }

    /**
     * The dialog cannot be dismissed without a choice. Accepting records consent and requests the
     * microphone if needed. Refusing marks onboarding complete with consent off and disables the
     * button.
     */
    private fun showGdprDialog() {
        activity?.let {
            val builder = AlertDialog.Builder(it, R.style.MaterialThemeDialog)
            builder.setCancelable(false)

            builder.setTitle(context?.getString(R.string.voice_gdpr_title))
            builder.setMessage(context?.getString(R.string.voice_gdpr_msg))

            builder.setPositiveButton(
                context?.getString(R.string.voice_gdpr_positive),
                DialogInterface.OnClickListener { dialog, id ->
                    // User clicked Yes button
                    CompanionApp.gdprCompleted = true
                    CompanionApp.gdprSettingState = true
                    CompanionApp.voiceOnboardingComplete = true
                    dialog.dismiss()

                    if(!viewModel.mPermissionToRecord){
                        Timber.d("Voice :: Requesting recording permissions...")
                        requestPermissions(PERMISSIONS, 253)
                    }
                }
            )
            builder.setNegativeButton(
                context?.getString(R.string.voice_gdpr_negative),
                DialogInterface.OnClickListener { dialog, id ->
                    // User clicked No button
                    CompanionApp.gdprCompleted = false
                    CompanionApp.gdprSettingState = false
                    CompanionApp.voiceOnboardingComplete = true
                    disableVoiceButton()
                    dialog.dismiss()
                }
            )

            val dialog = builder.create()
            dialog.show()
        }
    }

    /**
     * Any result marks the permission as requested, which changes the rules in setVoiceButtonState
     * and tipsStartRunnable. Empty arrays, as returned for an interrupted request, leave the flag
     * as it was.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        CompanionApp.permissionsEverRequested = true

        if (permissions.isNotEmpty()) {
            if (permissions[0] == Manifest.permission.RECORD_AUDIO) {
                viewModel.mPermissionToRecord = grantResults[0] == PackageManager.PERMISSION_GRANTED
                setVoiceButtonState()
            }
        }
    }

    fun setRemoteInteractionListener(listener: RemoteInteractionListener) {
        this.listener = listener
    }

    /**
     * Both stored expiry dates must be in the future. For example, a token date one minute ahead
     * with an OAuth date one millisecond past gives false.
     */
    internal fun areAsrTokensValid(): Boolean{
        val tokenDate = sharedPreferences.getLong("voice_settings_tokendate", 0)
        val oauthDate = sharedPreferences.getLong("voice_settings_oauthdate", 0)
        val now = Date().time

        return tokenDate - now > 0 && oauthDate - now > 0
    }

    /*
    in order to manage when the "Tips" fragment is on focus, we need
    ...to animate everything to the initial state if the user chages focus
    ...to the fragment when he was on interactiveMode
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)

        Timber.d("setUserVisibleHint = " + isVisibleToUser)

        // Leaving the page while in interactive mode returns it to the tips state, so the next
        // visit starts from the tips.
        if (!isVisibleToUser) {
            if (interactiveMode) {
                Timber.d("setUserVisibleHint :: if...")
                clearAnimator()
                // startAutoScroll replaces the scroll listener and restarts the tips, so it is only
                // called when tips are not already scrolling.
                if (!isTipsScrolling) {
                    startAutoScroll()
                    loadingBar.visibility = View.GONE
                }
                // The flag is set even when scrolling was already running, so later calls skip
                // startAutoScroll.
                isTipsScrolling = true
                hideArrowsUI()
                inVisible(arrowsContainer)
                showTipsUI()
                interactiveMode = false
            }
        }
    }


    /**
     * Performs the same reset as setUserVisibleHint, triggered by the host activity instead of the
     * pager.
     */
    override fun onVoiceFragDisappeared() {
        if (interactiveMode) {
            Timber.d("onVoiceFragDisappeared")
            clearAnimator()
            if (!isTipsScrolling) {
                startAutoScroll()
                loadingBar.visibility = View.GONE
            }
            isTipsScrolling = true
            hideArrowsUI()
            inVisible(arrowsContainer)
            showTipsUI()
            interactiveMode = false
        }
    }


    override fun onPause() {
        Timber.d("onPause :: canLaunchHelp = " + canLaunchHelp + " and interactiveMode = " + interactiveMode)
        // While in interactive mode, tips are kept running when the pause comes from opening help.
        // In every other pause they are stopped.
        if (interactiveMode) {
            if (canLaunchHelp) {
                stopTips()
                Timber.d("onPause :: Tips scrolling = " + isTipsScrolling)
            }
        } else {
            stopTips()
            Timber.d("onPause :: Tips scrolling = " + isTipsScrolling)
        }
        super.onPause()
        // Any open voice session is ended on every pause, after the tips are handled.
        forceVoiceEnd()
    }


    override fun onResume() {
        super.onResume()
        Timber.d("onResume :: canLaunchHelp = " + canLaunchHelp + " and interactiveMode = " + interactiveMode)
        // When returning from help, the tips flags are left as they were. Otherwise tips are reset
        // so they can start again.
        if (canLaunchHelp) {
            isTipsScrolling = false
            canTipsScroll = true
        }
        canLaunchHelp = true

        /*
        if mic got disabled after the app was on background remove arrows
        ...needs to be executed before "setVoiceButtonState()"
        */
        if (ActivityCompat.checkSelfPermission(
                activity!!,
                Manifest.permission.RECORD_AUDIO
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            viewModel.mPermissionToRecord = true
            inVisible(txtVoiceError)
        }

        // Loss of permission or consent only shows the disabled message after the button has been
        // clicked at least once.
        if(CompanionApp.voiceButtonEverClicked){
            if (ActivityCompat.checkSelfPermission(
                    activity!!,
                    Manifest.permission.RECORD_AUDIO
                ) != PackageManager.PERMISSION_GRANTED) {
                viewModel.mPermissionToRecord = false
                hideArrows(voiceDisabled = true)
                stopTips()
                canTipsScroll = false
            }

            if (CompanionApp.gdprSettingState) {
                inVisible(txtVoiceDisabledError)
            }else{
                hideArrows(voiceDisabled = true)
                stopTips()
                canTipsScroll = false
            }

        }

        if (RemoteConfigs.isVoiceForceUpdate) {
            //show disable + force update msg
            hideArrows(voiceDisabled = true)
            stopTips()
            canTipsScroll = false
        }

        if (RemoteConfigs.isVoiceForceDisable) {
            //show disable + disabled by ops msg
            hideArrows(voiceDisabled = true)
            stopTips()
            canTipsScroll = false
        }

        // A box with voice disabled also disables the button here. The setVoiceButtonState call
        // below keeps it disabled.
        if(!viewModel.isVoiceStbEnabled){
            //show disable + disabled by stb msg
            hideArrows(voiceDisabled = true)
            disableVoiceButton()
            stopTips()
            canTipsScroll = false
        }

        // Runs last so the rules it applies see the permission and config checks made above.
        setVoiceButtonState()

    }

    private fun launchHelp() {
        Timber.d("launchVoiceHelp")
        firebaseLogEvent("RemoteVoice_btnHelp")
        canLaunchHelp = false
        startActivity(Intent(activity, HelpVoiceActivity::class.java))
    }

    /**
     * Back also ends listening. OK gets a stronger 10-unit vibration than the arrows' 2.
     */
    override fun onClick(v: View?) {
        if (!longClick) {
            var key: RemoteKey? = null
            when (v?.id) {
                pt.belmeria.iad.meoremote.R.id.swipabbleBtnUp -> {
                    key = RemoteKey.KEY_UP
                    firebaseLogEvent("Remote_btnUp")
                }
                pt.belmeria.iad.meoremote.R.id.swipabbleBtnDown -> {
                    key = RemoteKey.KEY_DOWN
                    firebaseLogEvent("Remote_btnDown")
                }
                pt.belmeria.iad.meoremote.R.id.swipabbleBtnLeft -> {
                    key = RemoteKey.KEY_LEFT
                    firebaseLogEvent("Remote_btnLeft")
                }
                pt.belmeria.iad.meoremote.R.id.swipabbleBtnRight -> {
                    key = RemoteKey.KEY_RIGHT
                    firebaseLogEvent("Remote_btnRight")
                }
                pt.belmeria.iad.meoremote.R.id.swipabbleBtnOk -> {
                    key = RemoteKey.KEY_SELECT
                    firebaseLogEvent("Remote_btnOk")
                }
                pt.belmeria.iad.meoremote.R.id.ll_go_back -> {
                    key = RemoteKey.KEY_BACK
                    firebaseLogEvent("RemoteVoice_btnBack")
                    disableVoiceListenButton()
                    btnVoiceListenRipple.stopRipple()
                    stopListening()
                }
            }
            key?.let {
                if (it == RemoteKey.KEY_SELECT) {
                    VibrateUtil.vibrate(activity, 10)
                    listener?.onRemoteButtonClicked(it)
                } else {
                    VibrateUtil.vibrate(activity, 2)
                    listener?.onRemoteButtonClicked(it)
                }
            }
        } else {
            longClickTimer?.cancel()
            longClick = false
        }
    }



    /**
     * Arrow keys repeat from time 0 every 500 ms on a daemon timer. A long press on back sends
     * EXIT once. OK has no long-click listener.
     */
    override fun onLongClick(v: View?): Boolean {
        var key: RemoteKey? = null
        when (v?.id) {
            pt.belmeria.iad.meoremote.R.id.swipabbleBtnUp -> {
                key = RemoteKey.KEY_UP
                firebaseLogEvent("Remote_btnUpLong")
            }
            pt.belmeria.iad.meoremote.R.id.swipabbleBtnDown -> {
                key = RemoteKey.KEY_DOWN
                firebaseLogEvent("Remote_btnDownLong")
            }
            pt.belmeria.iad.meoremote.R.id.swipabbleBtnLeft -> {
                key = RemoteKey.KEY_LEFT
                firebaseLogEvent("Remote_btnLeftLong")
            }
            pt.belmeria.iad.meoremote.R.id.swipabbleBtnRight -> {
                key = RemoteKey.KEY_RIGHT
                firebaseLogEvent("Remote_btnRightLong")
            }
            pt.belmeria.iad.meoremote.R.id.ll_go_back -> {
                key = RemoteKey.KEY_EXIT
                firebaseLogEvent("RemoteVoice_btnBackLong")
            }
        }
        // The return value is this ref's element, read after scheduling. For arrows it is set
        // false first, so the system still delivers the click on release. The same ref is handed
        // to LongClickTask.
        val longClick = Ref.BooleanRef()
        longClick.element = true
        key?.let {
            longClickTimer?.cancel()
            longClickTimer = Timer("schedule", true)
            when (it) {
                RemoteKey.KEY_UP, RemoteKey.KEY_DOWN, RemoteKey.KEY_LEFT, RemoteKey.KEY_RIGHT -> {
                    longClick.element = false
                    longClickTimer?.scheduleAtFixedRate(LongClickTask(it, this, longClick), 0L, 500L)
                    this.longClick = true
                }
                RemoteKey.KEY_EXIT -> {
                    VibrateUtil.vibrate(activity, 2)
                    listener?.onRemoteButtonClicked(it)
                }
                else -> {}
            }
        }
        return longClick.element
    }

    /**
     * Tips and D-pad are shown one at a time: starting tips hides every arrow and the container.
     */
    private fun startTips() {
        Timber.d("should start auto scroll")
        isTipsScrolling = true
        showTipsUI()
        hideArrowsUI()
        inVisible(arrowsContainer)
        startAutoScroll()

    }

    /**
     * Stops the ticker and hides the tips without bringing the D-pad back.
     */
    private fun stopTips() {
        Timber.d("should stop auto scroll")
        isTipsScrolling = false
        hideTipsUI()
        stopAutoScroll()
    }

    /**
     * Adds each bundled suggestion wrapped in quotes. Unlike the server path, it neither trims nor
     * removes duplicates.
     */
    private fun populateList() {
        val commands: Array<String> = this.resources.getStringArray(R.array.suggestions)
        for (command in commands) {
            val cmd = "\"$command\""
            Timber.d("Populate :: $cmd")
            listOfCmd.add(cmd)
        }
    }

    /**
     * With more than one tip, it attaches a fresh listener, jumps to the top and fades the first
     * four rows to 1, 0.8, 0.6 and 0.4. The ticker is started whatever the count.
     */
    private fun startAutoScroll() {

        if (tipsAdapter.itemCount > 1) {
            onScrollListener?.let { tipsList.removeOnScrollListener(it) }
            onScrollListener = OnScrollListener(tipsAdapter.itemCount, tipsLayoutManager)
            tipsList.addOnScrollListener(onScrollListener!!)
            tipsList.scrollToPosition(0)
            onScrollListener?.setAlpha(tipsList, 0, 0, 1f)
            onScrollListener?.setAlpha(tipsList, 0, 1, 0.8f)
            onScrollListener?.setAlpha(tipsList, 0, 2, 0.6f)
            onScrollListener?.setAlpha(tipsList, 0, 3, 0.4f)
        }
        autoScroll(tipsAdapter.itemCount, autoScrollIntervalInMillis)
    }

    private fun hideTipsUI(){
        inVisible(tipsHeaderContainer)
        inVisible(recyclerContainer)
        inVisible(tipsShade)
    }

    private fun showTipsUI(){
        visible(tipsHeaderContainer)
        visible(recyclerContainer)
        visible(tipsShade)
    }

    /**
     * The interval emits 0, 1, 2 and so on, one value per interval. Each value is passed through
     * AutoScrollMapper(listSize) and the list scrolls to that result plus one, on the main thread.
     */
    private fun autoScroll(listSize: Int, intervalInMillis: Long){
        if (dispose == null || dispose!!.isDisposed()) {
            dispose = Flowable.interval(intervalInMillis, TimeUnit.MILLISECONDS)
                .map(AutoScrollMapper(listSize))
                .onBackpressureBuffer()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    Consumer { position -> tipsList?.smoothScrollToPosition(position.toInt() + 1) },
                    AutoScrollErrorHandler()
                )
        }
    }

    /**
     * A disposed subscription lets the next autoScroll call create a fresh one.
     */
    private fun stopAutoScroll(){
        if(dispose != null) dispose?.dispose()
    }

    /**
     * After each scroll, the list snaps to the first completely visible row and fades the next
     * four rows. For example, with row 5 first, rows 5 to 8 get alpha 1, 0.8, 0.6 and 0.4.
     */
    class OnScrollListener(val itemCount: Int, val layoutManager: LinearLayoutManager) : RecyclerView.OnScrollListener() {

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            val firstItemVisible = layoutManager.findFirstCompletelyVisibleItemPosition()
            Timber.d("firstItemVisible :: onScrolled = $firstItemVisible")
            recyclerView.layoutManager?.scrollToPosition(firstItemVisible)
            // fade the tips further down the list
            setAlpha(recyclerView, firstItemVisible, 0, 1f)
            setAlpha(recyclerView, firstItemVisible, 1, 0.8f)
            setAlpha(recyclerView, firstItemVisible, 2, 0.6f)
            setAlpha(recyclerView, firstItemVisible, 3, 0.4f)
            if (firstItemVisible > 0) {
                val position = firstItemVisible % itemCount
            }
        }

        /**
         * Rows that are not laid out return no view, so their alpha is skipped.
         */
        fun setAlpha(rv: RecyclerView, itemContainer: Int, itemOffset: Int, itemAlpha: Float) {
            val view = rv.layoutManager?.findViewByPosition(itemContainer + itemOffset)
            val layout = view?.findViewById<LinearLayout>(R.id.tipContainer)
            layout?.alpha = itemAlpha
        }
    }

    companion object {

        /**
         * The only permission this page requests, passed with request code 253.
         */
        private val PERMISSIONS = arrayOf(Manifest.permission.RECORD_AUDIO)

        @JvmStatic
        fun newInstance() = RemoteVoiceFragment()
    }

}
