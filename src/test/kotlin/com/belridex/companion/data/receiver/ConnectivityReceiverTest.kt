/*
 * Checks that losing the network while the pairing screen is open sends the app to
 * ConnectionErrorActivity, and that this error screen is not marked as coming from launch.
 * LaunchActivity starts from home and opens PairingActivity, then it is paused. Wi-Fi is then
 * turned off and the connectivity broadcast is sent with the same extras the system sends.
 */
package com.belridex.companion.data.receiver

import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkInfo
import com.belridex.companion.CompanionTestRunner
import com.belridex.companion.connectWifi
import com.belridex.companion.ui.launch.atHome
import com.belridex.companion.ui.launch.next
import com.belridex.companion.ui.launch.opened
import com.belridex.companion.ui.launch.LaunchActivity
import com.belridex.companion.ui.networkstatus.ConnectionErrorActivity
import com.belridex.companion.ui.pairing.PairingActivity
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowNetworkInfo

@RunWith(CompanionTestRunner::class)
class ConnectivityReceiverTest {

    @Test
    fun aLostNetworkReachesTheOpenScreenWhichOpensTheConnectionError() {
        atHome()
        val start = Robolectric.buildActivity(LaunchActivity::class.java, Intent(Intent.ACTION_MAIN)).setup()
        opened<PairingActivity>()
        // Pausing LaunchActivity leaves the pairing screen as the open one that must react to the
        // broadcast.
        start.pause()
        connectWifi(false)
        // as the system tells it: the lost network's info, no connectivity left
        @Suppress("DEPRECATION")
        RuntimeEnvironment.getApplication().sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION)
            .putExtra(ConnectivityManager.EXTRA_NETWORK_INFO, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, false, NetworkInfo.State.DISCONNECTED))
            .putExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, true))
        // The default of true means a missing EXTRA_FROM_LAUNCH fails the check, so the extra must
        // be present and false.
        assertFalse(next<ConnectionErrorActivity>().getBooleanExtra(ConnectionErrorActivity.EXTRA_FROM_LAUNCH, true))
    }
}
