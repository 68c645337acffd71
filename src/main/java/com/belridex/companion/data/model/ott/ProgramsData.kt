/*
 * Holds one page of decoded programs with the OData count, metadata and next-page link.
 */
package com.belridex.companion.data.model.ott

import com.squareup.moshi.Json

data class ProgramsData(
    @Json(name = "odata.metadata") val odataMetadata: String? = null,
    @Json(name = "odata.count") val odataCount: String? = null,
    @Json(name = "value") var programsList: MutableList<Program> = mutableListOf(),
    @Json(name = "odata.nextLink") var odataNextLink: String? = null
) {
    fun hasPrograms(): Boolean = programsList.isNotEmpty()
}
