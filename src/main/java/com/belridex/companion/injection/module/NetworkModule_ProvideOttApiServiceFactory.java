/*
 * Supplies an OttApi by passing a Retrofit converter factory, an OkHttpClient and an RxJava2 call
 * adapter factory to NetworkModule.provideOttApiService. get resolves nothing itself and forwards
 * its four fields to provideInstance. provideInstance pulls one value from each provider and hands
 * them to proxyProvideOttApiService, which calls the module and rejects a null result. create is
 * the static way to build the factory, and no OttApi is cached here.
 */
package com.belridex.companion.injection.module;

import com.belridex.companion.data.remote.request.ott.OttApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Converter;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * Holds the module and one provider per dependency of the module method; all four are final and
 * are set only in the constructor.
 */
public final class NetworkModule_ProvideOttApiServiceFactory implements Factory<OttApi> {
  private final NetworkModule module;

  private final Provider<Converter.Factory> converterFactoryProvider;

  private final Provider<OkHttpClient> okHttpClientProvider;

  private final Provider<RxJava2CallAdapterFactory> rxAdapterProvider;

  public NetworkModule_ProvideOttApiServiceFactory(NetworkModule module,
      Provider<Converter.Factory> converterFactoryProvider,
      Provider<OkHttpClient> okHttpClientProvider,
      Provider<RxJava2CallAdapterFactory> rxAdapterProvider) {
    this.module = module;
    this.converterFactoryProvider = converterFactoryProvider;
    this.okHttpClientProvider = okHttpClientProvider;
    this.rxAdapterProvider = rxAdapterProvider;
  }

  @Override
  public OttApi get() {
    return provideInstance(module, converterFactoryProvider, okHttpClientProvider, rxAdapterProvider);
  }

  public static OttApi provideInstance(NetworkModule module,
      Provider<Converter.Factory> converterFactoryProvider,
      Provider<OkHttpClient> okHttpClientProvider,
      Provider<RxJava2CallAdapterFactory> rxAdapterProvider) {
    // Arguments are evaluated left to right, so the converter factory is resolved first, then the
    // client, then the adapter. If any provider throws, the later providers and the module method
    // are not called.
    return proxyProvideOttApiService(module, converterFactoryProvider.get(), okHttpClientProvider.get(), rxAdapterProvider.get());
  }

  public static NetworkModule_ProvideOttApiServiceFactory create(NetworkModule module,
      Provider<Converter.Factory> converterFactoryProvider,
      Provider<OkHttpClient> okHttpClientProvider,
      Provider<RxJava2CallAdapterFactory> rxAdapterProvider) {
    return new NetworkModule_ProvideOttApiServiceFactory(module, converterFactoryProvider, okHttpClientProvider, rxAdapterProvider);
  }

  public static OttApi proxyProvideOttApiService(NetworkModule instance,
      Converter.Factory converterFactory, OkHttpClient okHttpClient,
      RxJava2CallAdapterFactory rxAdapter) {
    // checkNotNull throws a NullPointerException with the shown message when the module returns
    // null, so a caller gets either a non-null OttApi or an exception.
    return Preconditions.checkNotNull(
        instance.provideOttApiService(converterFactory, okHttpClient, rxAdapter), "Cannot return null from a non-@Nullable @Provides method");
  }
}
