/*
 * Produces a ChannelsDao on demand: get calls the static provideInstance, which pulls the
 * CompanionDb from databaseProvider and passes it to DataBaseModule.provideChannelsDao. This class
 * stores no result, so each get repeats the module call.
 */
package com.belridex.companion.injection.module;

import com.belridex.companion.data.local.db.ChannelsDao;
import com.belridex.companion.data.local.db.CompanionDb;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DataBaseModule_ProvideChannelsDaoFactory implements Factory<ChannelsDao> {
  private final DataBaseModule module;

  private final Provider<CompanionDb> databaseProvider;

  public DataBaseModule_ProvideChannelsDaoFactory(DataBaseModule module,
      Provider<CompanionDb> databaseProvider) {
    this.module = module;
    this.databaseProvider = databaseProvider;
  }

  @Override
  public ChannelsDao get() {
    return provideInstance(module, databaseProvider);
  }

  public static ChannelsDao provideInstance(DataBaseModule module,
      Provider<CompanionDb> databaseProvider) {
    return proxyProvideChannelsDao(module, databaseProvider.get());
  }

  public static DataBaseModule_ProvideChannelsDaoFactory create(DataBaseModule module,
      Provider<CompanionDb> databaseProvider) {
    return new DataBaseModule_ProvideChannelsDaoFactory(module, databaseProvider);
  }

  public static ChannelsDao proxyProvideChannelsDao(DataBaseModule instance, CompanionDb database) {
    // Rejects a null DAO from the module with a NullPointerException that carries the fixed
    // message. This static method can also be called directly with a database that is already
    // resolved.
    return Preconditions.checkNotNull(instance.provideChannelsDao(database), "Cannot return null from a non-@Nullable @Provides method");
  }
}
