/*
 * Injects a CastFragment with two values, a ViewModelProvider and SharedPreferences, which it
 * obtains from providers captured at construction. Unlike the activity injectors, it takes no
 * fragment injector dispatcher. Each injectMembers call resolves both providers and passes the
 * values to BaseFragment_MembersInjector's static helpers.
 */
package com.belridex.companion.ui.nowontv;

import android.content.SharedPreferences;

import com.belridex.companion.injection.module.ViewModelProvider;
import com.belridex.companion.ui.base.BaseFragment_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CastFragment_MembersInjector implements MembersInjector<CastFragment> {
  private final Provider<ViewModelProvider> viewModelProvider;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public CastFragment_MembersInjector(Provider<ViewModelProvider> viewModelProvider,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    this.viewModelProvider = viewModelProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  public static MembersInjector<CastFragment> create(
      Provider<ViewModelProvider> viewModelProvider,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    return new CastFragment_MembersInjector(viewModelProvider, sharedPreferencesProvider);
  }

  @Override
  public void injectMembers(CastFragment instance) {
    // If the first get() throws, the preferences helper is never reached.
    BaseFragment_MembersInjector.injectViewModelProvider(instance, viewModelProvider.get());
    BaseFragment_MembersInjector.injectSharedPreferences(instance, sharedPreferencesProvider.get());
  }
}
