/*
 * Holds one page of channels decoded by Moshi from an OData-style response, plus its total count
 * and next-page link.
 */
package com.belridex.companion.data.model.ott

import com.squareup.moshi.Json

data class ChannelsData(
    @Json(name = "odata.count") val odataCount: String? = "",
    @Json(name = "value") var channelList: MutableList<Channel> = mutableListOf(),
    @Json(name = "odata.nextLink") val odataNextLink: String? = ""
) {
    fun hasChannels(): Boolean = channelList.isNotEmpty()
}
