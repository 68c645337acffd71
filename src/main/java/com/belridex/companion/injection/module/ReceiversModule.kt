/*
 * Has Dagger generate an injector so ConnectivityReceiver instances can receive their dependencies
 * through Android injection.
 */
package com.belridex.companion.injection.module

import com.belridex.companion.data.receiver.ConnectivityReceiver

import dagger.Module
import dagger.android.ContributesAndroidInjector

@Module
abstract class ReceiversModule {

    @ContributesAndroidInjector
    abstract fun contributeConnectivityReceiver(): ConnectivityReceiver
}
