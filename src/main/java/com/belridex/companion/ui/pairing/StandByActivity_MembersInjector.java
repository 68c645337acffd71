/*
 * Sets the three fields that a StandByActivity takes from its base activity when Dagger injects
 * it. The providers are kept from construction and read only inside injectMembers, so each
 * injection gets what they supply at that time. This activity has no field of its own to fill, so
 * every assignment goes through BaseActivity_MembersInjector's static helpers.
 */
package com.belridex.companion.ui.pairing;

import android.content.SharedPreferences;

import androidx.fragment.app.Fragment;

import com.belridex.companion.injection.module.ViewModelProvider;
import com.belridex.companion.ui.base.BaseActivity_MembersInjector;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

public final class StandByActivity_MembersInjector implements MembersInjector<StandByActivity> {
  private final Provider<DispatchingAndroidInjector<Fragment>> dispatchingAndroidInjectorProvider;

  private final Provider<ViewModelProvider> viewModelProvider;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public StandByActivity_MembersInjector(
      Provider<DispatchingAndroidInjector<Fragment>> dispatchingAndroidInjectorProvider,
      Provider<ViewModelProvider> viewModelProvider,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    this.dispatchingAndroidInjectorProvider = dispatchingAndroidInjectorProvider;
    this.viewModelProvider = viewModelProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  /**
   * Wraps the same three providers as the constructor and returns them behind the MembersInjector
   * interface; no provider is read here.
   */
  public static MembersInjector<StandByActivity> create(
      Provider<DispatchingAndroidInjector<Fragment>> dispatchingAndroidInjectorProvider,
      Provider<ViewModelProvider> viewModelProvider,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    return new StandByActivity_MembersInjector(dispatchingAndroidInjectorProvider, viewModelProvider, sharedPreferencesProvider);
  }

  /**
   * The dispatching injector is set first, then the view model provider, then shared preferences;
   * each get runs once per injected activity.
   */
  @Override
  public void injectMembers(StandByActivity instance) {
    BaseActivity_MembersInjector.injectDispatchingAndroidInjector(instance, dispatchingAndroidInjectorProvider.get());
    BaseActivity_MembersInjector.injectViewModelProvider(instance, viewModelProvider.get());
    BaseActivity_MembersInjector.injectSharedPreferences(instance, sharedPreferencesProvider.get());
  }
}
