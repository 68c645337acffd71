/*
 * Builds BookmarksRepository instances from a BookmarksDao for a Dagger graph. create wraps a DAO
 * provider in a factory, and each get call goes through provideInstance, which asks the provider
 * for a DAO and passes it to the repository constructor.
 */
package com.belridex.companion.data.manager.bookmarks;

import com.belridex.companion.data.local.db.BookmarksDao;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BookmarksRepository_Factory implements Factory<BookmarksRepository> {
  private final Provider<BookmarksDao> bookmarksDaoProvider;

  public BookmarksRepository_Factory(Provider<BookmarksDao> bookmarksDaoProvider) {
    this.bookmarksDaoProvider = bookmarksDaoProvider;
  }

  @Override
  public BookmarksRepository get() {
    return provideInstance(bookmarksDaoProvider);
  }

  /**
   * The provider is queried on every invocation, so each call yields a new repository.
   */
  public static BookmarksRepository provideInstance(Provider<BookmarksDao> bookmarksDaoProvider) {
    return new BookmarksRepository(bookmarksDaoProvider.get());
  }

  public static BookmarksRepository_Factory create(Provider<BookmarksDao> bookmarksDaoProvider) {
    return new BookmarksRepository_Factory(bookmarksDaoProvider);
  }

  public static BookmarksRepository newBookmarksRepository(BookmarksDao bookmarksDao) {
    return new BookmarksRepository(bookmarksDao);
  }
}
