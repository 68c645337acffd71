package com.belridex.companion

import android.content.Intent
import com.belridex.companion.ui.launch.LaunchActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.annotation.GraphicsMode

/**
 * The start command's runner (./start): starts the app as Android does, from the launcher, with the
 * stand-ins of stubs/ on loopback, and follows the screens it opens, printing each and saving a PNG.
 * Its name keeps it out of the test run.
 */
@RunWith(CompanionTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    @Test
    fun start() {
        connectWifi()
        var activity: android.app.Activity = Robolectric.buildActivity(LaunchActivity::class.java,
            Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get()
        describe(activity, "0-launch")
        var step = 1
        while (step < 8) {
            val next = nextStarted() ?: break
            activity = launch(next)
            idleFor(3000)
            describe(activity, "$step-${activity.javaClass.simpleName}")
            step++
        }
    }
}
