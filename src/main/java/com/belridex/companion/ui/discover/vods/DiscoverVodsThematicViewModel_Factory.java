/*
 * Creates DiscoverVodsThematicViewModel objects that need a search-engine repository and an ott
 * repository. The factory holds both providers and resolves neither until asked. get() forwards to
 * provideInstance, which resolves search-engine first, then ott, and passes both to the
 * constructor. Each get() call therefore yields a new view model. newDiscoverVodsThematicViewModel
 * covers callers that already hold both repositories.
 */
package com.belridex.companion.ui.discover.vods;

import com.belridex.companion.data.manager.ott.OttRepository;
import com.belridex.companion.data.manager.searchengine.SearchEngineRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DiscoverVodsThematicViewModel_Factory implements Factory<DiscoverVodsThematicViewModel> {
  private final Provider<SearchEngineRepository> searchEngineRepositoryProvider;

  private final Provider<OttRepository> ottRepositoryProvider;

  /**
   * Stores provider references only; repositories are created or looked up later, per view model.
   */
  public DiscoverVodsThematicViewModel_Factory(
      Provider<SearchEngineRepository> searchEngineRepositoryProvider,
      Provider<OttRepository> ottRepositoryProvider) {
    this.searchEngineRepositoryProvider = searchEngineRepositoryProvider;
    this.ottRepositoryProvider = ottRepositoryProvider;
  }

  @Override
  public DiscoverVodsThematicViewModel get() {
    return provideInstance(searchEngineRepositoryProvider, ottRepositoryProvider);
  }

  public static DiscoverVodsThematicViewModel provideInstance(
      Provider<SearchEngineRepository> searchEngineRepositoryProvider,
      Provider<OttRepository> ottRepositoryProvider) {
    // If resolving the search-engine repository throws, the ott repository is never requested and
    // no view model is created.
    return new DiscoverVodsThematicViewModel(searchEngineRepositoryProvider.get(), ottRepositoryProvider.get());
  }

  /**
   * Wraps the providers in a factory without resolving them.
   */
  public static DiscoverVodsThematicViewModel_Factory create(
      Provider<SearchEngineRepository> searchEngineRepositoryProvider,
      Provider<OttRepository> ottRepositoryProvider) {
    return new DiscoverVodsThematicViewModel_Factory(searchEngineRepositoryProvider, ottRepositoryProvider);
  }

  public static DiscoverVodsThematicViewModel newDiscoverVodsThematicViewModel(
      SearchEngineRepository searchEngineRepository, OttRepository ottRepository) {
    return new DiscoverVodsThematicViewModel(searchEngineRepository, ottRepository);
  }
}
