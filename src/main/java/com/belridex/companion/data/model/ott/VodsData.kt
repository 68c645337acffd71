/*
 * Holds a page of VodAsset results plus the OData next link and count, both as nullable strings.
 */
package com.belridex.companion.data.model.ott

import com.squareup.moshi.Json

data class VodsData(

  @Json(name = "value")
  val vodList: List<VodAsset> = ArrayList(),

  @Json(name = "odata.nextLink")
  val odataNextLink: String?,

  @Json(name = "odata.count")
  val odataCount: String?

) {

  fun hasData(): Boolean = vodList.isNotEmpty()

}
