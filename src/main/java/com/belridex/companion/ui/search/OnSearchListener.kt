/*
 * Receives each search query string that the search screen passes on.
 */
package com.belridex.companion.ui.search

interface OnSearchListener {
  fun onSearchAction(query: String)
}
