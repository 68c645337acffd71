/*
 * Room data-access object for the bookmarks table. Reads return LiveData that Room re-emits
 * whenever the table changes, while inserts, deletes and the availability update run synchronously
 * on the calling thread.
 */
package com.belridex.companion.data.local.db

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.belridex.companion.data.model.Bookmark
import com.belridex.companion.data.model.BookmarkType

@Dao
abstract class BookmarksDao {
    @Query("SELECT * FROM bookmarks")
    abstract fun getBookmarks(): LiveData<List<Bookmark>>

    /**
     * REPLACE means inserting a bookmark whose primary key already exists overwrites the stored
     * row instead of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insert(bookmark: Bookmark)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insert(bookmarks: List<Bookmark>)

    @Query("DELETE FROM bookmarks where id = :id")
    abstract fun removeBookmarks(id: String)

    @Query("DELETE FROM bookmarks where id in (:ids)")
    abstract fun removeBookmarkList(ids:  List<String>)

    /**
     * Changes only the available flag of the matching row, leaving its other columns intact,
     * unlike a REPLACE insert.
     */
    @Query("UPDATE bookmarks SET available = :available WHERE id = :id")
    abstract fun setAvailableState(id: String, available: Boolean)

    @Query("SELECT * FROM bookmarks where id =:id")
    abstract fun getBookmark(id: String): LiveData<Bookmark>

    @Query("SELECT * FROM bookmarks where id =:id")
    abstract fun isBookmark(id: String): LiveData<Boolean>

    /**
     * The vararg types are expanded into the IN list, so getBookmarks(a, b) returns the bookmarks
     * whose type is a or b.
     */
    @Query("SELECT * FROM bookmarks where type in (:types)")
    abstract fun getBookmarks(@BookmarkType vararg types: String): LiveData<List<Bookmark>>
}
