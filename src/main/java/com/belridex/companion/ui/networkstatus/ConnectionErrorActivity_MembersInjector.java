/*
 * Gives a ConnectionErrorActivity its dependencies through the same three-provider pattern as the
 * other activities. The fragment injector dispatcher, ViewModelProvider and SharedPreferences
 * providers are captured at construction. They are resolved in that order inside injectMembers,
 * and each result is handed to a static helper of BaseActivity_MembersInjector.
 */
package com.belridex.companion.ui.networkstatus;

import android.content.SharedPreferences;

import androidx.fragment.app.Fragment;

import com.belridex.companion.injection.module.ViewModelProvider;
import com.belridex.companion.ui.base.BaseActivity_MembersInjector;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

public final class ConnectionErrorActivity_MembersInjector implements MembersInjector<ConnectionErrorActivity> {
  private final Provider<DispatchingAndroidInjector<Fragment>> dispatchingAndroidInjectorProvider;

  private final Provider<ViewModelProvider> viewModelProvider;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public ConnectionErrorActivity_MembersInjector(
      Provider<DispatchingAndroidInjector<Fragment>> dispatchingAndroidInjectorProvider,
      Provider<ViewModelProvider> viewModelProvider,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    this.dispatchingAndroidInjectorProvider = dispatchingAndroidInjectorProvider;
    this.viewModelProvider = viewModelProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  /**
   * Equivalent to calling the constructor, with the same argument order: dispatcher, view-model
   * provider, preferences.
   */
  public static MembersInjector<ConnectionErrorActivity> create(
      Provider<DispatchingAndroidInjector<Fragment>> dispatchingAndroidInjectorProvider,
      Provider<ViewModelProvider> viewModelProvider,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    return new ConnectionErrorActivity_MembersInjector(dispatchingAndroidInjectorProvider, viewModelProvider, sharedPreferencesProvider);
  }

  @Override
  public void injectMembers(ConnectionErrorActivity instance) {
    // Resolution is lazy, so a provider whose get() fails surfaces the error here, at injection
    // time, and the steps after it are skipped.
    BaseActivity_MembersInjector.injectDispatchingAndroidInjector(instance, dispatchingAndroidInjectorProvider.get());
    BaseActivity_MembersInjector.injectViewModelProvider(instance, viewModelProvider.get());
    BaseActivity_MembersInjector.injectSharedPreferences(instance, sharedPreferencesProvider.get());
  }
}
