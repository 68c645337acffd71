/*
 * Assigns the SearchEngineApi field of an existing SearchEngineRepository. injectMembers reads the
 * stored provider on every call and forwards to the static injectSearchEngineApi, which performs
 * the field write and is also used by SearchEngineRepository_Factory.
 */
package com.belridex.companion.data.manager.searchengine;

import com.belridex.companion.data.remote.request.searchengine.SearchEngineApi;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SearchEngineRepository_MembersInjector implements MembersInjector<SearchEngineRepository> {
  private final Provider<SearchEngineApi> searchEngineApiProvider;

  public SearchEngineRepository_MembersInjector(
      Provider<SearchEngineApi> searchEngineApiProvider) {
    this.searchEngineApiProvider = searchEngineApiProvider;
  }

  public static MembersInjector<SearchEngineRepository> create(
      Provider<SearchEngineApi> searchEngineApiProvider) {
    return new SearchEngineRepository_MembersInjector(searchEngineApiProvider);
  }

  @Override
  public void injectMembers(SearchEngineRepository instance) {
    injectSearchEngineApi(instance, searchEngineApiProvider.get());
  }

  public static void injectSearchEngineApi(SearchEngineRepository instance,
      SearchEngineApi searchEngineApi) {
    // Direct field access requires searchEngineApi to be non-private and reachable from this
    // package; repeated calls replace the earlier value.
    instance.searchEngineApi = searchEngineApi;
  }
}
