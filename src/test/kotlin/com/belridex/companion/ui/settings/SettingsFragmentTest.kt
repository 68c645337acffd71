/*
 * Opens SettingsActivity from the remote's menu, taps preferences by key through the tap
 * extension, then checks CompanionApp's settings and what the remote shows. One test picks the tab
 * the remote opens on and turns voice consent off. Another turns on the HD switch, taps the
 * channel-suggestion switch and checks the zapping pad. A third reads the version and checks the
 * help and feedback intents. The teardown tunes the box back to the channel read at construction,
 * since the pad taps can retune it.
 */
package com.belridex.companion.ui.settings

import android.content.Intent
import android.view.View
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.PreferenceGroup
import androidx.viewpager.widget.ViewPager
import com.belridex.companion.CompanionApp
import com.belridex.companion.CompanionTestRunner
import com.belridex.companion.R
import com.belridex.companion.StandIns
import com.belridex.companion.data.manager.companion.CompanionRepository
import com.belridex.companion.idleFor
import com.belridex.companion.nextStarted
import com.belridex.companion.ui.main.ClosesScreens
import com.belridex.companion.ui.main.MainActivity
import com.belridex.companion.ui.main.open
import com.belridex.companion.ui.main.remotePage
import com.belridex.companion.ui.main.startPaired
import com.belridex.companion.ui.remote.RemoteZappingFragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.chip.ChipGroup
import com.google.android.material.tabs.TabLayout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

@RunWith(CompanionTestRunner::class)
class SettingsFragmentTest {
    @get:Rule
    val screens = ClosesScreens()

    private val channel = StandIns.box.channel()

    @After
    fun tuneBack() {
        CompanionRepository(StandIns.BOX_IP).tuneChannelByPosition(channel)
        idleFor(3000) { StandIns.box.channel() == channel }
    }

    /**
     * Shows remote page 1 before clicking the menu item, then opens the intent that click starts
     * and returns it as SettingsActivity.
     */
    private fun openSettings(main: MainActivity): SettingsActivity {
        remotePage(main, 1)
        shadowOf(main).clickMenuItem(R.id.item_remote_menu_settings)
        return open(nextStarted()!!) as SettingsActivity
    }

    /** Taps the preference [key] on the settings screen shown. */
    private fun SettingsActivity.tap(key: String) {
        // Finds the preference's adapter position by key, scrolls to it and idles so the row is
        // bound, then clicks the row's view. The !! fails if the row is still unbound. The second
        // idle lets the click's effects run before the caller asserts.
        val list = (supportFragmentManager.findFragmentById(R.id.settings_content) as PreferenceFragmentCompat).listView
        val position = (list.adapter as PreferenceGroup.PreferencePositionCallback).getPreferenceAdapterPosition(key)
        list.scrollToPosition(position)
        ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS)
        list.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS)
    }

    private fun remoteOpensOn(main: MainActivity): Class<*> {
        // Leaves the remote and returns to it, then reports the class of the pager's current item.
        // getItem creates a new fragment, so only its class is compared.
        main.findViewById<BottomNavigationView>(R.id.navigation).selectedItemId = R.id.navigation_now_on_tv
        main.findViewById<BottomNavigationView>(R.id.navigation).selectedItemId = R.id.navigation_remote
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
        val pager = main.findViewById<ViewPager>(R.id.remotePagerContainer)
        return (pager.adapter as FragmentStatePagerAdapter).getItem(pager.currentItem).javaClass
    }

    @Test
    fun theChosenTabOpensTheRemoteWithAndWithoutTheVoiceTab() {
        val main = startPaired()
        val settings = openSettings(main)
        settings.tap("openRemoteScreen")
        settings.tap("radioButtonNumbers")
        // The chosen tab is stored as the text of the radio_button_numbers string.
        assertEquals(main.getString(R.string.radio_button_numbers), CompanionApp.openRemoteOnTab)
        assertEquals(RemoteZappingFragment::class.java, remoteOpensOn(main))

        // Goes back to the top settings screen before opening the next sub-screen by key.
        settings.onBackPressed()
        ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS)
        settings.tap("gdprScreen")
        // The switch starts on for a paired start, so this single tap turns voice consent off.
        settings.tap("gdpr")
        assertEquals(false, CompanionApp.gdprSettingState)
        assertEquals(3, main.findViewById<TabLayout>(R.id.tabsRemote).tabCount)
        // The remote still opens on the zapping page after the voice tab is dropped and only three
        // tabs remain.
        assertEquals(RemoteZappingFragment::class.java, remoteOpensOn(main))
    }

    @Test
    fun hdAndChannelSuggestionSwitchesChangeWhatTheRemoteReads() {
        val main = startPaired()
        val settings = openSettings(main)
        settings.tap("useHdChannelsScreen")
        settings.tap("hd_switch_state")
        assertTrue(CompanionApp.tuneHdSwitchState)
        settings.onBackPressed()
        ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS)
        settings.tap("showChannelsSuggestionScreen")
        settings.tap("showChannelsSuggestion")
        settings.finish()

        val pad = remotePage(main, 2).requireView()
        pad.findViewById<View>(R.id.tvKey1).performClick()
        // After the suggestion switch is tapped, the model still filters three channels for the
        // digit 1, but the chip cloud stays empty.
        idleFor(5000) { main.viewModel.filteredChannels.value?.data?.isNotEmpty() == true }
        assertEquals(3, main.viewModel.filteredChannels.value?.data?.size)
        assertEquals(0, pad.findViewById<ChipGroup>(R.id.chipCloud).childCount)
        pad.findViewById<View>(R.id.zapping_btnFwd).performClick()
    }

    @Test
    fun versionHelpAndFeedback() {
        val settings = openSettings(startPaired())
        val fragment = settings.supportFragmentManager.findFragmentById(R.id.settings_content) as PreferenceFragmentCompat
        // The version preference's summary must read exactly "Versão 4.3.1".
        assertEquals("Versão 4.3.1", fragment.findPreference<Preference>("appVersionText")!!.summary)
        settings.tap("btnHelp")
        val help = nextStarted()!!
        assertEquals(Intent.ACTION_VIEW, help.action)
        assertEquals("https://www.support.example/help/remote/service", help.dataString)
        settings.tap("emailFeedback")
        // The feedback tap starts a chooser, and the mail intent itself sits in the chooser's
        // EXTRA_INTENT.
        @Suppress("DEPRECATION") val mail = nextStarted()!!.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        assertEquals(listOf("remote@mail.example"), mail.getStringArrayExtra(Intent.EXTRA_EMAIL)!!.toList())
    }
}
