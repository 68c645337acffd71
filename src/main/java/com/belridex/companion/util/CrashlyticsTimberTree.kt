/*
 * A Timber tree that forwards warnings and errors to Firebase Crashlytics: warnings overwrite
 * custom keys describing the latest message, errors record their throwable, and other priorities
 * are dropped.
 */
package com.belridex.companion.util

import android.util.Log
import com.google.firebase.crashlytics.FirebaseCrashlytics
import timber.log.Timber

class CrashlyticsTimberTree : Timber.Tree() {

    private val crashlytics = FirebaseCrashlytics.getInstance()

    override fun log(priority: Int, tag: String?, message: String, throwable: Throwable?) {
        when (priority) {
            Log.WARN -> {
                logWarning(priority, tag, message)
            }
            Log.ERROR -> {
                logException(throwable)
            }
        }
    }

    /**
     * Each custom key holds one value, so only the latest warning survives, and a null tag leaves
     * the earlier tag in place.
     */
    private fun logWarning(priority: Int, tag: String?, message: String) {
        crashlytics.setCustomKey("priority", priority)
        if (tag != null) {
            crashlytics.setCustomKey("tag", tag)
        }
        crashlytics.setCustomKey("message", message)
    }

    /**
     * An error logged without a throwable records nothing.
     */
    private fun logException(throwable: Throwable?) {
        if (throwable != null) {
            crashlytics.recordException(throwable)
        }
    }
}
