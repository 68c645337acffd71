/*
 * Moshi-mapped key/value pair whose fields both default to empty strings.
 */
package com.belridex.companion.data.model.ott

import com.squareup.moshi.Json

data class Properties(

  @Json(name = "Value")
  val value: String = "",

  @Json(name = "Key")
  val key: String = ""

)
