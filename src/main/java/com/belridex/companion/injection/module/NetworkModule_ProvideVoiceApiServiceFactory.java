/*
 * Supplies a VoiceApi by handing a Retrofit converter factory, an OkHttpClient and an RxJava2 call
 * adapter factory to NetworkModule.provideVoiceApiService. get delegates to the static
 * provideInstance, which calls get on each provider and passes the results to
 * proxyProvideVoiceApiService. The proxy calls the module and rejects null. Because no VoiceApi is
 * stored here, every get call runs the module method again.
 */
package com.belridex.companion.injection.module;

import com.belridex.companion.data.remote.request.voice.VoiceApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Converter;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

public final class NetworkModule_ProvideVoiceApiServiceFactory implements Factory<VoiceApi> {
  private final NetworkModule module;

  private final Provider<Converter.Factory> converterFactoryProvider;

  private final Provider<OkHttpClient> okHttpClientProvider;

  private final Provider<RxJava2CallAdapterFactory> rxAdapterProvider;

  public NetworkModule_ProvideVoiceApiServiceFactory(NetworkModule module,
      Provider<Converter.Factory> converterFactoryProvider,
      Provider<OkHttpClient> okHttpClientProvider,
      Provider<RxJava2CallAdapterFactory> rxAdapterProvider) {
    this.module = module;
    this.converterFactoryProvider = converterFactoryProvider;
    this.okHttpClientProvider = okHttpClientProvider;
    this.rxAdapterProvider = rxAdapterProvider;
  }

  @Override
  public VoiceApi get() {
    return provideInstance(module, converterFactoryProvider, okHttpClientProvider, rxAdapterProvider);
  }

  public static VoiceApi provideInstance(NetworkModule module,
      Provider<Converter.Factory> converterFactoryProvider,
      Provider<OkHttpClient> okHttpClientProvider,
      Provider<RxJava2CallAdapterFactory> rxAdapterProvider) {
    // Dependencies are resolved lazily, on each call, in argument order: converter, client,
    // adapter. If one provider throws, neither the remaining providers nor the module method are
    // reached.
    return proxyProvideVoiceApiService(module, converterFactoryProvider.get(), okHttpClientProvider.get(), rxAdapterProvider.get());
  }

  public static NetworkModule_ProvideVoiceApiServiceFactory create(NetworkModule module,
      Provider<Converter.Factory> converterFactoryProvider,
      Provider<OkHttpClient> okHttpClientProvider,
      Provider<RxJava2CallAdapterFactory> rxAdapterProvider) {
    return new NetworkModule_ProvideVoiceApiServiceFactory(module, converterFactoryProvider, okHttpClientProvider, rxAdapterProvider);
  }

  /**
   * Callers that already hold the three dependencies can use this static method directly,
   * bypassing the providers while keeping the same null check.
   */
  public static VoiceApi proxyProvideVoiceApiService(NetworkModule instance,
      Converter.Factory converterFactory, OkHttpClient okHttpClient,
      RxJava2CallAdapterFactory rxAdapter) {
    // A null result from provideVoiceApiService causes a NullPointerException with the shown
    // message rather than a null return.
    return Preconditions.checkNotNull(
        instance.provideVoiceApiService(converterFactory, okHttpClient, rxAdapter), "Cannot return null from a non-@Nullable @Provides method");
  }
}
