/*
 * Creates the StbDao binding by asking databaseProvider for CompanionDb and passing it to
 * DataBaseModule.provideStbDao. It fails fast with a NullPointerException if the module returns
 * null.
 */
package com.belridex.companion.injection.module;

import com.belridex.companion.data.local.db.CompanionDb;
import com.belridex.companion.data.local.db.StbDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DataBaseModule_ProvideStbDaoFactory implements Factory<StbDao> {
  private final DataBaseModule module;

  /**
   * Held as a Provider rather than a CompanionDb, so the database is resolved at each get and not
   * when the factory is built.
   */
  private final Provider<CompanionDb> databaseProvider;

  public DataBaseModule_ProvideStbDaoFactory(DataBaseModule module,
      Provider<CompanionDb> databaseProvider) {
    this.module = module;
    this.databaseProvider = databaseProvider;
  }

  @Override
  public StbDao get() {
    return provideInstance(module, databaseProvider);
  }

  public static StbDao provideInstance(DataBaseModule module,
      Provider<CompanionDb> databaseProvider) {
    return proxyProvideStbDao(module, databaseProvider.get());
  }

  /**
   * Static creation entry point, equivalent to calling the constructor.
   */
  public static DataBaseModule_ProvideStbDaoFactory create(DataBaseModule module,
      Provider<CompanionDb> databaseProvider) {
    return new DataBaseModule_ProvideStbDaoFactory(module, databaseProvider);
  }

  public static StbDao proxyProvideStbDao(DataBaseModule instance, CompanionDb database) {
    return Preconditions.checkNotNull(instance.provideStbDao(database), "Cannot return null from a non-@Nullable @Provides method");
  }
}
