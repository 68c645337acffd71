/*
 * Injects the webOttApi field into a WebOttRepository that has already been constructed.
 * injectMembers pulls a WebOttApi from the provider and delegates to the static injectWebOttApi,
 * which WebOttRepository_Factory also calls directly.
 */
package com.belridex.companion.data.manager.webott;

import com.belridex.companion.data.remote.request.webott.WebOttApi;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class WebOttRepository_MembersInjector implements MembersInjector<WebOttRepository> {
  private final Provider<WebOttApi> webOttApiProvider;

  public WebOttRepository_MembersInjector(Provider<WebOttApi> webOttApiProvider) {
    this.webOttApiProvider = webOttApiProvider;
  }

  public static MembersInjector<WebOttRepository> create(Provider<WebOttApi> webOttApiProvider) {
    return new WebOttRepository_MembersInjector(webOttApiProvider);
  }

  @Override
  public void injectMembers(WebOttRepository instance) {
    injectWebOttApi(instance, webOttApiProvider.get());
  }

  public static void injectWebOttApi(WebOttRepository instance, WebOttApi webOttApi) {
    // Writes straight into the field, so webOttApi must be visible outside WebOttRepository;
    // repeating the call overwrites it.
    instance.webOttApi = webOttApi;
  }
}
