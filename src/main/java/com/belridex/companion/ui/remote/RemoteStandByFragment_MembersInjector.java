/*
 * Sets a RemoteStandByFragment's inherited view model provider and shared preferences. Both
 * providers are kept from construction and are called only inside injectMembers, so every
 * injection reads their current output. The assignments are delegated to
 * BaseFragment_MembersInjector's static setters.
 */
package com.belridex.companion.ui.remote;

import android.content.SharedPreferences;

import com.belridex.companion.injection.module.ViewModelProvider;
import com.belridex.companion.ui.base.BaseFragment_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RemoteStandByFragment_MembersInjector implements MembersInjector<RemoteStandByFragment> {
  private final Provider<ViewModelProvider> viewModelProvider;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public RemoteStandByFragment_MembersInjector(Provider<ViewModelProvider> viewModelProvider,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    this.viewModelProvider = viewModelProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  /**
   * Returns a new injector as a MembersInjector; neither provider is called until injection.
   */
  public static MembersInjector<RemoteStandByFragment> create(
      Provider<ViewModelProvider> viewModelProvider,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    return new RemoteStandByFragment_MembersInjector(viewModelProvider, sharedPreferencesProvider);
  }

  /**
   * Reads each provider once per call and assigns the view model provider before shared
   * preferences.
   */
  @Override
  public void injectMembers(RemoteStandByFragment instance) {
    BaseFragment_MembersInjector.injectViewModelProvider(instance, viewModelProvider.get());
    BaseFragment_MembersInjector.injectSharedPreferences(instance, sharedPreferencesProvider.get());
  }
}
