/*
 * Builds RmsRepository by running its no-argument constructor and then assigning the RmsApi from
 * the provider via RmsRepository_MembersInjector.injectRmsApi; create wraps a provider, and get
 * repeats this sequence on every call.
 */
package com.belridex.companion.data.manager.rms;

import com.belridex.companion.data.remote.request.rms.RmsApi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RmsRepository_Factory implements Factory<RmsRepository> {
  private final Provider<RmsApi> rmsApiProvider;

  public RmsRepository_Factory(Provider<RmsApi> rmsApiProvider) {
    this.rmsApiProvider = rmsApiProvider;
  }

  @Override
  public RmsRepository get() {
    return provideInstance(rmsApiProvider);
  }

  public static RmsRepository provideInstance(Provider<RmsApi> rmsApiProvider) {
    RmsRepository instance = new RmsRepository();
    RmsRepository_MembersInjector.injectRmsApi(instance, rmsApiProvider.get());
    return instance;
  }

  public static RmsRepository_Factory create(Provider<RmsApi> rmsApiProvider) {
    return new RmsRepository_Factory(rmsApiProvider);
  }

  /**
   * Returns an instance whose rmsApi field is still unassigned.
   */
  public static RmsRepository newRmsRepository() {
    return new RmsRepository();
  }
}
