/*
 * Sets the two base-fragment fields of a RemoteZappingFragment, the view model provider and shared
 * preferences. The providers are held from construction and read only when injectMembers runs, so
 * each injection takes what they return then. All assignments go through
 * BaseFragment_MembersInjector's static helpers.
 */
package com.belridex.companion.ui.remote;

import android.content.SharedPreferences;

import com.belridex.companion.injection.module.ViewModelProvider;
import com.belridex.companion.ui.base.BaseFragment_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RemoteZappingFragment_MembersInjector implements MembersInjector<RemoteZappingFragment> {
  private final Provider<ViewModelProvider> viewModelProvider;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public RemoteZappingFragment_MembersInjector(Provider<ViewModelProvider> viewModelProvider,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    this.viewModelProvider = viewModelProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  /**
   * Returns a new injector behind the MembersInjector interface; no provider is read here.
   */
  public static MembersInjector<RemoteZappingFragment> create(
      Provider<ViewModelProvider> viewModelProvider,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    return new RemoteZappingFragment_MembersInjector(viewModelProvider, sharedPreferencesProvider);
  }

  /**
   * One get per provider per call, assigning the view model provider before shared preferences.
   */
  @Override
  public void injectMembers(RemoteZappingFragment instance) {
    BaseFragment_MembersInjector.injectViewModelProvider(instance, viewModelProvider.get());
    BaseFragment_MembersInjector.injectSharedPreferences(instance, sharedPreferencesProvider.get());
  }
}
