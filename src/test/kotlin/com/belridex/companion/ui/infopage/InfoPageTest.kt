package com.belridex.companion.ui.infopage

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.belridex.companion.CompanionTestRunner
import com.belridex.companion.R
import com.belridex.companion.StandIns
import com.belridex.companion.data.manager.companion.CompanionRepository
import com.belridex.companion.data.model.companion.ContentType
import com.belridex.companion.fragments
import com.belridex.companion.idleFor
import com.belridex.companion.nextStarted
import com.belridex.companion.ui.main.ClosesScreens
import com.belridex.companion.ui.main.startPaired
import com.belridex.companion.ui.nowontv.restoreBox
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(CompanionTestRunner::class)
class InfoPageTest {
    @get:Rule
    val screens = ClosesScreens()

    /**
     * Reads what the box plays and reports, independently of the app's own polling; tearDown also
     * passes it to restoreBox.
     */
    private val box = CompanionRepository(StandIns.BOX_IP)

    @After
    fun tearDown() = restoreBox(box)

    @Test
    fun programmeSeriesAndVodPagesFillAndTheirButtonsReachTheBox() {
        val main = startPaired()
        // a programme: play starts it on the box from its start; bookmark on and off; its info on the box
        var info = infoFromGuide(main, "CUM")
        val title = info.view!!.findViewById<TextView>(R.id.tvTitle).text.toString()
        assertTabsFill(info, 2)
        info.view!!.findViewById<View>(R.id.btnPlayPause).performClick()
        // Waits until the box reports GA content carrying the page's title, which shows that the
        // play click reached the box.
        idleFor(5000) { box.getStbInfo().blockingGet().let { it.contentType == ContentType.GA && it.contentTitle == title } }
        assertEquals(title, box.getStbInfo().blockingGet().contentTitle)
        // The resume URL's number after the last "#t" must be below 10, so playback began at or
        // near the start; for example, "…#t3" gives 3. A non-numeric tail makes toLong throw.
        assertTrue(box.getStbState().blockingGet().data!!["resumeUrl"]!!.substringAfterLast("#t").toLong() < 10)
        // A second click, now that the programme plays, is expected to send the playpause key
        // rather than start it again.
        info.view!!.findViewById<View>(R.id.btnPlayPause).performClick()
        idleFor(3000) { StandIns.box.lastKeys().lastOrNull() == "playpause" }
        assertEquals("playpause", StandIns.box.lastKeys().last())
        val bookmark = info.view!!.findViewById<View>(R.id.btnBookmark)
        bookmark.performClick()
        // The selected state is awaited rather than asserted at once, since it can change after
        // performClick returns.
        idleFor(3000) { bookmark.isSelected }
        assertTrue(bookmark.isSelected)
        bookmark.performClick()
        idleFor(3000) { !bookmark.isSelected }
        assertTrue(!bookmark.isSelected)
        info.view!!.findViewById<View>(R.id.btnFullInfo).performClick()
        idleFor(3000) { StandIns.box.lastOpen()?.contains("p=episode") == true }
        // The page opened on the box must carry the title's first word; for example, a title "News
        // at Ten" gives "News".
        assertTrue(StandIns.box.lastOpen()!!.contains(title.substringBefore(' ')))
        // a series: its more episodes too
        main.findViewById<BottomNavigationView>(R.id.navigation).selectedItemId = R.id.navigation_now_on_tv
        info = infoFromGuide(main, "SERIES")
        // A series page must fill three tabs, the third being more episodes; a programme page
        // fills two.
        assertTabsFill(info, 3)
        // a VOD found by search: watch on TV, trailer, IMDb
        info = vodInfoFromSearch(main, "Farol")
        assertTabsFill(info, 2)
        // its time line: the film's categories by name, then its length
        val time = info.view!!.findViewById<TextView>(R.id.tvTimeInformation).text.toString()
        // The time line must start with the category names and must not contain the raw code
        // "MSEPGC"; the message argument prints the actual text on failure.
        assertTrue(time, time.startsWith("Filmes, Drama") && "MSEPGC" !in time)
        info.view!!.findViewById<View>(R.id.btnPlayVod).performClick()
        idleFor(3000) { StandIns.box.lastOpen()?.contains("video.aspx") == true }
        // Play and open on TV must both open box pages carrying the VOD's id RK-5001: video.aspx
        // for play, vod.aspx for open on TV.
        assertTrue(StandIns.box.lastOpen()!!.contains("RK-5001"))
        info.view!!.findViewById<View>(R.id.btnOpenOnTv).performClick()
        idleFor(3000) { StandIns.box.lastOpen()?.contains("vod.aspx") == true }
        assertTrue(StandIns.box.lastOpen()!!.contains("RK-5001"))
        info.view!!.findViewById<View>(R.id.btnImdb).performClick()
        val imdb = nextStarted()!!
        assertEquals(Intent.ACTION_VIEW, imdb.action)
        // IMDb leaves the box alone and starts a VIEW intent whose URL ends in the film's title
        // path.
        assertTrue(imdb.dataString!!.endsWith("/title/tt9005001"))
    }

    /** The first [tabs] tabs (related, cast, more episodes) list something. */
    private fun assertTabsFill(info: Fragment, tabs: Int) {
        val pager = info.view!!.findViewById<ViewPager>(R.id.viewPagerContainer)
        assertTrue(pager.adapter!!.count >= tabs)
        // Each tab is selected and then its fragment is found among the info page's child
        // fragments by class. Tab indexes map onto the three-class list, so a tabs value above 3
        // throws IndexOutOfBounds.
        for (tab in 0 until tabs) {
            pager.currentItem = tab
            val page = listOf(InfoPageRelatedFragment::class.java, InfoPageCastFragment::class.java, InfoPageMoreEpisodesFragment::class.java)[tab]
            // Counts the items of the first RecyclerView inside the tab's fragment view, giving 0
            // while the fragment, its view, the list or its adapter is still missing.
            fun listed() = info.childFragmentManager.fragments.firstOrNull { page.isInstance(it) }?.view?.let { list(it)?.adapter?.itemCount } ?: 0
            idleFor(8000) { listed() > 0 }
            assertTrue("tab $tab", listed() > 0)
        }
    }

    /**
     * Depth-first search that gives the first RecyclerView in the tree, the view itself included;
     * it returns null for any leaf view that isn't one.
     */
    private fun list(v: View): RecyclerView? = when (v) {
        is RecyclerView -> v
        is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { list(v.getChildAt(it)) }
        else -> null
    }
}
