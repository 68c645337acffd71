/*
 * Provides the bookmarks screen with its bookmark lists and with program and VOD detail lookups.
 * Both bookmark lists are requested once, when the view model is built. Details load on demand:
 * the screen pushes an id into a trigger LiveData, and a switchMap turns each new value into a
 * repository query. Removals subscribe to the repository's result, log success or error, and
 * register the subscription through addDisposable from BaseViewModel.
 */
package com.belridex.companion.ui.bookmarks

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations

import com.belridex.companion.data.manager.bookmarks.BookmarksRepository
import com.belridex.companion.data.manager.ott.OttRepository
import com.belridex.companion.data.manager.searchengine.SearchEngineRepository
import com.belridex.companion.data.model.Bookmark
import com.belridex.companion.data.model.Resource
import com.belridex.companion.data.model.ott.ProgramsData
import com.belridex.companion.data.model.ott.VodSearchResults
import com.belridex.companion.util.AbsentLiveData
import com.belridex.companion.viewmodel.BaseViewModel

import javax.inject.Inject

import kotlin.Triple

import timber.log.Timber

class BookmarksViewModel @Inject constructor(
    private val ottRepository: OttRepository,
    private val searchEngineRepository: SearchEngineRepository,
    private val bookmarksRepository: BookmarksRepository
) : BaseViewModel() {
    /**
     * Both lists are requested once at construction and then follow whatever the repository's
     * LiveData emits; they are not queried again.
     */
    val programBookmarks: LiveData<Resource<List<Bookmark>>> = bookmarksRepository.getBookmarks("program", "series")
    val vodBookmarks: LiveData<Resource<List<Bookmark>>> = bookmarksRepository.getBookmarks("vod")


    /**
     * The Triple's parts are passed to getProgramInfoByIdAndType in order, with a trailing true.
     * Only setCurrentContentId writes this field.
     */
    private val currentContentId = MutableLiveData<Triple<String?, Int, String?>?>()
    val currentVodId = MutableLiveData<String?>()


    /**
     * switchMap drops the previous query's source whenever currentContentId changes. A null
     * triple, or one like Triple(null, 2, "x"), yields AbsentLiveData, the latter through the
     * early return@switchMap.
     */
    var currentProgramInfo: LiveData<Resource<ProgramsData>> = Transformations.switchMap(currentContentId) { contentId ->
        (contentId
            ?.let { ottRepository.getProgramInfoByIdAndType(contentId.first ?: return@switchMap AbsentLiveData.create(), contentId.second, contentId.third, true) } ?: AbsentLiveData.create())
    }

    /**
     * A null id gives AbsentLiveData. The trigger is public, so it can also be set directly
     * instead of through setCurrentVodId.
     */
    var currentVodInfo: LiveData<Resource<VodSearchResults>> = Transformations.switchMap(currentVodId) { vodID ->
        (vodID?.let { ottRepository.getVodInfo(vodID) } ?: AbsentLiveData.create())
    }

    fun removeBookmark(id: String) {
        // Failures are only logged, and nothing is reported back to the UI. Registering the
        // subscription ties it to the view model's disposables.
        val bookmarkDisposable = bookmarksRepository.removeBookmark(id)
            .subscribe({ Timber.d("success: $it") },
                {
                    Timber.d("error: $it.")
                })
        addDisposable(bookmarkDisposable)
    }

    fun removeBookmarkButtonClicked(ids: List<String>) {
        val bookmarkDisposable = bookmarksRepository.removeBookmarkList(ids)
            .subscribe({ Timber.d("success: $it") },
                {
                    Timber.d("error: $it.")
                })
        addDisposable(bookmarkDisposable)
    }

    /**
     * Always returns true. Assigning value must happen on the main thread, and setting an equal
     * triple again still emits, so the query reruns.
     */
    fun setCurrentContentId(contentId: Triple<String?, Int, String?>?): Boolean {
        Timber.d("contentId is different: $contentId")
        currentContentId.value = contentId
        return true
    }

    /**
     * Like setCurrentContentId, this always returns true, and setting the same id again refetches.
     */
    fun setCurrentVodId(id: String?) : Boolean {
        Timber.d("id is different: $id")
        currentVodId.value = id
        return true
    }

}
