/*
 * Wraps a decoded list, reading entry 0 as now and entry 1 as next.
 */
package com.belridex.companion.data.model.ott

import com.squareup.moshi.Json

data class NowAndNext(
    @Json(name = "value") val nowAndNextList: List<NowAndNextItem>?
) {
    val now: NowAndNextItem?
        get() {
            return if (nowAndNextList.isNullOrEmpty()) null else nowAndNextList[0]
        }

    val next: NowAndNextItem?
        get() {
            // Yields null when the list is null or holds fewer than two items.
            return if (nowAndNextList != null && nowAndNextList.size > 1) nowAndNextList[1] else null
        }
}
