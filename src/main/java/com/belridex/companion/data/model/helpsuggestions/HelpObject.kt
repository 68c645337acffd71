/*
 * Holds a help topic's title together with its list of sentences.
 */
package com.belridex.companion.data.model.helpsuggestions

data class HelpObject(
    val title: String,
    val sentences: List<String>
)
