/*
 * Asset kinds, each paired with its lowercase wire string in assetType.
 */
package com.belridex.companion.data.model.companion

enum class AssetType (val assetType: String){
    LIVE("live"), VOD("vod"), SVOD ("svod"), DVR ("dvr"), APP ("app"), WMS("wms"), NONE ("none")
}
