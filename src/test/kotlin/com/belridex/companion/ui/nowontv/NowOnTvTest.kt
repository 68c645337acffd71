package com.belridex.companion.ui.nowontv

import android.widget.SeekBar
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.belridex.companion.CompanionTestRunner
import com.belridex.companion.R
import com.belridex.companion.StandIns
import com.belridex.companion.data.manager.companion.CompanionRepository
import com.belridex.companion.data.model.Status
import com.belridex.companion.data.model.companion.ContentType
import com.belridex.companion.fragments
import com.belridex.companion.idleFor
import com.belridex.companion.nextStarted
import com.belridex.companion.ui.bookmarks.BookmarksActivity
import com.belridex.companion.ui.common.viewmodel.RemoteViewModelVoiceRequestText
import com.belridex.companion.ui.main.ClosesScreens
import com.belridex.companion.ui.main.startPaired
import com.belridex.companion.ui.programguide.ProgramGuideFragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

@RunWith(CompanionTestRunner::class)
class NowOnTvTest {
    @get:Rule
    val screens = ClosesScreens()

    private val box = CompanionRepository(StandIns.BOX_IP)

    @After
    fun tearDown() = restoreBox(box)

    @Test
    fun theBoxProgrammeShowsAndItsControlsDriveTheBox() {
        // a channel of series, so that more episodes has some
        StandIns.box
        box.tuneChannelByPosition("9")
        idleFor(3000) { StandIns.box.channel() == "9" }
        // a programme that began at least a minute and a half ago, so that a minute in is behind the live edge
        offset().let { if (it < 90) Thread.sleep((90 - it) * 1000) }
        val main = startPaired()
        val navigation = main.findViewById<BottomNavigationView>(R.id.navigation)
        navigation.selectedItemId = R.id.navigation_now_on_tv
        val now = fragments(main).first { it is NowOnTvFragment }
        val view = now.view!!
        val title = view.findViewById<TextView>(R.id.tvTitle)
        val playing = box.getStbInfo().blockingGet().contentTitle
        idleFor(10000) { title.text.toString() == playing }
        assertEquals(playing, title.text.toString())
        val timeline = view.findViewById<ViewPager>(R.id.vpTimeline)
        idleFor(5000) { (timeline.adapter?.count ?: 0) > 1 }
        assertTrue(timeline.adapter!!.count > 1)
        // related, cast and more episodes fill
        val pages = view.findViewById<ViewPager>(R.id.viewPagerContainer)
        for (page in 0..2) {
            pages.currentItem = page
            idleFor(5000) { items(now, page) > 0 }
            assertTrue("page $page", items(now, page) > 0)
        }
        // bookmark toggle, once the programme's details and the box's state (polled again on opening the tab) are in
        idleFor(5000) { main.viewModel.let { it.currentProgramInfo.value?.status == Status.SUCCESS && it.stbActionInfoState.value?.status == Status.SUCCESS } }
        val bookmark = view.findViewById<android.view.View>(R.id.btnBookmark)
        bookmark.performClick()
        idleFor(3000) { bookmark.isSelected }
        assertTrue(bookmark.isSelected)
        bookmark.performClick()
        idleFor(3000) { !bookmark.isSelected }
        assertTrue(!bookmark.isSelected)
        // a voice request tells the box the present time
        idleFor(3000) { main.viewModel.currrentContentSeriesId.value != null }
        val sent = Regex("\"CurrentTime\":\"([^\"]+)\"").find(RemoteViewModelVoiceRequestText(main.viewModel, "")())!!.groupValues[1]
        val utc = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }
        assertTrue(sent, Math.abs(utc.parse(sent)!!.time - System.currentTimeMillis()) < 60_000)
        // info on the box
        view.findViewById<android.view.View>(R.id.btnFullInfo).performClick()
        idleFor(3000) { StandIns.box.lastOpen()?.contains("p=episode") == true }
        assertTrue(StandIns.box.lastOpen()!!.contains(playing!!.substringBefore(' ')))
        navigation.selectedItemId = R.id.navigation_now_on_tv
        // play, skip
        for ((button, key) in listOf(R.id.btnPlayPause to "playpause", R.id.btnSkipBack to "skipback", R.id.btnSkipFwd to "skipfwd")) {
            view.findViewById<android.view.View>(button).performClick()
            idleFor(3000) { StandIns.box.lastKeys().lastOrNull() == key }
            assertEquals(key, StandIns.box.lastKeys().last())
        }
        // seek live to a minute into the programme, then back to live
        drag(view.findViewById(R.id.skbPosition), 60_000)
        idleFor(3000) { offset() in 60..70 }
        assertTrue(offset() in 60..70)
        view.findViewById<TextView>(R.id.tvInfoRight).performClick()
        idleFor(3000) { offset() > 70 }
        assertTrue(offset() > 70)
        // catch-up: the card before plays from its start, then seeks a minute in
        timeline.currentItem = timeline.currentItem - 1
        idleFor(500)
        view.findViewById<TextView>(R.id.tvTimeInfoLeft).performClick()
        idleFor(8000) { box.getStbInfo().blockingGet().contentType == ContentType.GA }
        assertEquals(ContentType.GA, box.getStbInfo().blockingGet().contentType)
        // the screen takes the box's state again once its wait after a seek is over
        idleFor(7000)
        drag(view.findViewById(R.id.skbPosition), 60_000)
        idleFor(3000) { offset() in 60..70 }
        assertTrue(offset() in 60..70)
        // a VOD from the box's VOD store seeks too
        box.playVodOrTrailerResource("RK-5001")
        idleFor(8000) { box.getStbInfo().blockingGet().contentType == ContentType.VOD }
        idleFor(7000)
        drag(view.findViewById(R.id.skbPosition), 600_000)
        idleFor(3000) { offset() in 600..610 }
        assertTrue(offset() in 600..610)
        // the menu opens the bookmarks, the channel logo the program guide
        shadowOf(main).clickMenuItem(R.id.item_now_on_tv_menu_favorites)
        assertEquals(BookmarksActivity::class.java.name, nextStarted()?.component?.className)
        main.findViewById<Toolbar>(R.id.toolbar).menu.findItem(R.id.item_now_on_tv_menu_current_channel).actionView!!.performClick()
        idleFor(2000) { fragments(main).any { it is ProgramGuideFragment } }
        assertTrue(fragments(main).any { it is ProgramGuideFragment })
    }

    private fun items(now: androidx.fragment.app.Fragment, page: Int): Int {
        val fragment = now.childFragmentManager.fragments.firstOrNull {
            it.javaClass == listOf(RelatedFragment::class.java, CastFragment::class.java, MoreEpisodesFragment::class.java)[page]
        } ?: return 0
        return recycler(fragment.view as? android.view.ViewGroup)?.adapter?.itemCount ?: 0
    }

    private fun recycler(v: android.view.ViewGroup?): RecyclerView? {
        if (v == null || v is RecyclerView) return v as RecyclerView?
        return (0 until v.childCount).firstNotNullOfOrNull { recycler(v.getChildAt(it) as? android.view.ViewGroup) }
    }

    /** Seconds from the programme's start that the box plays, from the resume URL it reports. */
    private fun offset(): Long = box.getStbState().blockingGet().data!!["resumeUrl"]!!.substringAfterLast("#t").toLong()
}

/** A user's drag of [seekBar] to [progress]. */
fun drag(seekBar: SeekBar, progress: Int) {
    SeekBar::class.java.getDeclaredMethod("onStartTrackingTouch").apply { isAccessible = true }.invoke(seekBar)
    android.widget.ProgressBar::class.java.getDeclaredMethod("setProgressInternal", Int::class.java, Boolean::class.java, Boolean::class.java)
        .apply { isAccessible = true }.invoke(seekBar, progress, true, false)
    SeekBar::class.java.getDeclaredMethod("onStopTrackingTouch").apply { isAccessible = true }.invoke(seekBar)
}

/** The box back as the stand-in starts: channel 1 live, playing, nothing open. */
fun restoreBox(box: CompanionRepository) {
    StandIns.box.let { stb ->
        box.sendRemoteKey("exit")
        box.tuneChannelByPosition("1")
        val end = System.currentTimeMillis() + 3000
        while (stb.channel() != "1" && System.currentTimeMillis() < end) Thread.sleep(50)
    }
}
