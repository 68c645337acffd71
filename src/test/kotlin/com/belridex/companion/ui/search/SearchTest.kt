/*
 * Types into the search view of a paired MainActivity and reads the two result pages, TV shows and
 * VODs, through small helpers. type sets the text on the EditText found inside FloatingSearchView.
 * shows decides whether a page has answered a query, either because its counter names the query or
 * because its empty view is visible. found checks the counter text against the listed rows and
 * returns the count. counter reads row 0 of each list, which is why items minus 1 is taken as the
 * number of results.
 */
package com.belridex.companion.ui.search

import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.arlib.floatingsearchview.FloatingSearchView
import com.belridex.companion.CompanionTestRunner
import com.belridex.companion.R
import com.belridex.companion.fragments
import com.belridex.companion.idleFor
import com.belridex.companion.ui.main.ClosesScreens
import com.belridex.companion.ui.main.MainActivity
import com.belridex.companion.ui.main.startPaired
import com.belridex.companion.ui.search.tvshows.SearchTvShowsFragment
import com.belridex.companion.ui.search.vods.SearchVodsFragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(CompanionTestRunner::class)
class SearchTest {
    @get:Rule
    val screens = ClosesScreens()

    @Test
    fun typingSearchesTvShowsAndVodsAndListsWhatWasFoundWithCounts() {
        val main = startPaired()
        main.findViewById<BottomNavigationView>(R.id.navigation).selectedItemId = R.id.navigation_search
        // Both result pages must have their views before any typing, because the helpers read
        // those views through page.
        idleFor(3000) { fragments(main).any { it is SearchTvShowsFragment && it.view != null } && fragments(main).any { it is SearchVodsFragment && it.view != null } }
        // typed quickly, one search for the last text
        type(main, "Fa")
        type(main, "Farol")
        idleFor(8000) { shows(main, SearchVodsFragment::class.java, "Farol") && shows(main, SearchTvShowsFragment::class.java, "Farol") }
        // "Farol" finds one VOD and no TV show.
        assertEquals(1, found(main, SearchVodsFragment::class.java))
        assertEquals(0, found(main, SearchTvShowsFragment::class.java))
        type(main, "Costa")
        idleFor(8000) { shows(main, SearchVodsFragment::class.java, "Costa") && shows(main, SearchTvShowsFragment::class.java, "Costa") }
        // "Costa" finds more than one TV show and exactly one VOD.
        assertTrue(found(main, SearchTvShowsFragment::class.java) > 1)
        assertEquals(1, found(main, SearchVodsFragment::class.java))
        type(main, "zzzz")
        idleFor(8000) { shows(main, SearchVodsFragment::class.java, "zzzz") && shows(main, SearchTvShowsFragment::class.java, "zzzz") }
        assertEquals(0, found(main, SearchTvShowsFragment::class.java))
        assertEquals(0, found(main, SearchVodsFragment::class.java))
        for (type in listOf(SearchTvShowsFragment::class.java, SearchVodsFragment::class.java)) {
            // An empty answer shows the same text on both pages.
            assertEquals("Não foram encontrados resultados.", page(main, type).findViewById<TextView>(R.id.tvEmpty).text.toString())
        }
    }

    @Test
    fun aLongAnswerIsCountedWholeAndListedPageByPage() {
        val main = startPaired()
        main.findViewById<BottomNavigationView>(R.id.navigation).selectedItemId = R.id.navigation_search
        idleFor(3000) { fragments(main).any { it is SearchTvShowsFragment && it.view != null } }
        type(main, "a")
        idleFor(8000) { shows(main, SearchTvShowsFragment::class.java, "a") }
        // The counter text begins with the total number of results, so the part before the first
        // space is read as the whole count.
        val total = counter(main, SearchTvShowsFragment::class.java)!!.substringBefore(' ').toInt()
        // The first page must hold at least one result but fewer than the total, so later rows can
        // only come from paging.
        val firstPage = items(main, SearchTvShowsFragment::class.java) - 1
        assertTrue(firstPage in 1 until total)
        val list = page(main, SearchTvShowsFragment::class.java).findViewById<RecyclerView>(R.id.recyclerView)
        // Three scrolls to the far end, each followed by a wait of up to 3000 for every result to
        // be listed.
        repeat(3) {
            list.scrollBy(0, 100000)
            idleFor(3000) { items(main, SearchTvShowsFragment::class.java) - 1 == total }
        }
        assertEquals(total, items(main, SearchTvShowsFragment::class.java) - 1)
        // found then checks the counter against the fully listed rows.
        assertEquals(total, found(main, SearchTvShowsFragment::class.java))
    }

    /** Whether the page has the answer for [query]: its counter names it, or it shows as empty. */
    private fun shows(main: MainActivity, type: Class<out Fragment>, query: String) =
        counter(main, type)?.endsWith("\"$query\"") == true || page(main, type).findViewById<View>(R.id.tvEmpty).visibility == View.VISIBLE

    /** What the page lists, checked against its counter; 0 when it shows as empty. */
    private fun found(main: MainActivity, type: Class<out Fragment>): Int {
        // An empty page must list no rows at all, not even the counter row.
        if (page(main, type).findViewById<View>(R.id.tvEmpty).visibility == View.VISIBLE) return 0.also { assertEquals(0, items(main, type)) }
        val listed = items(main, type) - 1
        // Builds the expected counter from search_result_format, the listed count, the singular or
        // plural word, and the typed query. For example, a count of 1 picks search_result_text,
        // and any other count picks search_results_text.
        assertEquals(main.getString(R.string.search_result_format, listed,
            main.getString(if (listed == 1) R.string.search_result_text else R.string.search_results_text), query(main)), counter(main, type))
        return listed
    }

    /**
     * Reads the query back from the inner EditText, failing if the search view holds none.
     */
    private fun query(main: MainActivity) = edit(main.findViewById(R.id.searchView))!!.text.toString()

    private fun type(main: MainActivity, text: String) {
        val search = main.findViewById<FloatingSearchView>(R.id.searchView)
        search.setSearchFocused(true)
        edit(search)!!.setText(text)
        idleFor(100)
    }

    /**
     * Depth-first search in child order that returns the first EditText below v, or null if there
     * is none.
     */
    private fun edit(v: View): EditText? = when (v) {
        is EditText -> v
        is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { edit(v.getChildAt(it)) }
        else -> null
    }

    /**
     * Takes the first fragment of the given type and fails if its view has not been created.
     */
    private fun page(main: MainActivity, type: Class<out Fragment>) = fragments(main).first { type.isInstance(it) }.view!!

    private fun items(main: MainActivity, type: Class<out Fragment>) = page(main, type).findViewById<RecyclerView>(R.id.recyclerView).adapter!!.itemCount

    private fun counter(main: MainActivity, type: Class<out Fragment>): String? {
        val list = page(main, type).findViewById<RecyclerView>(R.id.recyclerView)
        // Scrolls to the top and idles, so row 0 is bound. Otherwise
        // findViewHolderForAdapterPosition returns null, and shows then counts the page as not yet
        // answered.
        list.scrollToPosition(0); idleFor(100)
        return list.findViewHolderForAdapterPosition(0)?.itemView?.findViewById<TextView>(R.id.searchCounter)?.text?.toString()
    }
}
