/*
 * Creates DiscoverTvShowsThematicViewModel objects that depend on a search-engine repository. The
 * factory keeps only the repository provider. get() forwards to the static provideInstance, which
 * resolves the repository and calls the constructor, so every get() produces a new view model. The
 * static create and newDiscoverTvShowsThematicViewModel methods let callers build a factory or a
 * view model without an existing factory instance.
 */
package com.belridex.companion.ui.discover.tvshows;

import com.belridex.companion.data.manager.searchengine.SearchEngineRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DiscoverTvShowsThematicViewModel_Factory implements Factory<DiscoverTvShowsThematicViewModel> {
  /**
   * Not resolved at construction; the repository is obtained only when a view model is requested.
   */
  private final Provider<SearchEngineRepository> searchEngineRepositoryProvider;

  public DiscoverTvShowsThematicViewModel_Factory(
      Provider<SearchEngineRepository> searchEngineRepositoryProvider) {
    this.searchEngineRepositoryProvider = searchEngineRepositoryProvider;
  }

  @Override
  public DiscoverTvShowsThematicViewModel get() {
    return provideInstance(searchEngineRepositoryProvider);
  }

  public static DiscoverTvShowsThematicViewModel provideInstance(
      Provider<SearchEngineRepository> searchEngineRepositoryProvider) {
    // The repository is fetched inside this call, so a failing or absent binding surfaces here
    // rather than when the factory is built.
    return new DiscoverTvShowsThematicViewModel(searchEngineRepositoryProvider.get());
  }

  public static DiscoverTvShowsThematicViewModel_Factory create(
      Provider<SearchEngineRepository> searchEngineRepositoryProvider) {
    return new DiscoverTvShowsThematicViewModel_Factory(searchEngineRepositoryProvider);
  }

  public static DiscoverTvShowsThematicViewModel newDiscoverTvShowsThematicViewModel(
      SearchEngineRepository searchEngineRepository) {
    return new DiscoverTvShowsThematicViewModel(searchEngineRepository);
  }
}
