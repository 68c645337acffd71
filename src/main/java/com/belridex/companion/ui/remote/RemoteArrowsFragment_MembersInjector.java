/*
 * Sets the two fields a RemoteArrowsFragment inherits from its base fragment, the view model
 * provider and shared preferences. Both providers are stored at construction and read only inside
 * injectMembers, so each injection takes their current output. All writes go through
 * BaseFragment_MembersInjector's static setters.
 */
package com.belridex.companion.ui.remote;

import android.content.SharedPreferences;

import com.belridex.companion.injection.module.ViewModelProvider;
import com.belridex.companion.ui.base.BaseFragment_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RemoteArrowsFragment_MembersInjector implements MembersInjector<RemoteArrowsFragment> {
  private final Provider<ViewModelProvider> viewModelProvider;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public RemoteArrowsFragment_MembersInjector(Provider<ViewModelProvider> viewModelProvider,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    this.viewModelProvider = viewModelProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  /**
   * Returns a new injector as a MembersInjector without calling either provider.
   */
  public static MembersInjector<RemoteArrowsFragment> create(
      Provider<ViewModelProvider> viewModelProvider,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    return new RemoteArrowsFragment_MembersInjector(viewModelProvider, sharedPreferencesProvider);
  }

  /**
   * Each provider's get runs once per injected fragment, with the view model provider assigned
   * first.
   */
  @Override
  public void injectMembers(RemoteArrowsFragment instance) {
    BaseFragment_MembersInjector.injectViewModelProvider(instance, viewModelProvider.get());
    BaseFragment_MembersInjector.injectSharedPreferences(instance, sharedPreferencesProvider.get());
  }
}
