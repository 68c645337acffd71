package com.belridex.companion.data.model

/**
 * Promotion elements like "Recommendation of the week"
 */
interface HighlightDataElement
{
    /**
     * Returns the element title, which may differ from the title offered by other classes.
     */
    val elementTitle: String

    /**
     * Returns the image URL
     */
    val highlightImageUrl: String?

    /**
     * Returns the content type of this element.
     */
    fun getContentType(): Int
}
