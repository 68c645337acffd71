/*
 * Describes one top-level category read from XML attributes, with its LevelCategory children
 * listed inline directly under the element rather than inside a wrapper. origin and filter carry
 * no annotation, so they are never read from XML and are only set through the constructors.
 */
package com.belridex.companion.data.model.searchengine

import org.simpleframework.xml.Attribute
import org.simpleframework.xml.ElementList

/**
 * enabled and isAdult start as false and only change if their attributes are present; the
 * no-argument constructor used for deserialization sets origin to SEARCH_ENGINE.
 */
class TopLevelCategory(

    @field:Attribute(name = "toplevel", required = false)
    var toplevel: String?,

    @field:Attribute(name = "name", required = false)
    var name: String?,

    @field:Attribute(name = "help", required = false)
    var help: String?,

    @field:Attribute(name = "uicode", required = false)
    var uicode: String?,

    @field:Attribute(name = "code", required = false)
    var code: String?,

    @field:Attribute(name = "imdbType", required = false)
    var imdbType: String?,

    @field:Attribute(name = "enabled", required = false)
    var enabled: Boolean = false,

    @field:Attribute(name = "isAdult", required = false)
    var isAdult: Boolean = false,

    @field:Attribute(name = "nibblesOr", required = false)
    var nibblesOr: String?,

    @field:Attribute(name = "source", required = false)
    var source: String?,

    @field:ElementList(entry = "LevelCategory", inline = true, required = false)
    var levelCategoryList: MutableList<LevelCategory>?,

    @field:Attribute(name = "iesfChannelGenres", required = false)
    var iesfChannelGenres: String?,

    @field:Attribute(name = "channelGenres", required = false)
    var channelGenres: String?,

    var origin: CategoryOrigin,
    var filter: String?

) {
    // Empty for Simple Framework to work
    constructor() : this(null, null, null, null, null, null, false, false, null, null, null, null, null, CategoryOrigin.SEARCH_ENGINE, null)

    /**
     * Builds a category in code from a display name, codes, origin and filter, leaving both flags
     * false and every other attribute and the child list null.
     */
    constructor(name: String?, uicode: String?, code: String?, origin: CategoryOrigin, filter: String?) : this(null, name, null, uicode, code, null, false, false, null, null, null, null, null, origin, filter)
}
