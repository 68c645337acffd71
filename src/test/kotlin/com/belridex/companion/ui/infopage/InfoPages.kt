/*
 * Opens an info page the way a user would, either from a channel's programme guide or from VOD
 * search results. Both helpers click the row at adapter position 1 and hand over to openedInfo,
 * which waits for the visible info page and its title. Each step waits with idleFor before reading
 * views, because fragments and list contents appear only after the main looper runs.
 */
package com.belridex.companion.ui.infopage

import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.arlib.floatingsearchview.FloatingSearchView
import com.belridex.companion.R
import com.belridex.companion.fragments
import com.belridex.companion.idleFor
import com.belridex.companion.ui.main.MainActivity
import com.belridex.companion.ui.programguide.ProgramGuideFragment
import com.belridex.companion.ui.search.vods.SearchVodsFragment
import com.google.android.material.bottomnavigation.BottomNavigationView

/** The info page of the first programme the guide of [channel] lists, as a user opens it. */
fun infoFromGuide(main: MainActivity, channel: String): Fragment {
    main.launchProgramGuideFragment(channel)
    idleFor(3000) { fragments(main).any { it is ProgramGuideFragment && it.view != null } }
    val rows = fragments(main).first { it is ProgramGuideFragment }.view!!.findViewById<RecyclerView>(R.id.programsList)
    // At least two items are needed because the click goes to position 1.
    // findViewHolderForAdapterPosition gives null, and `!!` throws, if that row isn't laid out.
    idleFor(8000) { (rows.adapter?.itemCount ?: 0) > 1 }
    rows.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
    return openedInfo(main)
}

/** The info page of the first VOD that searching [text] finds, as a user opens it. */
fun vodInfoFromSearch(main: MainActivity, text: String): Fragment {
    main.findViewById<BottomNavigationView>(R.id.navigation).selectedItemId = R.id.navigation_search
    idleFor(3000) { fragments(main).any { it is SearchVodsFragment && it.view != null } }
    val search = main.findViewById<FloatingSearchView>(R.id.searchView)
    search.setSearchFocused(true)
    search.setSearchText(text)
    val vods = fragments(main).first { it is SearchVodsFragment }.view!!.findViewById<RecyclerView>(R.id.recyclerView)
    // The same two-item wait as the guide applies, since the search list is also clicked at
    // position 1.
    idleFor(8000) { (vods.adapter?.itemCount ?: 0) > 1 }
    vods.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
    return openedInfo(main)
}

private fun openedInfo(main: MainActivity): Fragment {
    // Only a visible InfoPageFragment counts, so a hidden one is not taken; a non-empty title
    // marks the page as filled.
    idleFor(3000) { fragments(main).any { it is InfoPageFragment && it.isVisible } }
    val info = fragments(main).first { it is InfoPageFragment && it.isVisible }
    idleFor(8000) { info.view!!.findViewById<TextView>(R.id.tvTitle).text.isNotEmpty() }
    return info
}
