/*
 * Parses one news entry from JSON text; missing keys yield empty strings.
 */
package com.belridex.companion.data.model

import org.json.JSONObject

data class NewsArray (val json:String):JSONObject(json) {
    val drawable : String = optString("drawable")
    val title : String = optString("title")
    val message : String = optString("message")
}
