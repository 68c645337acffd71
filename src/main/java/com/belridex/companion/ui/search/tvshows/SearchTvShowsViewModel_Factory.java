/*
 * Builds SearchTvShowsViewModel instances from a SearchEngineRepository provider. The instance
 * method get() delegates to the static provideInstance, which resolves the repository and calls
 * the constructor. newSearchTvShowsViewModel skips the provider for callers that already hold a
 * repository.
 */
package com.belridex.companion.ui.search.tvshows;

import com.belridex.companion.data.manager.searchengine.SearchEngineRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SearchTvShowsViewModel_Factory implements Factory<SearchTvShowsViewModel> {
  private final Provider<SearchEngineRepository> searchEngineRepositoryProvider;

  public SearchTvShowsViewModel_Factory(
      Provider<SearchEngineRepository> searchEngineRepositoryProvider) {
    this.searchEngineRepositoryProvider = searchEngineRepositoryProvider;
  }

  @Override
  public SearchTvShowsViewModel get() {
    // There is no caching here: every get() constructs a new view model. The repository it
    // receives may still be shared, depending on that binding's scope.
    return provideInstance(searchEngineRepositoryProvider);
  }

  public static SearchTvShowsViewModel provideInstance(
      Provider<SearchEngineRepository> searchEngineRepositoryProvider) {
    return new SearchTvShowsViewModel(searchEngineRepositoryProvider.get());
  }

  public static SearchTvShowsViewModel_Factory create(
      Provider<SearchEngineRepository> searchEngineRepositoryProvider) {
    return new SearchTvShowsViewModel_Factory(searchEngineRepositoryProvider);
  }

  public static SearchTvShowsViewModel newSearchTvShowsViewModel(
      SearchEngineRepository searchEngineRepository) {
    return new SearchTvShowsViewModel(searchEngineRepository);
  }
}
