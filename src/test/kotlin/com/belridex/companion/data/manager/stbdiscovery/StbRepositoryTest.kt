package com.belridex.companion.data.manager.stbdiscovery

import android.content.Context
import android.net.wifi.WifiManager
import android.os.Looper
import androidx.room.Room
import com.belridex.companion.data.local.db.CompanionDb
import com.belridex.companion.data.manager.await
import com.belridex.companion.data.model.Status
import com.belridex.companion.data.model.Stb
import com.belridex.companion.data.model.companion.CompanionInfo
import com.belridex.companion.data.remote.request.stbdiscovery.StbDiscovery
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import com.belridex.companion.CompanionTestRunner
import com.belridex.companion.StandIns
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowWifiInfo
import stubs.box.BoxServer
import java.net.InetAddress

/** Discovery on loopback: the device is 127.0.5.1, the box stand-in 127.0.5.70 (inside RemoteConfigs' 64-72). */
@RunWith(CompanionTestRunner::class)
class StbRepositoryTest {
    private val gateway = "02:00:00:00:00:01"
    private lateinit var box: BoxServer
    private lateinit var db: CompanionDb

    @Before
    fun setUp() {
        // the run's settings: the SSDP search goes to loopback, never to the multicast group
        StandIns.backend
        box = BoxServer.start("127.0.5.70", BoxServer.DEFAULT_PORT)
        val app = RuntimeEnvironment.getApplication()
        val info = ShadowWifiInfo.newInstance()
        shadowOf(info).setInetAddress(InetAddress.getByName("127.0.5.1"))
        // This BSSID is the gateway key that stored boxes and the box in use are looked up by
        // below.
        shadowOf(info).setBSSID(gateway)
        shadowOf(app.getSystemService(Context.WIFI_SERVICE) as WifiManager).setConnectionInfo(info)
        db = Room.inMemoryDatabaseBuilder(app, CompanionDb::class.java).allowMainThreadQueries().build()
    }

    @After
    fun tearDown() {
        box.stop()
        db.close()
    }

    @Test
    fun scanFindsTheBoxStoresItAndTheBoxInUseChanges() {
        val repository = StbRepository(StbDiscovery(RuntimeEnvironment.getApplication()), db.stbDao())
        val found = mutableListOf<CompanionInfo>()
        var done = false
        // Each SUCCESS adds its boxes, COMPLETE or ERROR ends the wait, and any other status is
        // ignored.
        repository.getStbList(3000, false).observeForever {
            when (it.status) {
                Status.SUCCESS -> found += it.data!!
                Status.COMPLETE, Status.ERROR -> done = true
                else -> {}
            }
        }
        val end = System.currentTimeMillis() + 20000
        // The observer only runs when the main looper is idled, so the loop does that by hand; the
        // 20-second limit bounds the wait, and the assertions then report whatever was found.
        while (!done && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }

        assertEquals(listOf("127.0.5.70"), found.map { it.stb?.boxIP })
        // The scan has also written the box to the database under the gateway's BSSID.
        assertEquals(listOf("127.0.5.70"), db.stbDao().getGwStbs(gateway).await()?.map { it.boxIP })

        var changed = false
        repository.changeStbInUse(gateway, "127.0.5.70").subscribe { changed = true }
        val until = System.currentTimeMillis() + 5000
        // The change is waited for the same way, for up to 5 seconds.
        while (!changed && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        assertEquals("127.0.5.70", repository.getStbInUse().await()?.data?.boxIP)
    }

    @Test
    fun pollingABoxGivesItsInfoOrTheRefusalCode() {
        val repository = StbRepository(StbDiscovery(RuntimeEnvironment.getApplication()), db.stbDao())
        val stb = Stb(gateway, "127.0.5.70", boxName = "127.0.5.70", boxType = "unknown", boxGuid = "")

        val info = repository.getInfoForStb(stb).blockingFirst()
        assertEquals(null, info.errorCode)
        assertEquals(stb, info.stb)
        assertEquals(box.channel(), info.channelRef)

        box.setBlocked(true)
        // After setBlocked(true) the refusal comes back as errorCode 403 in the emitted info, not
        // as a stream error.
        assertEquals(403, repository.getInfoForStb(stb).blockingFirst().errorCode)
    }
}
