// Stand-in for FragNav's logger interface (com.ncapdevi:frag-nav, not on Maven Central).
package com.ncapdevi.fragnav

interface FragNavLogger {
    fun error(message: String, throwable: Throwable)
}
