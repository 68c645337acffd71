/*
 * Tags a category as coming from either the search engine or OTT.
 */
package com.belridex.companion.data.model.searchengine

enum class CategoryOrigin {
    SEARCH_ENGINE,
    OTT
}
