/*
 * Drives a paged program guide list from a filter pair. Setting the filter resets paging and
 * restarts the query, and each loadMore call re-runs it with the stored next-page cursor.
 * LAST_SEVEN_DAYS filters go to the search engine repository with a numeric offset, and all other
 * filters go to the OTT repository with a next link. Each successful response updates hasMorePages
 * and nextPage before its list is wrapped in an Event.
 */
package com.belridex.companion.ui.programguide

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations

import com.belridex.companion.data.manager.Event
import com.belridex.companion.data.manager.ott.OttRepository
import com.belridex.companion.data.manager.searchengine.SearchEngineRepository
import com.belridex.companion.data.model.DataElement
import com.belridex.companion.data.model.ProgramGuideFilterItem
import com.belridex.companion.data.model.Resource
import com.belridex.companion.data.model.Status
import com.belridex.companion.data.remote.configs.RemoteConfigs
import com.belridex.companion.util.AbsentLiveData
import com.belridex.companion.viewmodel.BaseViewModel

import javax.inject.Inject

import kotlin.Pair

import timber.log.Timber

class ProgramGuideViewModel @Inject constructor(
    private val ottRepository: OttRepository,
    private val searchEngineRepository: SearchEngineRepository
): BaseViewModel() {
    private val currentFilterParameters = MediatorLiveData<Pair<String?, ProgramGuideFilterItem>>()
    /**
     * Paging cursor, read when a query is built. It holds an offset string on the search engine
     * path, a next link on the OTT path, and null for the first page.
     */
    private val nextPage = MutableLiveData<String?>()
    /**
     * The query never reads this counter's value; each change only re-triggers the inner
     * switchMap.
     */
    private val loadMore = MutableLiveData<Int>()

    private val hasMorePages = MutableLiveData<Boolean>()
    var programGuideItems: LiveData<Event<Resource<List<DataElement>>>>

    init {
        // An initial value lets the inner switchMap emit as soon as a filter is set, so the first
        // page loads without a loadMore call.
        loadMore.value = 0
        programGuideItems = Transformations.switchMap(currentFilterParameters) { filterParams ->
            Transformations.switchMap(loadMore) {
                when {
                    // A null pair or a null first element maps to AbsentLiveData, so nothing is
                    // requested.
                    filterParams != null && filterParams.first != null && filterParams.second != null ->
                        if(filterParams.second?.itemType ==  ProgramGuideFilterItem.ItemType.LAST_SEVEN_DAYS){
                            // nextPage is read at switch time, so it must already hold the cursor
                            // from the previous response; null means offset 0.
                            Transformations.map(searchEngineRepository.getItemsForFilter(filterParams.first!!, filterParams.second, nextPage.value?.toInt() ?: 0, RemoteConfigs.searchengine_item_count_ch)) {
                                if(it.status == Status.SUCCESS){
                                    // Missing values count as 0. For example, startIndex 0,
                                    // itemCount 20 and total 50 give 20, which is below 50, so
                                    // nextPage becomes "20". A page with startIndex 40 and
                                    // itemCount 10 reaches 50 and ends paging.
                                    it.data?.run {
                                        // Paginção
                                        if ((startIndex ?: 0) + (itemCount ?: 0) >= (total ?: 0)) {
                                            hasMorePages.value = false
                                            nextPage.value = null
                                        } else {
                                            hasMorePages.value = true
                                            nextPage.value = ((startIndex ?: 0) + (itemCount ?: 0)).toString()
                                        }
                                    }
                                }
                                Event(Resource(it.status, it.data?.searchResults as List<DataElement>?, it.message))
                            }
                        }
                        else{
                            Transformations.map(ottRepository.getProgramsForFilter(filterParams.first!!, filterParams.second, nextPage.value)) {
                                if (it.status == Status.SUCCESS) {
                                    // There are no totals here; whether a next link is present
                                    // alone decides paging.
                                    it.data?.run {
                                        // Paginção
                                        if (odataNextLink == null) {
                                            hasMorePages.value = false
                                            nextPage.value = null
                                        } else {
                                            hasMorePages.value = true
                                            nextPage.value = it.data?.odataNextLink
                                        }
                                    }
                                }
                                Event(Resource(it.status, it.data?.programsList as List<DataElement>?, it.message))
                            }
                        }
                    else -> AbsentLiveData.create()
                }
            }
        }
    }

    fun setFilterParameters(filterParameters: Pair<String?, ProgramGuideFilterItem>?): Boolean{
        // Returns false and keeps the paging state when both elements equal the current pair.
        if(filterParameters?.first == currentFilterParameters.value?.first && filterParameters?.second == currentFilterParameters.value?.second){
            Timber.d("filterParameters is the same :: returning")
            return false
        }

        Timber.d("filterParameters is different: "+filterParameters)
        hasMorePages.value = false
        nextPage.value = null
        currentFilterParameters.value = filterParameters
        return true
    }

    /**
     * Same reset without the equality check, so an unchanged filter reloads from the first page.
     */
    fun setFilterParametersBypass(filterParameters: Pair<String?, ProgramGuideFilterItem>?): Boolean{
        Timber.d("filterParameters is different: "+filterParameters)
        hasMorePages.value = false
        nextPage.value = null
        currentFilterParameters.value = filterParameters
        return true
    }

    fun loadMore() {
        Timber.d("Load More")
        loadMore.value = (loadMore.value ?: 0) + 1
    }

    fun hasMorePages() : Boolean{
        // A null value, as before any successful response or after a filter reset, reads as false.
        return hasMorePages.value == true
    }
}
