/*
 * Yields a BookmarksDao for Dagger by resolving CompanionDb from its provider and handing it to
 * DataBaseModule.provideBookmarksDao. The database is fetched only when get or provideInstance
 * runs, so creating the factory through create or the constructor never touches the database.
 */
package com.belridex.companion.injection.module;

import com.belridex.companion.data.local.db.BookmarksDao;
import com.belridex.companion.data.local.db.CompanionDb;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DataBaseModule_ProvideBookmarksDaoFactory implements Factory<BookmarksDao> {
  private final DataBaseModule module;

  private final Provider<CompanionDb> databaseProvider;

  public DataBaseModule_ProvideBookmarksDaoFactory(DataBaseModule module,
      Provider<CompanionDb> databaseProvider) {
    this.module = module;
    this.databaseProvider = databaseProvider;
  }

  @Override
  public BookmarksDao get() {
    return provideInstance(module, databaseProvider);
  }

  public static BookmarksDao provideInstance(DataBaseModule module,
      Provider<CompanionDb> databaseProvider) {
    return proxyProvideBookmarksDao(module, databaseProvider.get());
  }

  public static DataBaseModule_ProvideBookmarksDaoFactory create(DataBaseModule module,
      Provider<CompanionDb> databaseProvider) {
    return new DataBaseModule_ProvideBookmarksDaoFactory(module, databaseProvider);
  }

  public static BookmarksDao proxyProvideBookmarksDao(DataBaseModule instance,
      CompanionDb database) {
    // If the module returns null, it becomes a NullPointerException with the fixed message, so a
    // null DAO never reaches injected classes.
    return Preconditions.checkNotNull(instance.provideBookmarksDao(database), "Cannot return null from a non-@Nullable @Provides method");
  }
}
