/*
 * Builds ProgramGuideViewModel objects from an ott repository provider and a search engine
 * repository provider under Dagger's Factory contract. get passes the stored providers to
 * provideInstance, which reads each once and calls the constructor with the ott repository first.
 * create wraps providers without reading them, and newProgramGuideViewModel builds from
 * repositories the caller already holds.
 */
package com.belridex.companion.ui.programguide;

import com.belridex.companion.data.manager.ott.OttRepository;
import com.belridex.companion.data.manager.searchengine.SearchEngineRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ProgramGuideViewModel_Factory implements Factory<ProgramGuideViewModel> {
  private final Provider<OttRepository> ottRepositoryProvider;

  private final Provider<SearchEngineRepository> searchEngineRepositoryProvider;

  public ProgramGuideViewModel_Factory(Provider<OttRepository> ottRepositoryProvider,
      Provider<SearchEngineRepository> searchEngineRepositoryProvider) {
    this.ottRepositoryProvider = ottRepositoryProvider;
    this.searchEngineRepositoryProvider = searchEngineRepositoryProvider;
  }

  /**
   * Makes a new ProgramGuideViewModel on every call; no result is kept here.
   */
  @Override
  public ProgramGuideViewModel get() {
    return provideInstance(ottRepositoryProvider, searchEngineRepositoryProvider);
  }

  /**
   * Arguments are evaluated left to right, so the ott provider is read before the search engine
   * provider; if either throws, nothing is built.
   */
  public static ProgramGuideViewModel provideInstance(
      Provider<OttRepository> ottRepositoryProvider,
      Provider<SearchEngineRepository> searchEngineRepositoryProvider) {
    return new ProgramGuideViewModel(ottRepositoryProvider.get(), searchEngineRepositoryProvider.get());
  }

  public static ProgramGuideViewModel_Factory create(
      Provider<OttRepository> ottRepositoryProvider,
      Provider<SearchEngineRepository> searchEngineRepositoryProvider) {
    return new ProgramGuideViewModel_Factory(ottRepositoryProvider, searchEngineRepositoryProvider);
  }

  /**
   * Bypasses providers for callers that already hold both repositories; the argument order matches
   * the constructor.
   */
  public static ProgramGuideViewModel newProgramGuideViewModel(OttRepository ottRepository,
      SearchEngineRepository searchEngineRepository) {
    return new ProgramGuideViewModel(ottRepository, searchEngineRepository);
  }
}
