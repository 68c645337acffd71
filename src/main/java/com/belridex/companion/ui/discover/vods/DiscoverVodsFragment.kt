/*
 * Shows a video-on-demand discovery screen as one vertical list of sections: a highlights pager, a
 * new-releases row, then one row per top-level category. onCreate builds the click handlers and
 * the delegate-driven adapter, onCreateView attaches that adapter to the list, and
 * onActivityCreated gets the view model and starts observing. The top-level category observation
 * fills the adapter with empty sections. Only after that does it start the observations for
 * highlights, new releases and per-category item lists, which write their data into those same
 * sections. Every observation uses this fragment as lifecycle owner and is added only when its
 * LiveData has no observer yet.
 */
package com.belridex.companion.ui.discover.vods

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.belridex.companion.CompanionApp
import com.belridex.companion.R
import com.belridex.companion.data.model.AbstractSection
import com.belridex.companion.data.model.DiscoverSection
import com.belridex.companion.data.model.HighlightDataElement
import com.belridex.companion.data.model.Resource
import com.belridex.companion.data.model.Status
import com.belridex.companion.data.model.ott.Vod
import com.belridex.companion.data.model.ott.VodsData
import com.belridex.companion.data.model.searchengine.LevelCategory
import com.belridex.companion.data.model.searchengine.SearchItem
import com.belridex.companion.data.model.searchengine.SearchResult
import com.belridex.companion.ui.base.BaseFragment
import com.belridex.companion.ui.discover.DiscoverCategoriesAdapter
import com.belridex.companion.ui.discover.SectionItemsAdapterDelegate
import com.belridex.companion.ui.discover.highlights.HighlightsAdapterDelegate
import com.hannesdorfmann.adapterdelegates3.AdapterDelegatesManager
import timber.log.Timber
import unnamed.Constants

class DiscoverVodsFragment : BaseFragment() {

    /**
     * Assigned in onActivityCreated, so reading it any earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var discoverVodsViewModel: DiscoverVodsViewModel
    /**
     * Built once per fragment instance in onCreate, so a recreated view reattaches the same
     * adapter and keeps its sections.
     */
    private lateinit var categoriesAdapter: DiscoverCategoriesAdapter
    private lateinit var loadingPb: ProgressBar

    private lateinit var categoriesListRv: RecyclerView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A Vod opens the info screen as a known VOD and a SearchItem opens it with the generic
        // VOD type. Any other content is ignored, and position and uicode are not used.
        val itemClickListener = { content: Any?, position: Int, uicode: String? ->
            when(content) {
                is Vod -> fragmentNavigation.openInfoFragment(
                    content, BaseFragment.CONTENT_TYPE_VOD_KNOWN)
                is SearchItem -> fragmentNavigation.openInfoFragment(
                    content, BaseFragment.CONTENT_TYPE_VOD)
            }
        }

        // Logs the event before navigating. The cast means any content that is not a Vod throws
        // ClassCastException here.
        val highlightsClickListener = { contentId: Any?, position: Int, programKey: String? ->
            firebaseLogEvent("ExploreHighlightVideoClub")

            fragmentNavigation.openInfoFragment(
                contentId as Vod, BaseFragment.CONTENT_TYPE_VOD_KNOWN)
        }

        // The analytics event name is the classifier appended to a fixed prefix. The thematic
        // screen gets the section title, classifier and category list unchanged.
        val allItemsClickListener = { title: String,
                                      classifier: String,
                                      locationCatList: List<LevelCategory>? ->
            firebaseLogEvent("ExploreVideoClub_$classifier")

            fragmentNavigation.openDiscoverThematicFragment(title,
                classifier,
                BaseFragment.CONTENT_TYPE_VOD,
                locationCatList
                )
        }

        // Each section is rendered either by the highlights delegate or by the generic
        // section-items delegate, whichever claims it.
        val adapterDelegatesManager = AdapterDelegatesManager<LinkedHashMap<String, AbstractSection>>().apply {
            addDelegate(HighlightsAdapterDelegate(highlightsClickListener))
            addDelegate(SectionItemsAdapterDelegate(
                null,
                BaseFragment.CONTENT_TYPE_VOD,
                itemClickListener,
                allItemsClickListener))
        }

        // The adapter receives all its data later, through swapData and the set calls made by the
        // observers below.
        categoriesAdapter = DiscoverCategoriesAdapter(adapterDelegatesManager)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_discover_tv_shows, container, false).apply {
            loadingPb = findViewById(R.id.pbLoading)

            categoriesListRv = findViewById<RecyclerView>(R.id.rvCategoriesList).apply {
                // Declares that the list's own size does not depend on its content, letting
                // RecyclerView skip a full relayout when items change.
                setHasFixedSize(true)
                adapter = categoriesAdapter
            }
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Must run before initObservations, which reads every LiveData from this view model.
        discoverVodsViewModel = viewModelProvider.get(this, DiscoverVodsViewModel::class.java)

        initObservations()
    }

    /**
     * Hands the highlight elements to the adapter, which feeds the highlights section.
     */
    private fun showHighlightsViewPager(highlightsList: List<HighlightDataElement>) {
        categoriesAdapter.setHighlightsList(highlightsList)
    }

    private fun initObservations() {
        // An observer is added while the adapter is empty and none is attached, so a value
        // already held by the LiveData fills a new fragment's adapter and starts the section
        // observations, and a recreated view keeps its filled adapter.
        if (categoriesAdapter.itemCount == 0 && discoverVodsViewModel.topLevelCategories.hasObservers().not()) {
            discoverVodsViewModel.topLevelCategories.observe(this, object : Observer<Resource<List<LevelCategory>>> {
                override fun onChanged(it: Resource<List<LevelCategory>>?) {
                    when (it?.status) {
                        Status.LOADING -> {
                            Timber.d("loading")
                        }
                        Status.SUCCESS -> {
                            // Null or empty data leaves the observer attached, so a later
                            // non-empty value can still build the sections.
                            if (it.data.isNullOrEmpty().not()) {
                                val categories = it.data!!
                                // Fixed sections first, then the categories in their configured order
                                val allCategories = mutableListOf<AbstractSection>()
                                // Position 0 holds the highlights pager and position 1 the
                                // new-releases row, ahead of every category.
                                allCategories.add(0, DiscoverSection<Any>(sectionId = "HIGHLIGHTS"))

                                allCategories.add(1, DiscoverSection<Any>(sectionId = "NewReleases", sectionTitle = CompanionApp.getString(R.string.discover_highlights_list_title)))

                                // Categories are ordered by the rank found for their uicode. Those
                                // with no rank get null and go last, keeping their received order
                                // because the sort is stable. With ranks A→2 and B→1 and C
                                // unranked, the order is B, A, C. A null uicode or name becomes
                                // "", and every section gets the full category list as genreList.
                                allCategories.addAll(categories.sortedWith(compareBy(nullsLast(naturalOrder())) { Constants.DISCOVER_VODS_CATEGORIES_ORDER[it.uicode] }).map { DiscoverSection<Any>(it.uicode ?: "", it.name ?: "", genreList = categories) })

                                categoriesAdapter.swapData(allCategories)

                                // Started only once the sections are in the adapter, so arriving
                                // items have sections to land in.
                                initSectionsObservations()

                                // Detaches after the first non-empty success, so later category
                                // changes no longer rebuild the list. This removes every observer
                                // this fragment owns on that LiveData.
                                discoverVodsViewModel.topLevelCategories.removeObservers(this@DiscoverVodsFragment)
                            }
                        }

                        Status.ERROR -> {
                            Timber.d("ERROR")
                        }
                        else -> {
                        }
                    }
                }
            })
        }
    }

    private fun initSectionsObservations() {
        // Each of the three guards prevents stacking a second observer when the sections are set
        // up again.
        if (discoverVodsViewModel.vodHighlightsList.hasObservers().not()) {
            discoverVodsViewModel.vodHighlightsList.observe(
                this,
                Observer<Resource<VodsData?>> { resource: Resource<VodsData?>? ->
                    when (resource?.status) {
                        Status.LOADING -> {
                            Timber.d("loading")
                        }
                        Status.SUCCESS -> {
                            Timber.d("programHighlights_ SUCCESS ")
                            resource.data.let { vodsData ->
                                if (vodsData != null
                                    && vodsData.hasData()
                                ) {
                                    // Only the Vod from each element is kept. The cast succeeds
                                    // because map builds an ArrayList.
                                    categoriesAdapter.setVodHighlights(vodsData.vodList.map { it.vod } as MutableList<Vod>)
                                }
                            }
                        }

                        Status.ERROR -> Timber.d("programHighlights_ ERROR $resource")

                        else -> {
                        }
                    }
                }
            )
        }

        // Unlike the block above, this one passes the whole elements to the highlights pager, not
        // just their Vod.
        if (discoverVodsViewModel.vodHighlights.hasObservers().not()) {
            discoverVodsViewModel.vodHighlights.observe(
                this,
                Observer<Resource<VodsData?>> { resource: Resource<VodsData?>? ->
                    when (resource?.status) {
                        Status.LOADING -> {
                            Timber.d("loading")
                        }
                        Status.SUCCESS -> {
                            Timber.d("programHighlights_ SUCCESS ")
                            resource.data.let { vodsData ->
                                if (vodsData != null
                                    && vodsData.hasData()
                                ) {
                                    val categoryPusher =
                                        vodsData.vodList

                                    val endTime =
                                        System.currentTimeMillis()

                                    showHighlightsViewPager(categoryPusher)
                                }
                            }
                        }

                        Status.ERROR -> Timber.d("programHighlights_ ERROR $resource")

                        else -> {
                        }
                    }
                }
            )
        }

        // Each result names its target section through its classifier, so results for several
        // categories can arrive one at a time on the same LiveData.
        if (discoverVodsViewModel.categoryVodList.hasObservers().not()) {
            discoverVodsViewModel.categoryVodList.observe(this, Observer<Resource<SearchResult?>> { resource: Resource<SearchResult?>? ->
                when (resource?.status) {
                    Status.LOADING -> {
                        Timber.d("loading")
                    }
                    Status.SUCCESS -> {
                        Timber.d("categoryProgramList_ SUCCESS ")

                        resource.data.let { locationData ->
                            if (locationData != null
                                && locationData.hasResults()
                            ) {
                                // The !! assertions throw NullPointerException if classifier or
                                // searchResults is null even though hasResults passed.
                                categoriesAdapter.setSectionItems(locationData.classifier!!, locationData.searchResults!!)
                            }
                        }
                    }

                    Status.ERROR -> Timber.d("categoryProgramList_ ERROR $resource")

                    else -> {
                    }
                }
            })
        }
    }

    companion object {
        /**
         * Exposes newInstance as a static method to Java callers. It creates the fragment with no
         * arguments.
         */
        @JvmStatic
        fun newInstance() = DiscoverVodsFragment()
    }
}
