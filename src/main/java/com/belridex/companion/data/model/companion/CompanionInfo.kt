/*
 * Maps a set-top box XML "response" into a data class via Simple XML annotations, adds runtime
 * fields the caller fills in (box, activity, channel, playback state), and derives display values
 * from it. Nearly every derived property reads only the first entry of programs.programList.
 * contentType classifies what is playing, and the time properties branch on it. contentDuration
 * and currentPosition supply millisecond values that the formatting properties turn into start/end
 * times, elapsed durations or remaining-time strings.
 */
package com.belridex.companion.data.model.companion

import com.belridex.companion.CompanionApp
import com.belridex.companion.R
import com.belridex.companion.data.manager.webott.WebOttRepository
import com.belridex.companion.data.model.Stb
import com.belridex.companion.data.model.ott.Channel
import com.belridex.companion.util.DateHelper
import com.belridex.companion.util.StringUtils

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.TimeZone
import java.util.concurrent.TimeUnit

import org.simpleframework.xml.Attribute
import org.simpleframework.xml.Element
import org.simpleframework.xml.Root

import timber.log.Timber

/**
 * Every mapped element and attribute is optional, so a response that lacks one leaves the property
 * null instead of failing the parse.
 */
@Root(name = "response")
data class CompanionInfo(

    @field:Element(name = "programs", required = false)
    var programs: Programs?,

    @field:Attribute(name = "usn", required = false)
    var usn: String?,

    @field:Attribute(name = "name", required = false)
    var name: String?,

    @field:Attribute(name = "api", required = false)
    var api: String?,


    //Fields not mapped from XML
    var loading: Boolean = true,
    var stb: Stb?,

    var activity: CompanionActivity?,
    var channel: Channel?,
    var state: CompanionState?,
    var timeZone: TimeZone?,
    var callLetter: String?,
    var blocked: Boolean = false,
    var errorCode: Int? = null
) {
    val contentId: String?
        get() {
            var ref: String? = null
            // For VOD the id is cut from the resume URL, for example "play?asset=XYZ#pos" gives
            // "XYZ#pos" after the last "=" and then "XYZ" before "#"; a URL with no "=" is kept
            // whole.
            if (contentType == ContentType.VOD) {

                val pathRes = this.state?.resumeUrl

                if (pathRes != null) {
                    val res = pathRes.substringAfterLast("=")
                    if (res != null) {
                        ref = res.substringBefore("#")
                    }
                }

            } else {
                // The explicit "" default means an extId without "/" yields an empty string, which
                // the return below turns into null.
                ref = this.programs?.programList?.getOrNull(0)?.extId?.substringAfterLast("/", "")
            }
            // An empty reference is reported as null, so callers only need a null check.
            return if (ref != "") ref else null
        }

    val extIdForOtt: String
        get() {
            // Every "/" becomes "-", for example "a/b/c" gives "a-b-c"; with no program the result
            // is "" rather than null.
            return this.programs?.programList?.getOrNull(0)?.extId?.replace("/", "-") ?: ""
        }
    val channelRef: String?
        get() {
            var ref = this.programs?.programList?.getOrNull(0)?.ref
            // Falls back to the channel of the running activity when the program carries no ref.
            if (ref == null) {
                ref = activity?.channel
            }
            return ref
        }

    val channelNumber: String
        get() {
            // Prefers the resolved channel's position over the program's own ch value, and yields
            // "" when neither exists.
            return channel?.channelPosition
                ?: programs?.programList?.getOrNull(0)?.ch ?: ""
        }

    val stationId: String?
        get() {
            // Keeps the text after the last "/", or the whole id when it has no "/".
            return programs?.programList?.getOrNull(0)?.stnId?.substringAfterLast("/")
        }


    val contentTitle: String?
        get() {
            val title = this.programs?.programList?.getOrNull(0)?.title
            // With no program title the channel title is used, and either may be null when passed
            // to the sanitizer.
            return StringUtils.sanitizeTitleFromSTB((title ?: getChannelCallTitle()))
        }

    /*
            Program Description
         */
    val contentDescription: String?
        get() {
            // Only the "%26" escape is decoded to "&"; other escapes stay as they are.
            return this.programs?.programList?.getOrNull(0)?.desc?.replace("%26", "&")
        }

    val contentTimeInformation: Triple<String, String, String>?
        get() {
            // Null means there is no program to describe at all.
            val program = this.programs?.programList?.getOrNull(0)  ?: return null
            return when (contentType) {

                //START TIME   END TIME   TOTAL TIME LEFT
                ContentType.LIVE -> {
                    // LIVE yields start, end and time left; every other type puts the VOD
                    // remaining string first and leaves the other two slots empty.
                    Triple(
                        program.startTimeLocalTimezone,
                        program.endTimeLocalTimezone,
                        remainingTimeLive
                    )
                }
                else -> {
                    Triple(remainingTimeVod, "", "")
                }
            }
        }
    /*
        TIME LEFT
    */

    val contentTimeInfoLeft: String
        get() {
            val program = this.programs?.programList?.getOrNull(0) ?: return ""
            // The left label is the start time for LIVE and the total duration, not the time left,
            // for GA and VOD.
            when (contentType) {
                ContentType.LIVE -> return program.startTimeLocalTimezone
                ContentType.GA, ContentType.VOD -> return contentDurationGA
                else -> return ""
            }
        }

    val startDateUTC: String get() {
        try {
            // The pattern has no zone suffix; setting the UTC zone makes the text express the UTC
            // instant, not local time.
            val time = SimpleDateFormat("yyyy-MM-dd\'T\'HH:mm:ss")
            time.timeZone = TimeZone.getTimeZone("UTC")

            val ServerTimezone = this.contentStartTimeUtc
            Timber.d("getStartDateUTC :: ServerTimezone:$ServerTimezone")

            // Any exception here, such as one raised on a missing start time, is caught below and
            // the property returns "".
            val dateLocalTz = time.format(ServerTimezone)
            Timber.d("getStartDateUTC :: dateLocalTz:$dateLocalTz")

            return dateLocalTz

        }
        catch(e:Exception) {
            Timber.e(e)
            return ""
        }
    }

    /*  Get channel program current start time for UTC
    */
    val contentStartTimeUtc: Date?
        get() {

            val program = this.programs?.programList?.getOrNull(0)
            return program?.starTimeUtc
        }


    fun getFullDay(programDate: Date?) :String {
        // A null date gives "". Only day of month and month are compared, never the year.
        programDate?.let{
            var currentCalendar = Calendar.getInstance()
            val programCalendar = Calendar.getInstance()
            programCalendar.time = programDate

            if (programCalendar.get(Calendar.DATE) == currentCalendar.get(
                    Calendar.DATE
                ) && programCalendar.get(Calendar.MONTH) == currentCalendar.get( Calendar.MONTH) ) {
                return CompanionApp.getString(R.string.filter_today)
            }

            // Calendar.add rolls across month ends, so on 1 March this compares against the last
            // day of February.
            currentCalendar.add(Calendar.DATE, -1)
            if (programCalendar.get(Calendar.DATE) == currentCalendar.get(
                    Calendar.DATE
                ) && programCalendar.get(Calendar.MONTH) == currentCalendar.get( Calendar.MONTH) ) {
                return CompanionApp.getString(R.string.filter_yesterday)
            }


            // Adding two days to yesterday gives tomorrow relative to the original current date.
            currentCalendar.add(Calendar.DATE, 2)
            if (programCalendar.get(Calendar.DATE) == currentCalendar.get(
                    Calendar.DATE
                ) && programCalendar.get(Calendar.MONTH) == currentCalendar.get( Calendar.MONTH) ) {
                return CompanionApp.getString(R.string.filter_tomorrow)
            }

            // Any other date is shown as its weekday name.
            return DateHelper.dayFullName(programCalendar.get(Calendar.DAY_OF_WEEK))

        }

        return ""


    }

    val contentTimeInfoRight: String
        get() {
            val program = this.programs?.programList?.getOrNull(0)?: return ""
            when (contentType) {
                // The right label is the end time for LIVE and the negative remaining time for GA
                // and VOD.
                ContentType.LIVE -> return program.endTimeLocalTimezone

                ContentType.GA, ContentType.VOD -> return remainingTimeGa

                else -> return ""
            }
        }

    /*
        Trick play GA
     */
    val contentDurationGA: String
        get() {

            val duration = contentDuration
            Timber.d("getContentDurationGA " + duration)
            // Splits the duration into hours, minutes within the hour and seconds within the
            // minute: 3,725,000 ms gives 1, 2 and 5.
            val hour = TimeUnit.MILLISECONDS.toHours(duration)
            val minutes = TimeUnit.MILLISECONDS.toMinutes(duration) -
                    TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(duration))
            val seconds = TimeUnit.MILLISECONDS.toSeconds(duration) -
                    TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(duration))
            val timehours = if (hour > 0) String.format("%d:", hour) else ""
            // The hour part is put into the format string itself, so 3,725,000 ms gives "1:02:05"
            // and 125,000 ms gives "02:05".
            val time = "$timehours%02d:%02d"
            Timber.d("getContentDurationGA: " + String.format(time, minutes, seconds))
            return String.format(time, minutes, seconds)
        }

    val contentDuration: Long
        get() {
            var duration = 0L
            val program = this.programs?.programList?.getOrNull(0)
            // A missing or zero program duration falls back to the duration in the playback state,
            // and then to 0.
            duration = program?.duration ?: 0L
            if (duration == 0L) {
                duration = state?.duration ?: 0L
            }

            return duration
        }

    val currentPosition: Long
        get() {
            val state = this.state

            if (state != null) {
                when (contentType) {
                    ContentType.LIVE -> {
                        val startTime = contentStartTimeUtc
                        // For LIVE the position is milliseconds since the program started: the
                        // seek time minus the UTC start. It is 0 if either value is missing.
                        return if (startTime != null && state.seekPositionLocalTz != null) state.seekPositionLocalTz!!.getTime() - startTime.getTime() else 0
                    }
                    // GA and VOD use the state's own seek position, and any other type reports 0.
                    ContentType.GA, ContentType.VOD ->
                        return state.seekPositionGa
                    else -> return 0
                }
            } else {
                return 0
            }

        }

    /*
        Common
     */
    val remainingTimeLive: String
        get() {
            // Time left is total duration minus current position, both in milliseconds.
            val timeLeft = this.contentDuration - this.currentPosition
            val hour = TimeUnit.MILLISECONDS.toHours(timeLeft)
            var minutes = TimeUnit.MILLISECONDS.toMinutes(timeLeft) -
                    TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(timeLeft))
            // A minutes value of zero or below is shown as 1, so 30,000 ms left reads "1min"
            // instead of "0min".
            minutes = if (minutes <= 0) 1 else minutes

            val timehours = if (hour > 0) hour.toString() + "h " else ""
            val timemin = minutes.toString() + "min"
            // For example 5,400,000 ms left gives "1h 30min".
            return timehours + timemin

        }

    val remainingTimeGa: String
        get() {

            val playDuration = this.contentDuration
            val timeLeft = playDuration - this.currentPosition
            Timber.d("getRemainingTimeGa " + timeLeft)
            val hour = TimeUnit.MILLISECONDS.toHours(timeLeft)
            val minutes = TimeUnit.MILLISECONDS.toMinutes(timeLeft) -
                    TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(timeLeft))
            val seconds = TimeUnit.MILLISECONDS.toSeconds(timeLeft) -
                    TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(timeLeft))

            val timehours = if (hour > 0) String.format("%d:", hour) else ""
            val time = timehours + "%02d:%02d"
            Timber.d("getContentDurationGA: " + String.format(time, minutes, seconds))
            // The result is prefixed with "-" to show a countdown: 65,000 ms left gives "-01:05".
            return String.format("-" + time, minutes, seconds)
        }

    val remainingTimeVod: String
        get() {

            val playDuration = this.contentDuration
            val timeLeft = playDuration - this.currentPosition
            Timber.d("getRemainingTimeVod " + timeLeft)
            val hour = TimeUnit.MILLISECONDS.toHours(timeLeft)
            val minutes = TimeUnit.MILLISECONDS.toMinutes(timeLeft) -
                    TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(timeLeft))
            val seconds = (TimeUnit.MILLISECONDS.toSeconds(timeLeft) -
                    TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(timeLeft)))

            // Seconds are not shown, so 5,400,000 ms gives "1h 30min" and 30,000 ms gives "0min".
            val timehours = if (hour > 0) hour.toString() + "h " else ""
            val timemin = minutes.toString() + "min"
            return timehours + timemin
        }

    val channelCallLetter: String?
        get() {

            // With no call letter set, the station id is looked up in reverse in the shared map,
            // and the key of the first entry whose value matches is returned. That is null when
            // nothing matches, and callLetter is returned unchanged otherwise.
            return if (callLetter == null && stationId != null)
                WebOttRepository.callLetterSIDHashMap.entries.firstOrNull { it.value == stationId }?.key else callLetter

        }

    fun getChannelCallTitle(): String? {
        return channel?.title?.replace("%26", "&")
    }

    val isPlaying: Boolean
        get() = this.state?.isPlaying ?: false


    val speed: Int?
        get() = this.state?.speed


    val assetType: AssetType
        get() {
            val assetType = programs?.programList?.getOrNull(0)?.assetType
            // A missing type, or one whose uppercased value matches no AssetType name, maps to
            // NONE.
            val name = assetType?.uppercase() ?: AssetType.NONE.name
            return AssetType.values().firstOrNull { it.name == name } ?: AssetType.NONE
        }

    val contentType: ContentType
        get() {

            // The checks run in a fixed order on the first program's asset type string: WMS, then
            // LIVE, then VOD, then APP. A program whose type matches none of these falls through
            // to the activity-based fallback below.
            val program = this.programs?.programList?.getOrNull(0)
            if (program != null) {
                val assetType = program.assetType

                if (assetType == AssetType.WMS.assetType) {
                    return ContentType.APP
                }

                if (assetType == AssetType.LIVE.assetType) {
                    // A LIVE asset whose ref is "811" is radio. Otherwise it is LIVE when the
                    // program has a tune value and GA when it has none.
                    return if ("811" == program.ref) {
                        ContentType.RADIO
                    } else {
                        if (null != program.tune) {
                            ContentType.LIVE
                        } else {
                            ContentType.GA
                        }
                    }
                }

                if (assetType == AssetType.VOD.assetType) {
                    return if (program.extId != null) {
                        // A VOD extId containing "mstv" is GA. Otherwise a "meo:vodstore"
                        // application means VOD, any other application means SVOD, and no activity
                        // means NONE.
                        if (program.extId!!.contains("mstv")) {
                            ContentType.GA
                        } else {
                            activity?.let {
                                if (it.application.contains("meo:vodstore"))
                                    ContentType.VOD else ContentType.SVOD
                            } ?: ContentType.NONE

                        }
                    } else {
                        ContentType.NONE
                    }
                }

                if (assetType == AssetType.APP.assetType) {
                    if (activity != null) {
                        // APP assets are NONE while channel, program-info or contextual-menu
                        // screens are shown, and APP in every other case.
                        if (activity!!.application.contains("channeltv") || activity!!.application.contains(
                                "programinfo"
                            )
                            || activity!!.application.contains("ContextualMenu")
                        ) {
                            return ContentType.NONE
                        }
                    }
                    return ContentType.APP
                }
            }

            // No program or unknown asset type: decide from the running application
            if (activity != null) {
                // The standby application is also excluded here, so it resolves to NONE.
                if (!activity!!.application.contains("channeltv") && !activity!!.application.contains(
                        "programinfo"
                    ) && !activity!!.application.contains("ContextualMenu") && !activity!!.application.contains("standby")
                ) {
                    return ContentType.APP
                }
            }
            return ContentType.NONE
        }

    /**
     * Starts with an empty Programs and loading set to true. Every other field is null until the
     * parser or caller fills it.
     */
    constructor() : this(Programs(null), null, null, null, true, null, null, null, null, null, null)

    /**
     * Same as the empty constructor but bound to the given box.
     */
    constructor (stb: Stb) : this(Programs(null), null, null, null, true, stb, null, null, null, null, null)

}
