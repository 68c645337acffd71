/*
 * Provides one Room database and its three DAOs as app-wide singletons, so every injected DAO
 * shares the same database instance.
 */
package com.belridex.companion.injection.module

import androidx.room.Room
import com.belridex.companion.CompanionApp
import com.belridex.companion.data.local.db.BookmarksDao
import com.belridex.companion.data.local.db.ChannelsDao
import com.belridex.companion.data.local.db.CompanionDb
import com.belridex.companion.data.local.db.MIGRATION_1_2
import com.belridex.companion.data.local.db.MIGRATION_2_3
import com.belridex.companion.data.local.db.MIGRATION_3_4
import com.belridex.companion.data.local.db.MIGRATION_4_5
import com.belridex.companion.data.local.db.StbDao
import dagger.Module
import dagger.Provides
import javax.inject.Singleton

@Module
class DataBaseModule {
    @Provides
    @Singleton
    fun providesStbDatabase(application: CompanionApp): CompanionDb {
        // Opens companion.db with migrations chaining versions 1 to 5 step by step; Room runs them
        // in sequence on upgrade, and a version bump without a matching migration makes opening
        // the database throw.
        return Room.databaseBuilder(application, CompanionDb::class.java, "companion.db")
            .addMigrations(MIGRATION_1_2,
                MIGRATION_2_3,
                MIGRATION_3_4,
                MIGRATION_4_5
            )
            .build()
    }

    /**
     * Each DAO comes from the single database provided above, so none opens its own connection.
     */
    @Provides
    @Singleton
    fun provideStbDao(db: CompanionDb): StbDao {
        return db.stbDao()
    }

    @Provides
    @Singleton
    fun provideBookmarksDao(db: CompanionDb): BookmarksDao {
        return db.bookmarksDao()
    }

    @Provides
    @Singleton
    fun provideChannelsDao(db: CompanionDb): ChannelsDao {
        return db.channelsDao()
    }
}
