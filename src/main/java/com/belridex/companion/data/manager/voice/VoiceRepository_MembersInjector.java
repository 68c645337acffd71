/*
 * Sets the voiceApi field of an existing VoiceRepository. injectMembers fetches a VoiceApi from
 * the provider on each call and passes it to the static injectVoiceApi, which
 * VoiceRepository_Factory also uses after construction.
 */
package com.belridex.companion.data.manager.voice;

import com.belridex.companion.data.remote.request.voice.VoiceApi;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class VoiceRepository_MembersInjector implements MembersInjector<VoiceRepository> {
  private final Provider<VoiceApi> voiceApiProvider;

  public VoiceRepository_MembersInjector(Provider<VoiceApi> voiceApiProvider) {
    this.voiceApiProvider = voiceApiProvider;
  }

  public static MembersInjector<VoiceRepository> create(Provider<VoiceApi> voiceApiProvider) {
    return new VoiceRepository_MembersInjector(voiceApiProvider);
  }

  @Override
  public void injectMembers(VoiceRepository instance) {
    injectVoiceApi(instance, voiceApiProvider.get());
  }

  public static void injectVoiceApi(VoiceRepository instance, VoiceApi voiceApi) {
    // A direct field write, so voiceApi must be non-private; repeating it replaces the previous
    // value.
    instance.voiceApi = voiceApi;
  }
}
