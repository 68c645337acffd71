/*
 * Holds Vod search results; hasData reports whether the list is non-empty.
 */
package com.belridex.companion.data.model.ott

import com.squareup.moshi.Json

data class VodSearchResults(

  @Json(name = "value")
  val vodList: List<Vod> = ArrayList()

) {

  fun hasData() = vodList.isNotEmpty()

}
