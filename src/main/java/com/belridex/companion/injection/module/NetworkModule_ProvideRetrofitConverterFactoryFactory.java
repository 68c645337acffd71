/*
 * Supplies the Retrofit Converter.Factory binding by giving a Moshi instance to
 * NetworkModule.provideRetrofitConverterFactory. get forwards the module and the Moshi provider to
 * provideInstance, which resolves Moshi and calls proxyProvideRetrofitConverterFactory. The API
 * factories in this package take this Converter.Factory through their converterFactoryProvider.
 */
package com.belridex.companion.injection.module;

import com.squareup.moshi.Moshi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Converter;

public final class NetworkModule_ProvideRetrofitConverterFactoryFactory implements Factory<Converter.Factory> {
  private final NetworkModule module;

  private final Provider<Moshi> moshiProvider;

  public NetworkModule_ProvideRetrofitConverterFactoryFactory(NetworkModule module,
      Provider<Moshi> moshiProvider) {
    this.module = module;
    this.moshiProvider = moshiProvider;
  }

  @Override
  public Converter.Factory get() {
    return provideInstance(module, moshiProvider);
  }

  public static Converter.Factory provideInstance(NetworkModule module,
      Provider<Moshi> moshiProvider) {
    // Moshi is requested again on every call, so whether a single Moshi is shared depends on how
    // its provider is scoped.
    return proxyProvideRetrofitConverterFactory(module, moshiProvider.get());
  }

  public static NetworkModule_ProvideRetrofitConverterFactoryFactory create(
      NetworkModule module, Provider<Moshi> moshiProvider) {
    return new NetworkModule_ProvideRetrofitConverterFactoryFactory(module, moshiProvider);
  }

  public static Converter.Factory proxyProvideRetrofitConverterFactory(NetworkModule instance,
      Moshi moshi) {
    // A null converter factory from the module triggers a NullPointerException with this message
    // instead of being returned.
    return Preconditions.checkNotNull(
        instance.provideRetrofitConverterFactory(moshi), "Cannot return null from a non-@Nullable @Provides method");
  }
}
