/*
 * Supplies two app-wide singletons. The default SharedPreferences come from PreferenceHelper using
 * the injected Context, and one ConnectivityCheckRepository is built with no arguments. Every
 * injection site in the singleton scope shares these same instances.
 */
package com.belridex.companion.injection.module

import android.content.Context
import android.content.SharedPreferences

import com.belridex.companion.data.local.preferences.PreferenceHelper
import com.belridex.companion.data.manager.connectivitycheck.ConnectivityCheckRepository

import dagger.Module
import dagger.Provides

import javax.inject.Singleton

@Module
class UtilsModule {

    @Provides
    @Singleton
    fun provideDefaultSharedPrefs(context: Context): SharedPreferences =
        PreferenceHelper.defaultPrefs(context)

    @Provides
    @Singleton
    fun provideConnectivityCheckRepository(): ConnectivityCheckRepository =
        ConnectivityCheckRepository()

}
