/*
 * Gives a RemoteFragment its base-fragment view model provider and shared preferences. The
 * injector keeps the two providers from construction and calls them only when injectMembers runs.
 * Both fields are set through BaseFragment_MembersInjector's static helpers, since the fragment
 * declares no field of its own here.
 */
package com.belridex.companion.ui.remote;

import android.content.SharedPreferences;

import com.belridex.companion.injection.module.ViewModelProvider;
import com.belridex.companion.ui.base.BaseFragment_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RemoteFragment_MembersInjector implements MembersInjector<RemoteFragment> {
  private final Provider<ViewModelProvider> viewModelProvider;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public RemoteFragment_MembersInjector(Provider<ViewModelProvider> viewModelProvider,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    this.viewModelProvider = viewModelProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  /**
   * Builds the injector behind the MembersInjector interface; neither provider is read yet.
   */
  public static MembersInjector<RemoteFragment> create(
      Provider<ViewModelProvider> viewModelProvider,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    return new RemoteFragment_MembersInjector(viewModelProvider, sharedPreferencesProvider);
  }

  /**
   * One get per provider per call, view model provider first, then shared preferences.
   */
  @Override
  public void injectMembers(RemoteFragment instance) {
    BaseFragment_MembersInjector.injectViewModelProvider(instance, viewModelProvider.get());
    BaseFragment_MembersInjector.injectSharedPreferences(instance, sharedPreferencesProvider.get());
  }
}
