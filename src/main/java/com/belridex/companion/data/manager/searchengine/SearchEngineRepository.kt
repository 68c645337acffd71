/*
 * Builds the requests sent to the search engine API and hands each result back as LiveData by
 * wrapping an RxJava Single in SingleLiveData. Each public method works out its arguments and then
 * delegates to a private method that returns the Single from searchEngineApi. The arguments are
 * mostly a UTC date window, fixed search and order options, and a category, channel or query.
 * Several of these Singles post-process the response in map: category lists are filtered and
 * renamed with localized strings, VOD results are narrowed to one VOD type, and live items are
 * filtered by title. The only state is the injected searchEngineApi, which must be set before any
 * method runs.
 */
package com.belridex.companion.data.manager.searchengine

import androidx.lifecycle.LiveData

import com.belridex.companion.CompanionApp
import com.belridex.companion.R
import com.belridex.companion.data.manager.SingleLiveData
import com.belridex.companion.data.model.ProgramGuideFilterItem
import com.belridex.companion.data.model.Resource
import com.belridex.companion.data.model.searchengine.LevelCategory
import com.belridex.companion.data.model.searchengine.SearchItem
import com.belridex.companion.data.model.searchengine.SearchResult
import com.belridex.companion.data.model.searchengine.TopLevelCategory
import com.belridex.companion.data.remote.configs.RemoteConfigs
import com.belridex.companion.data.remote.request.searchengine.SearchEngineApi

import io.reactivex.Single

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

import javax.inject.Inject
import javax.inject.Singleton

import timber.log.Timber

import unnamed.Constants

@Singleton
class SearchEngineRepository @Inject constructor() {

    @Inject
    lateinit var searchEngineApi: SearchEngineApi

    /**
     * Looks up VOD titles matching a programme title. itemCount defaults to 1, so by default only
     * a single item is requested.
     */
    fun searchVod(
        title: String,
        itemCount: Int = 1
    ): LiveData<Resource<SearchResult>> {
        return SingleLiveData(
            getSearchVodSingle(
                title,
                itemCount
            )
        )
    }

    /**
     * Only an exact, case-sensitive trailing " (em HD)" is removed. "Movie (em HD)" becomes
     * "Movie", while "Movie (EM HD)" or a title without the suffix passes through unchanged.
     */
    private fun getSearchVodSingle(
        title: String,
        itemCount: Int = 1
    ): Single<SearchResult> {

        // Remove some well know suffix
        val sanitizedTitle = title.removeSuffix(" (em HD)")

        // The angle brackets around both titles keep leading or trailing spaces visible in the
        // log.
        Timber.d("title: <$title>, sanitizedTitle: <$sanitizedTitle>")

        // Unlike the other VOD queries, this one sets isGrid to true and passes no date window.
        // Results are restricted to MOD and ordered by starttime.
        return searchEngineApi.searchItems(
            query = sanitizedTitle,
            searchType = "VOD",
            isGrid = true,
            search = false,
            itemCount = itemCount,
            vodType = "MOD",
            orderBy = "starttime"
        )
    }

    /**
     * Top-level categories for the zapping and discover screens, with display names localized.
     */
    fun getTopLevelCategoryMappings(): LiveData<Resource<List<TopLevelCategory>>> {
        return SingleLiveData(getTopLevelCategoryMappingsSingle())
    }

    private fun getTopLevelCategoryMappingsSingle(): Single<List<TopLevelCategory>> {
        // Neither this method nor geVodCategoryMappingsSingle caches the mappings, so each call
        // goes back to searchEngineApi.getCategoryMappings.
        return searchEngineApi.getCategoryMappings()
            .map {
                // A category survives only if its source is listed in
                // Constants.ZAPPING_CATEGORIES_SOURCE_FILTER, it is not adult, and its name is not
                // exactly "Outros". The name test sees the server-supplied name, before any
                // renaming below. A null topLevelCategories makes this null, and the method then
                // returns an empty list.
                val filteredCategories = it.topLevelCategories?.filter {
                    Constants.ZAPPING_CATEGORIES_SOURCE_FILTER.contains(it.source) &&
                            (!it.isAdult && it.name != "Outros")
                }
                // Kotlin's filter and this map keep the response's own objects, so the names set
                // below mutate those instances and the returned list holds them.
                filteredCategories?.map { topLevelCategory ->
                    if (topLevelCategory.source == "ALL") {
                        // The "ALL" rename runs before, and independently of, the code chain. A
                        // category with source "ALL" whose code also matches below therefore ends
                        // up with that code's title.
                        topLevelCategory.name =
                            CompanionApp.getString(R.string.title_zapping_category_all_title)
                    }
                    // Codes are compared exactly, and a code missing from this chain keeps the
                    // server's name. For example, "MSEPGC_Kids" gets the kids title while
                    // "MSEPGC_kids" keeps its original name.
                    if (topLevelCategory.code == "MSEPGC_MV") {
                        topLevelCategory.name =
                            CompanionApp.getString(R.string.title_discover_category_movies_title)
                    } else if (topLevelCategory.code == "MSEPGC_Series") {
                        topLevelCategory.name =
                            CompanionApp.getString(R.string.title_discover_category_series_title)
                    } else if (topLevelCategory.code == "MSEPGC_Kids") {
                        topLevelCategory.name =
                            CompanionApp.getString(R.string.title_discover_category_kids_title)
                    } else if (topLevelCategory.code == "MSEPGC_Sports") {
                        topLevelCategory.name =
                            CompanionApp.getString(R.string.title_zapping_category_sports_title)
                    } else if (topLevelCategory.code == "MSEPGC_Ed") {
                        topLevelCategory.name =
                            CompanionApp.getString(R.string.title_discover_category_ed_title)
                    } else if (topLevelCategory.code == "MSEPGC_Special") {
                        topLevelCategory.name =
                            CompanionApp.getString(R.string.title_discover_category_special_title)
                    } else if (topLevelCategory.code == "MSEPGC_LS") {
                        topLevelCategory.name =
                            CompanionApp.getString(R.string.title_discover_category_ls_title)
                    } else if (topLevelCategory.code == "MSEPGC_News") {
                        topLevelCategory.name =
                            CompanionApp.getString(R.string.title_zapping_category_information_title)
                    } else if (topLevelCategory.code == "MSEPGC_Music") {
                        topLevelCategory.name =
                            CompanionApp.getString(R.string.title_zapping_category_music_title)
                    }
                    // Returning the same instance keeps the output in the same order and size as
                    // the filtered list.
                    return@map topLevelCategory
                } ?: emptyList()

            }
    }


    /**
     * Movie sub-genres for the discover screen, with localized names.
     */
    fun geVodCategoryMappings(): LiveData<Resource<List<LevelCategory>>> {
        return SingleLiveData(
            geVodCategoryMappingsSingle()
        )
    }

    private fun geVodCategoryMappingsSingle(): Single<List<LevelCategory>> {
        return searchEngineApi.getCategoryMappings()
            .map {
                // Takes the first top-level category whose uicode, not code, equals "MSEPGC_MV".
                // If none matches or its levelCategoryList is null, the chain yields null and the
                // result is an empty list. Adult sub-categories are dropped.
                val filteredCategories = it.topLevelCategories?.find { it.uicode == "MSEPGC_MV" }
                    ?.levelCategoryList?.filter {
                    !it.isAdult
                }

                // As with top-level categories, names are overwritten in place on the response
                // objects. Any code not listed below keeps its server name.
                filteredCategories?.map { levelCategory ->
                    if (levelCategory.code == "MSEPGC_MV_All") {
                        levelCategory.name =
                            CompanionApp.getString(R.string.title_discover_category_all_movies_title)
                    } else if (levelCategory.code == "MSEPGC_MV_Crime") {
                        levelCategory.name =
                            CompanionApp.getString(R.string.title_discover_category_crime_title)
                    } else if (levelCategory.code == "MSEPGC_MV_Action") {
                        levelCategory.name =
                            CompanionApp.getString(R.string.title_discover_category_action_title)
                    } else if (levelCategory.code == "MSEPGC_MV_Documentary") {
                        levelCategory.name =
                            CompanionApp.getString(R.string.title_discover_category_documentary_title)
                    } else if (levelCategory.code == "MSEPGC_MV_Adventure") {
                        levelCategory.name =
                            CompanionApp.getString(R.string.title_discover_category_adventure_title)
                    } else if (levelCategory.code == "MSEPGC_MV_Comedy") {
                        levelCategory.name =
                            CompanionApp.getString(R.string.title_discover_category_comedy_title)
                    } else if (levelCategory.code == "MSEPGC_MV_Drama") {
                        levelCategory.name =
                            CompanionApp.getString(R.string.title_discover_category_drama_title)
                    } else if (levelCategory.code == "MSEPGC_MV_Fantasy") {
                        levelCategory.name =
                            CompanionApp.getString(R.string.title_discover_category_fantasy_title)
                    } else if (levelCategory.code == "MSEPGC_MV_Family") {
                        levelCategory.name =
                            CompanionApp.getString(R.string.title_discover_category_family_title)
                    } else if (levelCategory.code == "MSEPGC_MV_War") {
                        levelCategory.name =
                            CompanionApp.getString(R.string.title_discover_category_war_title)
                    } else if (levelCategory.code == "MSEPGC_MV_Sports") {
                        levelCategory.name =
                            CompanionApp.getString(R.string.title_discover_category_sports_title)
                    } else if (levelCategory.code == "MSEPGC_MV_Mistery") {
                        levelCategory.name =
                            CompanionApp.getString(R.string.title_discover_category_mistery_title)
                    } else if (levelCategory.code == "MSEPGC_MV_Historic") {
                        levelCategory.name =
                            CompanionApp.getString(R.string.title_discover_category_historic_title)
                    } else if (levelCategory.code == "MSEPGC_MV_Romance") {
                        levelCategory.name =
                            CompanionApp.getString(R.string.title_discover_category_romance_title)
                    } else if (levelCategory.code == "MSEPGC_MV_Musical") {
                        levelCategory.name =
                            CompanionApp.getString(R.string.title_discover_category_musical_title)
                    } else if (levelCategory.code == "MSEPGC_MV_Suspense") {
                        levelCategory.name =
                            CompanionApp.getString(R.string.title_discover_category_suspense_title)
                    } else if (levelCategory.code == "MSEPGC_MV_Horror") {
                        levelCategory.name =
                            CompanionApp.getString(R.string.title_discover_category_horror_title)
                    } else if (levelCategory.code == "MSEPGC_MV_Western") {
                        levelCategory.name =
                            CompanionApp.getString(R.string.title_discover_category_western_title)
                    } else if (levelCategory.code == "MSEPGC_MV_Animated") {
                        levelCategory.name =
                            CompanionApp.getString(R.string.title_discover_category_animation_title)
                    } else if (levelCategory.code == "MSEPGC_MV_SciFi") {
                        levelCategory.name =
                            CompanionApp.getString(R.string.title_discover_category_scifi_title)
                    } else if (levelCategory.code == "MSEPGC_MV_Biography") {
                        levelCategory.name =
                            CompanionApp.getString(R.string.title_discover_category_biography_title)
                    }
                    // The same instance is returned, so order and size match the filtered
                    // sub-category list.
                    return@map levelCategory
                } ?: emptyList()

            }
    }

    /**
     * Recent TV items in a category, from seven days before now up to now. itemCount defaults to
     * 10.
     */
    fun getItemsForCategory(
        categoryClassifier: String,
        itemCount: Int = 10,
        type: String = "TV"
    ): LiveData<Resource<SearchResult>> {

        // Now must be formatted before add, because Calendar.add mutates startDate in place.
        // Reversing the two steps would make both bounds seven days ago.
        val startDate = Calendar.getInstance()
        val beginDateFormatted = getFormattedDateUtc(startDate.time, true)

        // After this, beginDateFormatted holds now and startDateFormatted holds seven days ago.
        // That is why startDateFormatted is passed below as beginDate and beginDateFormatted as
        // endDate.
        startDate.add(Calendar.DAY_OF_MONTH, -7)
        val startDateFormatted = getFormattedDateUtc(startDate.time, true)

        return SingleLiveData(
            getItemsForCategorySingle(
                categoryClassifier = categoryClassifier,
                beginDate = startDateFormatted,
                endDate = beginDateFormatted,
                itemCount = itemCount,
                type = type
            )
        )
    }


    private fun getItemsForCategorySingle(
        categoryClassifier: String,
        beginDate: String,
        endDate: String,
        itemCount: Int = 10,
        type: String = "TV"
    ): Single<SearchResult> {
        // Ordered by starttime descending, so the newest items in the seven-day window come first.
        // Both bounds use the T separator.
        return searchEngineApi.searchItems(
            searchType = type,
            categoryClassifier = categoryClassifier,
            beginDate = beginDate,
            endDate = endDate,
            isGrid = false,
            search = false,
            itemCount = itemCount,
            orderBy = "starttime",
            order = "DESC"
        )
    }

    fun getVodItemsForCategory(
        categoryClassifier: String,
        itemCount: Int = 100,
        type: String = "VOD",
        vodType: String = "MOD"

        ): LiveData<Resource<SearchResult>> {

        // The wrapper always passes offset 0, so only the first page of itemCount items (100 by
        // default) is reachable through it.
        return SingleLiveData(getVodItemsForCategorySingle(categoryClassifier, itemCount, 0, type, vodType))
    }

    private fun getVodItemsForCategorySingle(
        category: String,
        itemCount: Int = 100,
        from: Int = 0,
        type: String = "VOD",
        vodType: String = "MOD") : Single<SearchResult> {


        // VOD listings carry no date window and are ordered by offerStartDate, newest first.
        return searchEngineApi.searchItems(
            searchType = type,
            categoryClassifier = category,
            isGrid = false,
            search = false,
            from = from,
            itemCount = itemCount,
            vodType = vodType,
            orderBy = "offerStartDate",
            order = "desc"
        )
    }

    /**
     * Thematic listings with optional filters. Every filter left null is passed through to
     * searchItems as null.
     */
    fun geItemsForThematic(
        categoryClassifier: String,
        startIndex: Int = 0,
        itemCount: Int = 10000,
        type: String = "TV",
        vodType: String? = null,
        orderBy: String? = "title",
        order: String? = "asc",
        year: String? = null,
        minImdb: String? = null,
        maxImdb: String? = null,
        maxDuration: String? = null
        ): LiveData<Resource<SearchResult>> {

        // As in getItemsForCategory, now is formatted before the seven-day subtraction mutates
        // startDate.
        val startDate = Calendar.getInstance()
        val beginDateFormatted = getFormattedDateUtc(startDate.time, true)

        startDate.add(Calendar.DAY_OF_MONTH, -7)
        val startDateFormatted = getFormattedDateUtc(startDate.time, true)

        // VOD items are not limited to a date range
        val beginDateFormatted2 : String? = null

        // type must equal "VOD" exactly (case-sensitive). Then both date bounds are null and the
        // window computed above goes unused. Any other type, including "vod", gets the window from
        // seven days ago to now.
        if (type.equals("VOD"))
            return SingleLiveData(
                getItemsForThematicSingle(
                    categoryClassifier,
                    beginDateFormatted2,
                    beginDateFormatted2,
                    startIndex,
                    itemCount,
                    type,
                    vodType,
                    orderBy,
                    order,
                    year,
                    minImdb,
                    maxImdb,
                    maxDuration)
            )
        else
            return SingleLiveData(
                getItemsForThematicSingle(
                    categoryClassifier,
                    startDateFormatted,
                    beginDateFormatted,
                    startIndex,
                    itemCount,
                    type,
                    vodType,
                    orderBy,
                    order,
                    year,
                    minImdb,
                    maxImdb,
                    maxDuration)
            )
    }


    /**
     * year, minImdb and maxImdb arrive here as filterMinYear, filterMinImdbScore and
     * filterMaxImdbScore, and are sent as filterMinYear, filterMinRatings and filterMaxRatings. A
     * given year therefore acts as a minimum.
     */
    private fun getItemsForThematicSingle(classifier: String,
                                          beginDate: String?,
                                          endDate: String?,
                                          from: Int = 0,
                                          itemCount: Int = 10000,
                                          type: String = "TV",
                                          vodType: String? = null,
                                          orderBy: String? = "title",
                                          order: String? = "asc",
                                          filterMinYear: String? = null,
                                          filterMinImdbScore: String? = null,
                                          filterMaxImdbScore: String? = null,
                                          maxDuration: String? = null
    ): Single<SearchResult> {
        return searchEngineApi.searchItems(
            searchType = type,
            categoryClassifier = classifier,
            beginDate = beginDate,
            endDate = endDate,
            isGrid = false,
            search = false,
            from = from,
            itemCount = itemCount,
            vodType = vodType,
            orderBy = orderBy,
            order = order,
            filterMinYear = filterMinYear,
            filterMinRatings = filterMinImdbScore,
            filterMaxRatings = filterMaxImdbScore,
            filterMaxDuration = maxDuration
        )
            .map {

                // For VOD keep only the items of the requested VOD type
                if(it.searchResults != null && type == "VOD" && vodType != null) {
                    // Filtering happens after the response arrives, so a page can hold fewer than
                    // itemCount items. Matching is exact equality on vodType, and the filtered
                    // list replaces searchResults on the same SearchResult object.
                    it.searchResults = it.searchResults?.filter {
                        it.vodType == vodType
                    }?.toMutableList()
                }

                return@map it

            }
    }

    /**
     * Items airing around now in a category, optionally narrowed by a title substring.
     */
    fun getCurrentItemsForCategory(
        categoryClassifier: String,
        titleFilter: String?,
        type: String = "TV"
    ) : LiveData<Resource<List<SearchItem>>> {
        return SingleLiveData(
            getCurrentItemsForCategorySingle(
                categoryClassifier,
                titleFilter,
                type
            )
        )
    }

    private fun getCurrentItemsForCategorySingle(
        category: String,
        titleFilterCriteria: String?,
        type: String = "TV"
    ): Single<List<SearchItem>>  {


        // Window from 30 minutes ago to 30 minutes ahead
        val startDate = Calendar.getInstance()
        // The begin bound is formatted before the second add, because add mutates startDate.
        // Example: at 20:10 UTC the begin bound is …T19:40:00Z.
        startDate.add(Calendar.MINUTE, -30)
        val beginDateFormatted = getFormattedDateUtc(startDate.time, true)

       startDate.add(Calendar.MINUTE, 60)


        // The second add of 60 minutes starts from the already shifted time. In the example above
        // this gives 20:40, so the end bound is …T20:40:00Z, a one-hour window centred on now.
        val startDateFormatted = getFormattedDateUtc(startDate.time, true)



        // onNow is set and up to 500 items are requested in one call. No offset is sent, so
        // nothing beyond that batch is fetched.
        return searchEngineApi.searchItems(
            searchType = type,
            categoryClassifier = category,
            beginDate = beginDateFormatted,
            endDate = startDateFormatted,
            onNow = true,
            isGrid = false,
            search = false,
            itemCount = 500)
            .map {
                // Null searchResults yields an empty list, and a null titleFilterCriteria returns
                // all results. Otherwise the match is a case-insensitive substring test on
                // elementTitle, so "news" matches "Evening News".
                return@map it.searchResults?.let {
                    titleFilterCriteria?.let { filterCriteria ->
                        it.filter { searchItem ->
                            searchItem.elementTitle.contains(filterCriteria, true)
                        }
                    } ?: it

                } ?: emptyList()

            }
    }


    /**
     * Free-text search. Kotlin evaluates the default itemCount,
     * RemoteConfigs.searchengine_item_count, on every call, so a changed config value applies to
     * the next search.
     */
    fun searchItems(query: String,
                    type: String = "TV",
                    startIndex: Int = 0,
                    itemCount: Int = RemoteConfigs.searchengine_item_count): LiveData<Resource<SearchResult>> {
        return SingleLiveData(getSearchItemsSingle(
                query,
                type = type,
                from = startIndex,
                items = itemCount
        ))
    }

    /**
     * Lists TV items for a channel filter. callLetter becomes the channels argument of the
     * request.
     */
    fun getItemsForFilter(callLetter: String,
                          filterItem: ProgramGuideFilterItem,
                          startIndex: Int = 0,
                          itemCount: Int = RemoteConfigs.searchengine_item_count): LiveData<Resource<SearchResult>> {
        return SingleLiveData(getItemsForFilterSingle(
                callLetter,
                filterItem,
                from = startIndex,
                items = itemCount
        ))
    }

    /**
     * The dates here use the space separator, unlike the category queries, which use T. The window
     * runs from seven days ago to now.
     */
    private fun getSearchItemsSingle(searchQuery: String,
                                     type: String = "TV",
                                     from: Int = 0,
                                     items: Int = RemoteConfigs.searchengine_item_count,
                                     orderBy:  String? = "title"): Single<SearchResult> {

        val startDate = Calendar.getInstance()
        val beginDateFormatted = getFormattedDateUtc(startDate.time, false)

        startDate.add(Calendar.DAY_OF_MONTH, -7)
        val startDateFormatted = getFormattedDateUtc(startDate.time, false)

        var vodType: String? = null
        // Exactly "VOD" switches to an undated request limited to vodType "MOD", and the dates
        // computed above go unused. Only this branch writes a debug log.
        if(type.equals("VOD")) {
            Timber.d("SEARCHVOD :: query: $searchQuery startIndex:$from")
            vodType = "MOD"

            // searchQuery and type are passed positionally, so they depend on the order of the
            // first two parameters of searchItems.
            return searchEngineApi.searchItems(
                searchQuery,
                type,
                beginDate = null,
                endDate = null,
                search = false,
                isGrid = false,
                from = from,
                itemCount = items,
                vodType = vodType,
                orderBy = orderBy
            )
        }
        // For any type other than "VOD", vodType is still null here, so no VOD type restricts the
        // request.
        return searchEngineApi.searchItems(
           searchQuery ,
            type,
            beginDate = startDateFormatted,
            endDate = beginDateFormatted,
            isGrid = false,
            search = false,
            from = from,
            itemCount = items,
            vodType = vodType,
            orderBy = orderBy
        )
    }

    /**
     * filter is sent as channels, and results are ordered by title ascending within the seven-day,
     * space-separated window.
     */
    private fun getItemsForFilterSingle(filter: String,
                                        filterItem: ProgramGuideFilterItem,
                                        from: Int = 0,
                                        items: Int = RemoteConfigs.searchengine_item_count): Single<SearchResult> {

        val startDate = Calendar.getInstance()
        val beginDateFormatted = getFormattedDateUtc(startDate.time, false)

        startDate.add(Calendar.DAY_OF_MONTH, -7)
        val startDateFormatted = getFormattedDateUtc(startDate.time, false)

        return searchEngineApi.searchItems(
                searchType = "TV",
                beginDate = startDateFormatted,
                endDate = beginDateFormatted,
                isGrid = false,
                search = false,
                from = from,
                itemCount = items,
                channels = filter,
                orderBy = "title",
                order = "ASC"
        )
    }

    /**
     * Formats a date as UTC at minute precision. The ":00Z" tail is quoted literal text, so
     * seconds always print as 00 and Z is fixed. With format true, 09:05:47 UTC prints as
     * …T09:05:00Z; with false it prints as … 09:05:00Z.
     */
    private fun getFormattedDateUtc(date: Date?, format: Boolean): String {
        if (date != null) {
            val separator = if (format) {
                "T"
            } else " "
            // The separator is spliced into a quoted literal and emitted as text. Locale.US keeps
            // the digits ASCII whatever the device locale.
            val dateFormat = SimpleDateFormat("yyyy-MM-dd'${separator}'HH:mm':00Z'", Locale.US)
            // Calendar.getInstance works in the default time zone, but formatting converts the
            // instant, so the output is UTC whatever the device zone. A new formatter is built per
            // call, so no SimpleDateFormat, which is not thread-safe, is shared between calls.
            dateFormat.timeZone = TimeZone.getTimeZone("UTC")
            return dateFormat.format(date)
        }
        // Reached only for a null date. Every caller in this class passes Calendar.time, which is
        // non-null.
        return ""
    }



}
