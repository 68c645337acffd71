/*
 * Parses the news document, turning each news array entry into a NewsArray.
 */
package com.belridex.companion.data.model

import org.json.JSONObject

data class NewsJson (val json:String):JSONObject(json) {
    val appVersion : String =  optString("app_version")
    /**
     * Null when the news key is missing or not an array.
     */
    val news : List<NewsArray>? = optJSONArray("news")?.let {
        0.until(it.length()).map { i -> it.optJSONObject(i) }.map { NewsArray(it.toString()) }
    }

}
