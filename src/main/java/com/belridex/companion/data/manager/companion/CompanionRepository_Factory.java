/*
 * Builds CompanionRepository instances from a String supplied by a Dagger provider. get delegates
 * to provideInstance, which reads the string and passes it to the constructor, while
 * newCompanionRepository takes the string directly without a provider.
 */
package com.belridex.companion.data.manager.companion;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CompanionRepository_Factory implements Factory<CompanionRepository> {
  private final Provider<String> stbIpAddressProvider;

  public CompanionRepository_Factory(Provider<String> stbIpAddressProvider) {
    this.stbIpAddressProvider = stbIpAddressProvider;
  }

  @Override
  public CompanionRepository get() {
    return provideInstance(stbIpAddressProvider);
  }

  /**
   * The string is read at each call, so if the provider later returns a different value, only
   * repositories built afterwards see it.
   */
  public static CompanionRepository provideInstance(Provider<String> stbIpAddressProvider) {
    return new CompanionRepository(stbIpAddressProvider.get());
  }

  public static CompanionRepository_Factory create(Provider<String> stbIpAddressProvider) {
    return new CompanionRepository_Factory(stbIpAddressProvider);
  }

  public static CompanionRepository newCompanionRepository(String stbIpAddress) {
    return new CompanionRepository(stbIpAddress);
  }
}
