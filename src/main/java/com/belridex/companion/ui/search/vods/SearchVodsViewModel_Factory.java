/*
 * Creates SearchVodsViewModel objects, each bound to a SearchEngineRepository. get() forwards to
 * the static provideInstance, which resolves the repository provider once per call and passes the
 * result to the constructor. create wraps a provider in a new factory, and newSearchVodsViewModel
 * constructs directly from an existing repository.
 */
package com.belridex.companion.ui.search.vods;

import com.belridex.companion.data.manager.searchengine.SearchEngineRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SearchVodsViewModel_Factory implements Factory<SearchVodsViewModel> {
  private final Provider<SearchEngineRepository> searchEngineRepositoryProvider;

  public SearchVodsViewModel_Factory(
      Provider<SearchEngineRepository> searchEngineRepositoryProvider) {
    this.searchEngineRepositoryProvider = searchEngineRepositoryProvider;
  }

  @Override
  public SearchVodsViewModel get() {
    return provideInstance(searchEngineRepositoryProvider);
  }

  public static SearchVodsViewModel provideInstance(
      Provider<SearchEngineRepository> searchEngineRepositoryProvider) {
    return new SearchVodsViewModel(searchEngineRepositoryProvider.get());
  }

  public static SearchVodsViewModel_Factory create(
      Provider<SearchEngineRepository> searchEngineRepositoryProvider) {
    return new SearchVodsViewModel_Factory(searchEngineRepositoryProvider);
  }

  /**
   * This path bypasses the provider entirely, so the caller decides which repository instance the
   * view model gets.
   */
  public static SearchVodsViewModel newSearchVodsViewModel(
      SearchEngineRepository searchEngineRepository) {
    return new SearchVodsViewModel(searchEngineRepository);
  }
}
