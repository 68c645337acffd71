/*
 * Supplies a WebOttApi by giving a Retrofit converter factory, an OkHttpClient and an RxJava2 call
 * adapter factory to NetworkModule.provideWebOttApiService. get forwards the module and the three
 * providers to provideInstance. provideInstance resolves each provider and calls
 * proxyProvideWebOttApiService, which invokes the module and refuses null. create builds the
 * factory statically, and nothing is cached between get calls.
 */
package com.belridex.companion.injection.module;

import com.belridex.companion.data.remote.request.webott.WebOttApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Converter;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * It takes the same kinds of dependencies as the OttApi factory, but it calls
 * provideWebOttApiService and returns a separate WebOttApi type.
 */
public final class NetworkModule_ProvideWebOttApiServiceFactory implements Factory<WebOttApi> {
  private final NetworkModule module;

  private final Provider<Converter.Factory> converterFactoryProvider;

  private final Provider<OkHttpClient> okHttpClientProvider;

  private final Provider<RxJava2CallAdapterFactory> rxAdapterProvider;

  public NetworkModule_ProvideWebOttApiServiceFactory(NetworkModule module,
      Provider<Converter.Factory> converterFactoryProvider,
      Provider<OkHttpClient> okHttpClientProvider,
      Provider<RxJava2CallAdapterFactory> rxAdapterProvider) {
    this.module = module;
    this.converterFactoryProvider = converterFactoryProvider;
    this.okHttpClientProvider = okHttpClientProvider;
    this.rxAdapterProvider = rxAdapterProvider;
  }

  @Override
  public WebOttApi get() {
    return provideInstance(module, converterFactoryProvider, okHttpClientProvider, rxAdapterProvider);
  }

  public static WebOttApi provideInstance(NetworkModule module,
      Provider<Converter.Factory> converterFactoryProvider,
      Provider<OkHttpClient> okHttpClientProvider,
      Provider<RxJava2CallAdapterFactory> rxAdapterProvider) {
    // Providers are resolved left to right: converter, client, then adapter. An exception from one
    // stops the rest and skips the module call.
    return proxyProvideWebOttApiService(module, converterFactoryProvider.get(), okHttpClientProvider.get(), rxAdapterProvider.get());
  }

  public static NetworkModule_ProvideWebOttApiServiceFactory create(NetworkModule module,
      Provider<Converter.Factory> converterFactoryProvider,
      Provider<OkHttpClient> okHttpClientProvider,
      Provider<RxJava2CallAdapterFactory> rxAdapterProvider) {
    return new NetworkModule_ProvideWebOttApiServiceFactory(module, converterFactoryProvider, okHttpClientProvider, rxAdapterProvider);
  }

  public static WebOttApi proxyProvideWebOttApiService(NetworkModule instance,
      Converter.Factory converterFactory, OkHttpClient okHttpClient,
      RxJava2CallAdapterFactory rxAdapter) {
    // If the module returns null, checkNotNull throws a NullPointerException with this message, so
    // no null WebOttApi leaves this method.
    return Preconditions.checkNotNull(
        instance.provideWebOttApiService(converterFactory, okHttpClient, rxAdapter), "Cannot return null from a non-@Nullable @Provides method");
  }
}
