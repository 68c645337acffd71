/*
 * Creates TipsRepository objects in two steps inside provideInstance. It calls the no-argument
 * constructor, then sets the tipsApi field from the provider through
 * TipsRepository_MembersInjector, so field injection comes after construction.
 */
package com.belridex.companion.data.manager.tips;

import com.belridex.companion.data.remote.request.tips.TipsApi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TipsRepository_Factory implements Factory<TipsRepository> {
  private final Provider<TipsApi> tipsApiProvider;

  public TipsRepository_Factory(Provider<TipsApi> tipsApiProvider) {
    this.tipsApiProvider = tipsApiProvider;
  }

  @Override
  public TipsRepository get() {
    return provideInstance(tipsApiProvider);
  }

  public static TipsRepository provideInstance(Provider<TipsApi> tipsApiProvider) {
    TipsRepository instance = new TipsRepository();
    TipsRepository_MembersInjector.injectTipsApi(instance, tipsApiProvider.get());
    return instance;
  }

  public static TipsRepository_Factory create(Provider<TipsApi> tipsApiProvider) {
    return new TipsRepository_Factory(tipsApiProvider);
  }

  /**
   * Returns an instance whose tipsApi is still unset; a caller that needs it must assign it, for
   * example with TipsRepository_MembersInjector.injectTipsApi.
   */
  public static TipsRepository newTipsRepository() {
    return new TipsRepository();
  }
}
