/*
 * Holds one program entry whose fields Simple XML fills from XML attributes. Its start time and
 * its "PT…H…M…S" duration are parsed only on first use. The results are cached in startTimeUTC,
 * durationMs and endTimeUTC, and the end time is start plus duration. Display getters format times
 * in the device time zone, and getState places the program relative to a reference instant.
 */
package com.belridex.companion.data.model.companion

import com.belridex.companion.data.model.EpgState
import org.simpleframework.xml.Attribute
import timber.log.Timber
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.TimeZone
import java.util.concurrent.TimeUnit

data class Program(
    @field:Attribute(name = "ch", required = false) var ch: String? = null,
    @field:Attribute(name = "ref", required = false) var ref: String? = null,
    @field:Attribute(name = "title", required = false) var title: String? = null,
    @field:Attribute(name = "desc", required = false) var desc: String? = null,
    @field:Attribute(name = "time", required = false) var time: String? = null,
    @field:Attribute(name = "dur", required = false) var dur: String? = null,
    @field:Attribute(name = "tune", required = false) var tune: String? = null,
    @field:Attribute(name = "extId", required = false) var extId: String? = null,
    @field:Attribute(name = "stnId", required = false) var stnId: String? = null,
    @field:Attribute(name = "assetType", required = false) var assetType: String? = null

) {

    /**
     * The init block sets this formatter to UTC, so the literal 'Z' is only matched and the zone
     * comes from the formatter.
     */
    val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'")
    val simpleDateFormatDisplay = SimpleDateFormat("HH:mm")
    var startTimeUTC: Date? = null
    var durationMs : Long? = null
    var endTimeUTC: Date?=null
    val starTimeUtc: Date?
        get() {
            // A malformed time makes parse throw here, and this getter does not catch it.
            if (startTimeUTC==null) parseDate()
            return startTimeUTC
        }
    val startTimeLocalTimezone: String
        get() {
            return try {
                if (startTimeUTC==null) parseDate()
               // Any exception from parsing or formatting is logged, and the getter then returns
               // an empty string.
               simpleDateFormatDisplay.format(startTimeUTC)
            } catch (e: Exception) {
                Timber.e(e)
                ""
            }
        }
    val endTimeUtc: Date?
        get() {
            // The end time is computed once, and while start or duration stays missing it is
            // retried on every call.
            if (endTimeUTC == null) {
                try {
                    if (startTimeUTC == null) parseDate()
                    if (durationMs == null) parseDuration()
                    if (startTimeUTC != null && durationMs!= null)
                    // For example, a start of 10:00 UTC with a duration of 5,400,000 ms gives an
                    // end of 11:30 UTC.
                    endTimeUTC = Date(startTimeUTC!!.time + durationMs!!)
                } catch (e: Exception) {
                    Timber.e(e)
                }
            }
            return endTimeUTC
        }
    val endTimeLocalTimezone: String
        get() {
            return try {
                if (endTimeUtc!=null) {
                    simpleDateFormatDisplay.format(endTimeUtc)
                } else ""
            } catch (e: Exception) {
                Timber.e(e)
                ""
            }
        }

    val duration: Long
        get() {
            if (durationMs == null) parseDuration()
            // A dur that is absent or unparseable reads as 0.
            return durationMs ?: 0
        }

    val stationID: Unit
        get() {
            extId?.takeLast(5)
        }

    val endDateLocalTimezone: Calendar?
        get() {
            // This getter reads only the cached field, so it stays null until endTimeUtc has run.
            if (endTimeUTC != null) {
                val cal = Calendar.getInstance()
                cal.timeInMillis = endTimeUTC!!.time
                cal.timeZone = TimeZone.getDefault()
                return cal
            }
            return null
        }
    val startDateLocalTimezone: Calendar?
        get() {
            if (startTimeUTC != null) {
                val cal = Calendar.getInstance()
                cal.timeInMillis = (starTimeUtc!!.time)
                cal.timeZone = TimeZone.getDefault()
                return cal
            }
            return null
        }

    init {
            simpleDateFormatDisplay.timeZone= TimeZone.getDefault()
            simpleDateFormat.timeZone= TimeZone.getTimeZone("UTC")
        }

    fun getState(referenceTime: Long): EpgState {

        // Calling both getters first fills the cached fields that endDateLocalTimezone and
        // startDateLocalTimezone read below.
        val startTime = starTimeUtc
        val endTime = endTimeUtc
        if (endTime == null ||
            startTime == null
        ) return EpgState.NONE


        val c = Calendar.getInstance()
        c.timeInMillis = referenceTime
        val duration: Double =
            ((endDateLocalTimezone?.timeInMillis ?: 0) -(startDateLocalTimezone?.timeInMillis ?: 0)).toDouble()
        val diff = (c.timeInMillis - (startDateLocalTimezone?.timeInMillis ?: 0))

        // For a 10:00–11:00 program, 10:30 gives diff = 30 min, which is RUNNING. 09:59 gives a
        // negative diff, which is FUTURE. 11:00 gives diff equal to duration, which is PAST, so
        // the end is exclusive.
        return when {
            (diff < 0) -> {
                EpgState.FUTURE
            }
            (diff < duration) -> {
                EpgState.RUNNING
            }
            else -> {
                EpgState.PAST
            }
        }
    }

    fun parseDate()  {

        // A ParseException propagates to whichever getter triggered the parse.
        if (time!=null) startTimeUTC = simpleDateFormat.parse(time!!)
    }
    fun parseDuration() {
        if (dur != null) {
            try {
                // "PT1H30M15S" gives 1, 30 and 15, so 5,415,000 ms. Each of the H, M and S parts
                // must be present, since a missing marker leaves non-digits and toLong throws.
                val hours: Long = dur!!.substringAfter("PT").substringBefore("H").toLong()
                val minutes: Long = dur!!.substringAfter("H").substringBefore("M").toLong()
                val seconds: Long = dur!!.substringAfter("M").substringBefore("S").toLong()

                    durationMs=       TimeUnit.HOURS.toMillis(hours)+ TimeUnit.MINUTES.toMillis(
                        minutes)+ TimeUnit.SECONDS.toMillis(
                        seconds)

            } catch (e: NumberFormatException) {
                // This leaves durationMs null, so duration reads as 0 and endTimeUtc stays null.
                durationMs= null
            }
        }
    }
}
