/*
 * Opens VoiceSettingActivity from the voice page and clicks its first preference row twice.
 * gdprSettingState must go false and then true, and the remote's tabs must go from 4 to 3 and back
 * to 4, leaving the voice page first again.
 */
package com.belridex.companion.ui.settings

import androidx.preference.PreferenceFragmentCompat
import com.belridex.companion.CompanionApp
import com.belridex.companion.CompanionTestRunner
import com.belridex.companion.R
import com.belridex.companion.nextStarted
import com.belridex.companion.ui.main.ClosesScreens
import com.belridex.companion.ui.main.open
import com.belridex.companion.ui.main.remotePage
import com.belridex.companion.ui.main.startPaired
import com.belridex.companion.ui.remote.RemoteVoiceFragment
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

@RunWith(CompanionTestRunner::class)
class VoiceSettingActivityTest {
    @get:Rule
    val screens = ClosesScreens()

    @Test
    fun theGdprSwitchTurnsTheVoiceTabOffAndOn() {
        val main = startPaired()
        (remotePage(main, 0) as RemoteVoiceFragment).navigateToVoiceSettings()
        val settings = open(nextStarted()!!) as VoiceSettingActivity
        val list = (settings.supportFragmentManager.findFragmentById(R.id.setting_content) as PreferenceFragmentCompat).listView
        val tabs = main.findViewById<TabLayout>(R.id.tabsRemote)
        // Each pair gives the expected consent state and tab count after one click. Starting with
        // consent on, the first click turns it off and the second turns it back on.
        for ((on, count) in listOf(false to 3, true to 4)) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS)
            // The idle before the click lets row 0 be bound, so the !! holds.
            list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS)
            assertEquals(on, CompanionApp.gdprSettingState)
            assertEquals(count, tabs.tabCount)
        }
        // With consent back on, index 0 is the voice page again.
        assertEquals(RemoteVoiceFragment::class.java, remotePage(main, 0).javaClass)
    }
}
