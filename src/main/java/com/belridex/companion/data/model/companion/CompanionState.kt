/*
 * Wraps a playback-state XML response that Simple XML reads, turning each entry's name and value
 * attributes into a map, and derives playback facts from it. Speed gives the playing state.
 * Duration text is parsed lazily into milliseconds and cached in durationMs. The "HH:mm:ss"
 * seekPosition becomes either a millisecond offset or a Date placed on today or yesterday in
 * timeZone. Malformed seek text is logged and yields 0 or null.
 */
package com.belridex.companion.data.model.companion

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.TimeZone
import java.util.concurrent.TimeUnit

import org.simpleframework.xml.ElementMap
import org.simpleframework.xml.Root

import timber.log.Timber

@Root(name = "response")
data class CompanionState(
    @field:ElementMap(name = "data", attribute = true, inline = false, key = "name", value = "value", entry = "timeline_program_item", required = false)
    var data: Map<String, String>? = null,
    var timeZone: TimeZone? = null
) {

    /**
     * Cache filled by parseDuration. It stays null when the text doesn't match, so each later
     * duration read parses again.
     */
    var durationMs: Long? = null

    /**
     * Shared formatter whose time zone is reassigned on every seekPositionLocalTz read.
     */
    val simpleDateFormat = SimpleDateFormat("HH:mm:ss")

    val isPlaying: Boolean get() {
        return data?.let {
            it["speed"]?.let {
                // Only speed "1" counts as playing; "0", "2" or a missing key give false.
                when (it) {
                    "1" -> true
                    else -> false
                }
            }
        } ?: false

    }

    val speed: Int? get() {
        return data?.let {
            // An empty or absent speed yields null rather than a number.
            if (it["speed"].isNullOrEmpty()) {
                null
            } else {
                it["speed"]?.toInt()
            }
        }
    }

    val resumeUrl: String? get() {
        return data?.get("resumeUrl")
    }

    val duration: Long get() {
        if (durationMs == null) {
            parseDuration()
        }
        // Falls back to 0 when duration is missing or has fewer than two tokens.
        return durationMs ?: 0
    }

    /**
     * Example: "2 horas 30" gives hours 2 and minutes 30, which is 9,000,000 ms. "45 min" gives
     * minutes 45, which is 2,700,000 ms.
     */
    fun parseDuration() {
        data?.let {
            it["duration"]?.let {
                val parts = it.split(" ")
                if (parts.size >= 2) {
                    var hours: Long = 0
                    var minutes: Long = 0
                    if (parts[1].startsWith("hora")) {
                        hours = parts[0].toLong()
                    } else {
                        minutes = parts[0].toLong()
                    }
                    // A third token is always read as minutes and overwrites any minutes taken
                    // from the first token.
                    if (parts.size >= 3) {
                        minutes = parts[2].toLong()
                    }
                    durationMs = TimeUnit.HOURS.toMillis(hours) + TimeUnit.MINUTES.toMillis(minutes)
                }
            }

        }
    }

    /**
     * Example: "01:05:09" gives 3,600,000 + 300,000 + 9,000 = 3,909,000 ms.
     */
    val seekPositionGa: Long get() {
        var milliseconds : Long = 0

        try {
            data?.get("seekPosition")?.trim()?.let {
                val parts = it.split(":")
                // Stripping leading zeros turns "00" into "", which the checks below skip instead
                // of parsing.
                val hourStr = parts[0].trimStart('0')
                val minutesStr = parts[1].trimStart('0')
                val secondsStr = parts[2].trimStart('0')

                if(hourStr.isNotEmpty()) milliseconds+= TimeUnit.HOURS.toMillis(hourStr.toLong())
                if(minutesStr.isNotEmpty()) milliseconds+= TimeUnit.MINUTES.toMillis(minutesStr.toLong())
                if(secondsStr.isNotEmpty()) milliseconds+= TimeUnit.SECONDS.toMillis(secondsStr.toLong())
            }
        } catch (ex: Exception) {
            Timber.e(ex)
        }
        Timber.d("getSeekPositionGa: $milliseconds")
        return milliseconds
    }

    /* Puts the seek time of day onto the current date in the state's time zone
    * (or the default one), moving back a day if that lies in the future */
    val seekPositionLocalTz: Date? get() {
        try {
            data?.get("seekPosition")?.trim()?.let {
                if (it.isNotEmpty()) {
                    simpleDateFormat.timeZone = timeZone ?: TimeZone.getDefault()
                    // A time-only pattern yields a date in 1970, so only its clock fields are
                    // copied below.
                    val date = simpleDateFormat.parse(it)

                    val utcDate = Calendar.getInstance(simpleDateFormat.timeZone)
                    utcDate.time = date
                    // Starts from the current instant, so today's date and the current
                    // milliseconds are kept.
                    val localDate = Calendar.getInstance(simpleDateFormat.timeZone)
                    localDate.set(Calendar.HOUR_OF_DAY, utcDate.get(Calendar.HOUR_OF_DAY))
                    localDate.set(Calendar.MINUTE, utcDate.get(Calendar.MINUTE))
                    localDate.set(Calendar.SECOND, utcDate.get(Calendar.SECOND))

                    // Example: at 00:10, a seek position of 23:50 lands on yesterday at 23:50.
                    if (localDate.time.time > System.currentTimeMillis()) {
                        localDate.add(Calendar.DATE, -1)
                    }

                    return localDate.time
                }
            }
        } catch (ex: Exception) {
            Timber.e(ex)
        }
        return null
    }
}
