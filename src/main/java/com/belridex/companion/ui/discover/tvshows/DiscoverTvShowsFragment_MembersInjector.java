/*
 * Injects a DiscoverTvShowsFragment with the two members declared on its base fragment. The
 * injector holds a view-model provider and a shared-preferences provider from construction.
 * injectMembers calls get() on each and forwards the results to the base-fragment setters. The
 * fragment can rely on those members only after this runs.
 */
package com.belridex.companion.ui.discover.tvshows;

import android.content.SharedPreferences;

import com.belridex.companion.injection.module.ViewModelProvider;
import com.belridex.companion.ui.base.BaseFragment_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DiscoverTvShowsFragment_MembersInjector implements MembersInjector<DiscoverTvShowsFragment> {
  private final Provider<ViewModelProvider> viewModelProvider;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public DiscoverTvShowsFragment_MembersInjector(
      Provider<ViewModelProvider> viewModelProvider,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    this.viewModelProvider = viewModelProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  /**
   * Wraps the providers without resolving them, so no dependency is created until a fragment is
   * actually injected.
   */
  public static MembersInjector<DiscoverTvShowsFragment> create(
      Provider<ViewModelProvider> viewModelProvider,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    return new DiscoverTvShowsFragment_MembersInjector(viewModelProvider, sharedPreferencesProvider);
  }

  @Override
  public void injectMembers(DiscoverTvShowsFragment instance) {
    // Routing through the base-fragment setters keeps the fragment class free of its own injection
    // code, and matches the other discover-fragment injectors.
    BaseFragment_MembersInjector.injectViewModelProvider(instance, viewModelProvider.get());
    BaseFragment_MembersInjector.injectSharedPreferences(instance, sharedPreferencesProvider.get());
  }
}
