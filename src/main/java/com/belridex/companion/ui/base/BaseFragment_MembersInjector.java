/*
 * Counterpart of the activity injector, for BaseFragment. It holds a ViewModelProvider provider
 * and a SharedPreferences provider. injectMembers reads each once and assigns the value through
 * the public static setters, view model provider first. Unlike the activity version, it sets no
 * DispatchingAndroidInjector.
 */
package com.belridex.companion.ui.base;

import android.content.SharedPreferences;

import com.belridex.companion.injection.module.ViewModelProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BaseFragment_MembersInjector implements MembersInjector<BaseFragment> {
  private final Provider<ViewModelProvider> viewModelProvider;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public BaseFragment_MembersInjector(Provider<ViewModelProvider> viewModelProvider, Provider<SharedPreferences> sharedPreferencesProvider) {
    this.viewModelProvider = viewModelProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  public static MembersInjector<BaseFragment> create(Provider<ViewModelProvider> viewModelProvider, Provider<SharedPreferences> sharedPreferencesProvider) {
    return new BaseFragment_MembersInjector(viewModelProvider, sharedPreferencesProvider);
  }

  @Override
  public void injectMembers(BaseFragment instance) {
    injectViewModelProvider(instance, viewModelProvider.get());
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
  }

  public static void injectViewModelProvider(BaseFragment instance, ViewModelProvider viewModelProvider) {
    instance.viewModelProvider = viewModelProvider;
  }

  public static void injectSharedPreferences(BaseFragment instance,
      SharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }
}
