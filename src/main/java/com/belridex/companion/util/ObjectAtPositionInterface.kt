package com.belridex.companion.util

/**
 * A pager adapter that can give the page object (view or fragment) it holds at a position, or null
 * for a page it does not hold now.
 */
interface ObjectAtPositionInterface {
    fun getObjectAtPosition(position: Int): Any?
}
