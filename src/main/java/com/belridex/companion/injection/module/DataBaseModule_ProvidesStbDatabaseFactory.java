/*
 * Provides CompanionDb to Dagger by resolving CompanionApp through applicationProvider and handing
 * it to DataBaseModule.providesStbDatabase. Each call to get repeats the module call with the
 * current application, and this class keeps no copy of the database it returned.
 */
package com.belridex.companion.injection.module;

import com.belridex.companion.CompanionApp;
import com.belridex.companion.data.local.db.CompanionDb;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DataBaseModule_ProvidesStbDatabaseFactory implements Factory<CompanionDb> {
  private final DataBaseModule module;

  private final Provider<CompanionApp> applicationProvider;

  public DataBaseModule_ProvidesStbDatabaseFactory(DataBaseModule module,
      Provider<CompanionApp> applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public CompanionDb get() {
    return provideInstance(module, applicationProvider);
  }

  public static CompanionDb provideInstance(DataBaseModule module,
      Provider<CompanionApp> applicationProvider) {
    return proxyProvidesStbDatabase(module, applicationProvider.get());
  }

  public static DataBaseModule_ProvidesStbDatabaseFactory create(DataBaseModule module,
      Provider<CompanionApp> applicationProvider) {
    return new DataBaseModule_ProvidesStbDatabaseFactory(module, applicationProvider);
  }

  public static CompanionDb proxyProvidesStbDatabase(DataBaseModule instance,
      CompanionApp application) {
    // A null database from the module becomes a NullPointerException with the fixed message, so
    // anything that depends on this binding never receives null from it.
    return Preconditions.checkNotNull(instance.providesStbDatabase(application), "Cannot return null from a non-@Nullable @Provides method");
  }
}
