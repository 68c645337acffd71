/*
 * Exposes VOD highlight lists and the first-level VOD categories as LiveData, and merges one item
 * query per category into a single shared stream. When the category mapping arrives successfully,
 * each category's item LiveData is attached to categoryVodList, which starts out loading and then
 * holds whichever category result emitted last.
 */
package com.belridex.companion.ui.discover.vods

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Transformations

import com.belridex.companion.data.manager.ott.OttRepository
import com.belridex.companion.data.manager.searchengine.SearchEngineRepository
import com.belridex.companion.data.model.Resource
import com.belridex.companion.data.model.Status
import com.belridex.companion.data.model.ott.VodsData
import com.belridex.companion.data.model.searchengine.LevelCategory
import com.belridex.companion.data.model.searchengine.SearchResult
import com.belridex.companion.viewmodel.BaseViewModel

import javax.inject.Inject

class DiscoverVodsViewModel @Inject constructor(internal val searchEngineRepository: SearchEngineRepository, private val ottRepository: OttRepository) : BaseViewModel() {

    val vodHighlights: LiveData<Resource<VodsData>> = ottRepository.getVodsForCategory("2", "6")
    val vodHighlightsList: LiveData<Resource<VodsData>> = ottRepository.getVodsForCategory("2", "10", "6")

    // 1st level categories
    val topLevelCategories: LiveData<Resource<List<LevelCategory>>> = Transformations.map(searchEngineRepository.geVodCategoryMappings()) { resource ->
        if(resource != null && resource.status == Status.SUCCESS){
            // Load VOD data when the response has finished
            val categories = resource.data
            // Null or empty category data adds no sources, so categoryVodList stays in its initial
            // loading state.
            if(categories != null && !categories.isEmpty()){
                categories.map {
                    // A category without a uicode is queried with an empty string rather than
                    // skipped.
                    categoryVodList.addSource(searchEngineRepository.getVodItemsForCategory(it.uicode ?: "", 10, "VOD", "MOD")) {
                        // Every category writes to the same value, so observers see each
                        // category's result in turn, and the latest one replaces the one before.
                        categoryVodList.value = it
                    }
                }
            }
        }
        // The resource is passed through unchanged; the mapping exists only for the side effect
        // above.
        resource
    }

    // Will hold a list or result for the VOD categories
    val categoryVodList: MediatorLiveData<Resource<SearchResult>> = MediatorLiveData<Resource<SearchResult>>()

    init {
       categoryVodList.value = Resource.loading<SearchResult>()
    }

}
