/*
 * Room database at schema version 5 with the set-top box, bookmark and channel tables. Its three
 * DAOs are the only access points, and RoomTypeConverters handles field types Room cannot store
 * directly.
 */
package com.belridex.companion.data.local.db

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import com.belridex.companion.data.model.Bookmark
import com.belridex.companion.data.model.Stb
import com.belridex.companion.data.model.ott.Channel
import javax.inject.Singleton

@Singleton
@Database(entities = [Stb::class, Bookmark::class, Channel::class], version = 5)
@TypeConverters(RoomTypeConverters::class)
abstract class CompanionDb : RoomDatabase() {
    abstract fun stbDao(): StbDao
    abstract fun bookmarksDao(): BookmarksDao
    abstract fun channelsDao(): ChannelsDao
}
