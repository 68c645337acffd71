/*
 * Gives a RelatedFragment its ViewModelProvider and SharedPreferences. The two providers are
 * stored unresolved and read once per injectMembers call, and each value is passed to
 * BaseFragment_MembersInjector.
 */
package com.belridex.companion.ui.nowontv;

import android.content.SharedPreferences;

import com.belridex.companion.injection.module.ViewModelProvider;
import com.belridex.companion.ui.base.BaseFragment_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RelatedFragment_MembersInjector implements MembersInjector<RelatedFragment> {
  private final Provider<ViewModelProvider> viewModelProvider;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public RelatedFragment_MembersInjector(Provider<ViewModelProvider> viewModelProvider,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    this.viewModelProvider = viewModelProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  /**
   * Only forwards to the constructor, keeping the argument order of view-model provider first and
   * preferences second.
   */
  public static MembersInjector<RelatedFragment> create(
      Provider<ViewModelProvider> viewModelProvider,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    return new RelatedFragment_MembersInjector(viewModelProvider, sharedPreferencesProvider);
  }

  @Override
  public void injectMembers(RelatedFragment instance) {
    // The two helpers run in sequence; an exception from either provider ends injection early,
    // leaving the fragment partly filled.
    BaseFragment_MembersInjector.injectViewModelProvider(instance, viewModelProvider.get());
    BaseFragment_MembersInjector.injectSharedPreferences(instance, sharedPreferencesProvider.get());
  }
}
