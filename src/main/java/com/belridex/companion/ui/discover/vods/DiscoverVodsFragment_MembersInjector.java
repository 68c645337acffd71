/*
 * Gives a DiscoverVodsFragment the view-model provider and shared preferences declared on its base
 * fragment. The providers are stored once, at construction. injectMembers resolves each and hands
 * it to the matching base-fragment setter. Injection has to run before the fragment touches either
 * member.
 */
package com.belridex.companion.ui.discover.vods;

import android.content.SharedPreferences;

import com.belridex.companion.injection.module.ViewModelProvider;
import com.belridex.companion.ui.base.BaseFragment_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DiscoverVodsFragment_MembersInjector implements MembersInjector<DiscoverVodsFragment> {
  private final Provider<ViewModelProvider> viewModelProvider;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public DiscoverVodsFragment_MembersInjector(
      Provider<ViewModelProvider> viewModelProvider,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    this.viewModelProvider = viewModelProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  /**
   * Only stores the two providers; nothing is resolved until injectMembers is called.
   */
  public static MembersInjector<DiscoverVodsFragment> create(
      Provider<ViewModelProvider> viewModelProvider,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    return new DiscoverVodsFragment_MembersInjector(viewModelProvider, sharedPreferencesProvider);
  }

  @Override
  public void injectMembers(DiscoverVodsFragment instance) {
    // The view-model provider is set first, then shared preferences; both go through the
    // base-fragment setters rather than fields on this fragment.
    BaseFragment_MembersInjector.injectViewModelProvider(instance, viewModelProvider.get());
    BaseFragment_MembersInjector.injectSharedPreferences(instance, sharedPreferencesProvider.get());
  }
}
