/*
 * Application class that sets up process-wide services at startup and holds app-wide flags and
 * stored settings. onCreate first stores itself in appContext, then turns on Crashlytics
 * collection, plants a Timber tree and initialises Firebase. It then calls AppInjector.init and
 * wraps the existing default uncaught-exception handler. The companion object keeps in-memory
 * flags and get/set pairs that read and write the default shared preferences from
 * PreferenceHelper. Every preference helper reads appContext, so onCreate must have run before any
 * of them. The low-memory callbacks clear Glide's in-memory cache.
 */
package com.belridex.companion

import android.app.Activity
import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context

import androidx.core.content.ContextCompat
import androidx.core.content.edit

import com.belridex.companion.data.local.preferences.PreferenceHelper
import com.belridex.companion.data.remote.configs.RemoteConfigs
import com.belridex.companion.injection.AppInjector
import com.belridex.companion.ui.base.DefaultExceptionHandler
import com.belridex.companion.util.CrashlyticsTimberTree
import com.belridex.companion.util.GlideApp
import com.google.firebase.FirebaseApp
import com.google.firebase.crashlytics.FirebaseCrashlytics

import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import dagger.android.HasActivityInjector
import dagger.android.HasBroadcastReceiverInjector

import javax.inject.Inject

import timber.log.Timber

/**
 * The two injector fields are lateinit, so activityInjector or broadcastReceiverInjector throws
 * UninitializedPropertyAccessException if it is called before those fields are injected.
 */
class CompanionApp : Application(), HasActivityInjector, HasBroadcastReceiverInjector {

    @Inject
    lateinit var dispatchingAndroidInjector: DispatchingAndroidInjector<Activity>

    @Inject
    lateinit var dispatchingAndroidBroadcastReceiverInjector: DispatchingAndroidInjector<BroadcastReceiver>

    override fun onCreate() {
        super.onCreate()
        // This is set before anything else because every companion helper reads appContext, and
        // reading it before this assignment throws UninitializedPropertyAccessException.
        appContext = this
        initCrashlytics()
        // The Timber tree is planted before Firebase setup and injection, so log calls made during
        // those steps already have a tree to go to.
        initTimber()
        initFirebase()

        AppInjector.init(this)

        // The current handler is captured before it is replaced so DefaultExceptionHandler
        // receives it. This can be null when no default handler was set earlier.
        val defaultHandler = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler(DefaultExceptionHandler(this, defaultHandler))
    }

    override fun activityInjector(): AndroidInjector<Activity> {
        return dispatchingAndroidInjector
    }

    override fun broadcastReceiverInjector(): AndroidInjector<BroadcastReceiver> {
        return dispatchingAndroidBroadcastReceiverInjector
    }

    private fun initCrashlytics() {
        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true)
    }

    private fun initTimber() {
        Timber.plant(CrashlyticsTimberTree())
    }

    private fun initFirebase() {
        FirebaseApp.initializeApp(this)
    }

    override fun onLowMemory() {
        super.onLowMemory()
        Timber.w("onLowMemory called!")
        releaseMemory()
    }

    /**
     * Every trim level, from a hidden UI to critical pressure, triggers the same full Glide memory
     * clear.
     */
    override fun onTrimMemory(level: Int) {
        super.onTrimMemory(level)
        Timber.w("onTrimMemory called with level $level!")
        releaseMemory()
    }

    /**
     * Any exception from Glide is logged and swallowed, so a failed clear never escapes the memory
     * callbacks.
     */
    private fun releaseMemory() {
        try{
            Timber.w("releaseMemory clearing Glide Bitmaps on Memory")
            GlideApp.get(appContext).clearMemory()
        }catch (e:Exception){
            Timber.e(e)
        }
    }

    companion object {

        /**
         * These flags live only in memory, so they return to these initial values whenever the
         * process starts again.
         */
        var sendTextGuard = false
        lateinit var appContext : Context
        var tabCount: Int =0
        /**
         * Kotlin's mutableMapOf is a LinkedHashMap, so iteration follows insertion order, with
         * voice first.
         */
        var remoteOpenIn = mutableMapOf("voice" to true, "dpad" to false, "numbers" to false, "turnoff" to false) // Voice is first tab open:true, then others: false
        var hasEverSpoken = false
        // pairing results are handled only once this preference is stored as false
        const val isNewUserPreferenceKey = "is_new_user"
        var isDialIpProcessed = false
        var isStbPairingDeviceNameProcessed = false

        /**
         * JvmName avoids a JVM signature clash with the getter that the appContext property
         * already generates. The call still throws if appContext has not been set.
         */
        @JvmName("appContextOrThrow")
        fun getAppContext(): Context = appContext

        // Property forms of the get/set functions below, for the callers that use them.
        val tuneHdSwitchState @JvmName("tuneHdSwitchStateValue") get() = getTuneHdSwitchState()
        /**
         * Each accessor pair is renamed with JvmName because the property would otherwise compile
         * to the same getX/setX signature as the explicit function it delegates to. Every read or
         * write goes straight to SharedPreferences.
         */
        var voiceButtonEverClicked
            @JvmName("voiceButtonEverClickedValue") get() = getVoiceButtonEverClicked()
            @JvmName("voiceButtonEverClickedValue") set(value) = setVoiceButtonEverClicked(value)
        var gdprCompleted
            @JvmName("gdprCompletedValue") get() = getGdprCompleted()
            @JvmName("gdprCompletedValue") set(value) = setGdprCompleted(value)
        var gdprSettingState
            @JvmName("gdprSettingStateValue") get() = getGdprSettingState()
            @JvmName("gdprSettingStateValue") set(value) = setGdprSettingState(value)
        var audioRefusedState
            @JvmName("audioRefusedStateValue") get() = getAudioRefusedState()
            @JvmName("audioRefusedStateValue") set(value) = setAudioRefusedState(value)
        var voiceOnboardingComplete
            @JvmName("voiceOnboardingCompleteValue") get() = getVoiceOnboardingComplete()
            @JvmName("voiceOnboardingCompleteValue") set(value) = setVoiceOnboardingComplete(value)
        var permissionsEverRequested
            @JvmName("permissionsEverRequestedValue") get() = getPermissionsEverRequested()
            @JvmName("permissionsEverRequestedValue") set(value) = setPermissionsEverRequested(value)
        var openRemoteOnTab
            @JvmName("openRemoteOnTabValue") get() = getOpenRemoteOnTab()
            @JvmName("openRemoteOnTabValue") set(value) = setOpenRemoteOnTab(value)
        var voiceVisibleState
            @JvmName("voiceVisibleStateValue") get() = getVoiceVisibleState()
            @JvmName("voiceVisibleStateValue") set(value) = setVoiceVisibleState(value)
        val remoteTabSize @JvmName("remoteTabSizeValue") get() = getRemoteTabSize()
        var lastSelectedBottomTab
            @JvmName("lastSelectedBottomTabValue") get() = getLastSelectedBottomTab()
            @JvmName("lastSelectedBottomTabValue") set(value) = setLastSelectedBottomTab(value)

        /**
         * Returns an empty string if the lookup fails, for example on an unknown resource id or
         * before appContext is set.
         */
        fun getString(id: Int): String {
            return try {
                appContext.getString(id)
            }catch (e:Exception){
                ""
            }
        }

        /**
         * Returns -1 on failure. As an ARGB colour, -1 is opaque white, so a failed lookup shows
         * up as white.
         */
        fun getColor(id: Int): Int {
            return try {
                ContextCompat.getColor(appContext, id)
            }catch (e:Exception){
                -1
            }
        }

        /**
         * Returns -1 on failure, which callers cannot tell apart from a stored value of -1.
         */
        fun getInteger(id: Int): Int {
            return try {
                appContext.resources.getInteger(id)
            }catch (e:Exception){
                -1
            }
        }

        fun getTuneHdSwitchState(): Boolean {
            // The fallback comes from RemoteConfigs when that value is non-null, otherwise false.
            // A stored value always wins once written, and this code has no setter for it.
            return PreferenceHelper.defaultPrefs(appContext).getBoolean("hd_switch_state", RemoteConfigs.hd_switch_default_state ?: false)
        }

        fun getVoiceButtonEverClicked(): Boolean {
            return PreferenceHelper.defaultPrefs(appContext).getBoolean("voice_ever_clicked", false)
        }

        fun setVoiceButtonEverClicked(value: Boolean){
            // The core-ktx edit block calls apply() by default, so the write reaches disk
            // asynchronously.
            PreferenceHelper.defaultPrefs(appContext).edit { putBoolean("voice_ever_clicked", value) }
        }

        fun getGdprCompleted(): Boolean {
            // The key string must stay exactly as written, or values already stored under it can
            // no longer be read.
            return PreferenceHelper.defaultPrefs(appContext).getBoolean("gpdr_complete", false)
        }

        fun setGdprCompleted( value: Boolean) {
            PreferenceHelper.defaultPrefs(appContext).edit { putBoolean("gpdr_complete", value) }
        }

        fun getGdprSettingState(): Boolean {
            // This defaults to true, which also gives getRemoteTabSize a result of 4 on a fresh
            // install.
            return PreferenceHelper.defaultPrefs(appContext).getBoolean("gdpr", true)
        }

        fun setGdprSettingState( value: Boolean) {
            PreferenceHelper.defaultPrefs(appContext).edit { putBoolean("gdpr", value) }
        }

        fun getAudioRefusedState(): Boolean {
            return PreferenceHelper.defaultPrefs(appContext).getBoolean("audiorefused", false)
        }

        fun setAudioRefusedState(value: Boolean) {
            PreferenceHelper.defaultPrefs(appContext).edit { putBoolean("audiorefused", value) }
        }

        fun getVoiceOnboardingComplete(): Boolean {
            return PreferenceHelper.defaultPrefs(appContext).getBoolean("voiceOnboarding", false)
        }

        fun setVoiceOnboardingComplete(value: Boolean) {
            PreferenceHelper.defaultPrefs(appContext).edit { putBoolean("voiceOnboarding", value) }
        }

        fun getPermissionsEverRequested(): Boolean {
            return PreferenceHelper.defaultPrefs(appContext).getBoolean("permissionsEverRequested", false)
        }

        fun setPermissionsEverRequested(value: Boolean) {
            PreferenceHelper.defaultPrefs(appContext).edit { putBoolean("permissionsEverRequested", value) }
        }

        fun setOpenRemoteOnTab(value: String?) {
            // Passing null to putString removes the key, so a later getOpenRemoteOnTab returns the
            // default "voice".
            PreferenceHelper.defaultPrefs(appContext).edit { putString("openRemoteOption", value) }
        }

        fun getOpenRemoteOnTab(): String? {
            return PreferenceHelper.defaultPrefs(appContext).getString("openRemoteOption", "voice")
        }

        fun getVoiceVisibleState(): Boolean {
            return PreferenceHelper.defaultPrefs(appContext).getBoolean("voice", true)
        }

        fun setVoiceVisibleState(value: Boolean) {
            PreferenceHelper.defaultPrefs(appContext).edit { putBoolean("voice", value) }
        }

        fun setVoiceTab(key: String, enable: Boolean) {
            // Removing before putting moves the key to the end of the LinkedHashMap's order. For
            // example, setVoiceTab("voice", false) leaves the order dpad, numbers, turnoff, voice.
            remoteOpenIn.remove(key)
            remoteOpenIn[key] = enable
        }

        fun getVoiceTab(key: String): Boolean {
            // A key missing from remoteOpenIn makes !! throw a NullPointerException.
            return remoteOpenIn[key]!!
        }

        fun getRemoteTabSize(): Int {
            // Returns 4 tabs when the stored gdpr setting is true, including its default, and 3
            // when it is false.
            if (getGdprSettingState())
                return 4
            return 3
        }

        fun getLastSelectedBottomTab(): Int {
            // Returns 1 until a value has been stored.
            return PreferenceHelper.defaultPrefs(appContext).getInt("lastSelectedBottomTab", 1)
        }

        fun setLastSelectedBottomTab(value: Int) {
            PreferenceHelper.defaultPrefs(appContext).edit { putInt("lastSelectedBottomTab", value) }
        }
    }
}
