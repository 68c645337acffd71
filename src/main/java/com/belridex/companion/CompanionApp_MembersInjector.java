/*
 * Fills CompanionApp's two injector fields from providers. injectMembers asks each provider for a
 * value on each call and assigns it straight onto the instance. The static inject methods each do
 * a single assignment, so a caller that already holds an injector can set one field without a
 * provider.
 */
package com.belridex.companion;

import android.app.Activity;
import android.content.BroadcastReceiver;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

public final class CompanionApp_MembersInjector implements MembersInjector<CompanionApp> {
  private final Provider<DispatchingAndroidInjector<Activity>> dispatchingAndroidInjectorProvider;

  private final Provider<DispatchingAndroidInjector<BroadcastReceiver>>
      dispatchingAndroidBroadcastReceiverInjectorProvider;

  /**
   * Only stores the two providers; nothing is resolved until injectMembers runs.
   */
  public CompanionApp_MembersInjector(
      Provider<DispatchingAndroidInjector<Activity>> dispatchingAndroidInjectorProvider,
      Provider<DispatchingAndroidInjector<BroadcastReceiver>>
          dispatchingAndroidBroadcastReceiverInjectorProvider) {
    this.dispatchingAndroidInjectorProvider = dispatchingAndroidInjectorProvider;
    this.dispatchingAndroidBroadcastReceiverInjectorProvider =
        dispatchingAndroidBroadcastReceiverInjectorProvider;
  }

  public static MembersInjector<CompanionApp> create(
      Provider<DispatchingAndroidInjector<Activity>> dispatchingAndroidInjectorProvider,
      Provider<DispatchingAndroidInjector<BroadcastReceiver>>
          dispatchingAndroidBroadcastReceiverInjectorProvider) {
    return new CompanionApp_MembersInjector(
        dispatchingAndroidInjectorProvider, dispatchingAndroidBroadcastReceiverInjectorProvider);
  }

  /**
   * Each provider's get runs here, once per injectMembers call, not when this injector is built.
   * The two assignments touch separate fields, so neither depends on the other having run.
   */
  @Override
  public void injectMembers(CompanionApp instance) {
    injectDispatchingAndroidInjector(instance, dispatchingAndroidInjectorProvider.get());
    injectDispatchingAndroidBroadcastReceiverInjector(
        instance, dispatchingAndroidBroadcastReceiverInjectorProvider.get());
  }

  public static void injectDispatchingAndroidInjector(
      CompanionApp instance, DispatchingAndroidInjector<Activity> dispatchingAndroidInjector) {
    instance.dispatchingAndroidInjector = dispatchingAndroidInjector;
  }

  public static void injectDispatchingAndroidBroadcastReceiverInjector(
      CompanionApp instance,
      DispatchingAndroidInjector<BroadcastReceiver> dispatchingAndroidBroadcastReceiverInjector) {
    instance.dispatchingAndroidBroadcastReceiverInjector =
        dispatchingAndroidBroadcastReceiverInjector;
  }
}
