/*
 * Builds StbDiscovery objects by passing the Context from the stored provider to the constructor.
 * get() defers to provideInstance, and newStbDiscovery accepts a Context directly for callers that
 * have no provider.
 */
package com.belridex.companion.data.remote.request.stbdiscovery;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class StbDiscovery_Factory implements Factory<StbDiscovery> {
  private final Provider<Context> contextProvider;

  public StbDiscovery_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public StbDiscovery get() {
    return provideInstance(contextProvider);
  }

  public static StbDiscovery provideInstance(Provider<Context> contextProvider) {
    // Uses new on every call, so each get() yields a distinct StbDiscovery.
    return new StbDiscovery(contextProvider.get());
  }

  public static StbDiscovery_Factory create(Provider<Context> contextProvider) {
    return new StbDiscovery_Factory(contextProvider);
  }

  public static StbDiscovery newStbDiscovery(Context context) {
    return new StbDiscovery(context);
  }
}
