/*
 * Builds the TV-shows discover screen as one RecyclerView. Its adapter holds a list of sections,
 * and each section is drawn by one of three adapter delegates. onCreate creates the adapter and
 * the click lambdas, each of which logs an event and/or navigates. onCreateView attaches that
 * adapter, and onActivityCreated fetches the view model and starts observing categories. The first
 * non-empty category result builds the section skeleton (highlights, channels, then sorted
 * categories) and starts observers for highlights, channels and per-category programs. Those
 * observers then fill the sections in place, and the category observer is removed.
 */
package com.belridex.companion.ui.discover.tvshows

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
import com.belridex.companion.data.model.EpgState
import com.belridex.companion.data.model.Status
import com.belridex.companion.data.model.rms.MagazineItem
import com.belridex.companion.data.model.searchengine.LevelCategory
import com.belridex.companion.data.remote.configs.RemoteConfigs
import com.belridex.companion.ui.base.BaseFragment
import com.belridex.companion.ui.discover.DiscoverCategoriesAdapter
import com.belridex.companion.ui.discover.SectionItemsAdapterDelegate
import com.belridex.companion.ui.discover.channels.ChannelsAdapterDelegate
import com.belridex.companion.ui.discover.highlights.HighlightsAdapterDelegate
import com.hannesdorfmann.adapterdelegates3.AdapterDelegatesManager

import kotlin.comparisons.compareBy
import kotlin.comparisons.naturalOrder
import kotlin.comparisons.nullsLast

import timber.log.Timber

import unnamed.Constants

class DiscoverTvShowsFragment : BaseFragment() {

    private lateinit var loadingPb: ProgressBar
    private lateinit var categoriesListRv: RecyclerView

    private lateinit var discoverTvShowsViewModel: DiscoverTvShowsViewModel
    private lateinit var categoriesAdapter: DiscoverCategoriesAdapter

    companion object {
        @JvmStatic
        fun newInstance() = DiscoverTvShowsFragment()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The call letter is appended to the event name, so "ABC" logs "Explore_Channel_ABC", and
        // then that channel's program guide opens.
        val channelClickListener: (String) -> Unit = { callLetter ->
            firebaseLogEvent("Explore_Channel_$callLetter")
            fragmentNavigation.launchProgramGuideFragment(callLetter)
        }

        // contentId must be a String, because the cast throws for any other type.
        val highlightsClickListener: (Any?, Int, String?) -> Unit = { contentId, contentType, imageUrl ->
            firebaseLogEvent("ExploreHighlightProgram")
            fragmentNavigation.openInfoFragment(contentId as String, contentType, imageUrl)
        }

        // Behaves like the highlights listener but logs no event.
        val itemClickListener: (Any?, Int, String?) -> Unit = { contentId, contentType, imageUrl ->
            fragmentNavigation.openInfoFragment(contentId as String, contentType, imageUrl)
        }
        // Opens the full list for one section, always as CONTENT_TYPE_PROGRAM, passing the
        // section's level categories through.
        val allItemsClickListener: (String, String, List<LevelCategory>?) -> Unit = {
            sectionTitle, sectionClassifier, levelCategoriesList ->
            firebaseLogEvent("ExploreRecordings_$sectionClassifier")
            fragmentNavigation.openDiscoverThematicFragment(sectionTitle, sectionClassifier, CONTENT_TYPE_PROGRAM, levelCategoriesList)
        }
        val allChannelsClickListener: () -> Unit = {
            firebaseLogEvent("ExploreAllChannels")
            fragmentNavigation.openChannelsAllFragment()
        }


        // The type parameter is the item type the delegates are asked about. The manager gives
        // each delegate the next view type in the order it was added.
        val adapterDelegatesManager = AdapterDelegatesManager<LinkedHashMap<String, AbstractSection>>()
        adapterDelegatesManager.addDelegate(HighlightsAdapterDelegate(highlightsClickListener))
        adapterDelegatesManager.addDelegate(ChannelsAdapterDelegate(channelClickListener, allChannelsClickListener))
        adapterDelegatesManager.addDelegate(SectionItemsAdapterDelegate(deviceWidth, CONTENT_TYPE_PROGRAM, itemClickListener, allItemsClickListener))

        // The adapter is created here rather than in onCreateView, so it outlives view recreation
        // and keeps its sections when the view is inflated again.
        categoriesAdapter = DiscoverCategoriesAdapter(adapterDelegatesManager)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_discover_tv_shows, container, false)

        loadingPb = view.findViewById(R.id.pbLoading)

        categoriesListRv = view.findViewById(R.id.rvCategoriesList)
        // The list's own size does not depend on its contents, so adapter changes need not
        // re-measure the RecyclerView.
        categoriesListRv.setHasFixedSize(true)

        categoriesListRv.adapter = categoriesAdapter
        return view
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        discoverTvShowsViewModel = viewModelProvider.get(this, DiscoverTvShowsViewModel::class.java)
        // Must run after the view model is assigned, because every observer reads it.
        initObservations()
    }

    private fun showHighlightsViewPager(highsList: List<MagazineItem>) {
        categoriesAdapter.setHighlightsList(highsList)

    }


    private fun initObservations() {
        // The observer is attached only while the adapter is empty and none is registered, so a
        // new fragment builds its sections from the cached or next value and a recreated view
        // keeps its filled adapter.
        if (categoriesAdapter.itemCount == 0 && !discoverTvShowsViewModel.topLevelCategories.hasObservers()) {
            discoverTvShowsViewModel.topLevelCategories.observe(this, Observer { resource ->
                resource?.let {
                    when (it.status) {
                        Status.SUCCESS -> {
                            it.data?.let {data ->
                                if (!data.isNullOrEmpty()) {
                                    // Copies the list so the filtering below does not change the
                                    // list held by the LiveData.
                                    val sectionList = data.toMutableList()

                                    //filter remote config disabled discover thematics
                                    RemoteConfigs.disabledDiscoverThematics?.toList()?.let { disabledList ->
                                        sectionList.removeAll { element -> disabledList.contains(element.code.toString()) }
                                    }

                                    val adapterList = ArrayList<DiscoverSection<*>>()
                                    // The two fixed sections always take positions 0 and 1 and
                                    // start with no items. setHighlightsList and setChannels fill
                                    // them later.
                                    adapterList.add(0, DiscoverSection<Any>("HIGHLIGHTS", "", false, emptyList(), null))
                                    adapterList.add(1, DiscoverSection<Any>("CHANNELS", CompanionApp.getString(R.string.discover_channel_list_title), true, emptyList(), null))

                                    // Drops sources equal to "ALL" and ranks the rest by their
                                    // uicode in the order map. Uicodes absent from the map give
                                    // null and sort last in their received order, so ranks B→1,
                                    // A→2 and C unmapped give B, A, C.
                                    val sections = sectionList.filter { it.source != "ALL" }
                                            .sortedWith(compareBy(nullsLast(naturalOrder<Int>())) { Constants.DISCOVER_TV_SHOWS_CATEGORIES_ORDER[it.uicode] })
                                            .map {
                                                // A null uicode or name becomes an empty string, and
                                                // the items stay empty until category results
                                                // arrive.
                                                DiscoverSection<Any>(it.uicode?:"",it.name?:"", true, emptyList(), it.levelCategoryList)
                                            }
                                    adapterList.addAll(sections)

                                    categoriesAdapter.swapData(adapterList)
                                    // Section observers start only after the sections are in the
                                    // adapter.
                                    initSectionsObservations()
                                    // Removing the observer stops later emissions from swapping in
                                    // a fresh, empty skeleton. A null or empty result skips this,
                                    // so the observer keeps waiting.
                                    discoverTvShowsViewModel.topLevelCategories.removeObservers(this)
                                }
                            }
                        }

                        // Errors and loading are only logged, and the adapter stays as it is.
                        Status.ERROR -> {
                            Timber.d("ERROR")
                        }

                        Status.LOADING -> {
                            Timber.d("loading")
                        }
                        else -> {}
                    }
                }
            })

        }
    }

    private fun initSectionsObservations() {
        // Each of the three observers is guarded on its own, so a repeated call never registers
        // the same LiveData twice.
        if (!discoverTvShowsViewModel.programHighlights.hasObservers()) {
            Timber.d("ADDDDDDDDDDDDDDDDDDDDDDDDDD")

            discoverTvShowsViewModel.programHighlights.observe(this, Observer { resource ->
                resource?.let {
                    when (it.status) {
                        Status.SUCCESS -> {
                            Timber.d("programHighlights_ SUCCESS ")
                            it.data?.let {
                                if (!it.isNullOrEmpty()) {
                                    // The time is read once, so every item is judged against the
                                    // same instant. Only FUTURE items are dropped.
                                    val currentTimeMillis = System.currentTimeMillis()
                                    val highsList = it.filter { it.getState(currentTimeMillis) != EpgState.FUTURE }

                                    showHighlightsViewPager(highsList)
                                }
                            }
                        }

                        Status.ERROR -> {
                            Timber.d("programHighlights_ ERROR $it")
                        }

                        Status.LOADING -> {
                            Timber.d("loading")
                        }
                        else -> {}
                    }
                }
            })
        }

        if (!discoverTvShowsViewModel.channels.hasObservers()) {
            discoverTvShowsViewModel.channels.observe(this, Observer { resource ->
                resource?.let {
                    when (it.status) {
                        Status.SUCCESS -> {
                            Timber.d("programHighlights_ SUCCESS ")
                            it.data?.let {
                                if (!it.isNullOrEmpty()) {
                                // Sorts ascending by the position converted to Int; a null
                                // position compares lower than any number and so sorts first.
                                // Positions 3, 1, 2 give 1, 2, 3, and take(10) keeps at most the
                                // first ten.
                                val channelList = it.sortedBy { it.channelPosition?.toInt() }
                                    categoriesAdapter.setChannels(channelList.take(10))
                                }
                            }
                        }

                        Status.ERROR -> {
                            Timber.d("programHighlights_ ERROR $it")
                        }

                        Status.LOADING -> {
                            Timber.d("loading")
                        }
                        else -> {}
                    }
                }
            })
        }

        if (!discoverTvShowsViewModel.categoryProgramList.hasObservers()) {
            // One LiveData carries results for many categories, and each emission fills the
            // section matching its classifier.
            discoverTvShowsViewModel.categoryProgramList.observe(this, Observer { resource ->
                resource?.let {
                    when (it.status) {
                        Status.SUCCESS -> {
                            Timber.d("categoryProgramList_ SUCCESS ")
                            it.data?.let {
                                if (it.hasResults()) {
                                    // Relies on hasResults meaning both classifier and
                                    // searchResults are set, because the !! operators throw if
                                    // either is null.
                                    categoriesAdapter.setSectionItems(it.classifier!!, it.searchResults!!)
                                }
                            }
                        }

                        Status.ERROR -> {
                            Timber.d("categoryProgramList_ ERROR $it")
                        }

                        Status.LOADING -> {
                            Timber.d("loading")
                        }
                        else -> {}
                    }
                }
            })
        }
    }
}
