/*
 * Maps a SearchResult XML document onto a mutable data class through Simple Framework annotations,
 * with every element and attribute optional so anything absent stays null. The no-argument
 * constructor gives the deserializer an instance to fill, and the two-argument constructor builds
 * a result in code. hasResults reports whether any items came back.
 */
package com.belridex.companion.data.model.searchengine

import org.simpleframework.xml.Attribute
import org.simpleframework.xml.Element
import org.simpleframework.xml.ElementList
import org.simpleframework.xml.Root

@Root(name = "SearchResult")
data class SearchResult(

    @field:Element(name = "DataSetVersion", required = false)
    var dataSetVersion: String?,

    @field:Element(name = "Classifier", required = false)
    var classifier: String?,

    @field:Element(name = "StartIndex", required = false)
    var startIndex: Int?,

    @field:Element(name = "ItemCount", required = false)
    var itemCount: Int?,

    @field:Element(name = "Total", required = false)
    var total: Int?,

    @field:Element(name = "Timestamp", required = false)
    var timestamp: String?,

    @field:Element(name = "ResponseMs", required = false)
    var responseMs: String?,

    @field:Element(name = "FirstItem", required = false)
    var firstItem: String?,

    @field:ElementList(name = "SearchItems", required = false)
    var searchResults: MutableList<SearchItem>?,

    @field:Attribute(name = "xsd", required = false)
    var xsd: String?,

    @field:Attribute(name = "xsi", required = false)
    var xsi: String?

) {
    // Empty for Simple Framework to work
    constructor() : this(null, null, null, null, null, null, null, null, null, null, null)

    /**
     * Sets only classifier and searchResults; paging, timing, version and namespace fields stay
     * null.
     */
    constructor(classifier: String?, searchResults: MutableList<SearchItem>?) : this(null, classifier, null, null, null, null, null, null, searchResults, null, null)

    /**
     * A null list and an empty list both give false, while a list holding two items gives true.
     */
    fun hasResults() =  searchResults?.isNotEmpty() ?: false

}
