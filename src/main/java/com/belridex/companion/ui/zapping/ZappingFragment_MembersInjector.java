/*
 * Injects a ZappingFragment with a ViewModelProvider and SharedPreferences, and both go to
 * base-fragment fields through BaseFragment_MembersInjector. No field of the zapping fragment
 * itself is set here, unlike ZappingProgramListFragment, whose injector also sets an
 * OttRepository.
 */
package com.belridex.companion.ui.zapping;

import android.content.SharedPreferences;

import com.belridex.companion.injection.module.ViewModelProvider;
import com.belridex.companion.ui.base.BaseFragment_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ZappingFragment_MembersInjector implements MembersInjector<ZappingFragment> {
  private final Provider<ViewModelProvider> viewModelProvider;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public ZappingFragment_MembersInjector(Provider<ViewModelProvider> viewModelProvider,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    this.viewModelProvider = viewModelProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  public static MembersInjector<ZappingFragment> create(
      Provider<ViewModelProvider> viewModelProvider,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    return new ZappingFragment_MembersInjector(viewModelProvider, sharedPreferencesProvider);
  }

  @Override
  public void injectMembers(ZappingFragment instance) {
    // Providers are resolved on every call rather than once at construction, so each injection
    // receives whatever the bindings yield at that moment.
    BaseFragment_MembersInjector.injectViewModelProvider(instance, viewModelProvider.get());
    BaseFragment_MembersInjector.injectSharedPreferences(instance, sharedPreferencesProvider.get());
  }
}
