/*
 * Fills in a LaunchActivity's injected state from three providers: a DispatchingAndroidInjector
 * for fragments, a ViewModelProvider and SharedPreferences. The providers are stored when the
 * object is built, either directly or through create. Nothing is resolved until injectMembers
 * runs. That call resolves all three and passes each value, together with the activity, to a
 * static helper of BaseActivity_MembersInjector.
 */
package com.belridex.companion.ui.launch;

import android.content.SharedPreferences;

import androidx.fragment.app.Fragment;

import com.belridex.companion.injection.module.ViewModelProvider;
import com.belridex.companion.ui.base.BaseActivity_MembersInjector;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

public final class LaunchActivity_MembersInjector implements MembersInjector<LaunchActivity> {
  /**
   * The provider is held unresolved, so each injectMembers call gets whatever instance the
   * binding's scope yields at that moment.
   */
  private final Provider<DispatchingAndroidInjector<Fragment>> dispatchingAndroidInjectorProvider;

  private final Provider<ViewModelProvider> viewModelProvider;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public LaunchActivity_MembersInjector(
      Provider<DispatchingAndroidInjector<Fragment>> dispatchingAndroidInjectorProvider,
      Provider<ViewModelProvider> viewModelProvider,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    this.dispatchingAndroidInjectorProvider = dispatchingAndroidInjectorProvider;
    this.viewModelProvider = viewModelProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  public static MembersInjector<LaunchActivity> create(
      Provider<DispatchingAndroidInjector<Fragment>> dispatchingAndroidInjectorProvider,
      Provider<ViewModelProvider> viewModelProvider,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    return new LaunchActivity_MembersInjector(dispatchingAndroidInjectorProvider, viewModelProvider, sharedPreferencesProvider);
  }

  @Override
  public void injectMembers(LaunchActivity instance) {
    // The helpers run one after another; if any get() throws, the later ones never run and the
    // activity is left only partly injected.
    BaseActivity_MembersInjector.injectDispatchingAndroidInjector(instance, dispatchingAndroidInjectorProvider.get());
    BaseActivity_MembersInjector.injectViewModelProvider(instance, viewModelProvider.get());
    BaseActivity_MembersInjector.injectSharedPreferences(instance, sharedPreferencesProvider.get());
  }
}
