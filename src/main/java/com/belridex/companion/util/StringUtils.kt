package com.belridex.companion.util

import java.net.URLEncoder

object StringUtils {

    /**
     * Doubles each single quote, so the title can sit inside a quoted OData literal:
     * "Grey's" gives "Grey''s".
     */
    fun sanitizeTitle(title: String): String {
        return title.replace("'", "''")
    }

    /**
     * The title as one query value of the page the box opens: null gives "", and characters
     * such as "&" and "=" are percent-encoded so they do not end the value.
     */
    fun sanitizeTitleToSTB(title: String?): String {
        return URLEncoder.encode(title?.trim() ?: "", "UTF-8")
    }

    /**
     * Box titles may carry "%26" for "&" and runs of blanks; null stays null.
     */
    fun sanitizeTitleFromSTB(title: String?): String? {
        return title?.replace("%26", "&")?.replace(Regex("\\s+"), " ")?.trim()
    }

    /**
     * Android gives IPv4 addresses as an int with the first octet in the low byte, so
     * 0x0100007F gives "127.0.0.1".
     */
    fun intToIpAddress(ipAddress: Int): String {
        return "${ipAddress and 0xff}.${ipAddress shr 8 and 0xff}.${ipAddress shr 16 and 0xff}.${ipAddress ushr 24 and 0xff}"
    }

    /**
     * Description text for display: null gives "", line breaks and runs of blanks become one
     * space.
     */
    fun sanitizeDescription(description: String?): String {
        return description?.replace(Regex("\\s+"), " ")?.trim() ?: ""
    }
}
