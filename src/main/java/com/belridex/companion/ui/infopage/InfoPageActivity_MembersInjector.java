/*
 * Fills the injectable members of an InfoPageActivity from three providers kept since
 * construction. Callers build it with create or the constructor, then call injectMembers once the
 * activity object exists. Each call reads every provider and passes the values to the base
 * activity's static setters, so the fields being set belong to the base class and not to
 * InfoPageActivity.
 */
package com.belridex.companion.ui.infopage;

import android.content.SharedPreferences;

import androidx.fragment.app.Fragment;

import com.belridex.companion.injection.module.ViewModelProvider;
import com.belridex.companion.ui.base.BaseActivity_MembersInjector;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

public final class InfoPageActivity_MembersInjector implements MembersInjector<InfoPageActivity> {
  /**
   * Queried only inside injectMembers, never at construction, so the provider need not be ready
   * when this injector is built.
   */
  private final Provider<DispatchingAndroidInjector<Fragment>> dispatchingAndroidInjectorProvider;

  private final Provider<ViewModelProvider> viewModelProvider;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public InfoPageActivity_MembersInjector(
      Provider<DispatchingAndroidInjector<Fragment>> dispatchingAndroidInjectorProvider,
      Provider<ViewModelProvider> viewModelProvider,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    this.dispatchingAndroidInjectorProvider = dispatchingAndroidInjectorProvider;
    this.viewModelProvider = viewModelProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  public static MembersInjector<InfoPageActivity> create(
      Provider<DispatchingAndroidInjector<Fragment>> dispatchingAndroidInjectorProvider,
      Provider<ViewModelProvider> viewModelProvider,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    return new InfoPageActivity_MembersInjector(dispatchingAndroidInjectorProvider, viewModelProvider, sharedPreferencesProvider);
  }

  @Override
  public void injectMembers(InfoPageActivity instance) {
    // Values are fetched at call time, so injecting two activities reads each provider twice.
    BaseActivity_MembersInjector.injectDispatchingAndroidInjector(instance, dispatchingAndroidInjectorProvider.get());
    BaseActivity_MembersInjector.injectViewModelProvider(instance, viewModelProvider.get());
    BaseActivity_MembersInjector.injectSharedPreferences(instance, sharedPreferencesProvider.get());
  }
}
