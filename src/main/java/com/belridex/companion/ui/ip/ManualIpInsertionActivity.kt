/*
 * Lets the user type the IP address of a set-top box by hand, prefilled with the network part of
 * the phone's current Wi-Fi address, and checks its format before passing it to
 * PairingViewModel.setCustomIpAddress. Two view-model streams then drive the screen:
 * manualInsertedStb reports the lookup of the typed address, and manualStbActivity reports the
 * box's state, which leads to powering it on if needed, switching to it and finishing with a
 * CONNECTED result. The requestSuccess and isBlocked flags are shared between both observers and
 * decide whether the generic error dialog appears when a lookup completes.
 */
package com.belridex.companion.ui.ip

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.wifi.WifiManager
import android.os.Bundle
import android.view.MenuItem
import android.view.inputmethod.EditorInfo
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import com.belridex.companion.R
import com.belridex.companion.data.manager.EventObserver
import com.belridex.companion.data.model.Status
import com.belridex.companion.data.model.Stb
import com.belridex.companion.data.remote.request.stbdiscovery.StbDiscovery
import com.belridex.companion.ui.base.BaseActivity
import com.belridex.companion.ui.pairing.PairingViewModel
import com.belridex.companion.util.StringUtils
import com.belridex.companion.util.extension.gone
import com.belridex.companion.util.extension.visible
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_ipinsert.*
import spencerstudios.com.bungeelib.Bungee
import timber.log.Timber

class ManualIpInsertionActivity : BaseActivity() {

    @Inject
    lateinit var stbDiscovery: StbDiscovery

    lateinit var wifiManager: WifiManager
    var darkMode = false

    /**
     * Becomes true once a lookup returns a box with a non-null IP and false again on a
     * manualStbActivity error; while true, a COMPLETE without data shows no error dialog.
     */
    var requestSuccess = false
    /**
     * Set on a manualStbActivity error so the following COMPLETE shows the blocked toast instead
     * of the generic dialog; each new LOADING clears it.
     */
    var isBlocked = false


    internal val viewModel: PairingViewModel by lazy {
        getViewModelProvider().get(this, PairingViewModel::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        darkMode = intent.getBooleanExtra("darkTheme", false)
        // The theme must be set before setContentView so the layout inflates with the dark style.
        if (darkMode) setTheme(R.style.AppTheme_Dark)
        setContentView(R.layout.activity_ipinsert)
        if (darkMode) {
            tvTitle.background = getDrawable(R.color.grey_background)
            tvDescription.setTextColor(ContextCompat.getColor(this@ManualIpInsertionActivity, R.color.grey_normal))
            editIpAddress.setHintTextColor(ContextCompat.getColor(this@ManualIpInsertionActivity, R.color.grey_dark))
            progressBarHolder.background = getDrawable(R.color.black)
            toolbar.gone()
        } else {
            setSupportActionBar(toolbar)
        }
        // Safe calls are needed because in dark mode the toolbar is hidden and never installed as
        // the action bar, so there may be none.
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_action_close)

        // Only IME_ACTION_DONE triggers validation; any other editor action returns false without
        // doing anything.
        editIpAddress.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                //Use IP Match Regex and then filter each range and evaluate if it is a valid range (0 -> 255)
                Timber.d("Action done: successful")
                val ipAddress = editIpAddress.text.toString()
                // The pattern only checks for four dot-separated groups of one to three digits, so
                // values like 999 still pass and the range loop below rejects them.
                val regex = "^[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\$".toRegex()
                if (ipAddress.matches(regex)) {
                    Timber.d("ManualIpInsertion :: IP Matches")
                    val octets = ipAddress.split(".")
                    var validRanges = 0
                    for (octet in octets) {
                        // toInt cannot throw here because the regex has already limited each octet
                        // to one to three digits.
                        val rangeNumber = octet.toInt()
                        if (rangeNumber in 0..255) {
                            validRanges++
                        }
                    }
                    if (validRanges == 4) {
                        viewModel.setCustomIpAddress(ipAddress)
                    } else {
                        Toast.makeText(this, R.string.ip_insert_regex_error, Toast.LENGTH_LONG).show()
                    }
                } else {
                    Toast.makeText(this, R.string.ip_insert_regex_error, Toast.LENGTH_LONG).show()

                }
                // Returning false leaves the event unconsumed, so the editor's default handling of
                // the action still runs.
                return@setOnEditorActionListener false
            }
            false
        }
        // Must be assigned before insertPartialIp, which reads the connection and DHCP info from
        // it.
        wifiManager = applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
        insertPartialIp()
        initObservations()
    }



    // Prefills the octets of the current Wi-Fi address that the netmask keeps fixed
    private fun insertPartialIp() {
        val wifiInfo = wifiManager.connectionInfo
        val ip = StringUtils.intToIpAddress(wifiInfo.ipAddress)
        val netMask = StringUtils.intToIpAddress(wifiManager.dhcpInfo.netmask)
        val ipParts = ip.split(".")
        val netmaskParts = netMask.split(".")
        var partialIP = ""
        for (i in netmaskParts.indices) {
            if (netmaskParts[i] == "255") partialIP += "${ipParts[i]}."
        }
        editIpAddress.setText(partialIP)
        // Moves the cursor to the end of the prefill so the user types only the remaining octets.
        editIpAddress.setSelection(partialIP.length)
    }

    fun initObservations() {
        viewModel.manualInsertedStb.observe(this, Observer {
            var stb: Stb? = null
            // A null resource has no status and falls through to the empty else branch.
            when (it?.status) {
                Status.SUCCESS -> {
                    Timber.d("ManualIpInsertion :: manualInsertedStb :: SUCCESS")
                    it.data?.let { comp ->
                        stb = comp.stb
                    }
                    stb?.let { box ->
                        box.boxIP?.let { ip ->
                            viewModel.setNewStbIp(ip)
                            Timber.d("ManualIpInsertion :: manualInsertedStb :: IP:$ip")
                            // Only set when the returned box carries an IP, so a success without
                            // an IP still allows the error dialog.
                            requestSuccess = true
                        }
                    }
                }
                Status.LOADING -> {
                    isBlocked = false
                    progressBarHolder.visible()
                }
                Status.ERROR -> {
                    Timber.d("ManualIpInsertion :: Error while searching for Box with custom IP")
                }
                Status.COMPLETE -> {
                    // The dialog appears only when the lookup ends with no data, no recorded
                    // success and no blocked error.
                    if (it.data == null && !requestSuccess && !isBlocked) {
                        Timber.d("ManualIpInsertion :: manualInsertedStb :: Data:${it.data} - requestSuccess:$requestSuccess")
                        progressBarHolder.gone()
                        showErrorDialog()
                    }
                }
                else -> {

                }
            }
        })
        viewModel.manualStbActivity.observe(this, EventObserver { resource ->
            when (resource.status) {
                Status.SUCCESS -> {
                    Timber.d("ManualIpInsertion :: currentStbActivity :: SUCCESS")
                    // Only an explicit isAwake of false triggers power-on; missing data or a null
                    // isAwake takes the direct switch path below.
                    if (resource.data?.isAwake == false) {
                        viewModel.manualCompanionRepository.value?.let { companionRepository ->
                            Timber.d("ManualIpInsertion :: currentStbActivity :: IP:${companionRepository.stbIpAddress}")
                            // The box is switched to only inside the power-on callback, so
                            // powering on always comes first.
                            viewModel.powerOnBox(companionRepository.stbIpAddress) {
                                viewModel.changeStbInUse(stbDiscovery.gatewayMac, companionRepository.stbIpAddress) {
                                    firebaseLogEvent("_IP_Manual")
                                    val data = Intent()
                                    data.putExtra("CONNECTED", true)
                                    // The caller receives RESULT_OK with CONNECTED set to true.
                                    setResult(Activity.RESULT_OK, data)
                                    finish()
                                    // The slide transition runs right after finish so the closing
                                    // screen animates out.
                                    Bungee.slideRight(this)
                                }
                            }
                        }
                    } else {
                        viewModel.manualCompanionRepository.value?.let { companionRepository ->
                            Timber.d("ManualIpInsertion :: currentStbActivity :: IP:${companionRepository.stbIpAddress}")
                            viewModel.changeStbInUse(stbDiscovery.gatewayMac, companionRepository.stbIpAddress) {
                                firebaseLogEvent("_IP_Manual")
                                val data = Intent()
                                data.putExtra("CONNECTED", true)
                                setResult(Activity.RESULT_OK, data)
                                finish()
                                Bungee.slideRight(this)
                            }
                        }
                    }
                }
                Status.ERROR -> {
                    Timber.d("ManualIpInsertion :: currentStbActivity :: FAILURE")
                    requestSuccess = false
                    // Blocking here stops the later COMPLETE from also showing the generic dialog
                    // on top of this toast.
                    isBlocked = true
                    progressBarHolder.gone()
                    Toast.makeText(this, R.string.ip_insert_dialog_error_blocked, Toast.LENGTH_LONG).show()
                }
            }
        })
    }

    private fun showErrorDialog() {
        val ab = AlertDialog.Builder(this, R.style.MaterialThemeDialog)
        // The dialog is not cancelable, so only the OK button closes it.
        ab.setCancelable(false)
        ab.setTitle(R.string.ip_insert_dialog_title)
        ab.setMessage(R.string.ip_insert_dialog_error)
        ab.setPositiveButton(R.string.ok) { dialog, _ ->
            dialog.dismiss()
        }
        val alertDialog = ab.create()
        alertDialog.show()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The up button closes the screen with the same slide as back, and the result of super is
        // still returned.
        if (item.itemId == android.R.id.home) {
            finish()
            Bungee.slideRight(this)
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onBackPressed() {
        // super finishes the activity first; the slide animation is applied afterwards.
        super.onBackPressed()
        Bungee.slideRight(this)
    }


    companion object {
        /**
         * A fixed string matching the class's simple name, readable without an instance.
         */
        val CLASS_NAME: String = "ManualIpInsertionActivity"
    }
}
