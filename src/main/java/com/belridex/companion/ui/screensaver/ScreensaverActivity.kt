/*
 * Shows a full-screen screensaver that closes once the box reports it is no longer in screensaver,
 * or once the box's activity result leads to an OK being sent. A tap hands the IP address from the
 * intent extra to the pairing view model; the results for the manually entered box and for its
 * current activity are observed here, the first updating the box IP and the second deciding
 * whether to send OK and finish.
 */
package com.belridex.companion.ui.screensaver

import android.os.Bundle
import android.widget.RelativeLayout

import androidx.lifecycle.Observer

import com.belridex.companion.R
import com.belridex.companion.data.manager.EventObserver
import com.belridex.companion.data.model.Status
import com.belridex.companion.ui.base.BaseActivity
import com.belridex.companion.ui.common.viewmodel.RemoteViewModel
import com.belridex.companion.ui.pairing.PairingViewModel

import spencerstudios.com.bungeelib.Bungee

import timber.log.Timber

class ScreensaverActivity : BaseActivity() {

    private val remoteViewModel by lazy {
        // Both view models are created lazily on first use, which happens in initObservations
        // during onCreate.
        viewModelProvider.get(this, RemoteViewModel::class.java)
    }

    private val pairingViewModel by lazy {
        viewModelProvider.get(this, PairingViewModel::class.java)
    }

    var ipAddress: String?= null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_screensaver)

        // Stays null when the extra is missing; both later uses fall back to an empty string.
        ipAddress = intent.getStringExtra("screensaver")

        findViewById<RelativeLayout>(R.id.screensaver_layout).setOnClickListener {
            Timber.d("Screensaver clicked!")

            pairingViewModel.setCustomIpAddress(ipAddress ?: "")
        }

        initObservations()
    }

    fun initObservations() {
        remoteViewModel.stbActionInfoState.observe(this, Observer {
            when (it?.status) {
                Status.SUCCESS -> {
                    val isScreensaver = it.data?.activity?.isScreensaver
                    // A null flag is ignored; only an explicit false ends the screensaver.
                    if (isScreensaver != null && !isScreensaver) {
                        Timber.d("SCREENSAVER :: GO TO MAIN")
                        finish()
                    }
                }
            }
        })

        pairingViewModel.manualInsertedStb.observe(this, Observer {
            when (it?.status) {
                Status.SUCCESS -> {
                    Timber.d("ScreensaverActivity :: manualInsertedStb :: SUCCESS")
                    it.data?.stb?.boxIP?.let { ip ->
                        pairingViewModel.setNewStbIp(ip)
                        Timber.d("ScreensaverActivity :: manualInsertedStb :: IP:" + ip)
                    }
                }
                Status.ERROR -> {
                    Timber.d("ScreensaverActivity :: Error while searching for Box with custom IP")
                }
            }
        })

        pairingViewModel.manualStbActivity.observe(this, EventObserver { data ->

            when (data.status) {
                Status.SUCCESS -> {
                    Timber.d("ScreensaverActivity :: currentStbActivity :: SUCCESS")
                    // A box reported as not awake is only logged; an awake box, or a success with
                    // no data, takes the else branch, which acts only if the manual repository
                    // value is set.
                    if (data.data != null && !data.data.isAwake) {

                        pairingViewModel.manualCompanionRepository.value?.let { it1 ->
                            Timber.d("ScreensaverActivity :: currentStbActivity :: IP:" + it1.stbIpAddress)
                        }
                    }
                    else {
                        pairingViewModel.manualCompanionRepository.value?.let { it1 ->
                            Timber.d("ScreensaverActivity :: currentStbActivity :: IP:" + it1.stbIpAddress)

                            // finish runs inside the callback given to sendOkToBox, so the
                            // activity stays open until that callback is invoked.
                            pairingViewModel.sendOkToBox(ipAddress ?: "") {
                                Timber.d("")
                                finish()
                            }
                        }
                    }
                }
                Status.ERROR -> {
                    Timber.d("ManualIpInsertion :: currentStbActivity :: FAILURE")

                }
            }
        })
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Applies the library's slide-right transition to the activity closing after the back
        // press.
        Bungee.slideRight(this)
    }
}
