/*
 * Gives every screen shared injection, analytics, network watching and navigation. onCreate only
 * sets up analytics. The connectivity receiver exists only between onResume and onPause, and each
 * network report updates isConnected. The launchers that change state (error, pairing, main,
 * standby) start their target with CLEAR_TOP and NEW_TASK and then finish this screen. The info
 * page, programme guide, bookmarks and screensaver open on top of it. The FragmentNavigation
 * overrides forward to these launchers or to navigateTo.
 */
package com.belridex.companion.ui.base

import android.content.Intent
import android.content.IntentFilter
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.fragment.app.Fragment
import com.belridex.companion.CompanionApp
import com.belridex.companion.R
import com.belridex.companion.data.model.ott.Program
import com.belridex.companion.data.model.ott.Vod
import com.belridex.companion.data.model.searchengine.LevelCategory
import com.belridex.companion.data.model.searchengine.SearchItem
import com.belridex.companion.data.receiver.ConnectivityReceiver
import com.belridex.companion.injection.module.ViewModelProvider
import com.belridex.companion.ui.bookmarks.BookmarksActivity
import com.belridex.companion.ui.infopage.InfoPageActivity
import com.belridex.companion.ui.main.MainActivity
import com.belridex.companion.ui.networkstatus.ConnectionErrorActivity
import com.belridex.companion.ui.pairing.PairingActivity
import com.belridex.companion.ui.pairing.StandByActivity
import com.belridex.companion.ui.programguide.ProgramGuideActivity
import com.belridex.companion.ui.screensaver.ScreensaverActivity
import com.google.firebase.analytics.FirebaseAnalytics
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import dagger.android.support.HasSupportFragmentInjector
import spencerstudios.com.bungeelib.Bungee
import timber.log.Timber
import javax.inject.Inject

/**
 * Base of the app's activities: injected by AppInjector, with a fragment injector for its
 * BaseFragments. While resumed it listens to the network (ConnectivityReceiver); losing it opens
 * the connection error screen. The FragmentNavigation defaults open the other screens as
 * activities; MainActivity overrides them to navigate inside its tabs.
 */
open class BaseActivity : AppCompatActivity(), HasSupportFragmentInjector,
        ConnectivityReceiver.ConnectivityReceiverListener, BaseFragment.FragmentNavigation {

    /**
     * supportFragmentInjector returns this field, so it has to be injected before any child
     * fragment asks for its injector.
     */
    @Inject
    lateinit var dispatchingAndroidInjector: DispatchingAndroidInjector<Fragment>

    // Kotlin callers use the properties, the Java-style callers the get functions below.
    @Inject
    @get:JvmName("injectedViewModelProvider")
    lateinit var viewModelProvider: ViewModelProvider

    /**
     * The JvmName moves the property getter off getSharedPreferences(), which would otherwise
     * clash on the JVM with the function of that name below.
     */
    @Inject
    @get:JvmName("injectedSharedPreferences")
    lateinit var sharedPreferences: SharedPreferences

    /**
     * Assigned in onCreate; reading it earlier, for example through firebaseLogEvent, throws
     * because a lateinit property is not yet set.
     */
    lateinit var mFirebaseAnalytics: FirebaseAnalytics

    /**
     * Without these JvmNames, the property's own isConnected() and setConnected() accessors would
     * clash on the JVM with the two functions of the same names below.
     */
    @get:JvmName("connectedState")
    @set:JvmName("connectedState")
    var isConnected: Boolean = false

    /**
     * Non-null only between register and unregister, so a second call to either does nothing.
     */
    private var connectivityReceiver: ConnectivityReceiver? = null

    override fun supportFragmentInjector(): AndroidInjector<Fragment> = dispatchingAndroidInjector

    fun getViewModelProvider(): ViewModelProvider = viewModelProvider

    fun getSharedPreferences(): SharedPreferences = sharedPreferences

    fun isConnected(): Boolean = isConnected

    fun setConnected(connected: Boolean) {
        isConnected = connected
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this)
    }

    override fun onResume() {
        super.onResume()
        // Because registering happens here and unregistering in onPause, a screen that is not
        // resumed never reacts to a lost network.
        registerConnectivityReceiver()
    }

    override fun onPause() {
        // Unregisters before super.onPause, the reverse of the order in onResume.
        unregisterConnectivityReceiver()
        super.onPause()
    }

    /** Starts listening to network changes; the current state is reported at once. */
    open fun registerConnectivityReceiver() {
        if (connectivityReceiver == null) {
            connectivityReceiver = ConnectivityReceiver(this).also {
                val action = ConnectivityManager.CONNECTIVITY_ACTION
                // without a sticky broadcast to deliver at once, the receiver checks the network now
                if (registerReceiver(it, IntentFilter(action)) == null) {
                    it.onReceive(this, Intent(action))
                }
            }
        }
    }

    private fun unregisterConnectivityReceiver() {
        // The null check skips a second unregister, because unregistering a receiver that is not
        // registered throws.
        connectivityReceiver?.let {
            unregisterReceiver(it)
            connectivityReceiver = null
        }
    }

    /** A lost connection opens the connection error screen. */
    override fun onNetworkConnectionChanged(isConnected: Boolean, gatewayMacAddress: String?) {
        // isConnected is updated before the launch, so an override of launchNoConnectivity already
        // reads the new state.
        setConnected(isConnected)
        if (!isConnected) {
            // Uses the defaults: isStbConnectionError false and no launch intent.
            launchNoConnectivity()
        }
    }

    /** Logs the event with each extra as a parameter of the same name and value. */
    fun firebaseLogEvent(eventString: String, vararg extras: String) {
        val bundle = Bundle()
        for (item in extras) {
            // Duplicate extras collapse into one parameter, because a Bundle keeps one value per
            // key.
            bundle.putString(item, item)
        }
        mFirebaseAnalytics.logEvent(eventString, bundle)
    }

    open fun launchNoConnectivity(isStbConnectionError: Boolean = false, launchIntent: Intent? = null) {
        Timber.d("launchNoConnectivity")
        val startIntent = Intent(this, ConnectionErrorActivity::class.java)
        // CLEAR_TOP with NEW_TASK drops the screens above an existing error screen in the task,
        // and finish removes this one, so back does not return here.
        startIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK)
        startIntent.putExtra(ConnectionErrorActivity.EXTRA_FROM_LAUNCH, false)
        startIntent.putExtra(ConnectionErrorActivity.EXTRA_IS_STB_CONNECTION_ERROR, isStbConnectionError)
        // A null launchIntent still stores the key with a null value, which getParcelableExtra
        // reads back as null.
        startIntent.putExtra(LAUNCH_INTENT, launchIntent)
        startActivity(startIntent)
        finish()
    }

    fun launchPairing(pairingMode: Int = 0, launchIntent: Intent? = null) {
        Timber.d("launchPairing $pairingMode")
        val startIntent = Intent(this, PairingActivity::class.java)
        startIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK)
        // pairingMode defaults to 0 and travels under EXTRA_PAIRING_MODE, with the same
        // launch-intent hand-off as the other launchers.
        startIntent.putExtra(EXTRA_PAIRING_MODE, pairingMode)
        startIntent.putExtra(LAUNCH_INTENT, launchIntent)
        startActivity(startIntent)
        finish()
    }

    /** launchIntent is the intent the app was started with (a share), handled by the main screen. */
    fun launchMain(launchIntent: Intent? = null) {
        Timber.d("launchMain")
        val startIntent = Intent(this, MainActivity::class.java)
        startIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK)
        // Same clear-top, new-task and finish steps as launchNoConnectivity, so this screen is
        // gone once main opens.
        startIntent.putExtra(LAUNCH_INTENT, launchIntent)
        startActivity(startIntent)
        finish()
    }

    fun launchStandBy(launchIntent: Intent? = null) {
        Timber.d("launchStandBy")
        val startIntent = Intent(this, StandByActivity::class.java)
        startIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK)
        startIntent.putExtra(LAUNCH_INTENT, launchIntent)
        startActivity(startIntent)
        finish()
    }

    /** Opens the screensaver of the box at ipAddress on top of this screen. */
    fun launchScreensaver(ipAddress: String) {
        Timber.d("launchScreensaver")
        // No flags and no finish, so closing the screensaver comes back to this screen.
        val startIntent = Intent(this, ScreensaverActivity::class.java)
        startIntent.putExtra(EXTRA_SCREENSAVER, ipAddress)
        startActivity(startIntent)
    }

    fun launchInfoPage(contentId: String, contentType: Int, callLetter: String?) {
        val intent = Intent(this, InfoPageActivity::class.java)
        intent.putExtra(BaseFragment.ARGS_CONTENT_ID, contentId)
        intent.putExtra(BaseFragment.ARGS_CONTENT_TYPE, contentType)
        // When callLetter is null the key is left out instead of being stored as null.
        if (callLetter != null) {
            intent.putExtra(BaseFragment.ARGS_CONTENT_CALLLETTER, callLetter)
        }
        startActivity(intent)
        // The slide-down transition is applied right after startActivity so that it animates this
        // launch.
        Bungee.slideDown(this)
    }

    fun launchInfoPage(content: Program, contentType: Int) {
        val intent = Intent(this, InfoPageActivity::class.java)
        // Program and Vod travel whole inside the intent, which putExtra accepts only for
        // Parcelable or Serializable types.
        intent.putExtra(BaseFragment.ARGS_CONTENT, content)
        intent.putExtra(BaseFragment.ARGS_CONTENT_TYPE, contentType)
        startActivity(intent)
        Bungee.slideDown(this)
    }

    fun launchInfoPage(content: Vod, contentType: Int) {
        val intent = Intent(this, InfoPageActivity::class.java)
        intent.putExtra(BaseFragment.ARGS_CONTENT, content)
        intent.putExtra(BaseFragment.ARGS_CONTENT_TYPE, contentType)
        startActivity(intent)
        Bungee.slideDown(this)
    }

    open fun launchProgramGuide(callLetter: String) {
        Timber.d("launchProgramGuide")
        val intent = Intent(this, ProgramGuideActivity::class.java)
        // The guide screen gets only the call letter, under ARGS_CALL_LETTER.
        intent.putExtra(ARGS_CALL_LETTER, callLetter)
        startActivity(intent)
        Bungee.slideLeft(this)
    }

    /** Asks for permission unless permissionState says it is granted already. */
    fun setupPermission(permission: String, permissionState: Int, requestCode: Int) {
        if (permissionState != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, arrayOf(permission), requestCode)
        }
    }

    /**
     * Tells that sharing needs the storage permission: the settings button opens the app's system
     * settings (result code REQUEST_APP_SETTINGS), the other closes this screen.
     */
    fun showPermissionDialog() {
        val builder = AlertDialog.Builder(this, R.style.MaterialThemeDialog)
        // Back and outside taps do not dismiss the dialog, so one of the two buttons is the only
        // way out.
        builder.setCancelable(false)
        builder.setTitle(R.string.permission_title)
        builder.setMessage(R.string.permission_description)
        builder.setPositiveButton(R.string.permission_settings) { dialog, _ ->
            dialog.dismiss()
            // The package URI points the settings screen at this app's own details page.
            val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", packageName, null))
            // The result comes back to onActivityResult with REQUEST_APP_SETTINGS as its request
            // code.
            startActivityForResult(intent, REQUEST_APP_SETTINGS)
        }
        builder.setNegativeButton(R.string.permission_exit) { dialog, _ ->
            dialog.dismiss()
            finish()
        }
        builder.create().show()
    }

    // FragmentNavigation: outside the main screen, each opens its screen as an activity, or goes
    // back to the main screen's tab (MainActivity restores CompanionApp.lastSelectedBottomTab, 1 to 5).

    override fun openInfoFragment(contentId: String, contentType: Int, callLetter: String?) {
        launchInfoPage(contentId, contentType, callLetter)
    }

    override fun openInfoFragment(content: Program, contentType: Int) {
        launchInfoPage(content, contentType)
    }

    override fun openInfoFragment(content: Vod, contentType: Int) {
        launchInfoPage(content, contentType)
    }

    /**
     * Same steps as launchInfoPage(Program), with a SearchItem, which is Parcelable, as the
     * content.
     */
    override fun openInfoFragment(content: SearchItem, contentType: Int) {
        val intent = Intent(this, InfoPageActivity::class.java)
        intent.putExtra(BaseFragment.ARGS_CONTENT, content)
        intent.putExtra(BaseFragment.ARGS_CONTENT_TYPE, contentType)
        startActivity(intent)
        Bungee.slideDown(this)
    }

    override fun closeInfoFragment() {
        finish()
    }

    /**
     * A null id does nothing; otherwise an ACTION_VIEW intent for the title page goes to whichever
     * app handles it.
     */
    override fun openImdbPage(imdbId: String?) {
        imdbId?.let {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("http://m.imdb.com/title/$it")))
        }
    }

    /**
     * Whatever the arguments, this opens the main screen through navigateTo(3, false), which
     * stores tab 4.
     */
    override fun openDiscoverThematicFragment(thematicTitle: String, thematicClassifier: String, contentType: Int, genreList: List<LevelCategory>?) {
        navigateTo(3, false)
    }

    override fun openChannelsAllFragment() {
        navigateTo(3, false)
    }

    override fun launchProgramGuideFragment(callLetter: String) {
        launchProgramGuide(callLetter)
    }

    override fun launchBookmarks() {
        startActivity(Intent(this, BookmarksActivity::class.java))
        Bungee.slideLeft(this)
    }

    override fun navigateTo(bottomNavBarItemId: Int, enableBottomNavigationScroll: Boolean) {
        // Stores the id plus one: navigateTo(3, false) sets 4 and navigateTo(2, false) sets 3.
        // enableBottomNavigationScroll plays no part on this path.
        CompanionApp.lastSelectedBottomTab = bottomNavBarItemId + 1
        launchMain()
    }

    override fun navigateToRemote(selectedTab: Int) {
        // selectedTab is not passed on; every call becomes navigateTo(2, false), which stores tab
        // 3.
        navigateTo(2, false)
    }

    override fun enterStandByMode() {
        launchStandBy()
    }

    companion object {
        /**
         * Keys for intent extras shared between the screens; the launchers above put values under
         * them.
         */
        const val ARGS_CALL_LETTER = "args_call_letter"
        const val LAUNCH_INTENT = "LAUNCH_INTENT"
        const val EXTRA_PAIRING_MODE = "extra_pairing_mode"
        const val EXTRA_SCREENSAVER = "screensaver"
        /**
         * The request code showPermissionDialog passes to startActivityForResult; onActivityResult
         * can tell the return from the settings screen apart by it.
         */
        const val REQUEST_APP_SETTINGS = 32767
    }
}
