/*
 * Drives the zapping screen against the box at StandIns.BOX_IP. It opens the paired main screen,
 * selects zapping in the bottom navigation and waits for the category pager to fill. It then
 * checks the tabs and each page's list, and on the first page's rows it checks play, tuning, the
 * HD switch and the guide link. The fragment, list and categoryOf helpers find a page's list
 * fragment by its category argument, and row scrolls a position into view before reading it.
 */
package com.belridex.companion.ui.zapping

import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.belridex.companion.CompanionApp
import com.belridex.companion.CompanionTestRunner
import com.belridex.companion.R
import com.belridex.companion.StandIns
import com.belridex.companion.data.manager.companion.CompanionRepository
import com.belridex.companion.fragments
import com.belridex.companion.idleFor
import com.belridex.companion.ui.main.ClosesScreens
import com.belridex.companion.ui.main.startPaired
import com.belridex.companion.ui.nowontv.restoreBox
import com.belridex.companion.ui.programguide.ProgramGuideFragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.tabs.TabLayout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(CompanionTestRunner::class)
class ZappingTest {
    @get:Rule
    val screens = ClosesScreens()

    private val box = CompanionRepository(StandIns.BOX_IP)

    @After
    fun tearDown() = restoreBox(box)

    @Test
    fun categoriesListWhatIsOnNowAndARowTunesTheBox() {
        // Restored here as well as in tearDown, so this test starts from the same box state
        // whether or not another test ran first.
        restoreBox(box)
        // the box's programme as the test starts; the list, fetched later, may be past one programme change
        val atStart = box.getStbInfo().blockingGet().contentTitle
        val main = startPaired()
        main.findViewById<BottomNavigationView>(R.id.navigation).selectedItemId = R.id.navigation_zapping
        val pager = fragments(main).first { it is ZappingFragment }.view!!.findViewById<ViewPager>(R.id.viewPager)
        // Waits up to five seconds for at least two pages, so the tab checks run on a loaded
        // adapter rather than an empty one.
        idleFor(5000) { (pager.adapter?.count ?: 0) > 1 }
        val tabs = main.findViewById<TabLayout>(R.id.tabsZapping)
        assertEquals(pager.adapter!!.count, tabs.tabCount)
        assertEquals(main.getString(R.string.title_zapping_category_all_title), tabs.getTabAt(0)!!.text)
        // neither the adult category nor "Outros"
        assertTrue((0 until tabs.tabCount).none { tabs.getTabAt(it)!!.text in listOf("Adultos", "Outros") })
        // every page lists what is on now in its category
        for (page in 0 until pager.adapter!!.count) {
            pager.currentItem = page
            // A missing fragment, view or adapter counts as zero items, so the wait polls until
            // rows appear or five seconds pass; a page that stays empty is then judged by the
            // check below.
            idleFor(5000) { list(main, page)?.adapter?.itemCount ?: 0 > 0 }
            // a category with nothing on now says so
            val empty = fragment(main, page)!!.view!!.findViewById<View>(R.id.constraintLayoutErrorMessage)
            // Passes when the page has rows or shows its error panel; a page with neither fails.
            assertTrue(list(main, page)!!.adapter!!.itemCount > 0 || empty.visibility == View.VISIBLE)
        }
        pager.currentItem = 0
        idleFor(2000)
        val rows = list(main, 0)!!
        // all channels but the adult one, in channel order, the first being what the box plays
        assertEquals(11, rows.adapter!!.itemCount)
        // Both readings are accepted: if the box moved to the next programme while the list
        // loaded, the first row may show either title.
        val playing = setOf(atStart, box.getStbInfo().blockingGet().contentTitle)
        // The play button shows only on the row the box is playing, so this wait also ties row 0
        // to the current channel.
        idleFor(5000) { row(rows, 0).findViewById<View>(R.id.btnPlay).visibility == View.VISIBLE }
        val title = row(rows, 0).findViewById<TextView>(R.id.tvProgramTitle).text.toString()
        assertTrue("$title not in $playing", title in playing)
        // play
        row(rows, 0).findViewById<View>(R.id.btnPlay).performClick()
        idleFor(3000) { StandIns.box.lastKeys().lastOrNull() == "playpause" }
        assertEquals("playpause", StandIns.box.lastKeys().last())
        // tune
        row(rows, 1).performClick()
        idleFor(3000) { StandIns.box.channel() == "2" }
        assertEquals("2", StandIns.box.channel())
        // After tuning, the play button moves to row 1 and is gone from row 0; up to eight seconds
        // are allowed for the status to refresh.
        idleFor(8000) { row(rows, 1).findViewById<View>(R.id.btnPlay).visibility == View.VISIBLE }
        assertEquals(View.GONE, row(rows, 0).findViewById<View>(R.id.btnPlay).visibility)
        // the HD toggle is kept as the user's choice
        val hd = fragment(main, 0)!!.view!!.findViewById<SwitchCompat>(R.id.swTuneHd)
        // The state is read from CompanionApp, not the view, so the assertion shows the click is
        // stored as the app-wide choice.
        val before = CompanionApp.getTuneHdSwitchState()
        hd.performClick()
        assertEquals(!before, CompanionApp.getTuneHdSwitchState())
        // off, a channel with an HD variant tunes as itself; on, as its HD variant
        for (on in listOf(false, true)) {
            // Clicks only when the stored state differs from the wanted one, so each pass starts
            // from a known state whatever the earlier toggle left.
            if (CompanionApp.getTuneHdSwitchState() != on) hd.performClick()
            row(rows, 5).performClick()
            idleFor(3000) { StandIns.box.channel() == "6" && StandIns.box.hd() == on }
            assertEquals("6" to on, StandIns.box.channel() to StandIns.box.hd())
        }
        // the channel opens its guide
        row(rows, 2).findViewById<View>(R.id.btnInfo).performClick()
        idleFor(2000) { fragments(main).any { it is ProgramGuideFragment } }
        assertTrue(fragments(main).any { it is ProgramGuideFragment })
    }

    private fun fragment(main: android.app.Activity, page: Int): ZappingProgramListFragment? {
        val pager = fragments(main).first { it is ZappingFragment }.view!!.findViewById<ViewPager>(R.id.viewPager)
        // The fragment list is not indexed by page, so the category argument ties a fragment to
        // its page; null while no live fragment carries it.
        return fragments(main).filterIsInstance<ZappingProgramListFragment>()
            .firstOrNull { it.arguments?.getString(ZappingProgramListFragment.ARGS_CATEGORY_CLASSIFIER) == categoryOf(pager, page) }
    }

    private fun list(main: android.app.Activity, page: Int): RecyclerView? = fragment(main, page)?.view?.findViewById(R.id.progamsList)

    private fun categoryOf(pager: ViewPager, page: Int) =
        (pager.adapter as ZappingFragment.SectionsPagerAdapter).getItem(page).arguments?.getString(ZappingProgramListFragment.ARGS_CATEGORY_CLASSIFIER)

    private fun row(rows: RecyclerView, position: Int): View {
        // A position off screen has no view holder and the !! below would throw; the 200 ms idle
        // lets the scroll lay the row out.
        rows.scrollToPosition(position)
        idleFor(200)
        return rows.findViewHolderForAdapterPosition(position)!!.itemView
    }
}
