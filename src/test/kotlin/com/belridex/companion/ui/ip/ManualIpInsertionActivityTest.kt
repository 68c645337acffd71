package com.belridex.companion.ui.ip

import android.app.Activity
import android.content.Context
import android.net.DhcpInfo
import android.net.wifi.WifiManager
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import com.belridex.companion.CompanionTestRunner
import com.belridex.companion.R
import com.belridex.companion.StandIns.BOX_IP
import com.belridex.companion.idleFor
import com.belridex.companion.launch
import com.belridex.companion.ui.launch.atHome
import com.belridex.companion.ui.launch.click
import com.belridex.companion.ui.launch.lastToast
import com.belridex.companion.ui.launch.next
import com.belridex.companion.ui.launch.opened
import com.belridex.companion.ui.launch.rowOf
import com.belridex.companion.ui.launch.savedBoxes
import com.belridex.companion.ui.launch.startApp
import com.belridex.companion.ui.launch.string
import com.belridex.companion.ui.main.MainActivity
import com.belridex.companion.ui.pairing.PairingActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(CompanionTestRunner::class)
class ManualIpInsertionActivityTest {

    @Test
    fun aTypedAddressIsCheckedAgainstTheBoxAndPairedAMalformedOneRefused() {
        atHome()
        // the home network's /24, as DHCP gave it
        val wifi = RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE) as WifiManager
        shadowOf(wifi).setDhcpInfo(DhcpInfo().apply { netmask = 0x00ffffff })
        startApp()
        val pairing = opened<PairingActivity>()
        rowOf(pairing.findViewById(R.id.boxList), BOX_IP)
        click(pairing, R.id.tvInsertIp)
        val intent = next<ManualIpInsertionActivity>()
        val screen = launch(intent) as ManualIpInsertionActivity
        val address = screen.findViewById<EditText>(R.id.editIpAddress)
        // The field is expected to start with the first three octets and a trailing dot, matching
        // the /24 mask set above.
        assertEquals("127.0.0.", address.text.toString())
        // The last octet 300 is over 255, so the done action must refuse the address and show the
        // format error string as the latest toast.
        address.setText("127.0.0.300")
        address.onEditorAction(EditorInfo.IME_ACTION_DONE)
        assertEquals(string(R.string.ip_insert_regex_error), lastToast())
        address.setText(BOX_IP)
        address.onEditorAction(EditorInfo.IME_ACTION_DONE)
        // Checking the address against the box can take a while; the screen finishing marks
        // acceptance.
        idleFor(10000) { screen.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
        assertEquals(listOf("$BOX_IP*"), savedBoxes())
        // The result is passed to the pairing activity by hand because the entry screen was
        // launched outside it; the pairing screen must then start MainActivity.
        shadowOf(pairing).receiveResult(intent, Activity.RESULT_OK, shadowOf(screen).resultIntent)
        next<MainActivity>()
    }
}
