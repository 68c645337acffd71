/*
 * Maps one magazine entry of an XML response onto fields through Simple XML annotations, and
 * exposes it through the DataElement and HighlightDataElement members. Start and end times arrive
 * as UTC text. Each is parsed lazily, once, into a Date. Those Dates feed the local-time labels,
 * the remaining-time figures, the progress percentage and the state relative to a reference time.
 * Remaining time is kept in one cached field shared by these members. Only getRemainingTimeHMS
 * forces a refresh; the other members reuse the cached value while it is not negative.
 */
package com.belridex.companion.data.model.rms

import com.belridex.companion.data.model.DataElement
import com.belridex.companion.data.model.EpgState
import com.belridex.companion.data.model.HighlightDataElement
import com.belridex.companion.ui.base.BaseFragment
import org.simpleframework.xml.Element
import timber.log.Timber
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.TimeZone
import java.util.concurrent.TimeUnit

data class MagazineItem (
        @field:Element(name = "id", required = false) var id: String? = null,

        @field:Element(name = "epgid", required = false) var epgid: String? = null,

        @field:Element(name = "epgislinked", required = false) var epgislinked: Boolean = false,

        @field:Element(name = "highlight", required = false) var highlight: Boolean = false,

        @field:Element(name = "starttime", required = false) var startTime: String? = null,

        @field:Element(name = "endtime", required = false) var endTime: String? = null,

        @field:Element(name = "duration", required = false) var duration: String? = null,

        @field:Element(name = "title", required = false) var title: String? = null,

        @field:Element(name = "description", required = false) var description: String? = null,

        @field:Element(name = "imageurl", required = false) var imageurl: String? = null,

        @field:Element(name = "channelname", required = false) var channelname: String? = null,

        @field:Element(name = "channelcallletter", required = false) var channelcallletter: String? = null,

        @field:Element(name = "hasrecordscheduled", required = false) var hasrecordscheduled: Boolean = false,

        @field:Element(name = "hasalertscheduled", required = false) var hasalertscheduled: Boolean = false
) : DataElement, HighlightDataElement {
    /**
     * Last computed end-minus-now in milliseconds; -1 means not yet computed, and any negative
     * value makes the next unforced read compute it again.
     */
    var cachedRemainingTimeMs = -1L
    /**
     * Parses zone-less time text; each lazy parse below sets its zone to UTC right before parsing.
     */
    val sdfParse = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss")
    /**
     * Formats hours and minutes only; its zone is switched to the device default before each
     * format call.
     */
    val sdfTimeDisplay = SimpleDateFormat("HH:mm")

    /**
     * Start time with UTC timezone
     */
    private val startTimeUTC: Date? by lazy {
        // Runs once, on first access; a null or unparsable startTime is logged and cached as null,
        // which empties the start label and makes getState return NONE.
        try {
            sdfParse.timeZone = TimeZone.getTimeZone("UTC")
            sdfParse.parse(startTime)
        } catch (e: Exception) {
            Timber.e(e)
            null
        }
    }

    /**
     * End time with UTC timezone
     */
    private val endTimeUTC: Date? by lazy {
        // Same single lazy parse for endTime; a null result leaves remaining time at 0 and the end
        // label empty.
        try {
            sdfParse.timeZone = TimeZone.getTimeZone("UTC")
            sdfParse.parse(endTime)
        } catch (e: Exception) {
            Timber.e(e)
            null
        }
    }

    /**
     * A missing title becomes an empty string so the non-null type holds.
     */
    override val elementTitle: String get() {
        return title ?: ""
    }

    override var elementDescription: String? get() {
        return description
    }

    set(description) {
        this.description = description
    }

    /**
     * Both flags are ignored; the feed's single call letter is returned, or an empty string.
     */
    override fun getChannelCallLetter(preferHD: Boolean, isLive: Boolean): String {
        return channelcallletter ?: ""
    }

    override val channelRef: String? get() {
        return null
    }

    override fun getContentType(): Int {
        return BaseFragment.CONTENT_TYPE_PROGRAM
    }

    override fun getEpgId(preferHD: Boolean, isLive: Boolean): String? {
        return epgid
    }

    override fun getSeriesId(preferHD: Boolean, isLive: Boolean): String? {
        return null
    }

    override val elementId: String? get() {
        return id
    }

    /**
     * Reads duration as whole seconds: "3725" gives 1 hour, 2 minutes (62 - 60) and 5 seconds
     * (3725 - 3720); a missing duration gives all zeros.
     */
    override fun getDurationHMS(): Triple<Long, Long, Long> {
        return duration?.toLong()?.let { duration ->
            val hours = TimeUnit.SECONDS.toHours(duration)
            val minutes = TimeUnit.SECONDS.toMinutes(duration) - TimeUnit.HOURS.toMinutes(hours)
            val seconds = TimeUnit.SECONDS.toSeconds(duration) - TimeUnit.MINUTES.toSeconds(TimeUnit.SECONDS.toMinutes(duration))

            Triple(hours, minutes, seconds)
        } ?: Triple(0L, 0L, 0L)
    }

    /**
     * Recomputes when forced or when the cache is negative, and stores 0 if there is no end time;
     * a negative result stays cached but is returned as 0, so an ended program shows no time left.
     */
    private fun getRemainingTimeMs(forceRefresh: Boolean): Long {
        if (forceRefresh || cachedRemainingTimeMs < 0) {
            cachedRemainingTimeMs = (endTimeUTC?.let { it.time - System.currentTimeMillis() } ?: 0L)
        }
        return if (cachedRemainingTimeMs >= 0) {
            cachedRemainingTimeMs
        } else {
            0L
        }
    }

    override fun getRemainingTimeHMS(): Triple<Long, Long, Long> {
        // Forces a fresh value so repeated calls follow the clock; 5,025,000 ms gives 1 h, 23 min
        // (83 - 60) and 45 s (5025 - 4980).
        val remainingTimeInMs = getRemainingTimeMs(true)
        val hours = TimeUnit.MILLISECONDS.toHours(remainingTimeInMs)
        val minutes = TimeUnit.MILLISECONDS.toMinutes(remainingTimeInMs) - TimeUnit.HOURS.toMinutes(hours)
        val seconds = TimeUnit.MILLISECONDS.toSeconds(remainingTimeInMs) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(remainingTimeInMs))

        return Triple(hours, minutes, seconds)
    }

    override val remainingTimeMin: Long get() {
        // Uses the cached value without forcing a refresh and truncates to whole minutes.
        val remainingTimeInMs = getRemainingTimeMs(false)
        return TimeUnit.MILLISECONDS.toMinutes(remainingTimeInMs)
    }

    override val progress: Int get() {
        // Percent elapsed is duration seconds minus remaining seconds, divided by duration: 3600
        // with 900 s left gives (3600 - 900) / 3600 * 100 = 75; a missing duration gives 0.
        return duration?.toFloat()?.let { duration ->
            Math.round(
                    (duration - TimeUnit.MILLISECONDS.toSeconds(getRemainingTimeMs(false)))
                            / duration * 100
            )
        } ?: 0
    }

    override val startTimeLocalTimezone: String get() {
        return startTimeUTC?.let {
            // Shows the parsed UTC instant in the device zone; a missing start gives an empty
            // string.
            sdfTimeDisplay.timeZone = TimeZone.getDefault()
            sdfTimeDisplay.format(it)
        } ?: ""
    }

    override val endTimeLocalTimezone: String get() {
        return endTimeUTC?.let {
            sdfTimeDisplay.timeZone = TimeZone.getDefault()
            sdfTimeDisplay.format(it)
        } ?: ""
    }

    /**
     * Detect the state of the program
     */
    override fun getState(referenceTime: Long): EpgState {
        // Both times must have parsed; otherwise the state is NONE.
        if (endTimeUTC != null && startTimeUTC != null) {
            val calRT = Calendar.getInstance().apply { timeInMillis = referenceTime }
            // The span comes from the parsed end minus the parsed start, not from the duration
            // field.
            val durationLT = (getEndDateLocalTimezone()?.timeInMillis ?: 0) -
                    (getStartDateLocalTimezone()?.timeInMillis ?: 0)
            val elapsed = calRT.timeInMillis - (getStartDateLocalTimezone()?.timeInMillis ?: 0)

            // Before start is FUTURE, elapsed from 0 up to but not including the span is RUNNING,
            // and the end instant or later is PAST; start 10:00, end 11:00, reference 11:00 gives
            // elapsed equal to the span, so PAST.
            if (elapsed < 0)
                return EpgState.FUTURE
            else if (elapsed < durationLT)
                return EpgState.RUNNING

            return EpgState.PAST
        }

        return EpgState.NONE
    }

    /**
     * Setting the zone changes only the field view; the millisecond instant stays that of the UTC
     * Date.
     */
    private fun getEndDateLocalTimezone(): Calendar? = endTimeUTC?.let {
        Calendar.getInstance().apply {
            timeInMillis = it.time
            timeZone = TimeZone.getDefault()
        }
    }

    private fun getStartDateLocalTimezone(): Calendar? = startTimeUTC?.let {
        Calendar.getInstance().apply {
            timeInMillis = it.time
            timeZone = TimeZone.getDefault()
        }
    }

    override val classifierCodes: String get() {
        TODO("not implemented")
    }

    override val schedules: String get() {
        TODO("not implemented")
    }

    /**
     * The feed image goes to the highlight slot, while imageUrl stays null.
     */
    override val highlightImageUrl: String? get() {
        return imageurl
    }

    override val imageUrl: String? get() {
        return null
    }

    override val channelStationId: String? get() {
        return null
    }
}
