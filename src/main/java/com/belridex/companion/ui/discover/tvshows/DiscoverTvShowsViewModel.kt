/*
 * Exposes LiveData for a TV-show discovery screen: magazine highlights, live channels, top-level
 * categories and per-category program lists. The category mapping runs only while
 * topLevelCategories is observed. On each successful load it connects each category's item query
 * to categoryProgramList, so program lists arrive only while topLevelCategories has an observer.
 */
package com.belridex.companion.ui.discover.tvshows

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Transformations

import com.belridex.companion.data.manager.ott.OttRepository
import com.belridex.companion.data.manager.rms.RmsRepository
import com.belridex.companion.data.manager.searchengine.SearchEngineRepository
import com.belridex.companion.data.model.Resource
import com.belridex.companion.data.model.Status
import com.belridex.companion.data.model.ott.Channel
import com.belridex.companion.data.model.rms.MagazineItem
import com.belridex.companion.data.model.searchengine.SearchResult
import com.belridex.companion.data.model.searchengine.TopLevelCategory
import com.belridex.companion.viewmodel.BaseViewModel

import javax.inject.Inject

class DiscoverTvShowsViewModel @Inject constructor(private val rmsRepository: RmsRepository,
                                                   internal val searchEngineRepository: SearchEngineRepository,
                                                   private val ottRepository: OttRepository
) : BaseViewModel() {
    val programHighlights: LiveData<Resource<List<MagazineItem>>>
    val channels: LiveData<Resource<List<Channel>>>
    val topLevelCategories: LiveData<Resource<List<TopLevelCategory>>>

    /**
     * Holds only the latest emission from whichever category source fired last, so results from
     * different categories replace one another rather than accumulate.
     */
    val categoryProgramList = MediatorLiveData<Resource<SearchResult>>()

    init {
        programHighlights = rmsRepository.getMagazine()
        channels = ottRepository.loadLiveChannels(true)

        // Each loaded category feeds its program list into categoryProgramList
        topLevelCategories = Transformations.map(searchEngineRepository.getTopLevelCategoryMappings()) { categories ->
            if(categories?.data != null && categories.status == Status.SUCCESS) {
                // This map is called only for its side effect, and the list it builds is
                // discarded. A category with a null uicode is queried with an empty string.
                categories.data?.map { category ->
                    categoryProgramList.addSource(searchEngineRepository.getItemsForCategory(category.uicode ?: "")
                    ) { items ->
                        categoryProgramList.value = items
                    }
                }
            }

           // The category resource passes through unchanged whether it is loading, failed or
           // successful.
           categories
        }

        // Loading until the first category result arrives
        categoryProgramList.value = Resource.loading()
    }
}
