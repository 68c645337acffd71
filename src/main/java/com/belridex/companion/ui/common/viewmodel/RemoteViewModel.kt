/*
 * Keeps the state of one set-top box remote session and turns it into LiveData for screens and
 * commands for the box. Setters write plain MutableLiveData inputs, and Transformations.switchMap
 * chains turn each input into a repository query. Most setters compare against the current value,
 * emit only on a change and return whether anything changed. Some content setters also clear the
 * values that depend on them. Box commands go through companionRepository, which setStb builds
 * from the chosen box's IP, so commands issued before a box is set are silently dropped by the
 * safe calls.
 */
package com.belridex.companion.ui.common.viewmodel

import android.content.SharedPreferences
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import com.belridex.companion.data.local.db.ChannelsDao
import com.belridex.companion.data.manager.Event
import com.belridex.companion.data.manager.bookmarks.BookmarksRepository
import com.belridex.companion.data.manager.common.BackgroundTransformer
import com.belridex.companion.data.manager.common.ObservableWrapper
import com.belridex.companion.data.manager.companion.CompanionRepository
import com.belridex.companion.data.manager.helpsuggestions.HelpSuggestionsRepository
import com.belridex.companion.data.manager.ott.OttRepository
import com.belridex.companion.data.manager.searchengine.SearchEngineRepository
import com.belridex.companion.data.manager.stbdiscovery.StbRepository
import com.belridex.companion.data.manager.tips.TipsRepository
import com.belridex.companion.data.manager.voice.VoiceRepository
import com.belridex.companion.data.model.Bookmark
import com.belridex.companion.data.model.Resource
import com.belridex.companion.data.model.Status
import com.belridex.companion.data.model.Stb
import com.belridex.companion.data.model.companion.CompanionApps
import com.belridex.companion.data.model.companion.CompanionInfo
import com.belridex.companion.data.model.companion.CompanionSettings
import com.belridex.companion.data.model.companion.CompanionVoice
import com.belridex.companion.data.model.companion.ContentType
import com.belridex.companion.data.model.companion.RemoteKey
import com.belridex.companion.data.model.helpsuggestions.HelpObject
import com.belridex.companion.data.model.ott.CastData
import com.belridex.companion.data.model.ott.Channel
import com.belridex.companion.data.model.ott.Program
import com.belridex.companion.data.model.ott.ProgramsData
import com.belridex.companion.data.model.ott.RelatedData
import com.belridex.companion.data.model.ott.Vod
import com.belridex.companion.data.model.ott.VodSearchResults
import com.belridex.companion.data.model.ott.VodsData
import com.belridex.companion.data.model.voice.VoiceResponse
import com.belridex.companion.data.remote.configs.RemoteConfigs
import com.belridex.companion.util.AbsentLiveData
import com.belridex.companion.viewmodel.BaseViewModel
import com.google.cloud.speech.v1.SpeechClient
import timber.log.Timber
import java.io.UnsupportedEncodingException
import java.util.Date
import java.util.UUID
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class RemoteViewModel @Inject constructor(
        val stbRepository: StbRepository,
        private val ottRepository: OttRepository,
        private val searchEngineRepository: SearchEngineRepository,
        private val bookmarksRepository: BookmarksRepository,
        private val channelsDao: ChannelsDao,
        val voiceRepository: VoiceRepository,
        private val tipsRepository: TipsRepository,
        private val helpSuggestionsRepository: HelpSuggestionsRepository
) : BaseViewModel() {

    /**
     * The box currently driving stbActionInfoState and accessTokenCheck; each new value restarts
     * both switchMaps.
     */
    val stbInuse = MutableLiveData<Stb>()

    /**
     * Null until setStb gets a non-null box; every command method uses a safe call, so with null
     * they do nothing.
     */
    var companionRepository: CompanionRepository? = null

    /**
     * Holds a content id and an optional date; a change refetches currentProgramInfo through
     * getProgramInfoByProgramId.
     */
    val currrentContentId = MutableLiveData<Pair<String, Date?>>()
    val currrentContentEpgId = MutableLiveData<String>()
    val currrentContentSeriesId = MutableLiveData<Program>()
    val currrentVodTitle = MutableLiveData<String>()
    val currentVodPresentationKey = MutableLiveData<String>()
    /**
     * Only the first half reaches the timeline query, but setCurrentTimelineData compares both
     * halves, so a new date alone still re-emits.
     */
    val currrentTimelineData = MutableLiveData<Pair<String?, Date?>>()
    val numberOfStbsForGateway = MutableLiveData<Int>()

    /**
     * Assigned once in the first init block from loadLiveChannels.
     */
    var liveChannels: LiveData<Resource<List<Channel>>>
    val channelsFilter = MutableLiveData<String>()
    /**
     * Follows channelsFilter; a null filter switches to AbsentLiveData instead of querying.
     */
    var filteredChannels: LiveData<Resource<List<Channel>>>

    val channelCallLetter = MutableLiveData<String>()
    val channelRef = MutableLiveData<String>()
    val currentGatewayMac = MutableLiveData<String>()

    var stbActionInfoStateEvent = MutableLiveData<Event<Resource<CompanionInfo>>>()
    var accessTokenCheckEvent = MutableLiveData<Event<Resource<CompanionVoice>>>()

    val currrentContentBookmarkId = MutableLiveData<String>()

    val refreshPeriod = MutableLiveData<Long>()
    val refreshPeriodVoice = MutableLiveData<Long>()
    val showNowOnTVShimmer = MutableLiveData<Boolean>()

    /**
     * Shared first source of the three nested chains: currentStbApps, currentStbAppsVoice and
     * currentStbSettings.
     */
    private val boxIp = MutableLiveData<String>()
    /**
     * Each flag gates one nested chain; nothing is fetched until its setter sets it to true.
     */
    private val retryGetApps = MutableLiveData<Boolean>()
    private val retryGetAppsVoice = MutableLiveData<Boolean>()
    private val retryStbSettings = MutableLiveData<Boolean>()

    val sharedPrefs = MutableLiveData<SharedPreferences>()
    val boxGuid = MutableLiveData<String>()
    val isPlaying = MutableLiveData<Boolean>()
    var currentVolume = 0
    var currentMuteState = false

    val hasInteractivePad = true
    var currentContentType = ContentType.NONE
    var currentChannelRef = ""
    var currentSeekPosition: Long = 0
    var vodResumeUrl = ""
    var stbCurrentOpenApp = ""

    var isVoiceStbEnabled = true
    /**
     * Read from RemoteConfigs once, when the instance is built; later config changes are not
     * picked up here.
     */
    var voiceRequestRetries = RemoteConfigs.voice_token_retries

    //Voice
    private val speechText = MutableLiveData<String>()
    /**
     * Assigned in the second init block from speechText.
     */
    var textToStb: LiveData<Event<Resource<List<VoiceResponse>>>>

    // gRPC client
    var mSpeechClient: SpeechClient? = null
    var mPermissionToRecord: Boolean = false

    var helpValue: LiveData<Resource<List<HelpObject>>>
    
    /**
     * One random id per instance; because the class is a singleton, it lasts for as long as the
     * component does.
     */
    var sessionId = UUID.randomUUID().toString()

    /**
     * Kotlin runs property initializers and init blocks in textual order, so the fields used here
     * must be declared above this block.
     */
    init {
        liveChannels = ottRepository.loadLiveChannels()
        filteredChannels = Transformations.switchMap(channelsFilter) { it?.let { ottRepository.getLiveChannels(it) } ?: AbsentLiveData.create() }

        helpValue = helpSuggestionsRepository.getHelpInfo()

        // Seeds both refresh periods from RemoteConfigs before any observer attaches.
        resetRefreshPeriod()
        resetRefreshPeriodVoice()
    }

    lateinit var stbActionInfoState: LiveData<Resource<CompanionInfo>>
    lateinit var accessTokenCheck: LiveData<Resource<CompanionVoice>>
    lateinit var currentProgramInfo: LiveData<Resource<ProgramsData>>
    lateinit var currentChannelTimeline: LiveData<Resource<ProgramsData>>
    lateinit var selectedChannel: LiveData<Resource<Channel>>
    lateinit var selectedChannelbyRef: LiveData<Resource<Channel>>
    lateinit var currentProgramMoreEpisodes: LiveData<Resource<ProgramsData>>
    lateinit var currentProgramRelatedItems: LiveData<Resource<RelatedData>>
    lateinit var currentVodInfoOtt: LiveData<Resource<VodSearchResults>>
    lateinit var currentVodCast: LiveData<Resource<CastData>>
    lateinit var currentVodRelated: LiveData<Resource<VodsData>>
    lateinit var currentStb: LiveData<Event<Resource<Stb>>>
    lateinit var numberOfSavedStbs: LiveData<Event<Resource<Int>>>
    val bookmarkStatus: LiveData<Boolean>
    lateinit var currentStbApps: LiveData<Resource<CompanionApps>>
    lateinit var tipsValue: LiveData<Resource<List<String>>>
    lateinit var currentStbAppsVoice: LiveData<Resource<CompanionApps>>
    lateinit var currentStbSettings: LiveData<Resource<CompanionSettings>>

    init {
        // STB state is polled with the current refresh period
        stbActionInfoState = Transformations.switchMap(stbInuse, RemoteViewModelStbSwitch(this))

        // Keyed on the same stbInuse as stbActionInfoState, so switching boxes restarts the voice
        // token check too.
        accessTokenCheck = Transformations.switchMap(stbInuse, RemoteViewModelVoiceTokenSwitch(this))

        // Both parts of the pair are passed on, so the same id with a different date is a separate
        // query.
        currentProgramInfo = Transformations.switchMap(currrentContentId) {
            it?.let { ottRepository.getProgramInfoByProgramId(it.first, it.second) } ?: AbsentLiveData.create()
        }

        // The query start is the Date() at the moment of emission, not the date stored in the
        // pair.
        currentChannelTimeline = Transformations.switchMap(currrentTimelineData) {
            it?.first?.let { ottRepository.getChannelTimeline(it, Date()) } ?: AbsentLiveData.create()
        }

        selectedChannel = Transformations.switchMap(channelCallLetter) {
            it?.let { ottRepository.getChannel(it) } ?: AbsentLiveData.create()
        }

        selectedChannelbyRef = Transformations.switchMap(channelRef) {
            it?.let { ottRepository.getChannelByRef(it) } ?: AbsentLiveData.create()
        }

        currentProgramMoreEpisodes = Transformations.switchMap(currrentContentSeriesId) {
            it?.let { ottRepository.getSeriesEpisodes(it) } ?: AbsentLiveData.create()
        }

        currentProgramRelatedItems = Transformations.switchMap(currrentContentEpgId) {
            it?.let { ottRepository.getRelatedPrograms(it) } ?: AbsentLiveData.create()
        }


        // Its result feeds both currentVodCast and currentVodRelated, so one presentation key
        // drives three queries.
        currentVodInfoOtt = Transformations.switchMap(currentVodPresentationKey) {
            it?.let { ottRepository.getVodInfoByPresentationKey(it) } ?: AbsentLiveData.create()
        }

        // Only a SUCCESS with data starts the cast query, always for the first entry of vodList;
        // loading and error states switch to AbsentLiveData.
        currentVodCast = Transformations.switchMap(currentVodInfoOtt) {
            when (it?.status) {
                Status.SUCCESS -> {
                    if (it.data != null && it.data!!.hasData()) {
                        it.data!!.vodList?.get(0)?.let { vod -> ottRepository.getVodCast(vod.id!!) }
                                ?: AbsentLiveData.create()
                    } else
                        AbsentLiveData.create()
                }
                else -> AbsentLiveData.create()
            }
        }

        // Uses the same gate as currentVodCast, but fetches related VODs for that first entry.
        currentVodRelated = Transformations.switchMap(currentVodInfoOtt) {
            when (it?.status) {
                Status.SUCCESS -> {
                    if (it.data != null && it.data!!.hasData()) {
                        it.data!!.vodList?.get(0)?.let { vod -> ottRepository.getVodRelated(vod.id!!) }
                                ?: AbsentLiveData.create()
                    } else
                        AbsentLiveData.create()
                }
                else -> AbsentLiveData.create()
            }
        }

        // Each gateway MAC swaps in a new getStbInUse source, whose results are mapped through
        // RemoteViewModelStbEvent.
        currentStb = Transformations.switchMap(currentGatewayMac) { macAddress ->
            Transformations.map(stbRepository.getStbInUse(macAddress), RemoteViewModelStbEvent)
        }

        // Also keyed on currentGatewayMac, so setCurrentGateway refreshes this and currentStb
        // together.
        numberOfSavedStbs = Transformations.switchMap(currentGatewayMac, RemoteViewModelGatewayStbCount(this))

        // bookmarkButtonClicked reads this to choose between remove and add.
        bookmarkStatus = Transformations.switchMap(currrentContentBookmarkId) {
            it?.let { bookmarksRepository.checkBookmarkStatus(it) } ?: AbsentLiveData.create()
        }

        // Nested switchMap: a new boxIp rebuilds the inner map, which then receives the latest
        // retryGetApps value. Setting the flag to true again re-runs the fetch for the same IP.
        currentStbApps = Transformations.switchMap(boxIp) { boxIp ->
            Transformations.switchMap(retryGetApps) { retryApps ->
                Timber.d("BoxIp Switch Map")
                // Both conditions are required; for example, boxIp "" or a retry value that was
                // never set both give AbsentLiveData.
                if (boxIp.isNotBlank() && retryApps == true)
                    RemoteViewModelBoxAppsSwitch(boxIp).apply(retryApps)
                else
                    AbsentLiveData.create()
            }
        }

        // Re-runs the tips query on every currentStbApps emission, including loading and error
        // ones.
        tipsValue = Transformations.switchMap(currentStbApps) {
            // Inverts the apps map so that values become keys. For example, {"a" -> "0", "b" ->
            // "1"} becomes {"0" -> "a", "1" -> "b"}. With duplicate values, the last entry wins.
            val appList = it.data?.data?.entries?.associateBy({ it.value }) { it.key }
            var meoTvApp: String? = ""
            // Only the app stored under value "0" counts, and only when its name starts with the
            // prefix; otherwise tips are requested with "".
            if (appList?.get("0")?.startsWith("meo:") == true) {
                meoTvApp = appList["0"]
            }
            tipsRepository.getTips(meoTvApp ?: "")
        }

        // Same gating as currentStbApps, but driven by retryGetAppsVoice and built through
        // RemoteViewModelBoxAppsRefresh.
        currentStbAppsVoice = Transformations.switchMap(boxIp) { boxIp ->
            Transformations.switchMap(retryGetAppsVoice) { retryApps ->
                Timber.d("BoxIp Switch Map")
                if (boxIp.isNotBlank() && retryApps == true)
                    RemoteViewModelBoxAppsRefresh(boxIp).apply(retryApps)
                else
                    AbsentLiveData.create()
            }
        }

        // Driven by retryStbSettings, which setRetryStbSettings only sets while voice is enabled.
        currentStbSettings = Transformations.switchMap(boxIp) { boxIp ->
            Transformations.switchMap(retryStbSettings) { retryApps ->
                Timber.d("STB Settings Switch Map")
                if (boxIp.isNotBlank() && retryApps == true)
                    RemoteViewModelBoxSettingsSwitch(boxIp).apply(retryApps)
                else
                    AbsentLiveData.create()
            }
        }

        /**
         *Voice
         */
        textToStb = Transformations.switchMap(speechText) { text ->
            Timber.d("Speech Text Switch Map")
            // Blank text or voice disabled in RemoteConfigs switches to AbsentLiveData, so nothing
            // is sent to the box.
            if (text.isNotBlank() && RemoteConfigs.isVoiceEnabled)
                RemoteViewModelVoiceSend(this).apply(text)
            else
                AbsentLiveData.create()
        }
    }

    /**
     * Does nothing until setStb has created a repository.
     */
    fun requestStbVoiceAccessToken() {
        companionRepository?.requestStbVoiceAccessToken()

    }

    /**
     * Overloads differ only in whether the caller gets a completion callback; all of them send
     * key.value.
     */
    fun sendRemoteKey(key: RemoteKey) = sendRemoteKey(key.value)

    fun sendRemoteKey(key: RemoteKey, onCompleteListener: (success: Boolean) -> Unit) = companionRepository?.sendRemoteKey(key.value, onCompleteListener)

    fun sendRemoteKey(key: String) = companionRepository?.sendRemoteKey(key)

    fun setVolume(value: Int) = companionRepository?.setVolume(value)

    /**
     * Reads current snapshot values rather than observing, so nothing happens unless
     * stbActionInfoState already holds a SUCCESS with data.
     */
    fun openInfo(clickType: ClickType, infoType: InfoType) {
        val stbInfo = stbActionInfoState.value

        if (stbInfo != null && stbInfo.status == Status.SUCCESS && stbInfo.data != null) {
            // VOD content always opens VOD info, whatever the click or info type.
            if (stbInfo.data!!.contentType == ContentType.VOD) {
                openVodInfo(null)
            } else if (clickType == ClickType.CLICK && infoType == InfoType.WHATSONTV) {
                val programInfo = currentProgramInfo.value
                if (programInfo != null && programInfo.status == Status.SUCCESS && programInfo.data != null && !programInfo.data!!.programsList.isNullOrEmpty()) {
                    val program = programInfo.data!!.programsList!![0]
                    openPITInfo(stbInfo.data!!.contentTitle, program.getChannelCallLetter(false, false), true, program.getSeriesId(false, false), program.startDate)
                }
            } else if (clickType == ClickType.LONGCLICK && infoType == InfoType.REMOTE
                    || infoType == InfoType.WHATSONTV) {

                // Because && binds tighter than ||, this branch is reached for LONGCLICK with
                // REMOTE or WHATSONTV, since a CLICK on WHATSONTV was taken above. It opens the
                // first program, if one exists.
                val programInfo = currentProgramInfo.value
                if (programInfo != null && programInfo.status == Status.SUCCESS && programInfo.data != null) {
                    val program = programInfo.data!!.programsList?.firstOrNull()
                    if (program != null)
                        openPITInfo(stbInfo.data!!.contentTitle, program.getChannelCallLetter(false, false), true, program.getSeriesId(false, false), program.startDate)
                }
            } else {
                // Remaining cases, CLICK with REMOTE or any INFO, send KEY_BACK and then KEY_INFO,
                // but only when the back key reports success.
                sendRemoteKey(RemoteKey.KEY_BACK) { success ->
                    if (success)
                        companionRepository?.sendRemoteKey(RemoteKey.KEY_INFO.value)
                }
            }
        }
    }

    /**
     * Equal boxes return early, so the repository is not rebuilt and no refresh is forced.
     */
    fun setStb(stb: Stb?) {
        if (stb == stbInuse.value) {
            Timber.d("setStb :: stb is the same :: returning")
            return
        } else {
            Timber.d("setStb :: stb is different")
            // The repository is replaced before stbInuse is set, so observers triggered by the new
            // value find companionRepository already pointing at the new box.
            this.companionRepository = if (stb != null) CompanionRepository(stb.boxIP) else null

            stbInuse.value = stb
            // Pushes the refresh time to the new repository right away instead of waiting for the
            // next poll.
            forceRefresh()
        }
    }

    /**
     * Returns false for an unchanged id, so bookmarkStatus is not re-queried.
     */
    fun setCurrentContentBookmarkId(bookmarkId: String?): Boolean {
        if (bookmarkId == currrentContentBookmarkId.value) {
            Timber.d("bookmarkId is the same :: returning")
            return false
        } else {
            Timber.d("bookmarkId is different: $bookmarkId")
            currrentContentBookmarkId.value = bookmarkId
        }
        return true
    }

    /**
     * Clears every content input; the cascades inside these setters then find their targets
     * already null.
     */
    fun clear(): Boolean {
        Timber.d("clear")
        setCurrentContentId(null)
        setCurrentTimelineData(null)
        setCurrentVodTitle(null)
        setCurrentVodPresentationKey(null)
        setCurrentContentSeriesId(null)
        setCurrentContentEpgId(null)

        return true
    }

    fun setCurrentContentId(contentId: Pair<String, Date?>?): Boolean {
        // Null equals null on both halves, so clearing an already empty id returns false and skips
        // the cascade.
        if (contentId?.first == currrentContentId.value?.first && contentId?.second == currrentContentId.value?.second) {
            Timber.d("ContentId is the same :: returning")
            return false
        } else {
            Timber.d("ContentId is different: $contentId")
            currrentContentId.value = contentId
        }

        // A new content id invalidates any VOD or series context left from the previous content.
        setCurrentVodTitle(null)
        setCurrentVodPresentationKey(null)
        setCurrentContentSeriesId(null)
        setCurrentContentEpgId(null)
        return true
    }

    fun setCurrentContentEpgId(contentEpgId: String?): Boolean {
        if (contentEpgId == currrentContentEpgId.value) {
            Timber.d("ContentEpgId is the same :: returning")
            return false
        } else {
            Timber.d("ContentEpgId is different: $contentEpgId")
            currrentContentEpgId.value = contentEpgId
        }

        return true
    }

    fun setCurrentContentSeriesId(currentSeriesId: Program?): Boolean {
        if (currentSeriesId == currrentContentSeriesId.value) {
            Timber.d("currentSeriesId is the same :: returning")
            return false
        } else {
            Timber.d("currentSeriesId is different: $currentSeriesId")
            currrentContentSeriesId.value = currentSeriesId
        }

        return true
    }

    fun setCurrentVodTitle(title: String?): Boolean {
        if (title == currrentVodTitle.value) {
            Timber.d("title is the same :: returning")
            return false
        } else {
            Timber.d("title is different: $title")
            currrentVodTitle.value = title
        }

        // A new VOD title clears the series and EPG ids, but not the presentation key.
        setCurrentContentSeriesId(null)
        setCurrentContentEpgId(null)
        return true
    }

    fun setCurrentVodPresentationKey(presentationKey: String?): Boolean {
        if (presentationKey == currentVodPresentationKey.value) {
            Timber.d("presentationKey is the same :: returning")
            return false
        } else {
            Timber.d("presentationKey is different: $presentationKey")
            currentVodPresentationKey.value = presentationKey
        }

        // The presentation key, too, clears only series and EPG; currentVodInfoOtt refetches from
        // the new key.
        setCurrentContentSeriesId(null)
        setCurrentContentEpgId(null)
        return true
    }

    /**
     * Compares both halves, so a new date for the same channel still returns true and re-emits.
     */
    fun setCurrentTimelineData(timelineData: Pair<String?, Date?>?): Boolean {
        if (timelineData?.first == currrentTimelineData.value?.first && timelineData?.second == currrentTimelineData.value?.second) {
            Timber.d("timelineData is the same :: returning")
            return false
        } else {
            Timber.d("timelineData is different: $timelineData")
            currrentTimelineData.value = timelineData
        }

        return true
    }

    /**
     * Pushes the refresh time to the repository's subject, then re-emits refreshPeriod; with no
     * repository only the second step happens.
     */
    fun forceRefresh() {
        companionRepository?.companionInfoAndSateSubject?.onNext(RemoteConfigs.stb_refresh_time_seconds)
        setRefreshPeriod(RemoteConfigs.stb_refresh_time_seconds)
    }

    /**
     * Unconditional: setting the same period still notifies observers.
     */
    fun setRefreshPeriod(period: Long): Boolean {
        Timber.d("setRefreshPeriod is different: $period")
        refreshPeriod.value = period
        return true
    }

    fun resetRefreshPeriod(): Boolean {
        // Returns true only when the stored value was null or differed from the config value; for
        // example, a stored value equal to stb_refresh_time_seconds returns false.
        if (refreshPeriod.value == null || refreshPeriod.value != RemoteConfigs.stb_refresh_time_seconds) {
            Timber.d("refreshPeriod is different: ${RemoteConfigs.stb_refresh_time_seconds}")
            refreshPeriod.value = RemoteConfigs.stb_refresh_time_seconds
            return true
        } else {
            Timber.d("refreshPeriod is the same :: returning")
            return false
        }
    }

    fun setRefreshPeriodVoice(period: Long): Boolean {
        Timber.d("setRefreshPeriod is different: $period")
        refreshPeriodVoice.value = period
        return true
    }

    fun resetRefreshPeriodVoice(): Boolean {
        // Same rule as resetRefreshPeriod, applied to voice_token_fast_refresh_seconds.
        if (refreshPeriodVoice.value == null || refreshPeriodVoice.value != RemoteConfigs.voice_token_fast_refresh_seconds) {
            Timber.d("refreshPeriod is different: ${RemoteConfigs.voice_token_fast_refresh_seconds}")
            refreshPeriodVoice.value = RemoteConfigs.voice_token_fast_refresh_seconds
            return true
        } else {
            Timber.d("refreshPeriod is the same :: returning")
            return false
        }
    }

    @Throws(UnsupportedEncodingException::class)
    fun seekToLive(channelId: String, starTime: String, position: Int, onCompleteListener: (success: Boolean) -> Unit) {
        // forceRefresh runs right after the seek is handed to the repository, not from
        // onCompleteListener.
        companionRepository?.seekToLive(channelId, starTime, position, onCompleteListener)

        forceRefresh()
    }

    fun seekToGa(callLetter: String, starTime: String, position: Int, onCompleteListener: (success: Boolean) -> Unit) {
        companionRepository?.seekToGa(callLetter, starTime, position, onCompleteListener)

        forceRefresh()
    }

    fun seekToVod(resumeUrl: String, onCompleteListener: (success: Boolean) -> Unit) {
        companionRepository?.seekToVod(resumeUrl, onCompleteListener)

        forceRefresh()
    }

    enum class ClickType {
        CLICK, LONGCLICK
    }

    enum class InfoType {
        REMOTE, WHATSONTV, INFO
    }

    /**
     * Opens info only after KEY_BACK reports success, so a failed back key leaves the box as it
     * was.
     */
    fun openInfo(stationId: String?, startDate: Date?) {

        sendRemoteKey(RemoteKey.KEY_BACK) { success ->
            if (success) companionRepository?.openInfo(stationId, startDate)
        }

    }

    fun openPITInfo(title: String?, callLetterList: String?, now: Boolean, seriesId: String?, starTime: Date?) {

        companionRepository?.openPITInfo(title, callLetterList, now, seriesId, starTime)

    }

    /**
     * Returns true only when the MAC changes, and that change refreshes currentStb and
     * numberOfSavedStbs.
     */
    fun setCurrentGateway(gatewayMac: String): Boolean {
        if (gatewayMac == currentGatewayMac.value) {
            Timber.d("currentGatewayMac is the same :: returning")
            return false
        } else {
            Timber.d("currentGatewayMac is different: $gatewayMac")
            currentGatewayMac.value = gatewayMac
            return true
        }
    }

    fun setChannelsFilter(filter: String?): Boolean {
        if (filter == channelsFilter.value) {
            Timber.d("channelsFilter is the same :: returning")
            return false
        } else {
            Timber.d("channelsFilter is different: $filter")
            channelsFilter.value = filter
            return true
        }
    }

    fun setChannelCallLetter(callLetter: String?): Boolean {
        if (callLetter == channelCallLetter.value) {
            Timber.d("channelCallLetter is the same :: returning")
            return false
        } else {
            Timber.d("channelCallLetter is different: $callLetter")
            channelCallLetter.value = callLetter
            return true
        }
    }

    /**
     * The argument is stored into channelRef, which drives selectedChannelbyRef.
     */
    fun setChannelRef(channelPosition: String?): Boolean {
        if (channelPosition == channelRef.value) {
            Timber.d("channelCallLetter is the same :: returning")
            return false
        } else {
            Timber.d("channelCallLetter is different: $channelPosition")
            channelRef.value = channelPosition
            return true
        }
    }

    /**
     * Unconditional: an unchanged IP still emits and rebuilds the three nested box chains.
     */
    fun setStbIp(stbIp: String): Boolean {
            Timber.d("Setting stbIp: $stbIp")
            boxIp.value = stbIp
            return true
    }
    
    /**
     * Sets true even when it already is true; the emission re-runs the currentStbApps fetch for
     * the current boxIp.
     */
    fun setRetryApps(): Boolean {
            Timber.d("Setting retryApps: true")
            retryGetApps.value = true
            return true
    }

    fun setRetryAppsVoice(): Boolean {
        Timber.d("Setting retryApps: true")
        retryGetAppsVoice.value = true
        return true
    }

    fun setRetryStbSettings(): Boolean {
        Timber.d("Setting retryApps: true")
        // With voice disabled the flag is left alone, but the method still returns true.
        if(RemoteConfigs.isVoiceEnabled)
            retryStbSettings.value = true
        return true
    }

    fun setStbGuid(stbGuid: String): Boolean {
        if (stbGuid == boxGuid.value) {
            Timber.d("stbGuid is the same :: returning")
            return false
        } else {
            Timber.d("Setting stbGuid: $stbGuid")
            boxGuid.value = stbGuid
            return true
        }
    }

    /**
     * The argument is stored into isPlaying as given, and the method returns true only on a
     * change.
     */
    fun setIsPlaying(paused: Boolean): Boolean {
        if (paused == isPlaying.value) {
            Timber.d("isPlaying is the same :: returning")
            return false
        } else {
            Timber.d("Setting isPlaying: $paused")
            isPlaying.value = paused
            return true
        }
    }


    /**
     * A plain field with no LiveData behind it; seekToVod callers supply their own resumeUrl.
     */
    fun setVodResumeUrl(resumeUrl: String): Boolean {
        Timber.d("Setting vodResumeUrl: $resumeUrl")
        vodResumeUrl = resumeUrl
        return true
    }

    fun setSharedPrefs(sharedPreferences: SharedPreferences): Boolean {
        Timber.d("Setting sharedPrefs")
        sharedPrefs.value = sharedPreferences
        return true
    }

    /**
     * Voice
     */
    fun setSpeechText(text: String): Boolean {
        Timber.d("Setting speechText: $text")
        // setValue notifies even when the text repeats, so the same spoken command runs
        // textToStb's switch function again.
        speechText.value = text
        return true
    }

    fun tuneChannelByPosition(channelPosition: String) {
        Timber.d("tuneChannelByPosition :: $channelPosition")
        companionRepository?.tuneChannelByPosition(channelPosition)
        // The refresh is forced without waiting for the tune to finish.
        forceRefresh()
    }

    fun tuneChannelByCallLetter(channelCallLetter: String, onCompleteListener: (success: Boolean) -> Unit) {
        Timber.d("tuneChannelByCallLetter :: $channelCallLetter")
        companionRepository?.tuneChannelByCallLetter(channelCallLetter, onCompleteListener)
        forceRefresh()
    }

    fun openVod(resourceId: String) {
        companionRepository?.playVodOrTrailerResource(resourceId)
        // Plays the resource, then forces a refresh so the box state is polled again.
        forceRefresh()
    }

    fun openVodInfo(resourceId: String?) {
        // With an explicit id the info opens directly; with null the id comes from cached VOD
        // info.
        if (resourceId != null) {
            companionRepository?.openVodInfo(resourceId)
        } else {
            val vodInfo = currentVodInfoOtt.value
            if (vodInfo != null && vodInfo.status == Status.SUCCESS && vodInfo.data != null) {
                // Picks the VOD whose presentationKey matches the current one and opens its
                // resourceKey; with no match or a null key nothing is sent.
                val vodInfoData = vodInfo.data!!.vodList?.filter { it.presentationKey == currentVodPresentationKey.value }
                if (vodInfoData != null && vodInfoData.isNotEmpty()) {
                    val resId = vodInfoData[0].resourceKey
                    if (resId != null) {
                        companionRepository?.openVodInfo(resId)
                    }
                }
            }
        }
    }

    fun bookmarkButtonClicked() {
        Timber.d("bookmarkButtonClicked")

        // A null or empty bookmark id returns before any repository call.
        if (currrentContentBookmarkId.value.isNullOrEmpty())
            return

        // The cached bookmarkStatus decides: true removes the bookmark, and anything else,
        // including null, adds one.
        val observable = if (bookmarkStatus.value == true) {
            bookmarksRepository.removeBookmark(currrentContentBookmarkId.value)
        } else {

            var bookmark: Bookmark? = null
            val stbInfo = stbActionInfoState.value
            if (stbInfo != null) {
                if (stbInfo.status == Status.SUCCESS && stbInfo.data != null) {
                    if (stbInfo.data!!.contentType == ContentType.VOD) {
                        val vodInfo = currentVodInfoOtt.value
                        if (vodInfo != null && vodInfo.status == Status.SUCCESS && vodInfo.data != null && vodInfo.data!!.hasData()) {
                            var vod: Vod? = null
                            // Uses the VOD matching the current presentation key rather than the
                            // first entry of the list.
                            val vodInfoData = vodInfo.data!!.vodList?.filter { it.presentationKey == currentVodPresentationKey.value }
                            if (vodInfoData != null)
                                vod = vodInfoData.firstOrNull()

                            if (vod != null) {
                                bookmark = Bookmark(vod.id
                                        ?: "", vod.elementTitle, "", "", "vod", vod.imageUrl
                                        ?: "", false)
                            }
                        }
                    } else {
                        val info = currentProgramInfo.value

                        if (info != null && info.status == Status.SUCCESS && info.data != null && info.data!!.hasPrograms()) {
                            val program = info.data!!.programsList?.get(0)

                            if (program != null) {
                                // Programs with an epgSeriesId are stored as "series", those
                                // without as "program".
                                val stationId = if (program.epgSeriesId == null) "program" else "series"
                                bookmark = Bookmark(currrentContentBookmarkId.value
                                        ?: "", program.title
                                        ?: "", program.titleId ?: "", program.callLetter
                                        ?: "", stationId, "", false)
                            }
                        }
                    }
                }
            }

            bookmarksRepository.addBookmark(bookmark)
        }

        // Results and errors are only logged; handing the disposable to addDisposable ties the
        // subscription to this view model.
        val disposable = observable.subscribe({ Timber.d("bookmarkButtonClicked :: $it") }, { Timber.e(it) })

        addDisposable(disposable)
    }

    fun powerOnCurrentStb() {
        // Sends KEY_POWER_ON as a raw key string, then forces a refresh.
        sendRemoteKey(RemoteKey.KEY_POWER_ON.value)
        forceRefresh()
    }

    fun updateLiveChannels() {

        // Fetches the live channel list once and writes it to channelsDao, off the main thread
        // through BackgroundTransformer.
        val observable = ottRepository.getLiveChannels().toObservable()

        val disposable = ObservableWrapper.wrap(observable, BackgroundTransformer())
                .subscribe { channelsData ->
                    if (channelsData.hasChannels())
                        // An empty result leaves the stored channel list untouched.
                        channelsDao.updateChannelList(channelsData.channelList)
                }

        addDisposable(disposable)
    }

    /**
     * Voice
     */
    fun voiceCommand(operationData: String)
    {
        // Does nothing when no box has been set.
        companionRepository?.voiceCommand(operationData)
    }

    fun openApp(url: String)
    {
        companionRepository?.openApp(url)
    }
}
