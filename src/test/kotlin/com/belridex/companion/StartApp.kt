package com.belridex.companion

import android.content.Intent
import com.belridex.companion.data.local.preferences.PreferenceHelper
import com.belridex.companion.data.model.Stb
import com.belridex.companion.injection.module.DataBaseModule
import com.belridex.companion.ui.launch.LaunchActivity
import org.robolectric.RuntimeEnvironment
import kotlin.concurrent.thread
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.annotation.GraphicsMode

/**
 * The start command's runner (./start): starts the app as Android does, from the launcher, with the
 * stand-ins of stubs/ on loopback, and follows the screens it opens, printing each and saving a PNG.
 * With -Dstart.paired=true (./start paired) the user has finished onboarding and paired the box
 * stand-in before, saved through the app's own preferences and DAO. Its name keeps it out of the test run.
 */
@RunWith(CompanionTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    @Test
    fun start() {
        connectWifi()
        if (System.getProperty("start.paired") == "true") {
            val app = RuntimeEnvironment.getApplication() as CompanionApp
            PreferenceHelper.defaultPrefs(app).edit().putBoolean("on_boarding_complete", true)
                .putString("saved_app_version", "4.3.1").putBoolean("terms_conditions", true).commit()
            thread {
                DataBaseModule().providesStbDatabase(app).apply {
                    stbDao().insert(Stb(StandIns.GATEWAY_MAC, StandIns.BOX_IP, boxName = "Living room box",
                        boxType = "D", boxGuid = "uuid:5e7b0c1a-0000-4000-8000-000000000064", inUse = 1))
                    close()
                }
            }.join()
        }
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
