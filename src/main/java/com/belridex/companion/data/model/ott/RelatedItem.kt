package com.belridex.companion.data.model.ott

import com.squareup.moshi.Json

data class RelatedItem(

  @Json(name = "AssetType")
  val assetType: String?,

  @Json(name = "Properties")
  val properties: List<Property>?,

  @Json(name = "AssetId")
  val assetId: String?,

  @Json(name = "Weight")
  val weight: Int?

) : OttItem() {

  // Key/value lookup built from the properties list; stays empty when properties is null
  private var propertiesMap: Map<String, String?> = emptyMap()

  init {

    // With duplicate keys, associate keeps the last value.
    properties?.let { properties ->

      propertiesMap = properties.associate { it.key to it.value }

    }

  }

  /**
   * Missing keys, or no properties at all, give "".
   */
  val title: String
    get() = propertiesMap["TitleID"] ?: ""

  val callLetter: String
    get() = propertiesMap["ChannelName"] ?: ""

  override fun toString(): String =
    "RelatedItem(assetType=$assetType, properties=$properties, assetId=$assetId, weight=$weight, propertiesMap=$propertiesMap)"

}
