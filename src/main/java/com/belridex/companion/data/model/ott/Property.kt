/*
 * Moshi-mapped key/value pair; the key is required and the value may be null.
 */
package com.belridex.companion.data.model.ott

import com.squareup.moshi.Json

data class Property(

  @Json(name = "Key")
  val key: String,

  @Json(name = "Value")
  val value: String?

)
