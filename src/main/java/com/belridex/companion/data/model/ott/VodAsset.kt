/*
 * Moshi-mapped VOD entry that pairs a Vod with its id, category id and order number, and presents
 * it as a highlight element of the VOD content type.
 */
package com.belridex.companion.data.model.ott

import com.belridex.companion.data.model.HighlightDataElement
import com.belridex.companion.ui.base.BaseFragment
import com.belridex.companion.util.ImageHelper
import com.squareup.moshi.Json

data class VodAsset(

  @Json(name = "Vod")
  var vod: Vod,

  @Json(name = "VodId")
  var vodId: Int = 0,

  @Json(name = "VodCategoryId")
  var vodCategoryId: Int = 0,

  @Json(name = "OrderNumber")
  var orderNumber: Int = 0

) : OttItem(), HighlightDataElement {

  override fun getContentType(): Int
    = BaseFragment.CONTENT_TYPE_VOD

  /**
   * A null Vod title becomes an empty string.
   */
  override val elementTitle: String
    get() = vod.title ?: ""

  override val highlightImageUrl: String
    get() = ImageHelper.getVodCoverLandscape(vod.presentationKey)

}
