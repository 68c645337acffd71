/*
 * Parses a Simple XML response's applications element into a map from app id to layer attribute,
 * then answers lookups against it. A null map or an absent id counts as unknown.
 */
package com.belridex.companion.data.model.companion

import org.simpleframework.xml.Attribute
import org.simpleframework.xml.ElementMap
import org.simpleframework.xml.Root

@Root(name = "response")
data class CompanionApps (
        @field:ElementMap(
                attribute = true,
                entry = "timeline_program_item",
                inline = false,
                key = "id",
                name = "applications",
                required = false,
                value = "layer"
        )
        var data: MutableMap<String, String>? = null,
        @field:Attribute(name = "usn", required = false)
        var usn: String? = null,
        @field:Attribute(name = "name", required = false)
        var name: String? = null,
        @field:Attribute(name = "api", required = false)
        var api: String? = null,
){
        fun getLayerAppById (appId: String): String?{
                return data?.get(appId)
        }

        /**
         * An app counts as opened exactly when its id has a layer entry. A null map means no app
         * is open.
         */
        fun isAppOpened (appId: String): Boolean {
                return data?.get(appId) != null
        }

}
