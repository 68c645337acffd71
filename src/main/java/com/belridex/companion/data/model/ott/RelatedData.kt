/*
 * Wraps related items read from "value"; hasData is false when that list is null or empty.
 */
package com.belridex.companion.data.model.ott

import com.squareup.moshi.Json

data class RelatedData(

  @Json(name = "value")
  val relatedItemList: List<RelatedItem>?

) {

  fun hasData(): Boolean = relatedItemList?.isNotEmpty() ?: false

}
