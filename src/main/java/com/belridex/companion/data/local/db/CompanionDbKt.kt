/*
 * Defines the schema migrations from version 1 to version 5 that upgrade an existing database to
 * what CompanionDb declares. Room applies the registered migrations one after another in version
 * order, so each step assumes the previous one has already run. After the last step, Room checks
 * the resulting tables against its entities, so any column, key or index that does not match stops
 * the database from opening.
 */
@file:JvmName("CompanionDbKt")

package com.belridex.companion.data.local.db

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

val MIGRATION_1_2 = object : Migration(1, 2) {
    override fun migrate(database: SupportSQLiteDatabase) {
        // This renames the table only, so every existing row and column carries over into
        // bookmarks unchanged.
        database.execSQL("ALTER TABLE favorites RENAME TO bookmarks")
    }
}
val MIGRATION_2_3 = object : Migration(2, 3) {
    override fun migrate(database: SupportSQLiteDatabase) {
        // Adding a NOT NULL column to a table that already has rows requires a default, so
        // existing bookmarks get an empty callLetter.
        database.execSQL("ALTER TABLE bookmarks ADD COLUMN 'callLetter' TEXT NOT NULL default ''")
    }
}

val MIGRATION_3_4 = object : Migration(3, 4) {
    override fun migrate(database: SupportSQLiteDatabase) {
        // These column names, types and the id primary key must match Room's view of the Channel
        // entity at version 4, or the post-migration schema check fails.
        val sql = "CREATE TABLE IF NOT EXISTS 'channels' " +
                "('imageQuality' TEXT, " +
                "'subtitled' INTEGER," +
                " 'catalogOrderNumber' INTEGER," +
                " 'description' TEXT," +
                " 'hasLVs' INTEGER," +
                " 'presentationKey' TEXT," +
                " 'inPromotion' INTEGER," +
                " 'minimumSubscriptionDays' INTEGER," +
                " 'exclusiveContent' INTEGER," +
                " 'language' TEXT," +
                " 'interactive' INTEGER," +
                " 'promotionDescription' TEXT," +
                " 'restartTV' INTEGER," +
                " 'catalogPrice' TEXT," +
                " 'retentionDescription' TEXT," +
                " 'productKey' TEXT," +
                " 'deviceSubscription' INTEGER," +
                " 'friendlyUrlName' TEXT," +
                " 'channelPosition' TEXT," +
                " 'isLiveAnyTime' INTEGER," +
                " 'title' TEXT," +
                " 'availableOnChannels' TEXT," +
                " 'commercialKey' TEXT," +
                " 'promotionPrice' TEXT," +
                " 'isAdult' INTEGER," +
                " 'callLetter' TEXT," +
                " 'isSpecialPromotion' INTEGER," +
                " 'region' TEXT," +
                " 'id' INTEGER, " +
                "'parentalRating' TEXT," +
                " 'thematic' TEXT," +
                " 'promotionTagLine' TEXT, " +
                "PRIMARY KEY('id'))"
        database.execSQL(sql)
        // Each index is named index_channels_<column> so that Room's validation finds the indices
        // the entity declares.
        database.execSQL("CREATE  INDEX 'index_channels_id' ON 'channels' ('id')")
        database.execSQL("CREATE  INDEX 'index_channels_callLetter' ON 'channels' ('callLetter')")
        database.execSQL("CREATE  INDEX 'index_channels_channelPosition' ON 'channels' ('channelPosition')")
    }
}

val MIGRATION_4_5 = object : Migration(4, 5) {
    override fun migrate(database: SupportSQLiteDatabase) {
        // Unlike the 2 to 3 step, this column is nullable, and rows that already exist get an
        // empty-string stationId.
        database.execSQL("ALTER TABLE channels ADD COLUMN 'stationId' TEXT default''")
    }
}
