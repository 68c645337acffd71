package com.belridex.companion.ui.screensaver

import com.belridex.companion.CompanionTestRunner
import com.belridex.companion.R
import com.belridex.companion.StandIns
import com.belridex.companion.idleFor
import com.belridex.companion.launch
import com.belridex.companion.ui.launch.atHome
import com.belridex.companion.ui.launch.click
import com.belridex.companion.ui.launch.next
import com.belridex.companion.ui.launch.opened
import com.belridex.companion.ui.launch.resetBox
import com.belridex.companion.ui.launch.savedBox
import com.belridex.companion.ui.launch.startApp
import com.belridex.companion.ui.main.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(CompanionTestRunner::class)
class ScreensaverActivityTest {
    @After
    fun tearDown() = resetBox()

    @Test
    fun theBoxsScreensaverShowsAndATapSendsOkAndClosesIt() {
        atHome(savedBox())
        startApp()
        opened<MainActivity>()
        StandIns.box.setScreensaver(true)
        // The start follows the box change rather than any tap, so the intent is awaited with a
        // bound of 20000.
        val intent = next<ScreensaverActivity>(20000)
        assertEquals(StandIns.BOX_IP, intent.getStringExtra("screensaver"))
        // Robolectric only records the started intent, so the test launches the activity itself
        // before tapping it.
        val screensaver = launch(intent)
        click(screensaver, R.id.screensaver_layout)
        idleFor(10000) { screensaver.isFinishing }
        assertTrue(screensaver.isFinishing)
        // The tap must leave "select" as the last key the box received.
        assertEquals("select", StandIns.box.lastKeys().last())
    }
}
