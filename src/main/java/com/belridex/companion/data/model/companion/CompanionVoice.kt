/*
 * Holds voice-service tokens from an XML response whose named entries become a map, and exposes
 * the OAuth and ASR tokens with their expiry times as raw strings or parsed Dates. Each expiry
 * getter tries a seven-digit-fraction pattern, then a whole-seconds one, and returns the first
 * that parses. It returns Date(0) when both throw ParseException. The LocalTime variants parse in
 * UTC, while the others use the device's default zone.
 */
package com.belridex.companion.data.model.companion

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.TimeZone

import org.simpleframework.xml.ElementMap
import org.simpleframework.xml.Root

@Root(name = "response")
data class CompanionVoice(
    @field:ElementMap(name = "data", attribute = true, inline = false, key = "name", value = "value", required = false)
    var data: Map<String, String>? = null
) {

    fun getOAuthToken() : String? {
        return data?.get("OAuthToken")

    }

    fun getOAuthTokenExpireDate() : Date {
        data?.get("OAuthTokenExpireDate").let {
            // Fresh formatters on each call. In the default zone the quoted 'Z' is plain text, so
            // the time is read as device-local.
            val formats = listOf(
                SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSSSSS'Z'"),
                SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'")
            )
            // A successful parse returns from the whole function, because forEach is inlined.
            formats.forEach { format ->
                try {
                    // The S field counts milliseconds, so a fraction of .1234567 adds 1,234,567
                    // ms.
                    return format.parse(it)
                } catch (ignored: ParseException) {}
            }
            // The epoch marks that neither pattern matched.
            return Date(0)
        }
    }

    fun getOAuthTokenExpireDateLocalTime() : Date {
        data?.get("OAuthTokenExpireDate").let {
            val formats = listOf(
                SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSSSSS'Z'"),
                SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'")
            )
            formats.forEach { format ->
                format.timeZone = TimeZone.getTimeZone("UTC")
                try {
                    return format.parse(it)
                } catch (ignored: ParseException) {}
            }
            return Date(0)
        }
    }

    fun getOAuthTokenExpireDateString() : String? {
        return data?.get("OAuthTokenExpireDate")
    }

    /**
     * The ASR getters mirror the OAuth ones key for key.
     */
    fun getAsrToken() : String? {
        return data?.get("AsrToken")

    }

    /**
     * Parsed in the device's default zone, like getOAuthTokenExpireDate.
     */
    fun getAsrTokenExpireDate() : Date {
        data?.get("AsrTokenExpireDate").let {
            val formats = listOf(
                SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSSSSS'Z'"),
                SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'")
            )
            formats.forEach { format ->
                try {
                    return format.parse(it)
                } catch (ignored: ParseException) {}
            }
            return Date(0)
        }
    }

    fun getAsrTokenExpireDateLocalTime() : Date {
        data?.get("AsrTokenExpireDate").let {
            val formats = listOf(
                SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSSSSS'Z'"),
                SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'")
            )
            formats.forEach { format ->
                format.timeZone = TimeZone.getTimeZone("UTC")
                try {
                    return format.parse(it)
                } catch (ignored: ParseException) {}
            }
            return Date(0)
        }
    }

    /**
     * Null when data is null or the key is absent.
     */
    fun getAsrTokenExpireDateString() : String? {
        return data?.get("AsrTokenExpireDate")
    }

}
