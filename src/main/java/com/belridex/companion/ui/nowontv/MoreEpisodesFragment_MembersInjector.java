/*
 * Supplies a MoreEpisodesFragment with a ViewModelProvider and SharedPreferences. The two
 * providers are stored by the constructor or by create and are resolved only when injectMembers
 * runs. The resolved values go to BaseFragment_MembersInjector rather than to fields declared
 * here.
 */
package com.belridex.companion.ui.nowontv;

import android.content.SharedPreferences;

import com.belridex.companion.injection.module.ViewModelProvider;
import com.belridex.companion.ui.base.BaseFragment_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MoreEpisodesFragment_MembersInjector implements MembersInjector<MoreEpisodesFragment> {
  private final Provider<ViewModelProvider> viewModelProvider;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public MoreEpisodesFragment_MembersInjector(Provider<ViewModelProvider> viewModelProvider,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    this.viewModelProvider = viewModelProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  public static MembersInjector<MoreEpisodesFragment> create(
      Provider<ViewModelProvider> viewModelProvider,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    return new MoreEpisodesFragment_MembersInjector(viewModelProvider, sharedPreferencesProvider);
  }

  @Override
  public void injectMembers(MoreEpisodesFragment instance) {
    // Order is view-model provider first, then preferences; a failure in the first get() leaves
    // both unset, since the second helper is never called.
    BaseFragment_MembersInjector.injectViewModelProvider(instance, viewModelProvider.get());
    BaseFragment_MembersInjector.injectSharedPreferences(instance, sharedPreferencesProvider.get());
  }
}
