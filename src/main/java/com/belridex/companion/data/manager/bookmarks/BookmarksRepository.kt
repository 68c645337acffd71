/*
 * Wraps the bookmarks DAO for the UI layer. Status and list reads come back as LiveData taken from
 * the DAO. Add and remove are built as Observables that run the DAO call inside fromCallable,
 * which defers it until subscription, and are passed through ObservableWrapper with an
 * ASyncTransformer. A null id or bookmark becomes an Observable that errors with
 * IllegalArgumentException without touching the DAO.
 */
package com.belridex.companion.data.manager.bookmarks

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import com.belridex.companion.data.local.db.BookmarksDao
import com.belridex.companion.data.manager.common.ASyncTransformer
import com.belridex.companion.data.manager.common.ObservableWrapper
import com.belridex.companion.data.model.Bookmark
import com.belridex.companion.data.model.BookmarkType
import com.belridex.companion.data.model.Resource
import io.reactivex.Observable
import timber.log.Timber
import java.util.concurrent.Callable
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class BookmarksRepository @Inject
constructor(val bookmarksDao: BookmarksDao) {

    fun checkBookmarkStatus(id: String): LiveData<Boolean> {
        Timber.d("checkBookmarkStatus :: id:$id")
        return bookmarksDao.isBookmark(id)
    }

    fun removeBookmark(id: String?): Observable<Boolean> {
        Timber.d("removeBookmark :: id:$id")
        return ObservableWrapper.wrap(createRemoveBookmarkObservable(id), ASyncTransformer())
    }

    fun removeBookmarkList(ids: List<String>): Observable<Boolean> {
        Timber.d("removeBookmark :: id:$ids")
        return ObservableWrapper.wrap(createRemoveBookmarkListObservable(ids), ASyncTransformer())
    }

    fun getBookmarks(@BookmarkType vararg contentType: String): LiveData<Resource<List<Bookmark>>> {
        val data = MediatorLiveData<Resource<List<Bookmark>>>()

        data.addSource(bookmarksDao.getBookmarks(*contentType)) {
            // A null or empty DAO result is reported as an error Resource rather than a success
            // with an empty list, so callers see an error when no bookmarks of the given types
            // exist.
            if (!it.isNullOrEmpty()) {
                data.value = Resource.success(it)
            } else {
                data.value = Resource.error("No stbs", null)
            }
        }


        return data
    }

    fun addBookmark(bookmark: Bookmark?): Observable<Boolean> {
        Timber.d("addBookmark :: bookmark:$bookmark")
        return ObservableWrapper.wrap(createAddBookmarkObservable(bookmark), ASyncTransformer())
    }

    private fun createRemoveBookmarkObservable(id: String?): Observable<Boolean> {
        // Observable.error with a Callable builds the exception only when the Observable is
        // subscribed.
        return id?.let {removedId ->
            Observable.fromCallable {
                bookmarksDao.removeBookmarks( removedId )
                // Removal emits false and insertion emits true, so the Boolean tells which
                // operation ran rather than whether it succeeded.
                return@fromCallable false
            }
        } ?: Observable.error(Callable { IllegalArgumentException("bookmark id must be provided.") })
    }

    private fun createRemoveBookmarkListObservable(ids: List<String>): Observable<Boolean> {
        return Observable.fromCallable {
            bookmarksDao.removeBookmarkList( ids )
            return@fromCallable false
        }
    }

    private fun createAddBookmarkObservable(bookmark: Bookmark?): Observable<Boolean> {
        return bookmark?.let {bm ->
            Observable.fromCallable {
                bookmarksDao.insert( bm )
                return@fromCallable true
            }
        } ?: Observable.error(Callable { IllegalArgumentException("bookmark must be provided.") })
    }

}
