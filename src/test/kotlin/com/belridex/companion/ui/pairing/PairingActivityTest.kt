package com.belridex.companion.ui.pairing

import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.belridex.companion.CompanionTestRunner
import com.belridex.companion.R
import com.belridex.companion.StandIns
import com.belridex.companion.StandIns.BOX_IP
import com.belridex.companion.idleFor
import com.belridex.companion.launch
import com.belridex.companion.ui.ip.ManualIpInsertionActivity
import com.belridex.companion.ui.launch.atHome
import com.belridex.companion.ui.launch.click
import com.belridex.companion.ui.launch.next
import com.belridex.companion.ui.launch.opened
import com.belridex.companion.ui.launch.resetBox
import com.belridex.companion.ui.launch.rowOf
import com.belridex.companion.ui.launch.savedBox
import com.belridex.companion.ui.launch.savedBoxes
import com.belridex.companion.ui.launch.startApp
import com.belridex.companion.ui.launch.string
import com.belridex.companion.ui.main.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment

@RunWith(CompanionTestRunner::class)
class PairingActivityTest {
    @After
    fun tearDown() = resetBox()

    /**
     * Looks up the box list again on each call, so every caller reads the list of the screen
     * instance it passes in.
     */
    private fun list(pairing: PairingActivity) = pairing.findViewById<RecyclerView>(R.id.boxList)

    @Test
    fun eachModeListsTheBoxSearchAgainFindsItAndABlockedBoxShowsBlocked() {
        StandIns.box.setAwake(false)
        // A different gatewayMac puts this box in another home, so the new search below must leave
        // it saved.
        val elsewhere = savedBox("127.0.0.66").apply { gatewayMac = "02:00:00:00:00:99" }
        atHome(savedBox(), savedBox("127.0.0.65", inUse = 0), elsewhere)
        startApp()
        // the box in use asleep among two saved: the saved list (mode 2)
        val intent = next<PairingActivity>()
        assertEquals(2, intent.getIntExtra("extra_pairing_mode", -1))
        val saved = launch(intent) as PairingActivity
        rowOf(list(saved), BOX_IP, string(R.string.paring_stb_powered_off))
        rowOf(list(saved), "127.0.0.65")
        StandIns.box.setBlocked(true)
        rowOf(list(saved), BOX_IP, string(R.string.paring_single_box_blocked))
        StandIns.box.setBlocked(false)
        // search again: this home's saved boxes are forgotten, discovery saves the stand-in anew
        click(saved, R.id.btnNewSearch)
        idleFor(20000) { savedBoxes() == listOf(BOX_IP, "127.0.0.66*") }
        assertEquals(listOf(BOX_IP, "127.0.0.66*"), savedBoxes())
        // the remote's box menu (mode 1) lists it; mode 0, the first search, starts the next test
        val menu = launch(Intent(RuntimeEnvironment.getApplication(), PairingActivity::class.java)
            .putExtra("extra_pairing_mode", 1)) as PairingActivity
        rowOf(list(menu), BOX_IP, string(R.string.paring_stb_powered_off))
    }

    @Test
    fun withNoBoxAnsweringTheSearchAndSearchAgainEndOnNoBoxWhenceTheIpIsEntered() {
        StandIns.box.setAnswering(false)
        atHome()
        startApp()
        val pairing = opened<PairingActivity>()
        // Visibility of the scanning and no-box layouts, in that order, so [false, true] means the
        // search ended with nothing found.
        fun shown() = listOf(R.id.layoutScanning, R.id.layoutNoStb).map { pairing.findViewById<View>(it).visibility == View.VISIBLE }
        // Up to 30 s, since the search must run out before the no-box layout shows.
        idleFor(30000) { shown() == listOf(false, true) }
        assertEquals(listOf(false, true), shown())
        // search again: searching until that search ends, then no box again
        click(pairing, R.id.btnRefresh)
        // No idling before this check: the refresh must show scanning at once and hide the no-box
        // layout.
        assertEquals(listOf(true, false), shown())
        idleFor(30000) { shown() == listOf(false, true) }
        assertEquals(listOf(false, true), shown())
        click(pairing, R.id.tvInsertIp)
        next<ManualIpInsertionActivity>()
    }

    @Test
    fun aBoxThatIsOffIsPoweredOnBecomesTheBoxInUseAndMainOpens() {
        StandIns.box.setAwake(false)
        atHome()
        startApp()
        val pairing = opened<PairingActivity>()
        val list = list(pairing)
        rowOf(list, BOX_IP, string(R.string.paring_stb_powered_off))
        list.getChildAt(0).findViewById<View>(R.id.powerButton).performClick()
        next<MainActivity>()
        assertTrue(StandIns.box.awake())
        // Powering on wakes the box and leaves it as the only saved box, in the form listed for
        // the box in use.
        assertEquals(listOf("$BOX_IP*"), savedBoxes())
    }
}
