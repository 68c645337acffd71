/*
 * Describes one schedule entry decoded by Moshi from capitalized JSON keys, keeping start and end
 * dates and times as raw strings.
 */
package com.belridex.companion.data.model.ott

import com.squareup.moshi.Json

data class NowAndNextItem(
    @Json(name = "SearchRank") val searchRank: Int?,
    @Json(name = "SeriesId") val seriesId: Int?,
    @Json(name = "IsEnabled") val isEnabled: Boolean = false,
    @Json(name = "StartTime") val startTime: String?,
    @Json(name = "Title") val title: String?,
    @Json(name = "Participants") val participants: String? = null,
    @Json(name = "IsLiveAnytimeChannel") val isLiveAnytimeChannel: Boolean = false,
    @Json(name = "ProgramId") val programId: Int?,
    @Json(name = "ImageUri") val imageUri: String?,
    @Json(name = "EndDate") val endDate: String?,
    @Json(name = "Synopsis") val synopsis: String?,
    @Json(name = "SeriesEpisodeNumber") val seriesEpisodeNumber: Long? = null,
    @Json(name = "StartDate") val startDate: String?,
    @Json(name = "IsBlackout") val isBlackout: Boolean = false,
    @Json(name = "NumberOfEpisodes") val numberOfEpisodes: Int? = 0,
    @Json(name = "CallLetter") val callLetter: String?,
    @Json(name = "Id") val id: String?,
    @Json(name = "IsAdultContent") val isAdultContent: Boolean = false,
    @Json(name = "TitleId") val titleId: String?
)
