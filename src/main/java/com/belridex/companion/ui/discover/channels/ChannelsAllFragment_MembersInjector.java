/*
 * Supplies a ChannelsAllFragment with the view-model provider and shared preferences that its base
 * fragment expects. Providers are captured once at construction and queried only inside
 * injectMembers. Each injection therefore gets whatever the bindings yield at that moment.
 * Injection must finish before the fragment uses either member.
 */
package com.belridex.companion.ui.discover.channels;

import android.content.SharedPreferences;

import com.belridex.companion.injection.module.ViewModelProvider;
import com.belridex.companion.ui.base.BaseFragment_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ChannelsAllFragment_MembersInjector implements MembersInjector<ChannelsAllFragment> {
  private final Provider<ViewModelProvider> viewModelProvider;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public ChannelsAllFragment_MembersInjector(
      Provider<ViewModelProvider> viewModelProvider,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    this.viewModelProvider = viewModelProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  /**
   * Only stores the providers, so creating the injector is cheap and can happen before any binding
   * can be resolved.
   */
  public static MembersInjector<ChannelsAllFragment> create(
      Provider<ViewModelProvider> viewModelProvider,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    return new ChannelsAllFragment_MembersInjector(viewModelProvider, sharedPreferencesProvider);
  }

  @Override
  public void injectMembers(ChannelsAllFragment instance) {
    // The view-model provider is resolved before shared preferences; each value is handed to the
    // matching base-fragment setter.
    BaseFragment_MembersInjector.injectViewModelProvider(instance, viewModelProvider.get());
    BaseFragment_MembersInjector.injectSharedPreferences(instance, sharedPreferencesProvider.get());
  }
}
