/*
 * Moshi binds one subsection's "Name" and "Sentences" JSON keys to these properties.
 */
package com.belridex.companion.data.model.helpsuggestions

import com.squareup.moshi.Json

data class SubSections (
    @Json(name = "Name")
    val name : String,
    @Json(name = "Sentences")
    val sentences : List<String>
)
