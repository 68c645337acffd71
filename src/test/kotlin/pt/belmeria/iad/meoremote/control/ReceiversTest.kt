/*
 * Runs the hub through its broadcast receivers. A connectivity broadcast connects the stored box,
 * supplicant changes drop and restore it, and a broadcast aimed at ExternalCommandsListener tunes
 * a channel. Each step waits through Hub.run, which pumps start requests to the service, until the
 * box state is reached and no processcoms thread is left. That way one change's threads cannot
 * overlap the next check. tearDown stops the hub.
 */
package pt.belmeria.iad.meoremote.control

import android.content.ComponentName
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.wifi.SupplicantState
import android.net.wifi.WifiManager
import com.belridex.companion.CompanionTestRunner
import com.belridex.companion.StandIns
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowNetworkInfo
import pt.belmeria.iad.meoremote.Hub
import pt.belmeria.iad.meoremote.knownBox
import pt.belmeria.iad.meoremote.olderDevice
import pt.belmeria.iad.meoremote.roseDone
import pt.belmeria.iad.meoremote.stbinterface.STBConnectionManager.STBConnectionState

@RunWith(CompanionTestRunner::class)
class ReceiversTest {
    @After
    fun tearDown() = Hub.stop()

    private val app get() = RuntimeEnvironment.getApplication()
    private fun supplicant(state: SupplicantState) =
        app.sendBroadcast(Intent(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_NEW_STATE, state as android.os.Parcelable))
    /** The box's state once it is [state] and the hub's network-change threads (processcoms, one per receiver that heard the change) have ended. */
    private fun connected(state: STBConnectionState) = Hub.run(20000) { CurrentConfiguration.getSTBState() == state && !changing() }.let { CurrentConfiguration.getSTBState() }
    /**
     * Scans every live thread's stack for a frame in a class nested in MeoRemoteControl whose
     * enclosing method is processcoms; Class.forName loads each such class by name to ask.
     */
    private fun changing() = Thread.getAllStackTraces().values.any { frames -> frames.any {
        it.className.startsWith(MeoRemoteControl::class.java.name + "$") && Class.forName(it.className).enclosingMethod?.name == "processcoms" } }

    @Test
    fun wifiChangesConnectAndDropTheBoxAndAnExternalCommandTunesIt() {
        olderDevice()
        knownBox()
        // The hub must report applicationstarted before the network broadcasts are sent; the wait
        // allows up to five seconds.
        MeoRemoteControl.RetrieveConnectionState(app)
        Hub.run(5000) { MeoRemoteControl.applicationstarted }

        app.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra(WifiManager.EXTRA_NETWORK_INFO,
            ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED)))
        assertEquals(STBConnectionState.connected, connected(STBConnectionState.connected))
        supplicant(SupplicantState.DISCONNECTED)
        assertEquals(STBConnectionState.disconnected, connected(STBConnectionState.disconnected))
        supplicant(SupplicantState.COMPLETED)
        assertEquals(STBConnectionState.connected, connected(STBConnectionState.connected))

        // The tune count is taken before the command, so only a new tune ends the wait; the
        // lowercase "cdois" reaches the box as a tune to CDOIS, channel 2.
        val tunes = roseDone("tune:[CDOIS]")
        app.sendBroadcast(Intent().setComponent(ComponentName(app, ExternalCommandsListener::class.java)).putExtra("canal", "cdois"))
        Hub.run(20000) { roseDone("tune:[CDOIS]") > tunes }
        assertEquals("2", StandIns.box.channel())
    }
}
