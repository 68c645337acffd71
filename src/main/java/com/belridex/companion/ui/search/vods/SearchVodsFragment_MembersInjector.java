/*
 * Supplies a SearchVodsFragment with a ViewModelProvider and SharedPreferences after construction.
 * The injector keeps both providers unresolved until injectMembers runs. It then calls get() on
 * each and passes the values to the static setters in BaseFragment_MembersInjector.
 */
package com.belridex.companion.ui.search.vods;

import android.content.SharedPreferences;

import com.belridex.companion.injection.module.ViewModelProvider;
import com.belridex.companion.ui.base.BaseFragment_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SearchVodsFragment_MembersInjector implements MembersInjector<SearchVodsFragment> {
  private final Provider<ViewModelProvider> viewModelProvider;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public SearchVodsFragment_MembersInjector(Provider<ViewModelProvider> viewModelProvider,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    this.viewModelProvider = viewModelProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  public static MembersInjector<SearchVodsFragment> create(
      Provider<ViewModelProvider> viewModelProvider,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    return new SearchVodsFragment_MembersInjector(viewModelProvider, sharedPreferencesProvider);
  }

  @Override
  public void injectMembers(SearchVodsFragment instance) {
    // The order matters only on failure: if the view model provider throws, the preferences
    // provider is never called.
    BaseFragment_MembersInjector.injectViewModelProvider(instance, viewModelProvider.get());
    BaseFragment_MembersInjector.injectSharedPreferences(instance, sharedPreferencesProvider.get());
  }
}
