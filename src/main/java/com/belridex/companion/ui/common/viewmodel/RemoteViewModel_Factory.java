/*
 * Builds RemoteViewModel objects for dependency injection from eight dependency providers. A
 * factory instance keeps one Provider per constructor argument, and get() passes them to the
 * static provideInstance, which resolves each provider and calls the RemoteViewModel constructor.
 * create() wraps a set of providers in a new factory, while newRemoteViewModel takes dependencies
 * that are already resolved and skips the providers entirely. No state is shared between calls
 * beyond the stored providers.
 */
package com.belridex.companion.ui.common.viewmodel;

import com.belridex.companion.data.local.db.ChannelsDao;
import com.belridex.companion.data.manager.bookmarks.BookmarksRepository;
import com.belridex.companion.data.manager.helpsuggestions.HelpSuggestionsRepository;
import com.belridex.companion.data.manager.ott.OttRepository;
import com.belridex.companion.data.manager.searchengine.SearchEngineRepository;
import com.belridex.companion.data.manager.stbdiscovery.StbRepository;
import com.belridex.companion.data.manager.tips.TipsRepository;
import com.belridex.companion.data.manager.voice.VoiceRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RemoteViewModel_Factory implements Factory<RemoteViewModel> {
  /**
   * The eight provider fields are set once in the constructor and follow the RemoteViewModel
   * constructor's parameter order.
   */
  private final Provider<StbRepository> stbRepositoryProvider;

  private final Provider<OttRepository> ottRepositoryProvider;

  private final Provider<SearchEngineRepository> searchEngineRepositoryProvider;

  private final Provider<BookmarksRepository> bookmarksRepositoryProvider;

  private final Provider<ChannelsDao> channelsDaoProvider;

  private final Provider<VoiceRepository> voiceRepositoryProvider;

  private final Provider<TipsRepository> tipsRepositoryProvider;

  private final Provider<HelpSuggestionsRepository> helpSuggestionsRepositoryProvider;

  /**
   * Only stores the providers and calls none of them, so no repository or DAO is obtained until
   * get() runs.
   */
  public RemoteViewModel_Factory(Provider<StbRepository> stbRepositoryProvider,
      Provider<OttRepository> ottRepositoryProvider,
      Provider<SearchEngineRepository> searchEngineRepositoryProvider,
      Provider<BookmarksRepository> bookmarksRepositoryProvider,
      Provider<ChannelsDao> channelsDaoProvider, Provider<VoiceRepository> voiceRepositoryProvider,
      Provider<TipsRepository> tipsRepositoryProvider,
      Provider<HelpSuggestionsRepository> helpSuggestionsRepositoryProvider) {
    this.stbRepositoryProvider = stbRepositoryProvider;
    this.ottRepositoryProvider = ottRepositoryProvider;
    this.searchEngineRepositoryProvider = searchEngineRepositoryProvider;
    this.bookmarksRepositoryProvider = bookmarksRepositoryProvider;
    this.channelsDaoProvider = channelsDaoProvider;
    this.voiceRepositoryProvider = voiceRepositoryProvider;
    this.tipsRepositoryProvider = tipsRepositoryProvider;
    this.helpSuggestionsRepositoryProvider = helpSuggestionsRepositoryProvider;
  }

  @Override
  public RemoteViewModel get() {
    // Each call builds a new RemoteViewModel; whether the repositories inside it are shared
    // between calls depends on what each provider returns.
    return provideInstance(stbRepositoryProvider, ottRepositoryProvider, searchEngineRepositoryProvider, bookmarksRepositoryProvider, channelsDaoProvider, voiceRepositoryProvider, tipsRepositoryProvider, helpSuggestionsRepositoryProvider);
  }

  /**
   * Java evaluates the arguments left to right, so the providers are resolved in the order listed.
   * If, say, the fourth provider throws, the remaining four are never asked and no view model is
   * built.
   */
  public static RemoteViewModel provideInstance(Provider<StbRepository> stbRepositoryProvider,
      Provider<OttRepository> ottRepositoryProvider,
      Provider<SearchEngineRepository> searchEngineRepositoryProvider,
      Provider<BookmarksRepository> bookmarksRepositoryProvider,
      Provider<ChannelsDao> channelsDaoProvider, Provider<VoiceRepository> voiceRepositoryProvider,
      Provider<TipsRepository> tipsRepositoryProvider,
      Provider<HelpSuggestionsRepository> helpSuggestionsRepositoryProvider) {
    // The argument order must match the RemoteViewModel constructor, because several parameters
    // could otherwise be swapped without notice if their types ever matched.
    return new RemoteViewModel(stbRepositoryProvider.get(), ottRepositoryProvider.get(), searchEngineRepositoryProvider.get(), bookmarksRepositoryProvider.get(), channelsDaoProvider.get(), voiceRepositoryProvider.get(), tipsRepositoryProvider.get(), helpSuggestionsRepositoryProvider.get());
  }

  /**
   * Takes the same eight providers as the constructor and returns a factory that resolves them
   * lazily on each get().
   */
  public static RemoteViewModel_Factory create(Provider<StbRepository> stbRepositoryProvider,
      Provider<OttRepository> ottRepositoryProvider,
      Provider<SearchEngineRepository> searchEngineRepositoryProvider,
      Provider<BookmarksRepository> bookmarksRepositoryProvider,
      Provider<ChannelsDao> channelsDaoProvider, Provider<VoiceRepository> voiceRepositoryProvider,
      Provider<TipsRepository> tipsRepositoryProvider,
      Provider<HelpSuggestionsRepository> helpSuggestionsRepositoryProvider) {
    return new RemoteViewModel_Factory(stbRepositoryProvider, ottRepositoryProvider, searchEngineRepositoryProvider, bookmarksRepositoryProvider, channelsDaoProvider, voiceRepositoryProvider, tipsRepositoryProvider, helpSuggestionsRepositoryProvider);
  }

  /**
   * Skips the providers entirely, so callers must supply all eight dependencies in constructor
   * order themselves.
   */
  public static RemoteViewModel newRemoteViewModel(StbRepository stbRepository,
      OttRepository ottRepository, SearchEngineRepository searchEngineRepository,
      BookmarksRepository bookmarksRepository, ChannelsDao channelsDao,
      VoiceRepository voiceRepository, TipsRepository tipsRepository,
      HelpSuggestionsRepository helpSuggestionsRepository) {
    return new RemoteViewModel(stbRepository, ottRepository, searchEngineRepository, bookmarksRepository, channelsDao, voiceRepository, tipsRepository, helpSuggestionsRepository);
  }
}
