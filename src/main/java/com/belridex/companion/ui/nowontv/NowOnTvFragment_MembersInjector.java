/*
 * Injects a NowOnTvFragment by resolving a ViewModelProvider and SharedPreferences from providers
 * kept since construction. It then hands each value to a static helper of
 * BaseFragment_MembersInjector. It holds no resolved values, so one instance can serve every
 * NowOnTvFragment it is asked to inject.
 */
package com.belridex.companion.ui.nowontv;

import android.content.SharedPreferences;

import com.belridex.companion.injection.module.ViewModelProvider;
import com.belridex.companion.ui.base.BaseFragment_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NowOnTvFragment_MembersInjector implements MembersInjector<NowOnTvFragment> {
  private final Provider<ViewModelProvider> viewModelProvider;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public NowOnTvFragment_MembersInjector(Provider<ViewModelProvider> viewModelProvider,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    this.viewModelProvider = viewModelProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  public static MembersInjector<NowOnTvFragment> create(
      Provider<ViewModelProvider> viewModelProvider,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    return new NowOnTvFragment_MembersInjector(viewModelProvider, sharedPreferencesProvider);
  }

  @Override
  public void injectMembers(NowOnTvFragment instance) {
    // Each injection fetches fresh from the providers; instances are shared across fragments only
    // when the binding is scoped.
    BaseFragment_MembersInjector.injectViewModelProvider(instance, viewModelProvider.get());
    BaseFragment_MembersInjector.injectSharedPreferences(instance, sharedPreferencesProvider.get());
  }
}
