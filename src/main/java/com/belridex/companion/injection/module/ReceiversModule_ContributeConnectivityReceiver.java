/*
 * Registers member injection for ConnectivityReceiver through Dagger's Android support. The @Binds
 * @IntoMap method puts the subcomponent's Builder into the map of BroadcastReceiver injector
 * factories, keyed by the ConnectivityReceiver class. The module annotation declares that
 * subcomponent so its Builder can be bound.
 */
package com.belridex.companion.injection.module;

import android.content.BroadcastReceiver;

import com.belridex.companion.data.receiver.ConnectivityReceiver;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.android.BroadcastReceiverKey;
import dagger.multibindings.IntoMap;

@dagger.Module(
  subcomponents = ReceiversModule_ContributeConnectivityReceiver.ConnectivityReceiverSubcomponent.class
)
public abstract class ReceiversModule_ContributeConnectivityReceiver {
  /**
   * The private constructor stops instantiation; the module's only method is abstract.
   */
  private ReceiversModule_ContributeConnectivityReceiver() {}

  @Binds
  @IntoMap
  @BroadcastReceiverKey(ConnectivityReceiver.class)
  abstract AndroidInjector.Factory<? extends BroadcastReceiver> bindAndroidInjectorFactory(
      ConnectivityReceiverSubcomponent.Builder builder);

  /**
   * AndroidInjector.Builder takes the receiver instance that the subcomponent then injects.
   */
  @Subcomponent
  public interface ConnectivityReceiverSubcomponent
      extends AndroidInjector<ConnectivityReceiver> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<ConnectivityReceiver> {}
  }
}
