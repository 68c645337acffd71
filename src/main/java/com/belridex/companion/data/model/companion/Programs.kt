/*
 * Holds the inline program elements from XML, and stays null when none appear.
 */
package com.belridex.companion.data.model.companion

import org.simpleframework.xml.ElementList

data class Programs (
        @field:ElementList(inline = true, required = false, name = "program") var programList: List<Program>? = null
)
