/*
 * Assigns the RmsApi field of an existing RmsRepository: injectMembers pulls a value from the
 * stored provider on each call, and the static injectRmsApi does the plain field write that
 * RmsRepository_Factory also uses.
 */
package com.belridex.companion.data.manager.rms;

import com.belridex.companion.data.remote.request.rms.RmsApi;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RmsRepository_MembersInjector implements MembersInjector<RmsRepository> {
  private final Provider<RmsApi> rmsApiProvider;

  public RmsRepository_MembersInjector(Provider<RmsApi> rmsApiProvider) {
    this.rmsApiProvider = rmsApiProvider;
  }

  public static MembersInjector<RmsRepository> create(Provider<RmsApi> rmsApiProvider) {
    return new RmsRepository_MembersInjector(rmsApiProvider);
  }

  @Override
  public void injectMembers(RmsRepository instance) {
    injectRmsApi(instance, rmsApiProvider.get());
  }

  public static void injectRmsApi(RmsRepository instance, RmsApi rmsApi) {
    // Overwrites any earlier value.
    instance.rmsApi = rmsApi;
  }
}
