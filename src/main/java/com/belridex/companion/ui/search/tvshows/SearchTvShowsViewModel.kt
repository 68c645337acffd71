/*
 * Runs paged TV search queries against SearchEngineRepository and exposes the results as LiveData.
 * A new query or a loadMore call re-triggers the repository request using the stored next start
 * index, and each successful response updates that index and the has-more flag from its start
 * index, item count and total. setSearchQuery and clear reset the paging state before changing the
 * query, so the request a new query triggers starts at index 0.
 */
package com.belridex.companion.ui.search.tvshows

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

class SearchTvShowsViewModel @Inject constructor(private val searchEngineRepository: SearchEngineRepository) :
  BaseViewModel() {

  private val searchQuery = MutableLiveData<String>()
  private val nextPageStartIndex = MutableLiveData<Int>()
  private val loadMore = MutableLiveData<Int>()
  private val hasMorePages = MutableLiveData<Boolean>()

  init {
    // Giving loadMore an initial value lets the inner switchMap fire as soon as a query is set.
    loadMore.value = 0
  }

  val searchResultList: LiveData<Resource<SearchResult>>
  = Transformations.switchMap(searchQuery) { searchQuery ->
    Transformations.switchMap(loadMore) {
      if (searchQuery != null) {
        searchEngineRepository.searchItems(
          searchQuery,
          "TV",
          nextPageStartIndex.value ?: 0,
          RemoteConfigs.searchengine_item_count
        ).run {
          Transformations.map(this) {
            when (it.status) {
              Status.SUCCESS -> {
                it.data?.let { data ->
                  val newStartIndex = data.startIndex ?: 0
                  val currentNewLength = data.itemCount ?: 0
                  // Example: start 0 with 20 items against a total of 50 gives 20, so more pages
                  // exist and the next request starts at 20; a total of 20 ends paging.
                  val endOfList = newStartIndex + currentNewLength
                  if (endOfList >= (data.total ?: 0)) {
                    hasMorePages.value = false
                  } else {
                    hasMorePages.value = true
                    nextPageStartIndex.value = endOfList
                  }
                }
              }

              else -> {
              }
            }
            it
          }
        }
      } else AbsentLiveData.create()
    }
  }

  /**
   * True before any further page is known; it stays true when the first response already covered
   * the total.
   */
  fun isFirstPage(): Boolean = nextPageStartIndex.value == 0

  fun clear() {
    hasMorePages.value = false
    nextPageStartIndex.value = 0
    // A null query makes searchResultList switch to an empty source.
    searchQuery.value = null
  }

  fun setSearchQuery(searchQuery: String?): Boolean {
    // Repeating the current query is ignored and returns false, so no request is made.
    if (searchQuery == this.searchQuery.value) {
      Timber.d("searchQuery is the same :: returning")
      return false
    }

    Timber.d("title is different: $searchQuery")
    // Paging state is reset before the query changes because assigning the query triggers a
    // request that reads nextPageStartIndex.
    hasMorePages.value = false
    nextPageStartIndex.value = 0
    this.searchQuery.value = searchQuery
    return true
  }

  fun loadMore() {
    Timber.d("Load More")
    // Only the change of value matters: each increment re-runs the request for the current query
    // from nextPageStartIndex.
    loadMore.value = (loadMore.value ?: 0) + 1
  }

  fun hasMorePages(): Boolean {
    return hasMorePages.value == true
  }
}
