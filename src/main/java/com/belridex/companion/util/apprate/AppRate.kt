/*
 * The tune count, the never-again flag and the crash flag live in private shared preferences, so
 * they outlive the activity and the process. Callers configure through the chained setters and
 * call init early so that crashes are recorded. They then call increaseTuneCounter on each tune
 * and show wherever a prompt may appear. show checks isDue each time and builds a new dialog.
 */
package com.belridex.companion.util.apprate

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import androidx.appcompat.app.AlertDialog
import com.belridex.companion.R

/**
 * Asks the user to rate the app once they have tuned minTunesUntilPrompt channels. "Later" starts
 * the count again, "No" and "Rate" end the asking. With setShowIfAppHasCrashed(false), an app that
 * has crashed since init never asks.
 */
class AppRate(private val activity: Activity) {

    /**
     * The file name is fixed, so every AppRate in the app shares this file, and the crash recorder
     * writes to it too.
     */
    private val preferences: SharedPreferences =
            activity.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
    /**
     * With the default of 0 the count check always passes, so only the flags hold the prompt back.
     */
    private var minTunesUntilPrompt = 0
    private var showIfAppHasCrashed = true

    fun setMinTunesUntilPrompt(tunes: Int): AppRate {
        minTunesUntilPrompt = tunes
        return this
    }

    fun setShowIfAppHasCrashed(show: Boolean): AppRate {
        showIfAppHasCrashed = show
        return this
    }

    /** Notes a crash of the app from now on (the handler installed before still runs). */
    fun init() {
        // setShowIfAppHasCrashed(false) must come before init, or no recorder is installed. The
        // CrashRecorder check keeps repeated init calls from wrapping one recorder inside another.
        if (!showIfAppHasCrashed) {
            val previous = Thread.getDefaultUncaughtExceptionHandler()
            if (previous !is CrashRecorder) {
                Thread.setDefaultUncaughtExceptionHandler(CrashRecorder(preferences, previous))
            }
        }
    }

    fun increaseTuneCounter() {
        // A missing key counts as 0, so the first call stores 1.
        preferences.edit().putInt(KEY_TUNE_COUNT, preferences.getInt(KEY_TUNE_COUNT, 0) + 1).apply()
    }

    /** Shows the rating dialog if it is due. */
    fun show() {
        // isFinishing keeps a dialog from being shown over an activity that is closing.
        if (!isDue() || activity.isFinishing) {
            return
        }
        AlertDialog.Builder(activity, R.style.MaterialThemeDialog)
                .setTitle(R.string.apprate_title)
                .setMessage(R.string.apprate_message)
                .setPositiveButton(R.string.apprate_rate) { dialog, _ ->
                    preferences.edit().putBoolean(KEY_DONT_SHOW_AGAIN, true).apply()
                    openStore()
                    dialog.dismiss()
                }
                .setNeutralButton(R.string.apprate_later) { dialog, _ ->
                    preferences.edit().putInt(KEY_TUNE_COUNT, 0).apply()
                    dialog.dismiss()
                }
                .setNegativeButton(R.string.apprate_never) { dialog, _ ->
                    preferences.edit().putBoolean(KEY_DONT_SHOW_AGAIN, true).apply()
                    dialog.dismiss()
                }
                .setOnCancelListener {
                    // Back or a tap outside counts as Later: the count restarts, and the user is
                    // asked again after minTunesUntilPrompt more tunes.
                    preferences.edit().putInt(KEY_TUNE_COUNT, 0).apply()
                }
                .create()
                .show()
    }

    private fun isDue(): Boolean {
        if (preferences.getBoolean(KEY_DONT_SHOW_AGAIN, false)) {
            return false
        }
        // A stored crash flag is never cleared, so once set it blocks the prompt for good while
        // crashes are not allowed.
        if (!showIfAppHasCrashed && preferences.getBoolean(KEY_APP_CRASHED, false)) {
            return false
        }
        return preferences.getInt(KEY_TUNE_COUNT, 0) >= minTunesUntilPrompt
    }

    private fun openStore() {
        val packageName = activity.packageName
        try {
            // The market scheme opens the store app; when none is installed, the web page opens
            // instead.
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName")))
        } catch (e: ActivityNotFoundException) {
            activity.startActivity(Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=$packageName")))
        }
    }

    private class CrashRecorder(
            private val preferences: SharedPreferences,
            private val previous: Thread.UncaughtExceptionHandler?
    ) : Thread.UncaughtExceptionHandler {

        override fun uncaughtException(thread: Thread, throwable: Throwable) {
            // commit, not apply: the process is about to end
            preferences.edit().putBoolean(KEY_APP_CRASHED, true).commit()
            // Passing the crash on keeps the earlier handler's handling, such as ending the
            // process.
            previous?.uncaughtException(thread, throwable)
        }
    }

    companion object {
        private const val PREFS_NAME = "apprate_prefs"
        private const val KEY_TUNE_COUNT = "tune_count"
        private const val KEY_DONT_SHOW_AGAIN = "dont_show_again"
        private const val KEY_APP_CRASHED = "app_has_crashed"
    }
}
