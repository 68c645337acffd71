/*
 * Tests the program guide for one channel, CUM, opened from the main screen. It checks the row
 * counts for the default range and for yesterday, and paging when scrolled to the end. It also
 * checks the day filters, whose rows must all fall on the chosen day, lie in the past and come
 * newest first. A programme row opens its info page, whose channel button reopens the guide for
 * the same channel. Started intents are launched by hand, and the helpers reach the dialog list
 * and the adapter's private data to drive and read the screen.
 */
package com.belridex.companion.ui.programguide

import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.belridex.companion.CompanionTestRunner
import com.belridex.companion.R
import com.belridex.companion.data.model.ProgramGuideFilterItem
import com.belridex.companion.data.model.ott.Program
import com.belridex.companion.idleFor
import com.belridex.companion.launch
import com.belridex.companion.nextStarted
import com.belridex.companion.ui.infopage.InfoPageActivity
import com.belridex.companion.ui.main.ClosesScreens
import com.belridex.companion.ui.main.startPaired
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.util.Calendar
import java.util.Date

@RunWith(CompanionTestRunner::class)
class ProgramGuideTest {
    @get:Rule
    val screens = ClosesScreens()

    @Test
    fun aChannelsProgrammesByDayPageAndOpenTheirInfoPage() {
        val main = startPaired()
        // Asks the main screen for the guide of call letter CUM. The started intent is then
        // launched to get the guide itself.
        main.launchProgramGuide("CUM")
        val guide = launch(nextStarted()!!) as ProgramGuideActivity
        val rows = guide.findViewById<RecyclerView>(R.id.programsList)
        // the last seven days: one row a show of the channel, under the date legend
        idleFor(8000) { (rows.adapter?.itemCount ?: 0) > 1 }
        // 9 rows: the date legend plus 8 shows of the channel.
        assertEquals(9, rows.adapter!!.itemCount)
        // the filter dialog picks yesterday: its programmes come a page at a time
        shadowOf(guide).clickMenuItem(R.id.item_program_guide_menu_filter)
        // List position 2 of the filter dialog is yesterday, as the legend check that follows
        // confirms.
        pick(ShadowDialog.getLatestDialog() as AlertDialog, 2)
        // Waits until the legend reads yesterday and rows have come in, so the count below is not
        // the previous filter's.
        idleFor(8000) { legend(rows) == ProgramGuideFilterItem(ProgramGuideFilterItem.ItemType.YESTERDAY).toString() && rows.adapter!!.itemCount > 1 }
        val firstPage = rows.adapter!!.itemCount
        // The first page: the legend plus 10 programmes.
        assertEquals(11, firstPage)
        // Scrolling far past the end must load the next page and grow the count.
        rows.scrollBy(0, 100000)
        idleFor(8000) { rows.adapter!!.itemCount > firstPage }
        assertTrue(rows.adapter!!.itemCount > firstPage)
        // a programme opens its info page, whose channel opens the guide again
        rows.scrollToPosition(1)
        idleFor(500)
        val title = rows.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<TextView>(R.id.tvTitle).text
        rows.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        val info = launch(nextStarted()!!) as InfoPageActivity
        idleFor(8000) { info.findViewById<TextView>(R.id.tvTitle)?.text == title }
        assertEquals(title, info.findViewById<TextView>(R.id.tvTitle).text)
        info.findViewById<Toolbar>(R.id.toolbar).menu.findItem(R.id.item_info_page_menu_current_channel).actionView!!.performClick()
        val again = nextStarted()!!
        assertEquals(ProgramGuideActivity::class.java.name, again.component!!.className)
        // The reopened guide is for the same channel, CUM, passed under ARGS_CALL_LETTER.
        assertEquals("CUM", again.getStringExtra(com.belridex.companion.ui.base.BaseActivity.ARGS_CALL_LETTER))
    }

    @Test
    fun theDayFiltersListTheirDayOnlyNewestFirst() {
        val main = startPaired()
        main.launchProgramGuide("CUM")
        val guide = launch(nextStarted()!!) as ProgramGuideActivity
        val rows = guide.findViewById<RecyclerView>(R.id.programsList)
        idleFor(8000) { (rows.adapter?.itemCount ?: 0) > 1 }
        // today up to now, then the day before yesterday
        for ((position, daysAgo) in listOf(1 to 0, 3 to 2)) {
            shadowOf(guide).clickMenuItem(R.id.item_program_guide_menu_filter)
            pick(ShadowDialog.getLatestDialog() as AlertDialog, position)
            val day = Calendar.getInstance().apply { add(Calendar.DATE, -daysAgo) }
            // Waits until the rows shown are non-empty, all CUM and on the chosen day, so the
            // checks never read the list left by the previous filter.
            idleFor(8000) { shown(rows).isNotEmpty() && shown(rows).all { it.callLetter == "CUM" } && sameDay(shown(rows).first().startDate!!, day) }
            val starts = shown(rows).map { it.startDate!! }
            // Every start falls on the chosen day and none is later than now, which also holds
            // today's list to shows already begun.
            assertTrue(starts.all { sameDay(it, day) && !it.after(Date()) })
            // The list equals its own descending sort, so the newest start comes first.
            assertEquals(starts.sortedDescending(), starts)
        }
    }

    /**
     * Compares year and day of year in the default time zone, so the same calendar day matches at
     * any hour.
     */
    private fun sameDay(date: Date, day: Calendar) = Calendar.getInstance().apply { time = date }.let {
        it.get(Calendar.YEAR) == day.get(Calendar.YEAR) && it.get(Calendar.DAY_OF_YEAR) == day.get(Calendar.DAY_OF_YEAR)
    }

    /** The programmes the guide lists, past its date legend. */
    @Suppress("UNCHECKED_CAST")
    private fun shown(rows: RecyclerView): List<Program> =
        (rows.adapter!!.javaClass.getDeclaredField("data").apply { isAccessible = true }.get(rows.adapter) as List<*>).filterIsInstance<Program>()

    /**
     * Builds the row's view through the adapter and performs an item click with its id, as a tap
     * on that row would.
     */
    private fun pick(dialog: AlertDialog, position: Int) {
        val list = dialog.listView
        list.performItemClick(list.adapter.getView(position, null, list), position, list.adapter.getItemId(position))
    }

    /**
     * The date legend text of the row at adapter position 0, or null while that row is not laid
     * out.
     */
    private fun legend(rows: RecyclerView) =
        rows.findViewHolderForAdapterPosition(0)?.itemView?.findViewById<TextView>(R.id.tvDateLegend)?.text?.toString()
}
