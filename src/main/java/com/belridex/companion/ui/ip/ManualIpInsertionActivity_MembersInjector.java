/*
 * Populates a ManualIpInsertionActivity with the three values every base activity receives, plus
 * an StbDiscovery object. injectMembers first runs the base activity's static setters for the
 * fragment injector, view model provider and shared preferences. It then assigns the discovery
 * object through this class's own injectStbDiscovery. The four providers are stored at
 * construction and read only during injectMembers.
 */
package com.belridex.companion.ui.ip;

import android.content.SharedPreferences;

import androidx.fragment.app.Fragment;

import com.belridex.companion.data.remote.request.stbdiscovery.StbDiscovery;
import com.belridex.companion.injection.module.ViewModelProvider;
import com.belridex.companion.ui.base.BaseActivity_MembersInjector;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

public final class ManualIpInsertionActivity_MembersInjector implements MembersInjector<ManualIpInsertionActivity> {
  private final Provider<DispatchingAndroidInjector<Fragment>> dispatchingAndroidInjectorProvider;

  private final Provider<ViewModelProvider> viewModelProvider;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  /**
   * Source of the one dependency declared on ManualIpInsertionActivity itself rather than on its
   * base class.
   */
  private final Provider<StbDiscovery> stbDiscoveryProvider;

  public ManualIpInsertionActivity_MembersInjector(
      Provider<DispatchingAndroidInjector<Fragment>> dispatchingAndroidInjectorProvider,
      Provider<ViewModelProvider> viewModelProvider,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<StbDiscovery> stbDiscoveryProvider) {
    this.dispatchingAndroidInjectorProvider = dispatchingAndroidInjectorProvider;
    this.viewModelProvider = viewModelProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.stbDiscoveryProvider = stbDiscoveryProvider;
  }

  public static MembersInjector<ManualIpInsertionActivity> create(
      Provider<DispatchingAndroidInjector<Fragment>> dispatchingAndroidInjectorProvider,
      Provider<ViewModelProvider> viewModelProvider,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<StbDiscovery> stbDiscoveryProvider) {
    return new ManualIpInsertionActivity_MembersInjector(dispatchingAndroidInjectorProvider, viewModelProvider, sharedPreferencesProvider, stbDiscoveryProvider);
  }

  @Override
  public void injectMembers(ManualIpInsertionActivity instance) {
    BaseActivity_MembersInjector.injectDispatchingAndroidInjector(instance, dispatchingAndroidInjectorProvider.get());
    BaseActivity_MembersInjector.injectViewModelProvider(instance, viewModelProvider.get());
    BaseActivity_MembersInjector.injectSharedPreferences(instance, sharedPreferencesProvider.get());
    // The activity's own field is set after the base-class members, so all four are in place when
    // injectMembers returns.
    injectStbDiscovery(instance, stbDiscoveryProvider.get());
  }

  /**
   * Writes the field directly, so stbDiscovery on the activity must stay visible within this
   * package, or this assignment will not compile. Being static, it can take an StbDiscovery
   * obtained without any provider.
   */
  public static void injectStbDiscovery(ManualIpInsertionActivity instance,
      StbDiscovery stbDiscovery) {
    instance.stbDiscovery = stbDiscovery;
  }
}
