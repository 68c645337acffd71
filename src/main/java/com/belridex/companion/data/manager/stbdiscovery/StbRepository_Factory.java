/*
 * Builds StbRepository objects by taking a StbDiscovery and a StbDao from the two stored providers
 * and passing them to the constructor in that order. get() delegates to the static
 * provideInstance. create wraps a pair of providers into a factory, and newStbRepository takes
 * dependencies that already exist instead of providers.
 */
package com.belridex.companion.data.manager.stbdiscovery;

import com.belridex.companion.data.local.db.StbDao;
import com.belridex.companion.data.remote.request.stbdiscovery.StbDiscovery;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class StbRepository_Factory implements Factory<StbRepository> {
  private final Provider<StbDiscovery> stbDiscoveryProvider;

  private final Provider<StbDao> stbDaoProvider;

  public StbRepository_Factory(Provider<StbDiscovery> stbDiscoveryProvider,
      Provider<StbDao> stbDaoProvider) {
    this.stbDiscoveryProvider = stbDiscoveryProvider;
    this.stbDaoProvider = stbDaoProvider;
  }

  @Override
  public StbRepository get() {
    return provideInstance(stbDiscoveryProvider, stbDaoProvider);
  }

  public static StbRepository provideInstance(Provider<StbDiscovery> stbDiscoveryProvider,
      Provider<StbDao> stbDaoProvider) {
    // Both providers are queried on every call, so whether repositories share a discovery or DAO
    // object depends on how those providers are scoped.
    return new StbRepository(stbDiscoveryProvider.get(), stbDaoProvider.get());
  }

  public static StbRepository_Factory create(Provider<StbDiscovery> stbDiscoveryProvider,
      Provider<StbDao> stbDaoProvider) {
    return new StbRepository_Factory(stbDiscoveryProvider, stbDaoProvider);
  }

  public static StbRepository newStbRepository(StbDiscovery stbDiscovery, StbDao stbDao) {
    return new StbRepository(stbDiscovery, stbDao);
  }
}
