/*
 * Sets a ProgramGuideFragment's view model provider and shared preferences through
 * BaseFragment_MembersInjector. The two providers are stored when the injector is built and are
 * read only in injectMembers. Unlike the activity injectors, no dispatching injector is involved.
 */
package com.belridex.companion.ui.programguide;

import android.content.SharedPreferences;

import com.belridex.companion.injection.module.ViewModelProvider;
import com.belridex.companion.ui.base.BaseFragment_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ProgramGuideFragment_MembersInjector implements MembersInjector<ProgramGuideFragment> {
  private final Provider<ViewModelProvider> viewModelProvider;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public ProgramGuideFragment_MembersInjector(Provider<ViewModelProvider> viewModelProvider,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    this.viewModelProvider = viewModelProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  /**
   * Returns a new injector behind the MembersInjector interface; the providers are not read until
   * injection.
   */
  public static MembersInjector<ProgramGuideFragment> create(
      Provider<ViewModelProvider> viewModelProvider,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    return new ProgramGuideFragment_MembersInjector(viewModelProvider, sharedPreferencesProvider);
  }

  /**
   * Reads each provider once per call, setting the view model provider before shared preferences.
   */
  @Override
  public void injectMembers(ProgramGuideFragment instance) {
    BaseFragment_MembersInjector.injectViewModelProvider(instance, viewModelProvider.get());
    BaseFragment_MembersInjector.injectSharedPreferences(instance, sharedPreferencesProvider.get());
  }
}
