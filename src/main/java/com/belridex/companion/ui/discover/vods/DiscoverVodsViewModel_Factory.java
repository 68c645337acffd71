/*
 * Builds DiscoverVodsViewModel objects from a search-engine repository and an ott repository. Both
 * providers are captured at construction and left unresolved. get() delegates to provideInstance,
 * which obtains each repository in turn and constructs the view model. Each call returns a new
 * instance, with repository sharing decided by the bindings.
 */
package com.belridex.companion.ui.discover.vods;

import com.belridex.companion.data.manager.ott.OttRepository;
import com.belridex.companion.data.manager.searchengine.SearchEngineRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DiscoverVodsViewModel_Factory implements Factory<DiscoverVodsViewModel> {
  private final Provider<SearchEngineRepository> searchEngineRepositoryProvider;

  private final Provider<OttRepository> ottRepositoryProvider;

  /**
   * Construction does no work beyond storing the providers, so a factory can exist before its
   * repositories are available.
   */
  public DiscoverVodsViewModel_Factory(
      Provider<SearchEngineRepository> searchEngineRepositoryProvider,
      Provider<OttRepository> ottRepositoryProvider) {
    this.searchEngineRepositoryProvider = searchEngineRepositoryProvider;
    this.ottRepositoryProvider = ottRepositoryProvider;
  }

  @Override
  public DiscoverVodsViewModel get() {
    return provideInstance(searchEngineRepositoryProvider, ottRepositoryProvider);
  }

  public static DiscoverVodsViewModel provideInstance(
      Provider<SearchEngineRepository> searchEngineRepositoryProvider,
      Provider<OttRepository> ottRepositoryProvider) {
    // Repositories are fetched in parameter order, search-engine then ott; a failure in the first
    // stops the second from being fetched.
    return new DiscoverVodsViewModel(searchEngineRepositoryProvider.get(), ottRepositoryProvider.get());
  }

  public static DiscoverVodsViewModel_Factory create(
      Provider<SearchEngineRepository> searchEngineRepositoryProvider,
      Provider<OttRepository> ottRepositoryProvider) {
    return new DiscoverVodsViewModel_Factory(searchEngineRepositoryProvider, ottRepositoryProvider);
  }

  /**
   * Direct constructor path for callers that hold both repositories and need no providers.
   */
  public static DiscoverVodsViewModel newDiscoverVodsViewModel(
      SearchEngineRepository searchEngineRepository, OttRepository ottRepository) {
    return new DiscoverVodsViewModel(searchEngineRepository, ottRepository);
  }
}
