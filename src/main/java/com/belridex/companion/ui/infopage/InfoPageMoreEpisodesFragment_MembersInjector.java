/*
 * Injects an InfoPageMoreEpisodesFragment with the same two dependencies as the other info page
 * fragments: the view model provider and shared preferences. Both are written through the base
 * fragment's static setters, and InfoPageMoreEpisodesFragment has no members of its own to inject.
 */
package com.belridex.companion.ui.infopage;

import android.content.SharedPreferences;

import com.belridex.companion.injection.module.ViewModelProvider;
import com.belridex.companion.ui.base.BaseFragment_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class InfoPageMoreEpisodesFragment_MembersInjector implements MembersInjector<InfoPageMoreEpisodesFragment> {
  private final Provider<ViewModelProvider> viewModelProvider;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public InfoPageMoreEpisodesFragment_MembersInjector(
      Provider<ViewModelProvider> viewModelProvider,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    this.viewModelProvider = viewModelProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  public static MembersInjector<InfoPageMoreEpisodesFragment> create(
      Provider<ViewModelProvider> viewModelProvider,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    return new InfoPageMoreEpisodesFragment_MembersInjector(viewModelProvider, sharedPreferencesProvider);
  }

  @Override
  public void injectMembers(InfoPageMoreEpisodesFragment instance) {
    // Provider lookups happen only here, so injecting this fragment more than once re-reads both
    // providers and overwrites the earlier values.
    BaseFragment_MembersInjector.injectViewModelProvider(instance, viewModelProvider.get());
    BaseFragment_MembersInjector.injectSharedPreferences(instance, sharedPreferencesProvider.get());
  }
}
