package com.belridex.companion.data.local.db

/**
 * Named by CompanionDb's @TypeConverters. Every column of stbs, bookmarks and channels is a
 * String, number or Boolean that Room stores directly, so no converter is needed yet.
 */
class RoomTypeConverters
