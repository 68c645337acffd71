/*
 * Maps a Simple XML response into this class, reading the data element's name/value attribute
 * entries into a map. Getters then give typed views over that map, each reading one key. Flags
 * count as true only for "1". A missing map or key gives false, 0, an empty string or null.
 */
package com.belridex.companion.data.model.companion

import com.belridex.companion.data.model.ott.NowAndNext

import org.simpleframework.xml.Attribute
import org.simpleframework.xml.ElementMap
import org.simpleframework.xml.Root

@Root(name = "response")
data class CompanionActivity(
        @field:ElementMap(
                attribute = true,
                entry = "timeline_program_item",
                inline = false,
                key = "name",
                name = "data",
                required = false,
                value = "value"
        )
        var data: MutableMap<String, String>? = null,
        @field:Attribute(name = "usn", required = false)
        var usn: String? = null,
        @field:Attribute(name = "name", required = false)
        var name: String? = null,
        @field:Attribute(name = "api", required = false)
        var api: String? = null,

        var nowAndNext: NowAndNext? = null
){

    val channel: String? get() {
        return data?.get("channel")
    }

    val mute: Boolean get() {
        // Any value other than "1", including "0", reads as not muted.
        return when(data?.get("mute")){
            "1" -> true
            "0" -> false
            else -> false
        }
    }

    /**
     * A missing key gives 0, but a present non-numeric value makes toInt throw
     * NumberFormatException.
     */
    val volume: Int get() {
        return data?.get("volume")?.toInt()?: 0
    }

    val application: String get() {
        return data?.get("application")?:""
    }

    val isAwake: Boolean get() {
        return when(data?.get("awake")){
            "1" -> true
            else -> false
        }
    }

    val isScreensaver: Boolean get() {
        return when(data?.get("screensaver")){
            "1" -> true
            else -> false
        }
    }



}
