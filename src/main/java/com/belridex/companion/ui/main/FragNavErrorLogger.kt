/*
 * Sends FragNav navigation errors to Timber at error level, with the throwable attached.
 */
package com.belridex.companion.ui.main

import com.ncapdevi.fragnav.FragNavLogger

import timber.log.Timber

class FragNavErrorLogger : FragNavLogger {
    override fun error(message: String, throwable: Throwable) {
        Timber.e(throwable, message);
    }
}
