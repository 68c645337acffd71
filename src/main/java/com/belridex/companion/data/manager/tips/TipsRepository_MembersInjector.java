/*
 * Fills the tipsApi field of a TipsRepository that already exists. injectMembers takes a TipsApi
 * from the stored provider and hands it to the static injectTipsApi, which TipsRepository_Factory
 * also calls right after construction.
 */
package com.belridex.companion.data.manager.tips;

import com.belridex.companion.data.remote.request.tips.TipsApi;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TipsRepository_MembersInjector implements MembersInjector<TipsRepository> {
  private final Provider<TipsApi> tipsApiProvider;

  public TipsRepository_MembersInjector(Provider<TipsApi> tipsApiProvider) {
    this.tipsApiProvider = tipsApiProvider;
  }

  public static MembersInjector<TipsRepository> create(Provider<TipsApi> tipsApiProvider) {
    return new TipsRepository_MembersInjector(tipsApiProvider);
  }

  @Override
  public void injectMembers(TipsRepository instance) {
    injectTipsApi(instance, tipsApiProvider.get());
  }

  public static void injectTipsApi(TipsRepository instance, TipsApi tipsApi) {
    // Assigns the field directly, so tipsApi must not be private in TipsRepository; a second call
    // overwrites the earlier value.
    instance.tipsApi = tipsApi;
  }
}
