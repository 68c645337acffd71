/*
 * Backs a screen listing VOD items for one thematic, with filter and sort settings and
 * page-by-page loading. Each setter writes one LiveData field and clears the paging state first.
 * The nested switchMap chain in thematicVodList reacts to that write and sends a new request.
 * Items are fetched from the OTT repository for the "NewReleases" classifier and from the
 * search-engine repository otherwise. Each successful response updates the shared paging fields
 * (nextPage, hasMorePages) and the total-count event. Calling loadMore re-runs the latest request
 * from the stored position.
 */
package com.belridex.companion.ui.discover.vods

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import com.belridex.companion.data.manager.Event
import com.belridex.companion.data.manager.ott.OttRepository
import com.belridex.companion.data.manager.searchengine.SearchEngineRepository
import com.belridex.companion.data.model.DataElement
import com.belridex.companion.data.model.Resource
import com.belridex.companion.data.model.Status
import com.belridex.companion.data.remote.configs.RemoteConfigs
import com.belridex.companion.util.AbsentLiveData
import com.belridex.companion.util.OrderBy
import com.belridex.companion.viewmodel.BaseViewModel
import timber.log.Timber
import javax.inject.Inject

/**
 * Changes to any filter field restart paging, so the next request begins at the first page.
 */
class DiscoverVodsThematicViewModel @Inject constructor(
    private val searchEngineRepository: SearchEngineRepository,
    private val ottRepository: OttRepository
) : BaseViewModel() {

    /**
     * Read directly inside the query rather than observed, so changing it alone does not start a
     * request.
     */
    private val thematicClassifier = MutableLiveData<String?>()
    private val genresFilter = MediatorLiveData<List<String>?>()

    private val orderBy = MutableLiveData<OrderBy?>()
    private val decadeFilter = MutableLiveData<Int?>()
    private val imdbRatingRangeFilter = MutableLiveData<Pair<Float, Float>?>()
    private val maxDurationFilter = MutableLiveData<Int?>()
    /**
     * In the "NewReleases" branch this holds the next-page link from the OTT response; otherwise
     * it holds a numeric item offset as a string.
     */
    private val nextPage = MutableLiveData<String?>()
    /**
     * A counter used only as a trigger; its value is never read by the query.
     */
    private val loadMore = MutableLiveData<Int?>()
    private val hasMorePages = MutableLiveData<Boolean?>()

    private val _thematicTotalItems = MutableLiveData<Event<Int>>()
    val thematicTotalItems: LiveData<Event<Int>>
        get() = _thematicTotalItems

    // Re-queries whenever any filter changes or another page is requested
    val thematicVodList: LiveData<Event<Resource<List<DataElement>>>> = run {
        // The innermost switchMap reacts only to a source that has a value, so seeding the counter
        // lets the first query run once the outer filters are set.
        loadMore.value = 0
        Transformations.switchMap(genresFilter) { genresFilter ->
            Transformations.switchMap(orderBy) { order ->
                Transformations.switchMap(decadeFilter) { decadeFilter ->
                    Transformations.switchMap(imdbRatingRangeFilter) { ratingFilter ->
                        Transformations.switchMap(maxDurationFilter) { durationFilter ->
                            Transformations.switchMap(loadMore) {
                                // The classifier is read at the moment the chain fires, so the
                                // value set before the filter change is the one used here.
                                if(thematicClassifier.value == "NewReleases"){
                                    Transformations.map(ottRepository.getVodsForCategory("2",null,"0",nextPage.value)){ response ->
                                        if (response.status == Status.SUCCESS) {
                                            response.data?.let {
                                                // A missing next link marks the last page and clears
                                                // the stored position.
                                                if (it.odataNextLink == null) {
                                                    hasMorePages.value = false
                                                    nextPage.value = null
                                                } else {
                                                    hasMorePages.value = true
                                                    nextPage.value = it.odataNextLink
                                                }
                                            }
                                            // The total falls back to 0 when the response carries
                                            // no count.
                                            _thematicTotalItems.value = Event(response.data?.odataCount?.toInt() ?: 0)
                                        }
                                        Event(Resource(response.status, response.data?.vodList?.map { it.vod }, response.message))
                                    }
                                }else {
                                    // A null genre list yields an absent source, so no request is
                                    // made until genres are set.
                                    genresFilter?.let { genres->
                                        var titleOrder = "title"
                                        var oupOrder = "asc"
                                        when(order){
                                            OrderBy.Z_A -> {
                                                oupOrder = "desc"
                                            }
                                            OrderBy.DATE_DESC -> {
                                                oupOrder = "desc"; titleOrder ="offerstartdate"
                                            }
                                            OrderBy.DATE_ASC -> {
                                                oupOrder = "asc"; titleOrder ="offerstartdate"
                                            }
                                            else -> {}
                                        }
                                        // Genres are joined with semicolons, e.g.
                                        // ["Drama","Comedy"] becomes "Drama;Comedy". The offset
                                        // comes from nextPage, or 0 when it is null. Null filters
                                        // are passed as null strings.
                                        Transformations.map(searchEngineRepository.geItemsForThematic(
                                            genres.joinToString(";"),
                                            nextPage.value?.toInt()?:0,
                                            RemoteConfigs.searchengine_item_count,
                                            "VOD",
                                            "MOD", titleOrder, oupOrder,
                                            decadeFilter?.toString(),
                                            ratingFilter?.first?.toString(),
                                            ratingFilter?.second?.toString(),
                                            durationFilter?.toString())
                                        ) { response ->
                                            if (response.status == Status.SUCCESS) {
                                                response.data?.let {
                                                    // Missing numbers count as 0. Example: startIndex 0,
                                                    // itemCount 20, total 45 gives next offset "20",
                                                    // then "40"; at 40+5=45 paging stops.
                                                    if ((it.startIndex ?: 0) + (it.itemCount ?: 0) >= (it.total
                                                            ?: 0)
                                                    ) {
                                                        hasMorePages.value = false
                                                        nextPage.value = null
                                                    } else {
                                                        hasMorePages.value = true
                                                        nextPage.value =  ((it.startIndex ?: 0) + (it.itemCount ?: 0)).toString()
                                                    }
                                                }
                                                // Published on every success, so observers see the
                                                // total even for later pages.
                                                _thematicTotalItems.value = Event(response.data?.total ?: 0)
                                            }
                                            // Failures and loading states are still passed on with
                                            // their status and message, but paging fields are left
                                            // as they were.
                                            Event(
                                                Resource(
                                                    response.status,
                                                    response.data?.searchResults as List<DataElement>?,
                                                    response.message
                                                )
                                            )
                                        }
                                    } ?: AbsentLiveData.create()
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns false and changes nothing when the classifier is unchanged. The classifier is stored
     * before genresFilter so the query triggered by the genre change sees the new classifier. The
     * genre list becomes that single value, or null.
     */
    fun setCurrentThematicClassifier(thematicClassifier: String?): Boolean {
        if (thematicClassifier == this.thematicClassifier.value) {
            Timber.d("categoryClassifier is the same :: returning")
            return false
        }
        Timber.d("title is different: $thematicClassifier")
        // Paging is cleared before the trigger write because an active chain fires on that write
        // and reads nextPage immediately.
        hasMorePages.value = false
        nextPage.value = null
        this.thematicClassifier.value = thematicClassifier
        genresFilter.value =  thematicClassifier?.let { listOf(it) }

        return true
    }

    /**
     * Returns whether the order changed. Only a change restarts paging and triggers a new query.
     */
    fun setOrder(order: OrderBy): Boolean {
        if (orderBy.value == order) {
            Timber.d("current order is the same :: returning")
            return false
        }

        Timber.d("order is different: $order")
        hasMorePages.value = false
        nextPage.value = null
        orderBy.value = order

        return true
    }

    /**
     * Uses list equality, so a list with the same elements in the same order counts as unchanged.
     * Null makes the query produce nothing.
     */
    fun setGenresFilter(genres: List<String>?): Boolean {
        if (genres == genresFilter.value) {
            Timber.d("current order is the same :: returning")
            return false
        }

        Timber.d("genres is different: $genres")
        hasMorePages.value = false
        nextPage.value = null
        genresFilter.value = genres

        return true
    }

    /**
     * Restores default filters and DATE_DESC order and publishes a total of 0. Genres and the load
     * counter are left as they are.
     */
    fun reset() {
        thematicClassifier.value = null
        hasMorePages.value = false
        nextPage.value = null

        orderBy.value = OrderBy.DATE_DESC
        decadeFilter.value = null
        imdbRatingRangeFilter.value = null
        maxDurationFilter.value = null
        _thematicTotalItems.value = Event(0)
    }

    /**
     * Incrementing emits a new value, so the innermost switchMap re-runs with whatever nextPage
     * currently holds.
     */
    fun loadMore(){
        Timber.d("Load More")
        loadMore.value = (loadMore.value ?: 0) +1
    }

    /**
     * A never-set flag reads as false.
     */
    fun hasMorePages(): Boolean{
        return hasMorePages.value == true
    }


    /**
     * Accepts only non-null values, so this method cannot clear the duration filter. Returns true
     * when the filter was updated.
     */
    fun setMaxDuration(maxDuration : Int): Boolean {
        if(maxDurationFilter.value == null || maxDurationFilter.value != maxDuration) {
            Timber.d("maxDuration is different: $maxDuration")
            hasMorePages.value = false
            nextPage.value = null
            maxDurationFilter.value = maxDuration
            return true
        }
        Timber.d("maxDuration is the same :: returning")
        return false
    }

    fun setDecadesFilter(decade: Int): Boolean {
        // Int.MAX_VALUE means no decade filter and is stored as null. Any other value is used as
        // given.
        val decadeFinal : Int? = if(decade != Int.MAX_VALUE) decade else null

        if (decadeFilter.value == decadeFinal) {
            Timber.d("decade is the same :: returning")
            return false
        }

        Timber.d("decade is different: $decade")
        hasMorePages.value = false
        nextPage.value = null
        decadeFilter.value = decadeFinal

        return true
    }

    /**
     * Pair equality compares both bounds, so changing either bound triggers a new query. Null
     * removes the rating filter.
     */
    fun setImdbRatingFilter(imdbRatingRange:  Pair<Float, Float>?): Boolean {
        if (imdbRatingRangeFilter.value == imdbRatingRange) {
            Timber.d("imdbRatingRange is the same :: returning")
            return false
        }

        Timber.d("imdbRatingRange is different: $imdbRatingRange")
        hasMorePages.value = false
        nextPage.value = null
        imdbRatingRangeFilter.value = imdbRatingRange

        return true
    }
}
