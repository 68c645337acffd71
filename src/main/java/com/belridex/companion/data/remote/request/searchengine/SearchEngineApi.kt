/*
 * Declares two search-engine GET calls: one for category mappings and one for item search. The
 * search path fixes several query flags, and Retrofit appends the per-call parameters after them.
 */
package com.belridex.companion.data.remote.request.searchengine

import com.belridex.companion.data.model.searchengine.MediaRoomMapping
import com.belridex.companion.data.model.searchengine.SearchResult
import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.Query

interface SearchEngineApi {

    @GET("services/categorymappings.ashx")
    fun getCategoryMappings(): Single<MediaRoomMapping>

    /**
     * Only itemCount lacks a default. Parameters that default to null are omitted, while query
     * defaults to an empty string and is still sent. orderBy and order are nullable but have
     * non-null defaults, so a caller must pass null explicitly to drop them. Booleans are sent as
     * true or false.
     */
    @GET("searchItems.ashx?sortType=wrap&responseDateFormat=friendly&isAdult=false&isplayable=true&SourceApp=companion&region=PT&wrap=true")
    fun searchItems(
            @Query("query")             query: String = "",
            @Query("type")              searchType: String = "ALL",
            @Query("classifier")        categoryClassifier: String = "MSEPGC_All",
            @Query("beginDate")         beginDate: String? = null,
            @Query("endDate")           endDate: String? = null,
            @Query("now")               onNow: Boolean = false,
            @Query("isGrid")            isGrid: Boolean = false,
            @Query("search")            search: Boolean = false,
            @Query("startIndex")        from: Int = 0,
            @Query("itemCount")         itemCount: Int,
            @Query("direction")         direction: String? = null,
            @Query("Channel")           channels: String? = null,
            @Query("VODType")           vodType: String? = null,
            @Query("orderby")           orderBy: String? = "channelposition",
            @Query("order")             order: String? = "asc",
            @Query("year")              filterMinYear: String? = null,
            @Query("minimdb")           filterMinRatings: String? = null,
            @Query("maximdb")           filterMaxRatings: String? = null,
            @Query("maxduration")       filterMaxDuration: String? = null

    ): Single<SearchResult>

}
