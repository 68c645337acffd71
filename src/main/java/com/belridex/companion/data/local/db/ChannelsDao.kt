/*
 * Room data-access object for the channels table. A full refresh swaps the stored list in one
 * transaction, and lookups by friendly URL name, position, id or call-letter pattern return
 * LiveData that re-emits after each refresh.
 */
package com.belridex.companion.data.local.db

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import com.belridex.companion.data.model.ott.Channel
import timber.log.Timber

@Dao
abstract class ChannelsDao {
    /**
     * Clears before inserting so channels missing from the new list do not remain. Any failure is
     * logged; the refresh runs in one transaction, so a failure rolls it back and the old list stays.
     */
    @Transaction
    open fun updateChannelList(channels: List<Channel>) {
        try {
            clearChannels()
            insert(channels)
        } catch (e: Throwable ) {
            Timber.e(e, "updateChannelList :: ")
        }
    }

    @Query("DELETE FROM channels")
    abstract fun clearChannels()

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insert(channels: List<Channel>)

    @Query("SELECT * FROM channels")
    abstract fun loadChannels(): LiveData<List<Channel>>

    /**
     * channelPosition was created as a TEXT column in the 3 to 4 migration, so with that schema
     * the ordering is textual, and "9" sorts ahead of "10".
     */
    @Query("SELECT * FROM channels ORDER BY channelPosition DESC")
    abstract fun loadChannelsWithGa(): LiveData<List<Channel>>

    /**
     * This matches the friendlyUrlName column, not the callLetter column, even though the
     * parameter is named callLetter.
     */
    @Query("SELECT * FROM channels WHERE friendlyUrlName = :callLetter")
    abstract fun loadChannel(callLetter:String): LiveData<Channel>

    @Query("SELECT * FROM channels WHERE channelPosition = :channelPosition")
    abstract fun loadChannelByRef(channelPosition:String):LiveData<Channel>

    /**
     * The caller must add any % or _ wildcards to search. Without them, LIKE acts as an equality
     * test that ignores ASCII case.
     */
    @Query("SELECT * FROM channels WHERE callLetter LIKE :search")
    abstract fun loadChannels(search: String): LiveData<List<Channel>>

    @Query("SELECT * FROM channels WHERE id = :stationId")
    abstract fun loadChannelBySID(stationId: String): LiveData<Channel>

    /**
     * This returns a plain String rather than LiveData, so the query runs synchronously on the
     * calling thread.
     */
    @Query("SELECT friendlyUrlName FROM channels WHERE id = :stationId")
    abstract fun getChannelCallLetter(stationId: String): String

}
