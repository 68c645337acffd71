/*
 * Produces ZappingViewModel instances that need both a SearchEngineRepository and an
 * OttRepository. get() delegates to the static provideInstance, which resolves the two providers
 * and passes the results to the constructor in that order. create builds a factory from providers,
 * and newZappingViewModel constructs from repositories already in hand.
 */
package com.belridex.companion.ui.zapping;

import com.belridex.companion.data.manager.ott.OttRepository;
import com.belridex.companion.data.manager.searchengine.SearchEngineRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ZappingViewModel_Factory implements Factory<ZappingViewModel> {
  private final Provider<SearchEngineRepository> searchEngineRepositoryProvider;

  private final Provider<OttRepository> ottRepositoryProvider;

  public ZappingViewModel_Factory(Provider<SearchEngineRepository> searchEngineRepositoryProvider,
      Provider<OttRepository> ottRepositoryProvider) {
    this.searchEngineRepositoryProvider = searchEngineRepositoryProvider;
    this.ottRepositoryProvider = ottRepositoryProvider;
  }

  @Override
  public ZappingViewModel get() {
    return provideInstance(searchEngineRepositoryProvider, ottRepositoryProvider);
  }

  public static ZappingViewModel provideInstance(
      Provider<SearchEngineRepository> searchEngineRepositoryProvider,
      Provider<OttRepository> ottRepositoryProvider) {
    // Java evaluates the arguments left to right, so the search repository is resolved before the
    // OTT one. If the first get() throws, the second provider is never called and no view model is
    // built.
    return new ZappingViewModel(searchEngineRepositoryProvider.get(), ottRepositoryProvider.get());
  }

  public static ZappingViewModel_Factory create(
      Provider<SearchEngineRepository> searchEngineRepositoryProvider,
      Provider<OttRepository> ottRepositoryProvider) {
    return new ZappingViewModel_Factory(searchEngineRepositoryProvider, ottRepositoryProvider);
  }

  public static ZappingViewModel newZappingViewModel(
      SearchEngineRepository searchEngineRepository, OttRepository ottRepository) {
    return new ZappingViewModel(searchEngineRepository, ottRepository);
  }
}
