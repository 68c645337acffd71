/*
 * Exercises the main screen of a paired app in four tests. They cover switching bottom tabs and
 * restoring the last one on restart, the terms dialog on a first run, section extras that pick a
 * remote page, and polling of what the box plays. Each test starts through startPaired; restart
 * reopens the app on the same stored preferences and database. ClosesScreens closes every opened
 * activity afterwards, and tuneBack returns the box to the channel it showed when the test
 * instance was built.
 */
package com.belridex.companion.ui.main

import android.content.DialogInterface
import android.content.Intent
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.ViewPager
import com.belridex.companion.CompanionTestRunner
import com.belridex.companion.R
import com.belridex.companion.StandIns
import com.belridex.companion.data.manager.companion.CompanionRepository
import com.belridex.companion.data.model.companion.RemoteKey
import com.belridex.companion.idleFor
import com.belridex.companion.nextStarted
import com.belridex.companion.ui.discover.DiscoverFragment
import com.belridex.companion.ui.nowontv.NowOnTvFragment
import com.belridex.companion.ui.remote.RemoteFragment
import com.belridex.companion.ui.remote.RemoteStandByFragment
import com.belridex.companion.ui.remote.RemoteZappingFragment
import com.belridex.companion.ui.search.SearchFragment
import com.belridex.companion.ui.termsconditions.TermsConditionsActivity
import com.belridex.companion.ui.zapping.ZappingFragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.shadows.ShadowDialog

@RunWith(CompanionTestRunner::class)
class MainActivityTest {
    @get:Rule
    val screens = ClosesScreens()

    /**
     * Read when the instance is built, before the test runs; JUnit 4 builds a new instance per
     * test.
     */
    private val channel = StandIns.box.channel()

    @After
    fun tuneBack() {
        CompanionRepository(StandIns.BOX_IP).tuneChannelByPosition(channel)
        idleFor(3000) { StandIns.box.channel() == channel }
    }

    /**
     * single throws unless exactly one fragment is visible, so each use also checks that a tab
     * switch hides the previous fragment.
     */
    private fun shown(main: MainActivity) = main.supportFragmentManager.fragments.single { it.isVisible }

    @Test
    fun bottomTabsSwitchAndTheLastIsRestoredOnTheNextStart() {
        val main = startPaired()
        val navigation = main.findViewById<BottomNavigationView>(R.id.navigation)
        // Explore comes last, so it is the selected tab when the app closes and the restart must
        // reopen it; its second appearance also covers returning to a tab already shown.
        val tabs = listOf(R.id.navigation_zapping to ZappingFragment::class.java, R.id.navigation_explore to DiscoverFragment::class.java,
            R.id.navigation_search to SearchFragment::class.java, R.id.navigation_remote to RemoteFragment::class.java,
            R.id.navigation_now_on_tv to NowOnTvFragment::class.java, R.id.navigation_explore to DiscoverFragment::class.java)
        for ((item, fragment) in tabs) {
            navigation.selectedItemId = item
            idleFor(300)
            assertEquals(fragment, shown(main).javaClass)
        }
        main.finish()
        val again = restart()
        assertEquals(R.id.navigation_explore, again.findViewById<BottomNavigationView>(R.id.navigation).selectedItemId)
        assertEquals(DiscoverFragment::class.java, shown(again).javaClass)
    }

    @Test
    fun termsDialogOnAFirstRunSavesAcceptanceOrOpensTheTerms() {
        // Stores terms_conditions as false on top of startPaired's preferences, so the terms
        // dialog shows on this start.
        val main = startPaired { putBoolean("terms_conditions", false) }
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(dialog.isShowing)
        // The neutral button must start TermsConditionsActivity without saving acceptance, so the
        // dialog shows again on the next start.
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick()
        assertEquals(TermsConditionsActivity::class.java.name, nextStarted()?.component?.className)
        main.finish()

        val second = restart()
        val again = ShadowDialog.getLatestDialog() as AlertDialog
        // The positive button must store terms_conditions as true in the activity's preferences.
        again.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idleFor(100)
        assertTrue(second.getSharedPreferences().getBoolean("terms_conditions", false))
    }

    @Test
    fun sectionExtrasOpenTheTabTheyNameWithAndWithoutTheVoiceTab() {
        // The "section" extra names the bottom tab and "subSection" the remote page; NUMBERS must
        // land on the zapping page and OFF on the stand-by page.
        fun remote(subSection: String) = Intent(Intent.ACTION_MAIN).putExtra("section", "REMOTE").putExtra("subSection", subSection)
        fun page(main: MainActivity): Class<*> {
            val pager = shown(main).requireView().findViewById<ViewPager>(R.id.remotePagerContainer)
            // Only the class of the item for the current position is compared.
            return (pager.adapter as FragmentStatePagerAdapter).getItem(pager.currentItem).javaClass
        }
        val main = startPaired(remote("NUMBERS"))
        assertEquals(RemoteZappingFragment::class.java, page(main))
        // Storing gdpr as false before the restart checks OFF under a second configuration, which
        // the test name calls without the voice tab.
        main.getSharedPreferences().edit().putBoolean("gdpr", false).commit()
        main.finish()
        assertEquals(RemoteStandByFragment::class.java, page(restart(remote("OFF"))))
    }

    @Test
    fun theBoxIsPolledAndWhatItPlaysShows() {
        val main = startPaired()
        val title = main.findViewById<TextView>(R.id.tvTitle)
        // The title is polled from the box, so the test waits for it before changing anything.
        idleFor(5000) { title.text.isNotBlank() }
        val before = title.text.toString()
        // Channel up goes to the box through a repository and not through the UI, so a changed
        // title can only come from the screen's polling; the 20-second wait allows for a later
        // poll.
        CompanionRepository(StandIns.BOX_IP).sendRemoteKey(RemoteKey.KEY_CHANNEL_UP.value)
        idleFor(20000) { title.text.toString() != before }
        assertNotEquals(before, title.text.toString())
    }
}
