/*
 * Shows the zapping tab as a pager with one ZappingProgramListFragment per top-level category,
 * linked to the activity's tab strip. The view model's topLevelCategories drives it. A success
 * swaps the list into SectionsPagerAdapter, and every status updates the spinner and empty text
 * through setViewStatus. Selecting a page logs an event named after its category.
 */
package com.belridex.companion.ui.zapping

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.lifecycle.Observer
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import com.belridex.companion.CompanionApp
import com.belridex.companion.R
import com.belridex.companion.data.model.Status
import com.belridex.companion.data.model.searchengine.TopLevelCategory
import com.belridex.companion.ui.base.BaseFragment
import com.belridex.companion.util.extension.gone
import com.belridex.companion.util.extension.visible
import com.google.android.material.tabs.TabLayout

import timber.log.Timber

/**
 * Main tab 1: one page of programs on now for each top-level category.
 */
class ZappingFragment : BaseFragment() {

    companion object {
        @JvmStatic
        fun newInstance() = ZappingFragment()
    }

    private lateinit var viewModel: ZappingViewModel

    private lateinit var viewPager: ViewPager
    private lateinit var tvEmpty: TextView
    private lateinit var pbLoading: ProgressBar

    private lateinit var sectionsPagerAdapter: SectionsPagerAdapter

    override fun getTitle(): String {
        return CompanionApp.getString(R.string.title_navigation_zapping)
    }

    override fun getTabsType(): TabsType = TabsType.ZAPPING

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val root = inflater.inflate(R.layout.fragment_zapping, container, false)
        viewPager = root.findViewById(R.id.viewPager)
        tvEmpty = root.findViewById(R.id.tvEmpty)
        pbLoading = root.findViewById(R.id.pbLoading)

        // childFragmentManager keeps the page fragments as children of this fragment, so they
        // follow its lifecycle.
        sectionsPagerAdapter = SectionsPagerAdapter(childFragmentManager)
        viewPager.adapter = sectionsPagerAdapter
        viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                firebaseLogEvent("Zapping_Category_" + sectionsPagerAdapter.getPageTitle(position))
            }
        })

        // The tab strip belongs to the activity, which shows it for TabsType.ZAPPING.
        activity?.findViewById<TabLayout>(R.id.tabsZapping)?.setupWithViewPager(viewPager)
        return root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        viewModel = viewModelProvider.get(this, ZappingViewModel::class.java)

        // Tied to viewLifecycleOwner, so the observer is removed with the view and a new view gets
        // exactly one.
        viewModel.topLevelCategories.observe(viewLifecycleOwner, Observer { resource ->
            when (resource?.status) {
                Status.SUCCESS -> {
                    // Null data counts as an empty list, which clears the pages and shows the
                    // empty text.
                    val categories = resource.data ?: emptyList()
                    sectionsPagerAdapter.swapData(categories)
                    setViewStatus(false, categories.isNotEmpty())
                }
                Status.ERROR -> {
                    Timber.d("topLevelCategories error: ${resource.message}")
                    // An error keeps the categories already shown; the empty text appears only if
                    // there are none.
                    setViewStatus(false, sectionsPagerAdapter.count > 0)
                }
                Status.LOADING -> setViewStatus(true, sectionsPagerAdapter.count > 0)
                else -> {}
            }
        })
    }

    private fun setViewStatus(loading: Boolean, hasData: Boolean) {
        if (loading) pbLoading.visible() else pbLoading.gone()
        // With loading false and no data, only the empty text shows; while loading it stays
        // hidden.
        if (hasData || loading) tvEmpty.gone() else tvEmpty.visible()
    }

    /**
     * The pages follow the category list. A category's classifier is its uicode.
     */
    inner class SectionsPagerAdapter(fm: FragmentManager) : FragmentStatePagerAdapter(fm) {

        /**
         * Empty until the first success, so the pager starts with no pages.
         */
        private var categories: List<TopLevelCategory> = emptyList()

        fun swapData(categories: List<TopLevelCategory>) {
            this.categories = categories
            notifyDataSetChanged()
        }

        override fun getItem(position: Int): Fragment {
            val category = categories[position]
            // A null uicode is passed as an empty string.
            return ZappingProgramListFragment.newInstance(category.uicode ?: "", category.filter, category.origin)
        }

        override fun getPageTitle(position: Int): CharSequence? {
            return categories[position].name
        }

        override fun getCount(): Int {
            return categories.size
        }

        override fun getItemPosition(`object`: Any): Int {
            // POSITION_NONE makes the pager rebuild every page after swapData, instead of keeping
            // old fragments at their positions.
            return PagerAdapter.POSITION_NONE
        }
    }
}
