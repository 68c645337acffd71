/*
 * Creates ViewModels for the lifecycle library from an injected map of class-to-provider entries.
 * It tries an exact class match first, then any registered subtype, and throws when neither is
 * found.
 */
package com.belridex.companion.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import javax.inject.Inject
import javax.inject.Provider
import javax.inject.Singleton

@Singleton
class ViewModelFactory @Inject constructor(
    var creators: MutableMap<Class<out ViewModel>, Provider<ViewModel>>
) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        var creator: Provider<out ViewModel>? = creators[modelClass]
        if (creator == null) {
            // Fall back to the first registered class that is a subtype of the requested one
            for ((key, value) in creators) {
                // isAssignableFrom accepts a registered subclass of the requested type; if several
                // match, the map's iteration order decides which one wins.
                if (modelClass.isAssignableFrom(key)) {
                    creator = value
                    break
                }
            }
        }
        if (creator == null) {
            throw IllegalArgumentException("unknown model class $modelClass")
        }
        try {
            @Suppress("UNCHECKED_CAST")
            return creator.get() as T
        } catch (e: Exception) {
            // Any exception from the provider is rethrown unchecked, with the original as its
            // cause.
            throw RuntimeException(e)
        }
    }
}
