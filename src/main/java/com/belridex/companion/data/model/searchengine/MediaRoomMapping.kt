/*
 * Maps the LysisMediaroomMapping XML root: the Classification list fills topLevelCategories and
 * the CallLetterMapping list holds CallLetter entries. Every child list and the xsd and xsi
 * attributes are optional, so each property stays null when missing.
 */
package com.belridex.companion.data.model.searchengine

import org.simpleframework.xml.Attribute
import org.simpleframework.xml.ElementList
import org.simpleframework.xml.Root

@Root(name = "LysisMediaroomMapping")
data class MediaRoomMapping(
    @field:ElementList(name = "Classification", required = false)
    var topLevelCategories: List<TopLevelCategory>? = null,
    @field:ElementList(name = "CallLetterMapping", required = false)
    var callLetterMapping: List<CallLetter>? = null,
    @field:Attribute(name = "xsd", required = false)
    var xsd: String? = null,
    @field:Attribute(name = "xsi", required = false)
    var xsi: String? = null
)
