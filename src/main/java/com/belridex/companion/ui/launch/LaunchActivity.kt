/*
 * Decides where the app goes at startup: onboarding, a what's-new screen, pairing, the main
 * screen, standby or a connection error screen. onNetworkConnectionChanged stores the gateway MAC
 * and calls tryStartup. tryStartup checks preferences, connectivity and whether the launching
 * intent is a photo share, then starts observing PairingViewModel LiveData and hands it the
 * gateway. The observers of currentStb and currentStbActivity pick the next activity from the
 * results. The boolean fields carry state between these observers, onActivityResult and
 * onRequestPermissionsResult, which re-enter tryStartup or initObservations after onboarding, a
 * permission grant or a photo-share pairing.
 */
package com.belridex.companion.ui.launch

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import androidx.core.app.ActivityCompat
import androidx.lifecycle.Observer
import com.belridex.companion.R
import com.belridex.companion.data.local.preferences.PreferenceHelper
import com.belridex.companion.data.model.NewsJson
import com.belridex.companion.data.model.Status
import com.belridex.companion.data.remote.configs.RemoteConfigs
import com.belridex.companion.ui.base.BaseActivity
import com.belridex.companion.ui.networkstatus.ConnectionErrorActivity
import com.belridex.companion.ui.news.NewsActivity
import com.belridex.companion.ui.onboarding.OnBoardingActivity
import com.belridex.companion.ui.pairing.PairingActivity
import com.belridex.companion.ui.pairing.PairingViewModel
import com.belridex.companion.util.CommonUtils
import timber.log.Timber

class LaunchActivity : BaseActivity() {

    /**
     * Both request codes are reduced modulo 32767, so each lies in 0..32766 and fits the 16-bit
     * range Android request codes must use. The value 32767 checked in onActivityResult can
     * therefore never match either of them.
     */
    val WHATS_NEW_REQUEST_CODE = Math.abs(1415936830) % 32767
    val PHOTO_SHARE_REQUEST_CODE = Math.abs(-1367265634) % 32767
    /**
     * Created on first access, which in this class is inside initObservations, so tryStartup must
     * have reached that point before any LiveData here is touched.
     */
    private val viewModel: PairingViewModel by lazy {
        viewModelProvider.get(this, PairingViewModel::class.java)
    }
    /**
     * Read only by registerConnectivityReceiver, so remote configs are fetched once per activity
     * instance.
     */
    private var firstRun: Boolean = true
    private var pairingLaunched: Boolean = false
    private var onBoardingShown: Boolean = false
    /**
     * Set when the launching intent is a share without text; it changes how the currentStb error
     * and awake-box results are routed.
     */
    private var photoShare: Boolean = false
    /**
     * Set after pairing-for-result returns RESULT_OK, which stops the currentStb error observer
     * from launching pairing a second time.
     */
    private var photoShareReturn: Boolean = false
    /**
     * Launching main or pairing for a photo share waits until this is true, i.e. the storage read
     * permission is granted.
     */
    private var permissionSet: Boolean = false
    /**
     * Kept so that callbacks with no gateway argument, such as activity and permission results,
     * can rerun tryStartup with the last reported gateway.
     */
    private var currentGatewayMacAddress: String? = null
    /**
     * Counts ERROR results from currentStbActivity; the third one sends the user to the connection
     * error screen instead of retrying.
     */
    private var stbConnectionErrorCount: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_launch)

    }

    override fun onNetworkConnectionChanged(isConnected: Boolean, gatewayMacAddress: String?) {
        setConnected(isConnected)
        currentGatewayMacAddress = gatewayMacAddress
        // Runs on every reported change, so startup logic can execute more than once; tryStartup
        // decides again from the current state each time.
        tryStartup(gatewayMacAddress)
    }

    override fun registerConnectivityReceiver() {
        if (firstRun) {
            Timber.d("First run! Loading remote configs!")
            firstRun = false
            // Registration happens inside the fetchAndActivate callback, so the connectivity
            // receiver is registered only after that callback runs.
            RemoteConfigs.fetchAndActivate {
                super.registerConnectivityReceiver()
            }
        } else {
            Timber.d("Configs already loaded!")
            super.registerConnectivityReceiver()
        }
    }

    private fun tryStartup(gatewayMacAddress: String?) {
        // Checked before connectivity, so onboarding is shown even when offline.
        if(!isOnBoardingComplete()) {
            // Stores the current version before onboarding, so a fresh install does not also get
            // the what's-new screen later; onBoardingShown blocks it for this session as well.
            saveAppVersion()
            launchOnBoarding()
            onBoardingShown = true
        } else if (isConnected()) {
            val appUpdateInfo : NewsJson? = CommonUtils.loadJSONFromAsset(this)
            // The what's-new screen is shown only when the bundled asset declares version 4.3.1
            // and the stored version differs, e.g. stored "4.2.0" vs asset "4.3.1". launchNews
            // neither finishes this activity nor starts observations.
            if(appUpdateInfo != null && "4.3.1" == appUpdateInfo!!.appVersion
                    && savedAppVersion() != "4.3.1"
                    && !onBoardingShown) {
                launchNews()
            } else if((intent.action == Intent.ACTION_SEND || intent.action == Intent.ACTION_SEND_MULTIPLE) && intent.extras?.getString(Intent.EXTRA_TEXT) == null) {
                photoShare = true
                val storagePermissionState = ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                if(storagePermissionState != PackageManager.PERMISSION_GRANTED) {
                    // 254: storage permission request code
                    setupPermission(Manifest.permission.READ_EXTERNAL_STORAGE, storagePermissionState, 254)
                } else {
                    permissionSet = true
                }

                // Observations start even while the permission request is pending; permissionSet
                // keeps them from navigating until the grant arrives.
                initObservations()
                viewModel.setCurrentGateway(gatewayMacAddress?: "")
            } else {
                initObservations()
                viewModel.setCurrentGateway(gatewayMacAddress?: "")
            }
        } else {
            launchNoConnectivity(launchIntent = intent)
        }
    }

    private fun initObservations() {
        // Only logged here; currentStbActivity reads its current value when the box is not awake.
        viewModel.numberOfSavedStbs.observe(this, Observer {
            Timber.d("numberOfSavedStbs: $it")
        })

        viewModel.stationIdList.observe(this, Observer {
            when (it?.status) {
                Status.SUCCESS -> {
                    Timber.d("stationIdList fetch success")
                }
                else -> {
                    Timber.d("stationIdList fetch failed")
                }
            }
        })

        // Each observer removes itself on a final result, so a repeated initObservations call
        // starts fresh observations.
        viewModel.currentStb.observe(this, Observer {
            when (it?.status) {
                Status.SUCCESS -> {
                    Timber.d("RemoteFragment :: currentStb: $it")
                    viewModel.currentStb.removeObservers(this)
                }
                Status.ERROR -> {
                    Timber.d("currentStb not found")
                    viewModel.currentStb.removeObservers(this)
                    // In a photo share, pairing is launched for a result only once, only before a
                    // successful pairing return, and only with permission. Otherwise it is started
                    // directly with mode 0.
                    if (photoShare && !photoShareReturn && !pairingLaunched && permissionSet) {
                        launchPairingForResult(0, intent)
                        pairingLaunched = true
                    } else if (!photoShare) {
                        launchPairing(0, intent)
                    }
                }
            }
        })

        viewModel.currentStbActivity.observe(this, Observer {
            when (it?.status) {
                Status.SUCCESS -> {
                    Timber.d("currentStbActivity: $it")
                    viewModel.currentStbActivity.removeObservers(this)
                    if (it?.data?.isAwake == true) {
                        //STB awake -> go to main
                        if(photoShare){
                            if(permissionSet) {
                                launchMain(intent)
                            }
                        } else {
                            launchMain(intent)
                        }
                    } else {
                        //got to pairing if more than one box added, got standby otherwise
                        val numberOfSavedStbs = viewModel.numberOfSavedStbs.value?.data ?: 1
                        if (numberOfSavedStbs > 1) {
                            Timber.d("FLOWWINGZ LAUNCH:: GO TO PARING")
                            launchPairing(2, intent)
                        } else {
                            Timber.d("FLOWWINGZ LAUNCH:: GO TO STANBY")
                            launchStandBy(launchIntent = intent)
                        }
                    }
                }
                Status.ERROR -> {
                    Timber.d("currentStbActivity not found")
                    stbConnectionErrorCount++
                    Timber.d("stbConnectionErrorCount: $stbConnectionErrorCount")
                    // The observer stays attached while retrying, so each new emission is counted.
                    // Errors 1 and 2 retry, and the third one gives up with the STB-error flag
                    // set.
                    if (stbConnectionErrorCount >= 3) {
                        viewModel.currentStbActivity.removeObservers(this)
                        launchNoConnectivity(true, intent)
                    } else {
                          viewModel.retryGetActivity()
                    }
                }
            }
        })
    }

    private fun isOnBoardingComplete(): Boolean {
        // A missing or null preference counts as not completed.
        return PreferenceHelper.get(getSharedPreferences(),
                                "on_boarding_complete", false) ?: false
    }

    private fun savedAppVersion(): String {
        return PreferenceHelper.get(getSharedPreferences(),
                "saved_app_version", "") ?: ""
    }

    private fun saveAppVersion() {
        PreferenceHelper.set(getSharedPreferences(),
                "saved_app_version", "4.3.1")
    }

    private fun launchOnBoarding() {
        Timber.d("launchOnBoarding")
        val launchIntent = Intent(this, OnBoardingActivity::class.java)
        launchIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
        startActivityForResult(launchIntent, WHATS_NEW_REQUEST_CODE)
    }

    private fun launchNews() {
        Timber.d("launchNews")
        val startIntent = Intent(this, NewsActivity::class.java)
        startIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
        startActivity(startIntent)
    }

    private fun launchPairing() {
        Timber.d("launchPairing")
        val startIntent = Intent(this, PairingActivity::class.java)
        startIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK)
        startActivity(startIntent)
        finish()
    }

    fun launchPairingForResult(
        pairingMode: Int = 0,
        initialIntent: Intent? = null
    ) {
        Timber.d("launchPairingForResult")
        // The photo-share flag, pairing mode and original intent travel as extras. The result
        // comes back under PHOTO_SHARE_REQUEST_CODE in onActivityResult.
        val startIntent = Intent(this, PairingActivity::class.java)
        startIntent.putExtra("photo_share", true)
        startIntent.putExtra("extra_pairing_mode", pairingMode)
        startIntent.putExtra("LAUNCH_INTENT", initialIntent)
        startActivityForResult(startIntent, PHOTO_SHARE_REQUEST_CODE)
    }

    override fun launchNoConnectivity(isStbConnectionError: Boolean, launchIntent: Intent?) {
        Timber.d("launchNoConnectivity")
        val startIntent = Intent(this, ConnectionErrorActivity::class.java)
        startIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK)
        startIntent.putExtra(ConnectionErrorActivity.EXTRA_FROM_LAUNCH, true)
        startIntent.putExtra(ConnectionErrorActivity.EXTRA_IS_STB_CONNECTION_ERROR, isStbConnectionError)
        startIntent.putExtra("LAUNCH_INTENT", launchIntent)
        startActivity(startIntent)
        finish()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        Timber.d("onActivityResult :: requestCode: $requestCode, resultCode:  $resultCode")
        super.onActivityResult(requestCode, resultCode, data)
        // This branch returns early, so the RESULT_OK check further down never finishes the
        // activity for it. Permission is re-checked here because the user may have changed it
        // outside the app.
        if(requestCode == 32767) {
            //Photo Share returned from app settings from permissoon denied
            if(ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                permissionSet = true
                tryStartup(currentGatewayMacAddress)
            } else {
                showPermissionDialog()
            }
            return
        } else if (requestCode == PHOTO_SHARE_REQUEST_CODE && resultCode == RESULT_OK) {
            // Observations are attached again so that the currentStb and currentStbActivity
            // results can route the user now that pairing is done.
            photoShareReturn = true
            initObservations()
        }

        if(requestCode == WHATS_NEW_REQUEST_CODE && resultCode == RESULT_OK) {
            // Back from onBoarding -> which means onBoarding flow completed
            //save: onBoarding completed
            PreferenceHelper.set(getSharedPreferences(),
                    "on_boarding_complete", true)
            //and continue in startup normal flow
            tryStartup(currentGatewayMacAddress)
        }


        // Any non-OK result from any request, such as a cancelled onboarding or pairing, closes
        // this activity.
        if(resultCode != RESULT_OK) {
            finish()
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        // 254 matches the request code passed to setupPermission in tryStartup. An empty
        // grantResults array, as with a cancelled request, is treated as a denial.
        if(requestCode == 254) {
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Timber.d("PERMISSION_READ_EXTERNAL_STORAGE granted!")
                permissionSet = true
                tryStartup(currentGatewayMacAddress)
            } else {
                showPermissionDialog()
            }
        }
    }
}
