package com.belridex.companion.ui.discover.tvshows;

import com.belridex.companion.data.manager.ott.OttRepository;
import com.belridex.companion.data.manager.rms.RmsRepository;
import com.belridex.companion.data.manager.searchengine.SearchEngineRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds DiscoverTvShowsViewModel objects from three repositories: rms, search-engine and ott. The
 * factory stores the three providers untouched. get() passes them to provideInstance, which
 * resolves each and calls the constructor. Every get() thus constructs a new view model, and the
 * repositories it receives are whatever their bindings return at that moment.
 */
public final class DiscoverTvShowsViewModel_Factory implements Factory<DiscoverTvShowsViewModel> {
  private final Provider<RmsRepository> rmsRepositoryProvider;

  private final Provider<SearchEngineRepository> searchEngineRepositoryProvider;

  private final Provider<OttRepository> ottRepositoryProvider;

  /**
   * Keeps only references to the providers; no repository is resolved or created here.
   */
  public DiscoverTvShowsViewModel_Factory(
      Provider<RmsRepository> rmsRepositoryProvider,
      Provider<SearchEngineRepository> searchEngineRepositoryProvider,
      Provider<OttRepository> ottRepositoryProvider) {
    this.rmsRepositoryProvider = rmsRepositoryProvider;
    this.searchEngineRepositoryProvider = searchEngineRepositoryProvider;
    this.ottRepositoryProvider = ottRepositoryProvider;
  }

  @Override
  public DiscoverTvShowsViewModel get() {
    // Delegates to the static method so the graph can also build the view model without a factory
    // instance.
    return provideInstance(rmsRepositoryProvider, searchEngineRepositoryProvider, ottRepositoryProvider);
  }

  public static DiscoverTvShowsViewModel provideInstance(
      Provider<RmsRepository> rmsRepositoryProvider,
      Provider<SearchEngineRepository> searchEngineRepositoryProvider,
      Provider<OttRepository> ottRepositoryProvider) {
    // Providers are resolved left to right, rms, then search-engine, then ott, matching the
    // constructor's parameter order. If one binding throws, the later ones are never resolved and
    // no view model is built. Because the three parameter types differ, reordering these arguments
    // would not compile.
    return new DiscoverTvShowsViewModel(rmsRepositoryProvider.get(), searchEngineRepositoryProvider.get(), ottRepositoryProvider.get());
  }

  public static DiscoverTvShowsViewModel_Factory create(
      Provider<RmsRepository> rmsRepositoryProvider,
      Provider<SearchEngineRepository> searchEngineRepositoryProvider,
      Provider<OttRepository> ottRepositoryProvider) {
    return new DiscoverTvShowsViewModel_Factory(rmsRepositoryProvider, searchEngineRepositoryProvider, ottRepositoryProvider);
  }

  /**
   * Takes already-resolved repositories, for callers that construct the view model without
   * providers.
   */
  public static DiscoverTvShowsViewModel newDiscoverTvShowsViewModel(RmsRepository rmsRepository,
      SearchEngineRepository searchEngineRepository, OttRepository ottRepository) {
    return new DiscoverTvShowsViewModel(rmsRepository, searchEngineRepository, ottRepository);
  }
}
