/*
 * Creates VoiceRepository objects in two steps. provideInstance calls the no-argument constructor,
 * then sets voiceApi through VoiceRepository_MembersInjector.injectVoiceApi, using a VoiceApi
 * taken from the stored provider; get() simply delegates to it.
 */
package com.belridex.companion.data.manager.voice;

import com.belridex.companion.data.remote.request.voice.VoiceApi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class VoiceRepository_Factory implements Factory<VoiceRepository> {
  private final Provider<VoiceApi> voiceApiProvider;

  public VoiceRepository_Factory(Provider<VoiceApi> voiceApiProvider) {
    this.voiceApiProvider = voiceApiProvider;
  }

  @Override
  public VoiceRepository get() {
    return provideInstance(voiceApiProvider);
  }

  public static VoiceRepository provideInstance(Provider<VoiceApi> voiceApiProvider) {
    VoiceRepository instance = new VoiceRepository();
    VoiceRepository_MembersInjector.injectVoiceApi(instance, voiceApiProvider.get());
    return instance;
  }

  public static VoiceRepository_Factory create(Provider<VoiceApi> voiceApiProvider) {
    return new VoiceRepository_Factory(voiceApiProvider);
  }

  /**
   * The returned repository has voiceApi unset until something injects it, such as
   * VoiceRepository_MembersInjector.
   */
  public static VoiceRepository newVoiceRepository() {
    return new VoiceRepository();
  }
}
