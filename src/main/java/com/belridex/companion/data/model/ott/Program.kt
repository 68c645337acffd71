/*
 * Program holds one programme-guide entry, mapped from JSON through the Moshi @Json names, and
 * shows it to the rest of the app through DataElement. It can be passed between Android components
 * as a Parcelable: writeToParcel and the private Parcel constructor must walk the fields in the
 * same order. The timing members build on startDate and endDate to give local clock strings, a
 * past/running/future state, durations and a progress percentage. Remaining time is cached in
 * cachedRemainingTimeMs: getRemainingTimeHMS refreshes it, while remainingTimeMin and progress
 * reuse whatever value was last stored.
 */
package com.belridex.companion.data.model.ott

import android.os.Parcel
import android.os.Parcelable
import com.belridex.companion.data.model.DataElement
import com.belridex.companion.data.model.EpgState
import com.belridex.companion.ui.base.BaseFragment
import com.squareup.moshi.Json
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.TimeZone
import java.util.concurrent.TimeUnit
import timber.log.Timber

data class Program(
    @Json(name = "SearchRank") val searchRank: Int? = null,
    @Json(name = "SeriesId") val epgSeriesId: String? = null,
    @Json(name = "IsEnabled") val isEnabled: Boolean? = false,
    @Json(name = "StartTime") val startTime: String? = null,
    @Json(name = "Title") val title: String? = null,
    @Json(name = "Participants") val participants: String? = null,
    @Json(name = "IsLiveAnytimeChannel") val isLiveAnytimeChannel: Boolean? = false,
    @Json(name = "ProgramId") val programId: String? = null,
    @Json(name = "ImageUri") val imageUri: String? = null,
    @Json(name = "EndDate") val endDate: Date? = null,
    @Json(name = "Synopsis") var synopsis: String? = null,
    @Json(name = "SeriesEpisodeNumber")  val seriesEpisodeNumber:Int? = 0,
    @Json(name = "StartDate") val startDate: Date? = null,
    @Json(name = "IsBlackout") val isBlackout: Boolean? = false,
    @Json(name = "NumberOfEpisodes") val numberOfEpisodes:Int? = 0,
    @Json(name = "CallLetter") val callLetter: String? = null,
    @Json(name = "Id") val id: String?,
    @Json(name = "IsAdultContent") val isAdultContent: Boolean? = false,
    @Json(name = "TitleId") val titleId: String? = ""
) : Parcelable, DataElement {

    /**
     * A value of -1 means nothing has been computed yet. It is declared in the body, not the
     * constructor, so it is left out of equals, hashCode, copy and the parcel.
     */
    var cachedRemainingTimeMs: Long = -1

    /**
     * Kotlin evaluates arguments left to right, so the reads run in writeToParcel's order. Each
     * nullable Int or Boolean is preceded by a flag int, where 0 means null. For example,
     * isEnabled = true arrives as 1, 1 and isEnabled = null arrives as a single 0. Booleans travel
     * as 1/0.
     */
    private constructor(parcel: Parcel) : this(
        if (parcel.readInt() != 0) parcel.readInt() else null,
        parcel.readString(),
        if (parcel.readInt() != 0) parcel.readInt() != 0 else null,
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() != 0) parcel.readInt() != 0 else null,
        parcel.readString(),
        parcel.readString(),
        parcel.readSerializable() as Date?,
        parcel.readString(),
        if (parcel.readInt() != 0) parcel.readInt() else null,
        parcel.readSerializable() as Date?,
        if (parcel.readInt() != 0) parcel.readInt() != 0 else null,
        if (parcel.readInt() != 0) parcel.readInt() else null,
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() != 0) parcel.readInt() != 0 else null,
        parcel.readString()
    )

    /**
     * Any new field must be added here and in the Parcel constructor at the same position.
     * channelPos and the cached remaining time are not written, so they start unset after
     * unparceling.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (searchRank != null) {
            parcel.writeInt(1)
            parcel.writeInt(searchRank)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(epgSeriesId)
        if (isEnabled != null) {
            parcel.writeInt(1)
            parcel.writeInt(if (isEnabled) 1 else 0)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(startTime)
        parcel.writeString(title)
        parcel.writeString(participants)
        if (isLiveAnytimeChannel != null) {
            parcel.writeInt(1)
            parcel.writeInt(if (isLiveAnytimeChannel) 1 else 0)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(programId)
        parcel.writeString(imageUri)
        parcel.writeSerializable(endDate)
        parcel.writeString(synopsis)
        if (seriesEpisodeNumber != null) {
            parcel.writeInt(1)
            parcel.writeInt(seriesEpisodeNumber)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeSerializable(startDate)
        if (isBlackout != null) {
            parcel.writeInt(1)
            parcel.writeInt(if (isBlackout) 1 else 0)
        } else {
            parcel.writeInt(0)
        }
        if (numberOfEpisodes != null) {
            parcel.writeInt(1)
            parcel.writeInt(numberOfEpisodes)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(callLetter)
        parcel.writeString(id)
        if (isAdultContent != null) {
            parcel.writeInt(1)
            parcel.writeInt(if (isAdultContent) 1 else 0)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(titleId)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Everything except id is null, including the flags and counts that would otherwise default to
     * false or 0.
     */
    constructor(id: String) : this( null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, id, null, null)

    /**
     * The result is formatted in UTC with no zone suffix; an epoch-0 startDate gives
     * "1970-01-01T00:00:00". If startDate is null, format throws, and the catch returns "".
     */
    val startDateUTC: String get() {
        try {
            val formatDate = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss")
            formatDate.timeZone = TimeZone.getTimeZone("UTC")
            Timber.d( "getStartDateUTC :: ServerTimezone:" + startDate)
            val dateUtc: String = formatDate.format(startDate)
            Timber.d( "getStartDateUTC :: dateUtc:" + dateUtc)

            return dateUtc
        } catch (e: Exception) {
            Timber.e(e)
            return ""
        }
    }

    /**
     * No time zone is set on the formatter, so it uses the device default, for example "14:05". A
     * null startDate ends in the catch and yields "".
     */
    override val startTimeLocalTimezone: String get() {
        try {
            val formatDate = SimpleDateFormat("HH:mm")
            Timber.d( "getStartTimeLocalTimezone :: ServerTimezone:" + startDate)
            val startTimeLocalTz = formatDate.format(startDate)
            Timber.d( "getStartTimeLocalTimezone :: startTimeLocalTz:" + startTimeLocalTz)

            return startTimeLocalTz
        } catch (e: Exception) {
            Timber.e(e)
            return ""
        }
    }

    /**
     * Mirrors startTimeLocalTimezone for endDate, returning "" when endDate is null.
     */
    override val endTimeLocalTimezone: String get() {
        try {
            val formatDate = SimpleDateFormat("HH:mm")
            Timber.d( "getEndTimeLocalTimezone :: ServerTimezone:" + endDate)
            val endTimeLocalTz = formatDate.format(endDate)
            Timber.d( "getEndTimeLocalTimezone :: endTimeLocalTz:" + endTimeLocalTz)
            return endTimeLocalTz
        } catch (e: Exception) {
            Timber.e(e)
            return ""
        }
    }

    /**
     * The state comes from the offset of referenceTime from the start. Take start 10:00, end
     * 11:00: a reference of 09:00 gives a negative offset, so FUTURE; 10:30 gives 30 min < 60 min,
     * so RUNNING; 11:00 gives an offset equal to the duration, so PAST. The null check above means
     * the ?: 0L fallbacks are never used.
     */
    override fun getState(referenceTime: Long): EpgState {
        // check if any date is null
        if (endDate == null || startDate == null) return EpgState.NONE

        // Going through the Calendar leaves the value equal to referenceTime.
        val cal = Calendar.getInstance()
        cal.timeInMillis = referenceTime

        val programDuration = (endDateLocalTimezone?.timeInMillis ?: 0L) - (startDateLocalTimezone?.timeInMillis ?: 0L)
        val startTimeMillis = cal.timeInMillis - (startDateLocalTimezone?.timeInMillis ?: 0L)

        return when {
            startTimeMillis < 0 -> EpgState.FUTURE
            startTimeMillis < programDuration -> EpgState.RUNNING
            else -> EpgState.PAST
        }
    }

    /**
     * Changing timeZone after setting timeInMillis does not move the instant; it only affects the
     * field values the Calendar reports.
     */
    val endDateLocalTimezone: Calendar? get() {
        if (endDate == null) return null
        val cal: Calendar = Calendar.getInstance()
        cal.timeInMillis = endDate.time
        cal.timeZone = TimeZone.getDefault()
        return cal
    }

    val startDateLocalTimezone: Calendar? get() {
        if (startDate == null) return null
        val cal: Calendar = Calendar.getInstance()
        cal.timeInMillis = startDate.time
        cal.timeZone = TimeZone.getDefault()
        return cal
    }

    override val elementTitle: String get() {
        return this.title ?: ""
    }

    /**
     * This returns channelPos, which is set from outside after construction rather than taken from
     * the constructor.
     */
    override val channelRef: String? get() {
        return this.channelPos
    }

    override fun getContentType(): Int {
        return BaseFragment.CONTENT_TYPE_PROGRAM
    }

    override var elementDescription: String? get() {
        return this.synopsis
    }

    set(description) {
        this.synopsis = description
    }

    /**
     * TimeUnit truncates, and the minutes and seconds are the remainders within the hour and
     * within the minute. For example, 5,430,000 ms gives 1 h, 30 min, 30 s. Missing dates give (0,
     * 0, 0), and an end before the start gives negative parts.
     */
    override fun getDurationHMS(): Triple<Long, Long, Long> {
        var durationMsL = 0L
        if (endDate != null && startDate != null)
            durationMsL = endDate.time - startDate.time

        val h = TimeUnit.MILLISECONDS.toHours(durationMsL)
        val m = TimeUnit.MILLISECONDS.toMinutes(durationMsL) - TimeUnit.HOURS.toMinutes(h)
        val sec = TimeUnit.MILLISECONDS.toSeconds(durationMsL) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(durationMsL))
        return Triple(h, m, sec)
    }

    /**
     * The duration is in milliseconds, and it is 0 when either date is missing.
     */
    fun getDuration(): Long {
        val duration = if(endDate != null && startDate != null){
            val durationMs: Long = endDate.time - startDate.time
            durationMs
        }else
            0
        Timber.d("durationMs: " + duration)
        return duration
    }

    /**
     * The value is recomputed when forced or when the cache is negative. An ended programme stores
     * a negative value and returns 0, so it is recomputed on every call. A missing endDate caches
     * 0, which is reused until a forced refresh.
     */
    fun getRemainingTimeMs(forceRefresh: Boolean) : Long {
        if (forceRefresh || cachedRemainingTimeMs < 0) {
            val remainingMs = if (endDate != null) {
                val nowDate = System.currentTimeMillis()

                (endDate.time - nowDate)
            } else
                0
            cachedRemainingTimeMs = remainingMs
        }

        return if(cachedRemainingTimeMs >= 0) cachedRemainingTimeMs else 0
    }

    /**
     * This always forces a refresh, so it also updates the cache that remainingTimeMin and
     * progress read.
     */
    override fun getRemainingTimeHMS(): Triple<Long, Long, Long> {
        val remainingTimeMs = getRemainingTimeMs(true)
            val h = TimeUnit.MILLISECONDS.toHours(remainingTimeMs)
            val m = TimeUnit.MILLISECONDS.toMinutes(remainingTimeMs) - TimeUnit.HOURS.toMinutes(h)
            val sec = TimeUnit.MILLISECONDS.toSeconds(remainingTimeMs) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(remainingTimeMs))

            Timber.d("getRemainingTimeHMS :: h: $h  m: $m  sec: $m")
        return Triple(h, m, sec)
    }

    /**
     * The value comes from the cache without forcing a refresh, so it can lag behind by however
     * long it has been since the last refresh.
     */
    override val remainingTimeMin: Long get() {
        val remainingTimeMs = getRemainingTimeMs(false)
        return TimeUnit.MILLISECONDS.toMinutes(remainingTimeMs)
    }

    /**
     * Progress is the elapsed share of the duration, rounded. For example, duration 60 min with 15
     * min remaining gives 75. Before the start, the remaining time exceeds the duration, so the
     * result is negative. With a zero duration and 0 remaining, the result is NaN, which
     * Math.round turns into 0.
     */
    override val progress: Int get() {
        return if (endDate == null || startDate == null) {
            0
        } else {
            // calculate duration:
            val durationMs = endDate.time - startDate.time


            // calculate remaining time:
            val remainingTimeMs = getRemainingTimeMs(false)

            val progress = (durationMs.toFloat() - remainingTimeMs.toFloat()) / durationMs.toFloat() * 100f
            Math.round(progress)
        }
    }

    override val classifierCodes: String get() {
        TODO("not implemented")
    }

    /**
     * preferHD and isLive are ignored here, as they are in getChannelCallLetter and getSeriesId.
     */
    override fun getEpgId(preferHD: Boolean, isLive: Boolean): String? {
        return this.programId
    }

    override fun getChannelCallLetter(preferHD: Boolean, isLive: Boolean): String {
        return this.callLetter ?: ""
    }

    override val schedules: String get() {
        TODO("not implemented")
    }

    override val channelStationId: String? get() {
        return null
    }

    override val imageUrl: String? get() {
        return null
    }

    override fun getSeriesId(preferHD: Boolean, isLive: Boolean): String? {
        return this.epgSeriesId
    }

    override val elementId: String? get() {
        return id
    }

    /**
     * This is not parceled and is not a constructor parameter; it is read only through channelRef.
     */
    var channelPos: String? = null

    /**
     * Android finds the creator through the static name CREATOR. createFromParcel delegates to the
     * private Parcel constructor, and newArray returns an array filled with nulls.
     */
    companion object CREATOR : Parcelable.Creator<Program> {
        override fun createFromParcel(parcel: Parcel): Program {
            return Program(parcel)
        }

        override fun newArray(size: Int): Array<Program?> {
            return arrayOfNulls(size)
        }
    }


}
