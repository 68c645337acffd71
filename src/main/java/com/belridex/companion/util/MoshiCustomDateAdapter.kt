/*
 * Reads and writes Date values as minute-precision UTC strings in the form yyyy-MM-dd'T'HH:mm.
 * Both directions share one SimpleDateFormat, which is not thread-safe, so both methods are
 * synchronized on the adapter.
 */
package com.belridex.companion.util

import android.annotation.SuppressLint
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import java.text.SimpleDateFormat
import java.util.Date
import java.util.TimeZone

class MoshiCustomDateAdapter: JsonAdapter<Date>() {

    @SuppressLint("SimpleDateFormat")
    val dateFormat: SimpleDateFormat =
        SimpleDateFormat("yyyy-MM-dd'T'HH:mm").apply {
            timeZone = TimeZone.getTimeZone("UTC")
        }

    @Synchronized
    override fun fromJson(reader: JsonReader): Date {
        val dateAsString = reader.nextString()
        return dateFormat.parse(dateAsString)
    }

    @Synchronized
    override fun toJson(writer: JsonWriter?, value: Date?) {
        // Seconds and milliseconds are dropped on write, so a round trip loses them.
        val string = dateFormat.format(value)
        writer?.value(string)
    }

}
