/*
 * Sets the base-fragment dependencies of a DiscoverTvShowsThematicFragment. Two providers, one for
 * the view-model provider and one for shared preferences, are captured at construction. Every
 * injectMembers call resolves both and passes them to the base-fragment setters, in that order.
 * Members set this way are not available to the fragment until injection has completed.
 */
package com.belridex.companion.ui.discover.tvshows;

import android.content.SharedPreferences;

import com.belridex.companion.injection.module.ViewModelProvider;
import com.belridex.companion.ui.base.BaseFragment_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DiscoverTvShowsThematicFragment_MembersInjector implements MembersInjector<DiscoverTvShowsThematicFragment> {
  private final Provider<ViewModelProvider> viewModelProvider;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public DiscoverTvShowsThematicFragment_MembersInjector(
      Provider<ViewModelProvider> viewModelProvider,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    this.viewModelProvider = viewModelProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  /**
   * Returns a new injector that only holds the given providers; calling it twice yields two
   * independent injectors sharing those providers.
   */
  public static MembersInjector<DiscoverTvShowsThematicFragment> create(
      Provider<ViewModelProvider> viewModelProvider,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    return new DiscoverTvShowsThematicFragment_MembersInjector(viewModelProvider, sharedPreferencesProvider);
  }

  @Override
  public void injectMembers(DiscoverTvShowsThematicFragment instance) {
    // Both values are fetched at injection time rather than at construction, so the injector can
    // outlive bindings that change between injections.
    BaseFragment_MembersInjector.injectViewModelProvider(instance, viewModelProvider.get());
    BaseFragment_MembersInjector.injectSharedPreferences(instance, sharedPreferencesProvider.get());
  }
}
