/*
 * Supplies HelpApi instances for Dagger by calling NetworkModule.provideHelpApiService with a
 * converter factory, an OkHttpClient and an RxJava2 call adapter factory taken from three
 * providers. get resolves the providers and delegates through provideInstance to the proxy method,
 * which rejects a null result. The factory holds no built instance, so each get call reaches the
 * module method again.
 */
package com.belridex.companion.injection.module;

import com.belridex.companion.data.remote.request.helpsuggestions.HelpApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Converter;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

public final class NetworkModule_ProvideHelpApiServiceFactory implements Factory<HelpApi> {
  private final NetworkModule module;

  private final Provider<Converter.Factory> converterFactoryProvider;

  private final Provider<OkHttpClient> okHttpClientProvider;

  private final Provider<RxJava2CallAdapterFactory> rxAdapterProvider;

  public NetworkModule_ProvideHelpApiServiceFactory(NetworkModule module,
      Provider<Converter.Factory> converterFactoryProvider,
      Provider<OkHttpClient> okHttpClientProvider,
      Provider<RxJava2CallAdapterFactory> rxAdapterProvider) {
    this.module = module;
    this.converterFactoryProvider = converterFactoryProvider;
    this.okHttpClientProvider = okHttpClientProvider;
    this.rxAdapterProvider = rxAdapterProvider;
  }

  @Override
  public HelpApi get() {
    return provideInstance(module, converterFactoryProvider, okHttpClientProvider, rxAdapterProvider);
  }

  public static HelpApi provideInstance(NetworkModule module,
      Provider<Converter.Factory> converterFactoryProvider,
      Provider<OkHttpClient> okHttpClientProvider,
      Provider<RxJava2CallAdapterFactory> rxAdapterProvider) {
    // Arguments are evaluated left to right, so the converter factory provider is read before the
    // OkHttpClient and call adapter providers, and each get asks every provider again.
    return proxyProvideHelpApiService(module, converterFactoryProvider.get(), okHttpClientProvider.get(), rxAdapterProvider.get());
  }

  /**
   * Static entry point that builds the factory from the module and the providers without resolving
   * any of them.
   */
  public static NetworkModule_ProvideHelpApiServiceFactory create(NetworkModule module,
      Provider<Converter.Factory> converterFactoryProvider,
      Provider<OkHttpClient> okHttpClientProvider,
      Provider<RxJava2CallAdapterFactory> rxAdapterProvider) {
    return new NetworkModule_ProvideHelpApiServiceFactory(module, converterFactoryProvider, okHttpClientProvider, rxAdapterProvider);
  }

  public static HelpApi proxyProvideHelpApiService(NetworkModule instance,
      Converter.Factory converterFactory, OkHttpClient okHttpClient,
      RxJava2CallAdapterFactory rxAdapter) {
    // Throws NullPointerException with this message when the module method returns null, since the
    // binding is not marked @Nullable.
    return Preconditions.checkNotNull(instance.provideHelpApiService(converterFactory, okHttpClient, rxAdapter), "Cannot return null from a non-@Nullable @Provides method");
  }
}
