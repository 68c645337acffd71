/*
 * Supplies an RmsApi by calling NetworkModule.provideRmsApiService with a converter factory, an
 * OkHttpClient and an RxJava2 call adapter factory. The instance method get delegates to the
 * static provideInstance, which resolves the three providers and passes their values to
 * proxyProvideRmsApiService. That proxy calls the module and refuses a null result. Callers either
 * build the factory through create or call the static proxy directly when they already hold the
 * three dependencies.
 */
package com.belridex.companion.injection.module;

import com.belridex.companion.data.remote.request.rms.RmsApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Converter;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

public final class NetworkModule_ProvideRmsApiServiceFactory implements Factory<RmsApi> {
  private final NetworkModule module;

  private final Provider<Converter.Factory> converterFactoryProvider;

  private final Provider<OkHttpClient> okHttpClientProvider;

  /**
   * The adapter factory comes through its own provider, like the converter and the client, so all
   * three are resolved only when get runs.
   */
  private final Provider<RxJava2CallAdapterFactory> rxAdapterProvider;

  public NetworkModule_ProvideRmsApiServiceFactory(NetworkModule module,
      Provider<Converter.Factory> converterFactoryProvider,
      Provider<OkHttpClient> okHttpClientProvider,
      Provider<RxJava2CallAdapterFactory> rxAdapterProvider) {
    this.module = module;
    this.converterFactoryProvider = converterFactoryProvider;
    this.okHttpClientProvider = okHttpClientProvider;
    this.rxAdapterProvider = rxAdapterProvider;
  }

  @Override
  public RmsApi get() {
    return provideInstance(module, converterFactoryProvider, okHttpClientProvider, rxAdapterProvider);
  }

  public static RmsApi provideInstance(NetworkModule module,
      Provider<Converter.Factory> converterFactoryProvider,
      Provider<OkHttpClient> okHttpClientProvider,
      Provider<RxJava2CallAdapterFactory> rxAdapterProvider) {
    // Java evaluates these three get calls in argument order: converter, then client, then
    // adapter. An exception from one provider stops the remaining ones and skips the module call.
    return proxyProvideRmsApiService(module, converterFactoryProvider.get(), okHttpClientProvider.get(), rxAdapterProvider.get());
  }

  public static NetworkModule_ProvideRmsApiServiceFactory create(NetworkModule module,
      Provider<Converter.Factory> converterFactoryProvider,
      Provider<OkHttpClient> okHttpClientProvider,
      Provider<RxJava2CallAdapterFactory> rxAdapterProvider) {
    return new NetworkModule_ProvideRmsApiServiceFactory(module, converterFactoryProvider, okHttpClientProvider, rxAdapterProvider);
  }

  public static RmsApi proxyProvideRmsApiService(NetworkModule instance,
      Converter.Factory converterFactory, OkHttpClient okHttpClient,
      RxJava2CallAdapterFactory rxAdapter) {
    // If provideRmsApiService returns null, checkNotNull throws a NullPointerException carrying
    // this message. A successful return is therefore never null.
    return Preconditions.checkNotNull(
        instance.provideRmsApiService(converterFactory, okHttpClient, rxAdapter), "Cannot return null from a non-@Nullable @Provides method");
  }
}
