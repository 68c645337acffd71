/*
 * Runs the box-discovery screen through one flow on a device whose Wi-Fi association is complete.
 * It scans, refuses an address with no box, re-adds the found box by IP, renames it, and taps it
 * twice to disconnect and reconnect. Every wait goes through Hub.run, so the hub service gets its
 * start requests while the main looper idles.
 */
package pt.belmeria.iad.meoremote.discovery2

import android.app.AlertDialog
import android.content.DialogInterface
import android.widget.EditText
import android.widget.ListView
import com.belridex.companion.CompanionTestRunner
import com.belridex.companion.StandIns
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import pt.belmeria.iad.meoremote.Hub
import pt.belmeria.iad.meoremote.R
import pt.belmeria.iad.meoremote.control.CurrentConfiguration
import pt.belmeria.iad.meoremote.control.MeoRemoteControl
import pt.belmeria.iad.meoremote.olderDevice
import pt.belmeria.iad.meoremote.stbinterface.STBConnectionManager.STBConnectionState

@RunWith(CompanionTestRunner::class)
class FoundBoxsTest {
    @After
    fun tearDown() = Hub.stop()

    /**
     * A missing adapter gives an empty list, so the scan wait can poll before the list exists.
     */
    private fun names(list: ListView) = (0 until (list.adapter?.count ?: 0)).map { (list.adapter.getItem(it) as DataBoxInfo).getboxName() }

    @Test
    fun scanFindsTheBoxAddingByIpRefusesABadAddressRenameAndConnect() {
        olderDevice()
        val screen = Robolectric.buildActivity(FoundBoxs::class.java).setup().get()
        val list = screen.findViewById(R.id.boxdiscoverylv) as ListView
        Hub.run(60000) { names(list).isNotEmpty() }
        assertEquals(listOf(StandIns.BOX_IP), names(list))
        val found = list.adapter.getItem(0) as DataBoxInfo
        assertEquals(DataBoxInfo.BoxType.dvr, found.getBoxType())
        assertTrue(found.getSharingAllowed())

        fun addByIp(ip: String) {
            // The add-box action is the menu item Menu.FIRST + 3; the latest dialog after it is
            // the address entry.
            shadowOf(screen).clickMenuItem(android.view.Menu.FIRST + 3)
            val add = ShadowDialog.getLatestDialog()
            add.findViewById<EditText>(R.id.dialogaddnewstb_ipaddress_et_1).setText(ip)
            add.findViewById<android.view.View>(R.id.dialogaddnewstb_ipaddress_gobutton).performClick()
        }
        addByIp("127.0.0.99")
        // Waits for an alert whose message starts with the refusal text, then checks the full
        // message and dismisses the alert before the next add.
        Hub.run(20000) { ShadowAlertDialog.getLatestAlertDialog()?.let { shadowOf(it).message?.startsWith("Não foi") } == true }
        assertEquals("Não foi detetada MEOBox no endereço indicado.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message)
        ShadowAlertDialog.getLatestAlertDialog().dismiss()
        addByIp(StandIns.BOX_IP)
        Hub.run(30000) { (list.adapter.getItem(0) as DataBoxInfo).getmanual() }
        assertTrue((list.adapter.getItem(0) as DataBoxInfo).getmanual())

        // The long press passes a null view; the rename field is found in the view of the dialog's
        // shadow.
        list.onItemLongClickListener.onItemLongClick(list, null, 0, 0)
        val rename = ShadowAlertDialog.getLatestAlertDialog()
        (shadowOf(rename).view.findViewById(R.id.entry) as EditText).setText("Sala")
        rename.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        Hub.run(30000) { names(list) == listOf("Sala") }
        assertEquals(listOf("Sala"), names(list))

        // the box that discovery connected to is shown in use: choosing it disconnects, choosing it again connects
        Hub.run(20000) { !MeoRemoteControl.isActionInProgress(MeoRemoteControl.ACTION_CONNECT_STB) }
        list.performItemClick(null, 0, 0)
        // getInUse 0 means the first tap disconnected; the second tap connects and the screen
        // finishes.
        Hub.run(20000) { (list.adapter.getItem(0) as DataBoxInfo).getInUse() == 0 }
        list.performItemClick(null, 0, 0)
        Hub.run(20000) { screen.isFinishing }
        assertTrue(screen.isFinishing)
        assertEquals(STBConnectionState.connected, CurrentConfiguration.getSTBState())
        assertEquals(StandIns.BOX_IP, CurrentConfiguration.getCurrentSTB().getboxIP())
    }
}
