/*
 * Supplies an OkHttpClient to the dependency graph by calling NetworkModule.provideOkHttpClient
 * with a Cache taken from its provider. get forwards to the static provideInstance, which resolves
 * the Cache and passes it to proxyProvideOkHttpClient. create builds the factory from a module and
 * a cache provider. Nothing is kept between calls, so each get runs the module method again.
 */
package com.belridex.companion.injection.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

public final class NetworkModule_ProvideOkHttpClientFactory implements Factory<OkHttpClient> {
  private final NetworkModule module;

  private final Provider<Cache> cacheProvider;

  public NetworkModule_ProvideOkHttpClientFactory(NetworkModule module,
      Provider<Cache> cacheProvider) {
    this.module = module;
    this.cacheProvider = cacheProvider;
  }

  @Override
  public OkHttpClient get() {
    return provideInstance(module, cacheProvider);
  }

  public static OkHttpClient provideInstance(NetworkModule module,
      Provider<Cache> cacheProvider) {
    // The Cache is resolved on every call, not once at construction, so the provider decides
    // whether the same Cache is reused.
    return proxyProvideOkHttpClient(module, cacheProvider.get());
  }

  public static NetworkModule_ProvideOkHttpClientFactory create(NetworkModule module,
      Provider<Cache> cacheProvider) {
    return new NetworkModule_ProvideOkHttpClientFactory(module, cacheProvider);
  }

  public static OkHttpClient proxyProvideOkHttpClient(NetworkModule instance,
      Cache cache) {
    // A null from the module method makes checkNotNull throw a NullPointerException with this
    // message, so no null client is ever returned.
    return Preconditions.checkNotNull(
        instance.provideOkHttpClient(cache), "Cannot return null from a non-@Nullable @Provides method");
  }
}
