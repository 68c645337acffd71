/*
 * Finds set-top boxes and pairs the app with the one the user taps. The int extra
 * "extra_pairing_mode" picks the flow: 0 runs a live search with a ripple animation and follows
 * stbListData, while any other value shows the saved boxes for the current Wi-Fi gateway through
 * savedStbList. Mode 1 also gets a dark theme and the version text. A tap on a box goes through
 * powerOnBox when needed, then changeStbInUse, and ends in finish, RESULT_OK or launchMain.
 * Observers are removed before they are added again, so only one list source feeds stbListAdapter
 * at a time, and ignoreNextOnComplete carries state from btnRefresh to the stbListData observer.
 */
package com.belridex.companion.ui.pairing

import android.animation.Animator
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.net.wifi.WifiManager
import android.os.Bundle
import android.transition.ChangeBounds
import android.transition.Fade
import android.transition.Transition
import android.transition.TransitionManager
import android.transition.TransitionSet
import android.view.MenuItem
import android.view.TouchDelegate
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import com.belridex.companion.R
import com.belridex.companion.data.manager.ott.OttRepository
import com.belridex.companion.data.model.Status
import com.belridex.companion.data.model.Stb
import com.belridex.companion.ui.base.BaseActivity
import com.belridex.companion.ui.common.viewmodel.RemoteViewModel
import com.belridex.companion.ui.help.HelpPageActivity
import com.belridex.companion.ui.ip.ManualIpInsertionActivity
import com.belridex.companion.util.CommonUtils
import com.belridex.companion.util.extension.gone
import com.belridex.companion.util.extension.inVisible
import com.belridex.companion.util.extension.visible
import kotlinx.android.synthetic.main.activity_pairing.*
import spencerstudios.com.bungeelib.Bungee
import timber.log.Timber
import javax.inject.Inject

@Suppress("TooManyFunctions")
class PairingActivity : BaseActivity() {

    /**
     * Built in onCreate after setContentView; reading it before then throws, because it is
     * lateinit.
     */
    lateinit var stbListAdapter: StbListAdapter

    /**
     * The "LAUNCH_INTENT" parcelable from the extras, or null when the intent has no extras; it is
     * handed to launchMain once pairing ends.
     */
    var launchIntent: Intent? = null

    /**
     * Assigned only when pairingMode is not 0, so in mode 0 any read throws.
     */
    lateinit var wifiManager: WifiManager

    @Inject
    lateinit var ottRepository: OttRepository

    private val viewModel by lazy {
        getViewModelProvider().get(this, PairingViewModel::class.java)
    }
    private val remoteViewModel by lazy {
        getViewModelProvider().get(this, RemoteViewModel::class.java)
    }

    /**
     * Set true by btnRefresh, then cleared by the next LOADING, or used up by the next COMPLETE in
     * the stbListData observer.
     */
    var ignoreNextOnComplete: Boolean = false

    /**
     * 0 means a live search and 1 the photo-edit flow; other values take the saved-list path
     * without the dark theme or the version text.
     */
    var pairingMode: Int = 0

    /**
     * BSSID of the current Wi-Fi connection, or "" when there is none. Set only in non-zero modes,
     * which are the only modes that call initObservations(true), where it is read.
     */
    lateinit var gatewayMac: String

    /**
     * Null when the intent has no extras, otherwise the "photo_share" extra with false as its
     * default. When true, choosing a box returns RESULT_OK to the caller instead of opening the
     * main screen.
     */
    var photoShare: Boolean? = false

    /**
     * Tracks the latest currentStb emission: true after SUCCESS, false after ERROR.
     */
    private var hasSelectedStb: Boolean = false

    /**
     * The up arrow finishes the activity, and the item is still passed on to super.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mFirebaseAnalytics.setCurrentScreen(this, "Pairing", "Pairing")

        val photoEditPairingMode = 1

        // A missing extra gives 0, the live-search mode.
        pairingMode = intent.getIntExtra("extra_pairing_mode", 0)

        // The theme is set before setContentView so that the inflated layout uses it.
        if (pairingMode == photoEditPairingMode)
            setTheme(R.style.AppTheme_Dark)

        photoShare = if(intent?.extras != null ) {
            intent.extras?.getBoolean("photo_share",false)
        }
        else
            null

        launchIntent = if(intent?.extras != null ) {
            intent.extras?.getParcelable("LAUNCH_INTENT")
        }
        else
            null

        // Must come before any synthetic view property such as btnRefresh is touched, because
        // those look the views up in this content.
        setContentView(R.layout.activity_pairing)

        stbListAdapter = StbListAdapter(ottRepository, pairingMode) { stb: Stb?, powerOn: Boolean ->
            onStbClickListener(stb, powerOn)
        }

        // This button sits in the no-box layout, so that layout is hidden before the search
        // restarts.
        btnRefresh.setOnClickListener {
            ignoreNextOnComplete = true
            hideLayoutNoStbList()
            startSearchOnDemand()
            firebaseLogEvent("Pairing_Button_Search_Again")
        }

        tvInsertIp.setOnClickListener {
            firebaseLogEvent("Pairing__IP_Manual")
            launchInsertIpActivity(false)
        }

        // Mode 0 opens the manual-IP screen in the light theme; every other mode, not only mode 1,
        // opens it in the dark theme.
        tvInsertIpBoxList.setOnClickListener {
            firebaseLogEvent("Pairing__IP_Manual")
            if(pairingMode == 0)
                launchInsertIpActivity(false)
            else
                launchInsertIpActivity(true)
        }

        setupRecyclerView()

        // Saved-list modes skip the scanning layout and read the gateway BSSID before
        // initObservations needs it; mode 0 starts the ripple for the search that runs at start.
        when {
            pairingMode != 0 -> {
                supportActionBar?.setDisplayHomeAsUpEnabled(true)
                supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_action_close)

                hideLayoutScanning()

                if (pairingMode == photoEditPairingMode)
                    changeColors()

                wifiManager = applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
                // bssid can be null when not connected, so it falls back to "".
                gatewayMac = wifiManager.connectionInfo.bssid ?: ""
            }
            else -> {
                showAnimation()
            }
        }

        // Both the new-search button and the manual-IP entry show in every mode.
        btnNewSearch.visible()
        tvInsertIpBoxList.visible()

        // In mode 1 the up button is removed once a new search starts.
        btnNewSearch.setOnClickListener {
            hideLayoutStbList()
            startSearchOnDemand()
            firebaseLogEvent("Pairing_Button_Search_Again")

            if(pairingMode == photoEditPairingMode)
                disableActionBarHomeButton()
        }

        // Same as btnNewSearch, but it also hides the blocked-box layout.
        btnNewSearchBlocked.setOnClickListener {
            hideLayoutStbList()
            hideLayoutStbBlocked()
            startSearchOnDemand()
            firebaseLogEvent("Pairing_Button_Search_Again")

            if(pairingMode == photoEditPairingMode)
                disableActionBarHomeButton()
        }

        // Passes true for any non-zero mode (saved list) and false for mode 0 (live search).
        initObservations(!(pairingMode == 0))

        // Touch area for the help button: its measured bounds in the parent's coordinates, taken
        // once layout is done. A view keeps one TouchDelegate, so setting it replaces any earlier
        // one on that parent.
        var btnHelpRect: Rect = Rect()
        (btnHelp.parent as View).post {
            btnHelp.getHitRect(btnHelpRect)
            (btnHelp.parent as View).touchDelegate = TouchDelegate(btnHelpRect, btnHelp)
        }

        btnHelp.setOnClickListener {
            launchHelp()
        }

        // Same touch-area setup for btnHelp2. If both buttons share one parent, whichever post
        // runs last sets that parent's delegate.
        var btnHelpLayout_Rect: Rect = Rect()
        (btnHelp2.parent as View).post {
            btnHelp2.getHitRect(btnHelpLayout_Rect)
            (btnHelp2.parent as View).touchDelegate = TouchDelegate(btnHelpLayout_Rect, btnHelp2)
        }

        btnHelp2.setOnClickListener {
            launchHelp()
        }

        // Version text shows only in mode 1 and is removed from the layout otherwise.
        if (pairingMode == photoEditPairingMode) {

            versionTextView.text = CommonUtils.getAppVersionText()
            versionTextView.visible()
            versionSeparator.visible()
        }
        else {
            versionTextView.gone()
            versionSeparator.gone()
        }
    }

    /**
     * Shows the scanning layout and ripple, then asks the view model for a new search. When it
     * calls back, the stbsInfoActivity observer is dropped so that initObservations(false) adds
     * exactly one again, and observation moves to the live list. The callback's message is not
     * used.
     */
    fun startSearchOnDemand() {

        showLayoutScanning()
        showAnimation()

        viewModel.setSearchOnDemand { message ->

            viewModel.stbsInfoActivity.removeObservers(this)
            initObservations(false)
        }
    }

    /**
     * Dark-theme colours for mode 1.
     */
    private fun changeColors(){
        ivRoundBox.setImageResource(R.drawable.ic_round_box_black)
        btnRefresh.setTextColor(ContextCompat.getColor(this, R.color.black))
    }

    private fun setupRecyclerView() {
        // With no item animator, the repeated updateInfo calls for each box change rows without
        // animation.
        boxList.itemAnimator = null
        boxList.adapter = stbListAdapter
    }

    /**
     * A null box is ignored. With powerOn true, the box is powered on first and this method runs
     * again with false from that callback, so selection waits for power-on. After changeStbInUse
     * calls back: mode 1 finishes, photoShare true returns RESULT_OK, and anything else opens the
     * main screen.
     */
    private fun onStbClickListener(stb: Stb?, powerOn: Boolean) {

        if(stb != null) {
            if(powerOn) {
                viewModel.powerOnBox(stb.boxIP) {
                    onStbClickListener(stb, false)
                }
            } else {
                viewModel.changeStbInUse(stb.gatewayMac, stb.boxIP){

                    if(pairingMode == 1){
                        finish()
                    }
                    else{

                        // The same as photoShare == true: both null and false fall through to
                        // launchMain.
                        if (photoShare != null && photoShare!!) {

                            setResult(Activity.RESULT_OK)
                            finish()
                        }
                        else
                            launchMain(launchIntent)
                    }
                }
            }
        }
    }

    /**
     * false removes both list observers and follows stbListData; true removes only the stbListData
     * observer, follows savedStbList and then passes gatewayMac to setCurrentGateway. Either way
     * it adds an stbsInfoActivity observer without removing earlier ones, so callers that run it a
     * second time must remove those first, as startSearchOnDemand does.
     */
    private fun initObservations(showSaved: Boolean) {

       if(!showSaved){
            viewModel.savedStbList.removeObservers(this)
            viewModel.stbListData.removeObservers(this)
            viewModel.stbListData.observe(this, Observer {
                // A null resource matches no branch and is ignored. The observer that btnRefresh's
                // search adds is first handed the previous search's COMPLETE, before the new
                // search's LOADING: that one is skipped. A search that ends with no box listed
                // shows the no-box layout.
                when (it?.status) {
                    Status.LOADING -> {
                        Timber.d("PairingActivity :: stbListData :: loading")
                        ignoreNextOnComplete = false
                        stbListAdapter.clear()
                    }
                    Status.COMPLETE -> {
                        if (ignoreNextOnComplete) {
                            ignoreNextOnComplete = false
                        } else if (stbListAdapter.itemCount == 0) {
                            hideLayoutScanning()
                            showLayoutNoStb()
                        }
                    }
                    // Each SUCCESS carries one box's info: its row is updated through updateInfo,
                    // its stb is passed to addStbToInfoSource, and the list is shown. Data that is
                    // null changes nothing.
                    Status.SUCCESS -> {
                        Timber.d("PairingActivity :: stbListData: $it")
                        it.data?.let { info ->
                            hideLayoutScanning()
                            stbListAdapter.updateInfo(info)
                            info.stb?.let { viewModel.addStbToInfoSource(it) }
                            showLayoutStbList()
                        }
                    }
                    // An error shows the no-box layout even if some boxes are already listed.
                    Status.ERROR -> {
                        Timber.d("PairingActivity :: stbListData error: ${it.message}")
                        hideLayoutScanning()
                        showLayoutNoStb()
                    }
                }
            })
        } else {

            viewModel.stbListData.removeObservers(this)
            // Saved-list path. A null list changes nothing; an empty one shows the no-box layout.
            viewModel.savedStbList.observe(this, Observer {
                when (it?.status) {
                    // The scanning layout is not hidden here, because non-zero modes already hid
                    // it in onCreate.
                    Status.ERROR -> {
                        Timber.d("PairingActivity :: stbListData error: ${it.message}")
                        showLayoutNoStb()
                    }
                    Status.LOADING -> {
                        Timber.d("PairingActivity :: savedStbList :: loading")
                        stbListAdapter.clear()
                    }
                    Status.SUCCESS -> {
                        Timber.d("PairingActivity :: savedStbList :: stbListData: $it")
                        it.data?.let { stbInfo ->

                            if (!stbInfo.isNullOrEmpty()) {
                                Timber.d("initObservations :: stbInfo: $stbInfo")
                                stbListAdapter.update(stbInfo)
                                // clearSources runs before the boxes of this list are added again
                                // through addStbToInfoSource.
                                viewModel.clearSources()

                                // map is used only for its side effect and its result is dropped;
                                // entries whose stb is null are skipped.
                                stbInfo.map { info -> info.stb?.let { viewModel.addStbToInfoSource(it) } }

                                showLayoutStbList()
                            } else {
                                showLayoutNoStb()
                            }
                        }
                    }
                }
            })

            viewModel.setCurrentGateway(gatewayMac)
        }

        // Per-box info updates. LOADING and COMPLETE fall through. On SUCCESS the data object is
        // changed in place, with errorCode 403 setting blocked, before the adapter gets it.
        viewModel.stbsInfoActivity.observe(this, Observer {
            when(it?.status){
                Status.ERROR -> Timber.d("stbsInfoActivity - ERROR")
                Status.SUCCESS -> {
                    Timber.d("stbsInfoActivity - SUCCESS")
                    it.data?.let {
                        it.blocked = it.errorCode == 403
                        stbListAdapter.updateInfo(it)
                    }
                }
            }
        })


        // Removing first keeps a single currentStb observer however often this runs.
        viewModel.currentStb.removeObservers(this)
        viewModel.currentStb.observe(this, Observer {
            when(it?.status){
                Status.ERROR -> {
                    Timber.d("GETINFOZ :: currentStb not found")
                    hasSelectedStb = false
                }
                Status.SUCCESS -> {
                    Timber.d("GETINFOZ :: currentStb: $it")
                    hasSelectedStb = true
                }
            }
        })

    }

    private fun showAnimation() {
        rippleAnimation.startRippleAnimation()
    }

    private fun stopAnimation() {
        rippleAnimation.stopRippleAnimation()
    }

    internal fun hideLayoutScanning() {
        stopAnimation()
        // beginDelayedTransition is called before the visibility change so that the change fades.
        TransitionManager.beginDelayedTransition(layoutScanning, Fade())
        layoutScanning.inVisible()
    }

    private fun showLayoutScanning() {
        layoutScanning.visible()
    }

    internal fun showLayoutStbList() {
        layoutBoxList.visible()
    }

    private fun hideLayoutStbList () {
        layoutBoxList.inVisible()
    }

    private fun hideLayoutNoStbList () {
        layoutNoStb.inVisible()
    }

    internal fun showLayoutStbBlocked() {
        layoutStbBlocked.visible()
    }

    private fun hideLayoutStbBlocked() {
        layoutStbBlocked.gone()
    }

    /**
     * Logs the no-box event and shows layoutNoStb with a 2000 ms fade plus bounds change. ivNoStb
     * is then sized from R.dimen.pairing_iv_no_stb while that transition is pending. The
     * listener's methods are empty.
     */
    internal fun showLayoutNoStb(){
        firebaseLogEvent("Pairing_NoBox_View")

        val fade = Fade()
        fade.duration = 2000

        val transition = ChangeBounds()
        transition.duration = 2000

        val transitionSet = TransitionSet()
        transitionSet.addTransition(fade)
        transitionSet.addTransition(transition)
        transitionSet.addListener(object : Transition.TransitionListener {

            override fun onTransitionEnd(transition: Transition?) {}

            override fun onTransitionCancel(transition: Transition?) {}

            override fun onTransitionPause(transition: Transition?) {}

            override fun onTransitionResume(transition: Transition?) {}

            override fun onTransitionStart(transition: Transition?) {}

        })

        TransitionManager.beginDelayedTransition(layoutNoStb, transitionSet)
        layoutNoStb.visible()

        val layoutParams = ivNoStb.layoutParams
        val size = resources.getDimensionPixelSize(R.dimen.pairing_iv_no_stb)
        layoutParams.height = size
        layoutParams.width = size
        ivNoStb.layoutParams = layoutParams
    }

    /**
     * Tapping the power icon sends power-on to the given box (nothing when it is null), hides this
     * layout and plays the success transition, which opens the main screen without waiting for
     * powerOnBox's callback.
     */
    private fun showLayoutStbOff(stb: Stb?) {

        ivPowerOn.setOnClickListener {

            stb?.let{
                viewModel.powerOnBox(stb.boxIP) { }
            }

            layoutStbPoweredOff.inVisible()
            showPairSuccess()
        }

        layoutStbPoweredOff.visible()
    }

    /**
     * The 1000 ms fade and bounds change on layoutPairSuccess ends in launchMain, called from
     * onTransitionEnd; ivPairSuccess is resized inside the same transition.
     */
    internal fun showPairSuccess() {

        val fade = Fade()
        fade.duration = 1000

        val transition = ChangeBounds()
        transition.duration = 1000

        val transitionSet = TransitionSet()
        transitionSet.addTransition(fade)
        transitionSet.addTransition(transition)
        transitionSet.addListener(object : Transition.TransitionListener {

            override fun onTransitionEnd(transition: Transition?) {
                launchMain(launchIntent)
            }

            override fun onTransitionCancel(transition: Transition?) {}

            override fun onTransitionPause(transition: Transition?) {}

            override fun onTransitionResume(transition: Transition?) {}

            override fun onTransitionStart(transition: Transition?) {}

        })

        TransitionManager.beginDelayedTransition(layoutPairSuccess, transitionSet)
        layoutPairSuccess.visible()

        val layoutParams = ivPairSuccess.layoutParams
        val size = resources.getDimensionPixelSize(R.dimen.pairing_iv_success_size)
        layoutParams.height = size
        layoutParams.width = size
        ivPairSuccess.layoutParams = layoutParams
    }

    /**
     * Request code 65535 is the one onActivityResult checks; the "darkTheme" extra picks the
     * manual-IP screen's theme.
     */
    private fun launchInsertIpActivity(darkTheme: Boolean = false) {
        Timber.d("launchInsertIpActivity")
        val intent = Intent(this, ManualIpInsertionActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        intent.putExtra("darkTheme", darkTheme)
        startActivityForResult(intent, 65535)
        Bungee.slideLeft(this)
    }

    /**
     * Starts help with NEW_TASK and CLEAR_TOP and expects no result back.
     */
    private fun launchHelp() {
        Timber.d("launchHelp")
        val intent = Intent(this, HelpPageActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        startActivity(intent)
        Bungee.slideLeft(this)
    }

    /**
     * Acts only on request 65535 with RESULT_OK and a true "CONNECTED" extra: mode 1 finishes and
     * other modes open the main screen. Any other result is ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        Timber.d("ACTIVITY RESULT")
        if (requestCode == 65535 && resultCode == Activity.RESULT_OK) {
            val connected = data?.getBooleanExtra("CONNECTED", false)
            if (connected == true) {
                Timber.d("Manual IP done successfully")
                if(pairingMode == 1)
                    finish()
                else
                    launchMain(launchIntent)
            }
        }
    }

    /**
     * Turns off the up arrow, the home button and the home display together.
     */
    private fun disableActionBarHomeButton(){
        supportActionBar?.setHomeButtonEnabled(false)
        supportActionBar?.setDisplayHomeAsUpEnabled(false)
        supportActionBar?.setDisplayShowHomeEnabled(false)
    }

    /**
     * Shrinks ivPairSuccess to half size over 300 ms and opens the main screen when the animation
     * ends.
     */
    private fun zoomOutAnimation(){
        ivPairSuccess.animate().scaleX(0.5f).scaleY(0.5f).setDuration(300)
            .setListener(object : Animator.AnimatorListener {

                override fun onAnimationEnd(animation: Animator) {
                   launchMain(launchIntent)
                }

                override fun onAnimationCancel(animation: Animator) {}

                override fun onAnimationRepeat(animation: Animator) {}

                override fun onAnimationStart(animation: Animator) {}

            })
            .start()
    }
}
