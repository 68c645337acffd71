/*
 * Builds OttRepository from four providers: AppExecutors and ChannelsDao go to the constructor,
 * while OttApi and WebOttApi are assigned afterwards through OttRepository_MembersInjector. get
 * delegates to provideInstance, create wraps the providers in a new factory, and newOttRepository
 * constructs from ready dependencies without filling either API field.
 */
package com.belridex.companion.data.manager.ott;

import com.belridex.companion.AppExecutors;
import com.belridex.companion.data.local.db.ChannelsDao;
import com.belridex.companion.data.remote.request.ott.OttApi;
import com.belridex.companion.data.remote.request.webott.WebOttApi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class OttRepository_Factory implements Factory<OttRepository> {
  /**
   * Each provider is held for the factory's lifetime and queried anew on every get.
   */
  private final Provider<AppExecutors> appExecutorsProvider;

  private final Provider<ChannelsDao> channelsDaoProvider;

  private final Provider<OttApi> ottApiProvider;

  private final Provider<WebOttApi> webOttApiProvider;

  public OttRepository_Factory(Provider<AppExecutors> appExecutorsProvider,
      Provider<ChannelsDao> channelsDaoProvider, Provider<OttApi> ottApiProvider,
      Provider<WebOttApi> webOttApiProvider) {
    this.appExecutorsProvider = appExecutorsProvider;
    this.channelsDaoProvider = channelsDaoProvider;
    this.ottApiProvider = ottApiProvider;
    this.webOttApiProvider = webOttApiProvider;
  }

  @Override
  public OttRepository get() {
    return provideInstance(appExecutorsProvider, channelsDaoProvider, ottApiProvider, webOttApiProvider);
  }

  public static OttRepository provideInstance(Provider<AppExecutors> appExecutorsProvider,
      Provider<ChannelsDao> channelsDaoProvider, Provider<OttApi> ottApiProvider,
      Provider<WebOttApi> webOttApiProvider) {
    // Construction comes first because the two API fields can only be assigned on an existing
    // instance; the providers are queried in the order executors, DAO, OttApi, WebOttApi.
    OttRepository instance = new OttRepository(appExecutorsProvider.get(), channelsDaoProvider.get());
    OttRepository_MembersInjector.injectOttApi(instance, ottApiProvider.get());
    OttRepository_MembersInjector.injectWebOttApi(instance, webOttApiProvider.get());
    return instance;
  }

  public static OttRepository_Factory create(Provider<AppExecutors> appExecutorsProvider,
      Provider<ChannelsDao> channelsDaoProvider, Provider<OttApi> ottApiProvider,
      Provider<WebOttApi> webOttApiProvider) {
    return new OttRepository_Factory(appExecutorsProvider, channelsDaoProvider, ottApiProvider, 
        webOttApiProvider);
  }

  /**
   * Leaves ottApi and webOttApi unassigned; a caller that needs them calls the injector's static
   * methods.
   */
  public static OttRepository newOttRepository(AppExecutors appExecutors,
      ChannelsDao channelsDao) {
    return new OttRepository(appExecutors, channelsDao);
  }
}
