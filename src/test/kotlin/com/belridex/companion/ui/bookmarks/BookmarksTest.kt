/*
 * Drives the bookmarks screen through the UI. Three items are bookmarked from their info pages, a
 * VOD unknown to the catalogue is written straight into the database, and BookmarksActivity is
 * opened from the main screen. Its pager holds a programmes page and a VOD page. The test opens
 * items from each page, removes the unknown VOD through its dialog and deletes the rest in edit
 * mode. The helpers find each page's fragment by its content type and wait until the pager has
 * created it.
 */
package com.belridex.companion.ui.bookmarks

import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.belridex.companion.CompanionApp
import com.belridex.companion.CompanionTestRunner
import com.belridex.companion.R
import com.belridex.companion.data.model.Bookmark
import com.belridex.companion.fragments
import com.belridex.companion.idleFor
import com.belridex.companion.injection.module.DataBaseModule
import com.belridex.companion.launch
import com.belridex.companion.nextStarted
import com.belridex.companion.ui.base.BaseFragment
import com.belridex.companion.ui.infopage.InfoPageActivity
import com.belridex.companion.ui.infopage.infoFromGuide
import com.belridex.companion.ui.infopage.vodInfoFromSearch
import com.belridex.companion.ui.main.ClosesScreens
import com.belridex.companion.ui.main.startPaired
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import kotlin.concurrent.thread

@RunWith(CompanionTestRunner::class)
class BookmarksTest {
    @get:Rule
    val screens = ClosesScreens()

    @Test
    fun bookmarkedItemsListOpenAndAreRemoved() {
        val main = startPaired()
        // a programme, a series and a VOD bookmarked from their info pages
        for (info in listOf({ infoFromGuide(main, "CUM") }, { infoFromGuide(main, "SERIES") }, { vodInfoFromSearch(main, "Farol") })) {
            val bookmark = info().view!!.findViewById<View>(R.id.btnBookmark)
            bookmark.performClick()
            // Waits up to 3 seconds for the button to turn selected before going on.
            idleFor(3000) { bookmark.isSelected }
            // Each round ends on the now-on-TV tab, the starting point for the next info page.
            main.findViewById<BottomNavigationView>(R.id.navigation).selectedItemId = R.id.navigation_now_on_tv
        }
        // and a VOD the catalogue no longer has
        thread {
            // The insert runs on another thread and join waits for it to end, so the row exists
            // before the bookmarks screen reads it; this separate database instance is closed
            // straight after.
            DataBaseModule().providesStbDatabase(RuntimeEnvironment.getApplication() as CompanionApp).apply {
                bookmarksDao().insert(Bookmark("PK-GONE", "Filme retirado", type = "vod"))
                close()
            }
        }.join()
        main.launchBookmarks()
        val bookmarks = launch(nextStarted()!!) as BookmarksActivity
        val pager = bookmarks.findViewById<ViewPager>(R.id.container)
        val programs = list(bookmarks, 0)
        // The programmes page holds the two guide bookmarks.
        idleFor(5000) { programs.adapter!!.itemCount == 2 }
        assertEquals(2, programs.adapter!!.itemCount)
        // open
        programs.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        assertEquals(InfoPageActivity::class.java.name, nextStarted()!!.component!!.className)
        pager.currentItem = 1
        val vods = list(bookmarks, 1)
        idleFor(5000) { vods.adapter!!.itemCount == 2 }
        assertEquals(2, vods.adapter!!.itemCount)
        val items = (vods.adapter as BookmarksAdapter).data.map { it.id }
        // The position is looked up by id, so nothing depends on the order of the VOD items.
        vods.findViewHolderForAdapterPosition(items.indexOf("PK5001"))!!.itemView.performClick()
        val vod = nextStarted()!!
        // A VOD the catalogue still has opens as CONTENT_TYPE_VOD_KNOWN, and the -1 default fails
        // the check if the extra is missing.
        assertEquals(BaseFragment.CONTENT_TYPE_VOD_KNOWN, vod.getIntExtra(BaseFragment.ARGS_CONTENT_TYPE, -1))
        // the one gone from the catalogue offers its removal
        vods.findViewHolderForAdapterPosition(items.indexOf("PK-GONE"))!!.itemView.performClick()
        idleFor(5000) { ShadowDialog.getLatestDialog()?.isShowing == true }
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // Confirming the dialog removes PK-GONE and leaves only PK5001.
        idleFor(5000) { vods.adapter!!.itemCount == 1 }
        assertEquals(listOf("PK5001"), (vods.adapter as BookmarksAdapter).data.map { it.id })
        // remove one
        remove(bookmarks, vods, 0)
        idleFor(5000) { vods.adapter!!.itemCount == 0 }
        // An empty VOD page shows its tvEmpty view.
        assertEquals(View.VISIBLE, fragment(bookmarks, 1).findViewById<View>(R.id.tvEmpty).visibility)
        // remove several
        pager.currentItem = 0
        // Half a second lets the pager settle on the programmes page before edit mode starts.
        idleFor(500)
        remove(bookmarks, programs, 0, 1)
        idleFor(5000) { programs.adapter!!.itemCount == 0 }
        assertEquals(0, programs.adapter!!.itemCount)
    }

    /**
     * Page 0 maps to CONTENT_TYPE_PROGRAM and page 1 to CONTENT_TYPE_VOD; first throws if no
     * fragment of that type is attached yet.
     */
    private fun fragment(bookmarks: BookmarksActivity, page: Int) =
        fragments(bookmarks).filterIsInstance<BookmarksFragment>().first { it.arguments?.getInt(BaseFragment.ARGS_CONTENT_TYPE) == listOf(BaseFragment.CONTENT_TYPE_PROGRAM, BaseFragment.CONTENT_TYPE_VOD)[page] }.view!!

    private fun list(bookmarks: BookmarksActivity, page: Int): RecyclerView {
        // Waits until at least page + 1 bookmark fragments exist, for example two for page 1.
        idleFor(3000) { fragments(bookmarks).filterIsInstance<BookmarksFragment>().size > page }
        return fragment(bookmarks, page).findViewById(R.id.recyclerView)
    }

    /** Edit, tick the items at [positions], remove them. */
    private fun remove(bookmarks: BookmarksActivity, list: RecyclerView, vararg positions: Int) {
        // Menu.FIRST enters edit mode, and the half-second wait lets the check boxes appear before
        // they are ticked.
        shadowOf(bookmarks).clickMenuItem(android.view.Menu.FIRST)
        idleFor(500)
        for (position in positions) list.findViewHolderForAdapterPosition(position)!!.itemView.findViewById<AppCompatCheckBox>(R.id.checkBoxRemove).performClick()
        // Menu.FIRST + 1 removes the ticked items.
        shadowOf(bookmarks).clickMenuItem(android.view.Menu.FIRST + 1)
    }
}
