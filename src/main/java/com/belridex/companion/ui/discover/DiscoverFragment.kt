package com.belridex.companion.ui.discover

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
import com.belridex.companion.ui.discover.tvshows.DiscoverTvShowsFragment
import com.belridex.companion.ui.discover.vods.DiscoverVodsFragment
import com.belridex.companion.util.NonSwipableViewPager
import com.google.android.material.tabs.TabLayout

/**
 * A simple [Fragment] subclass.
 * Use the [DiscoverFragment.newInstance] factory method to
 * create an instance of this fragment.
 */
class DiscoverFragment : BaseFragment() {

    companion object {
        @JvmStatic
        fun newInstance() = DiscoverFragment()
    }

    private lateinit var sectionsPagerAdapter: SectionsPagerAdapter

    override fun getTitle(): String {
        return CompanionApp.getString(R.string.title_navigation_discover)
    }

    override fun getTabsType(): TabsType = TabsType.DISCOVER

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_discover, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // This is the pager, not the tab strip. Tabs are attached to it further down.
        val tabs = view.findViewById<NonSwipableViewPager>(R.id.container)

        // Create the adapter that will return a fragment for each of the two
        // sections of the screen.
        sectionsPagerAdapter = SectionsPagerAdapter(childFragmentManager)

        // Set up the ViewPager with the sections adapter.
        tabs.adapter = sectionsPagerAdapter

        tabs.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {}

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

            override fun onPageSelected(position: Int) {
                // Position 0 is logged as Recordings and any other position as VideoClub, matching
                // the page order in SectionsPagerAdapter.
                firebaseLogEvent("Explore_" + if (position == 0) "Recordings" else "VideoClub")
            }
        })

        // The TabLayout belongs to the hosting activity, not this view. If there is no activity or
        // no such view, the tabs stay unlinked.
        val tabLayout = activity?.findViewById<TabLayout>(R.id.tabsDiscover)

        tabLayout?.setupWithViewPager(tabs)

    }

    /**
     * A [FragmentStatePagerAdapter] that returns a fragment corresponding to
     * one of the sections/tabs/pages.
     */
    inner class SectionsPagerAdapter(fm: FragmentManager) : FragmentStatePagerAdapter(fm) {

        /**
         * Any position other than 0 gets the VOD page. getCount keeps positions to 0 and 1.
         */
        override fun getItem(position: Int): Fragment {
            // getItem is called to instantiate the fragment for the given page.
            return when (position) {
                0 -> {
                    DiscoverTvShowsFragment.newInstance()
                }
                else -> {
                    DiscoverVodsFragment.newInstance()
                }
            }
        }

        override fun getPageTitle(position: Int): CharSequence? {
            return when (position) {
                0 -> {
                    CompanionApp.getString(R.string.title_discover_tv_programs_section)
                }
                else -> {
                    CompanionApp.getString(R.string.title_discover_vod_section)
                }
            }
        }

        /**
         * This must match getItem, getPageTitle and the analytics names. All of them treat 0 as TV
         * shows and every other position as VOD.
         */
        override fun getCount(): Int {
            return 2
        }
    }
}
