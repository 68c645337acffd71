/*
 * Wraps the ChannelList JSON array of string maps and reports whether any entries arrived.
 */
package com.belridex.companion.data.model.webott

import com.squareup.moshi.Json

data class StationIdData(

		@Json(name = "ChannelList")
		var stationIdList: List<Map<String, String>> = mutableListOf()

) {

	fun hasStationIDs(): Boolean {
		return stationIdList.isNotEmpty()
	}

}
