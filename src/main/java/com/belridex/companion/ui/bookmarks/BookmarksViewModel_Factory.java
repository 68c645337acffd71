/*
 * Builds BookmarksViewModel instances from three repositories, an OttRepository, a
 * SearchEngineRepository and a BookmarksRepository, each supplied by a Dagger Provider. get()
 * delegates to the static provideInstance, which calls every provider once and passes the results
 * to the view model constructor in that order. newBookmarksViewModel takes repositories that are
 * already resolved, and create wraps providers in a new factory.
 */
package com.belridex.companion.ui.bookmarks;

import com.belridex.companion.data.manager.bookmarks.BookmarksRepository;
import com.belridex.companion.data.manager.ott.OttRepository;
import com.belridex.companion.data.manager.searchengine.SearchEngineRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BookmarksViewModel_Factory implements Factory<BookmarksViewModel> {
  private final Provider<OttRepository> ottRepositoryProvider;

  private final Provider<SearchEngineRepository> searchEngineRepositoryProvider;

  private final Provider<BookmarksRepository> bookmarksRepositoryProvider;

  public BookmarksViewModel_Factory(Provider<OttRepository> ottRepositoryProvider,
      Provider<SearchEngineRepository> searchEngineRepositoryProvider,
      Provider<BookmarksRepository> bookmarksRepositoryProvider) {
    this.ottRepositoryProvider = ottRepositoryProvider;
    this.searchEngineRepositoryProvider = searchEngineRepositoryProvider;
    this.bookmarksRepositoryProvider = bookmarksRepositoryProvider;
  }

  @Override
  public BookmarksViewModel get() {
    return provideInstance(ottRepositoryProvider, searchEngineRepositoryProvider, bookmarksRepositoryProvider);
  }

  public static BookmarksViewModel provideInstance(
      Provider<OttRepository> ottRepositoryProvider,
      Provider<SearchEngineRepository> searchEngineRepositoryProvider,
      Provider<BookmarksRepository> bookmarksRepositoryProvider) {
    // The arguments are positional, so the provider order must match the BookmarksViewModel
    // constructor parameters: ott, search engine, bookmarks.
    return new BookmarksViewModel(ottRepositoryProvider.get(), searchEngineRepositoryProvider.get(), bookmarksRepositoryProvider.get());
  }

  public static BookmarksViewModel_Factory create(
      Provider<OttRepository> ottRepositoryProvider,
      Provider<SearchEngineRepository> searchEngineRepositoryProvider,
      Provider<BookmarksRepository> bookmarksRepositoryProvider) {
    return new BookmarksViewModel_Factory(ottRepositoryProvider, searchEngineRepositoryProvider, bookmarksRepositoryProvider);
  }

  /**
   * Lets callers that already hold the repositories build the view model without going through
   * providers.
   */
  public static BookmarksViewModel newBookmarksViewModel(OttRepository ottRepository,
      SearchEngineRepository searchEngineRepository, BookmarksRepository bookmarksRepository) {
    return new BookmarksViewModel(ottRepository, searchEngineRepository, bookmarksRepository);
  }
}
