package com.belridex.companion.data.manager.ott

import androidx.lifecycle.LiveData
import com.belridex.companion.AppExecutors
import com.belridex.companion.data.local.db.ChannelsDao
import com.belridex.companion.data.manager.NetworkBoundResource
import com.belridex.companion.data.manager.SingleLiveData
import com.belridex.companion.data.manager.webott.WebOttRepository
import com.belridex.companion.data.model.ProgramGuideFilterItem
import com.belridex.companion.data.model.ProgramGuideFilterItem.ItemType
import com.belridex.companion.data.model.Resource
import com.belridex.companion.data.model.ott.CastData
import com.belridex.companion.data.model.ott.Channel
import com.belridex.companion.data.model.ott.ChannelsData
import com.belridex.companion.data.model.ott.Program
import com.belridex.companion.data.model.ott.ProgramsData
import com.belridex.companion.data.model.ott.RelatedData
import com.belridex.companion.data.model.ott.VodSearchResults
import com.belridex.companion.data.model.ott.VodsData
import com.belridex.companion.data.model.webott.StationIdData
import com.belridex.companion.data.remote.configs.RemoteConfigs
import com.belridex.companion.data.remote.request.ott.OttApi
import com.belridex.companion.data.remote.request.webott.WebOttApi
import com.belridex.companion.ui.base.BaseFragment
import com.belridex.companion.util.StringUtils
import io.reactivex.Observable
import io.reactivex.Single
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import javax.inject.Inject
import javax.inject.Singleton
import timber.log.Timber

/**
 * Top-level so it can be imported without the repository class.
 */
const val INLINE_COUNT_ALL_PAGES = "allpages"

/**
 * Repository for OTT methods
 */
@Singleton
class OttRepository @Inject constructor(private val appExecutors: AppExecutors, private val channelsDao: ChannelsDao) {

    /**
     * This field is injected after construction. Calling any API method before injection throws
     * UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var ottApi: OttApi

    @Inject
    lateinit var webOttApi: WebOttApi

    /**
     * Returns first channel available with the specified channel position
     */
    fun getChannelInfo(channelPosition: String): Single<ChannelsData> {
        Timber.d("channelPosition: $channelPosition")
        val filter = "substringof('IPTV',AvailableOnChannels) and ChannelPosition eq $channelPosition"
        Timber.d("filter: $filter")
        return ottApi.getChannels(strAvailableOnDevice = "AND_COMP", orderBy = "ChannelPosition asc", filter = filter, pageSize = null, odataCount = "allpages")
    }

    /**
     * Returns current and next programs from a channel
     */
    fun getChannelNowAndNext(channelPosition: String): Single<ProgramsData> {
        Timber.d("channelPosition: $channelPosition")
        return getChannelInfo(channelPosition)
            .flatMap {
                // Only the first channel found at that position supplies the call letter.
                val filter = "CallLetter eq '${it.channelList?.firstOrNull()?.callLetter}'"
                Timber.d("filter: $filter")
                ottApi.getNowAndNext(strAvailableOnDevice = "AND_COMP", orderBy = "StartDate asc", filter = filter, pageSize = "1")
            }
    }

    /**
     * Creates call to getChannelTimelineSingle and returns a LiveData
     */
    fun getChannelTimeline(callLetter: String, currentDate: Date): LiveData<Resource<ProgramsData>> {
        return SingleLiveData(this.getChannelTimelineSingle(callLetter, currentDate))
    }

    /**
     * Returns the recent past and the upcoming programs of a live channel
     */
    private fun getChannelTimelineSingle(callLetter: String, currentDate: Date): Single<ProgramsData> {
        val dateValue = getFormattedDateUtc(currentDate)
        val filterFuture = "CallLetter eq '$callLetter' and EndDate ge datetime'$dateValue'"
        val filterPast = "CallLetter eq '$callLetter' and EndDate lt datetime'$dateValue'"

        return ottApi.getDvrLiveChannelPrograms(strAvailableOnDevice = "AND_COMP",
                orderBy = "StartDate desc",
                filter = filterPast, pageSize = "7")
            .flatMap { pastPrograms ->
                ottApi.getEpgLiveChannelPrograms(strAvailableOnDevice = "AND_COMP",
                        orderBy = "StartDate asc",
                        filter = filterFuture, pageSize = "9")
                    .map { futurePrograms ->
                        val pastPosts = ArrayList(pastPrograms.programsList).asReversed()
                        val futurePosts = futurePrograms.programsList

                        // The date sent to the server is truncated to the minute, so a program
                        // that ended earlier in the current minute still passes "EndDate ge" and
                        // comes back as the first future entry. In that case the oldest past entry
                        // is dropped, so the list keeps one fewer past program.
                        if (futurePosts.isNotEmpty() && futurePosts[0].endDate?.let { it <= currentDate } == true) {
                            pastPosts.removeAt(0)
                        }

                        pastPosts.addAll(futurePrograms.programsList)
                        // At most 7 past and 9 future programs arrive, so 16 entries are cut to 15
                        // and the last future program is lost. If one past entry was dropped
                        // above, 6 + 9 = 15 and nothing is cut.
                        pastPrograms.programsList = pastPosts.take(15).toMutableList()

                        pastPrograms
                    }
            }
    }

    /**
     * Retrieves a program according to its ProgramId
     */
    fun getProgramInfoByProgramId(programId: String, startDate: Date? = null): LiveData<Resource<ProgramsData>> {
        return SingleLiveData(this.getProgramInfoByProgramIdSingle(programId, startDate))
    }

    /**
     * Retrieves and returns a program according to its ProgramId
     */
    private fun getProgramInfoByProgramIdSingle(programId: String, startDate: Date? = null): Single<ProgramsData> {
        var filter = "ProgramId eq $programId"

        if (startDate != null) {
            val date = getFormattedDateUtc(startDate)
            // With a start date, this matches a single airing of the program rather than any of
            // them.
            filter += " and StartDate eq datetime'$date'"
        }

        return this.getProgramInfoSingle(filter, "StartDate asc", false)
    }

    /**
     * Creates and returns a call to getProgramInfoByIdAndTypeSingle
     */
    fun getProgramInfoByIdAndType(contentId: String, contentType: Int, callLetter: String?, isDvrFirst: Boolean) : LiveData<Resource<ProgramsData>> {
        return SingleLiveData(getProgramInfoByIdAndTypeSingle(contentId, contentType, callLetter, isDvrFirst))
    }

    /**
     * Creates and returns a call according to program type and its identification
     */
    fun getProgramInfoByIdAndTypeSingle(contentId: String, contentType: Int, callLetter: String?, isDvrFirst: Boolean) : Single<ProgramsData> {
        var filter = ""

        when (contentType) {
            BaseFragment.CONTENT_TYPE_SERIES -> {
                filter = "SeriesId eq $contentId"
            }
            BaseFragment.CONTENT_TYPE_PROGRAM -> {
                filter = "ProgramId eq $contentId"
            }
            BaseFragment.CONTENT_TYPE_TITLE -> {
                // Only titles are sanitized before being placed in quotes. callLetter narrows the
                // result only for titles.
                filter = "TitleId eq '${StringUtils.sanitizeTitle(contentId)}'"

                if (callLetter != null) {
                    filter += " and CallLetter eq '$callLetter'"
                }
            }
        }

        // Newest first, so with pageSize "1" the most recent matching program is returned.
        return this.getProgramInfoSingle(filter, "StartDate desc", isDvrFirst)
    }

    /**
     * Returns program info according to filter
     */
    private fun getProgramInfoSingle(filter: String, orderBy: String, isDvrFirst: Boolean): Single<ProgramsData> {
        Timber.d("getProgramInfoSingle :: filter: $filter :: orderBy: $orderBy")

        // One source is queried and the other only when the first returns no programs. The
        // fallback's result is returned even if it is also empty. pageSize "1" keeps just the
        // first program in the given order.
        return if (isDvrFirst) {
            ottApi.getDvrLiveChannelPrograms(
                strAvailableOnDevice = "AND_COMP",
                orderBy = orderBy,
                filter = filter, pageSize = "1")
                .flatMap {
                    if (!it.hasPrograms()) {
                        ottApi.getEpgLiveChannelPrograms(
                            strAvailableOnDevice = "AND_COMP",
                            orderBy = orderBy,
                            filter = filter, pageSize = "1")
                    } else {
                        Single.just(it)
                    }
                }
        } else {
            ottApi.getEpgLiveChannelPrograms(
                strAvailableOnDevice = "AND_COMP",
                orderBy = orderBy,
                filter = filter, pageSize = "1")
                .flatMap {
                    if (!it.hasPrograms()) {
                        ottApi.getDvrLiveChannelPrograms(
                            strAvailableOnDevice = "AND_COMP",
                            orderBy = orderBy,
                            filter = filter, pageSize = "1")
                    } else {
                        Single.just(it)
                    }
                }
        }
    }

    /**
     * Creates and returns programs call for the corresponding ProgramGuideFilterItem
     *
     * @param callLetter the channel callLetter of the corresponding programs
     * @param filterItem item that applies the filter
     * @param nextPageUrl in case of pagination, it has the nexPageUrl to continue the listing
     * @return LiveData with the corresponding programs ProgramsData
     */
    fun getProgramsForFilter(callLetter: String, filterItem: ProgramGuideFilterItem,
                             nextPageUrl : String?): LiveData<Resource<ProgramsData>> {
        // This when covers every ItemType. LAST_SEVEN_DAYS loads all pages at once, while the
        // other types page through nextPageUrl.
        return when (filterItem.itemType) {
            ItemType.LAST_SEVEN_DAYS -> {
                SingleLiveData(this.getProgramsForFilterAggregatedSingle(callLetter, filterItem))
            }
            ItemType.YESTERDAY, ItemType.TODAY, ItemType.SPECIFIC_DATE -> {
                SingleLiveData(this.getProgramsForFilterSingle(callLetter, filterItem, nextPageUrl))
            }
        }
    }

    private fun getProgramsForFilterSingle(callLetter: String, filterItem: ProgramGuideFilterItem,
                                        nextPageUrl : String?): Single<ProgramsData> {
        // A next-page URL already holds the whole query, so callLetter and filterItem are ignored
        // when it is given.
        if (nextPageUrl == null) {
            val filter = "CallLetter eq '$callLetter' and StartDate ge datetime'${getFormattedDateUtc(filterItem.startDay.time)}' and StartDate le"  +
                    " datetime'${getFormattedDateUtc(filterItem.getFilteredEndDay(filterItem).time)}'"

            Timber.d("getProgramsForFilterSingle :: filter: $filter")

            return ottApi.getDvrLiveChannelPrograms(strAvailableOnDevice = "AND_COMP",
                orderBy = "StartDate desc", filter = filter, pageSize = null)
        } else {
            return ottApi.getChannelPrograms(nextPageUrl)
        }
    }

    fun getProgramsForFilterAggregatedSingle(callLetter: String, filterItem: ProgramGuideFilterItem): Single<ProgramsData> {
        val filter = "CallLetter eq '$callLetter' and StartDate ge datetime'${getFormattedDateUtc(filterItem.startDay.time)}' and StartDate le" +
                " datetime'${getFormattedDateUtc(filterItem.getFilteredEndDay(filterItem).time)}'"

        Timber.d("getProgramsForFilterAggregatedSingle :: filter: $filter")

        val requestObservable : Single<ProgramsData> =  when (filterItem.itemType) {
            ItemType.LAST_SEVEN_DAYS -> {
                ottApi.getDvrLiveChannelPrograms(strAvailableOnDevice = "AND_COMP",
                    orderBy = "Title asc", filter = filter, pageSize = null)
                    .flatMap {
                        // An empty or null link means a single page. Otherwise every remaining
                        // page is fetched recursively and appended to this page's list.
                        if (it.odataNextLink.isNullOrEmpty())
                            Single.just(it)
                        else {
                            getProgramsForFilterAggregatedSingleNextPage(it.odataNextLink ?: "").flatMap { nextPage->
                                val list = ArrayList(it.programsList)
                                list.addAll(nextPage.programsList)
                                it.programsList = list
                                Single.just(it)
                            }
                        }
                    }
                    .map { programsData ->
                        //In the DVR channel, we may have several programs of the same series, so filter them to elimate duplicates
                        val programsListFiltered : MutableList<Program> = ArrayList<Program>()
                        // HashSet.add returns false for a series id already seen, so only the
                        // first program of each series is kept. Because the list is ordered "Title
                        // asc", that is the first by title. All programs with a null epgSeriesId
                        // share one key, and only the first of them survives.
                        val encounteredSerieId = HashSet<String?>()

                        programsData.programsList.forEach { program ->
                            if (encounteredSerieId.add(program.epgSeriesId)) {
                                programsListFiltered.add(program)
                            }
                        }

                        programsData.programsList = programsListFiltered
                        // Every page has already been merged above. Clearing the link stops
                        // callers from asking for more pages.
                        programsData.odataNextLink = null

                        return@map programsData
                    }
            }
            else -> {
                // This branch is reached only through a direct call with a type other than
                // LAST_SEVEN_DAYS. getProgramsForFilter routes only that type here.
                ottApi.getEpgLiveChannelPrograms(strAvailableOnDevice = "AND_COMP",
                    orderBy = "Title asc", filter = filter, pageSize = null)
                    .flatMap {
                        if (it.odataNextLink.isNullOrEmpty())
                            Single.just(it)
                        else {
                            getProgramsForFilterAggregatedSingleNextPage(it.odataNextLink ?: "").flatMap { nextPage->
                                val list = ArrayList(it.programsList)
                                list.addAll(nextPage.programsList)
                                it.programsList = list
                                // Unlike the DVR branch, the link is cleared here only when extra
                                // pages were merged.
                                it.odataNextLink = null
                                Single.just(it)
                            }
                        }
                    }
            }
        }

        return requestObservable
    }

    /**
     * Each call appends all later pages to its own page before returning, so the first caller
     * receives every program in page order.
     */
    fun getProgramsForFilterAggregatedSingleNextPage(nextPageUrl : String): Single<ProgramsData> {
        return ottApi.getChannelPrograms(nextPageUrl)
            .flatMap {
                if (it.odataNextLink.isNullOrEmpty())
                    Single.just(it)
                else {
                    getProgramsForFilterAggregatedSingleNextPage(it.odataNextLink ?: "").flatMap { nextPage->
                        val list = ArrayList(it.programsList)
                        list.addAll(nextPage.programsList)
                        it.programsList = list
                        Single.just(it)
                    }
                }
            }
    }

    /**
     * Creates a [SingleLiveData] calling getCurrentNowProgramsSingle
     * Thematic is optional
    */
    fun getCurrentNowPrograms(thematic : String?): LiveData<Resource<List<Program>>> {
        return SingleLiveData(this.getCurrentNowProgramsSingle(thematic))
    }

    /**
     * Calls getLiveChannels filtering or not by a thematic category
     * After it retrieves the channels List it flatMaps each channel and executes getNowAndNext providing a List of Program
    */
    private fun getCurrentNowProgramsSingle(thematic : String?): Single<List<Program>> {
        // RxJava flatMap does not keep source order, so programs arrive in whatever order the
        // per-channel responses complete. channelPos is stamped on each program so callers can
        // restore channel order.
        return getLiveChannels(thematic = thematic)
            .flatMapObservable { Observable.fromIterable(it.channelList) }
            .flatMap { channel ->
                val filter = "CallLetter eq '${channel.callLetter}'"
                // No error handling is applied here. One failed per-channel request fails the
                // whole list emitted by toList.
                ottApi.getNowAndNext(strAvailableOnDevice = "AND_COMP", orderBy = "StartDate asc", filter = filter, pageSize = "1").toObservable()
                        .flatMap {
                            Observable.fromIterable(it.programsList)
                        }
                        .map {
                            it.channelPos = channel.channelPosition
                            it
                        }
            }
            .toList()
    }

    /**
     * Creates a [NetworkBoundResource] call to load all live channels
     * @param discover when not null, only the channels available at any time (IsLiveAnyTime) are loaded
     */
    fun loadLiveChannels(discover : Boolean? = null): LiveData<Resource<List<Channel>>> {
        return object : NetworkBoundResource<List<Channel>, ChannelsData>(appExecutors) {
            override fun saveCallResult(item: ChannelsData?) {
                item?.let {
                    if (it.hasChannels()) {
                        channelsDao.updateChannelList(it.channelList)
                    }
                }
            }

            override fun shouldFetch(data: List<Channel>?): Boolean {
                // The network is only used when the cache is empty. Once any channels are stored,
                // this list is not refreshed from here.
                return data.isNullOrEmpty()
            }

            override fun loadFromDb(): LiveData<List<Channel>> {
                // Any non-null value, true or false, selects the discover query.
                return if (discover != null)
                    channelsDao.loadChannelsWithGa()
                else
                    channelsDao.loadChannels()
            }

            override fun createCall(): SingleLiveData<ChannelsData> {
                return SingleLiveData(getLiveChannels(discover = discover))
            }
        }.asLiveData()
    }

    /**
     * Creates a [NetworkBoundResource] call to load the live channels matching the search prefix
     * @param search prefix of the channels to load
     */
    fun getLiveChannels(search : String): LiveData<Resource<List<Channel>>> {
        return object : NetworkBoundResource<List<Channel>, ChannelsData>(appExecutors) {
            override fun saveCallResult(item: ChannelsData?) {
                item?.let {
                    if (it.hasChannels()) {
                        channelsDao.updateChannelList(it.channelList)
                    }
                }
            }

            override fun shouldFetch(data: List<Channel>?): Boolean {
                return data.isNullOrEmpty()
            }

            override fun loadFromDb(): LiveData<List<Channel>> {
                // The "%" wildcard is appended so the DAO is given a prefix pattern.
                return channelsDao.loadChannels("$search%")
            }

            override fun createCall(): SingleLiveData<ChannelsData> {
                // The network call loads and stores all live channels, not only those matching the
                // prefix.
                return SingleLiveData<ChannelsData>(getLiveChannels())
            }
        }.asLiveData()
    }

    /**
     * Creates a [NetworkBoundResource] call to load a live channel for a specified CallLetter
     */
    fun getChannel(callLetter: String): LiveData<Resource<Channel>> {
        return object : NetworkBoundResource<Channel, ChannelsData>(appExecutors) {
            override fun saveCallResult(item: ChannelsData?) {
                item?.let {
                    if (it.hasChannels()) {
                        channelsDao.updateChannelList(it.channelList)
                    }
                }
            }

            override fun loadFromDb(): LiveData<Channel> {
                // A cache miss reloads the whole channel list and stores it. The same happens in
                // getChannelByRef and getChannelByStationId.
                return channelsDao.loadChannel(callLetter)
            }

            override fun createCall(): SingleLiveData<ChannelsData> {
                return SingleLiveData<ChannelsData>(getLiveChannels())
            }

            override fun shouldFetch(data: Channel?): Boolean {
                return data == null
            }
        }.asLiveData()
    }

    /**
     * Creates a [NetworkBoundResource] call to load a live channel for a specified ChannelPosition
     */
    fun getChannelByRef(channelPosition: String): LiveData<Resource<Channel>> {
        return object : NetworkBoundResource<Channel, ChannelsData>(appExecutors) {
            override fun saveCallResult(item: ChannelsData?) {
                item?.let {
                    if (it.hasChannels()) {
                        channelsDao.updateChannelList(it.channelList)
                    }
                }
            }

            override fun loadFromDb(): LiveData<Channel> {
                return channelsDao.loadChannelByRef(channelPosition)
            }

            override fun createCall(): SingleLiveData<ChannelsData> {
                return SingleLiveData<ChannelsData>(getLiveChannels())
            }

            override fun shouldFetch(data: Channel?): Boolean {
                return data == null
            }

        }.asLiveData()
    }

    /**
     * Creates a [NetworkBoundResource] call to load a live channel for a specified SID (StationId)
     */
    fun getChannelByStationId(stationId: String): LiveData<Resource<Channel>> {
        return object : NetworkBoundResource<Channel, ChannelsData>(appExecutors) {
            override fun saveCallResult(item: ChannelsData?) {
                item?.let {
                    if (it.hasChannels()) {
                        channelsDao.updateChannelList(it.channelList)
                    }
                }
            }

            override fun loadFromDb(): LiveData<Channel> {
                return channelsDao.loadChannelBySID(stationId)
            }

            override fun createCall(): SingleLiveData<ChannelsData> {
                return SingleLiveData<ChannelsData>(getLiveChannels())
            }

            override fun shouldFetch(data: Channel?): Boolean {
                return data == null
            }
        }.asLiveData()
    }

    /**
     * Returns all the live channels available for the package
     * @param discover when not null, only the channels available at any time (IsLiveAnyTime) are requested
     * @note Returns also the SID for each channel using the WEB OTT api
     */
    fun getLiveChannels(thematic : String? = null, discover : Boolean? = null): Single<ChannelsData> {
        var filter = "substringof('IPTV',AvailableOnChannels) and IsAdult eq false"

        if (discover != null) {
            // discover replaces the base filter rather than extending it. A thematic filter is
            // still appended afterwards, so both can apply together.
            filter = "substringof('IPTV',AvailableOnChannels) and IsAdult eq false and IsLiveAnyTime eq true"
        }

        if (thematic != null) {
            filter += " and Thematic eq'$thematic'"
        }

        // A failed first request becomes an empty ChannelsData instead of an error. Channel
        // loading therefore never fails here and may simply return no channels.
        return ottApi.getChannels(strAvailableOnDevice = "AND_COMP", orderBy = "ChannelPosition asc", filter = filter, pageSize = null, odataCount = "allpages")
            .onErrorReturnItem(ChannelsData())
            .flatMap {
                //Request next pages until we have all channels
                if (it.odataNextLink.isNullOrEmpty())
                    Single.just(it)
                else {
                    // A failed later page is also replaced by empty data. The merge keeps the
                    // channels gathered so far and stops following links past that page.
                    getLiveChannelsNextPage(it.odataNextLink ?: "").onErrorReturnItem(ChannelsData()).flatMap { nextPage->
                        val list = ArrayList(it.channelList)
                        list.addAll(nextPage.channelList)
                        // The first page's object is reused with the merged list, so its
                        // odataNextLink stays set even though all pages are already included.
                        it.channelList = list
                        Single.just(it)
                    }
                }
            }
            // Returns also the stationID for each channel
            .flatMap {
                webOttApi.getSIDList(RemoteConfigs.channels_list_url
                    ?: "http://webott.example/Companion/ChannelList.json")
                    .onErrorReturn {
                        Timber.d(it)
                        // returning blank object to call the next api which will handle the empty response object
                        StationIdData()
                    }
                    .flatMap { stationIDData ->
                        if (stationIDData.hasStationIDs()) {
                            val hashMap = HashMap<String, String>()
                            // Only the first map of stationIdList is read. It is inverted to map
                            // call letter to SID, so a call letter listed under two SIDs keeps
                            // whichever entry comes last.
                            stationIDData.stationIdList[0].entries.forEach {
                                hashMap[it.value] = it.key
                            }
                            val list = ArrayList(it.channelList)
                            list.forEach { channel ->
                                channel.stationId = hashMap.get(channel.callLetter)
                            }
                            it.channelList = list
                        } else {
                            val list = ArrayList(it.channelList)
                            // This runs when the station id list is empty or its request failed,
                            // which onErrorReturn turns into an empty object. The static map in
                            // WebOttRepository then supplies the SIDs, and channels missing from
                            // it get a null stationId.
                            list.forEach { channel ->
                                channel.stationId = WebOttRepository.callLetterSIDHashMap[channel.callLetter]
                            }
                            it.channelList = list
                        }
                        Single.just(it)
                    }
            }
    }

    /**
     * Returns all the live channels available for the package for a specific nextPageURL
     * @param nextPageUrl
     */
    private fun getLiveChannelsNextPage(nextPageUrl: String): Single<ChannelsData> {
        return ottApi.getChannels(nextPageUrl).onErrorReturnItem(ChannelsData())
            .flatMap {
                //Request next pages until we have all channels
                if (it.odataNextLink.isNullOrEmpty())
                    Single.just(it)
                else {
                    getLiveChannelsNextPage(it.odataNextLink ?: "").onErrorReturnItem(ChannelsData()).flatMap { nextPage->
                        val list = ArrayList(it.channelList)
                        list.addAll(nextPage.channelList)
                        it.channelList = list
                        Single.just(it)
                    }
                }
            }
    }

    /**
     *  Creates a [SingleLiveData] making a call to [getRelatedProgramsSingle]
     *  @param epgId The epgId for the corresponding programId
     */
    fun getRelatedPrograms(epgId: String): LiveData<Resource<RelatedData>> {
        return SingleLiveData(this.getRelatedProgramsSingle(epgId))
    }

    /**
     * requests related programs for a programId
     * @param epgId The epgId for the corresponding programId
     * @return RelatedData object that contains the list of related programs and related programs channels
     */
    private fun getRelatedProgramsSingle(epgId: String): Single<RelatedData> {
        return ottApi.getRelatedPrograms(epgId, "AND_COMP", "Weight desc")
    }


    /**
     *  Creates a [SingleLiveData] making a call to [getSeriesEpisodesSingle]
     *  @param seriesId The program whose series episodes are requested
     */
    fun getSeriesEpisodes(seriesId : Program): LiveData<Resource<ProgramsData>> {
        return SingleLiveData(this.getSeriesEpisodesSingle(seriesId))
    }

    /**
     * requests episodes for a seriesId
     * @param program The program to be used for combining a filter for the required episodes.
     */
    fun getSeriesEpisodesSingle(program : Program): Single<ProgramsData> {
        // Episodes are ordered by episode number when the given program has one. Otherwise they
        // are listed newest first.
        val orderBy = if (program.seriesEpisodeNumber != null) "SeriesEpisodeNumber asc" else "StartDate desc"
        // When epgSeriesId is null, programId is used as the series id.
        val filter =
            "IsEnabled eq true and IsAdultContent eq false and IsBlackout eq false and SeriesId eq ${program.epgSeriesId ?: program.programId} and CallLetter eq '${program.callLetter}'"

        Timber.d("getSeriesEpisodes :: filter: $filter")

        return ottApi.getSeriesEpisodes(strAvailableOnDevice = "AND_COMP", orderBy = orderBy, filter = filter, odataCount = "allpages")
            .flatMap {
                if (it.odataNextLink.isNullOrEmpty()) {
                    Single.just(it)
                } else {
                    getSeriesEpisodeNextPage(it.odataNextLink ?: "").flatMap { nextPage ->
                        val list = ArrayList(it.programsList)
                        list.addAll(nextPage.programsList)
                        it.programsList = list
                        Single.just(it)
                    }
                }
            }
    }

    /**
     * requests episodes for a seriesId
     * @param nextPageUrl
     */
    fun getSeriesEpisodeNextPage(nextPageUrl: String): Single<ProgramsData> {
        return ottApi.getSeriesEpisodes(nextPageUrl)
            .flatMap {
                if (it.odataNextLink.isNullOrEmpty())
                    Single.just(it)
                else {
                    getSeriesEpisodeNextPage(it.odataNextLink ?: "").flatMap { nextPage ->
                        val list = ArrayList(it.programsList)
                        list.addAll(nextPage.programsList)
                        it.programsList = list
                        Single.just(it)
                    }
                }
            }
    }

    /**
     * Creates a [SingleLiveData] calling [getVodInfoSingle]
     * @param productKey The Id of the video to request the VOD
     */
    fun getVodInfo(productKey: String): LiveData<Resource<VodSearchResults>> {
        return SingleLiveData(this.getVodInfoSingle(productKey))
    }

    /**
     * Creates a call to retrieve a VOD using its ProductKey
     * @param productKey The Id of the video to request the VOD
     */
    fun getVodInfoSingle(productKey: String): Single<VodSearchResults> {
        val filter = "ProductKey eq '$productKey'"

        return ottApi.getVodInfo(strAvailableOnDevice = "AND_COMP", filter = filter)
    }

    /**
     * Creates a [SingleLiveData] calling [getVodInfoByPresentationKeySingle]
     * @param presentationKey The presentationKey of the requested VOD
     * @note Example of a filter to be used on this request: eq '1433792587' and IsAdult eq false and substringof('IPTV',AvailableOnChannels)
     */
    fun getVodInfoByPresentationKey(presentationKey: String): LiveData<Resource<VodSearchResults>> {
        return SingleLiveData(this.getVodInfoByPresentationKeySingle(presentationKey))
    }

    /**
     * Creates a call to retrieve a VOD using its PresentationKey
     * @param presentationKey The presentationKey of the requested VOD
     * @note Example of a filter to be used on this request: eq '1433792587' and IsAdult eq false and substringof('IPTV',AvailableOnChannels)
     */
    fun getVodInfoByPresentationKeySingle(presentationKey: String): Single<VodSearchResults> {
        val filter = "PresentationKey eq '$presentationKey' and IsAdult eq false and substringof('IPTV',AvailableOnChannels)"

        return ottApi.getVodInfo(strAvailableOnDevice = "AND_COMP", filter = filter)
    }

    /**
     * Creates a [SingleLiveData] calling [getVodCastSingle]
     * @param voddId The Id of the video to request the cast
     */
    fun getVodCast(voddId: String): LiveData<Resource<CastData>> {
        return SingleLiveData(this.getVodCastSingle(voddId))
    }

    /**
     * Creates a call to retrieve the cast of the VOD for a specified [voddId]
     * @param voddId The Id of the video to request the cast
     */
    fun getVodCastSingle(voddId: String): Single<CastData> {
        return ottApi.getVodCast(voddId, "AND_COMP")
    }

    /**
     * Creates a [SingleLiveData] calling [getVodRelatedSingle]
     * @param voddId The Id of the video to request the related content
     */
    fun getVodRelated(voddId: String): LiveData<Resource<VodsData>> {
        return SingleLiveData(this.getVodRelatedSingle(voddId))
    }

    /**
     * Creates a call to retrieve the related contents of the VOD for a specified [voddId]
     * @param voddId The Id of the video to request the related content
     */
    fun getVodRelatedSingle(voddId: String): Single<VodsData> {
        return ottApi.getVodRelated(voddId, "AND_COMP", "10")
    }


    /**
     * Creates a [SingleLiveData] calling [getVodsForCategorySingle]
     * @param categoryId The requested category id
     */
    fun getVodsForCategory(categoryId: String, top: String? = null, skip: String = "0", nextPageUrl: String? = null): LiveData<Resource<VodsData>> {
        return SingleLiveData(this.getVodsForCategorySingle(categoryId, top, skip, nextPageUrl))
    }

    /**
     * Creates the call returning the videos listed in the requested category, or the next page when [nextPageUrl] is set
     */
    private fun getVodsForCategorySingle(categoryId: String, top: String? = null, skip: String = "0", nextPageUrl: String? = null): Single<VodsData> {
        // A next-page URL takes precedence, and top and skip are then ignored.
        return if (nextPageUrl == null) {
            ottApi.getVodsForCategory(
                categoryId,
                "AND_COMP",
                top = top,
                skip = skip
            )
        } else {
            ottApi.getVodsForCategory(nextPageUrl)
        }
    }

    //HELPERS
    /**
     * Returns date formatted for OTT queries (same as UTC format)
     */
    private fun getFormattedDateUtc(date: Date?): String {
        // A new formatter is built on each call because SimpleDateFormat is not thread-safe and
        // these queries run from several Rx threads. A null date yields an empty string inside the
        // datetime literal.
        return if (date != null) {
            // Seconds are always written as a literal "00", so 10:05:42 UTC becomes "T10:05:00".
            // Every filter built from this date therefore compares at minute precision.
            val sdf = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:'00'", Locale.US)
            val timeZoneUTC = TimeZone.getTimeZone("UTC")
            // It will set UTC timezone
            sdf.timeZone = timeZoneUTC
            // It will convert local datetime to UTC datetime
            sdf.format(date)
        } else {
            ""
        }
    }
}
