/*
 * Moshi reads the "Name" and "SubSections" JSON keys into these properties.
 */
package com.belridex.companion.data.model.helpsuggestions

import com.squareup.moshi.Json

data class HelpResponse(
    @Json(name = "Name")
    val name: String,
    @Json(name = "SubSections")
    val subSections: List<SubSections>
)
