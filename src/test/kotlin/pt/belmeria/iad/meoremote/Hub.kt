package pt.belmeria.iad.meoremote

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.net.wifi.SupplicantState
import android.net.wifi.WifiManager
import com.belridex.companion.StandIns
import com.belridex.companion.connectWifi
import com.belridex.companion.idleFor
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import pt.belmeria.iad.meoremote.channels.ChannelsManager
import pt.belmeria.iad.meoremote.control.CurrentConfiguration
import pt.belmeria.iad.meoremote.control.MeoRemoteControl
import pt.belmeria.iad.meoremote.discovery2.BoxInfoInterface
import pt.belmeria.iad.meoremote.epg.EPGCache
import pt.belmeria.iad.meoremote.rms.RMSWebservice
import pt.belmeria.iad.meoremote.stbinterface.STBManager
import java.util.TimeZone

/**
 * The older version's Service hub as Android runs it: every start request the code makes reaches one
 * MeoRemoteControl, whose tasks run on their own threads and broadcast to the screens.
 */
object Hub {
    private var service: ServiceController<HubService>? = null
    private var startId = 0

    /** Delivers the start requests made so far to the service. */
    fun pump() {
        val app = shadowOf(RuntimeEnvironment.getApplication())
        while (true) {
            val intent = app.nextStartedService ?: return
            val controller = service ?: Robolectric.buildService(HubService::class.java).create().also { service = it }
            controller.get().onStartCommand(intent, 0, ++startId)
        }
    }

    /** Runs the main looper and the service for up to [millis], until [until] holds. */
    fun run(millis: Long, until: () -> Boolean = { false }) = idleFor(millis) { pump(); until() }

    /** Ends the service, the box connection and the RMS session, and forgets the user and the guide, for the next test. */
    fun stop() {
        service?.destroy()
        service = null
        STBManager.getinstance()?.disconnect()
        STBManager.discardSTBManager()
        CurrentConfiguration.setCurrentSTB(null)
        RMSWebservice(RuntimeEnvironment.getApplication()).logout()
        MeoRemoteControl.setCurrentUser(null)
        EPGCache.getInstance()?.clear()
        ChannelsManager.removeall(RuntimeEnvironment.getApplication())
        TimeZone.setDefault(zone)
    }

    private val zone = TimeZone.getDefault()

    /** The phone keeps the older services' time. */
    fun lisbonTime() = TimeZone.setDefault(TimeZone.getTimeZone("Europe/Lisbon"))
}

/**
 * MeoRemoteControl with Android's broadcast delivery: Robolectric hands a broadcast to every receiver of its action,
 * Android only to those whose filter also holds each of its categories, which is how the screens tell the hub's results
 * (CATEGORY_TOPRESENTATION) from its errors (CATEGORY_TOPRESENTATIONWITHERROR).
 */
class HubService : MeoRemoteControl() {
    /** Set by Hub.stop, after which the threads a test left running broadcast into no later test. */
    @Volatile private var destroyed = false

    override fun onDestroy() {
        destroyed = true
        super.onDestroy()
    }

    override fun sendBroadcast(intent: Intent) {
        if (destroyed) return
        val app = shadowOf(RuntimeEnvironment.getApplication())
        for (receiver in app.registeredReceivers) {
            if (receiver.intentFilter.match(contentResolver, intent, false, "hub") < 0) continue
            Handler(Looper.getMainLooper()).post {
                if (!destroyed && app.registeredReceivers.any { it.broadcastReceiver === receiver.broadcastReceiver }) receiver.broadcastReceiver.onReceive(receiver.context, Intent(intent))
            }
        }
    }
}

/** The device on the home Wi-Fi with the association complete, terms accepted and the tutorial seen. */
fun olderDevice(accepted: Boolean = true) {
    connectWifi()
    val context = RuntimeEnvironment.getApplication()
    val wifi = context.getSystemService(Context.WIFI_SERVICE) as WifiManager
    shadowOf(wifi).setConnectionInfo(wifi.connectionInfo.also { shadowOf(it).setSupplicantState(SupplicantState.COMPLETED) })
    Hub.lisbonTime()
    if (accepted) {
        CurrentConfiguration.setLegalAccepted(context)
        CurrentConfiguration.setShownTutorial(context)
    }
}

/** The stand-in box stored for the home gateway, as discovery stores a box it found. */
fun knownBox() {
    BoxInfoInterface(RuntimeEnvironment.getApplication()).addToDataBase(StandIns.GATEWAY_MAC, StandIns.BOX_IP, "dvr",
        StandIns.BOX_IP, StandIns.BOX_IP, null, false, true, System.currentTimeMillis())
}

/** The next screen of type [type] that the app started (others started before it are passed over), waiting up to [millis]. */
fun started(type: Class<*>, millis: Long = 30000): android.content.Intent? {
    val app = shadowOf(RuntimeEnvironment.getApplication())
    var found: android.content.Intent? = null
    Hub.run(millis) {
        while (found == null) { val next = app.nextStartedActivity ?: break; if (next.component?.className == type.name) found = next }
        found != null
    }
    return found
}

/** How many times the box has carried out [action] through the rose button (of its last 50). */
fun roseDone(action: String) = StandIns.box.lastRoseButton().count { it == action }

/** Parses [xml] with [handler] on a namespace-aware SAX reader, as the app's readers are. */
fun parse(xml: String, handler: org.xml.sax.ContentHandler) {
    val reader = javax.xml.parsers.SAXParserFactory.newInstance().apply { isNamespaceAware = true }.newSAXParser().xmlReader
    reader.contentHandler = handler
    reader.parse(org.xml.sax.InputSource(java.io.StringReader(xml)))
}
