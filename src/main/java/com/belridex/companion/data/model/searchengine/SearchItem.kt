/*
 * Holds one search result as parsed XML strings and exposes it to the screens through DataElement.
 * Start and end are parsed lazily, once, into UTC Dates; the HH:mm display times, getState,
 * progress and the remaining time all come from them. The remaining time is cached in
 * cachedRemainingTimeMs. progress and remainingTimeMin reuse the cached value, while
 * getRemainingTimeHMS measures it again against the clock. Parcelling writes and reads all sixteen
 * fields as strings in one fixed order.
 */
package com.belridex.companion.data.model.searchengine

import android.os.Parcel
import android.os.Parcelable
import com.belridex.companion.data.model.DataElement
import com.belridex.companion.data.model.EpgState
import com.belridex.companion.ui.base.BaseFragment
import com.belridex.companion.util.ImageHelper
import org.simpleframework.xml.Element
import org.simpleframework.xml.Root
import timber.log.Timber
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.TimeZone
import java.util.concurrent.TimeUnit

/**
 * One TV programme or VOD of a search engine answer. Every element is optional, so any field may
 * stay null after parsing; times are UTC and the duration is in seconds.
 */
@Root(name = "SearchItem", strict = false)
data class SearchItem(
        @field:Element(name = "Type", required = false) var type: String? = null,

        @field:Element(name = "Id", required = false) var id: String? = null,

        @field:Element(name = "EpgId", required = false) var epgId: String? = null,

        @field:Element(name = "SeriesId", required = false) var seriesId: String? = null,

        @field:Element(name = "Title", required = false) var title: String? = null,

        @field:Element(name = "Description", required = false) var description: String? = null,

        @field:Element(name = "CallLetter", required = false) var callLetter: String? = null,

        @field:Element(name = "ChannelPosition", required = false) var channelPosition: String? = null,

        @field:Element(name = "StartTime", required = false) var startTime: String? = null,

        @field:Element(name = "EndTime", required = false) var endTime: String? = null,

        @field:Element(name = "Duration", required = false) var duration: String? = null,

        @field:Element(name = "Classifiers", required = false) var classifiers: String? = null,

        @field:Element(name = "ImageUrl", required = false) var imageUri: String? = null,

        @field:Element(name = "VodType", required = false) var vodType: String? = null,

        @field:Element(name = "PresentationKey", required = false) var presentationKey: String? = null,

        @field:Element(name = "UnifiedCallLetter", required = false) var unifiedCallLetter: String? = null
) : DataElement, Parcelable {

    /**
     * Minus one means "not computed yet".
     */
    var cachedRemainingTimeMs = -1L

    // Computed on first access and then kept, so setting startTime later does not change it. As a
    // body property it is left out of equals, hashCode and copy.
    private val startTimeUTC: Date? by lazy { parseUtc(startTime) }

    private val endTimeUTC: Date? by lazy { parseUtc(endTime) }

    /**
     * The pattern has no zone field and parse ignores a trailing "Z", so the text is read as UTC
     * by the formatter's zone. A null or bad value gives null.
     */
    private fun parseUtc(time: String?): Date? {
        return try {
            // Every failure, a null argument included, is logged through Timber before null is
            // returned.
            val sdfParse = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss")
            sdfParse.timeZone = TimeZone.getTimeZone("UTC")
            sdfParse.parse(time)
        } catch (e: Exception) {
            Timber.e(e)
            null
        }
    }

    private fun formatLocal(date: Date?): String {
        return date?.let {
            val sdfTimeDisplay = SimpleDateFormat("HH:mm")
            // Formats in the device's current zone, so the same UTC instant shows a different
            // HH:mm after a zone change; a null date gives an empty string.
            sdfTimeDisplay.timeZone = TimeZone.getDefault()
            sdfTimeDisplay.format(it)
        } ?: ""
    }

    // A missing title reads as an empty string, never null.
    override val elementTitle: String get() = title ?: ""

    override val elementId: String? get() = id

    override var elementDescription: String?
        get() = description
        set(value) {
            description = value
        }

    override val channelRef: String? get() = channelPosition

    // Search items carry no station id, so this is always null.
    override val channelStationId: String? get() = null

    /**
     * The cover the search engine names, or the VOD cover built from the presentation key.
     */
    override val imageUrl: String? get() = imageUri ?: presentationKey?.let { ImageHelper.getVodCoverProxyCache(it) }

    override val startTimeLocalTimezone: String get() = formatLocal(startTimeUTC)

    override val endTimeLocalTimezone: String get() = formatLocal(endTimeUTC)

    /**
     * Percent of the programme elapsed; 0 without a duration.
     */
    override val progress: Int
        get() {
            val seconds = duration?.toFloatOrNull() ?: return 0
            if (seconds <= 0f) return 0
            // Example: duration "3600" with 900000 ms left gives 900 s remaining, and (3600 - 900)
            // / 3600 * 100 = 75. The remaining time comes from the cache, so it can lag until
            // getRemainingTimeHMS measures it again; past the end it counts as 0, which gives 100.
            return Math.round((seconds - TimeUnit.MILLISECONDS.toSeconds(getRemainingTimeMs(false))) / seconds * 100)
        }

    override val schedules: String get() = ""

    override val classifierCodes: String get() = classifiers ?: ""

    override fun getEpgId(preferHD: Boolean, isLive: Boolean): String? = epgId

    override fun getSeriesId(preferHD: Boolean, isLive: Boolean): String? = seriesId

    // VOD in any letter case selects the VOD type; any other value, null included, counts as a
    // programme.
    override fun getContentType(): Int =
        if ("VOD".equals(type, true)) BaseFragment.CONTENT_TYPE_VOD else BaseFragment.CONTENT_TYPE_PROGRAM

    /**
     * With [unified], the channel's HD call letter where the search engine names one;
     * [withoutSpaces] drops the spaces ("SPT1 HD" gives "SPT1HD").
     */
    override fun getChannelCallLetter(unified: Boolean, withoutSpaces: Boolean): String {
        // unified false returns callLetter even when a unified letter exists; unified true without
        // a unifiedCallLetter falls back to callLetter, then to an empty string.
        val letter = unifiedCallLetter?.takeIf { unified } ?: callLetter ?: ""
        return if (withoutSpaces) letter.replace(" ", "") else letter
    }

    /**
     * Start inclusive, end exclusive; NONE without both times.
     */
    override fun getState(referenceTime: Long): EpgState {
        val start = startTimeUTC ?: return EpgState.NONE
        val end = endTimeUTC ?: return EpgState.NONE
        // The Calendar only carries referenceTime through; the comparisons use plain epoch
        // milliseconds, so the time zone plays no part.
        val calRT = Calendar.getInstance().apply { timeInMillis = referenceTime }
        return when {
            calRT.timeInMillis < start.time -> EpgState.FUTURE
            calRT.timeInMillis < end.time -> EpgState.RUNNING
            else -> EpgState.PAST
        }
    }

    private fun getRemainingTimeMs(forceRefresh: Boolean): Long {
        // The first call, or a forced one, measures end minus now; a missing end time stores 0. A
        // finished programme stores a negative value, which the next call measures again, and
        // callers see 0.
        if (forceRefresh || cachedRemainingTimeMs < 0) {
            cachedRemainingTimeMs = (endTimeUTC?.let { it.time - System.currentTimeMillis() } ?: 0L)
        }
        return if (cachedRemainingTimeMs >= 0) cachedRemainingTimeMs else 0L
    }

    override val remainingTimeMin: Long
        get() = TimeUnit.MILLISECONDS.toMinutes(getRemainingTimeMs(false))

    override fun getRemainingTimeHMS(): Triple<Long, Long, Long> = toHMS(getRemainingTimeMs(true))

    // Duration must be whole seconds here: text that toLongOrNull cannot read, such as "90.5",
    // gives zero.
    override fun getDurationHMS(): Triple<Long, Long, Long> =
        toHMS(TimeUnit.SECONDS.toMillis(duration?.toLongOrNull() ?: 0L))

    private fun toHMS(ms: Long): Triple<Long, Long, Long> {
        val hours = TimeUnit.MILLISECONDS.toHours(ms)
        // Minutes and seconds are what is left after the larger units: 3725000 ms gives 1 h, 62 -
        // 60 = 2 min and 3725 - 3720 = 5 s.
        val minutes = TimeUnit.MILLISECONDS.toMinutes(ms) - TimeUnit.HOURS.toMinutes(hours)
        val seconds = TimeUnit.MILLISECONDS.toSeconds(ms) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(ms))
        return Triple(hours, minutes, seconds)
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    private constructor(parcel: Parcel) : this(
            parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(),
            parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(),
            parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(),
            parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The order must match the sixteen reads of the Parcel constructor, so a new field goes in
        // the same place in both. Only these strings travel, so the parsed dates and the cached
        // remaining time are rebuilt after unparcelling.
        for (value in listOf(type, id, epgId, seriesId, title, description, callLetter, channelPosition,
                startTime, endTime, duration, classifiers, imageUri, vodType, presentationKey, unifiedCallLetter)) {
            parcel.writeString(value)
        }
    }

    override fun describeContents(): Int = 0

    // Named CREATOR so Parcelable lookup finds it as a static field; newArray returns an array of
    // nulls for the caller to fill.
    companion object CREATOR : Parcelable.Creator<SearchItem> {
        override fun createFromParcel(parcel: Parcel): SearchItem = SearchItem(parcel)

        override fun newArray(size: Int): Array<SearchItem?> = arrayOfNulls(size)
    }
}
