/*
 * Builds SearchEngineRepository with the no-argument constructor, then assigns the SearchEngineApi
 * from the provider through SearchEngineRepository_MembersInjector.injectSearchEngineApi. get runs
 * provideInstance on each call, and create wraps a provider in a new factory.
 */
package com.belridex.companion.data.manager.searchengine;

import com.belridex.companion.data.remote.request.searchengine.SearchEngineApi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SearchEngineRepository_Factory implements Factory<SearchEngineRepository> {
  private final Provider<SearchEngineApi> searchEngineApiProvider;

  public SearchEngineRepository_Factory(Provider<SearchEngineApi> searchEngineApiProvider) {
    this.searchEngineApiProvider = searchEngineApiProvider;
  }

  @Override
  public SearchEngineRepository get() {
    return provideInstance(searchEngineApiProvider);
  }

  public static SearchEngineRepository provideInstance(
      Provider<SearchEngineApi> searchEngineApiProvider) {
    // The instance is created before injection because the API is a field, not a constructor
    // argument.
    SearchEngineRepository instance = new SearchEngineRepository();
    SearchEngineRepository_MembersInjector.injectSearchEngineApi(instance, searchEngineApiProvider.get());
    return instance;
  }

  public static SearchEngineRepository_Factory create(
      Provider<SearchEngineApi> searchEngineApiProvider) {
    return new SearchEngineRepository_Factory(searchEngineApiProvider);
  }

  /**
   * Skips injection, leaving searchEngineApi unassigned.
   */
  public static SearchEngineRepository newSearchEngineRepository() {
    return new SearchEngineRepository();
  }
}
