/*
 * Builds InfoPageViewModel objects from an OttRepository, a SearchEngineRepository and a
 * BookmarksRepository. A factory instance keeps the three providers, and on every get it hands
 * them to provideInstance, which reads each one and calls the view model constructor.
 * newInfoPageViewModel skips providers and takes ready repository objects, and create is a static
 * alternative to the constructor.
 */
package com.belridex.companion.ui.infopage;

import com.belridex.companion.data.manager.bookmarks.BookmarksRepository;
import com.belridex.companion.data.manager.ott.OttRepository;
import com.belridex.companion.data.manager.searchengine.SearchEngineRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class InfoPageViewModel_Factory implements Factory<InfoPageViewModel> {
  private final Provider<OttRepository> ottRepositoryProvider;

  private final Provider<SearchEngineRepository> searchEngineRepositoryProvider;

  private final Provider<BookmarksRepository> bookmarksRepositoryProvider;

  public InfoPageViewModel_Factory(Provider<OttRepository> ottRepositoryProvider,
      Provider<SearchEngineRepository> searchEngineRepositoryProvider,
      Provider<BookmarksRepository> bookmarksRepositoryProvider) {
    this.ottRepositoryProvider = ottRepositoryProvider;
    this.searchEngineRepositoryProvider = searchEngineRepositoryProvider;
    this.bookmarksRepositoryProvider = bookmarksRepositoryProvider;
  }

  @Override
  public InfoPageViewModel get() {
    // Each get returns a newly constructed view model, because provideInstance calls new every
    // time. Any reuse of one instance has to come from whatever holds this factory.
    return provideInstance(ottRepositoryProvider, searchEngineRepositoryProvider, bookmarksRepositoryProvider);
  }

  public static InfoPageViewModel provideInstance(
      Provider<OttRepository> ottRepositoryProvider,
      Provider<SearchEngineRepository> searchEngineRepositoryProvider,
      Provider<BookmarksRepository> bookmarksRepositoryProvider) {
    // Arguments follow the view model constructor's order: ott, search engine, bookmarks.
    // Reordering providers here would pass the wrong repository.
    return new InfoPageViewModel(ottRepositoryProvider.get(), searchEngineRepositoryProvider.get(), bookmarksRepositoryProvider.get());
  }

  public static InfoPageViewModel_Factory create(
      Provider<OttRepository> ottRepositoryProvider,
      Provider<SearchEngineRepository> searchEngineRepositoryProvider,
      Provider<BookmarksRepository> bookmarksRepositoryProvider) {
    return new InfoPageViewModel_Factory(ottRepositoryProvider, searchEngineRepositoryProvider, bookmarksRepositoryProvider);
  }

  public static InfoPageViewModel newInfoPageViewModel(OttRepository ottRepository,
      SearchEngineRepository searchEngineRepository, BookmarksRepository bookmarksRepository) {
    // Same construction as provideInstance but with no provider lookups, for callers that already
    // hold the three repositories.
    return new InfoPageViewModel(ottRepository, searchEngineRepository, bookmarksRepository);
  }
}
