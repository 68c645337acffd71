/*
 * Checks that a launch whose saved box is asleep opens the stand-by screen, and that its power
 * button wakes the box. After the power-on animation has run, the main screen must open.
 */
package com.belridex.companion.ui.pairing

import android.os.Looper
import com.belridex.companion.CompanionTestRunner
import com.belridex.companion.R
import com.belridex.companion.StandIns
import com.belridex.companion.idleFor
import com.belridex.companion.ui.launch.atHome
import com.belridex.companion.ui.launch.click
import com.belridex.companion.ui.launch.next
import com.belridex.companion.ui.launch.opened
import com.belridex.companion.ui.launch.resetBox
import com.belridex.companion.ui.launch.savedBox
import com.belridex.companion.ui.launch.startApp
import com.belridex.companion.ui.main.MainActivity
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(CompanionTestRunner::class)
class StandByActivityTest {
    @After
    fun tearDown() = resetBox()

    @Test
    fun thePowerButtonWakesTheBoxAndMainOpens() {
        StandIns.box.setAwake(false)
        atHome(savedBox())
        startApp()
        val standBy = opened<StandByActivity>()
        // Idles 2 s before the click.
        idleFor(2000)
        click(standBy, R.id.ivPowerOn)
        idleFor(5000) { StandIns.box.awake() }
        assertTrue(StandIns.box.awake())
        // the 1.5 s power-on animation
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        next<MainActivity>()
    }
}
