package com.belridex.companion.data.local.preferences

import android.content.Context
import android.content.SharedPreferences
import androidx.preference.PreferenceManager

/**
 * Typed access to the app's default shared preferences (the file the settings screen writes).
 */
object PreferenceHelper {

    fun defaultPrefs(context: Context): SharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)

    /**
     * Stores a String, Int, Boolean, Float or Long; null removes the key.
     */
    fun set(prefs: SharedPreferences, key: String, value: Any?) {
        val editor = prefs.edit()
        when (value) {
            null -> editor.remove(key)
            is String -> editor.putString(key, value)
            is Int -> editor.putInt(key, value)
            is Boolean -> editor.putBoolean(key, value)
            is Float -> editor.putFloat(key, value)
            is Long -> editor.putLong(key, value)
            else -> throw UnsupportedOperationException("Can't store a ${value.javaClass.name} in preferences")
        }
        editor.apply()
    }

    /**
     * The stored value of key as T, or defaultValue when the key is not stored. A default of null
     * reads a missing String as null and a missing number or Boolean as null too.
     */
    inline fun <reified T : Any> get(prefs: SharedPreferences, key: String, defaultValue: T? = null): T? {
        if (!prefs.contains(key)) {
            return defaultValue
        }
        return when (T::class) {
            String::class -> prefs.getString(key, null) as T?
            Int::class -> prefs.getInt(key, 0) as T
            Boolean::class -> prefs.getBoolean(key, false) as T
            Float::class -> prefs.getFloat(key, 0f) as T
            Long::class -> prefs.getLong(key, 0L) as T
            else -> throw UnsupportedOperationException("Can't read a ${T::class.java.name} from preferences")
        }
    }
}
