/*
 * Holds one saved bookmark; its type is tagged with BookmarkType, limiting it to the three
 * constants below.
 */
package com.belridex.companion.data.model

data class Bookmark(
    val id : String,
    val title : String,
    var titleId : String = "",
    var callLetter : String = "",
    @BookmarkType
    var type: String,
    var imageUrl: String = "",
    var available: Boolean = true
)

const val PROGRAM = "program"
const val SERIES = "series"
const val VOD = "vod"
