/*
 * Produces WebOttRepository objects by calling the no-argument constructor and then assigning
 * webOttApi through WebOttRepository_MembersInjector.injectWebOttApi, with a WebOttApi fetched
 * from the stored provider. get() and provideInstance share this path, and create builds the
 * factory from a provider.
 */
package com.belridex.companion.data.manager.webott;

import com.belridex.companion.data.remote.request.webott.WebOttApi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class WebOttRepository_Factory implements Factory<WebOttRepository> {
  private final Provider<WebOttApi> webOttApiProvider;

  public WebOttRepository_Factory(Provider<WebOttApi> webOttApiProvider) {
    this.webOttApiProvider = webOttApiProvider;
  }

  @Override
  public WebOttRepository get() {
    return provideInstance(webOttApiProvider);
  }

  public static WebOttRepository provideInstance(Provider<WebOttApi> webOttApiProvider) {
    WebOttRepository instance = new WebOttRepository();
    WebOttRepository_MembersInjector.injectWebOttApi(instance, webOttApiProvider.get());
    return instance;
  }

  public static WebOttRepository_Factory create(Provider<WebOttApi> webOttApiProvider) {
    return new WebOttRepository_Factory(webOttApiProvider);
  }

  /**
   * Skips the field step, so webOttApi stays unset here until the caller injects it, for example
   * with WebOttRepository_MembersInjector.
   */
  public static WebOttRepository newWebOttRepository() {
    return new WebOttRepository();
  }
}
