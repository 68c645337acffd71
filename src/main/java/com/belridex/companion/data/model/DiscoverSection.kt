package com.belridex.companion.data.model

import com.belridex.companion.data.model.searchengine.LevelCategory

/**
 * Single entity for items with sections whose item type is unknown.
 *
 * @param sectionTitle Section title, cannot be null.
 * @param hasMore Whether there's more content from this section we haven't loaded.
 *
 */
data class DiscoverSection<T>(
    val sectionId: String,
    val sectionTitle: String = "",
    val hasMore: Boolean = true,
    var sectionItems: List<T> = emptyList<T>(),
    val genreList : List<LevelCategory>? = null
):AbstractSection() {
    /**
     * Sections with the same sectionId share a key even when their titles or items differ.
     */
    override val sectionKey: String get() = sectionId
}
