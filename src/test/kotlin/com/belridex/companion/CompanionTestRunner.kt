package com.belridex.companion

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.wifi.WifiManager
import org.junit.runners.model.InitializationError
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.internal.bytecode.InstrumentationConfiguration
import org.robolectric.shadows.ShadowNetworkInfo
import org.robolectric.shadows.ShadowWifiInfo
import stubs.backend.BackendServer
import stubs.box.BoxServer
import stubs.speech.SpeechServer
import unnamed.Constants
import java.io.File

/**
 * Runs the app's tests under Robolectric with the stand-ins of stubs/ on loopback. The stand-ins
 * are loaded outside Robolectric's sandbox, so every test class shares one of each.
 */
class CompanionTestRunner @Throws(InitializationError::class) constructor(testClass: Class<*>) :
    RobolectricTestRunner(testClass) {

    override fun createClassLoaderConfig(method: org.junit.runners.model.FrameworkMethod?): InstrumentationConfiguration =
        InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
            .doNotAcquirePackage("stubs.")
            .build()
}

/** The stand-ins, started once for the whole run. */
object StandIns {
    const val BOX_IP = "127.0.0.64"
    const val DEVICE_IP = "127.0.0.2"
    const val GATEWAY_MAC = "02:00:00:00:00:01"

    init {
        // the box reports its own applications under the app's prefix for them (that of its voice app's id)
        System.setProperty("box.appPrefix", Constants.VOICE_APP_ID.substringBefore(':'))
    }

    val backend: BackendServer = BackendServer.start("127.0.0.1", 18080, File("stubs/data/backend"))
    val box: BoxServer = BoxServer.start(BOX_IP, BoxServer.DEFAULT_PORT)
    val speech: SpeechServer = SpeechServer.start("127.0.0.1", 18091)

    init {
        System.setProperty("speech.endpoint", "127.0.0.1:18091")
        // the box search's multicast group and the older classes' service hosts, pointed at this machine
        System.setProperty("ssdp.address", "127.0.0.1")
        System.setProperty("older.services", "stubs/older_services.properties")
    }
}

/** The device on the home Wi-Fi: connected, with an address on the stand-in box's loopback /24. */
fun connectWifi(connected: Boolean = true) {
    StandIns.box
    val context = RuntimeEnvironment.getApplication()
    val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    shadowOf(cm).setActiveNetworkInfo(
        if (connected) ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
            ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) else null)
    val wifi = context.getSystemService(Context.WIFI_SERVICE) as WifiManager
    @Suppress("DEPRECATION") wifi.setWifiEnabled(connected)
    shadowOf(wifi).setConnectionInfo(ShadowWifiInfo.newInstance().also {
        shadowOf(it).setBSSID(StandIns.GATEWAY_MAC)
        shadowOf(it).setSSID("\"home\"")
        shadowOf(it).setInetAddress(java.net.InetAddress.getByName(StandIns.DEVICE_IP))
    })
}
