package com.belridex.companion.ui.networkstatus

import android.content.Intent
import android.view.View
import com.belridex.companion.CompanionTestRunner
import com.belridex.companion.R
import com.belridex.companion.StandIns
import com.belridex.companion.connectWifi
import com.belridex.companion.data.model.Stb
import com.belridex.companion.launch
import com.belridex.companion.nextStarted
import com.belridex.companion.ui.help.HelpPageActivity
import com.belridex.companion.ui.launch.atHome
import com.belridex.companion.ui.launch.click
import com.belridex.companion.ui.launch.database
import com.belridex.companion.ui.launch.next
import com.belridex.companion.ui.launch.opened
import com.belridex.companion.ui.launch.resetBox
import com.belridex.companion.ui.launch.savedBox
import com.belridex.companion.ui.launch.startApp
import com.belridex.companion.ui.main.MainActivity
import com.belridex.companion.ui.pairing.PairingActivity
import com.belridex.companion.ui.pairing.StandByActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment

@RunWith(CompanionTestRunner::class)
class ConnectionErrorActivityTest {
    @After
    fun tearDown() = resetBox()

    @Test
    fun noNetworkOrABoxThatStopsAnsweringLeadThereAndNewSearchAndHelpWorkFromIt() {
        atHome(savedBox(), connected = false)
        startApp()
        // The extra is read with a default of true, so this passes only if the screen was started
        // with the flag set explicitly to false: no network is not a box error.
        assertFalse(next<ConnectionErrorActivity>().getBooleanExtra(ConnectionErrorActivity.EXTRA_IS_STB_CONNECTION_ERROR, true))

        connectWifi()
        // With Wi-Fi back but the box silent, the flag is now read with a default of false, so it
        // must be set explicitly to true.
        StandIns.box.setAnswering(false)
        startApp()
        val error = opened<ConnectionErrorActivity>()
        assertTrue(error.intent.getBooleanExtra(ConnectionErrorActivity.EXTRA_IS_STB_CONNECTION_ERROR, false))
        assertEquals(View.VISIBLE, error.findViewById<View>(R.id.btnNewSearch).visibility)
        // Both buttons are clicked on the same error screen, and each click is checked against the
        // next started screen in turn: help first, then a new search.
        click(error, R.id.btnHelp)
        next<HelpPageActivity>()
        click(error, R.id.btnNewSearch)
        next<PairingActivity>()
    }

    /**
     * Set by every call of from() so that the last case can inspect the screen it launched after
     * from() has returned.
     */
    private lateinit var screen: android.app.Activity

    /** NetworkStatusViewModel's box in use and its state decide where the connected screen goes on. */
    @Test
    fun connectedItGoesToMainStandByOrPairingByTheBoxInUse() {
        fun from(awake: Boolean, vararg boxes: Stb, fromLaunch: Boolean = true): Intent? {
            database { stbDao().deleteStbsForGateway(StandIns.GATEWAY_MAC) }
            atHome(*boxes)
            StandIns.box.setAwake(awake)
            screen = launch(Intent(RuntimeEnvironment.getApplication(), ConnectionErrorActivity::class.java)
                .putExtra(ConnectionErrorActivity.EXTRA_FROM_LAUNCH, fromLaunch))
            return nextStarted(if (boxes.isEmpty() && !fromLaunch) 3000 else 15000)
        }
        assertEquals(MainActivity::class.java.name, from(true, savedBox())?.component?.className)
        assertEquals(StandByActivity::class.java.name, from(false, savedBox())?.component?.className)
        // The in-use box is asleep and a second box is saved with inUse = 0, so pairing opens in
        // mode 2, the saved-box list.
        from(false, savedBox(), savedBox("127.0.0.65", inUse = 0)).let {
            assertEquals(PairingActivity::class.java.name, it?.component?.className)
            assertEquals(2, it?.getIntExtra("extra_pairing_mode", -1))
        }
        // With no saved box at all, pairing opens in mode 0, the first search.
        from(true).let {
            assertEquals(PairingActivity::class.java.name, it?.component?.className)
            assertEquals(0, it?.getIntExtra("extra_pairing_mode", -1))
        }
        // no box, reached from another screen: it stays and offers a new search
        assertNull(from(true, fromLaunch = false))
        // Nothing was started, so the screen that stayed must offer the new-search button.
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.btnNewSearch).visibility)
    }
}
