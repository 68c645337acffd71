/*
 * Runs a paged VOD search and exposes the results as searchResultList. A nested switchMap reruns
 * the repository search whenever the query changes or loadMore is bumped. Each search starts at
 * nextPageStartIndex and asks for the configured page size. On success it works out where the next
 * page starts and whether more pages remain. Callers start with setSearchQuery, then call loadMore
 * while hasMorePages() is true.
 */
package com.belridex.companion.ui.search.vods

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations

import com.belridex.companion.data.manager.searchengine.SearchEngineRepository
import com.belridex.companion.data.model.Resource
import com.belridex.companion.data.model.Status
import com.belridex.companion.data.model.searchengine.SearchResult
import com.belridex.companion.data.remote.configs.RemoteConfigs
import com.belridex.companion.util.AbsentLiveData
import com.belridex.companion.viewmodel.BaseViewModel

import javax.inject.Inject

import timber.log.Timber

class SearchVodsViewModel @Inject constructor(
    private val searchEngineRepository: SearchEngineRepository
) : BaseViewModel() {

    private val searchQuery = MutableLiveData<String>()
    private val nextPageStartIndex = MutableLiveData<Int>()
    private val loadMore = MutableLiveData<Int>()
    private val hasMorePages = MutableLiveData<Boolean>()
    val searchResultList: LiveData<Resource<SearchResult>>

    init {
        // Seeding loadMore gives the inner switchMap a value, so the first query fires without any
        // loadMore call.
        loadMore.value = 0
        // Re-runs the search on every query change and on every load-more request
        searchResultList = Transformations.switchMap(searchQuery) { s ->
            Transformations.switchMap(loadMore) {
                s?.let {
                    return@switchMap Transformations.map(searchEngineRepository.searchItems(s, "VOD", nextPageStartIndex.value
                        ?: 0, RemoteConfigs.searchengine_item_count)) { itResource ->
                            if (itResource.status == Status.SUCCESS) {
                                itResource.data?.let {
                                    // Example: startIndex 0, itemCount 20, total 45 gives 20, so
                                    // more pages remain and the next request starts at 20. At
                                    // startIndex 40 with itemCount 5 the sum is 45 ≥ 45, so paging
                                    // stops and nextPageStartIndex keeps its old value.
                                    val startIndex = (it.startIndex ?: 0).plus(it.itemCount ?: 0)
                                    if (startIndex >= (it.total ?: 0)) {
                                        hasMorePages.value = false
                                    } else {
                                        hasMorePages.value = true
                                        nextPageStartIndex.value = startIndex
                                    }
                                }
                            }
                            return@map itResource
                        }
                } ?: run {
                    // A null query, such as the one set by clear, yields an absent LiveData, so no
                    // search runs.
                    return@switchMap AbsentLiveData.create<Resource<SearchResult>>()
                }
            }
        }
    }

    fun clear() {
        hasMorePages.value = false
        nextPageStartIndex.value = 0
        searchQuery.value = null
    }

    fun isFirstPage(): Boolean {
        // This is also true after a single page that held every result, because nextPageStartIndex
        // stays 0 in that case.
        return nextPageStartIndex.value != null && nextPageStartIndex.value!! == 0
    }

    fun setSearchQuery(searchQuery: String?): Boolean {
        // Repeating the same query, including null, leaves the paging state untouched and returns
        // false.
        if (searchQuery == this.searchQuery.value) {
            Timber.d("searchQuery is the same :: returning")
            return false
        }
        Timber.d("title is different: $searchQuery")
        hasMorePages.value = false
        nextPageStartIndex.value = 0
        this.searchQuery.value = searchQuery
        return true
    }

    fun loadMore() {
        Timber.d("Load More")
        loadMore.let {
            // The count itself is never read. Changing it only retriggers the inner switchMap,
            // which searches again from the current nextPageStartIndex.
            it.value = (it.value ?: 0) + 1
        }
    }

    fun hasMorePages(): Boolean {
        return hasMorePages.value == true
    }
}
