/*
 * Holds one call-letter mapping entry whose EEM and Lysis child elements are optional and stay
 * null when absent.
 */
package com.belridex.companion.data.model.searchengine

import org.simpleframework.xml.Element

data class CallLetter(
    @field:Element(name = "EEM", required = false)
    var eem: String? = null,
    @field:Element(name = "Lysis", required = false)
    var lysis: String? = null
)
