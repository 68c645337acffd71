/*
 * Supplies a Context to the Dagger graph by passing the CompanionApp from its provider to
 * AppModule.provideContext. The instance get and the static provideInstance take the same path, so
 * callers that hold only the module and the provider can skip building a factory object.
 */
package com.belridex.companion.injection.module;

import android.content.Context;

import com.belridex.companion.CompanionApp;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideContextFactory implements Factory<Context> {
  private final AppModule module;

  private final Provider<CompanionApp> applicationProvider;

  public AppModule_ProvideContextFactory(AppModule module,
      Provider<CompanionApp> applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public Context get() {
    return provideInstance(module, applicationProvider);
  }

  public static Context provideInstance(AppModule module,
      Provider<CompanionApp> applicationProvider) {
    // The application is looked up on every call and nothing is cached here, so whether the same
    // Context comes back depends on the provider and the module.
    return proxyProvideContext(module, applicationProvider.get());
  }

  public static AppModule_ProvideContextFactory create(AppModule module,
      Provider<CompanionApp> applicationProvider) {
    return new AppModule_ProvideContextFactory(module, applicationProvider);
  }

  public static Context proxyProvideContext(AppModule instance, CompanionApp application) {
    return Preconditions.checkNotNull(instance.provideContext(application), "Cannot return null from a non-@Nullable @Provides method");
  }
}
