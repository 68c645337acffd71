/*
 * Turns Calendar day-of-week numbers, durations and dates into display strings. Day names come
 * from string resources through CompanionApp.getString, chosen by the Calendar.SUNDAY to
 * Calendar.SATURDAY constants. Durations are split into hours, minutes and seconds with TimeUnit
 * before formatting. getFullDay and getHalfDay compare a Calendar with the current time to pick
 * relative labels. Every function lives in the companion object and keeps no state, so calls need
 * no order.
 */
package com.belridex.companion.util

import com.belridex.companion.CompanionApp
import com.belridex.companion.R
import timber.log.Timber
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeUnit

class DateHelper {

    companion object {

        /**
         * Maps Calendar.SUNDAY through Calendar.SATURDAY to a full day name; any other number
         * yields an empty string.
         */
        fun dayFullName(day: Int): String {
            return when (day) {
                Calendar.SUNDAY -> CompanionApp.getString(R.string.filter_date_sunday)
                Calendar.MONDAY -> CompanionApp.getString(R.string.filter_date_monday)
                Calendar.TUESDAY -> CompanionApp.getString(R.string.filter_date_tuesday)
                Calendar.WEDNESDAY -> CompanionApp.getString(R.string.filter_date_wednesday)
                Calendar.THURSDAY -> CompanionApp.getString(R.string.filter_date_thursday)
                Calendar.FRIDAY -> CompanionApp.getString(R.string.filter_date_friday)
                Calendar.SATURDAY -> CompanionApp.getString(R.string.filter_date_saturday)
                else -> ""
            }
        }

        /**
         * Same mapping as dayFullName but with the short-name resources, and the same empty-string
         * fallback.
         */
        fun dayHalfName(day: Int): String {
            return when (day) {
                Calendar.SUNDAY -> CompanionApp.getString(R.string.filter_halfDate_sunday)
                Calendar.MONDAY -> CompanionApp.getString(R.string.filter_halfDate_monday)
                Calendar.TUESDAY -> CompanionApp.getString(R.string.filter_halfDate_tuesday)
                Calendar.WEDNESDAY -> CompanionApp.getString(R.string.filter_halfDate_wednesday)
                Calendar.THURSDAY -> CompanionApp.getString(R.string.filter_halfDate_thursday)
                Calendar.FRIDAY -> CompanionApp.getString(R.string.filter_halfDate_friday)
                Calendar.SATURDAY -> CompanionApp.getString(R.string.filter_halfDate_saturday)
                else -> ""
            }
        }

        /**
         * Seconds are ignored, and each part appears only when it is above zero. (1,30,x) gives
         * "1h 30min", (2,0,x) gives "2h " with its trailing space, and (0,0,45) falls to "1min",
         * so anything under a minute shows as one minute.
         */
        fun formatTimeString(remainingHMS: Triple<Long, Long, Long>): String {
            var time = ""
            if (remainingHMS.first > 0) {
                time = "${remainingHMS.first}h "
            }
            if (remainingHMS.second > 0) {
                time += "${remainingHMS.second}min"
            } else if (time.isNotEmpty()) {
                return time
            } else return "1min"
            return time
        }

        /**
         * The hour part is unpadded and left out when zero, while minutes and seconds are
         * zero-padded remainders. For example, 3,725,000 ms gives "1:02:05", 65,000 gives "01:05",
         * and with isCountDown it gives "-01:05".
         */
        fun convertMsToTimeString(timeMs: Long, isCountDown: Boolean = false): String {
            val hours = TimeUnit.MILLISECONDS.toHours(timeMs)
            val minutes = TimeUnit.MILLISECONDS.toMinutes(timeMs) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(timeMs))
            val seconds = TimeUnit.MILLISECONDS.toSeconds(timeMs) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(timeMs))
            var timeStringByHour = ""
            timeStringByHour = if (hours > 0) {
                String.format("%d:", hours)
            } else {
                ""
            }
            // This string is only logged; the returned value is rebuilt below with the sign in
            // front.
            val timeString: String = String.format("""$timeStringByHour%02d:%02d""", minutes, seconds)
            Timber.d("getContentDurationGA: $timeString")
            val sign = if (isCountDown) "-" else ""
            return String.format("""$sign$timeStringByHour%02d:%02d""", minutes, seconds)
        }

        /**
         * The argument is treated as seconds and converted to milliseconds before the split.
         */
        fun convertSecToHMS(timeMin: Long): Triple<Long, Long, Long> {
            return convertMsToHMS(TimeUnit.SECONDS.toMillis(timeMin))
        }

        /**
         * Each field is what remains after the larger units are taken out, so 3,725,000 ms gives
         * (1,2,5); leftover milliseconds are dropped.
         */
        fun convertMsToHMS(timeMs: Long): Triple<Long, Long, Long> {
            val hours = TimeUnit.MILLISECONDS.toHours(timeMs)
            val minutes = TimeUnit.MILLISECONDS.toMinutes(timeMs) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(timeMs))
            val seconds = TimeUnit.MILLISECONDS.toSeconds(timeMs) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(timeMs))
            return Triple(hours, minutes, seconds)
        }

        /**
         * Matches compare only day of month and month, not year; a null argument returns an empty
         * string.
         */
        fun getFullDay(programDate: Calendar?): String {
            programDate?.let {
                val todayDate = Calendar.getInstance()
                if (programDate.get(Calendar.DAY_OF_MONTH) == todayDate.get(Calendar.DAY_OF_MONTH) &&
                        programDate.get(Calendar.MONTH) == todayDate.get(Calendar.MONTH)
                ) {
                    return CompanionApp.getString(R.string.filter_today)
                } else {
                    // todayDate is moved in place, so it now stands for yesterday. Calendar.add
                    // rolls across month ends, so the first of a month steps back into the month
                    // before.
                    todayDate.add(Calendar.DAY_OF_MONTH, -1)
                    if (programDate.get(Calendar.DAY_OF_MONTH) == todayDate.get(Calendar.DAY_OF_MONTH) &&
                            programDate.get(Calendar.MONTH) == todayDate.get(Calendar.MONTH)
                    ) {
                        return CompanionApp.getString(R.string.filter_yesterday)
                    } else {
                        // Adds two because todayDate already points at yesterday, which lands on
                        // tomorrow.
                        todayDate.add(Calendar.DAY_OF_MONTH, 2)
                        if (programDate.get(Calendar.DAY_OF_MONTH) == todayDate.get(Calendar.DAY_OF_MONTH) &&
                                programDate.get(Calendar.MONTH) == todayDate.get(Calendar.MONTH)
                        ) {
                            return CompanionApp.getString(R.string.filter_tomorrow)
                        } else {
                            return dayFullName(programDate.get(Calendar.DAY_OF_WEEK))
                        }
                    }
                }
            }
            return ""
        }

        /**
         * Unlike getFullDay there is no tomorrow label. Any date other than today or yesterday
         * becomes the short day name, a comma, then the day number and short month.
         */
        fun getHalfDay(programDate: Calendar?): String {
            programDate?.let {
                val todayDate = Calendar.getInstance()
                if (programDate.get(Calendar.DAY_OF_MONTH) == todayDate.get(Calendar.DAY_OF_MONTH) &&
                        programDate.get(Calendar.MONTH) == todayDate.get(Calendar.MONTH)
                ) {
                    return CompanionApp.getString(R.string.filter_today)
                } else {
                    todayDate.add(Calendar.DAY_OF_MONTH, -1)
                    if (programDate.get(Calendar.DAY_OF_MONTH) == todayDate.get(Calendar.DAY_OF_MONTH) &&
                            programDate.get(Calendar.MONTH) == todayDate.get(Calendar.MONTH)
                    ) {
                        return CompanionApp.getString(R.string.filter_yesterday)
                    } else {
                        val dayName = dayHalfName(programDate.get(Calendar.DAY_OF_WEEK))
                        // The month abbreviation uses the device's default locale, while the day
                        // name comes from app resources.
                        val month = String.format("%d %s", programDate.get(Calendar.DAY_OF_MONTH), programDate.getDisplayName(Calendar.MONTH, Calendar.SHORT, Locale.getDefault()))
                        return "$dayName, $month"
                    }
                }
            }
            return ""
        }

        /**
         * A new SimpleDateFormat is built on each call because that class is not thread-safe. The
         * output has no milliseconds or zone suffix. Any exception is logged and leads to an empty
         * string.
         */
        fun getDateUTC(date: Date): String {
            try {
                val sdf = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US)
                sdf.timeZone = TimeZone.getTimeZone("UTC")
                return sdf.format(date)
            } catch (e: Exception) {
                Timber.e(e)
            }
            return ""
        }
    }
}
