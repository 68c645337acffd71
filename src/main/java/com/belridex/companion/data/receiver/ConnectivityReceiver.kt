/*
 * Broadcast receiver that tells a listener, on each network change, whether the device is on a
 * usable Wi-Fi network. It reports false at once for non-Wi-Fi or blacklisted SSIDs. Otherwise it
 * asks ConnectivityCheckRepository for an asynchronous check and forwards that result with the
 * access point's BSSID. It does nothing without a listener.
 */
package com.belridex.companion.data.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.wifi.WifiManager

import com.belridex.companion.data.manager.connectivitycheck.ConnectivityCheckRepository

import dagger.android.AndroidInjection

import javax.inject.Inject

import timber.log.Timber

import unnamed.Constants

class ConnectivityReceiver(private var connectivityReceiverListener: ConnectivityReceiverListener?) : BroadcastReceiver() {

    /**
     * Filled by AndroidInjection inside onReceive, so it is only usable after the first broadcast.
     */
    @Inject
    lateinit var connectivityCheckRepository: ConnectivityCheckRepository

    /**
     * Triggers whenever the network state changes
     * A broadcast is sent to indicate that its state has changed.
     * @param context
     * @param intent
     */
    override fun onReceive(context: Context, intent: Intent) {

        // Injection must run before connectivityCheckRepository is touched, or the lateinit access
        // throws.
        AndroidInjection.inject(this, context)

        connectivityReceiverListener?.let {

            if(isConnectedOrConnecting(context)) {

                val wifiManager: WifiManager = context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
                // Android usually returns the SSID wrapped in quotes, for example "\"Guest\"".
                val newtworkSsid = wifiManager.connectionInfo.ssid

                Timber.d("ConnectivityReceiver :: newtworkSsid: <$newtworkSsid>")

                // Quotes are stripped so "\"Guest\"" matches a list entry Guest.
                if(Constants.WIFI_SSIDS_BLACKLIST.contains(newtworkSsid.removeSurrounding("\""))) {
                    Timber.d("ConnectivityReceiver :: newtworkSsid blacklisted: <$newtworkSsid>")
                    connectivityReceiverListener?.onNetworkConnectionChanged(false, null)
                } else {

                    // The access point's BSSID is passed on as the gateway MAC address.
                    val gatewayMacAddress = wifiManager.connectionInfo.bssid
                    Timber.d("ConnectivityReceiver :: gatewayMacAddress: $gatewayMacAddress")

                    // Meo connectivity check
                    connectivityCheckRepository.checkMeoConnectivity { success ->

                        Timber.d("ConnectivityReceiver :: checkMeoConnectivity: success: $success")
                        // The listener is read again when the asynchronous callback runs.
                        connectivityReceiverListener?.onNetworkConnectionChanged(success, gatewayMacAddress)

                    }

                }

            } else {
                connectivityReceiverListener?.onNetworkConnectionChanged(false, null)
            }

        }

    }

    /**
     * Interface used to notify network connection changes and verify if device is connected to a valid network.
     */
    interface ConnectivityReceiverListener {
        /**
         * gatewayMacAddress is null on every false result except a failed connectivity check,
         * which still carries the BSSID.
         */
        fun onNetworkConnectionChanged(isConnected: Boolean, gatewayMacAddress: String?)
    }

    /**
     * Check if the active network is a wifi network that is connected or connecting
     * @param context
     * @return
     */
    private fun isConnectedOrConnecting(context: Context): Boolean {
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetwork: NetworkInfo? = cm.activeNetworkInfo

        // Mobile data counts as disconnected, and a Wi-Fi link that is still connecting counts as
        // connected.
        val isConnected: Boolean = activeNetwork != null && activeNetwork.isConnectedOrConnecting && activeNetwork.type == ConnectivityManager.TYPE_WIFI

        Timber.d("onNetworkConnectionChanged :: isConnectedOrConnecting: $isConnected")

        return isConnected

    }

}
