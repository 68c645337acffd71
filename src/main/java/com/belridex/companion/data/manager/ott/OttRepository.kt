package com.belridex.companion.data.manager.ott

/**
 * Top-level so it can be imported without the repository class.
 */
const val INLINE_COUNT_ALL_PAGES = "allpages"
