/*
 * Holds one channel entry decoded from JSON by Moshi, with each @Json annotation mapping a
 * PascalCase key such as CatalogPrice onto a camelCase property. Every property is nullable, so
 * keys that are null in the payload are accepted, and prices and positions stay strings rather
 * than numbers.
 */
package com.belridex.companion.data.model.ott

import com.squareup.moshi.Json

data class Channel(
    @Json(name = "ImageQuality") val imageQuality: String?,
    @Json(name = "Subtitled") val subtitled: Boolean?,
    @Json(name = "CatalogOrderNumber") val catalogOrderNumber: Int?,
    @Json(name = "Description") val description: String?,
    @Json(name = "HasL2Vs") val hasLVs: Boolean?,
    @Json(name = "PresentationKey") val presentationKey: String?,
    @Json(name = "InPromotion") val inPromotion: Boolean?,
    @Json(name = "MinimumSubscriptionDays") val minimumSubscriptionDays: Int?,
    @Json(name = "ExclusiveContent") val exclusiveContent: Boolean?,
    @Json(name = "Language") val language: String?,
    @Json(name = "Interactive") val interactive: Boolean?,
    @Json(name = "PromotionDescription") val promotionDescription: String?,
    @Json(name = "RestartTV") val restartTV: Boolean?,
    @Json(name = "CatalogPrice") val catalogPrice: String?,
    @Json(name = "RetentionDescription") val retentionDescription: String?,
    @Json(name = "ProductKey") val productKey: String?,
    @Json(name = "DeviceSubscription") val deviceSubscription: Boolean?,
    @Json(name = "FriendlyUrlName") val friendlyUrlName: String?,
    @Json(name = "ChannelPosition") val channelPosition: String?,
    @Json(name = "IsLiveAnyTime") val isLiveAnyTime: Boolean?,
    @Json(name = "Title") val title: String?,
    @Json(name = "AvailableOnChannels") val availableOnChannels: String?,
    @Json(name = "CommercialKey") val commercialKey: String?,
    @Json(name = "PromotionPrice") val promotionPrice: String?,
    @Json(name = "IsAdult") val isAdult: Boolean?,
    @Json(name = "CallLetter") val callLetter: String?,
    @Json(name = "IsSpecialPromotion") val isSpecialPromotion: Boolean?,
    @Json(name = "Region") val region: String?,
    @Json(name = "Id") val id: Long?,
    @Json(name = "ParentalRating") val parentalRating: String?,
    @Json(name = "Thematic") val thematic: String?,
    @Json(name = "PromotionTagLine") val promotionTagLine: String? = "",
    var stationId: String? = ""
) {
  // Replaces the generated data-class text with the title alone, so a channel whose title is null
  // renders as an empty string rather than as null.
  override fun toString(): String {
    return title ?: ""
  }
}
