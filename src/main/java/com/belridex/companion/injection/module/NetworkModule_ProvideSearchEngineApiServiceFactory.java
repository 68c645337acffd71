/*
 * Supplies a SearchEngineApi by handing a Retrofit converter factory, an OkHttpClient and an
 * RxJava2 call adapter factory to NetworkModule.provideSearchEngineApiService. get passes the
 * stored module and providers to the static provideInstance. provideInstance resolves each
 * provider once per call and forwards the values to proxyProvideSearchEngineApiService, which
 * invokes the module and checks for null. The factory keeps no result, so repeated get calls reach
 * the module each time.
 */
package com.belridex.companion.injection.module;

import com.belridex.companion.data.remote.request.searchengine.SearchEngineApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Converter;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * Its dependency set is the same as that of the other API factories in this package; only the
 * module method it calls and the type it returns differ.
 */
public final class NetworkModule_ProvideSearchEngineApiServiceFactory implements Factory<SearchEngineApi> {
  private final NetworkModule module;

  private final Provider<Converter.Factory> converterFactoryProvider;

  private final Provider<OkHttpClient> okHttpClientProvider;

  private final Provider<RxJava2CallAdapterFactory> rxAdapterProvider;

  public NetworkModule_ProvideSearchEngineApiServiceFactory(NetworkModule module,
      Provider<Converter.Factory> converterFactoryProvider,
      Provider<OkHttpClient> okHttpClientProvider,
      Provider<RxJava2CallAdapterFactory> rxAdapterProvider) {
    this.module = module;
    this.converterFactoryProvider = converterFactoryProvider;
    this.okHttpClientProvider = okHttpClientProvider;
    this.rxAdapterProvider = rxAdapterProvider;
  }

  @Override
  public SearchEngineApi get() {
    return provideInstance(module, converterFactoryProvider, okHttpClientProvider, rxAdapterProvider);
  }

  public static SearchEngineApi provideInstance(NetworkModule module,
      Provider<Converter.Factory> converterFactoryProvider,
      Provider<OkHttpClient> okHttpClientProvider,
      Provider<RxJava2CallAdapterFactory> rxAdapterProvider) {
    // Each provider is resolved at call time, converter first, client second and adapter third. A
    // throw from an earlier provider stops the later ones from being resolved at all.
    return proxyProvideSearchEngineApiService(module, converterFactoryProvider.get(), okHttpClientProvider.get(), rxAdapterProvider.get());
  }

  public static NetworkModule_ProvideSearchEngineApiServiceFactory create(NetworkModule module,
      Provider<Converter.Factory> converterFactoryProvider,
      Provider<OkHttpClient> okHttpClientProvider,
      Provider<RxJava2CallAdapterFactory> rxAdapterProvider) {
    return new NetworkModule_ProvideSearchEngineApiServiceFactory(module, converterFactoryProvider, okHttpClientProvider, rxAdapterProvider);
  }

  public static SearchEngineApi proxyProvideSearchEngineApiService(NetworkModule instance,
      Converter.Factory converterFactory, OkHttpClient okHttpClient,
      RxJava2CallAdapterFactory rxAdapter) {
    // A null SearchEngineApi from the module makes checkNotNull throw a NullPointerException with
    // the shown message. Without this check a null would reach any caller that injects this API.
    return Preconditions.checkNotNull(
        instance.provideSearchEngineApiService(converterFactory, okHttpClient, rxAdapter), "Cannot return null from a non-@Nullable @Provides method");
  }
}
