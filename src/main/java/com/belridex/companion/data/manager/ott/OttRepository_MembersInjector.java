/*
 * Fills the ottApi and webOttApi fields of an existing OttRepository. injectMembers reads both
 * providers and assigns the values in turn, and the static injectOttApi and injectWebOttApi each
 * perform one assignment, shared with OttRepository_Factory.
 */
package com.belridex.companion.data.manager.ott;

import com.belridex.companion.data.remote.request.ott.OttApi;
import com.belridex.companion.data.remote.request.webott.WebOttApi;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class OttRepository_MembersInjector implements MembersInjector<OttRepository> {
  private final Provider<OttApi> ottApiProvider;

  private final Provider<WebOttApi> webOttApiProvider;

  public OttRepository_MembersInjector(Provider<OttApi> ottApiProvider,
      Provider<WebOttApi> webOttApiProvider) {
    this.ottApiProvider = ottApiProvider;
    this.webOttApiProvider = webOttApiProvider;
  }

  public static MembersInjector<OttRepository> create(Provider<OttApi> ottApiProvider,
      Provider<WebOttApi> webOttApiProvider) {
    return new OttRepository_MembersInjector(ottApiProvider, webOttApiProvider);
  }

  @Override
  public void injectMembers(OttRepository instance) {
    // Each call asks both providers again, so repeated injection replaces the previous values; if
    // the second provider throws, ottApi has already been set.
    injectOttApi(instance, ottApiProvider.get());
    injectWebOttApi(instance, webOttApiProvider.get());
  }

  public static void injectOttApi(OttRepository instance, OttApi ottApi) {
    instance.ottApi = ottApi;
  }

  public static void injectWebOttApi(OttRepository instance, WebOttApi webOttApi) {
    instance.webOttApi = webOttApi;
  }
}
