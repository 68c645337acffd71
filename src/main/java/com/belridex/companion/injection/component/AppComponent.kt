/*
 * Root Dagger component holding the singleton bindings of the listed modules; AppInjector uses its
 * generated builder to create it and inject the application.
 */
package com.belridex.companion.injection.component

import com.belridex.companion.CompanionApp
import com.belridex.companion.injection.module.ActivityModule
import com.belridex.companion.injection.module.AppModule
import com.belridex.companion.injection.module.DataBaseModule
import com.belridex.companion.injection.module.FragmentBuildersModule
import com.belridex.companion.injection.module.NetworkModule
import com.belridex.companion.injection.module.ReceiversModule
import com.belridex.companion.injection.module.UtilsModule
import com.belridex.companion.injection.module.ViewModelModule
import dagger.BindsInstance
import dagger.Component
import dagger.android.support.AndroidSupportInjectionModule
import javax.inject.Singleton

@Singleton
@Component(modules = [AndroidSupportInjectionModule::class,
    AppModule::class,
    ActivityModule::class,
    FragmentBuildersModule::class,
    ViewModelModule::class,
    UtilsModule::class,
    DataBaseModule::class,
    NetworkModule::class,
    ReceiversModule::class])
interface AppComponent {

    @Component.Builder
    interface Builder {
        /**
         * Binds the given CompanionApp into the graph, which is how AppModule and DataBaseModule
         * receive it as a parameter; build fails if this call is skipped.
         */
        @BindsInstance
        fun application(application: CompanionApp): Builder

        fun build(): AppComponent
    }

    fun inject(companionApp: CompanionApp)
}
