/*
 * Shows a connection error screen and decides where to send the user once the network and set-top
 * box state are known. onCreate reads the launch flags and wires the buttons, then
 * initObservations subscribes to the view model. When onNetworkConnectionChanged reports a
 * connection, the gateway MAC goes to the view model. The view model loads the box in use and,
 * from its IP, polls that box's state. The observers then route to the main, pairing or standby
 * screen, or reveal the new-search button; the hasStb flag they set also steers onBackPressed.
 */
package com.belridex.companion.ui.networkstatus

import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.view.TouchDelegate
import android.view.View
import androidx.lifecycle.Observer
import com.belridex.companion.R
import com.belridex.companion.data.model.Status
import com.belridex.companion.ui.base.BaseActivity
import com.belridex.companion.ui.help.HelpPageActivity
import com.belridex.companion.ui.pairing.PairingActivity
import com.belridex.companion.util.extension.visible
import kotlinx.android.synthetic.main.activity_connection_error.*
import spencerstudios.com.bungeelib.Bungee
import timber.log.Timber

class ConnectionErrorActivity : BaseActivity() {

    companion object {
        @JvmStatic
        val EXTRA_FROM_LAUNCH = "extra_from_launch"
        @JvmStatic
        val EXTRA_IS_STB_CONNECTION_ERROR = "extra_is_stb_connection_error"
    }

    /**
     * Passed on to the pairing, standby and main launches in the observers, so the original launch
     * request survives this detour; it is null when no LAUNCH_INTENT extra was supplied.
     */
    private var launchIntent: Intent? = null
    private var stbConnectionErrorCount:Int = 0

    /**
     * When true, an ERROR for the current box goes straight to pairing instead of showing the
     * new-search button.
     */
    private var isFromLaunch: Boolean = false
    private var isStbConnectionError: Boolean = false

    private val viewModel: NetworkStatusViewModel by lazy {
        viewModelProvider.get(this, NetworkStatusViewModel::class.java)
    }

    /**
     * Starts true, is cleared by either ERROR branch and set again when an awake box is found;
     * only onBackPressed reads it.
     */
    private var hasStb:Boolean = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Timber.d("ConnectionErrorActivity :: IN")
        setContentView(R.layout.activity_connection_error)
        firebaseLogEvent("Pairing_NoConnection_Error")

        isFromLaunch = intent.getBooleanExtra(EXTRA_FROM_LAUNCH, false)
        isStbConnectionError = intent.getBooleanExtra(EXTRA_IS_STB_CONNECTION_ERROR, false)
        launchIntent = intent?.extras?.getParcelable("LAUNCH_INTENT")

        // For a box error the new-search button is shown at once rather than after an observer
        // reports a failure.
        if(isStbConnectionError)
            showLayoutNoStb()

        val parentImgHelp = btnHelp.parent
        val hitRectImgHelp = Rect()
        (parentImgHelp as View).post {
            btnHelp.getHitRect(hitRectImgHelp)
            // The measured bounds are taken in the parent's coordinates once layout is done.
            // Touches in that box go to btnHelp.

            val touchDelegateImgHelp = TouchDelegate(hitRectImgHelp, btnHelp)
            (parentImgHelp as View).touchDelegate = touchDelegateImgHelp
        }

        btnHelp.setOnClickListener {
            launchHelp()
        }

        btnNewSearch.setOnClickListener {
            launchPairing(launchIntent)
        }

        // Observing data
        initObservations()
    }

    /**
     * Registers three observers tied to this activity's lifecycle; they stay silent until a
     * gateway MAC reaches the view model through onNetworkConnectionChanged.
     */
    fun initObservations() {

        // Only logged here, but observing keeps the count loaded so its value can be read in the
        // standby branch below.
        viewModel.numberOfSavedStbs.observe(this, Observer {
            Timber.d("numberOfSavedStbs: ${it}")
        })

        viewModel.currentStb.observe(this, Observer {
            when(it?.status) {
                Status.SUCCESS -> {
                    Timber.d("ConnectionErrorActivity :: currentStb : ${it}")

                    // A successful lookup with no box in use means nothing is selected on this
                    // gateway, so pairing starts.
                    if (it.data == null)
                        launchPairing(launchIntent)
                }
                Status.ERROR -> {
                    Timber.d("PairingActivity :: stbListData error: ${it.message}")
                    hasStb = false
                    if (isFromLaunch) launchPairing(launchIntent) else showLayoutNoStb()
                }
            }
        })

        viewModel.stbActionInfoState.observe(this, Observer {
            when (it?.status) {
                Status.SUCCESS -> {
                    // Results that arrive while isConnected is false are dropped without any
                    // navigation.
                    if (isConnected) {
                        it.data?.let { data ->
                            val activity = data.activity
                            if (activity != null && activity.isAwake) {
                                hasStb = true
                                launchMain(launchIntent)
                            } else {

                                (viewModel.numberOfSavedStbs.value?.data ?: 1).let { stbNumber ->
                                    // STB is on stand by but it is not the only one
                                    if (stbNumber > 1) {
                                        Timber.d("FLOWWINGZ CONNECTION:: GO TO PARING")
                                        launchPairing(2, launchIntent)
                                    }
                                    // STB on stand by, it is the only one
                                    else {
                                        launchStandBy(launchIntent = launchIntent)
                                    }
                                }

                            }
                        }
                    }
                }

                Status.ERROR -> {
                    // Polling the box failed, so back navigation will no longer jump to the main
                    // screen.
                    hasStb = false
                    showLayoutNoStb()
                }
            }
        })
    }

    override fun onBackPressed() {
        // Goes to the main screen only when both a connection and a reachable box are known;
        // otherwise normal back handling closes this screen.
        if (isConnected && hasStb)
            launchMain()
        else
            super.onBackPressed()
    }

    private fun showLayoutNoStb() {
        btnNewSearch.visible()
    }

    private fun launchHelp() {
        Timber.d("launchHelp")
        val intent = Intent(this, HelpPageActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK)
        startActivity(intent)
        Bungee.slideLeft(this)
    }

    private fun launchPairing(launchIntent:Intent?) {
        Timber.d("launchPairing")
        val intent = Intent(this, PairingActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK)
        // Mode 0 here, unlike the mode 2 used when an idle box has other saved boxes beside it.
        intent.putExtra("extra_pairing_mode", 0)
        intent.putExtra("LAUNCH_INTENT",launchIntent)
        startActivity(intent)
        // finish removes this screen so going back from pairing does not return to the error.
        finish()
    }

    /**
     * Only a new connection is acted on; a null MAC is sent as an empty string, which the view
     * model treats as a new gateway if it differs from the last one.
     */
    override fun onNetworkConnectionChanged(isConnected: Boolean, gatewayMacAddress: String?) {
        if (isConnected) {
            this.isConnected = true

            // Set Current Gateway
            viewModel.setCurrentGateway(gatewayMacAddress ?: "")
        }
    }
}
