package com.belridex.companion.ui.base

import android.content.Context
import com.google.firebase.crashlytics.FirebaseCrashlytics
import timber.log.Timber

/**
 * Reports an uncaught exception, with the app version and the thread it ended, to crash reporting
 * and then hands it to the handler that was installed before (which ends the process), if any.
 */
class DefaultExceptionHandler(
        private val context: Context,
        private val previousHandler: Thread.UncaughtExceptionHandler?
) : Thread.UncaughtExceptionHandler {

    override fun uncaughtException(thread: Thread, throwable: Throwable) {
        try {
            val crashlytics = FirebaseCrashlytics.getInstance()
            crashlytics.setCustomKey("thread", thread.name)
            crashlytics.setCustomKey("version", appVersion())
            crashlytics.recordException(throwable)
            Timber.e(throwable, "Uncaught exception in thread %s", thread.name)
        } catch (e: Exception) {
            // reporting must never hide the crash itself
        }
        previousHandler?.uncaughtException(thread, throwable)
    }

    private fun appVersion(): String = try {
        context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
    } catch (e: Exception) {
        ""
    }
}
