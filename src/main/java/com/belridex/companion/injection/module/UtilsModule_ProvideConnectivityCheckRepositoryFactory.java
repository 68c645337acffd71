/*
 * Supplies a ConnectivityCheckRepository by calling
 * UtilsModule.provideConnectivityCheckRepository, which takes no arguments. get passes the module
 * to the static provideInstance, which calls proxyProvideConnectivityCheckRepository, which
 * invokes the module method and checks the result. No instance is kept, so each get calls the
 * module again.
 */
package com.belridex.companion.injection.module;

import com.belridex.companion.data.manager.connectivitycheck.ConnectivityCheckRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class UtilsModule_ProvideConnectivityCheckRepositoryFactory implements Factory<ConnectivityCheckRepository> {
  private final UtilsModule module;

  public UtilsModule_ProvideConnectivityCheckRepositoryFactory(UtilsModule module) {
    this.module = module;
  }

  @Override
  public ConnectivityCheckRepository get() {
    return provideInstance(module);
  }

  public static ConnectivityCheckRepository provideInstance(UtilsModule module) {
    return proxyProvideConnectivityCheckRepository(module);
  }

  public static UtilsModule_ProvideConnectivityCheckRepositoryFactory create(UtilsModule module) {
    return new UtilsModule_ProvideConnectivityCheckRepositoryFactory(module);
  }

  public static ConnectivityCheckRepository proxyProvideConnectivityCheckRepository(
      UtilsModule instance) {
    // A null repository from the module makes checkNotNull throw a NullPointerException with this
    // message.
    return Preconditions.checkNotNull(
        instance.provideConnectivityCheckRepository(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
