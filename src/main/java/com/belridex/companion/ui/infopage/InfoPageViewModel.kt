/*
 * Holds the keys an info page sets and turns each into a repository-backed LiveData stream through
 * switchMap, so a new key drops the old source and starts a new load. The setters assign a key
 * only when it differs from the stored one, which avoids reloading on an equal value. The program
 * content id and the VOD resource id exclude each other: setting one clears the other. The VOD
 * related and cast streams come in two ways, from the plain VOD id and from the first VOD of a
 * successful VOD info result. bookmarkButtonClicked reads the current values of the bookmark
 * status, VOD info and program info streams to decide between removing and adding a bookmark.
 */
package com.belridex.companion.ui.infopage

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations

import com.belridex.companion.data.manager.bookmarks.BookmarksRepository
import com.belridex.companion.data.manager.ott.OttRepository
import com.belridex.companion.data.manager.searchengine.SearchEngineRepository
import com.belridex.companion.data.model.Bookmark
import com.belridex.companion.data.model.Resource
import com.belridex.companion.data.model.Status
import com.belridex.companion.data.model.ott.CastData
import com.belridex.companion.data.model.ott.Program
import com.belridex.companion.data.model.ott.ProgramsData
import com.belridex.companion.data.model.ott.RelatedData
import com.belridex.companion.data.model.ott.Vod
import com.belridex.companion.data.model.ott.VodSearchResults
import com.belridex.companion.data.model.ott.VodsData
import com.belridex.companion.ui.base.BaseFragment
import com.belridex.companion.util.AbsentLiveData
import com.belridex.companion.util.ImageHelper
import com.belridex.companion.viewmodel.BaseViewModel

import javax.inject.Inject

import timber.log.Timber

class InfoPageViewModel @Inject constructor(
        private val ottRepository: OttRepository,
        private val searchEngineRepository: SearchEngineRepository,
        private val bookmarksRepository: BookmarksRepository
) : BaseViewModel() {

    /**
     * The triple is the id, an int type and an optional string, passed in that order to
     * getProgramInfoByIdAndType; it is private and changes only through setCurrentContentId.
     */
    private val currentContentId: MutableLiveData<Triple<String?, Int, String?>> = MutableLiveData()
    /**
     * These keys are public and mutable, so code that writes them directly skips the equality
     * check the setters apply.
     */
    val currentVodResourceId: MutableLiveData<String> = MutableLiveData()
    val currrentContentBookmarkId: MutableLiveData<String> = MutableLiveData()
    val currrentProgramSeriesId: MutableLiveData<Program> = MutableLiveData()
    val currrentContentEpgId: MutableLiveData<String> = MutableLiveData()
    val currrentContentVodId: MutableLiveData<String> = MutableLiveData()


    /**
     * A null triple or a null id yields an absent source; return@switchMap leaves the lambda early
     * with it, so clearing the content id empties this stream.
     */
    var currentProgramInfo: LiveData<Resource<ProgramsData>> = Transformations.switchMap(currentContentId) {
        if (it == null) {
            AbsentLiveData.create()
        } else {
            ottRepository.getProgramInfoByIdAndType(it.first ?: return@switchMap AbsentLiveData.create(), it.second, it.third, true)
        }
    }

    /**
     * Becomes absent when setCurrentContentId clears the resource id, and bookmarkButtonClicked
     * later reads this stream's last value.
     */
    var currentVodInfoOtt: LiveData<Resource<VodSearchResults>> = Transformations.switchMap(currentVodResourceId) {
        if (it == null) {
            AbsentLiveData.create()
        } else {
            ottRepository.getVodInfo(it)
        }
    }

    /**
     * A switchMap result updates only while it has an active observer, so bookmarkButtonClicked
     * sees a current status only if the page observes this stream.
     */
    val bookmarkStatus: LiveData<Boolean> = Transformations.switchMap(currrentContentBookmarkId) {
        if (it == null) {
            AbsentLiveData.create()
        } else {
            bookmarksRepository.checkBookmarkStatus(it)
        }
    }

    var currentProgramRelatedItems: LiveData<Resource<RelatedData>> = Transformations.switchMap(currrentContentEpgId) {
        if (it == null) {
            AbsentLiveData.create()
        } else {
            ottRepository.getRelatedPrograms(it)
        }
    }

    /**
     * This stream and the cast stream below share one key, so a single setCurrentContentVodId call
     * starts both loads.
     */
    var currentVodRelatedItems: LiveData<Resource<VodsData>> = Transformations.switchMap(currrentContentVodId) {
        if (it == null) {
            AbsentLiveData.create()
        } else {
            ottRepository.getVodRelated(it)
        }
    }

    var currentVodCastItems: LiveData<Resource<CastData>> = Transformations.switchMap(currrentContentVodId) {
        if (it == null) {
            AbsentLiveData.create()
        } else {
            ottRepository.getVodCast(it)
        }
    }

    /**
     * Only a SUCCESS result whose data reports hasData gives a VOD, always the first in vodList,
     * and its id is asserted non-null with !!; a loading or error result switches to an absent
     * source, so the related list empties while new info loads.
     */
    var currentVodRelated: LiveData<Resource<VodsData>> = Transformations.switchMap(currentVodInfoOtt) {
        when (it?.status) {
            Status.SUCCESS -> {
                val data = it?.data
                val vod = if (data != null && data.hasData()) data.vodList?.get(0) else null
                if (vod != null) ottRepository.getVodRelated(vod.id!!) else
                    AbsentLiveData.create()
            }
            else -> {
                AbsentLiveData.create()
            }
        }
    }

    /**
     * The key is a whole Program, so the setter's check compares Program values, not a plain id.
     */
    var currentProgramMoreEpisodes: LiveData<Resource<ProgramsData>> = Transformations.switchMap(currrentProgramSeriesId) {
        if (it == null) {
            AbsentLiveData.create()
        } else {
            ottRepository.getSeriesEpisodes(it)
        }
    }

    /**
     * Follows the same first-VOD rule as currentVodRelated, with getVodCast as the load.
     */
    var currentVodCast: LiveData<Resource<CastData>> = Transformations.switchMap(currentVodInfoOtt) {
        when (it?.status) {
            Status.SUCCESS -> {
                val data = it?.data
                val vod = if (data != null && data.hasData()) data.vodList?.get(0) else null
                if (vod != null) ottRepository.getVodCast(vod.id!!) else
                    AbsentLiveData.create()
            }
            else -> {
                AbsentLiveData.create()
            }
        }
    }


    /**
     * Returns false when the id is unchanged, so the VOD stream is not queried again for the same
     * id. Setting a new id also clears the program content id, so the program source switches to
     * the absent one. Each setter clears the other id directly, without calling the other setter.
     */
    fun setCurrentVodResourceId(resourceId: String?): Boolean {
        if (resourceId == currentVodResourceId.value) {
            Timber.d("currentVodResourceId is the same :: returning")
            return false
        }
        Timber.d("currentVodResourceId is different: $resourceId")
        currentVodResourceId.value = resourceId
        if (currentContentId.value != null) currentContentId.value = null
        return true
    }

    /**
     * Triple equality is structural, so the same id, type and string triple counts as unchanged
     * and triggers no new load. Setting it clears the VOD resource id, as setCurrentVodResourceId
     * clears the content id.
     */
    fun setCurrentContentId(contentId: Triple<String?, Int, String?>?): Boolean {
        if (contentId == currentContentId.value) {
            Timber.d("contentTitleId is the same :: returning")
            return false
        }
        Timber.d("contentId is different: $contentId")
        currentContentId.value = contentId
        if (currentVodResourceId.value != null) currentVodResourceId.value = null
        return true
    }

    /**
     * MutableLiveData emits again even for an equal value, so the early return is what stops the
     * status check from running twice for the same id.
     */
    fun setCurrentContentBookmarkId(bookmarkId: String?): Boolean {
        if (bookmarkId == currrentContentBookmarkId.value) {
            Timber.d("bookmarkId is the same :: returning")
            return false
        }
        Timber.d("bookmarkId is different: $bookmarkId")
        currrentContentBookmarkId.value = bookmarkId
        return true
    }

    fun setCurrentContentEpgId(contentEpgId: String?): Boolean {
        if (contentEpgId == currrentContentEpgId.value) {
            Timber.d("ContentEpgId is the same :: returning")
            return false
        }
        Timber.d("ContentEpgId is different: $contentEpgId")
        currrentContentEpgId.value = contentEpgId
        return true
    }

    /**
     * Returns true only when the id changed, which is also when the related and cast loads
     * restart.
     */
    fun setCurrentContentVodId(contentVodId: String?): Boolean {
        if (contentVodId == currrentContentVodId.value) {
            Timber.d("ContentEpgId is the same :: returning")
            return false
        }
        Timber.d("ContentEpgId is different: $contentVodId")
        currrentContentVodId.value = contentVodId
        return true
    }


    /**
     * Equal Program values return false and leave the episode stream as it is.
     */
    fun setCurrentProgramSeriesId(currrentSeriesId: Program?): Boolean {
        if (currrentSeriesId == currrentProgramSeriesId.value) {
            Timber.d("currrentSeriesId is the same :: returning")
            return false
        }
        Timber.d("currrentSeriesId is different: $currrentSeriesId")
        currrentProgramSeriesId.value = currrentSeriesId
        return true
    }

    /**
     * Removes the bookmark when the current status is true and otherwise builds one from the data
     * for currentItemType and adds it; program and currentVod are used only by the branches that
     * need them.
     */
    fun bookmarkButtonClicked(currentItemType: Int, program: Program?, currentVod: Vod? = null) {
        var localVodInfo: Vod? = null
        var localProgramInfo: Program? = null
        Timber.d("bookmarkButtonClicked")
        var bookmark: Bookmark? = null
        // Null or empty bookmark id returns before any repository call, so no request is made.
        if (currrentContentBookmarkId.value.isNullOrEmpty())
            return
        // if content is Bookmarked: delete
        val bookmarkStatusValue = bookmarkStatus.value
        var type = ""
        val completable = when {
            bookmarkStatusValue == true -> {
                bookmarksRepository.removeBookmark(currrentContentBookmarkId.value!!)

            }
            else -> {  // if content is not Bookmarked: add
                // For a VOD, the entry is matched against the resource id first by presentationKey
                // and then by productKey; if no VOD info is loaded yet, bookmark stays null.
                if (currentItemType == BaseFragment.CONTENT_TYPE_VOD) {
                    val vodInfo = currentVodInfoOtt.value?.data
                    if (vodInfo != null) {
                        // A vodList with no match leaves localVodInfo null, and the bookmark then
                        // gets empty title and image strings.
                        localVodInfo = vodInfo.vodList?.filter { it.presentationKey == currentVodResourceId.value }?.firstOrNull()
                        if (localVodInfo == null) {
                            localVodInfo = vodInfo.vodList?.filter { it.productKey == currentVodResourceId.value }?.firstOrNull()
                        }
                        bookmark = Bookmark(
                            id = currrentContentBookmarkId.value ?: "",
                            title = localVodInfo?.elementTitle ?: "",
                            type = "vod",
                            imageUrl = localVodInfo?.imageUrl ?: ""
                        )
                    }
                } else if (currentItemType == BaseFragment.CONTENT_TYPE_VOD_KNOWN) {
                    bookmark = Bookmark(
                        id = currrentContentBookmarkId.value ?: "",
                        title = currentVod?.title ?: "",
                        type = "vod",
                        imageUrl = ImageHelper.getVodCoverProxyCache(currentVod?.presentationKey) ?: ""
                    )
                } else if (currentItemType == BaseFragment.CONTENT_TYPE_PROGRAM) {
                    // For a program, only a SUCCESS result with programs gives an entry, the first
                    // of programsList; the type is series when epgSeriesId is set, e.g. a non-null
                    // epgSeriesId gives type series.
                    val programInfo = currentProgramInfo.value
                    if (programInfo != null && programInfo.status == Status.SUCCESS) {
                        val programsData = programInfo.data
                        if (programsData != null && programsData.hasPrograms()) {
                            localProgramInfo = programsData.programsList?.get(0)
                        }
                    }
                    if (localProgramInfo != null) {
                        type = if (localProgramInfo.epgSeriesId == null) "program" else "series"
                        bookmark = Bookmark(
                            id = currrentContentBookmarkId.value ?: "",
                            title = localProgramInfo.title ?: "",
                            titleId = localProgramInfo.titleId ?: "",
                            callLetter = localProgramInfo.callLetter ?: "",
                            type = type
                        )
                    }
                } else if (program != null) {
                    type = if (program.epgSeriesId == null) "program" else "series"
                    bookmark = Bookmark(
                        id = currrentContentBookmarkId.value ?: "",
                        title = program.title ?: "",
                        titleId = program.titleId ?: "",
                        callLetter = program.callLetter ?: "",
                        type = type
                    )
                }
                // bookmark is still null here when no branch built one, and it is passed to
                // addBookmark as it is.
                bookmarksRepository.addBookmark(bookmark)
            }
        }

        // The subscription only logs the result or the error message, and the disposable is handed
        // to addDisposable from BaseViewModel.
        addDisposable(completable.subscribe(
                {
                    Timber.d("Bookmark request result: $it")
                },
                {
                    Timber.e("Bookmark error: ${it.message}")
                }

        ))

    }

}
