package com.belridex.companion.data.remote.request.searchengine

import com.belridex.companion.data.model.searchengine.MediaRoomMapping
import com.belridex.companion.data.model.searchengine.SearchResult
import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.Query

interface SearchEngineApi {

    @GET("services/categorymappings.ashx")
    fun getCategoryMappings(): Single<MediaRoomMapping>

    @GET("searchItems.ashx?sortType=wrap&responseDateFormat=friendly&isAdult=false&isplayable=true&SourceApp=companion&region=PT&wrap=true")
    fun searchItems(
            @Query("search")            query: String = "",
            @Query("type")              type: String = "ALL",
            @Query("classifier")        classifier: String = "MSEPGC_All",
            @Query("beginDate")         beginDate: String? = null,
            @Query("endDate")           endDate: String? = null,
            @Query("now")               now: Boolean = false,
            @Query("showPeople")        showPeople: Boolean = false,
            @Query("isPeople")          isPeople: Boolean = false,
            @Query("startIndex")        startIndex: Int = 0,
            @Query("itemCount")         itemCount: Int,
            @Query("direction")         direction: String? = null,
            @Query("Channel")           callLetter: String? = null,
            @Query("VODType")           vodType: String? = null,
            @Query("orderby")           orderBy: String = "channelposition",
            @Query("order")             order: String = "asc",
            @Query("year")              year: String? = null,
            @Query("minimdb")           minImdb: String? = null,
            @Query("maximdb")           maxImdb: String? = null,
            @Query("maxduration")       maxDuration: String? = null

    ): Single<SearchResult>

}
