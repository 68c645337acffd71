/*
 * Supplies Context as one app-wide instance, the application context, so injected classes never
 * hold an Activity.
 */
package com.belridex.companion.injection.module

import android.content.Context
import com.belridex.companion.CompanionApp
import dagger.Module
import dagger.Provides
import javax.inject.Singleton

/**
 *  Module that provides main Context
 *
 */
@Module
class AppModule {

    @Singleton
    @Provides
    fun provideContext(application: CompanionApp): Context = application.applicationContext
}
