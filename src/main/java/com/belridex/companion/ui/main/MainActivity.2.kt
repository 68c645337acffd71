package com.belridex.companion.ui.main

/**
 * Navigation Screens Tabs
 */
const val INDEX_NOW_ON_TV   = 0
/**
 * Tab indices start at zero and must stay distinct.
 */
const val INDEX_ZAPPING     = 1
const val INDEX_REMOTE      = 2
const val INDEX_DISCOVER    = 3
const val INDEX_SEARCH      = 4

/**
 * Activity results
 */
const val ACTIVITY_BOOKMARKS_REQUEST_CODE = 300
const val ACTIVITY_PROGRAM_GUIDE_REQUEST_CODE = 500
