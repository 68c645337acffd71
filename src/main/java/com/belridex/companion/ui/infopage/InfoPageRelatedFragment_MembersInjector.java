/*
 * Supplies an InfoPageRelatedFragment with the view model provider and shared preferences. Both
 * values are set through the base fragment's static setters, with nothing injected directly into
 * InfoPageRelatedFragment.
 */
package com.belridex.companion.ui.infopage;

import android.content.SharedPreferences;

import com.belridex.companion.injection.module.ViewModelProvider;
import com.belridex.companion.ui.base.BaseFragment_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class InfoPageRelatedFragment_MembersInjector implements MembersInjector<InfoPageRelatedFragment> {
  private final Provider<ViewModelProvider> viewModelProvider;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public InfoPageRelatedFragment_MembersInjector(Provider<ViewModelProvider> viewModelProvider,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    this.viewModelProvider = viewModelProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  public static MembersInjector<InfoPageRelatedFragment> create(
      Provider<ViewModelProvider> viewModelProvider,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    return new InfoPageRelatedFragment_MembersInjector(viewModelProvider, sharedPreferencesProvider);
  }

  @Override
  public void injectMembers(InfoPageRelatedFragment instance) {
    // Construction only stores the providers. The two get calls happen here, once for every
    // fragment passed to injectMembers.
    BaseFragment_MembersInjector.injectViewModelProvider(instance, viewModelProvider.get());
    BaseFragment_MembersInjector.injectSharedPreferences(instance, sharedPreferencesProvider.get());
  }
}
