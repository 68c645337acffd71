/*
 * Root of the rms XML response, holding an optional list of magazine items and a response type
 * attribute.
 */
package com.belridex.companion.data.model.rms

import org.simpleframework.xml.Attribute
import org.simpleframework.xml.ElementList
import org.simpleframework.xml.Root

@Root(name = "rms")
data class RmsMagazineResult(
        @field:ElementList(name = "items", required = false) var items: List<MagazineItem>?,

        @field:Attribute(name = "responsetype", required = false) var responsetype: String? = null
) {
    /**
     * No-argument constructor that sets both fields to null.
     */
    constructor() : this(null, null)
}
