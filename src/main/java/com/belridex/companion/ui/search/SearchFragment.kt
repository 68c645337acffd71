/*
 * Hosts a two-page search screen: a ViewPager whose pages come from the inner adapter, tied to a
 * tab strip and a floating search view that both live in the activity layout. Typed text flows
 * from the search view through a debounced observable into onSearchAction, which shows the tabs
 * and forwards the query to every registered page. The adapter owns the shared searchListeners
 * list, adding pages as they are created or restored and removing them when destroyed, so queries
 * reach only pages the pager currently holds. onViewCreated must run before searches arrive, since
 * it wires both the listener and the observable.
 */
package com.belridex.companion.ui.search

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.ViewPager
import com.belridex.companion.CompanionApp
import com.belridex.companion.R
import com.belridex.companion.ui.base.BaseFragment
import com.belridex.companion.ui.search.tvshows.SearchTvShowsFragment
import com.belridex.companion.ui.search.vods.SearchVodsFragment
import com.belridex.companion.util.RxSearchObservable
import com.belridex.companion.util.extension.hideKeyboard
import com.belridex.companion.util.extension.visible
import com.arlib.floatingsearchview.FloatingSearchView
import com.arlib.floatingsearchview.suggestions.model.SearchSuggestion
import com.google.android.material.tabs.TabLayout
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

class SearchFragment : BaseFragment(), FloatingSearchView.OnSearchListener {

  private var searchView: FloatingSearchView? = null

  /**
   * Pages currently attached to the pager; filled and pruned by SectionsPagerAdapter and read by
   * onSearchAction.
   */
  private var searchListeners = mutableListOf<OnSearchListener>()

  companion object {
    @JvmStatic
    fun newInstance() = SearchFragment()
  }

  private var sectionsPagerAdapter: SectionsPagerAdapter? = null

  override fun onCreateView(
    inflater: LayoutInflater, container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View {
    return inflater.inflate(R.layout.fragment_search, container, false)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    val viewPager: ViewPager = view.findViewById(R.id.container)
    sectionsPagerAdapter = SectionsPagerAdapter(childFragmentManager)
    viewPager.adapter = sectionsPagerAdapter

    viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
      override fun onPageScrolled(
        position: Int,
        positionOffset: Float,
        positionOffsetPixels: Int
      ) {
      }

      override fun onPageScrollStateChanged(state: Int) {

      }

      override fun onPageSelected(position: Int) {
        // Reports which tab became selected: page 0 gives the event name Search_Programs, any
        // other page Search_VideoClub.
        firebaseLogEvent("Search_" + if (position == 0) "Programs" else "VideoClub")
      }

    })

    // The tab strip and search view are looked up in the activity, not in this fragment's view, so
    // they are null if the activity layout lacks them.
    val tabs = activity?.findViewById<TabLayout>(R.id.tabsSearch)
    tabs?.setupWithViewPager(viewPager)

    searchView = activity?.findViewById(R.id.searchView)
    searchView?.setOnSearchListener(this)

    setUpSearchObservable(searchView!!)
  }

  override fun onPause() {
    super.onPause()
    // Hides the soft keyboard whenever the fragment leaves the foreground.
    view?.hideKeyboard()
  }

  @SuppressLint("CheckResult")
  private fun setUpSearchObservable(searchView: FloatingSearchView) {

    // Typing abc quickly therefore yields one search for abc rather than three; results are
    // delivered on the main thread because onSearchAction touches views.
    RxSearchObservable.fromView(searchView)
      .debounce(500, TimeUnit.MILLISECONDS) // only emit when there's 500ms lag
      .distinctUntilChanged() // only search for the query if it's different from previous
      .subscribeOn(Schedulers.io())
      .observeOn(AndroidSchedulers.mainThread())
      .subscribe {
        onSearchAction(it)
      }
  }

  override fun onSuggestionClicked(searchSuggestion: SearchSuggestion) {

  }

  /**
   * A null query does nothing; otherwise the tabs are made visible and the same query goes to each
   * listed page, whether it came from the keyboard action or the debounced stream.
   */
  override fun onSearchAction(currentQuery: String?) {
    currentQuery?.let {
      val tabs = activity?.findViewById<TabLayout>(R.id.tabsSearch)
      tabs?.visible()
      searchListeners.forEach { searchListener ->
        searchListener.onSearchAction(it)
      }
    }
  }

  override fun getTitle(): String {
    return CompanionApp.getString(R.string.title_navigation_search)
  }

  override fun getTabsType(): TabsType {
    // An empty query selects the plain SEARCH tab type; a non-empty query, or a missing search
    // view or query, selects SEARCH_TABS.
    return if (searchView?.query?.isEmpty() == true) BaseFragment.TabsType.SEARCH else BaseFragment.TabsType.SEARCH_TABS
  }

  /**
   * Builds the two pages and keeps searchListeners in step with the fragments the pager holds.
   */
  inner class SectionsPagerAdapter(fm: FragmentManager) :
    FragmentStatePagerAdapter(fm) {

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
      super.destroyItem(container, position, obj)
      // Removing the destroyed page stops queries from reaching a fragment the pager no longer
      // shows.
      searchListeners.remove(obj)
    }

    override fun getItem(position: Int): Fragment {
      // Position 0 is the TV shows page and every other position the VOD page; each newly built
      // page is registered as a listener here.
      val page: Fragment = when (position) {
        0 -> {
          val fragment = SearchTvShowsFragment.newInstance()
          searchListeners.add(fragment)
          fragment
        }
        else -> {
          val fragment =
            SearchVodsFragment.newInstance()
          searchListeners.add(fragment)
          fragment
        }
      }

      return page
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
      val page = super.instantiateItem(container, position)
      // Pages restored from saved state are returned without getItem being called, so they are
      // registered here; the membership check avoids a second entry for pages getItem has just
      // added.
      if (page is OnSearchListener && page !in searchListeners) searchListeners.add(page)
      return page
    }

    override fun getCount(): Int {
      return 2
    }

    override fun getPageTitle(position: Int): CharSequence {
      return when (position) {
        0 -> CompanionApp.getString(R.string.title_discover_tv_programs_section)
        else -> CompanionApp.getString(R.string.title_discover_vod_section)
      }
    }

  }
}
