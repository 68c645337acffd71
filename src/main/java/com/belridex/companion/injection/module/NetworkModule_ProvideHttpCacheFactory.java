/*
 * Supplies an OkHttp Cache for Dagger. get reads a Context from its provider and passes it with
 * the held NetworkModule to provideHttpCache, failing with NullPointerException if that method
 * returns null.
 */
package com.belridex.companion.injection.module;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.Cache;

public final class NetworkModule_ProvideHttpCacheFactory implements Factory<Cache> {
  private final NetworkModule module;

  private final Provider<Context> contextProvider;

  public NetworkModule_ProvideHttpCacheFactory(NetworkModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public Cache get() {
    return provideInstance(module, contextProvider);
  }

  public static Cache provideInstance(NetworkModule module, Provider<Context> contextProvider) {
    // The Context provider is read on every get, and no Cache is stored here, so each call reaches
    // the module method again.
    return proxyProvideHttpCache(module, contextProvider.get());
  }

  public static NetworkModule_ProvideHttpCacheFactory create(NetworkModule module,
      Provider<Context> contextProvider) {
    return new NetworkModule_ProvideHttpCacheFactory(module, contextProvider);
  }

  public static Cache proxyProvideHttpCache(NetworkModule instance, Context context) {
    return Preconditions.checkNotNull(instance.provideHttpCache(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
