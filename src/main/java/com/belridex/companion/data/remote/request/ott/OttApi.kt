/*
 * Declares Retrofit GET calls for catalog, channel, programme and VOD data using OData-style query
 * options. The backslash in "\$filter" and similar names only escapes Kotlin string templates, so
 * the parameter sent is $filter. Several calls come in pairs: one builds the request from path
 * text plus @Query values, and the other takes a ready URL through @Url, which replaces the
 * annotation path and all its fixed parameters. Any @Query argument passed as null is left out of
 * the request, which is how nullable page sizes and selects become optional.
 */
package com.belridex.companion.data.remote.request.ott

import com.belridex.companion.data.model.ott.CastData
import com.belridex.companion.data.model.ott.ChannelsData
import com.belridex.companion.data.model.ott.ProgramsData
import com.belridex.companion.data.model.ott.RelatedData
import com.belridex.companion.data.model.ott.VodSearchResults
import com.belridex.companion.data.model.ott.VodsData
import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Url

interface OttApi {

    /**
     * The fixed offerid in the path stays on every request; Retrofit appends UserAgent and $filter
     * after it.
     */
    @GET("catalog/{ottVersion}/Vods?offerid=21600009")
    fun getVodInfo(
            @Query("UserAgent")         strAvailableOnDevice: String,
            @Query("\$filter")          filter: String
    ): Single<VodSearchResults>

    /**
     * select defaults to null and is then omitted, but pageSize has no default, so callers must
     * pass it, even if only as null to drop $top.
     */
    @GET("catalog/{ottVersion}/Channels")
    fun getChannels(
            @Query("UserAgent")         strAvailableOnDevice: String,
            @Query("\$orderby")         orderBy: String,
            @Query("\$filter")          filter: String,
            @Query("\$select")          select: String? = null,
            @Query("\$top")             pageSize: String?,
            @Query("\$inlinecount")     odataCount: String
                   ): Single<ChannelsData>

    @GET
    fun getChannels(
            @Url                        url: String): Single<ChannelsData>

    @GET("Program/{ottVersion}/Programs/NowAndNextLiveChannelPrograms")
    fun getNowAndNext(
            @Query("UserAgent")         strAvailableOnDevice: String,
            @Query("\$orderby")         orderBy: String,
            @Query("\$filter")          filter: String,
            @Query("\$top")             pageSize: String?
    ): Single<ProgramsData>

    @GET("Program/{ottVersion}/Programs/EpgLiveChannelPrograms")
    fun getEpgLiveChannelPrograms(
            @Query("UserAgent")         strAvailableOnDevice: String,
            @Query("\$orderby")         orderBy: String,
            @Query("\$filter")          filter: String,
            @Query("\$top")             pageSize: String?
    ): Single<ProgramsData>

    @GET("Program/{ottVersion}/Programs/DvrLiveChannelPrograms")
    fun getDvrLiveChannelPrograms(
            @Query("UserAgent")         strAvailableOnDevice: String,
            @Query("\$orderby")         orderBy: String,
            @Query("\$filter")          filter: String,
            @Query("\$top")             pageSize: String?
    ): Single<ProgramsData>

    @GET
    fun getChannelPrograms(
            @Url                        url: String
    ): Single<ProgramsData>

    /**
     * epgId is URL-encoded and placed between the parentheses, and the fixed superModelID and
     * $format stay in the query; only UserAgent and $orderby are added.
     */
    @GET("program/{ottVersion}/Programs({epgId})/Related?superModelID=100000019&\$format=json")
    fun getRelatedPrograms(
            @Path("epgId")              epgId: String,
            @Query("UserAgent")         strAvailableOnDevice: String,
            @Query("\$orderby")         orderBy: String
    ): Single<RelatedData>

    @GET
    fun getSeriesEpisodes(
            @Url                        url: String
    ): Single<ProgramsData>

    @GET("program/{ottVersion}/Programs/DvrLiveChannelProgramsGroupedByEpisodes")
    fun getSeriesEpisodes(
            @Query("UserAgent")         strAvailableOnDevice: String,
            @Query("\$orderby")         orderBy: String,
            @Query("\$filter")          filter: String,
            @Query("\$inlinecount")     odataCount: String
    ): Single<ProgramsData>

    /**
     * The Kotlin caller fills in the default arguments, so a call with only categoryId and
     * UserAgent still sends ordering, inline count, Vod expansion, the filter, the Boolean flag as
     * "true" and a $skip of 0. $top is sent only when given.
     */
    @GET("catalog/{ottVersion}/VodCategories({categoryId})/CategoryAssetsOrder")
    fun getVodsForCategory(
            @Path("categoryId")         categoryId: String,
            @Query("UserAgent")         strAvailableOnDevice: String,
            @Query("\$orderby")         orderBy: String = "OrderNumber asc",
            @Query("\$inlinecount")     inlineCount: String = "allpages",
            @Query("\$expand")          expand: String = "Vod",
            @Query("\$filter")          filter: String = "substringof('IPTV',Vod/AvailableOnChannels) and Vod/IsAdult eq false",
            @Query("disctinctVod")            disctinctVod: Boolean = true,
            @Query("\$top")             top: String? = null,
            @Query("\$skip")            skip: String = "0"
    ): Single<VodsData>

    @GET
    fun getVodsForCategory(
            @Url                        url: String
    ): Single<VodsData>

    /**
     * The $expand and $filter options are fixed in the path, so callers cannot change them; only
     * UserAgent and $top are appended, and $top has no default here.
     */
    @GET("catalog/{ottVersion}/Vods({vodId})/Recommendations?\$expand=Vod,Vod/Ptc.MediaHub.Ott.Data.Services.Models.Catalog.V4.Vod/VodVariants&\$filter=Vod/IsAdult eq false and substringof('Mobile',Vod/AvailableOnChannels)")
    fun getVodRelated(
            @Path("vodId")              vodId: String,
            @Query("UserAgent")         strAvailableOnDevice: String,
            @Query("\$top")             top: String
    ): Single<VodsData>

    @GET("catalog/{ottVersion}/Vods({vodId})/CastMembers")
    fun getVodCast(
        @Path("vodId")                  vodId: String,
        @Query("UserAgent")             strAvailableOnDevice: String
    ): Single<CastData>

}
