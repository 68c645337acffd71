/*
 * Drives the thematic TV program search: the genre filter, sort order and a load-more counter feed
 * a nested switchMap that asks the search repository for one page at a time. Each successful page
 * updates the paging state (nextPage, hasMorePages) and publishes the total item count as a
 * one-shot Event. The setters return whether anything changed, and they clear the page offset
 * before touching a trigger, so a new query starts at offset 0. Results reach observers only after
 * both genres and an order have been set, for example through setCurrentThematicClassifier and
 * reset.
 */
package com.belridex.companion.ui.discover.tvshows

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations

import com.belridex.companion.data.manager.Event
import com.belridex.companion.data.manager.searchengine.SearchEngineRepository
import com.belridex.companion.data.model.Resource
import com.belridex.companion.data.model.Status
import com.belridex.companion.data.model.searchengine.SearchResult
import com.belridex.companion.data.remote.configs.RemoteConfigs
import com.belridex.companion.util.AbsentLiveData
import com.belridex.companion.util.OrderBy
import com.belridex.companion.viewmodel.BaseViewModel

import javax.inject.Inject

import timber.log.Timber

class DiscoverTvShowsThematicViewModel @Inject constructor(
        private val searchEngineRepository: SearchEngineRepository
) : BaseViewModel() {

    /**
     * This is only used to skip repeated classifiers; the query itself reads genresFilter.
     */
    private val thematicClassifier = MutableLiveData<String>()
    private val genresFilter = MediatorLiveData<List<String>>()

    private val orderBy = MutableLiveData<OrderBy>()
    /**
     * The inner chains are built only after the outer sources emit, so no request is made until
     * genresFilter and orderBy each hold a value. A change in an outer source discards the inner
     * chain and starts a new request.
     */
    val thematicProgramList: LiveData<Event<Resource<SearchResult>>>
    val thematicProgramListEvent = MutableLiveData<Event<Resource<SearchResult>>>()
    private val nextPage = MutableLiveData<String>()
    private val loadMore = MutableLiveData<Int>()
    /**
     * Falls back to 0 when loadMore holds no value.
     */
    private inline val currentLoadMore get() = loadMore.value ?: 0
    private val hasMorePages = MutableLiveData<Boolean>()

    private val _thematicTotalItems = MutableLiveData<Event<Int>>()
    val thematicTotalItems get() = _thematicTotalItems as LiveData<Event<Int>>

    init {

        // Seeding the counter lets the innermost switchMap fire as soon as it is observed, without
        // waiting for a loadMore() call.
        loadMore.value = 0

        // Reloads whenever the genres, the order or the load-more counter change
        thematicProgramList = Transformations.switchMap(genresFilter) { genres ->
            Transformations.switchMap(orderBy) { order ->
                Transformations.switchMap(loadMore) {
                    if (genres == null) {
                        AbsentLiveData.create<Event<Resource<SearchResult>>>()
                    } else {
                        // Date orders sort on "starttime"; every other order, including null,
                        // sorts on "title". The direction is "desc" only for Z_A and DATE_DESC, so
                        // DATE_DESC gives starttime desc and A_Z gives title asc.
                        var sort = when (order) {
                            OrderBy.DATE_ASC,
                            OrderBy.DATE_DESC -> "starttime"
                            else -> "title"
                        }
                        var direction = when (order) {
                            OrderBy.Z_A,
                            OrderBy.DATE_DESC -> "desc"
                            else -> "asc"
                        }

                        val providerIds: String? = null
                        val contentSubType: String? = null
                        val termSynopsis: String? = null
                        val channelIds: String? = null
                        val registerId: String? = null
                        // Genres are joined with ';'. The offset is read from nextPage when the
                        // request is made, and a null nextPage means offset 0.
                        Transformations.map(searchEngineRepository.geItemsForThematic(
                                genres.joinToString(";"),
                                (nextPage.value?.toInt() ?: 0),
                                RemoteConfigs.searchengine_item_count_tv,
                                "TV", contentSubType, sort, direction, termSynopsis,
                                channelIds, registerId, null
                        )) { resource ->
                            if (resource.status == Status.SUCCESS) {
                                resource.data?.let {
                                    // For example, startIndex 0, itemCount 20 and total 45 give
                                    // 20, which is below 45, so nextPage becomes "20". A later
                                    // page with startIndex 40 and itemCount 5 gives 45, which ends
                                    // paging.
                                    val current = (it.startIndex ?: 0) + (it.itemCount ?: 0)
                                    if (current >= (it.total ?: 0)) {
                                        hasMorePages.value = false
                                        nextPage.value = null
                                    } else {
                                        hasMorePages.value = true
                                        nextPage.value = current.toString()
                                    }
                                }
                                // When a success carries no data, the published total is 0.
                                _thematicTotalItems.value = Event(resource.data?.total ?: 0)
                            }
                            // Every status is wrapped, including loading and errors, so each
                            // emission is handled once.
                            Event(resource)
                        }
                    }
                }
            }
        }
    }

    fun setCurrentThematicClassifier(categoryClassifier: String?): Boolean {
        return if (categoryClassifier == this.thematicClassifier.value) {
            Timber.d("categoryClassifier is the same :: returning")
            false
        } else {
            Timber.d("categoryClassifier is different: $categoryClassifier")
            thematicClassifier.value = categoryClassifier
            // nextPage is cleared before genres change, so the request they trigger starts at
            // offset 0. A null classifier sets the genres to null, which yields AbsentLiveData and
            // no request.
            this.nextPage.value = null
            this.genresFilter.value = categoryClassifier?.let { listOf(categoryClassifier) }
            true
        }
    }

    fun setOrder(order: OrderBy): Boolean {
        return if (orderBy.value == order) {
            Timber.d("current order is the same :: returning")
            false
        } else {
            Timber.d("order is different: $order")
            // Paging state is cleared before orderBy is assigned, because the assignment can
            // trigger a request that reads nextPage.
            this.hasMorePages.value = false
            this.nextPage.value = null
            orderBy.value = order
            true
        }
    }

    fun setGenresFilter(genres: List<String>?): Boolean {
        // Lists are compared by equality, so the same genres in the same order change nothing.
        return if (genres == this.genresFilter.value) {
            Timber.d("current order is the same :: returning")
            false
        } else {
            Timber.d("genres is different: $genres")
            this.hasMorePages.value = false
            this.nextPage.value = null
            genresFilter.value = genres
            true
        }
    }

    /**
     * Genres are left as they are. A_Z is emitted even if it is already set, which restarts the
     * query from offset 0 once genres exist.
     */
    fun reset() {
        hasMorePages.value = false
        nextPage.value = null
        orderBy.value = OrderBy.A_Z
        _thematicTotalItems.value = Event(0)
    }

    fun loadMore() {
        Timber.d("Load More")
        // Each increment reruns the repository call with the offset that the previous page stored
        // in nextPage. Callers use hasMorePages() to know whether another page exists.
        this.loadMore.value = currentLoadMore + 1
    }

    /**
     * A value that was never set counts as false.
     */
    fun hasMorePages() = hasMorePages.value == true
}
