/*
 * Sets the base-fragment members of a DiscoverVodsThematicFragment from two providers captured at
 * construction. Each injectMembers call resolves the view-model provider and shared preferences
 * and passes them to the base-fragment setters. The fragment has neither value until this has run.
 */
package com.belridex.companion.ui.discover.vods;

import android.content.SharedPreferences;

import com.belridex.companion.injection.module.ViewModelProvider;
import com.belridex.companion.ui.base.BaseFragment_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DiscoverVodsThematicFragment_MembersInjector implements MembersInjector<DiscoverVodsThematicFragment> {
  private final Provider<ViewModelProvider> viewModelProvider;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public DiscoverVodsThematicFragment_MembersInjector(
      Provider<ViewModelProvider> viewModelProvider,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    this.viewModelProvider = viewModelProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  /**
   * Static constructor used by the dependency graph. It keeps the providers unresolved, so
   * building the injector triggers no dependency creation.
   */
  public static MembersInjector<DiscoverVodsThematicFragment> create(
      Provider<ViewModelProvider> viewModelProvider,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    return new DiscoverVodsThematicFragment_MembersInjector(viewModelProvider, sharedPreferencesProvider);
  }

  @Override
  public void injectMembers(DiscoverVodsThematicFragment instance) {
    // Values are resolved per injection, so two fragments injected at different times may receive
    // different instances if the bindings are unscoped.
    BaseFragment_MembersInjector.injectViewModelProvider(instance, viewModelProvider.get());
    BaseFragment_MembersInjector.injectSharedPreferences(instance, sharedPreferencesProvider.get());
  }
}
