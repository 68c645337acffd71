/*
 * Wraps ViewModelProviders so callers pass just an owner and a class, while the injected factory
 * is supplied for them.
 */
package com.belridex.companion.injection.module

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProviders

import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class ViewModelProvider @Inject constructor(private val viewModelFactory: androidx.lifecycle.ViewModelProvider.Factory) {

    /**
     * Scoped to the fragment; the overload below scopes to the activity, so its fragments share
     * one instance.
     */
    operator fun <T : ViewModel> get(fragment: Fragment, modelClass: Class<T>): T {
        return ViewModelProviders.of(fragment, viewModelFactory).get(modelClass)
    }

    operator fun <T : ViewModel> get(activity: FragmentActivity, modelClass: Class<T>): T {
        return ViewModelProviders.of(activity, viewModelFactory).get(modelClass)
    }
}
