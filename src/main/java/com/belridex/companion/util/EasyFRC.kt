package com.belridex.companion.util

import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import kotlin.properties.ReadOnlyProperty

/**
 * Remote config values as delegated properties: each property reads the key of its own name and
 * keeps its default while the config gives no value (or one that does not parse as its type).
 * In developer mode every fetch goes to the server, whatever the cache expiration.
 */
open class EasyFRC(private val developerMode: Boolean) {

    private val remoteConfig = FirebaseRemoteConfig.getInstance()

    // Firebase's own default: 12 hours
    private var cacheExpirationSeconds = 43200L

    fun setCacheExpirationSeconds(seconds: Long) {
        cacheExpirationSeconds = seconds
    }

    fun fetchAndActivate(onComplete: () -> Unit) {
        remoteConfig.fetchAndActivate(if (developerMode) 0 else cacheExpirationSeconds) { onComplete() }
    }

    protected fun string(default: String) = config(default) { it }

    protected fun int(default: Int) = config(default) { it.trim().toIntOrNull() }

    protected fun long(default: Long) = config(default) { it.trim().toLongOrNull() }

    protected fun boolean(default: Boolean) = config(default) { it.trim().lowercase().toBooleanStrictOrNull() }

    private fun <T> config(default: T, parse: (String) -> T?) = ReadOnlyProperty<EasyFRC, T> { _, property ->
        remoteConfig.getString(property.name)?.let(parse) ?: default
    }
}
