/*
 * Hosts five bottom-navigation tabs, each a FragNavController stack whose root comes from
 * getRootFragment. Info, thematic, channel-list and program-guide screens are pushed onto the
 * current stack, and the toolbar sections and app bar scrolling are kept in step with each change.
 * RemoteViewModel LiveData for STB state, connection errors, settings and voice tokens is observed
 * here. The activity reacts by sending the user to pairing, standby, no-connectivity or
 * screensaver screens, or by rebuilding the speech client. The LAUNCH_INTENT extra read in
 * onCreate drives link sharing, media sharing through a local WebServer and a starting section,
 * with Handler runnables and the flags photosAreReady, photosServed and meoGoHasIntent carrying
 * that state between onCreate, onResume and permission results.
 */
package com.belridex.companion.ui.main

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.net.wifi.WifiManager
import android.os.Bundle
import android.os.Handler
import android.os.Parcelable
import android.os.PersistableBundle
import android.util.TypedValue
import android.view.Menu
import android.view.MenuItem
import android.widget.ImageView

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.app.ActivityCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.Observer

import com.belridex.companion.CompanionApp
import com.belridex.companion.R
import com.belridex.companion.data.manager.EventObserver
import com.belridex.companion.data.model.Resource
import com.belridex.companion.data.model.Status
import com.belridex.companion.data.model.companion.CompanionInfo
import com.belridex.companion.data.model.companion.RemoteKey
import com.belridex.companion.data.model.ott.Program
import com.belridex.companion.data.model.ott.Vod
import com.belridex.companion.data.model.searchengine.LevelCategory
import com.belridex.companion.data.model.searchengine.SearchItem
import com.belridex.companion.data.remote.configs.RemoteConfigs
import com.belridex.companion.photoshare.HandledException
import com.belridex.companion.photoshare.LinkTranslator
import com.belridex.companion.photoshare.MediaProcessor
import com.belridex.companion.photoshare.MediaProcessor.Media
import com.belridex.companion.photoshare.WebServer
import com.belridex.companion.ui.base.BaseActivity
import com.belridex.companion.ui.base.BaseFragment
import com.belridex.companion.ui.bookmarks.BookmarksActivity
import com.belridex.companion.ui.common.viewmodel.RemoteViewModel
import com.belridex.companion.ui.discover.DiscoverFragment
import com.belridex.companion.ui.discover.channels.ChannelsAllFragment
import com.belridex.companion.ui.discover.tvshows.DiscoverTvShowsThematicFragment
import com.belridex.companion.ui.discover.vods.DiscoverVodsThematicFragment
import com.belridex.companion.ui.infopage.InfoPageFragment
import com.belridex.companion.ui.nowontv.NowOnTvFragment
import com.belridex.companion.ui.programguide.ProgramGuideActivity
import com.belridex.companion.ui.programguide.ProgramGuideFragment
import com.belridex.companion.ui.remote.RemoteFragment
import com.belridex.companion.ui.search.SearchFragment
import com.belridex.companion.ui.termsconditions.TermsConditionsActivity
import com.belridex.companion.ui.voice.speechEndpoint
import com.belridex.companion.ui.zapping.ZappingFragment
import com.belridex.companion.data.local.preferences.PreferenceHelper
import com.belridex.companion.util.StringUtils
import com.belridex.companion.util.extension.gone
import com.belridex.companion.util.extension.visible
import com.arlib.floatingsearchview.FloatingSearchView
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.bottomnavigation.BottomNavigationMenuView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.bottomnavigation.LabelVisibilityMode
import com.google.android.material.tabs.TabLayout
import com.google.api.gax.core.CredentialsProvider
import com.google.auth.oauth2.AccessToken
import com.google.auth.oauth2.GoogleCredentials
import com.google.cloud.speech.v1.SpeechClient
import com.google.cloud.speech.v1.SpeechSettings
import com.ncapdevi.fragnav.FragNavController
import com.ncapdevi.fragnav.FragNavLogger
import com.ncapdevi.fragnav.FragNavTransactionOptions

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import spencerstudios.com.bungeelib.Bungee

import timber.log.Timber

import java.util.Date

/**
 * Navigation Screens Tabs
 */
const val INDEX_NOW_ON_TV   = 0
/**
 * Each index serves both as the FragNavController stack index and as the bottom menu item position
 * in navigateTo, so the menu order must match this numbering; getRootFragment builds the root
 * fragment for each value.
 */
const val INDEX_ZAPPING     = 1
const val INDEX_REMOTE      = 2
const val INDEX_DISCOVER    = 3
const val INDEX_SEARCH      = 4

/**
 * Activity results
 */
const val ACTIVITY_BOOKMARKS_REQUEST_CODE = 300
/**
 * Passed to startActivityForResult by launchProgramGuide, while ACTIVITY_BOOKMARKS_REQUEST_CODE is
 * used by launchBookmarks.
 */
const val ACTIVITY_PROGRAM_GUIDE_REQUEST_CODE = 500

/**
 * Acts as FragNav's transaction and root-fragment listener and as RemoteFragment's load callback,
 * so that a remote tab requested before RemoteFragment is ready can still be selected once it has
 * loaded.
 */
class MainActivity : BaseActivity(),
        FragNavController.TransactionListener,
        FragNavController.RootFragmentListener,
        RemoteFragment.OnRemoteFinishedLoad {

    /**
     * Must equal the number of cases handled in getRootFragment; any index outside 0 to 4 there
     * throws IllegalStateException.
     */
    override val numberOfRootFragments: Int = 5

    /**
     * Maps the saved "openRemoteOption" preference to a remote tab index. With 4 tabs the voice
     * option comes first: voice is 0, d-pad is 1 and numbers is 2. With 3 tabs, d-pad is 0 and
     * numbers is 1. An unmatched or missing option only switches to the remote stack, with no tab
     * selected. Any other remoteTabSize does nothing at all, not even navigation.
     */
    fun checkPagerNavigation() {
        when(CompanionApp.remoteTabSize) {
            4 -> {
                // Example: with remoteTabSize 4 and the stored option equal to the numbers label,
                // the third branch calls navigateToRemote(2). A missing key reads as the empty
                // string and falls to navigateTo.
                if (getSharedPreferences().getString("openRemoteOption", "") == getString(R.string.radio_button_voice))
                    navigateToRemote(0)
                else if (getSharedPreferences().getString("openRemoteOption", "")== getString(R.string.radio_button_dpad))
                    navigateToRemote(1)
                else if(getSharedPreferences().getString("openRemoteOption", "")== getString(R.string.radio_button_numbers))
                    navigateToRemote(2)
                else
                    navigateTo(INDEX_REMOTE, false)
            }
            3 -> {
                if (getSharedPreferences().getString("openRemoteOption", "") == getString(R.string.radio_button_dpad))
                    navigateToRemote(0)
                else if (getSharedPreferences().getString("openRemoteOption", "")== getString(R.string.radio_button_numbers))
                    navigateToRemote(1)
                else
                    navigateTo(INDEX_REMOTE, false)
            }
        }
    }

    /**
     * Called once from onCreate, before FragNavController is set up. Every observer uses this
     * activity as lifecycle owner, so events are delivered only while it is started. The
     * voice-token observer is registered only under the condition checked at the end.
     */
    fun initObservations() {

        // The live channel update is requested before any observer is registered.
        viewModel.updateLiveChannels()

        viewModel.numberOfSavedStbs.observe(this, EventObserver(NumberOfSavedStbsObserver))

        viewModel.currentStb.observe(this, EventObserver(CurrentStbObserver(this)))

        // A second observer on currentStb, running besides CurrentStbObserver. It acts only when
        // the isNewUserPreferenceKey flag is stored as false; a missing key defaults to true and
        // counts as a new user, so nothing happens.
        viewModel.currentStb.observe(this, EventObserver { currentStb ->

            Timber.d("ProgramGuide currentStb")
            Timber.d(currentStb.toString())

            if (!getSharedPreferences().getBoolean(CompanionApp.isNewUserPreferenceKey, true)) {
                when (currentStb.status){
                    Status.SUCCESS -> {

                        // The DIAL flag is reset to false before the log line, so the log always
                        // reports DIAL = false here.
                        CompanionApp.isDialIpProcessed = false

                        Timber.d("startupCheck :: After STB Pairing and STB Name = " + CompanionApp.isStbPairingDeviceNameProcessed + " and DIAL = " + CompanionApp.isDialIpProcessed)
                        // On a successful STB result the no-connectivity launch with true comes
                        // first, and the view model refresh follows it.
                        launchNoConnectivity(true)
                        viewModel.forceRefresh()

                    }

                    Status.ERROR -> {
                        Timber.d("startupCheck :: After STB Pairing ERROR check")
                        // A null count is treated as 1, so only an explicit count of 0 opens
                        // pairing; every other count launches no-connectivity.
                        viewModel.numberOfSavedStbs.observe(this, EventObserver<Resource<Int>> { numberOfSavedStbs ->
                            val numberOfStbsForGateway = numberOfSavedStbs.data ?: 1
                            if (numberOfStbsForGateway == 0) {
                                // Launch Pairing
                                Timber.d("startupCheck :: After STB Pairing ERROR log:: No devices")
                                launchPairing()
                            } else {
                                // No data received - throw error
                                Timber.d("startupCheck :: After STB Pairing ERROR log:: Devices are present")
                                launchNoConnectivity(true)
                            }
                        })
                    }
                    else -> {}
                }
            }
        })

        // Handles the STB status poll. SUCCESS clears the error count and restores the refresh
        // period. ERROR counts up and shortens the period to 2 until the error limit is reached.
        viewModel.stbActionInfoStateEvent.observe(this, EventObserver<Resource<CompanionInfo>> { resource ->
            when (resource.status) {
                Status.SUCCESS -> {
                    // Any success restarts the 12-error budget, so only unbroken runs of failures
                    // lead to no-connectivity.
                    stbConnectionErrorCount = 0
                    val data = resource.data
                    if (data != null) {
                        // A success payload must carry usn and state.isPlaying, because both are
                        // read with !! and a null there throws NullPointerException.
                        Timber.d(" StatusHandling $data")
                        // Keep the last received StbGuid
                        viewModel.setStbGuid(data.usn!!)

                        // Keep the last known seek position
                        viewModel.setIsPlaying(data.state?.isPlaying!!)
                        viewModel.currentContentType = data.contentType
                        // A missing channelRef, mute flag or volume falls back to "", false and 0.
                        viewModel.currentChannelRef = data.channelRef ?: ""
                        viewModel.currentSeekPosition = data.currentPosition
                        viewModel.currentMuteState = data.activity?.mute ?: false
                        viewModel.currentVolume = data.activity?.volume ?: 0
                        Timber.d("stbActionInfoStateEvent :: ContentType :: " + viewModel.currentContentType)
                        // Standby requires isAwake to be exactly false; a null value is not
                        // treated as asleep. All of this activity's observers on this event are
                        // removed first, so later state events cannot trigger standby again.
                        if (data.activity?.isAwake == false) {
                            viewModel.stbActionInfoStateEvent.removeObservers(this)
                            enterStandByMode()
                        } else if (data.activity?.isScreensaver == true) {
                            // The screensaver starts only while Now On TV is the current fragment
                            // and a box IP is known. inScreensaverActivity limits it to one launch
                            // until onResume clears the flag.
                            if (fragNavController.getCurrentFrag() is NowOnTvFragment) {
                                currentBoxIpAddress?.let {
                                    if (!inScreensaverActivity) {
                                        launchScreensaver(it)
                                        inScreensaverActivity = true
                                    }
                                }
                            }
                        }
                    }
                    // Runs on every SUCCESS, whether or not data was present.
                    viewModel.resetRefreshPeriod()
                }
                Status.ERROR -> {
                    stbConnectionErrorCount++
                    Timber.d("stbConnectionErrorCount: $stbConnectionErrorCount")
                    // Example: errors 1 to 11 each set the refresh period to 2, and the 12th
                    // consecutive error launches no-connectivity. onStart also resets the count to
                    // 0.
                    if (stbConnectionErrorCount >= 12) {
                        Timber.d("launchNoConnectivity 4 currentStb not found")
                        launchNoConnectivity(true)
                    } else {
                        viewModel.setRefreshPeriod(2)
                    }
                }
                else -> {
                }
            }
        })

        // Only a SUCCESS updates isVoiceStbEnabled. An ERROR is logged and keeps the last value,
        // and a null resource is ignored.
        viewModel.currentStbSettings.observe(this, Observer { resource ->

            resource?.status?.let {

                when (it) {
                    Status.SUCCESS -> {
                        Timber.d("CurrentSTBSettings :: success")
                        resource.data?.let { stbSettings ->
                            viewModel.isVoiceStbEnabled = stbSettings.getIsVoiceControlEnabled()
                        }
                    }
                    Status.ERROR -> {
                        Timber.d("CurrentSTBSettings :: error")
                    }
                    else -> {
                    }
                }
            }
        })

        // The token observer is registered only when voice is remotely enabled, the GDPR setting
        // is on and RECORD_AUDIO is granted, or when voice onboarding is not complete. This is
        // checked once at this call, so a later change to these values does not add the observer.
        if ((RemoteConfigs.isVoiceEnabled
                && CompanionApp.gdprSettingState
                && ((ActivityCompat.checkSelfPermission(
                    this,
                    Manifest.permission.RECORD_AUDIO
                )
                        == PackageManager.PERMISSION_GRANTED)))
            || !CompanionApp.voiceOnboardingComplete
        ) {

            // Checks each received voice token. A usable token is stored and a new SpeechClient is
            // built. An empty, nearly expired or failed token switches to the fast refresh period
            // and goes through the retry rule.
            viewModel.accessTokenCheck.observe(this, Observer { resource ->

                resource?.status?.let {

                    when (it) {

                        Status.SUCCESS -> {

                            resource.data?.let { voiceToken ->

                                if (voiceToken.data != null) {

                                    // All four strings must be non-empty; if any is empty, the
                                    // empty-token branch below runs.
                                    if (voiceToken.getAsrToken() != ""
                                        && voiceToken.getAsrTokenExpireDateString() != ""
                                        && voiceToken.getOAuthToken() != ""
                                        && voiceToken.getOAuthTokenExpireDateString() != ""
                                    ) {

                                        // A token is accepted when the ASR token has at least
                                        // voice_token_expire_seconds × 60 × 1000 ms left and the
                                        // OAuth expiry has not passed. Example: with 5 configured
                                        // the threshold is 300,000 ms, so an ASR token expiring in
                                        // 200,000 ms takes the fast-refresh branch.
                                        if (!(voiceToken.getAsrTokenExpireDateLocalTime().time - Date().time < (RemoteConfigs.voice_token_expire_seconds * 60 * 1000)
                                            || (voiceToken.getOAuthTokenExpireDateLocalTime().time - Date().time < 0))) {

                                            // An accepted token restores the normal refresh period
                                            // and refills the retry budget.
                                            viewModel.setRefreshPeriodVoice(RemoteConfigs.voice_token_refresh_seconds)
                                            viewModel.voiceRequestRetries = RemoteConfigs.voice_token_retries
                                            // Both tokens and their expiry times are stored in
                                            // default preferences under the voice_settings_* keys,
                                            // and apply() writes them asynchronously.
                                            val editor = PreferenceHelper.defaultPrefs(applicationContext).edit()
                                            val editTokenExpireDateLocalTime = voiceToken.getAsrTokenExpireDateLocalTime().time
                                            val editOAuthTokenExpireDateLocalTime = voiceToken.getOAuthTokenExpireDateLocalTime().time

                                            Timber.d(
                                                "Voice :: Token :: New token expiration date: " + Date(
                                                    editTokenExpireDateLocalTime
                                                )
                                            )
                                            Timber.d(
                                                "Voice :: Token :: New OAuth expiration date: " + Date(
                                                    editOAuthTokenExpireDateLocalTime
                                                )
                                            )
                                            editor?.putString(
                                                "voice_settings_token",
                                                voiceToken.getAsrToken()
                                            )
                                            editor?.putLong(
                                                "voice_settings_tokendate",
                                                editTokenExpireDateLocalTime
                                            )

                                            editor?.putString(
                                                "voice_settings_oauth",
                                                voiceToken.getOAuthToken()
                                            )
                                            editor?.putLong(
                                                "voice_settings_oauthdate",
                                                editOAuthTokenExpireDateLocalTime
                                            )
                                            editor.apply()
                                            // Only the ASR token and its expiry feed the speech
                                            // credentials; the OAuth token is stored but not used
                                            // here.
                                            val token = AccessToken(
                                                voiceToken.getAsrToken(),
                                                Date(editTokenExpireDateLocalTime)
                                            )
                                            // The previous client is closed before the new one
                                            // replaces it in the view model.
                                            viewModel.mSpeechClient?.close()
                                            viewModel.mSpeechClient = SpeechClient.create(
                                                SpeechSettings.newBuilder()
                                                    .setCredentialsProvider(
                                                        CredentialsProvider { GoogleCredentials.create(token) }
                                                    ).speechEndpoint().build()
                                            )

                                        } else {
                                            Timber.d("Voice :: Token :: Token from server is almost expiring or already invalid")
                                            viewModel.setRefreshPeriodVoice(
                                                RemoteConfigs.voice_token_fast_refresh_seconds)
                                            // The same retry rule is shared by all three failure
                                            // branches: a refresh is forced when retries are full
                                            // or used up, and otherwise one retry is spent.
                                            // Example with voice_token_retries 3: 3 forces and
                                            // drops to 2, then 2 and 1 only count down, then 0
                                            // forces a request and refills to 3.
                                            if (viewModel.voiceRequestRetries <= 0 || viewModel.voiceRequestRetries == RemoteConfigs.voice_token_retries) {

                                                voiceForceRefresh()
                                            } else {
                                                viewModel.voiceRequestRetries--
                                            }
                                        }
                                    } else {

                                        // The server sent a token or expiry date as an empty
                                        // string.
                                        Timber.d("Voice :: Token :: Empty token/expiredate from server")
                                        viewModel.setRefreshPeriodVoice(
                                            RemoteConfigs.voice_token_fast_refresh_seconds)
                                        if (viewModel.voiceRequestRetries <= 0 || viewModel.voiceRequestRetries == RemoteConfigs.voice_token_retries) {

                                            voiceForceRefresh()
                                        } else {
                                            viewModel.voiceRequestRetries--
                                        }
                                    }
                                } else {
                                    // No token data is not a failure, so the normal cadence
                                    // continues.
                                    viewModel.setRefreshPeriodVoice(
                                        RemoteConfigs.voice_token_refresh_seconds)
                                    viewModel.voiceRequestRetries = RemoteConfigs.voice_token_retries
                                }
                            }
                        }
                        Status.ERROR -> {
                            // Every ERROR, whatever its cause, takes the fast refresh period and
                            // the same retry rule as the branches above.
                            Timber.d("Voice :: Token :: HTTP 404")


                            viewModel.setRefreshPeriodVoice(RemoteConfigs.voice_token_fast_refresh_seconds)
                            if (viewModel.voiceRequestRetries <= 0 || viewModel.voiceRequestRetries == RemoteConfigs.voice_token_retries) {

                                voiceForceRefresh()
                            } else {
                                viewModel.voiceRequestRetries--
                            }

                        }
                        else -> {
                        }
                    }
                }
            })
        }
    }

    /**
     * Called only when retries are full or used up, and decides whether a token request is
     * actually sent to the STB.
     */
    private fun voiceForceRefresh() {
        Timber.d("Voice :: Token :: Force Refresh " + RemoteConfigs.voice_token_fast_refresh_seconds + " seconds")

        // At full retries a request is sent only while hasFirstRequestedTokenFromStb is false, so
        // only once for this activity instance. Later entries at the full count just spend a
        // retry.
        if (viewModel.voiceRequestRetries == RemoteConfigs.voice_token_retries) {
            if (!hasFirstRequestedTokenFromStb) {
                hasFirstRequestedTokenFromStb = true
                viewModel.requestStbVoiceAccessToken()
            }
            viewModel.voiceRequestRetries--
        } else if (viewModel.voiceRequestRetries <= 0) {
            viewModel.voiceRequestRetries = RemoteConfigs.voice_token_retries
            viewModel.requestStbVoiceAccessToken()
        }
    }

    /**
     * Only one listener is held, and setting another replaces it. onUserInteraction forwards every
     * activity-level interaction to it.
     */
    interface UserInteractionListener {
        fun onUserInteraction()
    }

    /**
     * Notified when the user picks any bottom tab other than Remote.
     */
    interface RemoteVoiceListener {
        fun onVoiceFragDisappeared()
    }

    /**
     * Assigned in onCreate. prepareSingleItem and preparePhotos read the device IP through it, so
     * they must not run earlier.
     */
    lateinit var wifiManager: WifiManager

    /**
     * Created on first access through viewModelProvider with this activity as owner. onCreate
     * touches it before initObservations.
     */
    internal val viewModel: RemoteViewModel by lazy {
        viewModelProvider.get(this, RemoteViewModel::class.java)
    }
    private lateinit var bottomNavigationView: BottomNavigationView
    /**
     * Moves the bottom bar by the app bar offset. It is attached only while bottom navigation
     * scrolling is enabled.
     */
    private lateinit var bottomNavigationScrollOffsetChangeListener: AppBarLayout.OnOffsetChangedListener
    /**
     * Built at construction with R.id.content as the container for all five stacks. It is usable
     * only after initialize in onCreate.
     */
    private val fragNavController = FragNavController(supportFragmentManager, R.id.content)
    /**
     * Read by the screensaver branch; while it is null, no screensaver is launched.
     */
    var currentBoxIpAddress: String? = null
    /**
     * Set when the screensaver is launched and cleared in onResume, so only one launch happens per
     * resume.
     */
    var inScreensaverActivity: Boolean = false
    /**
     * The Parcelable "LAUNCH_INTENT" extra from onCreate. The permission result reads it with !!,
     * so it must be set before a 254 result arrives.
     */
    var launchIntent: Intent? = null
    /**
     * openPhotoShare acts only when this equals ACTION_SEND or ACTION_SEND_MULTIPLE.
     */
    var intentAction: String? = null
    /**
     * Text shared with ACTION_SEND. It is kept only for youtu.be links and cleared by
     * youtubeRunnable after sending.
     */
    var youtubeLink: String? = null
    var permissionReadExternalStorage: Int = -1
    var fileServer: WebServer? = null
    /**
     * Set to true together with shareUrl by prepareSingleItem or preparePhotos.
     */
    var photosAreReady : Boolean = false
    /**
     * Set by openPhotoShare after sending, so the photo URL is opened only once through that path.
     */
    var photosServed: Boolean = false
    var shareUrl: String? = null
    /**
     * The pending remote tab, where -1 means none. navigateToRemote stores it and
     * onRemoteFinishedLoading applies and clears it.
     */
    private var remoteSelectedTab = -1
    private var userInteractionListener: UserInteractionListener? = null
    private var remoteVoiceListener: RemoteVoiceListener? = null
    /**
     * Set when the full terms screen is opened from the dialog, so that onResume can show the
     * dialog again if the terms are still not accepted.
     */
    var fromTermsConditionsActivity: Boolean = false
    /**
     * Counts consecutive STB status errors. It is reset by a success and in onStart.
     */
    private var stbConnectionErrorCount = 0
    /**
     * Limits the request made at full retries in voiceForceRefresh to the first one.
     */
    var hasFirstRequestedTokenFromStb:Boolean = false
    /**
     * True when the launch intent carries a "section" extra. It makes the next onResume skip
     * restoring the tab, then it is cleared.
     */
    var meoGoHasIntent = false

    /**
     * Stores lastSelectedBottomTab as 1 to 5, one more than the stack index, for onResume to
     * restore. Zapping is the only tab that lets the bottom bar scroll. Returning true marks the
     * tapped item as selected.
     */
    private val mOnNavigationItemSelectedListener = object : BottomNavigationView.OnNavigationItemSelectedListener {
        override fun onNavigationItemSelected(item: MenuItem): Boolean {
            return when (item.itemId) {

                R.id.navigation_now_on_tv -> {
                    mFirebaseAnalytics.setCurrentScreen(this@MainActivity, "NowOnTV", "NowOnTV")
                    CompanionApp.lastSelectedBottomTab = 1
                    remoteVoiceListener?.onVoiceFragDisappeared()
                    navigateTo(INDEX_NOW_ON_TV, false)
                    true
                }
                // The Remote tab does not notify remoteVoiceListener. It stops the app bar from
                // being dragged, and then checkPagerNavigation picks the tab from preferences.
                R.id.navigation_remote -> {
                    mFirebaseAnalytics.setCurrentScreen(this@MainActivity, "Remote", "Remote")
                    CompanionApp.lastSelectedBottomTab = 3
                    disableAppbarScroll()
                    checkPagerNavigation()
                    true
                }
                R.id.navigation_explore -> {
                    mFirebaseAnalytics.setCurrentScreen(this@MainActivity, "Explore", "Explore")
                    CompanionApp.lastSelectedBottomTab = 4
                    remoteVoiceListener?.onVoiceFragDisappeared()
                    navigateTo(INDEX_DISCOVER, false)
                    true
                }
                R.id.navigation_zapping -> {
                    mFirebaseAnalytics.setCurrentScreen(this@MainActivity, "Zapping", "Zapping")
                    CompanionApp.lastSelectedBottomTab = 2
                    remoteVoiceListener?.onVoiceFragDisappeared()
                    navigateTo(INDEX_ZAPPING, true)
                    true
                }
                R.id.navigation_search -> {
                    mFirebaseAnalytics.setCurrentScreen(this@MainActivity, "Search", "Search")
                    CompanionApp.lastSelectedBottomTab = 5
                    remoteVoiceListener?.onVoiceFragDisappeared()
                    navigateTo(INDEX_SEARCH, false)
                    true
                }
                else -> false
            }
        }
    }

    /**
     * The order matters here. The view model gets its preferences and observers before FragNav is
     * configured and initialised, and the launch intent is processed last, once the stacks and
     * bottom bar exist.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        val toolbar: Toolbar = findViewById(R.id.toolbar)
        setSupportActionBar(toolbar)

        wifiManager = applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager

        bottomNavigationView = findViewById(R.id.navigation)
        // The AppBarLayout offset is 0 when fully expanded and negative as it collapses. Negating
        // it moves the bar down by the same amount, so an offset of -56 px gives translationY 56.
        bottomNavigationScrollOffsetChangeListener = AppBarLayout.OnOffsetChangedListener { _, verticalOffset ->
            bottomNavigationView.translationY = -verticalOffset.toFloat()
        }

        // Initialize Discover NOW ON TV showShimmer
        viewModel.showNowOnTVShimmer.value = true
        viewModel.setSharedPrefs(PreferenceHelper.defaultPrefs(applicationContext))
        initObservations()

        fragNavController.setTransactionListener(this)

        fragNavController.setRootFragmentListener(this)

        // With eager creation all five root fragments are built at initialize, not on their first
        // switch.
        fragNavController.createEager = true

        fragNavController.fragNavLogger = object : FragNavLogger {
            override fun error(message: String, throwable: Throwable) {
                Timber.e(throwable, message)
            }
        }

        // Set FragmentNavigationController options
        fragNavController.defaultTransactionOptions = FragNavTransactionOptions.newBuilder()
                .transition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                .build()

        // Fragments are detached when pushing within a stack and hidden when switching tabs, so
        // each tab's current screen keeps its view across tab switches.
        fragNavController.fragmentHideStrategy = FragNavController.DETACH_ON_NAVIGATE_HIDE_ON_SWITCH

        // We must call this method explicitly within setup the rootFragments
        fragNavController.initialize(0, savedInstanceState)
        // Index 0 opens Now On TV or restores the saved stacks. Pending transactions run
        // immediately so the current fragment exists for the rest of onCreate.
        fragNavController.executePendingTransactions()

        bottomNavigationView.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener)

        // disable tab selection shifting
        bottomNavigationView.labelVisibilityMode = LabelVisibilityMode.LABEL_VISIBILITY_LABELED
        // Only menu position 2, the Remote item, is enlarged.
        adjustBottomNavigationIconSize(bottomNavigationView, 2)

        // The terms dialog is shown until the "terms_conditions" flag is stored; a missing key
        // counts as not accepted.
        if (!getSharedPreferences().getBoolean("terms_conditions", false)) {
            showTermsAndConditionsDialog()
        }

        // Processing starts from the LAUNCH_INTENT extra, not from the activity's own intent.
        launchIntent = intent?.extras?.getParcelable("LAUNCH_INTENT")

        processLaunchIntent(launchIntent)
    }

    /**
     * At a tab root other than Zapping, creating the menu also resets bottom bar scrolling. The
     * logo and icon are cleared every time.
     */
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        this.supportActionBar?.setDisplayUseLogoEnabled(false)
        this.supportActionBar?.setIcon(null)
        if (fragNavController.isRootFragment() && fragNavController.getCurrentFrag() !is ZappingFragment) {
            disableBottomNavigationScroll()
        }
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * Applies a remote tab stored by navigateToRemote while RemoteFragment was not yet ready, then
     * clears it so that later loads keep the user's choice.
     */
    override fun onRemoteFinishedLoading() {
        if (remoteSelectedTab >= 0) {
            val tabs = findViewById<TabLayout>(R.id.tabsRemote)
            tabs.getTabAt(remoteSelectedTab)?.select()
            remoteSelectedTab = -1
        }
    }

    /**
     * Each start gives the STB status poll a fresh budget of 12 errors.
     */
    override fun onStart() {
        super.onStart()
        stbConnectionErrorCount = 0
    }


    /**
     * The app bar is expanded without animation first, so the offset starts at 0 and the bottom
     * bar at its resting place before the listener is added.
     */
    private fun enableBottomNavigationScroll() {
        val appBarLayout = findViewById<AppBarLayout>(R.id.appbar)
        appBarLayout.setExpanded(true, false)
        appBarLayout.addOnOffsetChangedListener(bottomNavigationScrollOffsetChangeListener)
    }

    /**
     * The collapse is posted as a Main coroutine, so it runs after the current call, while the
     * translation reset and listener removal happen at once.
     */
    private fun disableBottomNavigationScroll() {
        val appBarLayout = findViewById<AppBarLayout>(R.id.appbar)
        CoroutineScope(Dispatchers.Main).launch {
            appBarLayout.setExpanded(false, false)
        }
        val bottomNavigationView = findViewById<BottomNavigationView>(R.id.navigation)
        bottomNavigationView.translationY = 0f
        appBarLayout.removeOnOffsetChangedListener(bottomNavigationScrollOffsetChangeListener)
    }

    /**
     * Requires the app bar's CoordinatorLayout behavior to be an AppBarLayout.Behavior, or the
     * casts throw. Once set, the callback stays on the behavior for the tabs chosen later.
     */
    private fun disableAppbarScroll() {
        val appBarLayout = findViewById<AppBarLayout>(R.id.appbar)
        val layoutParams = appBarLayout.layoutParams as CoordinatorLayout.LayoutParams
        val behavior = layoutParams.behavior as AppBarLayout.Behavior
        behavior.setDragCallback(object : AppBarLayout.Behavior.DragCallback() {
            override fun canDrag(appBarLayout: AppBarLayout): Boolean {
                return false
            }
        })
    }

    /**
     * Selects the tab at once if tabsRemote already has it, and also stores it so
     * onRemoteFinishedLoading can select it after RemoteFragment loads. A negative value skips
     * both and only switches the stack.
     */
    override fun navigateToRemote(selectedTab: Int) {
        if (selectedTab >= 0) {
            val tabs = findViewById<TabLayout>(R.id.tabsRemote)
            tabs.getTabAt(selectedTab)?.select()
            remoteSelectedTab = selectedTab
        }

        navigateTo(INDEX_REMOTE, false)
    }

    /**
     * Switches to the stack at the given index and checks the bottom menu item at the same
     * position. Now On TV also forces a data refresh each time it is shown this way.
     */
    override fun navigateTo(bottomNavBarItemId: Int, enableBottomNavigationScroll: Boolean) {
        if (enableBottomNavigationScroll) {
            enableBottomNavigationScroll()
        } else {
            disableBottomNavigationScroll()
        }
        if (bottomNavBarItemId == INDEX_NOW_ON_TV) {
            viewModel.forceRefresh()
        }

        // allowStateLoss lets the switch commit even after the state has been saved, instead of
        // throwing.
        val fragnavTransactionOptions = FragNavTransactionOptions.newBuilder().apply {
            allowStateLoss = true
        }.build()

        // The bottom item is checked afterwards, so the bar matches even when navigation comes
        // from code rather than a tap.
        fragNavController.switchTab(bottomNavBarItemId, fragnavTransactionOptions)
        // remember to reset your bottom nav bar item
        findViewById<BottomNavigationView>(R.id.navigation).menu.getItem(bottomNavBarItemId).isChecked = true
    }

    /**
     * The four overloads differ only in the InfoPageFragment factory. Each pushes onto the current
     * stack with the slide-up animation, so back or up pops it again.
     */
    override fun openInfoFragment(contentId: String, contentType: Int, callLetter: String?) {
        val appBarLayout = findViewById<AppBarLayout>(R.id.appbar)
        appBarLayout.setExpanded(true, false)
        fragNavController.pushFragment(InfoPageFragment.newInstance(contentId, contentType, callLetter), getFragNavTransactionEnterOptions())
        appBarLayout.setExpanded(true, false)
    }

    override fun openInfoFragment(content: Program, contentType: Int) {
        val appBarLayout = findViewById<AppBarLayout>(R.id.appbar)
        appBarLayout.setExpanded(true, false)
        fragNavController.pushFragment(InfoPageFragment.newInstance(content, contentType), getFragNavTransactionEnterOptions())
        appBarLayout.setExpanded(true, false)
    }

    override fun openInfoFragment(content: Vod, contentType: Int) {
        val appBarLayout = findViewById<AppBarLayout>(R.id.appbar)
        appBarLayout.setExpanded(true, false)
        fragNavController.pushFragment(InfoPageFragment.newInstance(content, contentType), getFragNavTransactionEnterOptions())
        appBarLayout.setExpanded(true, false)
    }

    override fun openInfoFragment(content: SearchItem, contentType: Int) {
        val appBarLayout = findViewById<AppBarLayout>(R.id.appbar)
        appBarLayout.setExpanded(true, false)
        fragNavController.pushFragment(InfoPageFragment.newInstance(content, contentType), getFragNavTransactionEnterOptions())
        appBarLayout.setExpanded(true, false)
    }

    /**
     * Pops one fragment only when above the tab root; at the root it does nothing.
     */
    override fun closeInfoFragment() {
        if (!fragNavController.isRootFragment()) {
            fragNavController.popFragments(1)
        }
    }


    /**
     * A null genre list stays null; otherwise adult categories are filtered into a new ArrayList,
     * so [Drama, Adult] becomes [Drama]. Only CONTENT_TYPE_VOD opens the VOD thematic screen, and
     * every other type opens the TV shows one.
     */
    override fun openDiscoverThematicFragment(thematicTitle: String, thematicClassifier: String, contentType: Int, genreList: List<LevelCategory>?) {
        val appBarLayout = findViewById<AppBarLayout>(R.id.appbar)
        appBarLayout.setExpanded(true, false)
        // Adult categories are never passed on to the thematic screens
        val genres = genreList?.let { ArrayList(it.filterNot { category -> category.isAdult }) }
        val fragment = when(contentType) {
            BaseFragment.CONTENT_TYPE_VOD -> DiscoverVodsThematicFragment.newInstance(thematicTitle, thematicClassifier, genres)
            else -> DiscoverTvShowsThematicFragment.newInstance(thematicTitle, thematicClassifier, genres)
        }
        fragNavController.pushFragment(fragment, getFragNavTransactionEnterOptions())
        appBarLayout.setExpanded(true, false)
    }

    /**
     * Uses its own slide-up enter and slide-down exit for both push and pop, unlike the other
     * pushes.
     */
    override fun openChannelsAllFragment() {
        val appBarLayout = findViewById<AppBarLayout>(R.id.appbar)
        appBarLayout.setExpanded(true, false)
        val customTransactionOptions = FragNavTransactionOptions.newBuilder().apply {
            customAnimations(R.anim.slide_up_enter, R.anim.slide_down_exit, R.anim.slide_up_enter, R.anim.slide_down_exit)
        }.build()
        val fragment = ChannelsAllFragment.newInstance(getString(R.string.discover_channel_list_title))
        fragNavController.pushFragment(fragment, customTransactionOptions)
        appBarLayout.setExpanded(true, false)
    }

    /**
     * A null id opens nothing; otherwise the title page for the id is opened through ACTION_VIEW.
     */
    override fun openImdbPage(imdbId: String?) {
        imdbId?.let {
            val uri = "http://m.imdb.com/title/$imdbId"
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(uri))
            startActivity(intent)
        }
    }

    /**
     * Besides pushing the guide onto the current stack, this lets the bottom bar scroll with the
     * app bar.
     */
    override fun launchProgramGuideFragment(callLetter: String) {
        val appBarLayout = findViewById<AppBarLayout>(R.id.appbar)
        appBarLayout.setExpanded(true, false)
        enableBottomNavigationScroll()
        fragNavController.pushFragment(ProgramGuideFragment.newInstance(callLetter), getFragNavTransactionEnterOptions())
        appBarLayout.setExpanded(true, false)
    }

    /**
     * A null count is treated as 1. Example: with 3 boxes on the gateway, pairing is launched with
     * 2; with 1 box, data is refreshed and standby is shown.
     */
    override fun enterStandByMode() {
        if (viewModel.numberOfStbsForGateway.value ?: 1 > 1) {
            Timber.d("StatusHandling MAIN:: GO TO PARING")
            launchPairing(2)
        } else {
            Timber.d("StatusHandling MAIN:: GO TO STANDBY")
            viewModel.forceRefresh()
            launchStandBy()
        }
    }

    /**
     * Created when the activity is constructed, so it posts to the main thread's looper.
     */
    var youtubeHandler: Handler = Handler()
    private fun unscheduleYoutubeRequest() {
        youtubeHandler.removeCallbacks(youtubeRunnable)
    }

    /**
     * Sends the stored link, shows remote tab 0 and clears the link. With a null
     * companionRepository the send is skipped, but the navigation and clearing still happen.
     */
    var youtubeRunnable: Runnable = Runnable {
        viewModel.companionRepository?.openYoutube(youtubeLink)
        navigateToRemote(0)
        youtubeLink = null
    }

    /**
     * Any pending run is removed first, so repeated calls within 1600 ms send the link only once.
     */
    internal fun scheduleYoutubeRequest() {
        unscheduleYoutubeRequest()
        youtubeHandler.postDelayed(youtubeRunnable, 1600)
    }

    var photoShareHandler: Handler = Handler()
    private fun unschedulePhotoShareRequest() {
        photoShareHandler.removeCallbacks(photoShareRunnable)
    }

    /**
     * Does nothing, not even navigation, while shareUrl is null.
     */
    var photoShareRunnable: Runnable = Runnable {
        shareUrl?.let {
            viewModel.companionRepository?.openSharePhotos(it)
            navigateToRemote(0)
        }
    }

    /**
     * Like the YouTube schedule, a new call replaces a pending one; the delay here is 2000 ms.
     */
    private fun schedulePhotoShareRequest() {
        unschedulePhotoShareRequest()
        photoShareHandler.postDelayed(photoShareRunnable, 2000)
    }

    /**
     * Back first pops within the current stack. At the root of any other stack it returns to Now
     * On TV, and only at the Now On TV root does the activity's own back handling run. An
     * exception while popping takes the same fallback.
     */
    override fun onBackPressed() {
        // handle back button for FragNav library
        try {
            if (!fragNavController.popFragment(getFragNavTransactionExitOptions())) {

                if (fragNavController.getCurrentStackIndex() != 0) {
                    navigateTo(INDEX_NOW_ON_TV, false)
                } else {
                    // the fragNavController is empty, so let the activity related onBackPressed() handle it.
                    super.onBackPressed()
                }
            }
        } catch (e: Exception) {
            if (fragNavController.getCurrentStackIndex() != 0) {
                navigateTo(INDEX_NOW_ON_TV, false)
            } else {
                super.onBackPressed()
            }
        }
    }

    /**
     * Each resume allows a new screensaver launch, re-shows the terms dialog after a visit to the
     * terms screen without acceptance, and then restores the tab.
     */
    override fun onResume() {
        super.onResume()
        inScreensaverActivity = false
        if (fromTermsConditionsActivity && !getSharedPreferences().getBoolean("terms_conditions", false)) {
            fromTermsConditionsActivity = false
            showTermsAndConditionsDialog()
        }

        // Restores the last tab, unless a section extra chose the tab at this start. Codes 1 to 5
        // map to stack indices 0 to 4. Only Zapping lets the bottom navigation scroll. Any other
        // code leaves the current tab.
        if (!meoGoHasIntent) when (CompanionApp.lastSelectedBottomTab) {
            1 -> navigateTo(INDEX_NOW_ON_TV, false)
            2 -> navigateTo(INDEX_ZAPPING, true)
            3 -> navigateTo(INDEX_REMOTE, false)
            4 -> navigateTo(INDEX_DISCOVER, false)
            5 -> navigateTo(INDEX_SEARCH, false)
        }
        // Cleared so that later resumes restore the last tab again.
        meoGoHasIntent = false
    }

    /**
     * The toolbar up arrow pops one fragment with the exit animation; other items are left
     * unhandled.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                fragNavController.popFragment(getFragNavTransactionExitOptions())
                true
            }
            else -> false
        }
    }

    /**
     * Persistable variant: the FragNav stacks are saved only when a bundle is given. Exceptions
     * are logged so that saving does not abort.
     */
    override fun onSaveInstanceState(outState: Bundle?, outPersistentState: PersistableBundle) {
        super.onSaveInstanceState(outState, outPersistentState)
        try {
            // add state
            outState?.let { fragNavController.onSaveInstanceState(outState) }
        } catch (e: Exception) {
            Timber.e(e)
        }
    }

    /**
     * Saves the FragNav stacks so initialize in onCreate can restore them.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        try {
            fragNavController.onSaveInstanceState(outState)
        } catch (e: Exception) {
            Timber.e(e)
        }
    }

    /**
     * Enter and pop-enter slide up, and exits use no animation (0).
     */
    private fun getFragNavTransactionEnterOptions(): FragNavTransactionOptions {
        return FragNavTransactionOptions.newBuilder()
                .customAnimations(R.anim.slide_up_enter, 0, R.anim.slide_up_enter, 0)
                .build()
    }

    /**
     * Mirror of the enter options: only exits slide down.
     */
    private fun getFragNavTransactionExitOptions(): FragNavTransactionOptions {
        return FragNavTransactionOptions.newBuilder()
                .customAnimations(0, R.anim.slide_down_exit, 0, R.anim.slide_down_exit)
                .build()
    }

    /**
     * Opens bookmarks as a separate activity, with a horizontal slide instead of a fragment push.
     */
    override fun launchBookmarks() {
        Timber.d("launchBookmarks")
        startActivityForResult(Intent(this, BookmarksActivity::class.java), ACTIVITY_BOOKMARKS_REQUEST_CODE)
        /**
         * Bungee transition to slide our activities horizontally
         */
        Bungee.slideLeft(this)
    }

    /**
     * The call letter travels as the ARGS_CALL_LETTER extra.
     */
    override fun launchProgramGuide(callLetter: String) {
        Timber.d("launchProgramGuide")
        val intent = Intent(this, ProgramGuideActivity::class.java)
        intent.putExtra(BaseActivity.ARGS_CALL_LETTER, callLetter)
        startActivityForResult(intent, ACTIVITY_PROGRAM_GUIDE_REQUEST_CODE)
        /**
         * Bungee transition to slide our activities horizontally
         */
        Bungee.slideLeft(this)
    }

    /**
     * Called by FragNav for each stack index; with eager creation all five are built at
     * initialize.
     */
    override fun getRootFragment(index: Int): androidx.fragment.app.Fragment {
        when (index) {
            INDEX_NOW_ON_TV -> return NowOnTvFragment.newInstance()
            INDEX_ZAPPING -> return ZappingFragment.newInstance()
            INDEX_REMOTE -> return RemoteFragment.newInstance()
            INDEX_DISCOVER -> return DiscoverFragment.newInstance()
            INDEX_SEARCH -> return SearchFragment.newInstance()
        }
        throw IllegalStateException("Need to send an index that we know")
    }

    /**
     * Both FragNav callbacks refresh the toolbar for the fragment that became current.
     */
    override fun onFragmentTransaction(fragment: androidx.fragment.app.Fragment?, transactionType: FragNavController.TransactionType) {
        setupActionBar(fragment)
    }

    override fun onTabTransaction(fragment: androidx.fragment.app.Fragment?, index: Int) {
        setupActionBar(fragment)
    }

    /**
     * A fragment that is not a BaseFragment keeps the previous title and sections. The up arrow
     * shows whenever the current stack is above its root.
     */
    private fun setupActionBar(fragment: androidx.fragment.app.Fragment?) {
        val pagerFragment = fragment as? BaseFragment
        pagerFragment?.let {
            this.supportActionBar?.title = it.title
            setupActionBarSections(it.tabsType)
        }
        supportActionBar?.setDisplayHomeAsUpEnabled(!fragNavController.isRootFragment())
    }

    /**
     * Each type shows at most one tab row. SEARCH shows only the search view, and SEARCH_TABS is
     * the only type showing the search view together with a tab row. Any other type leaves
     * visibility unchanged.
     */
    private fun setupActionBarSections(tabsType: BaseFragment.TabsType) {
        when (tabsType) {
            BaseFragment.TabsType.NONE -> {
                findViewById<FloatingSearchView>(R.id.searchView).gone()
                findViewById<TabLayout>(R.id.tabsRemote).gone()
                findViewById<TabLayout>(R.id.tabsZapping).gone()
                findViewById<TabLayout>(R.id.tabsDiscover).gone()
                findViewById<TabLayout>(R.id.tabsSearch).gone()
            }
            BaseFragment.TabsType.ZAPPING -> {
                findViewById<FloatingSearchView>(R.id.searchView).gone()
                findViewById<TabLayout>(R.id.tabsRemote).gone()
                findViewById<TabLayout>(R.id.tabsDiscover).gone()
                findViewById<TabLayout>(R.id.tabsSearch).gone()
                findViewById<TabLayout>(R.id.tabsZapping).visible()
            }
            BaseFragment.TabsType.REMOTE -> {
                findViewById<FloatingSearchView>(R.id.searchView).gone()
                findViewById<TabLayout>(R.id.tabsZapping).gone()
                findViewById<TabLayout>(R.id.tabsDiscover).gone()
                findViewById<TabLayout>(R.id.tabsSearch).gone()
                findViewById<TabLayout>(R.id.tabsRemote).visible()

            }
            BaseFragment.TabsType.DISCOVER -> {
                findViewById<FloatingSearchView>(R.id.searchView).gone()
                findViewById<TabLayout>(R.id.tabsRemote).gone()
                findViewById<TabLayout>(R.id.tabsZapping).gone()
                findViewById<TabLayout>(R.id.tabsDiscover).visible()
                findViewById<TabLayout>(R.id.tabsSearch).gone()
            }
            BaseFragment.TabsType.SEARCH -> {
                findViewById<FloatingSearchView>(R.id.searchView).visible()
                findViewById<TabLayout>(R.id.tabsRemote).gone()
                findViewById<TabLayout>(R.id.tabsZapping).gone()
                findViewById<TabLayout>(R.id.tabsDiscover).gone()
                findViewById<TabLayout>(R.id.tabsSearch).gone()
            }
            BaseFragment.TabsType.SEARCH_TABS -> {
                findViewById<FloatingSearchView>(R.id.searchView).visible()
                findViewById<TabLayout>(R.id.tabsRemote).gone()
                findViewById<TabLayout>(R.id.tabsZapping).gone()
                findViewById<TabLayout>(R.id.tabsDiscover).gone()
                findViewById<TabLayout>(R.id.tabsSearch).visible()
            }
            else -> {
            }
        }
    }

    /**
     * When connected, the base class is only marked connected and the gateway MAC is passed on, or
     * "" when it is null. A disconnect goes entirely to the base handling.
     */
    override fun onNetworkConnectionChanged(isConnected: Boolean, gatewayMacAddress: String?) {
        if (isConnected) {
            super.setConnected(isConnected)
            viewModel.setCurrentGateway(gatewayMacAddress ?: "")
        } else {
            super.onNetworkConnectionChanged(isConnected, gatewayMacAddress)
        }
    }

    /**
     * Depends on the first child of BottomNavigationView being a BottomNavigationMenuView and on
     * the material icon id; otherwise the casts throw.
     */
    private fun adjustBottomNavigationIconSize(view: BottomNavigationView, position: Int) {
        val iconView = (view.getChildAt(0) as BottomNavigationMenuView)
                .getChildAt(position)
                .findViewById(com.google.android.material.R.id.icon) as ImageView
        val iconLayoutParams = iconView.layoutParams
        val displayMetrics = resources.displayMetrics
        // 36 dp becomes pixels for the screen density, so 36 × 3.0 = 108 px on a density-3 screen.
        iconLayoutParams.height = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 36f, displayMetrics).toInt()
        iconLayoutParams.width = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 36f, displayMetrics).toInt()
        iconView.layoutParams = iconLayoutParams
    }

    fun setUserInteractionListener(userInteractionListener: UserInteractionListener) {
        this.userInteractionListener = userInteractionListener
    }

    /**
     * Forwards every touch or key interaction to the single registered listener, if any.
     */
    override fun onUserInteraction() {
        super.onUserInteraction()
        userInteractionListener?.onUserInteraction()
    }

    /**
     * Only one voice listener is held; a new one replaces the old.
     */
    fun setRemoteVoiceListener(remoteVoiceListener: RemoteVoiceListener) {
        this.remoteVoiceListener = remoteVoiceListener
    }

    /**
     * Request code 254 is the one logged as the external storage read permission. If granted, the
     * server starts from the stored launchIntent, and sharing is scheduled only when that start
     * returns true. A denied or empty result shows the permission dialog.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        when (requestCode) {
            254 -> {
                if (grantResults.isNotEmpty()
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Timber.d("PERMISSION_READ_EXTERNAL_STORAGE granted!")
                    if (startPhotoShareServer(launchIntent!!)) {
                        schedulePhotoShareRequest()
                    }
                } else {
                    showPermissionDialog()
                }
                return
            }
        }
    }

    /**
     * Returns false when a multi-photo share exceeds photo_quantity (a dialog is shown) or when
     * media extraction fails (the server is stopped). Otherwise it returns true, even when no
     * valid media was found. Exceptions thrown while preparing media are rethrown to the caller.
     */
    fun startPhotoShareServer(intent: Intent): Boolean {
        try {

            // A negative photo_quantity turns the limit off. Example: with limit 10 and 12 photos,
            // the dialog is shown and false is returned before the server is started.
            if (RemoteConfigs.photo_quantity >= 0) {
                if (Intent.ACTION_SEND_MULTIPLE == intent.action
                        && intent.extras!!.containsKey(Intent.EXTRA_STREAM)) {
                    val photos = intent.getParcelableArrayListExtra<Parcelable>(Intent.EXTRA_STREAM)
                    if (photos!!.size > RemoteConfigs.photo_quantity) {
                        showPhotoDialog()
                        return false
                    }
                }
            }
            fileServer = WebServer.getInstance(this)

            // The shared server instance is started only when it is not already connected.
            if (fileServer != null && !fileServer!!.isconnected()) {
                fileServer!!.start()
            }

            var medias: ArrayList<Media>? = null
            try {
                medias = MediaProcessor(this).getMedia(intent)
            } catch (e: Exception) {
                fileServer?.stop()
                return false
            }

            // A single media item is prepared only if it is valid, and several are prepared
            // without a per-item check. An empty or null result prepares nothing but still returns
            // true.
            if (medias != null && medias.size == 1) {
                val media = medias[0]
                if (media.isvalid) {
                    prepareSingleItem(media)
                }

            } else if (medias != null && medias.size > 1) {
                preparePhotos(medias)
            }
            return true
        } catch (t: Throwable) {
            throw t
        }

    }

    /**
     * Handles shared text, shared media and the "section" extra in that order, then runs the
     * YouTube, section and photo steps for the same intent.
     */
    private fun processLaunchIntent(launchIntent: Intent?) {
        launchIntent?.let { intent ->

            meoGoHasIntent = intent.getStringExtra("section") != null

            // A plain-text share must be a youtu.be link. A photos.app.goo.gl link or any other
            // text shows the link error and returns, which also skips section handling. Null text
            // passes both checks and leaves youtubeLink null.
            if (intent.action == Intent.ACTION_SEND && intent.type == "text/plain") {

                youtubeLink = intent.extras?.getString(Intent.EXTRA_TEXT)

                if (youtubeLink != null && youtubeLink!!.contains("https://photos.app.goo.gl/")) {
                    youtubeLink = null
                    showPhotoShareLinkErrorDialog()
                    return
                }
                if (youtubeLink != null && !youtubeLink!!.contains("https://youtu.be/")) {
                    youtubeLink = null
                    showPhotoShareLinkErrorDialog()
                    return
                }
            }
            // Photoshare content process
            if (intent.action == Intent.ACTION_SEND_MULTIPLE || intent.action == Intent.ACTION_SEND) {

                if (youtubeLink == null) {
                    startPhotoShareServer(intent)
                    schedulePhotoShareRequest()
                }
            }
            // Each of the three steps checks its own state, so those with nothing to do return
            // quietly.
            runYoutube()
            fromMeoGo(intent)
            openPhotoShare()

        }
    }

    /**
     * With a null companionRepository the link stays stored, but no key is sent and nothing is
     * scheduled.
     */
    private fun runYoutube() {
        youtubeLink?.let {
            if (viewModel.companionRepository != null) {
                // The YouTube request is only scheduled once the BACK key was sent successfully
                viewModel.sendRemoteKey(RemoteKey.KEY_BACK) { success ->
                    if (success) {
                        scheduleYoutubeRequest()
                    }
                }
            }
        }
    }

    /**
     * Only acts when a section extra was present; unknown section values do nothing. ZAPPING here
     * keeps the bottom bar fixed, unlike a tap on the Zapping tab.
     */
    private fun fromMeoGo(intent: Intent) {
        if (meoGoHasIntent) {
            intent.getStringExtra("section")?.let {
                when (it) {
                    "ZAPPING" -> {
                        navigateTo(INDEX_ZAPPING, false)
                    }
                    "SEARCH" -> {
                        navigateTo(INDEX_SEARCH, false)
                    }
                    "REMOTE" -> {
                        // REMOTE, NUMBERS and OFF map to the d-pad, numbers and power tabs, one
                        // place further on when the voice tab comes first. A missing subSection
                        // opens tab 0. An unknown value does nothing, because the let still
                        // returns a non-null Unit.
                        intent.getStringExtra("subSection")?.let {
                            when (it) {
                                "REMOTE" -> {
                                    // Example: with 4 remote tabs, REMOTE gives 1, NUMBERS 2 and
                                    // OFF 3; with 3 tabs they give 0, 1 and 2.
                                    navigateToRemote(CompanionApp.remoteTabSize - 3)
                                }
                                "NUMBERS" -> {
                                    navigateToRemote(CompanionApp.remoteTabSize - 2)
                                }
                                "OFF" -> {
                                    navigateToRemote(CompanionApp.remoteTabSize - 1)
                                }
                            }
                        }?: navigateToRemote(0)

                    }
                }
            }
        }
    }

    /**
     * Sends the share URL once. It requires shareUrl to be non-null whenever photosAreReady is
     * true, which both prepare methods ensure by setting the two together.
     */
    internal fun openPhotoShare(){
        if ((intentAction == Intent.ACTION_SEND || intentAction == Intent.ACTION_SEND_MULTIPLE) && photosAreReady && !photosServed) {
            if (viewModel.companionRepository != null){
                viewModel.companionRepository?.openSharePhotos(shareUrl!!)

                navigateToRemote(0)

                photosServed = true
            }
        }
    }

    /**
     * Builds the share URL for one media item. The Wi-Fi connection's ipAddress integer is
     * converted by StringUtils.intToIpAddress and given to the file server. The link returned by
     * LinkTranslator.putMeoPhotosXML fills the template. Any failure other than HandledException,
     * such as a null fileServer at !!, is wrapped in HandledException.
     */
    @Throws(HandledException::class)
    internal fun prepareSingleItem(media: Media) {

        try {
            val info = wifiManager.connectionInfo
            val ip = StringUtils.intToIpAddress(info.ipAddress)

            fileServer?.setServerAddress(ip)

            // The template comes from RemoteConfigs and falls back to the built-in one; its single
            // %s receives the XML link.
            val url = RemoteConfigs.photo_url_picture
                    ?: "page:http://playto.example/Default.aspx?accountId=$(acct)&operationType=picture&xmlUrl=%s&deviceId=\\$(dev)&launchorig=Remote.Android&type=MESSAGE-WRITE&application=remote-android&version=3"


            // The server port is read after setServerAddress, from the instance started in
            // startPhotoShareServer.
            shareUrl = String.format(url, LinkTranslator.putMeoPhotosXML(ip, fileServer!!.serverPort, media))
            photosAreReady = true
        } catch (he: HandledException) {
            throw he
        } catch (e: Exception) {
            throw HandledException(e)
        }

    }

    /**
     * Same steps as prepareSingleItem, but with the slideshow template, and the whole media list
     * goes into the XML link.
     */
    @Throws(HandledException::class)
    internal fun preparePhotos(medias: ArrayList<Media>) {

        try {
            val info = wifiManager.connectionInfo
            val ip = StringUtils.intToIpAddress(info.ipAddress)

            fileServer?.setServerAddress(ip)

            val url = RemoteConfigs.photo_url_slideshow
                    ?: "page:http://playto.example/Default.aspx?accountId=$(acct)&operationType=slideshow&xmlUrl=%s&deviceId=\\$(dev)&launchorig=Remote.Android&type=MESSAGE-WRITE&application=remote-android&version=3"

            shareUrl = String.format(url, LinkTranslator.putMeoPhotosXML(ip, fileServer!!.serverPort, medias))
            photosAreReady = true
        } catch (he: HandledException) {
            throw he
        } catch (e: Exception) {
            throw HandledException(e)
        }

    }

    /**
     * Shown when a multi-photo share exceeds photo_quantity. It cannot be cancelled, and its only
     * button just dismisses it.
     */
    fun showPhotoDialog() {
        val builder = AlertDialog.Builder(this, R.style.MaterialThemeDialog)
        builder.setCancelable(false)
        builder.setTitle(R.string.photoshare_error_title)
        builder.setMessage(R.string.photoshare_limit_description)
        builder.setNegativeButton(R.string.permission_exit) { dialog, _ ->
            dialog.dismiss()
        }
        val dialog = builder.create()
        dialog.show()
    }

    /**
     * Same non-cancelable, single-button form as the other photo share dialogs, with the video
     * description text.
     */
    fun showPhotoShareUnrelatedErrorDialog() {
        val builder = AlertDialog.Builder(this, R.style.MaterialThemeDialog)
        builder.setCancelable(false)
        builder.setTitle(R.string.photoshare_error_title)
        builder.setMessage(R.string.photoshare_video_description)
        builder.setNegativeButton(R.string.permission_exit) { dialog, _ ->
            dialog.dismiss()
        }
        val dialog = builder.create()
        dialog.show()
    }

    /**
     * Shown when shared text is not an accepted link; processing has already stopped before it
     * appears.
     */
    fun showPhotoShareLinkErrorDialog() {
        val builder = AlertDialog.Builder(this, R.style.MaterialThemeDialog)
        builder.setCancelable(false)
        builder.setTitle(R.string.photoshare_error_title)
        builder.setMessage(R.string.photoshare_link_description)
        builder.setNegativeButton(R.string.permission_exit) { dialog, _ ->
            dialog.dismiss()
        }
        val dialog = builder.create()
        dialog.show()
    }

    /**
     * Cannot be cancelled, so one of the three buttons must be chosen.
     */
    fun showTermsAndConditionsDialog() {
        val builder = AlertDialog.Builder(this, R.style.MaterialThemeDialog)
        builder.setCancelable(false)
        builder.setTitle(R.string.tc_title)
        builder.setMessage(R.string.tc_body)
        // Only this button stores acceptance, which stops the dialog at later onCreate and
        // onResume checks.
        builder.setPositiveButton(R.string.tc_positive) { dialog, id ->
            getSharedPreferences().edit().putBoolean("terms_conditions", true).apply()
            dialog.dismiss()
        }
        // The button labelled tc_neutral closes the dialog and finishes the activity.
        builder.setNegativeButton(R.string.tc_neutral) { dialog, id ->
            dialog.dismiss()
            finish()
        }
        // The button labelled tc_negative sets the flag before opening the terms screen, so the
        // next onResume can show the dialog again.
        builder.setNeutralButton(R.string.tc_negative) { dialog, _ ->
            fromTermsConditionsActivity = true
            launchTermsAndConditions()
            dialog.dismiss()
        }
        val dialog = builder.create()
        dialog.show()
    }

    /**
     * Starts the terms screen with CLEAR_TOP and NEW_TASK flags, sliding it in from the side.
     */
    private fun launchTermsAndConditions() {
        Timber.d("launchTermsAndConditions")
        val intent = Intent(this, TermsConditionsActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        startActivity(intent)
        /**
         * Bungee transition to slide our activities horizontally
         */
        Bungee.slideLeft(this)
    }
}
