/*
 * Wires dependency injection for the whole app: init builds the generated AppComponent, injects
 * the application into it, then registers activity lifecycle callbacks. On each activity creation,
 * handleActivity injects the activity if it implements HasSupportFragmentInjector. For a
 * FragmentActivity, it also attaches fragment callbacks that inject every created fragment marked
 * Injectable. Only activities created after init returns are seen, so init has to run before the
 * first activity starts.
 */
package com.belridex.companion.injection

import android.app.Activity
import android.app.Application
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.belridex.companion.CompanionApp
import com.belridex.companion.injection.component.DaggerAppComponent
import dagger.android.AndroidInjection
import dagger.android.support.AndroidSupportInjection
import dagger.android.support.HasSupportFragmentInjector

/**
 * Helper class to automatically inject fragments if they implement [Injectable].
 */
object AppInjector {
    fun init(companionApp: CompanionApp) {
        DaggerAppComponent.builder()
                .application(companionApp)
                .build()
                .inject(companionApp)

        // Only onActivityCreated does work; the other callbacks are required by the interface and
        // are left empty.
        companionApp.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityPaused(activity: Activity) {
            }

            override fun onActivityResumed(activity: Activity) {
            }

            override fun onActivityStarted(activity: Activity) {
            }

            override fun onActivityDestroyed(activity: Activity) {
            }

            override fun onActivitySaveInstanceState(activity: Activity, bundle: Bundle?) {
            }

            override fun onActivityStopped(activity: Activity) {
            }

            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                handleActivity(activity)
            }
        })
    }

    private fun handleActivity(activity: Activity) {
        if (activity is HasSupportFragmentInjector) {
            AndroidInjection.inject(activity)
        }
        if (activity is FragmentActivity) {
            activity.supportFragmentManager?.let {
                // Passing true registers the callbacks recursively, so fragments in child fragment
                // managers are injected too, not only those added to the activity directly.
                it.registerFragmentLifecycleCallbacks(object : FragmentManager.FragmentLifecycleCallbacks() {
                    override fun onFragmentCreated(fm: FragmentManager, f: Fragment, savedInstanceState: Bundle?) {
                        super.onFragmentCreated(fm, f, savedInstanceState)
                        if (f is Injectable) {
                            AndroidSupportInjection.inject(f)
                        }
                    }
                }, true)
            }
        }
    }
}
