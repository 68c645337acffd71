/*
 * Drives the explore tab of the paired main screen. On the TV shows page it checks the rows, the
 * all-channels list and a thematic grid; on the VOD page it checks the categories and a grid
 * filtered by order, genre, decade, rating and duration. Rows and grids load asynchronously, so
 * each step waits with idleFor for a condition and then asserts that same condition, which gives a
 * clear failure when the wait runs out. The helpers read a row's item count from the list or pager
 * inside it, read the grid's data through reflection and pick dialog options by position. Expected
 * VOD results come from vods.json, filtered by the rules the sliders set.
 */
package com.belridex.companion.ui.discover

import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.belridex.companion.CompanionTestRunner
import com.belridex.companion.R
import com.belridex.companion.data.model.DataElement
import com.belridex.companion.data.model.searchengine.SearchItem
import com.belridex.companion.fragments
import com.belridex.companion.idleFor
import com.belridex.companion.ui.discover.channels.ChannelsAllFragment
import com.belridex.companion.ui.discover.tvshows.DiscoverTvShowsFragment
import com.belridex.companion.ui.discover.tvshows.DiscoverTvShowsThematicFragment
import com.belridex.companion.ui.discover.vods.DiscoverVodsFragment
import com.belridex.companion.ui.discover.vods.DiscoverVodsThematicFragment
import com.belridex.companion.ui.infopage.InfoPageFragment
import com.belridex.companion.ui.main.ClosesScreens
import com.belridex.companion.ui.main.startPaired
import com.belridex.companion.ui.nowontv.drag
import com.google.android.material.bottomnavigation.BottomNavigationView
import io.apptik.widget.MultiSlider
import org.json.JSONArray
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.shadows.ShadowDialog
import java.io.File

@RunWith(CompanionTestRunner::class)
class DiscoverTest {
    @get:Rule
    val screens = ClosesScreens()


    @Test
    fun tvShowsRowsFillAndSeeAllOpensTheThematicGridWithItsFilters() {
        val main = startPaired()
        main.findViewById<BottomNavigationView>(R.id.navigation).selectedItemId = R.id.navigation_explore
        idleFor(3000) { fragments(main).any { it is DiscoverTvShowsFragment } }
        val sections = fragments(main).first { it is DiscoverTvShowsFragment }.view!!.findViewById<RecyclerView>(R.id.rvCategoriesList)
        // More than two rows means at least one category row beyond the highlights and the
        // channels, and every row must also have items.
        idleFor(10000) { (sections.adapter?.itemCount ?: 0) > 2 && (0 until sections.adapter!!.itemCount).all { count(sections, it) > 0 } }
        // highlights from the magazine, the channel row, every category row
        for (row in 0 until sections.adapter!!.itemCount) assertTrue("row $row", count(sections, row) > 0)
        // all channels
        holder(sections, 1).findViewById<View>(R.id.tvAll).performClick()
        // Row 1 is the channel row, and its tvAll link opens ChannelsAllFragment; the wait also
        // requires its view to exist.
        idleFor(5000) { fragments(main).any { it is ChannelsAllFragment && it.view != null } }
        val channels = fragments(main).first { it is ChannelsAllFragment }.view!!.findViewById<RecyclerView>(R.id.recyclerView)
        idleFor(5000) { (channels.adapter?.itemCount ?: 0) > 1 }
        // The full list, less one adapter item, must hold at least as many channels as the row
        // showed.
        assertTrue(channels.adapter!!.itemCount - 1 >= count(sections, 1))
        // Closing returns to the TV shows page, whose view is rebuilt, so its list is looked up
        // again.
        main.closeInfoFragment()
        idleFor(3000) { fragments(main).any { it is DiscoverTvShowsFragment && it.view != null } }
        val again = fragments(main).first { it is DiscoverTvShowsFragment }.view!!.findViewById<RecyclerView>(R.id.rvCategoriesList)
        idleFor(5000) { (again.adapter?.itemCount ?: 0) > 2 }
        // see all of the films row: A-Z, then Z-A, then one genre only
        holder(again, 2).findViewById<View>(R.id.tvAll).performClick()
        idleFor(3000) { fragments(main).any { it is DiscoverTvShowsThematicFragment && it.view != null } }
        val thematic = fragments(main).first { it is DiscoverTvShowsThematicFragment }
        val grid = thematic.view!!.findViewById<RecyclerView>(R.id.rvThematicContentList)
        idleFor(8000) { shown(grid).isNotEmpty() }
        val titles = shown(grid).map { it.elementTitle }
        // The grid opens sorted by title, A to Z.
        assertEquals(titles.sorted(), titles)
        thematic.view!!.findViewById<View>(R.id.btnFilterOrderBy).performClick()
        // Option 1 of the order dialog gives Z to A, as the next check expects.
        pick(1)
        idleFor(8000) { shown(grid).map { it.elementTitle } == titles.sortedDescending() }
        assertEquals(titles.sortedDescending(), shown(grid).map { it.elementTitle })
        // the most recent, then the oldest first
        for ((position, descending) in listOf(2 to true, 3 to false)) {
            thematic.view!!.findViewById<View>(R.id.btnFilterOrderBy).performClick()
            pick(position)
            fun times() = shown(grid).map { (it as SearchItem).startTime!! }
            // The wait also needs the full item count, so a grid that is only partly loaded is not
            // taken as sorted.
            idleFor(8000) { times().size == titles.size && times() == times().sorted().let { if (descending) it.reversed() else it } }
            assertEquals(times().sorted().let { if (descending) it.reversed() else it }, times())
        }
        thematic.view!!.findViewById<View>(R.id.btnFilterGenres).performClick()
        val genres = ShadowDialog.getLatestDialog() as AlertDialog
        // Ticks the genre at position 1, after which every remaining item must carry MSEPGC_MV_ in
        // its classifier codes.
        genres.listView.performItemClick(null, 1, 0)
        genres.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // The range 1 until titles.size requires the genre to narrow the grid without emptying it.
        idleFor(8000) { shown(grid).size in 1 until titles.size }
        assertTrue(shown(grid).size in 1 until titles.size)
        assertTrue(shown(grid).all { it.classifierCodes.contains("MSEPGC_MV_") })
        // an item opens its info page
        grid.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        idleFor(3000) { fragments(main).any { it is InfoPageFragment } }
        assertTrue(fragments(main).any { it is InfoPageFragment })
    }

    @Test
    fun vodCategoriesFillAndTheirGridOrdersAndFiltersByGenreDecadeRatingAndDuration() {
        val main = startPaired()
        main.findViewById<BottomNavigationView>(R.id.navigation).selectedItemId = R.id.navigation_explore
        idleFor(3000) { fragments(main).any { it is DiscoverFragment && it.view != null } }
        // Page 1 of the explore pager is the VOD page.
        fragments(main).first { it is DiscoverFragment }.view!!.findViewById<ViewPager>(R.id.container).currentItem = 1
        idleFor(3000) { fragments(main).any { it is DiscoverVodsFragment && it.view != null } }
        val rows = fragments(main).first { it is DiscoverVodsFragment }.view!!.findViewById<RecyclerView>(R.id.rvCategoriesList)
        // Checking both the first row and the last row means loading has reached the end of the
        // list.
        idleFor(10000) { (rows.adapter?.itemCount ?: 0) > 2 && count(rows, 0) > 0 && count(rows, rows.adapter!!.itemCount - 1) > 0 }
        // the highlights, the new releases and the categories
        assertTrue(count(rows, 0) > 0 && count(rows, 1) > 0)
        // At least two of the category rows from index 2 on must have items.
        assertTrue((2 until rows.adapter!!.itemCount).count { count(rows, it) > 0 } > 1)
        // see all films, the first category
        holder(rows, 2).findViewById<View>(R.id.tvAll).performClick()
        idleFor(3000) { fragments(main).any { it is DiscoverVodsThematicFragment && it.view != null } }
        val thematic = fragments(main).first { it is DiscoverVodsThematicFragment }.view!!
        val grid = thematic.findViewById<RecyclerView>(R.id.rvThematicContentList)
        idleFor(8000) { shown(grid).isNotEmpty() }
        val films = shown(grid).map { it.elementTitle }
        // Options 0 and 1 of the order dialog sort titles A to Z and Z to A.
        for ((position, order) in listOf(0 to films.sorted(), 1 to films.sortedDescending())) {
            thematic.findViewById<View>(R.id.btnFilterOrderBy).performClick()
            pick(position)
            idleFor(8000) { shown(grid).map { it.elementTitle } == order }
            assertEquals(order, shown(grid).map { it.elementTitle })
        }
        // the dialog's last option is the newest first, as the grid opened
        thematic.findViewById<View>(R.id.btnFilterOrderBy).performClick()
        // count - 1 picks the dialog's last option, whatever the number of options.
        pick((ShadowDialog.getLatestDialog() as AlertDialog).listView.adapter.count - 1)
        idleFor(8000) { shown(grid).map { it.elementTitle } == films }
        assertEquals(films, shown(grid).map { it.elementTitle })
        // one genre (Drama) narrows the grid to its films; all genres gives them all back
        fun genre(position: Int) {
            thematic.findViewById<View>(R.id.btnFilterGenres).performClick()
            val genres = ShadowDialog.getLatestDialog() as AlertDialog
            genres.listView.performItemClick(null, position, 0)
            genres.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        }
        genre(4)
        idleFor(8000) { shown(grid).size in 1 until films.size }
        // Each kept item must list MSEPGC_MV_Drama among its ;-separated codes.
        assertTrue(shown(grid).size in 1 until films.size && shown(grid).all { "MSEPGC_MV_Drama" in it.classifierCodes.split(";") })
        // Position 0 selects all genres, so the grid returns to the full film list in its original
        // order.
        genre(0)
        idleFor(8000) { shown(grid).map { it.elementTitle } == films }
        assertEquals(films, shown(grid).map { it.elementTitle })
        // from the 2010s, rated 6.5 to 7.5, at most 1h45
        drag(thematic.findViewById(R.id.skbFilterDecade), (2010 - 1930) / 10)
        // Titles are sorted on both sides, because these checks concern which films remain, not
        // their order.
        idleFor(8000) { shown(grid).map { it.elementTitle }.sorted() == vods { year, _, _ -> year >= 2010 } }
        assertEquals(vods { year, _, _ -> year >= 2010 }, shown(grid).map { it.elementTitle }.sorted())
        val rating = thematic.findViewById<MultiSlider>(R.id.rskbFilterImdbRating)
        // Thumb values 65 and 75 match the rule's 6.5..7.5, so the slider holds ratings times ten.
        rating.getThumb(0).value = 65
        rating.getThumb(1).value = 75
        rating.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, 0f, 0f, 0))
        idleFor(8000) { shown(grid).map { it.elementTitle }.sorted() == vods { year, imdb, _ -> year >= 2010 && imdb in 6.5..7.5 } }
        assertEquals(vods { year, imdb, _ -> year >= 2010 && imdb in 6.5..7.5 }, shown(grid).map { it.elementTitle }.sorted())
        // 105 * 60 = 6300 is the slider value this test uses for 105 minutes, and vods.json's
        // Duration is compared in minutes.
        drag(thematic.findViewById(R.id.skbFilterDuration), 105 * 60)
        val expected = vods { year, imdb, minutes -> year >= 2010 && imdb in 6.5..7.5 && minutes <= 105 }
        idleFor(8000) { shown(grid).map { it.elementTitle }.sorted() == expected }
        assertEquals(expected, shown(grid).map { it.elementTitle }.sorted())
        // A non-empty result keeps the filter chain from passing just because both sides are
        // empty.
        assertTrue(expected.isNotEmpty())
        // an item opens its info page
        grid.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        idleFor(3000) { fragments(main).any { it is InfoPageFragment } }
        assertTrue(fragments(main).any { it is InfoPageFragment })
    }

    /** Titles of the backends' non-adult films that [rule] keeps (year, IMDb rating, minutes), sorted. */
    private fun vods(rule: (Int, Double, Int) -> Boolean): List<String> {
        // The path is relative to the working directory the tests run in.
        val list = JSONArray(File("stubs/data/backend/vods.json").readText())
        // Adult films are left out, and RatingIMDB is read as a string and parsed, so "7.1"
        // becomes 7.1.
        return (0 until list.length()).map { list.getJSONObject(it) }
            .filter { !it.getBoolean("IsAdult") && rule(it.getInt("Year"), it.getString("RatingIMDB").toDouble(), it.getInt("Duration")) }
            .map { it.getString("Title") }.sorted()
    }

    private fun holder(list: RecyclerView, position: Int): View {
        // Scrolling first makes the holder at that position bound, and the 200 ms lets layout run.
        list.scrollToPosition(position)
        idleFor(200)
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    /** Items of the row at [position]: its pager's pages or its list's items. */
    private fun count(list: RecyclerView, position: Int): Int {
        // Searches depth first for the first RecyclerView or ViewPager that has an adapter and
        // returns its count; a list without an adapter gives null, and the search goes on to the
        // next child.
        fun inner(v: View): Int? = when (v) {
            is RecyclerView -> v.adapter?.itemCount
            is ViewPager -> v.adapter?.count
            is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { inner(v.getChildAt(it)) }
            else -> null
        }
        // A row with no list or pager counts as 0.
        return inner(holder(list, position)) ?: 0
    }

    /** What the thematic grid shows, past its counter. */
    @Suppress("UNCHECKED_CAST")
    private fun shown(grid: RecyclerView): List<DataElement> =
        grid.adapter!!.javaClass.getDeclaredField("data").apply { isAccessible = true }.get(grid.adapter) as List<DataElement>

    private fun pick(position: Int) {
        val list = (ShadowDialog.getLatestDialog() as AlertDialog).listView
        // Passes a real item view from the adapter, so the dialog's listener receives the view,
        // the position and the id.
        list.performItemClick(list.adapter.getView(position, null, list), position, list.adapter.getItemId(position))
    }
}
