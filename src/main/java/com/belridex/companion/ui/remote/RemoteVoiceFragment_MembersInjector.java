/*
 * Gives a RemoteVoiceFragment the view model provider and shared preferences fields declared on
 * its base fragment. The providers are stored when the injector is built and are read only inside
 * injectMembers. Both writes go through BaseFragment_MembersInjector, because this fragment has no
 * extra injectable field.
 */
package com.belridex.companion.ui.remote;

import android.content.SharedPreferences;

import com.belridex.companion.injection.module.ViewModelProvider;
import com.belridex.companion.ui.base.BaseFragment_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RemoteVoiceFragment_MembersInjector implements MembersInjector<RemoteVoiceFragment> {
  private final Provider<ViewModelProvider> viewModelProvider;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public RemoteVoiceFragment_MembersInjector(Provider<ViewModelProvider> viewModelProvider,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    this.viewModelProvider = viewModelProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  /**
   * Wraps both providers in a new injector and returns it as a MembersInjector without reading
   * them.
   */
  public static MembersInjector<RemoteVoiceFragment> create(
      Provider<ViewModelProvider> viewModelProvider,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    return new RemoteVoiceFragment_MembersInjector(viewModelProvider, sharedPreferencesProvider);
  }

  /**
   * Each provider's get runs once per injected fragment, with the view model provider set first.
   */
  @Override
  public void injectMembers(RemoteVoiceFragment instance) {
    BaseFragment_MembersInjector.injectViewModelProvider(instance, viewModelProvider.get());
    BaseFragment_MembersInjector.injectSharedPreferences(instance, sharedPreferencesProvider.get());
  }
}
