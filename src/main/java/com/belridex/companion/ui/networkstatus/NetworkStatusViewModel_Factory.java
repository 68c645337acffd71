/*
 * Builds NetworkStatusViewModel instances from a provider of StbRepository; get() routes through
 * provideInstance, and newNetworkStatusViewModel skips the provider when a repository is already
 * in hand.
 */
package com.belridex.companion.ui.networkstatus;

import com.belridex.companion.data.manager.stbdiscovery.StbRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class NetworkStatusViewModel_Factory implements Factory<NetworkStatusViewModel> {
  private final Provider<StbRepository> stbRepositoryProvider;

  public NetworkStatusViewModel_Factory(Provider<StbRepository> stbRepositoryProvider) {
    this.stbRepositoryProvider = stbRepositoryProvider;
  }

  @Override
  public NetworkStatusViewModel get() {
    return provideInstance(stbRepositoryProvider);
  }

  public static NetworkStatusViewModel provideInstance(
      Provider<StbRepository> stbRepositoryProvider) {
    // The constructor runs on every call, so each get() yields a distinct view model even when the
    // repository provider hands back the same instance.
    return new NetworkStatusViewModel(stbRepositoryProvider.get());
  }

  public static NetworkStatusViewModel_Factory create(
      Provider<StbRepository> stbRepositoryProvider) {
    return new NetworkStatusViewModel_Factory(stbRepositoryProvider);
  }

  /**
   * Needs an already resolved repository and never touches a provider.
   */
  public static NetworkStatusViewModel newNetworkStatusViewModel(StbRepository stbRepository) {
    return new NetworkStatusViewModel(stbRepository);
  }
}
