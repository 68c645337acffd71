/*
 * Sets the base-fragment dependencies on a DiscoverFragment after the fragment object already
 * exists. The two providers are stored when the injector is built. Each injectMembers call asks
 * both providers for a value and passes it to the shared base-fragment setters. Fragment code that
 * reads those members before injection runs will not see them.
 */
package com.belridex.companion.ui.discover;

import android.content.SharedPreferences;

import com.belridex.companion.injection.module.ViewModelProvider;
import com.belridex.companion.ui.base.BaseFragment_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DiscoverFragment_MembersInjector implements MembersInjector<DiscoverFragment> {
  private final Provider<ViewModelProvider> viewModelProvider;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public DiscoverFragment_MembersInjector(
      Provider<ViewModelProvider> viewModelProvider,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    this.viewModelProvider = viewModelProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  /**
   * Static entry point for the dependency graph. It only wraps the two providers and resolves
   * neither of them yet.
   */
  public static MembersInjector<DiscoverFragment> create(
      Provider<ViewModelProvider> viewModelProvider,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    return new DiscoverFragment_MembersInjector(viewModelProvider, sharedPreferencesProvider);
  }

  @Override
  public void injectMembers(DiscoverFragment instance) {
    // Uses the base-fragment setters, so this fragment needs no injection code of its own beyond
    // this call.
    BaseFragment_MembersInjector.injectViewModelProvider(instance, viewModelProvider.get());
    BaseFragment_MembersInjector.injectSharedPreferences(instance, sharedPreferencesProvider.get());
  }
}
