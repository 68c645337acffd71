package com.belridex.companion.data.model

/**
 * Generic representation of sections. It allows for items of various types.
 */
abstract class AbstractSection
{
    // DiscoverSection supplies its sectionId here, so a section's key is its ID.
    abstract val sectionKey: String
}
