/*
 * Supplies a TipsApi by calling NetworkModule.provideTipsApiService with a converter factory, an
 * OkHttpClient and an RxJava2 call adapter factory. get forwards its fields to the static
 * provideInstance, which resolves the three providers and calls proxyProvideTipsApiService. That
 * proxy invokes the module and throws on a null result. create wraps a module and the three
 * providers in a new factory, and nothing is memoized between get calls.
 */
package com.belridex.companion.injection.module;

import com.belridex.companion.data.remote.request.tips.TipsApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Converter;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

public final class NetworkModule_ProvideTipsApiServiceFactory implements Factory<TipsApi> {
  private final NetworkModule module;

  private final Provider<Converter.Factory> converterFactoryProvider;

  private final Provider<OkHttpClient> okHttpClientProvider;

  private final Provider<RxJava2CallAdapterFactory> rxAdapterProvider;

  /**
   * All four arguments are stored as given. None is resolved here, so construction does no work
   * and cannot fail on a dependency.
   */
  public NetworkModule_ProvideTipsApiServiceFactory(NetworkModule module,
      Provider<Converter.Factory> converterFactoryProvider,
      Provider<OkHttpClient> okHttpClientProvider,
      Provider<RxJava2CallAdapterFactory> rxAdapterProvider) {
    this.module = module;
    this.converterFactoryProvider = converterFactoryProvider;
    this.okHttpClientProvider = okHttpClientProvider;
    this.rxAdapterProvider = rxAdapterProvider;
  }

  @Override
  public TipsApi get() {
    return provideInstance(module, converterFactoryProvider, okHttpClientProvider, rxAdapterProvider);
  }

  public static TipsApi provideInstance(NetworkModule module,
      Provider<Converter.Factory> converterFactoryProvider,
      Provider<OkHttpClient> okHttpClientProvider,
      Provider<RxJava2CallAdapterFactory> rxAdapterProvider) {
    // The three values are fetched in argument order, converter, then client, then adapter. A
    // failing provider aborts the call before the module method runs.
    return proxyProvideTipsApiService(module, converterFactoryProvider.get(), okHttpClientProvider.get(), rxAdapterProvider.get());
  }

  public static NetworkModule_ProvideTipsApiServiceFactory create(NetworkModule module,
      Provider<Converter.Factory> converterFactoryProvider,
      Provider<OkHttpClient> okHttpClientProvider,
      Provider<RxJava2CallAdapterFactory> rxAdapterProvider) {
    return new NetworkModule_ProvideTipsApiServiceFactory(module, converterFactoryProvider, okHttpClientProvider, rxAdapterProvider);
  }

  public static TipsApi proxyProvideTipsApiService(NetworkModule instance,
      Converter.Factory converterFactory, OkHttpClient okHttpClient,
      RxJava2CallAdapterFactory rxAdapter) {
    // checkNotNull turns a null TipsApi into a NullPointerException with this message, so a caller
    // gets either a non-null TipsApi or an exception.
    return Preconditions.checkNotNull(
        instance.provideTipsApiService(converterFactory, okHttpClient, rxAdapter), "Cannot return null from a non-@Nullable @Provides method");
  }
}
