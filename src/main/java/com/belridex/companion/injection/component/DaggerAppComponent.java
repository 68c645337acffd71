/*
 * Builds the app's object graph from one CompanionApp and serves it to the app, its activities,
 * its fragments and one broadcast receiver. initialize assigns every provider in dependency order:
 * context and database first, then the HTTP stack, the API services and the repositories, then a
 * class-keyed view model map, a ViewModelFactory and a ViewModelProvider. DoubleCheck wraps the
 * API services, the database and DAOs, every repository except the voice one, and the
 * ViewModelProvider, so each of these is one shared instance. inject(CompanionApp) gives the app
 * dispatchers keyed by activity class and by receiver class. Each activity subcomponent gets a
 * dispatcher over 26 fragment classes, and every subcomponent reads the same outer providers.
 */
package com.belridex.companion.injection.component;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.SharedPreferences;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModel;
import com.belridex.companion.AppExecutors;
import com.belridex.companion.AppExecutors_Factory;
import com.belridex.companion.CompanionApp;
import com.belridex.companion.CompanionApp_MembersInjector;
import com.belridex.companion.data.local.db.BookmarksDao;
import com.belridex.companion.data.local.db.ChannelsDao;
import com.belridex.companion.data.local.db.CompanionDb;
import com.belridex.companion.data.local.db.StbDao;
import com.belridex.companion.data.manager.bookmarks.BookmarksRepository;
import com.belridex.companion.data.manager.bookmarks.BookmarksRepository_Factory;
import com.belridex.companion.data.manager.connectivitycheck.ConnectivityCheckRepository;
import com.belridex.companion.data.manager.helpsuggestions.HelpSuggestionsRepository;
import com.belridex.companion.data.manager.helpsuggestions.HelpSuggestionsRepository_Factory;
import com.belridex.companion.data.manager.ott.OttRepository;
import com.belridex.companion.data.manager.ott.OttRepository_Factory;
import com.belridex.companion.data.manager.rms.RmsRepository;
import com.belridex.companion.data.manager.rms.RmsRepository_Factory;
import com.belridex.companion.data.manager.searchengine.SearchEngineRepository;
import com.belridex.companion.data.manager.searchengine.SearchEngineRepository_Factory;
import com.belridex.companion.data.manager.stbdiscovery.StbRepository;
import com.belridex.companion.data.manager.stbdiscovery.StbRepository_Factory;
import com.belridex.companion.data.manager.tips.TipsRepository;
import com.belridex.companion.data.manager.tips.TipsRepository_Factory;
import com.belridex.companion.data.manager.voice.VoiceRepository_Factory;
import com.belridex.companion.data.manager.webott.WebOttRepository;
import com.belridex.companion.data.manager.webott.WebOttRepository_Factory;
import com.belridex.companion.data.receiver.ConnectivityReceiver;
import com.belridex.companion.data.receiver.ConnectivityReceiver_MembersInjector;
import com.belridex.companion.data.remote.request.helpsuggestions.HelpApi;
import com.belridex.companion.data.remote.request.ott.OttApi;
import com.belridex.companion.data.remote.request.rms.RmsApi;
import com.belridex.companion.data.remote.request.searchengine.SearchEngineApi;
import com.belridex.companion.data.remote.request.stbdiscovery.StbDiscovery;
import com.belridex.companion.data.remote.request.stbdiscovery.StbDiscovery_Factory;
import com.belridex.companion.data.remote.request.tips.TipsApi;
import com.belridex.companion.data.remote.request.voice.VoiceApi;
import com.belridex.companion.data.remote.request.webott.WebOttApi;
import com.belridex.companion.injection.module.ActivityModule_ContributeBookmarksActivity$app_prodRelease;
import com.belridex.companion.injection.module.ActivityModule_ContributeHelpPageActivity$app_prodRelease;
import com.belridex.companion.injection.module.ActivityModule_ContributeHelpVoiceActivity$app_prodRelease;
import com.belridex.companion.injection.module.ActivityModule_ContributeInfoPageActivity$app_prodRelease;
import com.belridex.companion.injection.module.ActivityModule_ContributeIpInsertActivity$app_prodRelease;
import com.belridex.companion.injection.module.ActivityModule_ContributeLaunchActivity;
import com.belridex.companion.injection.module.ActivityModule_ContributeMainActivity$app_prodRelease;
import com.belridex.companion.injection.module.ActivityModule_ContributeNewsActivity$app_prodRelease;
import com.belridex.companion.injection.module.ActivityModule_ContributeNoWifiConnectionActivity$app_prodRelease;
import com.belridex.companion.injection.module.ActivityModule_ContributePairingActivity;
import com.belridex.companion.injection.module.ActivityModule_ContributeProgramGuideActivity$app_prodRelease;
import com.belridex.companion.injection.module.ActivityModule_ContributeRemoteKeyboardActivity$app_prodRelease;
import com.belridex.companion.injection.module.ActivityModule_ContributeScreensaverActivity$app_prodRelease;
import com.belridex.companion.injection.module.ActivityModule_ContributeStandByActivity$app_prodRelease;
import com.belridex.companion.injection.module.AppModule;
import com.belridex.companion.injection.module.AppModule_ProvideContextFactory;
import com.belridex.companion.injection.module.DataBaseModule;
import com.belridex.companion.injection.module.DataBaseModule_ProvideBookmarksDaoFactory;
import com.belridex.companion.injection.module.DataBaseModule_ProvideChannelsDaoFactory;
import com.belridex.companion.injection.module.DataBaseModule_ProvideStbDaoFactory;
import com.belridex.companion.injection.module.DataBaseModule_ProvidesStbDatabaseFactory;
import com.belridex.companion.injection.module.FragmentBuildersModule_ContributeBookmarksFragment$app_prodRelease;
import com.belridex.companion.injection.module.FragmentBuildersModule_ContributeCastFragment$app_prodRelease;
import com.belridex.companion.injection.module.FragmentBuildersModule_ContributeChannelsAllFragment$app_prodRelease.ChannelsAllFragmentSubcomponent;
import com.belridex.companion.injection.module.FragmentBuildersModule_ContributeChannelsAllFragment$app_prodRelease;
import com.belridex.companion.injection.module.FragmentBuildersModule_ContributeDiscoverFragment$app_prodRelease.DiscoverFragmentSubcomponent;
import com.belridex.companion.injection.module.FragmentBuildersModule_ContributeDiscoverFragment$app_prodRelease;
import com.belridex.companion.injection.module.FragmentBuildersModule_ContributeDiscoverTvShowsFragment$app_prodRelease.DiscoverTvShowsFragmentSubcomponent;
import com.belridex.companion.injection.module.FragmentBuildersModule_ContributeDiscoverTvShowsFragment$app_prodRelease;
import com.belridex.companion.injection.module.FragmentBuildersModule_ContributeDiscoverTvShowsThematicFragment$app_prodRelease.DiscoverTvShowsThematicFragmentSubcomponent;
import com.belridex.companion.injection.module.FragmentBuildersModule_ContributeDiscoverTvShowsThematicFragment$app_prodRelease;
import com.belridex.companion.injection.module.FragmentBuildersModule_ContributeDiscoverVodsFragment$app_prodRelease.DiscoverVodsFragmentSubcomponent;
import com.belridex.companion.injection.module.FragmentBuildersModule_ContributeDiscoverVodsFragment$app_prodRelease;
import com.belridex.companion.injection.module.FragmentBuildersModule_ContributeDiscoverVodsThematicFragment$app_prodRelease.DiscoverVodsThematicFragmentSubcomponent;
import com.belridex.companion.injection.module.FragmentBuildersModule_ContributeDiscoverVodsThematicFragment$app_prodRelease;
import com.belridex.companion.injection.module.FragmentBuildersModule_ContributeInfoCastFragment$app_prodRelease;
import com.belridex.companion.injection.module.FragmentBuildersModule_ContributeInfoMoreEpisodesFragment$app_prodRelease;
import com.belridex.companion.injection.module.FragmentBuildersModule_ContributeInfoPageFragment$app_prodRelease;
import com.belridex.companion.injection.module.FragmentBuildersModule_ContributeInfoPageRelatedFragment$app_prodRelease;
import com.belridex.companion.injection.module.FragmentBuildersModule_ContributeMoreEpisodesFragment$app_prodRelease;
import com.belridex.companion.injection.module.FragmentBuildersModule_ContributeNowOnTvFragment$app_prodRelease;
import com.belridex.companion.injection.module.FragmentBuildersModule_ContributeProgramGuideFragment$app_prodRelease.ProgramGuideFragmentSubcomponent;
import com.belridex.companion.injection.module.FragmentBuildersModule_ContributeProgramGuideFragment$app_prodRelease;
import com.belridex.companion.injection.module.FragmentBuildersModule_ContributeRelatedFragment$app_prodRelease;
import com.belridex.companion.injection.module.FragmentBuildersModule_ContributeRemoteArrowsFragment$app_prodRelease;
import com.belridex.companion.injection.module.FragmentBuildersModule_ContributeRemoteFragment$app_prodRelease;
import com.belridex.companion.injection.module.FragmentBuildersModule_ContributeRemoteStandByFragment$app_prodRelease;
import com.belridex.companion.injection.module.FragmentBuildersModule_ContributeRemoteVoiceFragment$app_prodRelease;
import com.belridex.companion.injection.module.FragmentBuildersModule_ContributeRemoteZappingFragment$app_prodRelease;
import com.belridex.companion.injection.module.FragmentBuildersModule_ContributeSearchFragment$app_prodRelease.SearchFragmentSubcomponent;
import com.belridex.companion.injection.module.FragmentBuildersModule_ContributeSearchFragment$app_prodRelease;
import com.belridex.companion.injection.module.FragmentBuildersModule_ContributeSearchTvShowsFragment$app_prodRelease.SearchTvShowsFragmentSubcomponent;
import com.belridex.companion.injection.module.FragmentBuildersModule_ContributeSearchTvShowsFragment$app_prodRelease;
import com.belridex.companion.injection.module.FragmentBuildersModule_ContributeSearchVodsFragment$app_prodRelease.SearchVodsFragmentSubcomponent;
import com.belridex.companion.injection.module.FragmentBuildersModule_ContributeSearchVodsFragment$app_prodRelease;
import com.belridex.companion.injection.module.FragmentBuildersModule_ContributeZappingFragment$app_prodRelease.ZappingFragmentSubcomponent;
import com.belridex.companion.injection.module.FragmentBuildersModule_ContributeZappingFragment$app_prodRelease;
import com.belridex.companion.injection.module.FragmentBuildersModule_ContributeZappingProgramListFragment$app_prodRelease;
import com.belridex.companion.injection.module.NetworkModule;
import com.belridex.companion.injection.module.NetworkModule_ProvideHelpApiServiceFactory;
import com.belridex.companion.injection.module.NetworkModule_ProvideHttpCacheFactory;
import com.belridex.companion.injection.module.NetworkModule_ProvideMoshiFactory;
import com.belridex.companion.injection.module.NetworkModule_ProvideOkHttpClientFactory;
import com.belridex.companion.injection.module.NetworkModule_ProvideOttApiServiceFactory;
import com.belridex.companion.injection.module.NetworkModule_ProvideRetrofitConverterFactoryFactory;
import com.belridex.companion.injection.module.NetworkModule_ProvideRmsApiServiceFactory;
import com.belridex.companion.injection.module.NetworkModule_ProvideRxJavaCallAdapterFactoryFactory;
import com.belridex.companion.injection.module.NetworkModule_ProvideSearchEngineApiServiceFactory;
import com.belridex.companion.injection.module.NetworkModule_ProvideTipsApiServiceFactory;
import com.belridex.companion.injection.module.NetworkModule_ProvideVoiceApiServiceFactory;
import com.belridex.companion.injection.module.NetworkModule_ProvideWebOttApiServiceFactory;
import com.belridex.companion.injection.module.ReceiversModule_ContributeConnectivityReceiver;
import com.belridex.companion.injection.module.UtilsModule;
import com.belridex.companion.injection.module.UtilsModule_ProvideConnectivityCheckRepositoryFactory;
import com.belridex.companion.injection.module.UtilsModule_ProvideDefaultSharedPrefsFactory;
import com.belridex.companion.injection.module.ViewModelProvider;
import com.belridex.companion.injection.module.ViewModelProvider_Factory;
import com.belridex.companion.ui.base.BaseActivity_MembersInjector;
import com.belridex.companion.ui.base.BaseFragment_MembersInjector;
import com.belridex.companion.ui.bookmarks.BookmarksActivity;
import com.belridex.companion.ui.bookmarks.BookmarksFragment;
import com.belridex.companion.ui.bookmarks.BookmarksViewModel;
import com.belridex.companion.ui.bookmarks.BookmarksViewModel_Factory;
import com.belridex.companion.ui.common.viewmodel.RemoteViewModel;
import com.belridex.companion.ui.common.viewmodel.RemoteViewModel_Factory;
import com.belridex.companion.ui.discover.DiscoverFragment;
import com.belridex.companion.ui.discover.channels.ChannelsAllFragment;
import com.belridex.companion.ui.discover.channels.ChannelsAllViewModel;
import com.belridex.companion.ui.discover.channels.ChannelsAllViewModel_Factory;
import com.belridex.companion.ui.discover.tvshows.DiscoverTvShowsFragment;
import com.belridex.companion.ui.discover.tvshows.DiscoverTvShowsThematicFragment;
import com.belridex.companion.ui.discover.tvshows.DiscoverTvShowsThematicViewModel;
import com.belridex.companion.ui.discover.tvshows.DiscoverTvShowsThematicViewModel_Factory;
import com.belridex.companion.ui.discover.tvshows.DiscoverTvShowsViewModel;
import com.belridex.companion.ui.discover.tvshows.DiscoverTvShowsViewModel_Factory;
import com.belridex.companion.ui.discover.vods.DiscoverVodsFragment;
import com.belridex.companion.ui.discover.vods.DiscoverVodsThematicFragment;
import com.belridex.companion.ui.discover.vods.DiscoverVodsThematicViewModel;
import com.belridex.companion.ui.discover.vods.DiscoverVodsThematicViewModel_Factory;
import com.belridex.companion.ui.discover.vods.DiscoverVodsViewModel;
import com.belridex.companion.ui.discover.vods.DiscoverVodsViewModel_Factory;
import com.belridex.companion.ui.help.HelpPageActivity;
import com.belridex.companion.ui.infopage.InfoPageActivity;
import com.belridex.companion.ui.infopage.InfoPageCastFragment;
import com.belridex.companion.ui.infopage.InfoPageFragment;
import com.belridex.companion.ui.infopage.InfoPageMoreEpisodesFragment;
import com.belridex.companion.ui.infopage.InfoPageRelatedFragment;
import com.belridex.companion.ui.infopage.InfoPageViewModel;
import com.belridex.companion.ui.infopage.InfoPageViewModel_Factory;
import com.belridex.companion.ui.ip.ManualIpInsertionActivity;
import com.belridex.companion.ui.ip.ManualIpInsertionActivity_MembersInjector;
import com.belridex.companion.ui.launch.LaunchActivity;
import com.belridex.companion.ui.main.MainActivity;
import com.belridex.companion.ui.networkstatus.ConnectionErrorActivity;
import com.belridex.companion.ui.networkstatus.NetworkStatusViewModel;
import com.belridex.companion.ui.networkstatus.NetworkStatusViewModel_Factory;
import com.belridex.companion.ui.news.NewsActivity;
import com.belridex.companion.ui.nowontv.CastFragment;
import com.belridex.companion.ui.nowontv.MoreEpisodesFragment;
import com.belridex.companion.ui.nowontv.NowOnTvFragment;
import com.belridex.companion.ui.nowontv.RelatedFragment;
import com.belridex.companion.ui.pairing.PairingActivity;
import com.belridex.companion.ui.pairing.PairingActivity_MembersInjector;
import com.belridex.companion.ui.pairing.PairingViewModel;
import com.belridex.companion.ui.pairing.PairingViewModel_Factory;
import com.belridex.companion.ui.pairing.StandByActivity;
import com.belridex.companion.ui.programguide.ProgramGuideActivity;
import com.belridex.companion.ui.programguide.ProgramGuideFragment;
import com.belridex.companion.ui.programguide.ProgramGuideViewModel;
import com.belridex.companion.ui.programguide.ProgramGuideViewModel_Factory;
import com.belridex.companion.ui.remote.RemoteArrowsFragment;
import com.belridex.companion.ui.remote.RemoteFragment;
import com.belridex.companion.ui.remote.RemoteKeyboardActivity;
import com.belridex.companion.ui.remote.RemoteStandByFragment;
import com.belridex.companion.ui.remote.RemoteVoiceFragment;
import com.belridex.companion.ui.remote.RemoteZappingFragment;
import com.belridex.companion.ui.screensaver.ScreensaverActivity;
import com.belridex.companion.ui.search.SearchFragment;
import com.belridex.companion.ui.search.tvshows.SearchTvShowsFragment;
import com.belridex.companion.ui.search.tvshows.SearchTvShowsViewModel;
import com.belridex.companion.ui.search.tvshows.SearchTvShowsViewModel_Factory;
import com.belridex.companion.ui.search.vods.SearchVodsFragment;
import com.belridex.companion.ui.search.vods.SearchVodsViewModel;
import com.belridex.companion.ui.search.vods.SearchVodsViewModel_Factory;
import com.belridex.companion.ui.voicehelp.HelpVoiceActivity;
import com.belridex.companion.ui.zapping.ZappingFragment;
import com.belridex.companion.ui.zapping.ZappingProgramListFragment;
import com.belridex.companion.ui.zapping.ZappingProgramListFragment_MembersInjector;
import com.belridex.companion.ui.zapping.ZappingViewModel;
import com.belridex.companion.ui.zapping.ZappingViewModel_Factory;
import com.belridex.companion.viewmodel.ViewModelFactory;
import com.belridex.companion.viewmodel.ViewModelFactory_Factory;
import com.google.common.collect.ImmutableMap;
import com.squareup.moshi.Moshi;
import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.DispatchingAndroidInjector_Factory;
import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.MapProviderFactory;
import dagger.internal.Preconditions;
import java.util.Map;
import javax.inject.Provider;
import okhttp3.Cache;
import okhttp3.OkHttpClient;
import retrofit2.Converter;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * Dagger component that wires the application's dependency graph.
 */
public final class DaggerAppComponent implements AppComponent {
  /**
   * Holds the CompanionApp given to the builder, wrapped by InstanceFactory so every get() returns
   * that same object. The context, database and StbDiscovery chains all start from it, so it is
   * the first provider assigned after the subcomponent builder providers in initialize.
   */
  private Provider<CompanionApp> applicationProvider;

  /**
   * Cached through DoubleCheck, so the one AppExecutors instance is shared by every consumer;
   * OttRepository is its only consumer in this component.
   */
  private Provider<AppExecutors> appExecutorsProvider;

  /**
   * Assigned inside the argument list of the stbDiscoveryProvider statement in initialize rather
   * than on its own line. The HTTP cache and default SharedPreferences factories further down read
   * this field, so the inline assignment must stay ahead of them.
   */
  private Provider<Context> provideContextProvider;

  /**
   * HTTP cache built from the context provider; the OkHttpClient provider is its only reader, so
   * the cache is created before the client.
   */
  private Provider<Cache> provideHttpCacheProvider;

  /**
   * One Moshi instance for the component, consumed only by the Retrofit converter factory
   * provider.
   */
  private Provider<Moshi> provideMoshiProvider;

  /**
   * Single OkHttpClient built on the cached HTTP cache. All seven API service providers (Ott,
   * WebOtt, Voice, SearchEngine, Tips, Help, Rms) take this same provider, so they share one
   * client and one cache.
   */
  private Provider<OkHttpClient> provideOkHttpClientProvider;

  /**
   * Call adapter factory shared by the seven API service providers; like the converter and client,
   * it must be assigned before the first of them is created.
   */
  private Provider<RxJava2CallAdapterFactory> provideRxJavaCallAdapterFactoryProvider;

  /**
   * Converter factory built from the shared Moshi provider; Moshi is created one statement earlier
   * because the factory receives the provider value at create time.
   */
  private Provider<Converter.Factory> provideRetrofitConverterFactoryProvider;

  /**
   * Single CompanionDb built from the application, not from the context provider. The StbDao,
   * ChannelsDao and BookmarksDao providers all derive from this cached database, so the three DAOs
   * share one database instance.
   */
  private Provider<CompanionDb> providesStbDatabaseProvider;
  /**
   * Default SharedPreferences cached once from the context provider; every base activity and base
   * fragment injection in this component receives this same object.
   */
  private Provider<SharedPreferences> provideDefaultSharedPrefsProvider;

  /**
   * Read twice in initialize: once by OttRepository as its fourth input and once by
   * WebOttRepository, so both receive the same cached WebOttApi.
   */
  private Provider<WebOttApi> provideWebOttApiServiceProvider;

  /**
   * Cached WebOttRepository built on the shared WebOttApi; in this component only the
   * PairingViewModel factory consumes it.
   */
  private Provider<WebOttRepository> webOttRepositoryProvider;

  /**
   * OttApi service built from the shared converter, client and call adapter; OttRepository is its
   * only consumer.
   */
  private Provider<OttApi> provideOttApiServiceProvider;

    /**
     * The most widely shared repository here: ten view model factories take it, and it is also set
     * directly on PairingActivity and ZappingProgramListFragment. DoubleCheck makes all of those
     * receive one and the same OttRepository.
     */
    private Provider<OttRepository> ottRepositoryProvider;

  /**
   * TipsApi service; it feeds only TipsRepository.
   */
  private Provider<TipsApi> provideTipsApiServiceProvider;

  /**
   * Cached TipsRepository; its only consumer in this component is the RemoteViewModel factory.
   */
  private Provider<TipsRepository> tipsRepositoryProvider;

  /**
   * SearchEngineApi service built from the shared HTTP stack; SearchEngineRepository is its only
   * consumer.
   */
  private Provider<SearchEngineApi> provideSearchEngineApiServiceProvider;

  /**
   * Cached SearchEngineRepository; eleven view model factories take it, so they all share one
   * instance.
   */
  private Provider<SearchEngineRepository> searchEngineRepositoryProvider;

  /**
   * HelpApi service; only HelpSuggestionsRepository reads it.
   */
  private Provider<HelpApi> provideHelpApiServiceProvider;

  /**
   * Cached HelpSuggestionsRepository, consumed only by the RemoteViewModel factory.
   */
  private Provider<HelpSuggestionsRepository> helpSuggestionsRepositoryProvider;

  /**
   * BookmarksDao derived from the cached database provider, so it must be assigned after
   * providesStbDatabaseProvider.
   */
  private Provider<BookmarksDao> provideBookmarksDaoProvider;

  /**
   * Cached BookmarksRepository built on the DAO alone; the Remote, InfoPage and Bookmarks view
   * model factories all receive this one instance.
   */
  private Provider<BookmarksRepository> bookmarksRepositoryProvider;

  /**
   * ChannelsDao shared by OttRepository and directly by the RemoteViewModel factory, which both
   * receive the same cached DAO.
   */
  private Provider<ChannelsDao> provideChannelsDaoProvider;

  /**
   * Cached StbDiscovery built from the context provider. The same instance goes into StbRepository
   * and is also set directly on ManualIpInsertionActivity.
   */
  private Provider<StbDiscovery> stbDiscoveryProvider;

  /**
   * StbDao from the cached database; StbRepository is its only consumer.
   */
  private Provider<StbDao> provideStbDaoProvider;

  /**
   * Cached StbRepository combining discovery and StbDao; the Pairing, Remote and NetworkStatus
   * view model factories share it.
   */
  private Provider<StbRepository> stbRepositoryProvider;

  /**
   * Created from UtilsModule with no other provider as input; ConnectivityReceiver is its only
   * consumer in this component.
   */
  private Provider<ConnectivityCheckRepository> provideConnectivityCheckRepositoryProvider;

  /**
   * RmsApi service built from the shared HTTP stack; only RmsRepository reads it.
   */
  private Provider<RmsApi> provideRmsApiServiceProvider;

  /**
   * Cached RmsRepository; DiscoverTvShowsViewModel is the only view model factory that takes it.
   */
  private Provider<RmsRepository> rmsRepositoryProvider;

  /**
   * VoiceApi service; the voice repository factory is its only reader.
   */
  private Provider<VoiceApi> provideVoiceApiServiceProvider;

  /**
   * Held as the concrete factory type and not wrapped in DoubleCheck, so this component adds no
   * caching of its own; the RemoteViewModel factory is its only reader.
   */
  private VoiceRepository_Factory voiceRepositoryProvider;

  /**
   * The one view model provider wrapped in DoubleCheck. Every get() on it, including through the
   * view model map, returns the same RemoteViewModel for the life of the component.
   */
  private Provider<RemoteViewModel> remoteViewModelProvider;

  /**
   * This and the view model factory fields below are typed as their concrete factories and are not
   * wrapped in DoubleCheck, so the component does not cache what they produce. Each one is read
   * only when the view model map is built.
   */
  private PairingViewModel_Factory pairingViewModelProvider;

  /**
   * Built from StbRepository alone, the narrowest of the view model inputs besides the
   * single-repository search and channel factories.
   */
  private NetworkStatusViewModel_Factory networkStatusViewModelProvider;

  /**
   * Takes the search engine and OTT repositories, in that order.
   */
  private ZappingViewModel_Factory zappingViewModelProvider;

  /**
   * Search engine and OTT repositories; note the argument order differs from the TV shows variant,
   * which also takes RmsRepository first.
   */
  private DiscoverVodsViewModel_Factory discoverVodsViewModelProvider;

  private DiscoverVodsThematicViewModel_Factory discoverVodsThematicViewModelProvider;

  /**
   * The only view model factory that takes RmsRepository, ahead of the search engine and OTT
   * repositories.
   */
  private DiscoverTvShowsViewModel_Factory discoverTvShowsViewModelProvider;

  private DiscoverTvShowsThematicViewModel_Factory discoverTvShowsThematicViewModelProvider;

  /**
   * Built from OttRepository alone.
   */
  private ChannelsAllViewModel_Factory channelsAllViewModelProvider;

  /**
   * Built from SearchEngineRepository alone, like the TV shows search factory.
   */
  private SearchVodsViewModel_Factory searchVodsViewModelProvider;

  private SearchTvShowsViewModel_Factory searchTvShowsViewModelProvider;

  /**
   * Takes OTT, search engine and bookmarks repositories; BookmarksViewModel's factory takes the
   * same three in the same order.
   */
  private InfoPageViewModel_Factory infoPageViewModelProvider;

  private BookmarksViewModel_Factory bookmarksViewModelProvider;

  /**
   * Takes the OTT and search engine repositories.
   */
  private ProgramGuideViewModel_Factory programGuideViewModelProvider;

  /**
   * Provider of the class-keyed map of all 14 view model providers, assigned in initialize after
   * every view model factory it names. ViewModelFactory receives this map provider.
   */
  private Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>>
      mapOfClassOfAndProviderOfViewModelProvider;

  /**
   * Cached ViewModelFactory built on the map provider; viewModelProvider wraps it, so this must be
   * assigned first.
   */
  private Provider<ViewModelFactory> viewModelFactoryProvider;

  /**
   * Each get() on this and the other subcomponent builder providers returns a new builder, so no
   * seed carries over from one injection to the next. The activity dispatcher looks these up by
   * activity class.
   */
  private Provider<ActivityModule_ContributeLaunchActivity.LaunchActivitySubcomponent.Builder>
      launchActivitySubcomponentBuilderProvider;
  /**
   * One cached ViewModelProvider built from the ViewModelFactory; every base activity and base
   * fragment injection receives this same instance.
   */
  private Provider<ViewModelProvider> viewModelProvider;

  private Provider<ActivityModule_ContributeMainActivity$app_prodRelease.MainActivitySubcomponent.Builder>
      mainActivitySubcomponentBuilderProvider;

  private Provider<ActivityModule_ContributePairingActivity.PairingActivitySubcomponent.Builder>
      pairingActivitySubcomponentBuilderProvider;

  private Provider<ActivityModule_ContributeIpInsertActivity$app_prodRelease.ManualIpInsertionActivitySubcomponent.Builder>
      manualIpInsertionActivitySubcomponentBuilderProvider;

  private Provider<ActivityModule_ContributeScreensaverActivity$app_prodRelease.ScreensaverActivitySubcomponent.Builder>
      screensaverActivitySubcomponentBuilderProvider;

  private Provider<ActivityModule_ContributeNewsActivity$app_prodRelease.NewsActivitySubcomponent.Builder>
      newsActivitySubcomponentBuilderProvider;

  private Provider<ActivityModule_ContributeInfoPageActivity$app_prodRelease.InfoPageActivitySubcomponent.Builder>
      infoPageActivitySubcomponentBuilderProvider;

  private Provider<ActivityModule_ContributeProgramGuideActivity$app_prodRelease.ProgramGuideActivitySubcomponent.Builder>
      programGuideActivitySubcomponentBuilderProvider;

  private Provider<ActivityModule_ContributeRemoteKeyboardActivity$app_prodRelease.RemoteKeyboardActivitySubcomponent.Builder>
      remoteKeyboardActivitySubcomponentBuilderProvider;

  private Provider<ActivityModule_ContributeHelpPageActivity$app_prodRelease.HelpPageActivitySubcomponent.Builder>
      helpPageActivitySubcomponentBuilderProvider;

  private Provider<ActivityModule_ContributeHelpVoiceActivity$app_prodRelease.HelpVoiceActivitySubcomponent.Builder>
      helpVoiceActivitySubcomponentBuilderProvider;

  private Provider<ActivityModule_ContributeBookmarksActivity$app_prodRelease.BookmarksActivitySubcomponent.Builder>
      bookmarksActivitySubcomponentBuilderProvider;

  private Provider<ActivityModule_ContributeStandByActivity$app_prodRelease.StandByActivitySubcomponent.Builder>
      standByActivitySubcomponentBuilderProvider;

  private Provider<ActivityModule_ContributeNoWifiConnectionActivity$app_prodRelease.ConnectionErrorActivitySubcomponent.Builder>
      connectionErrorActivitySubcomponentBuilderProvider;

  /**
   * Fragment builder providers live on the outer component, so every activity's fragment map
   * points at these same fields. The fragment subcomponents are inner classes of this component,
   * not of an activity subcomponent, and read only its providers.
   */
  private Provider<FragmentBuildersModule_ContributeRemoteFragment$app_prodRelease.RemoteFragmentSubcomponent.Builder>
      remoteFragmentSubcomponentBuilderProvider;

  private Provider<FragmentBuildersModule_ContributeRemoteStandByFragment$app_prodRelease.RemoteStandByFragmentSubcomponent.Builder>
      remoteStandByFragmentSubcomponentBuilderProvider;

  private Provider<FragmentBuildersModule_ContributeRemoteArrowsFragment$app_prodRelease.RemoteArrowsFragmentSubcomponent.Builder>
      remoteArrowsFragmentSubcomponentBuilderProvider;

  private Provider<FragmentBuildersModule_ContributeRemoteVoiceFragment$app_prodRelease.RemoteVoiceFragmentSubcomponent.Builder>
      remoteVoiceFragmentSubcomponentBuilderProvider;

  private Provider<FragmentBuildersModule_ContributeRemoteZappingFragment$app_prodRelease.RemoteZappingFragmentSubcomponent.Builder>
      remoteZappingFragmentSubcomponentBuilderProvider;

  private Provider<FragmentBuildersModule_ContributeZappingProgramListFragment$app_prodRelease.ZappingProgramListFragmentSubcomponent.Builder>
      zappingProgramListFragmentSubcomponentBuilderProvider;

  private Provider<FragmentBuildersModule_ContributeZappingFragment$app_prodRelease.ZappingFragmentSubcomponent.Builder>
      zappingFragmentSubcomponentBuilderProvider;

  private Provider<FragmentBuildersModule_ContributeDiscoverFragment$app_prodRelease.DiscoverFragmentSubcomponent.Builder>
      discoverFragmentSubcomponentBuilderProvider;

  private Provider<FragmentBuildersModule_ContributeDiscoverVodsFragment$app_prodRelease.DiscoverVodsFragmentSubcomponent.Builder>
      discoverVodsFragmentSubcomponentBuilderProvider;

  private Provider<FragmentBuildersModule_ContributeDiscoverVodsThematicFragment$app_prodRelease.DiscoverVodsThematicFragmentSubcomponent.Builder> discoverVodsThematicFragmentSubcomponentBuilderProvider;

  private Provider<FragmentBuildersModule_ContributeDiscoverTvShowsFragment$app_prodRelease.DiscoverTvShowsFragmentSubcomponent.Builder>
      discoverTvShowsFragmentSubcomponentBuilderProvider;

  private Provider<FragmentBuildersModule_ContributeDiscoverTvShowsThematicFragment$app_prodRelease.DiscoverTvShowsThematicFragmentSubcomponent.Builder>
      discoverTvShowsThematicFragmentSubcomponentBuilderProvider;
    private Provider<FragmentBuildersModule_ContributeChannelsAllFragment$app_prodRelease.ChannelsAllFragmentSubcomponent.Builder> channelsAllFragmentSubcomponentBuilderProvider;

  private Provider<FragmentBuildersModule_ContributeSearchFragment$app_prodRelease.SearchFragmentSubcomponent.Builder>
      searchFragmentSubcomponentBuilderProvider;

  private Provider<FragmentBuildersModule_ContributeSearchVodsFragment$app_prodRelease.SearchVodsFragmentSubcomponent.Builder>
      searchVodsFragmentSubcomponentBuilderProvider;

  private Provider<FragmentBuildersModule_ContributeSearchTvShowsFragment$app_prodRelease.SearchTvShowsFragmentSubcomponent.Builder>
      searchTvShowsFragmentSubcomponentBuilderProvider;

  private Provider<FragmentBuildersModule_ContributeInfoPageFragment$app_prodRelease.InfoPageFragmentSubcomponent.Builder>
      infoPageFragmentSubcomponentBuilderProvider;

  private Provider<FragmentBuildersModule_ContributeRelatedFragment$app_prodRelease.RelatedFragmentSubcomponent.Builder>
      relatedFragmentSubcomponentBuilderProvider;

  private Provider<FragmentBuildersModule_ContributeMoreEpisodesFragment$app_prodRelease.MoreEpisodesFragmentSubcomponent.Builder>
      moreEpisodesFragmentSubcomponentBuilderProvider;

  private Provider<FragmentBuildersModule_ContributeInfoMoreEpisodesFragment$app_prodRelease.InfoPageMoreEpisodesFragmentSubcomponent.Builder>
      infoPageMoreEpisodesFragmentSubcomponentBuilderProvider;

  private Provider<FragmentBuildersModule_ContributeInfoPageRelatedFragment$app_prodRelease.InfoPageRelatedFragmentSubcomponent.Builder>
      infoPageRelatedFragmentSubcomponentBuilderProvider;

  private Provider<FragmentBuildersModule_ContributeInfoCastFragment$app_prodRelease.InfoPageCastFragmentSubcomponent.Builder>
      infoPageCastFragmentSubcomponentBuilderProvider;

  private Provider<FragmentBuildersModule_ContributeCastFragment$app_prodRelease.CastFragmentSubcomponent.Builder> castFragmentSubcomponentBuilderProvider;

  private Provider<FragmentBuildersModule_ContributeBookmarksFragment$app_prodRelease.BookmarksFragmentSubcomponent.Builder>
      bookmarksFragmentSubcomponentBuilderProvider;

  private Provider<FragmentBuildersModule_ContributeNowOnTvFragment$app_prodRelease.NowOnTvFragmentSubcomponent.Builder>
      nowOnTvFragmentSubcomponentBuilderProvider;

  private Provider<FragmentBuildersModule_ContributeProgramGuideFragment$app_prodRelease.ProgramGuideFragmentSubcomponent.Builder>
      programGuideFragmentSubcomponentBuilderProvider;

  /**
   * Sole value in the broadcast receiver map; no other receiver class can be injected through this
   * component.
   */
  private Provider<ReceiversModule_ContributeConnectivityReceiver.ConnectivityReceiverSubcomponent.Builder>
      connectivityReceiverSubcomponentBuilderProvider;

  /**
   * Private, so a component is only ever made by Builder.build(), after default modules are filled
   * in and the application has been checked. The builder is passed to initialize and not kept
   * afterwards.
   */
  private DaggerAppComponent(DaggerAppComponent.Builder builder) {
    initialize(builder);
  }

  /**
   * Entry point for callers: returns a fresh Builder, on which application(...) must be called
   * before build().
   */
  public static AppComponent.Builder builder() {
    return new DaggerAppComponent.Builder();
  }

  /**
   * Collects the four modules and the application for initialize to read. Only application has a
   * setter in this class, so build() always fills the modules from their no-argument constructors.
   */
  private static final class Builder implements AppComponent.Builder {
    /**
     * Read by initialize only through AppModule_ProvideContextFactory.
     */
    private AppModule appModule;

    private CompanionApp application;

    /**
     * Passed to the database and all three DAO factories.
     */
    private DataBaseModule dataBaseModule;

    /**
     * Passed to Moshi, converter, cache, client, call adapter and all seven API service factories.
     */
    private NetworkModule networkModule;

    /**
     * Passed to the shared preferences and connectivity check factories.
     */
    private UtilsModule utilsModule;

    /**
     * The finished builder is handed to the component constructor, which reads its module and
     * application fields once during initialize.
     */
    @Override
    public AppComponent build() {
      if (appModule == null) {
        this.appModule = new AppModule();
      }
      if (dataBaseModule == null) {
        this.dataBaseModule = new DataBaseModule();
      }
      if (networkModule == null) {
        this.networkModule = new NetworkModule();
      }
      if (utilsModule == null) {
        this.utilsModule = new UtilsModule();
      }
      // This runs after the module defaults, so the application is the only required input and a
      // missing module never fails the build. This throw is reached only when application() was
      // never called, because that setter already rejects null. The message uses the canonical
      // class name, giving "com.belridex.companion.CompanionApp must be set".
      if (application == null) {
        throw new IllegalStateException(CompanionApp.class.getCanonicalName() + " must be set");
      }
      return new DaggerAppComponent(this);
    }

    /**
     * Returns this so the call can chain into build().
     */
    @Override
    public DaggerAppComponent.Builder application(CompanionApp application) {
      // Preconditions.checkNotNull throws NullPointerException on null, so a null app fails here
      // instead of reaching build().
      this.application = Preconditions.checkNotNull(application);
      return this;
    }
  }

  /**
   * Builds a new 14-entry ImmutableMap on every call, one entry per activity class: Launch,
   * Pairing, StandBy, Main, ConnectionError, RemoteKeyboard, Bookmarks, HelpVoice, ProgramGuide,
   * InfoPage, HelpPage, ManualIpInsertion, News and Screensaver. The raw (Provider) casts are
   * needed because, under Java's invariant generics, a Provider of a subcomponent Builder is not a
   * Provider of AndroidInjector.Factory. A duplicate key would make ImmutableMap's build() throw
   * IllegalArgumentException.
   */
  private Map<Class<? extends Activity>, Provider<AndroidInjector.Factory<? extends Activity>>> getMapOfClassOfAndProviderOfFactoryOf() {
    // builderWithExpectedSize(14) matches the 14 puts exactly; the size is only a capacity hint,
    // so a different count still works.
    return ImmutableMap
        .<Class<? extends Activity>, Provider<AndroidInjector.Factory<? extends Activity>>>builderWithExpectedSize(
            14)
        .put(LaunchActivity.class, (Provider) launchActivitySubcomponentBuilderProvider)
        .put(PairingActivity.class, (Provider) pairingActivitySubcomponentBuilderProvider)
        .put(StandByActivity.class, (Provider) standByActivitySubcomponentBuilderProvider)
        .put(MainActivity.class, (Provider) mainActivitySubcomponentBuilderProvider)
        .put(ConnectionErrorActivity.class,
            (Provider) connectionErrorActivitySubcomponentBuilderProvider)
        .put(RemoteKeyboardActivity.class,
            (Provider) remoteKeyboardActivitySubcomponentBuilderProvider)
        .put(BookmarksActivity.class, (Provider) bookmarksActivitySubcomponentBuilderProvider)
        .put(HelpVoiceActivity.class, (Provider) helpVoiceActivitySubcomponentBuilderProvider)
        .put(ProgramGuideActivity.class, (Provider) programGuideActivitySubcomponentBuilderProvider)
        .put(InfoPageActivity.class, (Provider) infoPageActivitySubcomponentBuilderProvider)
        .put(HelpPageActivity.class, (Provider) helpPageActivitySubcomponentBuilderProvider)
        .put(ManualIpInsertionActivity.class,
            (Provider) manualIpInsertionActivitySubcomponentBuilderProvider)
        .put(NewsActivity.class, (Provider) newsActivitySubcomponentBuilderProvider)
        .put(ScreensaverActivity.class, (Provider) screensaverActivitySubcomponentBuilderProvider)
        .build();
  }

  /**
   * Wraps the activity map in a dagger.android dispatcher. On inject it looks up the activity's
   * class, gets a fresh builder from that entry, seeds and builds the subcomponent, and calls its
   * inject; an activity class absent from the map cannot be injected this way.
   */
  private DispatchingAndroidInjector<Activity> getDispatchingAndroidInjectorOfActivity() {
    return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(getMapOfClassOfAndProviderOfFactoryOf());
  }

  /**
   * Single-entry ImmutableMap.of, so ConnectivityReceiver is the only receiver class the receiver
   * dispatcher knows. The raw cast serves the same generics purpose as in the activity map.
   */
  private Map<Class<? extends BroadcastReceiver>, Provider<AndroidInjector.Factory<? extends BroadcastReceiver>>> getMapOfClassOfAndProviderOfFactoryOf2() {
    return ImmutableMap
        .<Class<? extends BroadcastReceiver>, Provider<AndroidInjector.Factory<? extends BroadcastReceiver>>>of(ConnectivityReceiver.class, (Provider) connectivityReceiverSubcomponentBuilderProvider);
  }

  /**
   * Dispatcher over that one-entry map; like the activity dispatcher it is rebuilt on each call.
   */
  private DispatchingAndroidInjector<BroadcastReceiver> getDispatchingAndroidInjectorOfBroadcastReceiver() {
    return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(getMapOfClassOfAndProviderOfFactoryOf2());
  }

  // Wires the subcomponent builders and the shared repository, network, database and view model providers.
  private void initialize(final Builder builder) {
    // The subcomponent builder providers come first. They only construct a builder when get() is
    // called, which happens during later injections, so their order among themselves and against
    // the providers below does not matter.
    this.launchActivitySubcomponentBuilderProvider = new Provider<ActivityModule_ContributeLaunchActivity.LaunchActivitySubcomponent.Builder>() {
      @Override
      public ActivityModule_ContributeLaunchActivity.LaunchActivitySubcomponent.Builder get() {
        // A new builder per call; because it is an inner class, the subcomponent it builds reads
        // this component's provider fields directly.
        return new LaunchActivitySubcomponentBuilder();
      }
    };
    this.pairingActivitySubcomponentBuilderProvider = new Provider<ActivityModule_ContributePairingActivity.PairingActivitySubcomponent.Builder>() {
      @Override
      public ActivityModule_ContributePairingActivity.PairingActivitySubcomponent.Builder get() {
        // Pairing builders feed a subcomponent that, beyond the base activity members, also sets
        // the shared OttRepository.
        return new PairingActivitySubcomponentBuilder();
      }
    };
    this.standByActivitySubcomponentBuilderProvider = new Provider<ActivityModule_ContributeStandByActivity$app_prodRelease.StandByActivitySubcomponent.Builder>() {
      @Override
      public ActivityModule_ContributeStandByActivity$app_prodRelease.StandByActivitySubcomponent.Builder get() {
        return new StandByActivitySubcomponentBuilder();
      }
    };
    this.mainActivitySubcomponentBuilderProvider = new Provider<ActivityModule_ContributeMainActivity$app_prodRelease.MainActivitySubcomponent.Builder>() {
      @Override
      public ActivityModule_ContributeMainActivity$app_prodRelease.MainActivitySubcomponent.Builder get() {
        return new MainActivitySubcomponentBuilder();
      }
    };
    this.connectionErrorActivitySubcomponentBuilderProvider = new Provider<ActivityModule_ContributeNoWifiConnectionActivity$app_prodRelease.ConnectionErrorActivitySubcomponent.Builder>() {
      @Override
      public ActivityModule_ContributeNoWifiConnectionActivity$app_prodRelease.ConnectionErrorActivitySubcomponent.Builder get() {
        return new ConnectionErrorActivitySubcomponentBuilder();
      }
    };
    this.remoteKeyboardActivitySubcomponentBuilderProvider = new Provider<ActivityModule_ContributeRemoteKeyboardActivity$app_prodRelease.RemoteKeyboardActivitySubcomponent.Builder>() {
      @Override
      public ActivityModule_ContributeRemoteKeyboardActivity$app_prodRelease.RemoteKeyboardActivitySubcomponent.Builder get() {
        return new RemoteKeyboardActivitySubcomponentBuilder();
      }
    };
    this.bookmarksActivitySubcomponentBuilderProvider = new Provider<ActivityModule_ContributeBookmarksActivity$app_prodRelease.BookmarksActivitySubcomponent.Builder>() {
      @Override
      public ActivityModule_ContributeBookmarksActivity$app_prodRelease.BookmarksActivitySubcomponent.Builder get() {
        return new BookmarksActivitySubcomponentBuilder();
      }
    };
    this.helpVoiceActivitySubcomponentBuilderProvider = new Provider<ActivityModule_ContributeHelpVoiceActivity$app_prodRelease.HelpVoiceActivitySubcomponent.Builder>() {
      @Override
      public ActivityModule_ContributeHelpVoiceActivity$app_prodRelease.HelpVoiceActivitySubcomponent.Builder get() {
        return new HelpVoiceActivitySubcomponentBuilder();
      }
    };
    this.programGuideActivitySubcomponentBuilderProvider = new Provider<ActivityModule_ContributeProgramGuideActivity$app_prodRelease.ProgramGuideActivitySubcomponent.Builder>() {
      @Override
      public ActivityModule_ContributeProgramGuideActivity$app_prodRelease.ProgramGuideActivitySubcomponent.Builder get() {
        return new ProgramGuideActivitySubcomponentBuilder();
      }
    };
    this.infoPageActivitySubcomponentBuilderProvider = new Provider<ActivityModule_ContributeInfoPageActivity$app_prodRelease.InfoPageActivitySubcomponent.Builder>() {
      @Override
      public ActivityModule_ContributeInfoPageActivity$app_prodRelease.InfoPageActivitySubcomponent.Builder get() {
        return new InfoPageActivitySubcomponentBuilder();
      }
    };
    this.helpPageActivitySubcomponentBuilderProvider = new Provider<ActivityModule_ContributeHelpPageActivity$app_prodRelease.HelpPageActivitySubcomponent.Builder>() {
      @Override
      public ActivityModule_ContributeHelpPageActivity$app_prodRelease.HelpPageActivitySubcomponent.Builder get() {
        // The HelpPage subcomponent built from this is the one activity entry with no fragment map
        // of its own.
        return new HelpPageActivitySubcomponentBuilder();
      }
    };
    this.manualIpInsertionActivitySubcomponentBuilderProvider = new Provider<ActivityModule_ContributeIpInsertActivity$app_prodRelease.ManualIpInsertionActivitySubcomponent.Builder>() {
      @Override
      public ActivityModule_ContributeIpInsertActivity$app_prodRelease.ManualIpInsertionActivitySubcomponent.Builder get() {
        // The ManualIpInsertion subcomponent built from this also sets the shared StbDiscovery on
        // the activity.
        return new ManualIpInsertionActivitySubcomponentBuilder();
      }
    };
    this.newsActivitySubcomponentBuilderProvider = new Provider<ActivityModule_ContributeNewsActivity$app_prodRelease.NewsActivitySubcomponent.Builder>() {
      @Override
      public ActivityModule_ContributeNewsActivity$app_prodRelease.NewsActivitySubcomponent.Builder get() {
        return new NewsActivitySubcomponentBuilder();
      }
    };
    this.screensaverActivitySubcomponentBuilderProvider = new Provider<ActivityModule_ContributeScreensaverActivity$app_prodRelease.ScreensaverActivitySubcomponent.Builder>() {
      @Override
      public ActivityModule_ContributeScreensaverActivity$app_prodRelease.ScreensaverActivitySubcomponent.Builder get() {
        return new ScreensaverActivitySubcomponentBuilder();
      }
    };
    // Sits among the activity builder providers but feeds only the separate receiver map.
    this.connectivityReceiverSubcomponentBuilderProvider = new Provider<ReceiversModule_ContributeConnectivityReceiver.ConnectivityReceiverSubcomponent.Builder>() {
      @Override
      public ReceiversModule_ContributeConnectivityReceiver.ConnectivityReceiverSubcomponent.Builder get() {
        return new ConnectivityReceiverSubcomponentBuilder();
      }
    };
    // Fragment builder providers follow. They are read when an activity subcomponent assembles its
    // fragment map during injection, long after initialize has finished, so these may appear in
    // any order.
    this.remoteFragmentSubcomponentBuilderProvider = new Provider<FragmentBuildersModule_ContributeRemoteFragment$app_prodRelease.RemoteFragmentSubcomponent.Builder>() {
      @Override
      public FragmentBuildersModule_ContributeRemoteFragment$app_prodRelease.RemoteFragmentSubcomponent.Builder get() {
        return new RemoteFragmentSubcomponentBuilder();
      }
    };
    this.remoteVoiceFragmentSubcomponentBuilderProvider = new Provider<FragmentBuildersModule_ContributeRemoteVoiceFragment$app_prodRelease.RemoteVoiceFragmentSubcomponent.Builder>() {
      @Override
      public FragmentBuildersModule_ContributeRemoteVoiceFragment$app_prodRelease.RemoteVoiceFragmentSubcomponent.Builder get() {
        return new RemoteVoiceFragmentSubcomponentBuilder();
      }
    };
    this.remoteArrowsFragmentSubcomponentBuilderProvider = new Provider<FragmentBuildersModule_ContributeRemoteArrowsFragment$app_prodRelease.RemoteArrowsFragmentSubcomponent.Builder>() {
      @Override
      public FragmentBuildersModule_ContributeRemoteArrowsFragment$app_prodRelease.RemoteArrowsFragmentSubcomponent.Builder get() {
        return new RemoteArrowsFragmentSubcomponentBuilder();
      }
    };
    this.remoteZappingFragmentSubcomponentBuilderProvider = new Provider<FragmentBuildersModule_ContributeRemoteZappingFragment$app_prodRelease.RemoteZappingFragmentSubcomponent.Builder>() {
      @Override
      public FragmentBuildersModule_ContributeRemoteZappingFragment$app_prodRelease.RemoteZappingFragmentSubcomponent.Builder get() {
        return new RemoteZappingFragmentSubcomponentBuilder();
      }
    };
    this.remoteStandByFragmentSubcomponentBuilderProvider = new Provider<FragmentBuildersModule_ContributeRemoteStandByFragment$app_prodRelease.RemoteStandByFragmentSubcomponent.Builder>() {
      @Override
      public FragmentBuildersModule_ContributeRemoteStandByFragment$app_prodRelease.RemoteStandByFragmentSubcomponent.Builder get() {
        return new RemoteStandByFragmentSubcomponentBuilder();
      }
    };
    this.nowOnTvFragmentSubcomponentBuilderProvider = new Provider<FragmentBuildersModule_ContributeNowOnTvFragment$app_prodRelease.NowOnTvFragmentSubcomponent.Builder>() {
      @Override
      public FragmentBuildersModule_ContributeNowOnTvFragment$app_prodRelease.NowOnTvFragmentSubcomponent.Builder get() {
        return new NowOnTvFragmentSubcomponentBuilder();
      }
    };
    this.relatedFragmentSubcomponentBuilderProvider = new Provider<FragmentBuildersModule_ContributeRelatedFragment$app_prodRelease.RelatedFragmentSubcomponent.Builder>() {
      @Override
      public FragmentBuildersModule_ContributeRelatedFragment$app_prodRelease.RelatedFragmentSubcomponent.Builder get() {
        return new RelatedFragmentSubcomponentBuilder();
      }
    };
    this.castFragmentSubcomponentBuilderProvider = new Provider<FragmentBuildersModule_ContributeCastFragment$app_prodRelease.CastFragmentSubcomponent.Builder>() {
      @Override
      public FragmentBuildersModule_ContributeCastFragment$app_prodRelease.CastFragmentSubcomponent.Builder get() {
        return new CastFragmentSubcomponentBuilder();
      }
    };
    this.moreEpisodesFragmentSubcomponentBuilderProvider = new Provider<FragmentBuildersModule_ContributeMoreEpisodesFragment$app_prodRelease.MoreEpisodesFragmentSubcomponent.Builder>() {
      @Override
      public FragmentBuildersModule_ContributeMoreEpisodesFragment$app_prodRelease.MoreEpisodesFragmentSubcomponent.Builder get() {
        return new MoreEpisodesFragmentSubcomponentBuilder();
      }
    };
    this.infoPageFragmentSubcomponentBuilderProvider = new Provider<FragmentBuildersModule_ContributeInfoPageFragment$app_prodRelease.InfoPageFragmentSubcomponent.Builder>() {
      @Override
      public FragmentBuildersModule_ContributeInfoPageFragment$app_prodRelease.InfoPageFragmentSubcomponent.Builder get() {
        return new InfoPageFragmentSubcomponentBuilder();
      }
    };
    this.infoPageRelatedFragmentSubcomponentBuilderProvider = new Provider<FragmentBuildersModule_ContributeInfoPageRelatedFragment$app_prodRelease.InfoPageRelatedFragmentSubcomponent.Builder>() {
      @Override
      public FragmentBuildersModule_ContributeInfoPageRelatedFragment$app_prodRelease.InfoPageRelatedFragmentSubcomponent.Builder get() {
        return new InfoPageRelatedFragmentSubcomponentBuilder();
      }
    };
    this.infoPageCastFragmentSubcomponentBuilderProvider = new Provider<FragmentBuildersModule_ContributeInfoCastFragment$app_prodRelease.InfoPageCastFragmentSubcomponent.Builder>() {
      @Override
      public FragmentBuildersModule_ContributeInfoCastFragment$app_prodRelease.InfoPageCastFragmentSubcomponent.Builder get() {
        return new InfoPageCastFragmentSubcomponentBuilder();
      }
    };
    this.infoPageMoreEpisodesFragmentSubcomponentBuilderProvider = new Provider<FragmentBuildersModule_ContributeInfoMoreEpisodesFragment$app_prodRelease.InfoPageMoreEpisodesFragmentSubcomponent.Builder>() {
      @Override
      public FragmentBuildersModule_ContributeInfoMoreEpisodesFragment$app_prodRelease.InfoPageMoreEpisodesFragmentSubcomponent.Builder get() {
        return new InfoPageMoreEpisodesFragmentSubcomponentBuilder();
      }
    };
    this.bookmarksFragmentSubcomponentBuilderProvider = new Provider<FragmentBuildersModule_ContributeBookmarksFragment$app_prodRelease.BookmarksFragmentSubcomponent.Builder>() {
      @Override
      public FragmentBuildersModule_ContributeBookmarksFragment$app_prodRelease.BookmarksFragmentSubcomponent.Builder get() {
        return new BookmarksFragmentSubcomponentBuilder();
      }
    };
    this.zappingProgramListFragmentSubcomponentBuilderProvider = new Provider<FragmentBuildersModule_ContributeZappingProgramListFragment$app_prodRelease.ZappingProgramListFragmentSubcomponent.Builder>() {
      @Override
      public FragmentBuildersModule_ContributeZappingProgramListFragment$app_prodRelease.ZappingProgramListFragmentSubcomponent.Builder get() {
        // The ZappingProgramList subcomponent built from this also sets the shared OttRepository
        // on the fragment.
        return new ZappingProgramListFragmentSubcomponentBuilder();
      }
    };
    this.zappingFragmentSubcomponentBuilderProvider = new Provider<FragmentBuildersModule_ContributeZappingFragment$app_prodRelease.ZappingFragmentSubcomponent.Builder>() {
      @Override
      public FragmentBuildersModule_ContributeZappingFragment$app_prodRelease.ZappingFragmentSubcomponent.Builder get() {
        return new ZappingFragmentSubcomponentBuilder();
      }
    };
    this.discoverFragmentSubcomponentBuilderProvider = new Provider<FragmentBuildersModule_ContributeDiscoverFragment$app_prodRelease.DiscoverFragmentSubcomponent.Builder>() {
      @Override
      public FragmentBuildersModule_ContributeDiscoverFragment$app_prodRelease.DiscoverFragmentSubcomponent.Builder get() {
        return new DiscoverFragmentSubcomponentBuilder();
      }
    };
    this.discoverTvShowsFragmentSubcomponentBuilderProvider = new Provider<FragmentBuildersModule_ContributeDiscoverTvShowsFragment$app_prodRelease.DiscoverTvShowsFragmentSubcomponent.Builder>() {
      @Override
      public FragmentBuildersModule_ContributeDiscoverTvShowsFragment$app_prodRelease.DiscoverTvShowsFragmentSubcomponent.Builder get() {
        return new DiscoverTvShowsFragmentSubcomponentBuilder();
      }
    };
    this.discoverVodsFragmentSubcomponentBuilderProvider = new Provider<FragmentBuildersModule_ContributeDiscoverVodsFragment$app_prodRelease.DiscoverVodsFragmentSubcomponent.Builder>() {
      @Override
      public FragmentBuildersModule_ContributeDiscoverVodsFragment$app_prodRelease.DiscoverVodsFragmentSubcomponent.Builder get() {
        return new DiscoverVodsFragmentSubcomponentBuilder();
      }
    };
    this.discoverTvShowsThematicFragmentSubcomponentBuilderProvider = new Provider<FragmentBuildersModule_ContributeDiscoverTvShowsThematicFragment$app_prodRelease.DiscoverTvShowsThematicFragmentSubcomponent.Builder>() {
      @Override
      public FragmentBuildersModule_ContributeDiscoverTvShowsThematicFragment$app_prodRelease.DiscoverTvShowsThematicFragmentSubcomponent.Builder get() {
        return new DiscoverTvShowsThematicFragmentSubcomponentBuilder();
      }
    };
    this.searchFragmentSubcomponentBuilderProvider = new Provider<FragmentBuildersModule_ContributeSearchFragment$app_prodRelease.SearchFragmentSubcomponent.Builder>() {
      @Override
      public FragmentBuildersModule_ContributeSearchFragment$app_prodRelease.SearchFragmentSubcomponent.Builder get() {
        return new SearchFragmentSubcomponentBuilder();
      }
    };
    this.searchTvShowsFragmentSubcomponentBuilderProvider = new Provider<FragmentBuildersModule_ContributeSearchTvShowsFragment$app_prodRelease.SearchTvShowsFragmentSubcomponent.Builder>() {
      @Override
      public FragmentBuildersModule_ContributeSearchTvShowsFragment$app_prodRelease.SearchTvShowsFragmentSubcomponent.Builder get() {
        return new SearchTvShowsFragmentSubcomponentBuilder();
      }
    };
    this.searchVodsFragmentSubcomponentBuilderProvider = new Provider<FragmentBuildersModule_ContributeSearchVodsFragment$app_prodRelease.SearchVodsFragmentSubcomponent.Builder>() {
      @Override
      public FragmentBuildersModule_ContributeSearchVodsFragment$app_prodRelease.SearchVodsFragmentSubcomponent.Builder get() {
        return new SearchVodsFragmentSubcomponentBuilder();
      }
    };
    this.discoverVodsThematicFragmentSubcomponentBuilderProvider = new Provider<FragmentBuildersModule_ContributeDiscoverVodsThematicFragment$app_prodRelease.DiscoverVodsThematicFragmentSubcomponent.Builder>() {
      @Override
      public FragmentBuildersModule_ContributeDiscoverVodsThematicFragment$app_prodRelease.DiscoverVodsThematicFragmentSubcomponent.Builder get() {
        return new DiscoverVodsThematicFragmentSubcomponentBuilder();
      }
    };
    this.channelsAllFragmentSubcomponentBuilderProvider = new Provider<FragmentBuildersModule_ContributeChannelsAllFragment$app_prodRelease.ChannelsAllFragmentSubcomponent.Builder>() {
      @Override
      public FragmentBuildersModule_ContributeChannelsAllFragment$app_prodRelease.ChannelsAllFragmentSubcomponent.Builder get() {
        return new ChannelsAllFragmentSubcomponentBuilder();
      }
    };
    this.programGuideFragmentSubcomponentBuilderProvider = new Provider<FragmentBuildersModule_ContributeProgramGuideFragment$app_prodRelease.ProgramGuideFragmentSubcomponent.Builder>() {
      @Override
      public FragmentBuildersModule_ContributeProgramGuideFragment$app_prodRelease.ProgramGuideFragmentSubcomponent.Builder get() {
        return new ProgramGuideFragmentSubcomponentBuilder();
      }
    };
    // build() has already thrown if no application was set, so this always wraps a real app.
    this.applicationProvider = InstanceFactory.create(builder.application);
    // The assignment inside the argument list sets provideContextProvider before
    // StbDiscovery_Factory receives it. Java passes the field's current value at create time, so
    // any factory handed a field that is still null would keep that null; the HTTP cache and
    // shared preferences factories below rely on this field being set here.
    this.stbDiscoveryProvider = DoubleCheck.provider(StbDiscovery_Factory.create(provideContextProvider = DoubleCheck.provider(AppModule_ProvideContextFactory.create(builder.appModule, applicationProvider))));
    // The database is built from the application provider, not from the context provider.
    this.providesStbDatabaseProvider = DoubleCheck.provider(DataBaseModule_ProvidesStbDatabaseFactory.create(builder.dataBaseModule, applicationProvider));
    // The DAO factories receive the database provider, so it must be assigned first; StbDao is
    // needed next by StbRepository.
    this.provideStbDaoProvider = DoubleCheck.provider(DataBaseModule_ProvideStbDaoFactory.create(builder.dataBaseModule, providesStbDatabaseProvider));
    // Both inputs, discovery and StbDao, are assigned in the three statements above.
    this.stbRepositoryProvider = DoubleCheck.provider(StbRepository_Factory.create(stbDiscoveryProvider, provideStbDaoProvider));
    // Takes no inputs, but must exist before OttRepository is created further down.
    this.appExecutorsProvider = DoubleCheck.provider(AppExecutors_Factory.create());
    // ChannelsDao is needed by both OttRepository and RemoteViewModel below.
    this.provideChannelsDaoProvider = DoubleCheck.provider(DataBaseModule_ProvideChannelsDaoFactory.create(builder.dataBaseModule, providesStbDatabaseProvider));
    // Start of the HTTP chain: Moshi before the converter, cache before the client, and all three
    // of converter, client and call adapter before the first API service.
    this.provideMoshiProvider = DoubleCheck.provider(NetworkModule_ProvideMoshiFactory.create(builder.networkModule));
    this.provideRetrofitConverterFactoryProvider = DoubleCheck.provider(NetworkModule_ProvideRetrofitConverterFactoryFactory.create(builder.networkModule, provideMoshiProvider));
    // Reads provideContextProvider, which the inline assignment in the StbDiscovery statement has
    // already set.
    this.provideHttpCacheProvider = DoubleCheck.provider(NetworkModule_ProvideHttpCacheFactory.create(builder.networkModule, provideContextProvider));
    // The client receives the cache provider, so the cache statement must stay above this one.
    this.provideOkHttpClientProvider = DoubleCheck.provider(NetworkModule_ProvideOkHttpClientFactory.create(builder.networkModule, provideHttpCacheProvider));
    this.provideRxJavaCallAdapterFactoryProvider = DoubleCheck.provider(NetworkModule_ProvideRxJavaCallAdapterFactoryFactory.create(builder.networkModule));
    // Each of the seven API service providers takes the same converter, client and call adapter
    // providers in the same order, so every service shares one HTTP stack.
    this.provideOttApiServiceProvider = DoubleCheck.provider(NetworkModule_ProvideOttApiServiceFactory.create(builder.networkModule, provideRetrofitConverterFactoryProvider, provideOkHttpClientProvider, provideRxJavaCallAdapterFactoryProvider));
    // WebOttApi is created before ottRepositoryProvider because OttRepository takes it as its
    // fourth input.
    this.provideWebOttApiServiceProvider = DoubleCheck.provider(NetworkModule_ProvideWebOttApiServiceFactory.create(builder.networkModule, provideRetrofitConverterFactoryProvider, provideOkHttpClientProvider, provideRxJavaCallAdapterFactoryProvider));
    // Needs executors, ChannelsDao, OttApi and WebOttApi, all assigned above; ten view model
    // factories and two direct injections depend on this one instance.
    this.ottRepositoryProvider = DoubleCheck.provider(OttRepository_Factory.create(appExecutorsProvider, provideChannelsDaoProvider, provideOttApiServiceProvider, provideWebOttApiServiceProvider));
    // Shares the WebOttApi instance that OttRepository also received.
    this.webOttRepositoryProvider = DoubleCheck.provider(WebOttRepository_Factory.create(provideWebOttApiServiceProvider));
    // The Pairing view model factory is created as soon as its three repositories exist; it only
    // has to precede the view model map.
    this.pairingViewModelProvider = PairingViewModel_Factory.create(stbRepositoryProvider, ottRepositoryProvider, webOttRepositoryProvider);
    this.provideVoiceApiServiceProvider = DoubleCheck.provider(NetworkModule_ProvideVoiceApiServiceFactory.create(builder.networkModule, provideRetrofitConverterFactoryProvider, provideOkHttpClientProvider, provideRxJavaCallAdapterFactoryProvider));
    this.provideSearchEngineApiServiceProvider = DoubleCheck.provider(NetworkModule_ProvideSearchEngineApiServiceFactory.create(builder.networkModule, provideRetrofitConverterFactoryProvider, provideOkHttpClientProvider, provideRxJavaCallAdapterFactoryProvider));
    // Every search-based view model factory below receives this cached repository.
    this.searchEngineRepositoryProvider = DoubleCheck.provider(SearchEngineRepository_Factory.create(provideSearchEngineApiServiceProvider));
    this.provideBookmarksDaoProvider = DoubleCheck.provider(DataBaseModule_ProvideBookmarksDaoFactory.create(builder.dataBaseModule, providesStbDatabaseProvider));
    // The bookmarks DAO is assigned one statement earlier for this reason.
    this.bookmarksRepositoryProvider = DoubleCheck.provider(BookmarksRepository_Factory.create(provideBookmarksDaoProvider));
    // Left uncached here; it must exist before the RemoteViewModel factory two statements later,
    // which is its only reader.
    this.voiceRepositoryProvider = VoiceRepository_Factory.create(provideVoiceApiServiceProvider);
    this.provideTipsApiServiceProvider = DoubleCheck.provider(NetworkModule_ProvideTipsApiServiceFactory.create(builder.networkModule, provideRetrofitConverterFactoryProvider, provideOkHttpClientProvider, provideRxJavaCallAdapterFactoryProvider));
    this.tipsRepositoryProvider = DoubleCheck.provider(TipsRepository_Factory.create(provideTipsApiServiceProvider));
    this.provideHelpApiServiceProvider = DoubleCheck.provider(NetworkModule_ProvideHelpApiServiceFactory.create(builder.networkModule, provideRetrofitConverterFactoryProvider, provideOkHttpClientProvider, provideRxJavaCallAdapterFactoryProvider));
    // Like tips, the help repository is consumed only by the RemoteViewModel factory on the next
    // line.
    this.helpSuggestionsRepositoryProvider = DoubleCheck.provider(HelpSuggestionsRepository_Factory.create(provideHelpApiServiceProvider));
    // Takes eight inputs, all assigned above, in this order: StbRepository, OttRepository,
    // SearchEngineRepository, BookmarksRepository, ChannelsDao, voice repository, TipsRepository,
    // HelpSuggestionsRepository. It is the only view model wrapped in DoubleCheck.
    this.remoteViewModelProvider = DoubleCheck.provider(RemoteViewModel_Factory.create(stbRepositoryProvider, ottRepositoryProvider, searchEngineRepositoryProvider, bookmarksRepositoryProvider, provideChannelsDaoProvider, voiceRepositoryProvider, tipsRepositoryProvider, helpSuggestionsRepositoryProvider));
    // Built from StbRepository alone.
    this.networkStatusViewModelProvider = NetworkStatusViewModel_Factory.create(stbRepositoryProvider);
    // The RMS API and repository can come this late because only the DiscoverTvShows factory,
    // further down, needs them.
    this.provideRmsApiServiceProvider = DoubleCheck.provider(NetworkModule_ProvideRmsApiServiceFactory.create(builder.networkModule, provideRetrofitConverterFactoryProvider, provideOkHttpClientProvider, provideRxJavaCallAdapterFactoryProvider));
    this.rmsRepositoryProvider = DoubleCheck.provider(RmsRepository_Factory.create(provideRmsApiServiceProvider));
    // The remaining view model factories depend only on repositories assigned above; their order
    // among themselves is free, but all must be set before the map is built.
    this.infoPageViewModelProvider = InfoPageViewModel_Factory.create(ottRepositoryProvider, searchEngineRepositoryProvider, bookmarksRepositoryProvider);
    this.bookmarksViewModelProvider = BookmarksViewModel_Factory.create(ottRepositoryProvider, searchEngineRepositoryProvider, bookmarksRepositoryProvider);
    this.programGuideViewModelProvider = ProgramGuideViewModel_Factory.create(ottRepositoryProvider, searchEngineRepositoryProvider);
    this.zappingViewModelProvider = ZappingViewModel_Factory.create(searchEngineRepositoryProvider, ottRepositoryProvider);
    this.discoverTvShowsViewModelProvider = DiscoverTvShowsViewModel_Factory.create(rmsRepositoryProvider, searchEngineRepositoryProvider, ottRepositoryProvider);
    this.discoverVodsViewModelProvider = DiscoverVodsViewModel_Factory.create(searchEngineRepositoryProvider, ottRepositoryProvider);
    this.discoverTvShowsThematicViewModelProvider = DiscoverTvShowsThematicViewModel_Factory.create(searchEngineRepositoryProvider);
    this.discoverVodsThematicViewModelProvider = DiscoverVodsThematicViewModel_Factory.create(searchEngineRepositoryProvider, ottRepositoryProvider);
    this.searchTvShowsViewModelProvider = SearchTvShowsViewModel_Factory.create(searchEngineRepositoryProvider);
    this.searchVodsViewModelProvider = SearchVodsViewModel_Factory.create(searchEngineRepositoryProvider);
    this.channelsAllViewModelProvider = ChannelsAllViewModel_Factory.create(ottRepositoryProvider);
    // MapProviderFactory.builder(14) is sized for the 14 puts that follow; the outer raw cast lets
    // the result fill the field's Map<Class, Provider<ViewModel>> type. Each value is the provider
    // field itself, so the map sees whatever caching that provider has: one shared
    // RemoteViewModel, no component caching for the rest.
    this.mapOfClassOfAndProviderOfViewModelProvider = (Provider) MapProviderFactory.builder(14)
        .put(PairingViewModel.class, (Provider) pairingViewModelProvider)
        .put(RemoteViewModel.class, (Provider) remoteViewModelProvider)
        .put(NetworkStatusViewModel.class, (Provider) networkStatusViewModelProvider)
        .put(InfoPageViewModel.class, (Provider) infoPageViewModelProvider)
        .put(BookmarksViewModel.class, (Provider) bookmarksViewModelProvider)
        .put(ProgramGuideViewModel.class, (Provider) programGuideViewModelProvider)
        .put(ZappingViewModel.class, (Provider) zappingViewModelProvider)
        .put(DiscoverTvShowsViewModel.class, (Provider) discoverTvShowsViewModelProvider)
        .put(DiscoverVodsViewModel.class, (Provider) discoverVodsViewModelProvider)
        .put(
            DiscoverTvShowsThematicViewModel.class,
            (Provider) discoverTvShowsThematicViewModelProvider)
        .put(
            DiscoverVodsThematicViewModel.class, (Provider) discoverVodsThematicViewModelProvider)
        .put(SearchTvShowsViewModel.class, (Provider) searchTvShowsViewModelProvider)
        .put(SearchVodsViewModel.class, (Provider) searchVodsViewModelProvider)
        .put(ChannelsAllViewModel.class, (Provider) channelsAllViewModelProvider)
        .build();
    // The factory receives the map provider, so the map must be complete before this line.
    this.viewModelFactoryProvider = DoubleCheck.provider(ViewModelFactory_Factory.create(mapOfClassOfAndProviderOfViewModelProvider));
    // The raw cast adapts the ViewModelFactory provider to the type ViewModelProvider_Factory
    // expects; this one cached instance is what every base activity and fragment receives.
    this.viewModelProvider = DoubleCheck.provider(ViewModelProvider_Factory.create((Provider) viewModelFactoryProvider));
    // Needs only the context provider; it is read at injection time, not during initialize.
    this.provideDefaultSharedPrefsProvider = DoubleCheck.provider(UtilsModule_ProvideDefaultSharedPrefsFactory.create(builder.utilsModule, provideContextProvider));
    // Built from UtilsModule with no provider inputs.
    this.provideConnectivityCheckRepositoryProvider = DoubleCheck.provider(UtilsModule_ProvideConnectivityCheckRepositoryFactory.create(builder.utilsModule));
  }

  /**
   * Public entry on the component for the application object; delegates to injectCompanionApp.
   */
  @Override
  public void inject(CompanionApp instance) {
    injectCompanionApp(instance);
  }

  /**
   * Builds both dispatchers anew on each call, so injecting the app twice gives it new dispatcher
   * objects over the same builder providers. Returns the instance so the call could be chained.
   */
  private CompanionApp injectCompanionApp(CompanionApp instance) {
    // Dispatcher over the 14 activity classes.
    CompanionApp_MembersInjector.injectDispatchingAndroidInjector(instance, getDispatchingAndroidInjectorOfActivity());
    // Dispatcher over the single receiver class.
    CompanionApp_MembersInjector.injectDispatchingAndroidBroadcastReceiverInjector(instance, getDispatchingAndroidInjectorOfBroadcastReceiver());
    return instance;
  }

  /**
   * Built once per ProgramGuideFragment injection by its builder; it holds no state and pulls
   * everything from the outer component's cached providers.
   */
  private final class ProgramGuideFragmentSubcomponentImpl implements ProgramGuideFragmentSubcomponent {
    private ProgramGuideFragmentSubcomponentImpl(ProgramGuideFragmentSubcomponentBuilder builder) {

    }

    /**
     * The dispatcher calls this right after build(), passing the same fragment that was seeded.
     */
    @Override
    public void inject(ProgramGuideFragment programGuideFragment) {
      injectProgramGuideFragment(programGuideFragment);
    }

    /**
     * Sets the shared ViewModelProvider and SharedPreferences through BaseFragment's members
     * injector. Both get() calls hit DoubleCheck caches, so this fragment sees the same two
     * objects as every other fragment and activity.
     */
    private ProgramGuideFragment injectProgramGuideFragment(
        ProgramGuideFragment instance) {
      BaseFragment_MembersInjector.injectViewModelProvider(instance, viewModelProvider.get());
      BaseFragment_MembersInjector.injectSharedPreferences(instance, provideDefaultSharedPrefsProvider.get());
      return instance;
    }
  }

  /**
   * The dispatcher seeds this builder with the fragment and then calls build(); a new builder is
   * made for each injection.
   */
  private final class ProgramGuideFragmentSubcomponentBuilder extends ProgramGuideFragmentSubcomponent.Builder {
    private ProgramGuideFragment seedInstance;

    @Override
    public ProgramGuideFragmentSubcomponent build() {
      // build() refuses to run until seedInstance has been called. The message carries the
      // fragment's canonical name, for example
      // "com.belridex.companion.ui.programguide.ProgramGuideFragment must be set".
      if (seedInstance == null) {
        throw new IllegalStateException(ProgramGuideFragment.class.getCanonicalName() + " must be set");
      }
      return new ProgramGuideFragmentSubcomponentImpl(this);
    }

    /**
     * Preconditions.checkNotNull throws NullPointerException on a null fragment, so build() only
     * fails when this was never called.
     */
    @Override
    public void seedInstance(ProgramGuideFragment instance) {
      this.seedInstance = Preconditions.checkNotNull(instance);
    }
  }

  /**
   * Stateless per-injection subcomponent for ChannelsAllFragment; like the other fragment
   * subcomponents it sets only the two base members.
   */
  private final class ChannelsAllFragmentSubcomponentImpl implements ChannelsAllFragmentSubcomponent {
    private ChannelsAllFragmentSubcomponentImpl(ChannelsAllFragmentSubcomponentBuilder builder) {

    }

    /**
     * Invoked by the fragment dispatcher once the builder has produced this subcomponent.
     */
    @Override
    public void inject(ChannelsAllFragment channelsAllFragment) {
      injectChannelsAllFragment(channelsAllFragment);
    }

    /**
     * Both values come from the outer component; two ChannelsAllFragment instances injected in
     * turn receive the identical ViewModelProvider and SharedPreferences objects.
     */
    private ChannelsAllFragment injectChannelsAllFragment(
        ChannelsAllFragment instance) {
      BaseFragment_MembersInjector.injectViewModelProvider(instance, viewModelProvider.get());
      BaseFragment_MembersInjector.injectSharedPreferences(instance, provideDefaultSharedPrefsProvider.get());
      return instance;
    }
  }

  /**
   * Holds the seed between seedInstance and build(); this builder is discarded after one use.
   */
  private final class ChannelsAllFragmentSubcomponentBuilder extends ChannelsAllFragmentSubcomponent.Builder {
    private ChannelsAllFragment seedInstance;

    /**
     * Checks the seed first, so an unseeded build fails before any subcomponent is created.
     */
    @Override
    public ChannelsAllFragmentSubcomponent build() {
      if (seedInstance == null) {
        // For this builder the message reads
        // "com.belridex.companion.ui.discover.channels.ChannelsAllFragment must be set", from the
        // canonical class name.
        throw new IllegalStateException(ChannelsAllFragment.class.getCanonicalName() + " must be set");
      }
      return new ChannelsAllFragmentSubcomponentImpl(this);
    }

    /**
     * Null is rejected here with NullPointerException, which is why build() checks only for the
     * never-seeded case.
     */
    @Override
    public void seedInstance(ChannelsAllFragment instance) {
      this.seedInstance = Preconditions.checkNotNull(instance);
    }
  }

  /**
   * Subcomponent for DiscoverVodsThematicFragment; it draws only on the outer ViewModelProvider
   * and SharedPreferences providers.
   */
  private final class DiscoverVodsThematicFragmentSubcomponentImpl implements DiscoverVodsThematicFragmentSubcomponent {
    private DiscoverVodsThematicFragmentSubcomponentImpl(DiscoverVodsThematicFragmentSubcomponentBuilder builder) {

    }

    /**
     * Called with the seeded fragment after build(); delegates to the private injector.
     */
    @Override
    public void inject(DiscoverVodsThematicFragment discoverVodsThematicFragment) {
      injectDiscoverVodsThematicFragment(discoverVodsThematicFragment);
    }

    /**
     * BaseFragment_MembersInjector sets both shared members; nothing specific to this fragment is
     * injected.
     */
    private DiscoverVodsThematicFragment injectDiscoverVodsThematicFragment(
        DiscoverVodsThematicFragment instance) {
      BaseFragment_MembersInjector.injectViewModelProvider(instance, viewModelProvider.get());
      BaseFragment_MembersInjector.injectSharedPreferences(instance, provideDefaultSharedPrefsProvider.get());
      return instance;
    }
  }

  /**
   * One builder per injection, obtained from
   * discoverVodsThematicFragmentSubcomponentBuilderProvider.
   */
  private final class DiscoverVodsThematicFragmentSubcomponentBuilder extends DiscoverVodsThematicFragmentSubcomponent.Builder {
    private DiscoverVodsThematicFragment seedInstance;

    @Override
    public DiscoverVodsThematicFragmentSubcomponent build() {
      // An unseeded builder throws IllegalStateException naming
      // "com.belridex.companion.ui.discover.vods.DiscoverVodsThematicFragment must be set".
      if (seedInstance == null) {
        throw new IllegalStateException(DiscoverVodsThematicFragment.class.getCanonicalName() + " must be set");
      }
      return new DiscoverVodsThematicFragmentSubcomponentImpl(this);
    }

    /**
     * A null fragment is rejected with NullPointerException before it can be stored.
     */
    @Override
    public void seedInstance(DiscoverVodsThematicFragment instance) {
      this.seedInstance = Preconditions.checkNotNull(instance);
    }
  }

  /**
   * Subcomponent for SearchVodsFragment; stateless, it reads the outer cached providers on each
   * inject.
   */
  private final class SearchVodsFragmentSubcomponentImpl implements SearchVodsFragmentSubcomponent {
    private SearchVodsFragmentSubcomponentImpl(SearchVodsFragmentSubcomponentBuilder builder) {

    }

    /**
     * Called with the seeded fragment right after build().
     */
    @Override
    public void inject(SearchVodsFragment searchVodsFragment) {
      injectSearchVodsFragment(searchVodsFragment);
    }

    /**
     * Sets the shared ViewModelProvider first, then the shared SharedPreferences, through
     * BaseFragment's members injector.
     */
    private SearchVodsFragment injectSearchVodsFragment(SearchVodsFragment instance) {
      BaseFragment_MembersInjector.injectViewModelProvider(instance, viewModelProvider.get());
      BaseFragment_MembersInjector.injectSharedPreferences(instance, provideDefaultSharedPrefsProvider.get());
      return instance;
    }
  }

  /**
   * Seeded once, built once, then dropped; the next injection gets a new builder from its
   * provider.
   */
  private final class SearchVodsFragmentSubcomponentBuilder extends SearchVodsFragmentSubcomponent.Builder {
    private SearchVodsFragment seedInstance;

    @Override
    public SearchVodsFragmentSubcomponent build() {
      // Without a prior seedInstance the message is
      // "com.belridex.companion.ui.search.vods.SearchVodsFragment must be set".
      if (seedInstance == null) {
        throw new IllegalStateException(SearchVodsFragment.class.getCanonicalName() + " must be set");
      }
      return new SearchVodsFragmentSubcomponentImpl(this);
    }

    /**
     * checkNotNull makes a null seed fail here with NullPointerException rather than in build().
     */
    @Override
    public void seedInstance(SearchVodsFragment instance) {
      this.seedInstance = Preconditions.checkNotNull(instance);
    }
  }

  /**
   * Subcomponent for SearchTvShowsFragment; holds nothing and injects only the two base members.
   */
  private final class SearchTvShowsFragmentSubcomponentImpl implements SearchTvShowsFragmentSubcomponent {
    private SearchTvShowsFragmentSubcomponentImpl(SearchTvShowsFragmentSubcomponentBuilder builder) {

    }

    /**
     * The dispatcher calls this with the fragment it seeded into the builder.
     */
    @Override
    public void inject(SearchTvShowsFragment searchTvShowsFragment) {
      injectSearchTvShowsFragment(searchTvShowsFragment);
    }

    /**
     * Each get() below returns a DoubleCheck-cached instance, so no new objects are created per
     * fragment.
     */
    private SearchTvShowsFragment injectSearchTvShowsFragment(SearchTvShowsFragment instance) {
      BaseFragment_MembersInjector.injectViewModelProvider(instance, viewModelProvider.get());
      BaseFragment_MembersInjector.injectSharedPreferences(instance, provideDefaultSharedPrefsProvider.get());
      return instance;
    }
  }

  /**
   * Per-injection builder obtained from searchTvShowsFragmentSubcomponentBuilderProvider.
   */
  private final class SearchTvShowsFragmentSubcomponentBuilder extends SearchTvShowsFragmentSubcomponent.Builder {
    private SearchTvShowsFragment seedInstance;

    @Override
    public SearchTvShowsFragmentSubcomponent build() {
      // Example message: "com.belridex.companion.ui.search.tvshows.SearchTvShowsFragment must be
      // set".
      if (seedInstance == null) {
        throw new IllegalStateException(SearchTvShowsFragment.class.getCanonicalName() + " must be set");
      }
      return new SearchTvShowsFragmentSubcomponentImpl(this);
    }

    /**
     * Rejects null with NullPointerException, so only a skipped seed reaches the check in build().
     */
    @Override
    public void seedInstance(SearchTvShowsFragment instance) {
      this.seedInstance = Preconditions.checkNotNull(instance);
    }
  }

  /**
   * Subcomponent for SearchFragment; like its siblings, it reads the outer component's shared
   * providers.
   */
  private final class SearchFragmentSubcomponentImpl implements SearchFragmentSubcomponent {
    private SearchFragmentSubcomponentImpl(SearchFragmentSubcomponentBuilder builder) {

    }

    /**
     * Runs after build() on the same fragment instance that was seeded.
     */
    @Override
    public void inject(SearchFragment searchFragment) {
      injectSearchFragment(searchFragment);
    }

    /**
     * Injects the shared ViewModelProvider and SharedPreferences through BaseFragment's members
     * injector and returns the same instance.
     */
    private SearchFragment injectSearchFragment(SearchFragment instance) {
      BaseFragment_MembersInjector.injectViewModelProvider(instance, viewModelProvider.get());
      BaseFragment_MembersInjector.injectSharedPreferences(instance, provideDefaultSharedPrefsProvider.get());
      return instance;
    }
  }

  /**
   * A fresh builder per injection keeps seeds from leaking between fragments.
   */
  private final class SearchFragmentSubcomponentBuilder extends SearchFragmentSubcomponent.Builder {
    private SearchFragment seedInstance;

    @Override
    public SearchFragmentSubcomponent build() {
      // Message for an unseeded builder: "com.belridex.companion.ui.search.SearchFragment must be
      // set".
      if (seedInstance == null) {
        throw new IllegalStateException(SearchFragment.class.getCanonicalName() + " must be set");
      }
      return new SearchFragmentSubcomponentImpl(this);
    }

    /**
     * Null fails here through Preconditions.checkNotNull.
     */
    @Override
    public void seedInstance(SearchFragment instance) {
      this.seedInstance = Preconditions.checkNotNull(instance);
    }
  }

  /**
   * Subcomponent for DiscoverTvShowsThematicFragment; it has no fields and reads the outer
   * providers.
   */
  private final class DiscoverTvShowsThematicFragmentSubcomponentImpl implements DiscoverTvShowsThematicFragmentSubcomponent {
    private DiscoverTvShowsThematicFragmentSubcomponentImpl(DiscoverTvShowsThematicFragmentSubcomponentBuilder builder) {

    }

    /**
     * Called right after build() with the seeded fragment.
     */
    @Override
    public void inject(DiscoverTvShowsThematicFragment discoverTvShowsThematicFragment) {
      injectDiscoverTvShowsThematicFragment(discoverTvShowsThematicFragment);
    }

    /**
     * Both members come from DoubleCheck-wrapped outer providers, so repeated injections reuse the
     * same objects.
     */
    private DiscoverTvShowsThematicFragment injectDiscoverTvShowsThematicFragment(
        DiscoverTvShowsThematicFragment instance) {
      BaseFragment_MembersInjector.injectViewModelProvider(instance, viewModelProvider.get());
      BaseFragment_MembersInjector.injectSharedPreferences(instance, provideDefaultSharedPrefsProvider.get());
      return instance;
    }
  }

  /**
   * Each injection of this fragment class goes through a new instance of this builder.
   */
  private final class DiscoverTvShowsThematicFragmentSubcomponentBuilder extends DiscoverTvShowsThematicFragmentSubcomponent.Builder {
    private DiscoverTvShowsThematicFragment seedInstance;

    @Override
    public DiscoverTvShowsThematicFragmentSubcomponent build() {
      // Unseeded builds throw with
      // "com.belridex.companion.ui.discover.tvshows.DiscoverTvShowsThematicFragment must be set".
      if (seedInstance == null) {
        throw new IllegalStateException(DiscoverTvShowsThematicFragment.class.getCanonicalName() + " must be set");
      }
      return new DiscoverTvShowsThematicFragmentSubcomponentImpl(this);
    }

    /**
     * A null fragment fails here with NullPointerException.
     */
    @Override
    public void seedInstance(DiscoverTvShowsThematicFragment instance) {
      this.seedInstance = Preconditions.checkNotNull(instance);
    }
  }

  /**
   * Subcomponent for DiscoverVodsFragment; injects only the two base members.
   */
  private final class DiscoverVodsFragmentSubcomponentImpl implements DiscoverVodsFragmentSubcomponent {
    private DiscoverVodsFragmentSubcomponentImpl(DiscoverVodsFragmentSubcomponentBuilder builder) {

    }

    /**
     * Invoked by the dispatcher once this subcomponent exists.
     */
    @Override
    public void inject(DiscoverVodsFragment discoverVodsFragment) {
      injectDiscoverVodsFragment(discoverVodsFragment);
    }

    /**
     * Uses the outer viewModelProvider and provideDefaultSharedPrefsProvider fields, both filled
     * in during initialize.
     */
    private DiscoverVodsFragment injectDiscoverVodsFragment(DiscoverVodsFragment instance) {
      BaseFragment_MembersInjector.injectViewModelProvider(instance, viewModelProvider.get());
      BaseFragment_MembersInjector.injectSharedPreferences(instance, provideDefaultSharedPrefsProvider.get());
      return instance;
    }
  }

  /**
   * Builder handed out by discoverVodsFragmentSubcomponentBuilderProvider, one per injection.
   */
  private final class DiscoverVodsFragmentSubcomponentBuilder extends DiscoverVodsFragmentSubcomponent.Builder {
    private DiscoverVodsFragment seedInstance;

    @Override
    public DiscoverVodsFragmentSubcomponent build() {
      // Example message: "com.belridex.companion.ui.discover.vods.DiscoverVodsFragment must be
      // set".
      if (seedInstance == null) {
        throw new IllegalStateException(DiscoverVodsFragment.class.getCanonicalName() + " must be set");
      }
      return new DiscoverVodsFragmentSubcomponentImpl(this);
    }

    /**
     * checkNotNull stops a null seed at this point.
     */
    @Override
    public void seedInstance(DiscoverVodsFragment instance) {
      this.seedInstance = Preconditions.checkNotNull(instance);
    }
  }

  /**
   * Subcomponent for DiscoverTvShowsFragment; stateless and reads only the outer providers.
   */
  private final class DiscoverTvShowsFragmentSubcomponentImpl implements DiscoverTvShowsFragmentSubcomponent {
    private DiscoverTvShowsFragmentSubcomponentImpl(DiscoverTvShowsFragmentSubcomponentBuilder builder) {

    }

    /**
     * Called after build() on the seeded fragment.
     */
    @Override
    public void inject(DiscoverTvShowsFragment discoverTvShowsFragment) {
      injectDiscoverTvShowsFragment(discoverTvShowsFragment);
    }

    /**
     * Sets the shared ViewModelProvider and SharedPreferences; no repository is injected directly
     * into this fragment.
     */
    private DiscoverTvShowsFragment injectDiscoverTvShowsFragment(
        DiscoverTvShowsFragment instance) {
      BaseFragment_MembersInjector.injectViewModelProvider(instance, viewModelProvider.get());
      BaseFragment_MembersInjector.injectSharedPreferences(instance, provideDefaultSharedPrefsProvider.get());
      return instance;
    }
  }

  /**
   * New per injection, so the seed from one DiscoverTvShowsFragment never reaches another.
   */
  private final class DiscoverTvShowsFragmentSubcomponentBuilder extends DiscoverTvShowsFragmentSubcomponent.Builder {
    private DiscoverTvShowsFragment seedInstance;

    @Override
    public DiscoverTvShowsFragmentSubcomponent build() {
      // Message when unseeded: "com.belridex.companion.ui.discover.tvshows.DiscoverTvShowsFragment
      // must be set".
      if (seedInstance == null) {
        throw new IllegalStateException(DiscoverTvShowsFragment.class.getCanonicalName() + " must be set");
      }
      return new DiscoverTvShowsFragmentSubcomponentImpl(this);
    }

    /**
     * Null is refused with NullPointerException.
     */
    @Override
    public void seedInstance(DiscoverTvShowsFragment instance) {
      this.seedInstance = Preconditions.checkNotNull(instance);
    }
  }

  /**
   * Subcomponent for DiscoverFragment; like the others, it draws on the outer component's cached
   * providers.
   */
  private final class DiscoverFragmentSubcomponentImpl implements DiscoverFragmentSubcomponent {
    private DiscoverFragmentSubcomponentImpl(DiscoverFragmentSubcomponentBuilder builder) {

    }

    /**
     * The dispatcher calls this with the fragment it has just seeded.
     */
    @Override
    public void inject(DiscoverFragment discoverFragment) {
      injectDiscoverFragment(discoverFragment);
    }

    /**
     * Injects the two base members and returns the same instance.
     */
    private DiscoverFragment injectDiscoverFragment(DiscoverFragment instance) {
      BaseFragment_MembersInjector.injectViewModelProvider(instance, viewModelProvider.get());
      BaseFragment_MembersInjector.injectSharedPreferences(instance, provideDefaultSharedPrefsProvider.get());
      return instance;
    }
  }

  /**
   * One builder per injection from discoverFragmentSubcomponentBuilderProvider.
   */
  private final class DiscoverFragmentSubcomponentBuilder extends DiscoverFragmentSubcomponent.Builder {
    private DiscoverFragment seedInstance;

    @Override
    public DiscoverFragmentSubcomponent build() {
      // Example: "com.belridex.companion.ui.discover.DiscoverFragment must be set".
      if (seedInstance == null) {
        throw new IllegalStateException(DiscoverFragment.class.getCanonicalName() + " must be set");
      }
      return new DiscoverFragmentSubcomponentImpl(this);
    }

    /**
     * A null seed fails here rather than in build().
     */
    @Override
    public void seedInstance(DiscoverFragment instance) {
      this.seedInstance = Preconditions.checkNotNull(instance);
    }
  }

  /**
   * Subcomponent for ZappingFragment; only the two base members are set, unlike
   * ZappingProgramListFragment, which also receives OttRepository.
   */
  private final class ZappingFragmentSubcomponentImpl implements ZappingFragmentSubcomponent {
    private ZappingFragmentSubcomponentImpl(ZappingFragmentSubcomponentBuilder builder) {

    }

    /**
     * Runs after build() on the seeded fragment.
     */
    @Override
    public void inject(ZappingFragment zappingFragment) {
      injectZappingFragment(zappingFragment);
    }

    /**
     * Both values come from DoubleCheck caches shared with every other fragment and activity.
     */
    private ZappingFragment injectZappingFragment(ZappingFragment instance) {
      BaseFragment_MembersInjector.injectViewModelProvider(instance, viewModelProvider.get());
      BaseFragment_MembersInjector.injectSharedPreferences(instance, provideDefaultSharedPrefsProvider.get());
      return instance;
    }
  }

  /**
   * Built fresh for each ZappingFragment injection.
   */
  private final class ZappingFragmentSubcomponentBuilder extends ZappingFragmentSubcomponent.Builder {
    private ZappingFragment seedInstance;

    @Override
    public ZappingFragmentSubcomponent build() {
      // Unseeded message: "com.belridex.companion.ui.zapping.ZappingFragment must be set".
      if (seedInstance == null) {
        throw new IllegalStateException(ZappingFragment.class.getCanonicalName() + " must be set");
      }
      return new ZappingFragmentSubcomponentImpl(this);
    }

    /**
     * checkNotNull throws NullPointerException on a null fragment.
     */
    @Override
    public void seedInstance(ZappingFragment instance) {
      this.seedInstance = Preconditions.checkNotNull(instance);
    }
  }

  /**
   * Builder for CastFragment subcomponents; the dispatcher gets a new one for each injection.
   */
  private final class CastFragmentSubcomponentBuilder
      extends FragmentBuildersModule_ContributeCastFragment$app_prodRelease.CastFragmentSubcomponent.Builder {
    private CastFragment seedInstance;

    /**
     * Fails fast when seedInstance was never called, with a message naming the class, e.g.
     * "com.belridex.companion.ui.nowontv.CastFragment must be set". A null seed cannot reach
     * this point, because seedInstance already rejects it.
     */
    @Override
    public FragmentBuildersModule_ContributeCastFragment$app_prodRelease.CastFragmentSubcomponent build() {
      if (seedInstance == null) {
        throw new IllegalStateException(CastFragment.class.getCanonicalName() + " must be set");
      }
      return new CastFragmentSubcomponentImpl(this);
    }

    /**
     * Stores the fragment only after Preconditions.checkNotNull has accepted it.
     */
    @Override
    public void seedInstance(CastFragment instance) {
      this.seedInstance = Preconditions.checkNotNull(instance);
    }
  }

  /**
   * Stateless subcomponent for CastFragment, reading the outer cached providers.
   */
  private final class CastFragmentSubcomponentImpl implements
      FragmentBuildersModule_ContributeCastFragment$app_prodRelease.CastFragmentSubcomponent {
    private CastFragmentSubcomponentImpl(CastFragmentSubcomponentBuilder builder) {
    }

    /**
     * Called with the seeded fragment right after build().
     */
    @Override
    public void inject(CastFragment fragment) {
      injectCastFragment(fragment);
    }

    /**
     * Sets the shared ViewModelProvider and SharedPreferences through BaseFragment's members
     * injector.
     */
    private CastFragment injectCastFragment(CastFragment instance) {
      BaseFragment_MembersInjector.injectViewModelProvider(instance, viewModelProvider.get());
      BaseFragment_MembersInjector.injectSharedPreferences(instance, provideDefaultSharedPrefsProvider.get());
      return instance;
    }
  }

  /**
   * Builder for MoreEpisodesFragment subcomponents, one per injection.
   */
  private final class MoreEpisodesFragmentSubcomponentBuilder
      extends FragmentBuildersModule_ContributeMoreEpisodesFragment$app_prodRelease.MoreEpisodesFragmentSubcomponent.Builder {
    private MoreEpisodesFragment seedInstance;

    /**
     * Checks the seed before creating the subcomponent.
     */
    @Override
    public FragmentBuildersModule_ContributeMoreEpisodesFragment$app_prodRelease.MoreEpisodesFragmentSubcomponent build() {
      // Example: "com.belridex.companion.ui.nowontv.MoreEpisodesFragment must be set".
      if (seedInstance == null) {
        throw new IllegalStateException(MoreEpisodesFragment.class.getCanonicalName() + " must be set");
      }
      return new MoreEpisodesFragmentSubcomponentImpl(this);
    }

    /**
     * A null fragment fails here with NullPointerException.
     */
    @Override
    public void seedInstance(MoreEpisodesFragment instance) {
      this.seedInstance = Preconditions.checkNotNull(instance);
    }
  }

  /**
   * Subcomponent for MoreEpisodesFragment; injects only the base members.
   */
  private final class MoreEpisodesFragmentSubcomponentImpl implements
      FragmentBuildersModule_ContributeMoreEpisodesFragment$app_prodRelease.MoreEpisodesFragmentSubcomponent {
    private MoreEpisodesFragmentSubcomponentImpl(MoreEpisodesFragmentSubcomponentBuilder builder) {
    }

    /**
     * Invoked after build() with the seeded fragment.
     */
    @Override
    public void inject(MoreEpisodesFragment fragment) {
      injectMoreEpisodesFragment(fragment);
    }

    /**
     * Both get() calls return the component-wide cached instances.
     */
    private MoreEpisodesFragment injectMoreEpisodesFragment(MoreEpisodesFragment instance) {
      BaseFragment_MembersInjector.injectViewModelProvider(instance, viewModelProvider.get());
      BaseFragment_MembersInjector.injectSharedPreferences(instance, provideDefaultSharedPrefsProvider.get());
      return instance;
    }
  }

  /**
   * Builder for InfoPageFragment subcomponents, handed out fresh by its provider.
   */
  private final class InfoPageFragmentSubcomponentBuilder
      extends FragmentBuildersModule_ContributeInfoPageFragment$app_prodRelease.InfoPageFragmentSubcomponent.Builder {
    private InfoPageFragment seedInstance;

    @Override
    public FragmentBuildersModule_ContributeInfoPageFragment$app_prodRelease.InfoPageFragmentSubcomponent build() {
      // Message when never seeded: "com.belridex.companion.ui.infopage.InfoPageFragment must be
      // set".
      if (seedInstance == null) {
        throw new IllegalStateException(InfoPageFragment.class.getCanonicalName() + " must be set");
      }
      return new InfoPageFragmentSubcomponentImpl(this);
    }

    /**
     * Rejects null with NullPointerException before storing.
     */
    @Override
    public void seedInstance(InfoPageFragment instance) {
      this.seedInstance = Preconditions.checkNotNull(instance);
    }
  }

  /**
   * Subcomponent for InfoPageFragment; stateless, reads the outer providers.
   */
  private final class InfoPageFragmentSubcomponentImpl implements
      FragmentBuildersModule_ContributeInfoPageFragment$app_prodRelease.InfoPageFragmentSubcomponent {
    private InfoPageFragmentSubcomponentImpl(InfoPageFragmentSubcomponentBuilder builder) {
    }

    /**
     * Called after build() on the fragment that was seeded.
     */
    @Override
    public void inject(InfoPageFragment fragment) {
      injectInfoPageFragment(fragment);
    }

    /**
     * Sets the same ViewModelProvider and SharedPreferences that every other fragment receives.
     */
    private InfoPageFragment injectInfoPageFragment(InfoPageFragment instance) {
      BaseFragment_MembersInjector.injectViewModelProvider(instance, viewModelProvider.get());
      BaseFragment_MembersInjector.injectSharedPreferences(instance, provideDefaultSharedPrefsProvider.get());
      return instance;
    }
  }

  /**
   * Builder for InfoPageRelatedFragment subcomponents, one per injection.
   */
  private final class InfoPageRelatedFragmentSubcomponentBuilder
      extends FragmentBuildersModule_ContributeInfoPageRelatedFragment$app_prodRelease.InfoPageRelatedFragmentSubcomponent.Builder {
    private InfoPageRelatedFragment seedInstance;

    @Override
    public FragmentBuildersModule_ContributeInfoPageRelatedFragment$app_prodRelease.InfoPageRelatedFragmentSubcomponent build() {
      // Example: "com.belridex.companion.ui.infopage.InfoPageRelatedFragment must be set".
      if (seedInstance == null) {
        throw new IllegalStateException(InfoPageRelatedFragment.class.getCanonicalName() + " must be set");
      }
      return new InfoPageRelatedFragmentSubcomponentImpl(this);
    }

    /**
     * checkNotNull makes a null seed fail here.
     */
    @Override
    public void seedInstance(InfoPageRelatedFragment instance) {
      this.seedInstance = Preconditions.checkNotNull(instance);
    }
  }

  /**
   * Subcomponent for InfoPageRelatedFragment; injects only the two base members.
   */
  private final class InfoPageRelatedFragmentSubcomponentImpl implements
      FragmentBuildersModule_ContributeInfoPageRelatedFragment$app_prodRelease.InfoPageRelatedFragmentSubcomponent {
    private InfoPageRelatedFragmentSubcomponentImpl(InfoPageRelatedFragmentSubcomponentBuilder builder) {
    }

    /**
     * The dispatcher calls this with the seeded fragment.
     */
    @Override
    public void inject(InfoPageRelatedFragment fragment) {
      injectInfoPageRelatedFragment(fragment);
    }

    /**
     * Values come from DoubleCheck-wrapped outer providers.
     */
    private InfoPageRelatedFragment injectInfoPageRelatedFragment(InfoPageRelatedFragment instance) {
      BaseFragment_MembersInjector.injectViewModelProvider(instance, viewModelProvider.get());
      BaseFragment_MembersInjector.injectSharedPreferences(instance, provideDefaultSharedPrefsProvider.get());
      return instance;
    }
  }

  /**
   * Builder for InfoPageCastFragment subcomponents, fresh per injection.
   */
  private final class InfoPageCastFragmentSubcomponentBuilder
      extends FragmentBuildersModule_ContributeInfoCastFragment$app_prodRelease.InfoPageCastFragmentSubcomponent.Builder {
    private InfoPageCastFragment seedInstance;

    @Override
    public FragmentBuildersModule_ContributeInfoCastFragment$app_prodRelease.InfoPageCastFragmentSubcomponent build() {
      // Message when unseeded: "com.belridex.companion.ui.infopage.InfoPageCastFragment must be
      // set".
      if (seedInstance == null) {
        throw new IllegalStateException(InfoPageCastFragment.class.getCanonicalName() + " must be set");
      }
      return new InfoPageCastFragmentSubcomponentImpl(this);
    }

    /**
     * A null fragment throws NullPointerException here.
     */
    @Override
    public void seedInstance(InfoPageCastFragment instance) {
      this.seedInstance = Preconditions.checkNotNull(instance);
    }
  }

  /**
   * Subcomponent for InfoPageCastFragment; holds no state.
   */
  private final class InfoPageCastFragmentSubcomponentImpl implements
      FragmentBuildersModule_ContributeInfoCastFragment$app_prodRelease.InfoPageCastFragmentSubcomponent {
    private InfoPageCastFragmentSubcomponentImpl(InfoPageCastFragmentSubcomponentBuilder builder) {
    }

    /**
     * Runs after build() on the seeded fragment.
     */
    @Override
    public void inject(InfoPageCastFragment fragment) {
      injectInfoPageCastFragment(fragment);
    }

    /**
     * Sets the shared ViewModelProvider and SharedPreferences and returns the same instance.
     */
    private InfoPageCastFragment injectInfoPageCastFragment(InfoPageCastFragment instance) {
      BaseFragment_MembersInjector.injectViewModelProvider(instance, viewModelProvider.get());
      BaseFragment_MembersInjector.injectSharedPreferences(instance, provideDefaultSharedPrefsProvider.get());
      return instance;
    }
  }

  /**
   * Builder for InfoPageMoreEpisodesFragment subcomponents, one per injection.
   */
  private final class InfoPageMoreEpisodesFragmentSubcomponentBuilder
      extends FragmentBuildersModule_ContributeInfoMoreEpisodesFragment$app_prodRelease.InfoPageMoreEpisodesFragmentSubcomponent.Builder {
    private InfoPageMoreEpisodesFragment seedInstance;

    @Override
    public FragmentBuildersModule_ContributeInfoMoreEpisodesFragment$app_prodRelease.InfoPageMoreEpisodesFragmentSubcomponent build() {
      // Example: "com.belridex.companion.ui.infopage.InfoPageMoreEpisodesFragment must be set".
      if (seedInstance == null) {
        throw new IllegalStateException(InfoPageMoreEpisodesFragment.class.getCanonicalName() + " must be set");
      }
      return new InfoPageMoreEpisodesFragmentSubcomponentImpl(this);
    }

    /**
     * Null is refused with NullPointerException.
     */
    @Override
    public void seedInstance(InfoPageMoreEpisodesFragment instance) {
      this.seedInstance = Preconditions.checkNotNull(instance);
    }
  }

  /**
   * Subcomponent for InfoPageMoreEpisodesFragment; reads the outer cached providers.
   */
  private final class InfoPageMoreEpisodesFragmentSubcomponentImpl implements
      FragmentBuildersModule_ContributeInfoMoreEpisodesFragment$app_prodRelease.InfoPageMoreEpisodesFragmentSubcomponent {
    private InfoPageMoreEpisodesFragmentSubcomponentImpl(InfoPageMoreEpisodesFragmentSubcomponentBuilder builder) {
    }

    /**
     * Called with the seeded fragment right after build().
     */
    @Override
    public void inject(InfoPageMoreEpisodesFragment fragment) {
      injectInfoPageMoreEpisodesFragment(fragment);
    }

    /**
     * Injects the two base members only.
     */
    private InfoPageMoreEpisodesFragment injectInfoPageMoreEpisodesFragment(InfoPageMoreEpisodesFragment instance) {
      BaseFragment_MembersInjector.injectViewModelProvider(instance, viewModelProvider.get());
      BaseFragment_MembersInjector.injectSharedPreferences(instance, provideDefaultSharedPrefsProvider.get());
      return instance;
    }
  }

  /**
   * Builder for BookmarksFragment subcomponents, fresh per injection.
   */
  private final class BookmarksFragmentSubcomponentBuilder
      extends FragmentBuildersModule_ContributeBookmarksFragment$app_prodRelease.BookmarksFragmentSubcomponent.Builder {
    private BookmarksFragment seedInstance;

    @Override
    public FragmentBuildersModule_ContributeBookmarksFragment$app_prodRelease.BookmarksFragmentSubcomponent build() {
      // Message when unseeded: "com.belridex.companion.ui.bookmarks.BookmarksFragment must be
      // set".
      if (seedInstance == null) {
        throw new IllegalStateException(BookmarksFragment.class.getCanonicalName() + " must be set");
      }
      return new BookmarksFragmentSubcomponentImpl(this);
    }

    /**
     * checkNotNull rejects a null fragment here.
     */
    @Override
    public void seedInstance(BookmarksFragment instance) {
      this.seedInstance = Preconditions.checkNotNull(instance);
    }
  }

  /**
   * Subcomponent for BookmarksFragment; stateless.
   */
  private final class BookmarksFragmentSubcomponentImpl implements
      FragmentBuildersModule_ContributeBookmarksFragment$app_prodRelease.BookmarksFragmentSubcomponent {
    private BookmarksFragmentSubcomponentImpl(BookmarksFragmentSubcomponentBuilder builder) {
    }

    /**
     * The dispatcher calls this after build().
     */
    @Override
    public void inject(BookmarksFragment fragment) {
      injectBookmarksFragment(fragment);
    }

    /**
     * Sets the shared ViewModelProvider and SharedPreferences through BaseFragment's members
     * injector.
     */
    private BookmarksFragment injectBookmarksFragment(BookmarksFragment instance) {
      BaseFragment_MembersInjector.injectViewModelProvider(instance, viewModelProvider.get());
      BaseFragment_MembersInjector.injectSharedPreferences(instance, provideDefaultSharedPrefsProvider.get());
      return instance;
    }
  }

  /**
   * Builder for ZappingProgramListFragment subcomponents, one per injection.
   */
  private final class ZappingProgramListFragmentSubcomponentBuilder
      extends FragmentBuildersModule_ContributeZappingProgramListFragment$app_prodRelease.ZappingProgramListFragmentSubcomponent.Builder {
    private ZappingProgramListFragment seedInstance;

    @Override
    public FragmentBuildersModule_ContributeZappingProgramListFragment$app_prodRelease.ZappingProgramListFragmentSubcomponent build() {
      // Example: "com.belridex.companion.ui.zapping.ZappingProgramListFragment must be set".
      if (seedInstance == null) {
        throw new IllegalStateException(ZappingProgramListFragment.class.getCanonicalName() + " must be set");
      }
      return new ZappingProgramListFragmentSubcomponentImpl(this);
    }

    /**
     * A null fragment fails here with NullPointerException.
     */
    @Override
    public void seedInstance(ZappingProgramListFragment instance) {
      this.seedInstance = Preconditions.checkNotNull(instance);
    }
  }

  /**
   * Subcomponent for ZappingProgramListFragment, the one fragment here that receives a repository
   * directly besides the base members.
   */
  private final class ZappingProgramListFragmentSubcomponentImpl implements
      FragmentBuildersModule_ContributeZappingProgramListFragment$app_prodRelease.ZappingProgramListFragmentSubcomponent {
    private ZappingProgramListFragmentSubcomponentImpl(ZappingProgramListFragmentSubcomponentBuilder builder) {
    }

    /**
     * Called after build() with the seeded fragment.
     */
    @Override
    public void inject(ZappingProgramListFragment fragment) {
      injectZappingProgramListFragment(fragment);
    }

    /**
     * Base members are set first through BaseFragment's injector, then the fragment's own member
     * through its own injector.
     */
    private ZappingProgramListFragment injectZappingProgramListFragment(ZappingProgramListFragment instance) {
      BaseFragment_MembersInjector.injectViewModelProvider(instance, viewModelProvider.get());
      BaseFragment_MembersInjector.injectSharedPreferences(instance, provideDefaultSharedPrefsProvider.get());
      // The same cached OttRepository that the view model factories and PairingActivity receive,
      // so this fragment shares its state with them.
      ZappingProgramListFragment_MembersInjector.injectOttRepository(instance, ottRepositoryProvider.get());
      return instance;
    }
  }

  /**
   * Builder for NowOnTvFragment subcomponents, one per injection.
   */
  private final class NowOnTvFragmentSubcomponentBuilder
      extends FragmentBuildersModule_ContributeNowOnTvFragment$app_prodRelease.NowOnTvFragmentSubcomponent.Builder {
    private NowOnTvFragment seedInstance;

    @Override
    public FragmentBuildersModule_ContributeNowOnTvFragment$app_prodRelease.NowOnTvFragmentSubcomponent build() {
      // Message when unseeded: "com.belridex.companion.ui.nowontv.NowOnTvFragment must be set".
      if (seedInstance == null) {
        throw new IllegalStateException(NowOnTvFragment.class.getCanonicalName() + " must be set");
      }
      return new NowOnTvFragmentSubcomponentImpl(this);
    }

    /**
     * Null is rejected with NullPointerException.
     */
    @Override
    public void seedInstance(NowOnTvFragment instance) {
      this.seedInstance = Preconditions.checkNotNull(instance);
    }
  }

  /**
   * Subcomponent for NowOnTvFragment; injects only the two base members.
   */
  private final class NowOnTvFragmentSubcomponentImpl implements
      FragmentBuildersModule_ContributeNowOnTvFragment$app_prodRelease.NowOnTvFragmentSubcomponent {
    private NowOnTvFragmentSubcomponentImpl(NowOnTvFragmentSubcomponentBuilder builder) {
    }

    /**
     * Runs after build() on the seeded fragment.
     */
    @Override
    public void inject(NowOnTvFragment fragment) {
      injectNowOnTvFragment(fragment);
    }

    /**
     * Both get() calls return component-wide cached instances.
     */
    private NowOnTvFragment injectNowOnTvFragment(NowOnTvFragment instance) {
      BaseFragment_MembersInjector.injectViewModelProvider(instance, viewModelProvider.get());
      BaseFragment_MembersInjector.injectSharedPreferences(instance, provideDefaultSharedPrefsProvider.get());
      return instance;
    }
  }

  /**
   * Builder for RelatedFragment subcomponents, fresh per injection.
   */
  private final class RelatedFragmentSubcomponentBuilder
      extends FragmentBuildersModule_ContributeRelatedFragment$app_prodRelease.RelatedFragmentSubcomponent.Builder {
    private RelatedFragment seedInstance;

    @Override
    public FragmentBuildersModule_ContributeRelatedFragment$app_prodRelease.RelatedFragmentSubcomponent build() {
      // Example: "com.belridex.companion.ui.nowontv.RelatedFragment must be set".
      if (seedInstance == null) {
        throw new IllegalStateException(RelatedFragment.class.getCanonicalName() + " must be set");
      }
      return new RelatedFragmentSubcomponentImpl(this);
    }

    /**
     * checkNotNull stops a null seed here.
     */
    @Override
    public void seedInstance(RelatedFragment instance) {
      this.seedInstance = Preconditions.checkNotNull(instance);
    }
  }

  /**
   * Subcomponent for RelatedFragment; stateless.
   */
  private final class RelatedFragmentSubcomponentImpl implements
      FragmentBuildersModule_ContributeRelatedFragment$app_prodRelease.RelatedFragmentSubcomponent {
    private RelatedFragmentSubcomponentImpl(RelatedFragmentSubcomponentBuilder builder) {
    }

    /**
     * Called with the seeded fragment after build().
     */
    @Override
    public void inject(RelatedFragment fragment) {
      injectRelatedFragment(fragment);
    }

    /**
     * Sets the shared ViewModelProvider and SharedPreferences and returns the instance.
     */
    private RelatedFragment injectRelatedFragment(RelatedFragment instance) {
      BaseFragment_MembersInjector.injectViewModelProvider(instance, viewModelProvider.get());
      BaseFragment_MembersInjector.injectSharedPreferences(instance, provideDefaultSharedPrefsProvider.get());
      return instance;
    }
  }

  /**
   * Builder for RemoteStandByFragment subcomponents, one per injection.
   */
  private final class RemoteStandByFragmentSubcomponentBuilder
      extends FragmentBuildersModule_ContributeRemoteStandByFragment$app_prodRelease.RemoteStandByFragmentSubcomponent.Builder {
    private RemoteStandByFragment seedInstance;

    @Override
    public FragmentBuildersModule_ContributeRemoteStandByFragment$app_prodRelease.RemoteStandByFragmentSubcomponent build() {
      // Message when unseeded: "com.belridex.companion.ui.remote.RemoteStandByFragment must be
      // set".
      if (seedInstance == null) {
        throw new IllegalStateException(RemoteStandByFragment.class.getCanonicalName() + " must be set");
      }
      return new RemoteStandByFragmentSubcomponentImpl(this);
    }

    /**
     * A null fragment throws NullPointerException here.
     */
    @Override
    public void seedInstance(RemoteStandByFragment instance) {
      this.seedInstance = Preconditions.checkNotNull(instance);
    }
  }

  /**
   * Subcomponent for RemoteStandByFragment; reads the outer cached providers.
   */
  private final class RemoteStandByFragmentSubcomponentImpl implements
      FragmentBuildersModule_ContributeRemoteStandByFragment$app_prodRelease.RemoteStandByFragmentSubcomponent {
    private RemoteStandByFragmentSubcomponentImpl(RemoteStandByFragmentSubcomponentBuilder builder) {
    }

    /**
     * The dispatcher calls this after build().
     */
    @Override
    public void inject(RemoteStandByFragment fragment) {
      injectRemoteStandByFragment(fragment);
    }

    /**
     * Injects only the two base members.
     */
    private RemoteStandByFragment injectRemoteStandByFragment(RemoteStandByFragment instance) {
      BaseFragment_MembersInjector.injectViewModelProvider(instance, viewModelProvider.get());
      BaseFragment_MembersInjector.injectSharedPreferences(instance, provideDefaultSharedPrefsProvider.get());
      return instance;
    }
  }

  /**
   * Subcomponent for RemoteZappingFragment; unlike most siblings, its code names the outer fields
   * through DaggerAppComponent.this.
   */
  private final class RemoteZappingFragmentSubcomponentImpl
      implements FragmentBuildersModule_ContributeRemoteZappingFragment$app_prodRelease.RemoteZappingFragmentSubcomponent {
    /**
     * Takes the builder and keeps nothing, like every subcomponent constructor here.
     */
    private RemoteZappingFragmentSubcomponentImpl(RemoteZappingFragmentSubcomponentBuilder builder) {}

    /**
     * Called with the seeded fragment right after build().
     */
    @Override
    public void inject(RemoteZappingFragment instance) {
      injectRemoteZappingFragment(instance);
    }

    /**
     * Sets the shared ViewModelProvider and SharedPreferences.
     */
    private RemoteZappingFragment injectRemoteZappingFragment(RemoteZappingFragment instance) {
      // DaggerAppComponent.this.viewModelProvider is the same outer field the unqualified name
      // reaches in the other subcomponents; the qualifier changes nothing at runtime.
      BaseFragment_MembersInjector.injectViewModelProvider(instance, DaggerAppComponent.this.viewModelProvider.get());
      BaseFragment_MembersInjector.injectSharedPreferences(instance, DaggerAppComponent.this.provideDefaultSharedPrefsProvider.get());
      return instance;
    }
  }

  /**
   * Builder for RemoteZappingFragment subcomponents, fresh per injection.
   */
  private final class RemoteZappingFragmentSubcomponentBuilder
      extends FragmentBuildersModule_ContributeRemoteZappingFragment$app_prodRelease.RemoteZappingFragmentSubcomponent.Builder {
    private RemoteZappingFragment seedInstance;

    @Override
    public FragmentBuildersModule_ContributeRemoteZappingFragment$app_prodRelease.RemoteZappingFragmentSubcomponent build() {
      // Example: "com.belridex.companion.ui.remote.RemoteZappingFragment must be set".
      if (seedInstance == null) {
        throw new IllegalStateException(RemoteZappingFragment.class.getCanonicalName() + " must be set");
      }
      return new RemoteZappingFragmentSubcomponentImpl(this);
    }

    /**
     * Null is refused with NullPointerException.
     */
    @Override
    public void seedInstance(RemoteZappingFragment instance) {
      this.seedInstance = Preconditions.checkNotNull(instance);
    }
  }

  /**
   * Subcomponent for RemoteArrowsFragment; reads the outer fields through the explicit
   * DaggerAppComponent.this qualifier.
   */
  private final class RemoteArrowsFragmentSubcomponentImpl
      implements FragmentBuildersModule_ContributeRemoteArrowsFragment$app_prodRelease.RemoteArrowsFragmentSubcomponent {
    private RemoteArrowsFragmentSubcomponentImpl(RemoteArrowsFragmentSubcomponentBuilder builder) {}

    /**
     * Runs after build() on the seeded fragment.
     */
    @Override
    public void inject(RemoteArrowsFragment instance) {
      injectRemoteArrowsFragment(instance);
    }

    /**
     * Injects the two shared base members and returns the instance.
     */
    private RemoteArrowsFragment injectRemoteArrowsFragment(RemoteArrowsFragment instance) {
      BaseFragment_MembersInjector.injectViewModelProvider(instance, DaggerAppComponent.this.viewModelProvider.get());
      BaseFragment_MembersInjector.injectSharedPreferences(instance, DaggerAppComponent.this.provideDefaultSharedPrefsProvider.get());
      return instance;
    }
  }

  /**
   * Builder for RemoteArrowsFragment subcomponents, one per injection.
   */
  private final class RemoteArrowsFragmentSubcomponentBuilder
      extends FragmentBuildersModule_ContributeRemoteArrowsFragment$app_prodRelease.RemoteArrowsFragmentSubcomponent.Builder {
    private RemoteArrowsFragment seedInstance;

    @Override
    public FragmentBuildersModule_ContributeRemoteArrowsFragment$app_prodRelease.RemoteArrowsFragmentSubcomponent build() {
      // Message when unseeded: "com.belridex.companion.ui.remote.RemoteArrowsFragment must be
      // set".
      if (seedInstance == null) {
        throw new IllegalStateException(RemoteArrowsFragment.class.getCanonicalName() + " must be set");
      }
      return new RemoteArrowsFragmentSubcomponentImpl(this);
    }

    /**
     * checkNotNull rejects a null fragment here.
     */
    @Override
    public void seedInstance(RemoteArrowsFragment instance) {
      this.seedInstance = Preconditions.checkNotNull(instance);
    }
  }

  /**
   * Subcomponent for RemoteVoiceFragment; stateless, reads the outer cached providers.
   */
  private final class RemoteVoiceFragmentSubcomponentImpl
      implements FragmentBuildersModule_ContributeRemoteVoiceFragment$app_prodRelease.RemoteVoiceFragmentSubcomponent {
    private RemoteVoiceFragmentSubcomponentImpl(RemoteVoiceFragmentSubcomponentBuilder builder) {}

    /**
     * Called after build() with the seeded fragment.
     */
    @Override
    public void inject(RemoteVoiceFragment instance) {
      injectRemoteVoiceFragment(instance);
    }

    /**
     * Sets the same ViewModelProvider and SharedPreferences every other fragment gets.
     */
    private RemoteVoiceFragment injectRemoteVoiceFragment(RemoteVoiceFragment instance) {
      BaseFragment_MembersInjector.injectViewModelProvider(instance, DaggerAppComponent.this.viewModelProvider.get());
      BaseFragment_MembersInjector.injectSharedPreferences(instance, DaggerAppComponent.this.provideDefaultSharedPrefsProvider.get());
      return instance;
    }
  }

  /**
   * Builder for RemoteVoiceFragment subcomponents, fresh per injection.
   */
  private final class RemoteVoiceFragmentSubcomponentBuilder
      extends FragmentBuildersModule_ContributeRemoteVoiceFragment$app_prodRelease.RemoteVoiceFragmentSubcomponent.Builder {
    private RemoteVoiceFragment seedInstance;

    @Override
    public FragmentBuildersModule_ContributeRemoteVoiceFragment$app_prodRelease.RemoteVoiceFragmentSubcomponent build() {
      // Example: "com.belridex.companion.ui.remote.RemoteVoiceFragment must be set".
      if (seedInstance == null) {
        throw new IllegalStateException(RemoteVoiceFragment.class.getCanonicalName() + " must be set");
      }
      return new RemoteVoiceFragmentSubcomponentImpl(this);
    }

    /**
     * A null fragment fails here with NullPointerException.
     */
    @Override
    public void seedInstance(RemoteVoiceFragment instance) {
      this.seedInstance = Preconditions.checkNotNull(instance);
    }
  }

  /**
   * Subcomponent for RemoteFragment, the first key in every activity's fragment map.
   */
  private final class RemoteFragmentSubcomponentImpl
      implements FragmentBuildersModule_ContributeRemoteFragment$app_prodRelease.RemoteFragmentSubcomponent {
    private RemoteFragmentSubcomponentImpl(RemoteFragmentSubcomponentBuilder builder) {}

    /**
     * The dispatcher calls this after build().
     */
    @Override
    public void inject(RemoteFragment instance) {
      injectRemoteFragment(instance);
    }

    /**
     * Injects only the two base members via the qualified outer fields.
     */
    private RemoteFragment injectRemoteFragment(RemoteFragment instance) {
      BaseFragment_MembersInjector.injectViewModelProvider(instance, DaggerAppComponent.this.viewModelProvider.get());
      BaseFragment_MembersInjector.injectSharedPreferences(instance, DaggerAppComponent.this.provideDefaultSharedPrefsProvider.get());
      return instance;
    }
  }

  /**
   * Builder for RemoteFragment subcomponents, one per injection.
   */
  private final class RemoteFragmentSubcomponentBuilder
      extends FragmentBuildersModule_ContributeRemoteFragment$app_prodRelease.RemoteFragmentSubcomponent.Builder {
    private RemoteFragment seedInstance;

    @Override
    public FragmentBuildersModule_ContributeRemoteFragment$app_prodRelease.RemoteFragmentSubcomponent build() {
      // Message when unseeded: "com.belridex.companion.ui.remote.RemoteFragment must be set".
      if (seedInstance == null) {
        throw new IllegalStateException(RemoteFragment.class.getCanonicalName() + " must be set");
      }
      return new RemoteFragmentSubcomponentImpl(this);
    }

    /**
     * Null is rejected with NullPointerException.
     */
    @Override
    public void seedInstance(RemoteFragment instance) {
      this.seedInstance = Preconditions.checkNotNull(instance);
    }
  }

  /**
   * Subcomponent for ConnectivityReceiver, built through the receiver dispatcher that CompanionApp
   * receives.
   */
  private final class ConnectivityReceiverSubcomponentImpl
      implements ReceiversModule_ContributeConnectivityReceiver.ConnectivityReceiverSubcomponent {
    private ConnectivityReceiverSubcomponentImpl(ConnectivityReceiverSubcomponentBuilder builder) {}

    /**
     * Called with the seeded receiver right after build().
     */
    @Override
    public void inject(ConnectivityReceiver instance) {
      injectConnectivityReceiver(instance);
    }

    /**
     * Unlike the activity and fragment subcomponents, no ViewModelProvider or SharedPreferences is
     * set; the receiver gets only its one member.
     */
    private ConnectivityReceiver injectConnectivityReceiver(ConnectivityReceiver instance) {
      // The same cached ConnectivityCheckRepository on every injection, since its provider is
      // wrapped in DoubleCheck.
      ConnectivityReceiver_MembersInjector.injectConnectivityCheckRepository(instance, DaggerAppComponent.this.provideConnectivityCheckRepositoryProvider.get());
      return instance;
    }
  }

  /**
   * Builder for ConnectivityReceiver subcomponents, fresh per injection.
   */
  private final class ConnectivityReceiverSubcomponentBuilder
      extends ReceiversModule_ContributeConnectivityReceiver.ConnectivityReceiverSubcomponent.Builder {
    private ConnectivityReceiver seedInstance;

    @Override
    public ReceiversModule_ContributeConnectivityReceiver.ConnectivityReceiverSubcomponent build() {
      // Example: "com.belridex.companion.data.receiver.ConnectivityReceiver must be set".
      if (seedInstance == null) {
        throw new IllegalStateException(ConnectivityReceiver.class.getCanonicalName() + " must be set");
      }
      return new ConnectivityReceiverSubcomponentImpl(this);
    }

    /**
     * A null receiver throws NullPointerException here.
     */
    @Override
    public void seedInstance(ConnectivityReceiver instance) {
      this.seedInstance = Preconditions.checkNotNull(instance);
    }
  }

  /**
   * Subcomponent for ScreensaverActivity; besides the base members it builds a fragment dispatcher
   * over the outer fragment builder providers.
   */
  private final class ScreensaverActivitySubcomponentImpl
      implements ActivityModule_ContributeScreensaverActivity$app_prodRelease.ScreensaverActivitySubcomponent {
    private ScreensaverActivitySubcomponentImpl(ScreensaverActivitySubcomponentBuilder builder) {}

    /**
     * Builds a new 26-entry map on each call, keyed by fragment class, with values taken from the
     * outer component's builder provider fields. The same 26 entries appear in every activity
     * subcomponent here except HelpPage's, which has none.
     */
    private Map<Class<? extends Fragment>, Provider<AndroidInjector.Factory<? extends Fragment>>> getMapOfClassOfAndProviderOfFactoryOf(
        ) {
      // builderWithExpectedSize(26) matches the 26 puts; a repeated key would make ImmutableMap's
      // build() throw IllegalArgumentException.
      return ImmutableMap.<Class<? extends Fragment>, Provider<AndroidInjector.Factory<? extends Fragment>>>builderWithExpectedSize(26).put(RemoteFragment.class, (Provider) DaggerAppComponent.this.remoteFragmentSubcomponentBuilderProvider).put(RemoteVoiceFragment.class, (Provider) DaggerAppComponent.this.remoteVoiceFragmentSubcomponentBuilderProvider).put(RemoteArrowsFragment.class, (Provider) DaggerAppComponent.this.remoteArrowsFragmentSubcomponentBuilderProvider).put(RemoteZappingFragment.class, (Provider) DaggerAppComponent.this.remoteZappingFragmentSubcomponentBuilderProvider).put(RemoteStandByFragment.class, (Provider) DaggerAppComponent.this.remoteStandByFragmentSubcomponentBuilderProvider).put(NowOnTvFragment.class, (Provider) DaggerAppComponent.this.nowOnTvFragmentSubcomponentBuilderProvider).put(RelatedFragment.class, (Provider) DaggerAppComponent.this.relatedFragmentSubcomponentBuilderProvider).put(CastFragment.class, (Provider) DaggerAppComponent.this.castFragmentSubcomponentBuilderProvider).put(MoreEpisodesFragment.class, (Provider) DaggerAppComponent.this.moreEpisodesFragmentSubcomponentBuilderProvider).put(InfoPageFragment.class, (Provider) DaggerAppComponent.this.infoPageFragmentSubcomponentBuilderProvider).put(InfoPageRelatedFragment.class, (Provider) DaggerAppComponent.this.infoPageRelatedFragmentSubcomponentBuilderProvider).put(InfoPageCastFragment.class, (Provider) DaggerAppComponent.this.infoPageCastFragmentSubcomponentBuilderProvider).put(InfoPageMoreEpisodesFragment.class, (Provider) DaggerAppComponent.this.infoPageMoreEpisodesFragmentSubcomponentBuilderProvider).put(BookmarksFragment.class, (Provider) DaggerAppComponent.this.bookmarksFragmentSubcomponentBuilderProvider).put(ZappingProgramListFragment.class, (Provider) DaggerAppComponent.this.zappingProgramListFragmentSubcomponentBuilderProvider).put(ZappingFragment.class, (Provider) DaggerAppComponent.this.zappingFragmentSubcomponentBuilderProvider).put(DiscoverFragment.class, (Provider) DaggerAppComponent.this.discoverFragmentSubcomponentBuilderProvider).put(DiscoverTvShowsFragment.class, (Provider) DaggerAppComponent.this.discoverTvShowsFragmentSubcomponentBuilderProvider).put(DiscoverVodsFragment.class, (Provider) DaggerAppComponent.this.discoverVodsFragmentSubcomponentBuilderProvider).put(DiscoverTvShowsThematicFragment.class, (Provider) DaggerAppComponent.this.discoverTvShowsThematicFragmentSubcomponentBuilderProvider).put(SearchFragment.class, (Provider) DaggerAppComponent.this.searchFragmentSubcomponentBuilderProvider).put(SearchTvShowsFragment.class, (Provider) DaggerAppComponent.this.searchTvShowsFragmentSubcomponentBuilderProvider).put(SearchVodsFragment.class, (Provider) DaggerAppComponent.this.searchVodsFragmentSubcomponentBuilderProvider).put(DiscoverVodsThematicFragment.class, (Provider) DaggerAppComponent.this.discoverVodsThematicFragmentSubcomponentBuilderProvider).put(ChannelsAllFragment.class, (Provider) DaggerAppComponent.this.channelsAllFragmentSubcomponentBuilderProvider).put(ProgramGuideFragment.class, (Provider) DaggerAppComponent.this.programGuideFragmentSubcomponentBuilderProvider).build();
    }

    /**
     * Wraps the map in a new dispatcher each time, so each activity injection gets its own
     * dispatcher object over shared providers.
     */
    private DispatchingAndroidInjector<Fragment> getDispatchingAndroidInjectorOfFragment() {
      return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(getMapOfClassOfAndProviderOfFactoryOf());
    }

    /**
     * Called by the activity dispatcher after build() with the seeded activity.
     */
    @Override
    public void inject(ScreensaverActivity instance) {
      injectScreensaverActivity(instance);
    }

    /**
     * Sets three BaseActivity members in turn: the fragment dispatcher, the shared
     * ViewModelProvider and the shared SharedPreferences.
     */
    private ScreensaverActivity injectScreensaverActivity(ScreensaverActivity instance) {
      // The dispatcher is built at this call, so the fragment map is assembled once per activity
      // injection.
      BaseActivity_MembersInjector.injectDispatchingAndroidInjector(instance, getDispatchingAndroidInjectorOfFragment());
      BaseActivity_MembersInjector.injectViewModelProvider(instance, DaggerAppComponent.this.viewModelProvider.get());
      BaseActivity_MembersInjector.injectSharedPreferences(instance, DaggerAppComponent.this.provideDefaultSharedPrefsProvider.get());
      return instance;
    }
  }

  /**
   * Builder for ScreensaverActivity subcomponents, one per injection.
   */
  private final class ScreensaverActivitySubcomponentBuilder
      extends ActivityModule_ContributeScreensaverActivity$app_prodRelease.ScreensaverActivitySubcomponent.Builder {
    private ScreensaverActivity seedInstance;

    @Override
    public ActivityModule_ContributeScreensaverActivity$app_prodRelease.ScreensaverActivitySubcomponent build() {
      // Message when unseeded: "com.belridex.companion.ui.screensaver.ScreensaverActivity must be
      // set".
      if (seedInstance == null) {
        throw new IllegalStateException(ScreensaverActivity.class.getCanonicalName() + " must be set");
      }
      return new ScreensaverActivitySubcomponentImpl(this);
    }

    /**
     * checkNotNull rejects a null activity with NullPointerException.
     */
    @Override
    public void seedInstance(ScreensaverActivity instance) {
      this.seedInstance = Preconditions.checkNotNull(instance);
    }
  }

  /**
   * Subcomponent for NewsActivity; same shape as the other activity subcomponents with a fragment
   * map.
   */
  private final class NewsActivitySubcomponentImpl
      implements ActivityModule_ContributeNewsActivity$app_prodRelease.NewsActivitySubcomponent {
    private NewsActivitySubcomponentImpl(NewsActivitySubcomponentBuilder builder) {}

    /**
     * New 26-entry fragment map per call, with the same keys and providers as the other
     * activities' maps; a fragment added to only some copies is injectable only under those
     * activities.
     */
    private Map<Class<? extends Fragment>, Provider<AndroidInjector.Factory<? extends Fragment>>>
        getMapOfClassOfAndProviderOfFactoryOf() {
      return ImmutableMap
          .<Class<? extends Fragment>, Provider<AndroidInjector.Factory<? extends Fragment>>>
              builderWithExpectedSize(26)
          .put(RemoteFragment.class, (Provider) remoteFragmentSubcomponentBuilderProvider)
          .put(RemoteVoiceFragment.class, (Provider) remoteVoiceFragmentSubcomponentBuilderProvider)
          .put(
              RemoteArrowsFragment.class,
              (Provider) remoteArrowsFragmentSubcomponentBuilderProvider)
          .put(
              RemoteZappingFragment.class,
              (Provider) remoteZappingFragmentSubcomponentBuilderProvider)
          .put(
              RemoteStandByFragment.class,
              (Provider) remoteStandByFragmentSubcomponentBuilderProvider)
          .put(NowOnTvFragment.class, (Provider) nowOnTvFragmentSubcomponentBuilderProvider)
          .put(RelatedFragment.class, (Provider) relatedFragmentSubcomponentBuilderProvider)
          .put(CastFragment.class, (Provider) castFragmentSubcomponentBuilderProvider)
          .put(
              MoreEpisodesFragment.class,
              (Provider) moreEpisodesFragmentSubcomponentBuilderProvider)
          .put(InfoPageFragment.class, (Provider) infoPageFragmentSubcomponentBuilderProvider)
          .put(
              InfoPageRelatedFragment.class,
              (Provider) infoPageRelatedFragmentSubcomponentBuilderProvider)
          .put(
              InfoPageCastFragment.class,
              (Provider) infoPageCastFragmentSubcomponentBuilderProvider)
          .put(
              InfoPageMoreEpisodesFragment.class,
              (Provider) infoPageMoreEpisodesFragmentSubcomponentBuilderProvider)
          .put(BookmarksFragment.class, (Provider) bookmarksFragmentSubcomponentBuilderProvider)
          .put(
              ZappingProgramListFragment.class,
              (Provider) zappingProgramListFragmentSubcomponentBuilderProvider)
          .put(ZappingFragment.class, (Provider) zappingFragmentSubcomponentBuilderProvider)
          .put(DiscoverFragment.class, (Provider) discoverFragmentSubcomponentBuilderProvider)
          .put(
              DiscoverTvShowsFragment.class,
              (Provider) discoverTvShowsFragmentSubcomponentBuilderProvider)
          .put(DiscoverVodsFragment.class, (Provider) discoverVodsFragmentSubcomponentBuilderProvider)
          .put(
              DiscoverTvShowsThematicFragment.class,
              (Provider) discoverTvShowsThematicFragmentSubcomponentBuilderProvider)
          .put(SearchFragment.class, (Provider) searchFragmentSubcomponentBuilderProvider)
          .put(SearchTvShowsFragment.class, (Provider) searchTvShowsFragmentSubcomponentBuilderProvider)
          .put(SearchVodsFragment.class, (Provider) searchVodsFragmentSubcomponentBuilderProvider)
          .put(
              DiscoverVodsThematicFragment.class,
              (Provider) discoverVodsThematicFragmentSubcomponentBuilderProvider)
          .put(ChannelsAllFragment.class, (Provider) channelsAllFragmentSubcomponentBuilderProvider)
          .put(ProgramGuideFragment.class, (Provider) programGuideFragmentSubcomponentBuilderProvider)
          .build();
    }

    /**
     * Dispatcher over that map, built fresh for each NewsActivity injection.
     */
    private DispatchingAndroidInjector<Fragment> getDispatchingAndroidInjectorOfFragment() {
      return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(
          getMapOfClassOfAndProviderOfFactoryOf());
    }

    /**
     * Called after build() on the seeded activity.
     */
    @Override
    public void inject(NewsActivity activity) {
      injectNewsActivity(activity);
    }

    /**
     * Injects the fragment dispatcher first, then the shared ViewModelProvider and
     * SharedPreferences, and returns the instance.
     */
    private NewsActivity injectNewsActivity(NewsActivity instance) {
      BaseActivity_MembersInjector.injectDispatchingAndroidInjector(
          instance, getDispatchingAndroidInjectorOfFragment());
      BaseActivity_MembersInjector.injectViewModelProvider(instance, viewModelProvider.get());
      BaseActivity_MembersInjector.injectSharedPreferences(
          instance, provideDefaultSharedPrefsProvider.get());
      return instance;
    }
  }

  /**
   * Builder for NewsActivity subcomponents, one per injection.
   */
  private final class NewsActivitySubcomponentBuilder
      extends ActivityModule_ContributeNewsActivity$app_prodRelease.NewsActivitySubcomponent.Builder {
    private NewsActivity seedInstance;

    @Override
    public ActivityModule_ContributeNewsActivity$app_prodRelease.NewsActivitySubcomponent build() {
      // Example: "com.belridex.companion.ui.news.NewsActivity must be set".
      if (seedInstance == null) {
        throw new IllegalStateException(NewsActivity.class.getCanonicalName() + " must be set");
      }
      return new NewsActivitySubcomponentImpl(this);
    }

    /**
     * A null activity fails here with NullPointerException.
     */
    @Override
    public void seedInstance(NewsActivity activity) {
      this.seedInstance = Preconditions.checkNotNull(activity);
    }
  }

  /**
   * Subcomponent for ManualIpInsertionActivity; beyond the base members it sets StbDiscovery
   * directly on the activity.
   */
  private final class ManualIpInsertionActivitySubcomponentImpl
      implements ActivityModule_ContributeIpInsertActivity$app_prodRelease.ManualIpInsertionActivitySubcomponent {
    private ManualIpInsertionActivitySubcomponentImpl(
        ManualIpInsertionActivitySubcomponentBuilder builder) {}

    /**
     * Same 26 fragment entries as the other activity maps, rebuilt on each call.
     */
    private Map<Class<? extends Fragment>, Provider<AndroidInjector.Factory<? extends Fragment>>>
        getMapOfClassOfAndProviderOfFactoryOf() {
      return ImmutableMap
          .<Class<? extends Fragment>, Provider<AndroidInjector.Factory<? extends Fragment>>>
              builderWithExpectedSize(26)
          .put(RemoteFragment.class, (Provider) remoteFragmentSubcomponentBuilderProvider)
          .put(RemoteVoiceFragment.class, (Provider) remoteVoiceFragmentSubcomponentBuilderProvider)
          .put(
              RemoteArrowsFragment.class,
              (Provider) remoteArrowsFragmentSubcomponentBuilderProvider)
          .put(
              RemoteZappingFragment.class,
              (Provider) remoteZappingFragmentSubcomponentBuilderProvider)
          .put(
              RemoteStandByFragment.class,
              (Provider) remoteStandByFragmentSubcomponentBuilderProvider)
          .put(NowOnTvFragment.class, (Provider) nowOnTvFragmentSubcomponentBuilderProvider)
          .put(RelatedFragment.class, (Provider) relatedFragmentSubcomponentBuilderProvider)
          .put(CastFragment.class, (Provider) castFragmentSubcomponentBuilderProvider)
          .put(
              MoreEpisodesFragment.class,
              (Provider) moreEpisodesFragmentSubcomponentBuilderProvider)
          .put(InfoPageFragment.class, (Provider) infoPageFragmentSubcomponentBuilderProvider)
          .put(
              InfoPageRelatedFragment.class,
              (Provider) infoPageRelatedFragmentSubcomponentBuilderProvider)
          .put(
              InfoPageCastFragment.class,
              (Provider) infoPageCastFragmentSubcomponentBuilderProvider)
          .put(
              InfoPageMoreEpisodesFragment.class,
              (Provider) infoPageMoreEpisodesFragmentSubcomponentBuilderProvider)
          .put(BookmarksFragment.class, (Provider) bookmarksFragmentSubcomponentBuilderProvider)
          .put(
              ZappingProgramListFragment.class,
              (Provider) zappingProgramListFragmentSubcomponentBuilderProvider)
          .put(ZappingFragment.class, (Provider) zappingFragmentSubcomponentBuilderProvider)
          .put(DiscoverFragment.class, (Provider) discoverFragmentSubcomponentBuilderProvider)
          .put(
              DiscoverTvShowsFragment.class,
              (Provider) discoverTvShowsFragmentSubcomponentBuilderProvider)
          .put(DiscoverVodsFragment.class, (Provider) discoverVodsFragmentSubcomponentBuilderProvider)
          .put(
              DiscoverTvShowsThematicFragment.class,
              (Provider) discoverTvShowsThematicFragmentSubcomponentBuilderProvider)
          .put(SearchFragment.class, (Provider) searchFragmentSubcomponentBuilderProvider)
          .put(SearchTvShowsFragment.class, (Provider) searchTvShowsFragmentSubcomponentBuilderProvider)
          .put(SearchVodsFragment.class, (Provider) searchVodsFragmentSubcomponentBuilderProvider)
          .put(
              DiscoverVodsThematicFragment.class,
              (Provider) discoverVodsThematicFragmentSubcomponentBuilderProvider)
          .put(ChannelsAllFragment.class, (Provider) channelsAllFragmentSubcomponentBuilderProvider)
          .put(ProgramGuideFragment.class, (Provider) programGuideFragmentSubcomponentBuilderProvider)
          .build();
    }

    /**
     * Fresh dispatcher over that map for each injection.
     */
    private DispatchingAndroidInjector<Fragment> getDispatchingAndroidInjectorOfFragment() {
      return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(
          getMapOfClassOfAndProviderOfFactoryOf());
    }

    /**
     * Called after build() with the seeded activity.
     */
    @Override
    public void inject(ManualIpInsertionActivity activity) {
      injectManualIpInsertionActivity(activity);
    }

    /**
     * Base members are set first through BaseActivity's injector, then the activity's own member
     * through its own injector.
     */
    private ManualIpInsertionActivity injectManualIpInsertionActivity(ManualIpInsertionActivity instance) {
      BaseActivity_MembersInjector.injectDispatchingAndroidInjector(
          instance, getDispatchingAndroidInjectorOfFragment());
      BaseActivity_MembersInjector.injectViewModelProvider(instance, viewModelProvider.get());
      BaseActivity_MembersInjector.injectSharedPreferences(
          instance, provideDefaultSharedPrefsProvider.get());
      // The same cached StbDiscovery that StbRepository received, so the activity and the
      // repository share one discovery object.
      ManualIpInsertionActivity_MembersInjector.injectStbDiscovery(
          instance, stbDiscoveryProvider.get());
      return instance;
    }
  }

  /**
   * Subcomponent for HelpPageActivity; unlike every other activity subcomponent here, it builds no
   * fragment map or dispatcher.
   */
  private final class HelpPageActivitySubcomponentImpl implements ActivityModule_ContributeHelpPageActivity$app_prodRelease.HelpPageActivitySubcomponent {
    private HelpPageActivitySubcomponentImpl(HelpPageActivitySubcomponentBuilder builder) {

    }

    @Override
    public void inject(HelpPageActivity activity) {
    }
  }

  /**
   * Builder for HelpPageActivity subcomponents, fresh per injection.
   */
  private final class HelpPageActivitySubcomponentBuilder extends ActivityModule_ContributeHelpPageActivity$app_prodRelease.HelpPageActivitySubcomponent.Builder {
    private HelpPageActivity seedInstance;

    @Override
    public ActivityModule_ContributeHelpPageActivity$app_prodRelease.HelpPageActivitySubcomponent build() {
      // Message when unseeded: "com.belridex.companion.ui.help.HelpPageActivity must be set".
      if (seedInstance == null) {
        throw new IllegalStateException(HelpPageActivity.class.getCanonicalName() + " must be set");
      }
      return new HelpPageActivitySubcomponentImpl(this);
    }

    /**
     * Null is rejected with NullPointerException before storing.
     */
    @Override
    public void seedInstance(HelpPageActivity activity) {
      this.seedInstance = Preconditions.checkNotNull(activity);
    }
  }

  /**
   * Builder for ManualIpInsertionActivity subcomponents, one per injection.
   */
  private final class ManualIpInsertionActivitySubcomponentBuilder extends ActivityModule_ContributeIpInsertActivity$app_prodRelease.ManualIpInsertionActivitySubcomponent.Builder {
    private ManualIpInsertionActivity seedInstance;

    @Override
    public ActivityModule_ContributeIpInsertActivity$app_prodRelease.ManualIpInsertionActivitySubcomponent build() {
      // Example: "com.belridex.companion.ui.ip.ManualIpInsertionActivity must be set".
      if (seedInstance == null) {
        throw new IllegalStateException(ManualIpInsertionActivity.class.getCanonicalName() + " must be set");
      }
      return new ManualIpInsertionActivitySubcomponentImpl(this);
    }

    /**
     * A null activity fails here with NullPointerException.
     */
    @Override
    public void seedInstance(ManualIpInsertionActivity activity) {
      this.seedInstance = Preconditions.checkNotNull(activity);
    }
  }

  /**
   * Subcomponent for InfoPageActivity; its helpers are declared after inject, which Java allows
   * since member order does not affect resolution.
   */
  private final class InfoPageActivitySubcomponentImpl implements ActivityModule_ContributeInfoPageActivity$app_prodRelease.InfoPageActivitySubcomponent {
    private InfoPageActivitySubcomponentImpl(InfoPageActivitySubcomponentBuilder builder) {

    }

    /**
     * Called after build() on the seeded activity.
     */
    @Override
    public void inject(InfoPageActivity activity) {
      injectInfoPageActivity(activity);
    }

    /**
     * Sets the fragment dispatcher, then the shared ViewModelProvider and SharedPreferences.
     */
    private InfoPageActivity injectInfoPageActivity(InfoPageActivity instance) {
      BaseActivity_MembersInjector.injectDispatchingAndroidInjector(instance, getDispatchingAndroidInjectorOfFragment());
      BaseActivity_MembersInjector.injectViewModelProvider(instance, viewModelProvider.get());
      BaseActivity_MembersInjector.injectSharedPreferences(instance, provideDefaultSharedPrefsProvider.get());
      return instance;
    }

    /**
     * Builds a fresh dispatcher from the map below on each call.
     */
    private DispatchingAndroidInjector<Fragment> getDispatchingAndroidInjectorOfFragment(
        ) {
      return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(getMapOfClassOfAndProviderOfFactoryOf());
    }

    /**
     * The same 26 fragment entries as the other activity maps, assembled anew per call.
     */
    private Map<Class<? extends Fragment>, Provider<AndroidInjector.Factory<? extends Fragment>>> getMapOfClassOfAndProviderOfFactoryOf(
        ) {
      return ImmutableMap.<Class<? extends Fragment>, Provider<AndroidInjector.Factory<? extends Fragment>>>builderWithExpectedSize(26).put(RemoteFragment.class, (Provider) remoteFragmentSubcomponentBuilderProvider).put(RemoteVoiceFragment.class, (Provider) remoteVoiceFragmentSubcomponentBuilderProvider).put(RemoteArrowsFragment.class, (Provider) remoteArrowsFragmentSubcomponentBuilderProvider).put(RemoteZappingFragment.class, (Provider) remoteZappingFragmentSubcomponentBuilderProvider).put(RemoteStandByFragment.class, (Provider) remoteStandByFragmentSubcomponentBuilderProvider).put(NowOnTvFragment.class, (Provider) nowOnTvFragmentSubcomponentBuilderProvider).put(RelatedFragment.class, (Provider) relatedFragmentSubcomponentBuilderProvider).put(CastFragment.class, (Provider) castFragmentSubcomponentBuilderProvider).put(MoreEpisodesFragment.class, (Provider) moreEpisodesFragmentSubcomponentBuilderProvider).put(InfoPageFragment.class, (Provider) infoPageFragmentSubcomponentBuilderProvider).put(InfoPageRelatedFragment.class, (Provider) infoPageRelatedFragmentSubcomponentBuilderProvider).put(InfoPageCastFragment.class, (Provider) infoPageCastFragmentSubcomponentBuilderProvider).put(InfoPageMoreEpisodesFragment.class, (Provider) infoPageMoreEpisodesFragmentSubcomponentBuilderProvider).put(BookmarksFragment.class, (Provider) bookmarksFragmentSubcomponentBuilderProvider).put(ZappingProgramListFragment.class, (Provider) zappingProgramListFragmentSubcomponentBuilderProvider).put(ZappingFragment.class, (Provider) zappingFragmentSubcomponentBuilderProvider).put(DiscoverFragment.class, (Provider) discoverFragmentSubcomponentBuilderProvider).put(DiscoverTvShowsFragment.class, (Provider) discoverTvShowsFragmentSubcomponentBuilderProvider).put(DiscoverVodsFragment.class, (Provider) discoverVodsFragmentSubcomponentBuilderProvider).put(DiscoverTvShowsThematicFragment.class, (Provider) discoverTvShowsThematicFragmentSubcomponentBuilderProvider).put(SearchFragment.class, (Provider) searchFragmentSubcomponentBuilderProvider).put(SearchTvShowsFragment.class, (Provider) searchTvShowsFragmentSubcomponentBuilderProvider).put(SearchVodsFragment.class, (Provider) searchVodsFragmentSubcomponentBuilderProvider).put(DiscoverVodsThematicFragment.class, (Provider) discoverVodsThematicFragmentSubcomponentBuilderProvider).put(ChannelsAllFragment.class, (Provider) channelsAllFragmentSubcomponentBuilderProvider).put(ProgramGuideFragment.class, (Provider) programGuideFragmentSubcomponentBuilderProvider).build();
    }
  }

  /**
   * Builder for InfoPageActivity subcomponents, one per injection.
   */
  private final class InfoPageActivitySubcomponentBuilder extends ActivityModule_ContributeInfoPageActivity$app_prodRelease.InfoPageActivitySubcomponent.Builder {
    private InfoPageActivity seedInstance;

    @Override
    public ActivityModule_ContributeInfoPageActivity$app_prodRelease.InfoPageActivitySubcomponent build() {
      // Message when unseeded: "com.belridex.companion.ui.infopage.InfoPageActivity must be set".
      if (seedInstance == null) {
        throw new IllegalStateException(InfoPageActivity.class.getCanonicalName() + " must be set");
      }
      return new InfoPageActivitySubcomponentImpl(this);
    }

    /**
     * checkNotNull rejects a null activity here.
     */
    @Override
    public void seedInstance(InfoPageActivity activity) {
      this.seedInstance = Preconditions.checkNotNull(activity);
    }
  }

  /**
   * Subcomponent for ProgramGuideActivity; injects base members plus a fragment dispatcher.
   */
  private final class ProgramGuideActivitySubcomponentImpl implements ActivityModule_ContributeProgramGuideActivity$app_prodRelease.ProgramGuideActivitySubcomponent {
    private ProgramGuideActivitySubcomponentImpl(ProgramGuideActivitySubcomponentBuilder builder) {

    }

    /**
     * 26-entry fragment map built per call from the outer builder providers.
     */
    private Map<Class<? extends Fragment>, Provider<AndroidInjector.Factory<? extends Fragment>>> getMapOfClassOfAndProviderOfFactoryOf() {
      return ImmutableMap.<Class<? extends Fragment>, Provider<AndroidInjector.Factory<? extends Fragment>>>builderWithExpectedSize(26).put(RemoteFragment.class, (Provider) remoteFragmentSubcomponentBuilderProvider).put(RemoteVoiceFragment.class, (Provider) remoteVoiceFragmentSubcomponentBuilderProvider).put(RemoteArrowsFragment.class, (Provider) remoteArrowsFragmentSubcomponentBuilderProvider).put(RemoteZappingFragment.class, (Provider) remoteZappingFragmentSubcomponentBuilderProvider).put(RemoteStandByFragment.class, (Provider) remoteStandByFragmentSubcomponentBuilderProvider).put(NowOnTvFragment.class, (Provider) nowOnTvFragmentSubcomponentBuilderProvider).put(RelatedFragment.class, (Provider) relatedFragmentSubcomponentBuilderProvider).put(CastFragment.class, (Provider) castFragmentSubcomponentBuilderProvider).put(MoreEpisodesFragment.class, (Provider) moreEpisodesFragmentSubcomponentBuilderProvider).put(InfoPageFragment.class, (Provider) infoPageFragmentSubcomponentBuilderProvider).put(InfoPageRelatedFragment.class, (Provider) infoPageRelatedFragmentSubcomponentBuilderProvider).put(InfoPageCastFragment.class, (Provider) infoPageCastFragmentSubcomponentBuilderProvider).put(InfoPageMoreEpisodesFragment.class, (Provider) infoPageMoreEpisodesFragmentSubcomponentBuilderProvider).put(BookmarksFragment.class, (Provider) bookmarksFragmentSubcomponentBuilderProvider).put(ZappingProgramListFragment.class, (Provider) zappingProgramListFragmentSubcomponentBuilderProvider).put(ZappingFragment.class, (Provider) zappingFragmentSubcomponentBuilderProvider).put(DiscoverFragment.class, (Provider) discoverFragmentSubcomponentBuilderProvider).put(DiscoverTvShowsFragment.class, (Provider) discoverTvShowsFragmentSubcomponentBuilderProvider).put(DiscoverVodsFragment.class, (Provider) discoverVodsFragmentSubcomponentBuilderProvider).put(DiscoverTvShowsThematicFragment.class, (Provider) discoverTvShowsThematicFragmentSubcomponentBuilderProvider).put(SearchFragment.class, (Provider) searchFragmentSubcomponentBuilderProvider).put(SearchTvShowsFragment.class, (Provider) searchTvShowsFragmentSubcomponentBuilderProvider).put(SearchVodsFragment.class, (Provider) searchVodsFragmentSubcomponentBuilderProvider).put(DiscoverVodsThematicFragment.class, (Provider) discoverVodsThematicFragmentSubcomponentBuilderProvider).put(ChannelsAllFragment.class, (Provider) channelsAllFragmentSubcomponentBuilderProvider).put(ProgramGuideFragment.class, (Provider) programGuideFragmentSubcomponentBuilderProvider).build();
    }

    /**
     * New dispatcher per ProgramGuideActivity injection.
     */
    private DispatchingAndroidInjector<Fragment> getDispatchingAndroidInjectorOfFragment(
        ) {
      return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(getMapOfClassOfAndProviderOfFactoryOf());
    }

    /**
     * The activity dispatcher calls this right after build().
     */
    @Override
    public void inject(ProgramGuideActivity activity) {
      injectProgramGuideActivity(activity);
    }

    /**
     * Sets the three BaseActivity members and returns the instance.
     */
    private ProgramGuideActivity injectProgramGuideActivity(ProgramGuideActivity instance) {
      BaseActivity_MembersInjector.injectDispatchingAndroidInjector(instance, getDispatchingAndroidInjectorOfFragment());
      BaseActivity_MembersInjector.injectViewModelProvider(instance, viewModelProvider.get());
      BaseActivity_MembersInjector.injectSharedPreferences(instance, provideDefaultSharedPrefsProvider.get());
      return instance;
    }
  }

  /**
   * Builder for ProgramGuideActivity subcomponents, fresh per injection.
   */
  private final class ProgramGuideActivitySubcomponentBuilder extends ActivityModule_ContributeProgramGuideActivity$app_prodRelease.ProgramGuideActivitySubcomponent.Builder {
    private ProgramGuideActivity seedInstance;

    @Override
    public ActivityModule_ContributeProgramGuideActivity$app_prodRelease.ProgramGuideActivitySubcomponent build() {
      // Example: "com.belridex.companion.ui.programguide.ProgramGuideActivity must be set".
      if (seedInstance == null) {
        throw new IllegalStateException(ProgramGuideActivity.class.getCanonicalName() + " must be set");
      }
      return new ProgramGuideActivitySubcomponentImpl(this);
    }

    /**
     * A null activity throws NullPointerException here.
     */
    @Override
    public void seedInstance(ProgramGuideActivity instance) {
      this.seedInstance = Preconditions.checkNotNull(instance);
    }
  }

  /**
   * Subcomponent for HelpVoiceActivity; same three base members as most activity subcomponents.
   */
  private final class HelpVoiceActivitySubcomponentImpl implements ActivityModule_ContributeHelpVoiceActivity$app_prodRelease.HelpVoiceActivitySubcomponent {
    private HelpVoiceActivitySubcomponentImpl(HelpVoiceActivitySubcomponentBuilder builder) {

    }

    /**
     * Same 26 fragment entries as the other activity maps, rebuilt per call.
     */
    private Map<Class<? extends Fragment>, Provider<AndroidInjector.Factory<? extends Fragment>>> getMapOfClassOfAndProviderOfFactoryOf() {
      return ImmutableMap.<Class<? extends Fragment>, Provider<AndroidInjector.Factory<? extends Fragment>>>builderWithExpectedSize(26).put(RemoteFragment.class, (Provider) remoteFragmentSubcomponentBuilderProvider).put(RemoteVoiceFragment.class, (Provider) remoteVoiceFragmentSubcomponentBuilderProvider).put(RemoteArrowsFragment.class, (Provider) remoteArrowsFragmentSubcomponentBuilderProvider).put(RemoteZappingFragment.class, (Provider) remoteZappingFragmentSubcomponentBuilderProvider).put(RemoteStandByFragment.class, (Provider) remoteStandByFragmentSubcomponentBuilderProvider).put(NowOnTvFragment.class, (Provider) nowOnTvFragmentSubcomponentBuilderProvider).put(RelatedFragment.class, (Provider) relatedFragmentSubcomponentBuilderProvider).put(CastFragment.class, (Provider) castFragmentSubcomponentBuilderProvider).put(MoreEpisodesFragment.class, (Provider) moreEpisodesFragmentSubcomponentBuilderProvider).put(InfoPageFragment.class, (Provider) infoPageFragmentSubcomponentBuilderProvider).put(InfoPageRelatedFragment.class, (Provider) infoPageRelatedFragmentSubcomponentBuilderProvider).put(InfoPageCastFragment.class, (Provider) infoPageCastFragmentSubcomponentBuilderProvider).put(InfoPageMoreEpisodesFragment.class, (Provider) infoPageMoreEpisodesFragmentSubcomponentBuilderProvider).put(BookmarksFragment.class, (Provider) bookmarksFragmentSubcomponentBuilderProvider).put(ZappingProgramListFragment.class, (Provider) zappingProgramListFragmentSubcomponentBuilderProvider).put(ZappingFragment.class, (Provider) zappingFragmentSubcomponentBuilderProvider).put(DiscoverFragment.class, (Provider) discoverFragmentSubcomponentBuilderProvider).put(DiscoverTvShowsFragment.class, (Provider) discoverTvShowsFragmentSubcomponentBuilderProvider).put(DiscoverVodsFragment.class, (Provider) discoverVodsFragmentSubcomponentBuilderProvider).put(DiscoverTvShowsThematicFragment.class, (Provider) discoverTvShowsThematicFragmentSubcomponentBuilderProvider).put(SearchFragment.class, (Provider) searchFragmentSubcomponentBuilderProvider).put(SearchTvShowsFragment.class, (Provider) searchTvShowsFragmentSubcomponentBuilderProvider).put(SearchVodsFragment.class, (Provider) searchVodsFragmentSubcomponentBuilderProvider).put(DiscoverVodsThematicFragment.class, (Provider) discoverVodsThematicFragmentSubcomponentBuilderProvider).put(ChannelsAllFragment.class, (Provider) channelsAllFragmentSubcomponentBuilderProvider).put(ProgramGuideFragment.class, (Provider) programGuideFragmentSubcomponentBuilderProvider).build();
    }

    /**
     * Fresh dispatcher over that map for each injection.
     */
    private DispatchingAndroidInjector<Fragment> getDispatchingAndroidInjectorOfFragment(
        ) {
      return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(getMapOfClassOfAndProviderOfFactoryOf());
    }

    /**
     * Called after build() with the seeded activity.
     */
    @Override
    public void inject(HelpVoiceActivity activity) {
      injectHelpVoiceActivity(activity);
    }

    /**
     * Injects the fragment dispatcher, the shared ViewModelProvider and the shared
     * SharedPreferences.
     */
    private HelpVoiceActivity injectHelpVoiceActivity(HelpVoiceActivity instance) {
      BaseActivity_MembersInjector.injectDispatchingAndroidInjector(instance, getDispatchingAndroidInjectorOfFragment());
      BaseActivity_MembersInjector.injectViewModelProvider(instance, viewModelProvider.get());
      BaseActivity_MembersInjector.injectSharedPreferences(instance, provideDefaultSharedPrefsProvider.get());
      return instance;
    }
  }

  /**
   * Builder for HelpVoiceActivity subcomponents, one per injection.
   */
  private final class HelpVoiceActivitySubcomponentBuilder extends ActivityModule_ContributeHelpVoiceActivity$app_prodRelease.HelpVoiceActivitySubcomponent.Builder {
    private HelpVoiceActivity seedInstance;

    @Override
    public ActivityModule_ContributeHelpVoiceActivity$app_prodRelease.HelpVoiceActivitySubcomponent build() {
      // Message when unseeded: "com.belridex.companion.ui.voicehelp.HelpVoiceActivity must be
      // set".
      if (seedInstance == null) {
        throw new IllegalStateException(HelpVoiceActivity.class.getCanonicalName() + " must be set");
      }
      return new HelpVoiceActivitySubcomponentImpl(this);
    }

    /**
     * Null is refused with NullPointerException.
     */
    @Override
    public void seedInstance(HelpVoiceActivity instance) {
      this.seedInstance = Preconditions.checkNotNull(instance);
    }
  }

  /**
   * Builder for BookmarksActivity subcomponents, fresh per injection.
   */
  private final class BookmarksActivitySubcomponentBuilder extends ActivityModule_ContributeBookmarksActivity$app_prodRelease.BookmarksActivitySubcomponent.Builder {
    private BookmarksActivity seedInstance;

    @Override
    public ActivityModule_ContributeBookmarksActivity$app_prodRelease.BookmarksActivitySubcomponent build() {
      // Example: "com.belridex.companion.ui.bookmarks.BookmarksActivity must be set"; the return
      // that follows the closing brace runs only when the seed is present.
      if (seedInstance == null) {
        throw new IllegalStateException(BookmarksActivity.class.getCanonicalName() + " must be set");
      }return new BookmarksActivitySubcomponentImpl(this);
    }

    /**
     * A null activity fails here with NullPointerException.
     */
    @Override
    public void seedInstance(BookmarksActivity instance) {
      this.seedInstance = Preconditions.checkNotNull(instance);
    }
  }

  /**
   * Subcomponent for BookmarksActivity; injects the base members plus a fragment dispatcher.
   */
  private final class BookmarksActivitySubcomponentImpl implements ActivityModule_ContributeBookmarksActivity$app_prodRelease.BookmarksActivitySubcomponent {
    private BookmarksActivitySubcomponentImpl(BookmarksActivitySubcomponentBuilder builder) {
    }

    /**
     * Called after build() on the seeded activity.
     */
    @Override
    public void inject(BookmarksActivity activity) {
      injectBookmarksActivity(activity);
    }

    /**
     * New dispatcher per call over the map below.
     */
    private DispatchingAndroidInjector<Fragment> getDispatchingAndroidInjectorOfFragment() {
      return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(getMapOfClassOfAndProviderOfFactoryOf());
    }

    /**
     * Same 26 fragment entries as every other activity map, assembled on each call.
     */
    private Map<Class<? extends Fragment>, Provider<AndroidInjector.Factory<? extends Fragment>>> getMapOfClassOfAndProviderOfFactoryOf() {
      return ImmutableMap.<Class<? extends Fragment>, Provider<AndroidInjector.Factory<? extends Fragment>>>builderWithExpectedSize(26).put(RemoteFragment.class, (Provider) remoteFragmentSubcomponentBuilderProvider).put(RemoteVoiceFragment.class, (Provider) remoteVoiceFragmentSubcomponentBuilderProvider).put(RemoteArrowsFragment.class, (Provider) remoteArrowsFragmentSubcomponentBuilderProvider).put(RemoteZappingFragment.class, (Provider) remoteZappingFragmentSubcomponentBuilderProvider).put(RemoteStandByFragment.class, (Provider) remoteStandByFragmentSubcomponentBuilderProvider).put(NowOnTvFragment.class, (Provider) nowOnTvFragmentSubcomponentBuilderProvider).put(RelatedFragment.class, (Provider) relatedFragmentSubcomponentBuilderProvider).put(CastFragment.class, (Provider) castFragmentSubcomponentBuilderProvider).put(MoreEpisodesFragment.class, (Provider) moreEpisodesFragmentSubcomponentBuilderProvider).put(InfoPageFragment.class, (Provider) infoPageFragmentSubcomponentBuilderProvider).put(InfoPageRelatedFragment.class, (Provider) infoPageRelatedFragmentSubcomponentBuilderProvider).put(InfoPageCastFragment.class, (Provider) infoPageCastFragmentSubcomponentBuilderProvider).put(InfoPageMoreEpisodesFragment.class, (Provider) infoPageMoreEpisodesFragmentSubcomponentBuilderProvider).put(BookmarksFragment.class, (Provider) bookmarksFragmentSubcomponentBuilderProvider).put(ZappingProgramListFragment.class, (Provider) zappingProgramListFragmentSubcomponentBuilderProvider).put(ZappingFragment.class, (Provider) zappingFragmentSubcomponentBuilderProvider).put(DiscoverFragment.class, (Provider) discoverFragmentSubcomponentBuilderProvider).put(DiscoverTvShowsFragment.class, (Provider) discoverTvShowsFragmentSubcomponentBuilderProvider).put(DiscoverVodsFragment.class, (Provider) discoverVodsFragmentSubcomponentBuilderProvider).put(DiscoverTvShowsThematicFragment.class, (Provider) discoverTvShowsThematicFragmentSubcomponentBuilderProvider).put(SearchFragment.class, (Provider) searchFragmentSubcomponentBuilderProvider).put(SearchTvShowsFragment.class, (Provider) searchTvShowsFragmentSubcomponentBuilderProvider).put(SearchVodsFragment.class, (Provider) searchVodsFragmentSubcomponentBuilderProvider).put(DiscoverVodsThematicFragment.class, (Provider) discoverVodsThematicFragmentSubcomponentBuilderProvider).put(ChannelsAllFragment.class, (Provider) channelsAllFragmentSubcomponentBuilderProvider).put(ProgramGuideFragment.class, (Provider) programGuideFragmentSubcomponentBuilderProvider).build();
    }

    /**
     * Sets the three BaseActivity members and returns the instance.
     */
    private BookmarksActivity injectBookmarksActivity(BookmarksActivity instance) {
      BaseActivity_MembersInjector.injectDispatchingAndroidInjector(instance, getDispatchingAndroidInjectorOfFragment());
      BaseActivity_MembersInjector.injectViewModelProvider(instance, viewModelProvider.get());
      BaseActivity_MembersInjector.injectSharedPreferences(instance, provideDefaultSharedPrefsProvider.get());
      return instance;
    }
  }

  /**
   * Builder for RemoteKeyboardActivity subcomponents, one per injection.
   */
  private final class RemoteKeyboardActivitySubcomponentBuilder extends ActivityModule_ContributeRemoteKeyboardActivity$app_prodRelease.RemoteKeyboardActivitySubcomponent.Builder {
    private RemoteKeyboardActivity seedInstance;

    @Override
    public ActivityModule_ContributeRemoteKeyboardActivity$app_prodRelease.RemoteKeyboardActivitySubcomponent build() {
      // Message when unseeded: "com.belridex.companion.ui.remote.RemoteKeyboardActivity must be
      // set".
      if (seedInstance == null) {
        throw new IllegalStateException(RemoteKeyboardActivity.class.getCanonicalName() + " must be set");
      }return new RemoteKeyboardActivitySubcomponentImpl(this);
    }

    /**
     * checkNotNull rejects a null activity here.
     */
    @Override
    public void seedInstance(RemoteKeyboardActivity instance) {
      this.seedInstance = Preconditions.checkNotNull(instance);
    }
  }

  /**
   * Subcomponent for RemoteKeyboardActivity; same base injections as the other activities.
   */
  private final class RemoteKeyboardActivitySubcomponentImpl implements ActivityModule_ContributeRemoteKeyboardActivity$app_prodRelease.RemoteKeyboardActivitySubcomponent {
    private RemoteKeyboardActivitySubcomponentImpl(RemoteKeyboardActivitySubcomponentBuilder builder) {
    }

    /**
     * The activity dispatcher calls this right after build().
     */
    @Override
    public void inject(RemoteKeyboardActivity activity) {
      injectRemoteKeyboardActivity(activity);
    }

    /**
     * Fresh dispatcher per injection.
     */
    private DispatchingAndroidInjector<Fragment> getDispatchingAndroidInjectorOfFragment() {
      return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(getMapOfClassOfAndProviderOfFactoryOf());
    }

    /**
     * 26-entry fragment map rebuilt per call from the outer builder providers.
     */
    private Map<Class<? extends Fragment>, Provider<AndroidInjector.Factory<? extends Fragment>>> getMapOfClassOfAndProviderOfFactoryOf() {
      return ImmutableMap.<Class<? extends Fragment>, Provider<AndroidInjector.Factory<? extends Fragment>>>builderWithExpectedSize(26).put(RemoteFragment.class, (Provider) remoteFragmentSubcomponentBuilderProvider).put(RemoteVoiceFragment.class, (Provider) remoteVoiceFragmentSubcomponentBuilderProvider).put(RemoteArrowsFragment.class, (Provider) remoteArrowsFragmentSubcomponentBuilderProvider).put(RemoteZappingFragment.class, (Provider) remoteZappingFragmentSubcomponentBuilderProvider).put(RemoteStandByFragment.class, (Provider) remoteStandByFragmentSubcomponentBuilderProvider).put(NowOnTvFragment.class, (Provider) nowOnTvFragmentSubcomponentBuilderProvider).put(RelatedFragment.class, (Provider) relatedFragmentSubcomponentBuilderProvider).put(CastFragment.class, (Provider) castFragmentSubcomponentBuilderProvider).put(MoreEpisodesFragment.class, (Provider) moreEpisodesFragmentSubcomponentBuilderProvider).put(InfoPageFragment.class, (Provider) infoPageFragmentSubcomponentBuilderProvider).put(InfoPageRelatedFragment.class, (Provider) infoPageRelatedFragmentSubcomponentBuilderProvider).put(InfoPageCastFragment.class, (Provider) infoPageCastFragmentSubcomponentBuilderProvider).put(InfoPageMoreEpisodesFragment.class, (Provider) infoPageMoreEpisodesFragmentSubcomponentBuilderProvider).put(BookmarksFragment.class, (Provider) bookmarksFragmentSubcomponentBuilderProvider).put(ZappingProgramListFragment.class, (Provider) zappingProgramListFragmentSubcomponentBuilderProvider).put(ZappingFragment.class, (Provider) zappingFragmentSubcomponentBuilderProvider).put(DiscoverFragment.class, (Provider) discoverFragmentSubcomponentBuilderProvider).put(DiscoverTvShowsFragment.class, (Provider) discoverTvShowsFragmentSubcomponentBuilderProvider).put(DiscoverVodsFragment.class, (Provider) discoverVodsFragmentSubcomponentBuilderProvider).put(DiscoverTvShowsThematicFragment.class, (Provider) discoverTvShowsThematicFragmentSubcomponentBuilderProvider).put(SearchFragment.class, (Provider) searchFragmentSubcomponentBuilderProvider).put(SearchTvShowsFragment.class, (Provider) searchTvShowsFragmentSubcomponentBuilderProvider).put(SearchVodsFragment.class, (Provider) searchVodsFragmentSubcomponentBuilderProvider).put(DiscoverVodsThematicFragment.class, (Provider) discoverVodsThematicFragmentSubcomponentBuilderProvider).put(ChannelsAllFragment.class, (Provider) channelsAllFragmentSubcomponentBuilderProvider).put(ProgramGuideFragment.class, (Provider) programGuideFragmentSubcomponentBuilderProvider).build();
    }

    /**
     * Injects the fragment dispatcher, the shared ViewModelProvider and the shared
     * SharedPreferences.
     */
    private RemoteKeyboardActivity injectRemoteKeyboardActivity(RemoteKeyboardActivity instance) {
      BaseActivity_MembersInjector.injectDispatchingAndroidInjector(instance, getDispatchingAndroidInjectorOfFragment());
      BaseActivity_MembersInjector.injectViewModelProvider(instance, viewModelProvider.get());
      BaseActivity_MembersInjector.injectSharedPreferences(instance, provideDefaultSharedPrefsProvider.get());
      return instance;
    }
  }

  /**
   * Builder for ConnectionErrorActivity subcomponents, fresh per injection.
   */
  private final class ConnectionErrorActivitySubcomponentBuilder
      extends ActivityModule_ContributeNoWifiConnectionActivity$app_prodRelease.ConnectionErrorActivitySubcomponent.Builder {

    private ConnectionErrorActivity seedInstance;

    @Override
    public ActivityModule_ContributeNoWifiConnectionActivity$app_prodRelease.ConnectionErrorActivitySubcomponent build() {
      // Example: "com.belridex.companion.ui.networkstatus.ConnectionErrorActivity must be set".
      if (seedInstance == null) {
        throw new IllegalStateException(ConnectionErrorActivity.class.getCanonicalName() + " must be set");
      }

      return new ConnectionErrorActivitySubcomponentImpl(this);
    }

    /**
     * The parameter has the same name as the field it fills.
     */
    @Override
    public void seedInstance(ConnectionErrorActivity seedInstance) {
      // this. is required because the parameter shadows the field; without it the assignment would
      // only change the parameter, the field would stay null and build() would throw.
      this.seedInstance = Preconditions.checkNotNull(seedInstance);
    }
  }

  /**
   * Subcomponent for ConnectionErrorActivity; injects the base members plus a fragment dispatcher.
   */
  private final class ConnectionErrorActivitySubcomponentImpl
      implements ActivityModule_ContributeNoWifiConnectionActivity$app_prodRelease.ConnectionErrorActivitySubcomponent {

    private ConnectionErrorActivitySubcomponentImpl(ConnectionErrorActivitySubcomponentBuilder builder) {
    }

    /**
     * Same 26 fragment entries as the other activity maps, built anew per call.
     */
    private Map<Class<? extends Fragment>, Provider<AndroidInjector.Factory<? extends Fragment>>>
        getMapOfClassOfAndProviderOfFactoryOf() {
      return ImmutableMap
          .<Class<? extends Fragment>, Provider<AndroidInjector.Factory<? extends Fragment>>>builderWithExpectedSize(
              26)
          .put(RemoteFragment.class, (Provider) remoteFragmentSubcomponentBuilderProvider)
          .put(RemoteVoiceFragment.class, (Provider) remoteVoiceFragmentSubcomponentBuilderProvider)
          .put(RemoteArrowsFragment.class, (Provider) remoteArrowsFragmentSubcomponentBuilderProvider)
          .put(RemoteZappingFragment.class, (Provider) remoteZappingFragmentSubcomponentBuilderProvider)
          .put(RemoteStandByFragment.class, (Provider) remoteStandByFragmentSubcomponentBuilderProvider)
          .put(NowOnTvFragment.class, (Provider) nowOnTvFragmentSubcomponentBuilderProvider)
          .put(RelatedFragment.class, (Provider) relatedFragmentSubcomponentBuilderProvider)
          .put(CastFragment.class, (Provider) castFragmentSubcomponentBuilderProvider)
          .put(MoreEpisodesFragment.class, (Provider) moreEpisodesFragmentSubcomponentBuilderProvider)
          .put(InfoPageFragment.class, (Provider) infoPageFragmentSubcomponentBuilderProvider)
          .put(InfoPageRelatedFragment.class, (Provider) infoPageRelatedFragmentSubcomponentBuilderProvider)
          .put(InfoPageCastFragment.class, (Provider) infoPageCastFragmentSubcomponentBuilderProvider)
          .put(InfoPageMoreEpisodesFragment.class, (Provider) infoPageMoreEpisodesFragmentSubcomponentBuilderProvider)
          .put(BookmarksFragment.class, (Provider) bookmarksFragmentSubcomponentBuilderProvider)
          .put(ZappingProgramListFragment.class, (Provider) zappingProgramListFragmentSubcomponentBuilderProvider)
          .put(ZappingFragment.class, (Provider) zappingFragmentSubcomponentBuilderProvider)
          .put(DiscoverFragment.class, (Provider) discoverFragmentSubcomponentBuilderProvider)
          .put(DiscoverTvShowsFragment.class, (Provider) discoverTvShowsFragmentSubcomponentBuilderProvider)
          .put(DiscoverVodsFragment.class, (Provider) discoverVodsFragmentSubcomponentBuilderProvider)
          .put(DiscoverTvShowsThematicFragment.class, (Provider) discoverTvShowsThematicFragmentSubcomponentBuilderProvider)
          .put(SearchFragment.class, (Provider) searchFragmentSubcomponentBuilderProvider)
          .put(SearchTvShowsFragment.class, (Provider) searchTvShowsFragmentSubcomponentBuilderProvider)
          .put(SearchVodsFragment.class, (Provider) searchVodsFragmentSubcomponentBuilderProvider)
          .put(DiscoverVodsThematicFragment.class, (Provider) discoverVodsThematicFragmentSubcomponentBuilderProvider)
          .put(ChannelsAllFragment.class, (Provider) channelsAllFragmentSubcomponentBuilderProvider)
          .put(ProgramGuideFragment.class, (Provider) programGuideFragmentSubcomponentBuilderProvider)
          .build();
    }

    /**
     * Fresh dispatcher over that map for each injection.
     */
    private DispatchingAndroidInjector<Fragment> getDispatchingAndroidInjectorOfFragment() {
      return DispatchingAndroidInjector_Factory
          .newDispatchingAndroidInjector(getMapOfClassOfAndProviderOfFactoryOf());
    }

    /**
     * Called after build() with the seeded activity.
     */
    @Override
    public void inject(ConnectionErrorActivity activity) {
      injectConnectionErrorActivity(activity);
    }

    /**
     * Sets the three BaseActivity members and returns the instance.
     */
    private ConnectionErrorActivity injectConnectionErrorActivity(
        ConnectionErrorActivity instance) {
      BaseActivity_MembersInjector.injectDispatchingAndroidInjector(instance, getDispatchingAndroidInjectorOfFragment());
      BaseActivity_MembersInjector.injectViewModelProvider(instance, viewModelProvider.get());
      BaseActivity_MembersInjector.injectSharedPreferences(instance, provideDefaultSharedPrefsProvider.get());
      return instance;
    }
  }

  /**
   * Builder for MainActivity subcomponents, one per injection.
   */
  private final class MainActivitySubcomponentBuilder
      extends ActivityModule_ContributeMainActivity$app_prodRelease.MainActivitySubcomponent.Builder {

    private MainActivity seedInstance;

    @Override
    public ActivityModule_ContributeMainActivity$app_prodRelease.MainActivitySubcomponent build() {
      // Message when unseeded: "com.belridex.companion.ui.main.MainActivity must be set".
      if (seedInstance == null) {
        throw new IllegalStateException(MainActivity.class.getCanonicalName() + " must be set");
      }

      return new MainActivitySubcomponentImpl(this);
    }

    /**
     * As in the ConnectionError builder, the parameter shares the field's name.
     */
    @Override
    public void seedInstance(MainActivity seedInstance) {
      // The this. qualifier is what routes the value to the field; dropping it would leave the
      // field null and make build() throw.
      this.seedInstance = Preconditions.checkNotNull(seedInstance);
    }
  }

  /**
   * Subcomponent for MainActivity; injects the base members plus a fragment dispatcher.
   */
  private final class MainActivitySubcomponentImpl
      implements ActivityModule_ContributeMainActivity$app_prodRelease.MainActivitySubcomponent {

    private MainActivitySubcomponentImpl(MainActivitySubcomponentBuilder builder) {
    }

    /**
     * 26-entry fragment map rebuilt per call with the same keys as every other activity's.
     */
    private Map<Class<? extends Fragment>, Provider<AndroidInjector.Factory<? extends Fragment>>>
        getMapOfClassOfAndProviderOfFactoryOf() {
      return ImmutableMap
          .<Class<? extends Fragment>, Provider<AndroidInjector.Factory<? extends Fragment>>>builderWithExpectedSize(
              26)
          .put(RemoteFragment.class, (Provider) remoteFragmentSubcomponentBuilderProvider)
          .put(RemoteVoiceFragment.class, (Provider) remoteVoiceFragmentSubcomponentBuilderProvider)
          .put(RemoteArrowsFragment.class, (Provider) remoteArrowsFragmentSubcomponentBuilderProvider)
          .put(RemoteZappingFragment.class, (Provider) remoteZappingFragmentSubcomponentBuilderProvider)
          .put(RemoteStandByFragment.class, (Provider) remoteStandByFragmentSubcomponentBuilderProvider)
          .put(NowOnTvFragment.class, (Provider) nowOnTvFragmentSubcomponentBuilderProvider)
          .put(RelatedFragment.class, (Provider) relatedFragmentSubcomponentBuilderProvider)
          .put(CastFragment.class, (Provider) castFragmentSubcomponentBuilderProvider)
          .put(MoreEpisodesFragment.class, (Provider) moreEpisodesFragmentSubcomponentBuilderProvider)
          .put(InfoPageFragment.class, (Provider) infoPageFragmentSubcomponentBuilderProvider)
          .put(InfoPageRelatedFragment.class, (Provider) infoPageRelatedFragmentSubcomponentBuilderProvider)
          .put(InfoPageCastFragment.class, (Provider) infoPageCastFragmentSubcomponentBuilderProvider)
          .put(InfoPageMoreEpisodesFragment.class, (Provider) infoPageMoreEpisodesFragmentSubcomponentBuilderProvider)
          .put(BookmarksFragment.class, (Provider) bookmarksFragmentSubcomponentBuilderProvider)
          .put(ZappingProgramListFragment.class, (Provider) zappingProgramListFragmentSubcomponentBuilderProvider)
          .put(ZappingFragment.class, (Provider) zappingFragmentSubcomponentBuilderProvider)
          .put(DiscoverFragment.class, (Provider) discoverFragmentSubcomponentBuilderProvider)
          .put(DiscoverTvShowsFragment.class, (Provider) discoverTvShowsFragmentSubcomponentBuilderProvider)
          .put(DiscoverVodsFragment.class, (Provider) discoverVodsFragmentSubcomponentBuilderProvider)
          .put(DiscoverTvShowsThematicFragment.class, (Provider) discoverTvShowsThematicFragmentSubcomponentBuilderProvider)
          .put(SearchFragment.class, (Provider) searchFragmentSubcomponentBuilderProvider)
          .put(SearchTvShowsFragment.class, (Provider) searchTvShowsFragmentSubcomponentBuilderProvider)
          .put(SearchVodsFragment.class, (Provider) searchVodsFragmentSubcomponentBuilderProvider)
          .put(DiscoverVodsThematicFragment.class, (Provider) discoverVodsThematicFragmentSubcomponentBuilderProvider)
          .put(ChannelsAllFragment.class, (Provider) channelsAllFragmentSubcomponentBuilderProvider)
          .put(ProgramGuideFragment.class, (Provider) programGuideFragmentSubcomponentBuilderProvider)
          .build();
    }

    /**
     * New dispatcher per MainActivity injection.
     */
    private DispatchingAndroidInjector<Fragment> getDispatchingAndroidInjectorOfFragment() {
      return DispatchingAndroidInjector_Factory
          .newDispatchingAndroidInjector(getMapOfClassOfAndProviderOfFactoryOf());
    }

    /**
     * The activity dispatcher calls this right after build().
     */
    @Override
    public void inject(MainActivity activity) {
      injectMainActivity(activity);
    }

    /**
     * Injects the fragment dispatcher, the shared ViewModelProvider and the shared
     * SharedPreferences.
     */
    private MainActivity injectMainActivity(MainActivity instance) {
      BaseActivity_MembersInjector.injectDispatchingAndroidInjector(instance, getDispatchingAndroidInjectorOfFragment());
      BaseActivity_MembersInjector.injectViewModelProvider(instance, viewModelProvider.get());
      BaseActivity_MembersInjector.injectSharedPreferences(instance, provideDefaultSharedPrefsProvider.get());
      return instance;
    }
  }

    /**
     * Builder for StandByActivity subcomponents, fresh per injection.
     */
    private final class StandByActivitySubcomponentBuilder extends ActivityModule_ContributeStandByActivity$app_prodRelease.StandByActivitySubcomponent.Builder {
        private StandByActivity seedInstance;

        @Override
        public ActivityModule_ContributeStandByActivity$app_prodRelease.StandByActivitySubcomponent build() {
            // Example: "com.belridex.companion.ui.pairing.StandByActivity must be set".
            if (seedInstance == null) {
                throw new IllegalStateException(StandByActivity.class.getCanonicalName() + " must be set");
            }
            return new StandByActivitySubcomponentImpl(this);
        }

        @Override
        public void seedInstance(StandByActivity activity) {
            // No this. is needed because the parameter is named activity; renaming it to
            // seedInstance would make this line assign the parameter instead of the field.
            seedInstance = Preconditions.checkNotNull(activity);
        }
    }

    /**
     * Subcomponent for StandByActivity; same base injections as the other activities.
     */
    private final class StandByActivitySubcomponentImpl implements ActivityModule_ContributeStandByActivity$app_prodRelease.StandByActivitySubcomponent {
        private StandByActivitySubcomponentImpl(StandByActivitySubcomponentBuilder builder) {
        }

        /**
         * Same 26 fragment entries as the other activity maps, assembled per call.
         */
        private Map<Class<? extends Fragment>, Provider<AndroidInjector.Factory<? extends Fragment>>> getMapOfClassOfAndProviderOfFactoryOf() {
            return ImmutableMap.<Class<? extends Fragment>, Provider<AndroidInjector.Factory<? extends Fragment>>>builderWithExpectedSize(26).put(RemoteFragment.class, ((Provider) remoteFragmentSubcomponentBuilderProvider)).put(RemoteVoiceFragment.class, ((Provider) remoteVoiceFragmentSubcomponentBuilderProvider)).put(RemoteArrowsFragment.class, ((Provider) remoteArrowsFragmentSubcomponentBuilderProvider)).put(RemoteZappingFragment.class, ((Provider) remoteZappingFragmentSubcomponentBuilderProvider)).put(RemoteStandByFragment.class, ((Provider) remoteStandByFragmentSubcomponentBuilderProvider)).put(NowOnTvFragment.class, ((Provider) nowOnTvFragmentSubcomponentBuilderProvider)).put(RelatedFragment.class, ((Provider) relatedFragmentSubcomponentBuilderProvider)).put(CastFragment.class, ((Provider) castFragmentSubcomponentBuilderProvider)).put(MoreEpisodesFragment.class, ((Provider) moreEpisodesFragmentSubcomponentBuilderProvider)).put(InfoPageFragment.class, ((Provider) infoPageFragmentSubcomponentBuilderProvider)).put(InfoPageRelatedFragment.class, ((Provider) infoPageRelatedFragmentSubcomponentBuilderProvider)).put(InfoPageCastFragment.class, ((Provider) infoPageCastFragmentSubcomponentBuilderProvider)).put(InfoPageMoreEpisodesFragment.class, ((Provider) infoPageMoreEpisodesFragmentSubcomponentBuilderProvider)).put(BookmarksFragment.class, ((Provider) bookmarksFragmentSubcomponentBuilderProvider)).put(ZappingProgramListFragment.class, ((Provider) zappingProgramListFragmentSubcomponentBuilderProvider)).put(ZappingFragment.class, ((Provider) zappingFragmentSubcomponentBuilderProvider)).put(DiscoverFragment.class, ((Provider) discoverFragmentSubcomponentBuilderProvider)).put(DiscoverTvShowsFragment.class, ((Provider) discoverTvShowsFragmentSubcomponentBuilderProvider)).put(DiscoverVodsFragment.class, ((Provider) discoverVodsFragmentSubcomponentBuilderProvider)).put(DiscoverTvShowsThematicFragment.class, ((Provider) discoverTvShowsThematicFragmentSubcomponentBuilderProvider)).put(SearchFragment.class, ((Provider) searchFragmentSubcomponentBuilderProvider)).put(SearchTvShowsFragment.class, ((Provider) searchTvShowsFragmentSubcomponentBuilderProvider)).put(SearchVodsFragment.class, ((Provider) searchVodsFragmentSubcomponentBuilderProvider)).put(DiscoverVodsThematicFragment.class, ((Provider) discoverVodsThematicFragmentSubcomponentBuilderProvider)).put(ChannelsAllFragment.class, ((Provider) channelsAllFragmentSubcomponentBuilderProvider)).put(ProgramGuideFragment.class, ((Provider) programGuideFragmentSubcomponentBuilderProvider)).build();
        }

        /**
         * Fresh dispatcher over that map for each injection.
         */
        private DispatchingAndroidInjector<Fragment> getDispatchingAndroidInjectorOfFragment() {
            return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(getMapOfClassOfAndProviderOfFactoryOf());
        }

        /**
         * Called after build() with the seeded activity.
         */
        @Override
        public void inject(StandByActivity activity) {
            injectStandByActivity(activity);
        }

        /**
         * Sets the three BaseActivity members and returns the instance.
         */
        private StandByActivity injectStandByActivity(StandByActivity instance) {
            BaseActivity_MembersInjector.injectDispatchingAndroidInjector(instance, getDispatchingAndroidInjectorOfFragment());
            BaseActivity_MembersInjector.injectViewModelProvider(instance, viewModelProvider.get());
            BaseActivity_MembersInjector.injectSharedPreferences(instance, provideDefaultSharedPrefsProvider.get());
            return instance;
        }
    }

    /**
     * Builder for PairingActivity subcomponents, one per injection.
     */
    private final class PairingActivitySubcomponentBuilder extends ActivityModule_ContributePairingActivity.PairingActivitySubcomponent.Builder {
        private PairingActivity seedInstance;

        @Override
        public ActivityModule_ContributePairingActivity.PairingActivitySubcomponent build() {
            // Message when unseeded: "com.belridex.companion.ui.pairing.PairingActivity must be
            // set".
            if (seedInstance == null) {
                throw new IllegalStateException(PairingActivity.class.getCanonicalName() + " must be set");
            }
            return new PairingActivitySubcomponentImpl(this);
        }

        @Override
        public void seedInstance(PairingActivity activity) {
            // Plain assignment reaches the field because the parameter is named activity, so there
            // is no shadowing.
            seedInstance = Preconditions.checkNotNull(activity);
        }
    }

    /**
     * Subcomponent for PairingActivity; beyond the base members it sets OttRepository directly on
     * the activity.
     */
    private final class PairingActivitySubcomponentImpl implements ActivityModule_ContributePairingActivity.PairingActivitySubcomponent {
        private PairingActivitySubcomponentImpl(PairingActivitySubcomponentBuilder builder) {
        }

        /**
         * 26-entry fragment map rebuilt per call from the outer builder providers.
         */
        private Map<Class<? extends Fragment>, Provider<AndroidInjector.Factory<? extends Fragment>>> getMapOfClassOfAndProviderOfFactoryOf() {
            return ImmutableMap.<Class<? extends Fragment>, Provider<AndroidInjector.Factory<? extends Fragment>>>builderWithExpectedSize(26).put(RemoteFragment.class, ((Provider) remoteFragmentSubcomponentBuilderProvider)).put(RemoteVoiceFragment.class, ((Provider) remoteVoiceFragmentSubcomponentBuilderProvider)).put(RemoteArrowsFragment.class, ((Provider) remoteArrowsFragmentSubcomponentBuilderProvider)).put(RemoteZappingFragment.class, ((Provider) remoteZappingFragmentSubcomponentBuilderProvider)).put(RemoteStandByFragment.class, ((Provider) remoteStandByFragmentSubcomponentBuilderProvider)).put(NowOnTvFragment.class, ((Provider) nowOnTvFragmentSubcomponentBuilderProvider)).put(RelatedFragment.class, ((Provider) relatedFragmentSubcomponentBuilderProvider)).put(CastFragment.class, ((Provider) castFragmentSubcomponentBuilderProvider)).put(MoreEpisodesFragment.class, ((Provider) moreEpisodesFragmentSubcomponentBuilderProvider)).put(InfoPageFragment.class, ((Provider) infoPageFragmentSubcomponentBuilderProvider)).put(InfoPageRelatedFragment.class, ((Provider) infoPageRelatedFragmentSubcomponentBuilderProvider)).put(InfoPageCastFragment.class, ((Provider) infoPageCastFragmentSubcomponentBuilderProvider)).put(InfoPageMoreEpisodesFragment.class, ((Provider) infoPageMoreEpisodesFragmentSubcomponentBuilderProvider)).put(BookmarksFragment.class, ((Provider) bookmarksFragmentSubcomponentBuilderProvider)).put(ZappingProgramListFragment.class, ((Provider) zappingProgramListFragmentSubcomponentBuilderProvider)).put(ZappingFragment.class, ((Provider) zappingFragmentSubcomponentBuilderProvider)).put(DiscoverFragment.class, ((Provider) discoverFragmentSubcomponentBuilderProvider)).put(DiscoverTvShowsFragment.class, ((Provider) discoverTvShowsFragmentSubcomponentBuilderProvider)).put(DiscoverVodsFragment.class, ((Provider) discoverVodsFragmentSubcomponentBuilderProvider)).put(DiscoverTvShowsThematicFragment.class, ((Provider) discoverTvShowsThematicFragmentSubcomponentBuilderProvider)).put(SearchFragment.class, ((Provider) searchFragmentSubcomponentBuilderProvider)).put(SearchTvShowsFragment.class, ((Provider) searchTvShowsFragmentSubcomponentBuilderProvider)).put(SearchVodsFragment.class, ((Provider) searchVodsFragmentSubcomponentBuilderProvider)).put(DiscoverVodsThematicFragment.class, ((Provider) discoverVodsThematicFragmentSubcomponentBuilderProvider)).put(ChannelsAllFragment.class, ((Provider) channelsAllFragmentSubcomponentBuilderProvider)).put(ProgramGuideFragment.class, ((Provider) programGuideFragmentSubcomponentBuilderProvider)).build();
        }

        /**
         * New dispatcher per PairingActivity injection.
         */
        private DispatchingAndroidInjector<Fragment> getDispatchingAndroidInjectorOfFragment() {
            return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(getMapOfClassOfAndProviderOfFactoryOf());
        }

        /**
         * The activity dispatcher calls this right after build().
         */
        @Override
        public void inject(PairingActivity activity) {
            injectPairingActivity(activity);
        }

        /**
         * Base members are set first through BaseActivity's injector, then the activity's own
         * member through its own injector.
         */
        private PairingActivity injectPairingActivity(PairingActivity instance) {
            BaseActivity_MembersInjector.injectDispatchingAndroidInjector(instance, getDispatchingAndroidInjectorOfFragment());
            BaseActivity_MembersInjector.injectViewModelProvider(instance, viewModelProvider.get());
            BaseActivity_MembersInjector.injectSharedPreferences(instance, provideDefaultSharedPrefsProvider.get());
            // The same cached OttRepository that the view models and ZappingProgramListFragment
            // receive.
            PairingActivity_MembersInjector.injectOttRepository(instance, ottRepositoryProvider.get());
            return instance;
        }
    }

  /**
   * Builder for LaunchActivity subcomponents, fresh per injection.
   */
  private final class LaunchActivitySubcomponentBuilder extends ActivityModule_ContributeLaunchActivity.LaunchActivitySubcomponent.Builder {
    private LaunchActivity seedInstance;

    @Override
    public ActivityModule_ContributeLaunchActivity.LaunchActivitySubcomponent build() {
      // Example: "com.belridex.companion.ui.launch.LaunchActivity must be set".
      if (seedInstance == null) {
        throw new IllegalStateException(LaunchActivity.class.getCanonicalName() + " must be set");
      }
      return new LaunchActivitySubcomponentImpl(this);
    }

    /**
     * A null activity fails here with NullPointerException.
     */
    @Override
    public void seedInstance(LaunchActivity instance) {
      this.seedInstance = Preconditions.checkNotNull(instance);
    }
  }

  /**
   * Subcomponent for LaunchActivity; injects the base members plus a fragment dispatcher.
   */
  private final class LaunchActivitySubcomponentImpl implements ActivityModule_ContributeLaunchActivity.LaunchActivitySubcomponent {
    private LaunchActivitySubcomponentImpl(LaunchActivitySubcomponentBuilder builder) {

    }

    /**
     * Fresh dispatcher per injection over the map below.
     */
    private DispatchingAndroidInjector<Fragment> getDispatchingAndroidInjectorOfFragment() {
      return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(getMapOfClassOfAndProviderOfFactoryOf());
    }

    /**
     * Same 26 fragment entries as every other activity map, built anew on each call.
     */
    private Map<Class<? extends Fragment>, Provider<AndroidInjector.Factory<? extends Fragment>>> getMapOfClassOfAndProviderOfFactoryOf() {
      return ImmutableMap.<Class<? extends Fragment>, Provider<AndroidInjector.Factory<? extends Fragment>>>builderWithExpectedSize(26).put(RemoteFragment.class, (Provider) remoteFragmentSubcomponentBuilderProvider).put(RemoteVoiceFragment.class, (Provider) remoteVoiceFragmentSubcomponentBuilderProvider).put(RemoteArrowsFragment.class, (Provider) remoteArrowsFragmentSubcomponentBuilderProvider).put(RemoteZappingFragment.class, (Provider) remoteZappingFragmentSubcomponentBuilderProvider).put(RemoteStandByFragment.class, (Provider) remoteStandByFragmentSubcomponentBuilderProvider).put(NowOnTvFragment.class, (Provider) nowOnTvFragmentSubcomponentBuilderProvider).put(RelatedFragment.class, (Provider) relatedFragmentSubcomponentBuilderProvider).put(CastFragment.class, (Provider) castFragmentSubcomponentBuilderProvider).put(MoreEpisodesFragment.class, (Provider) moreEpisodesFragmentSubcomponentBuilderProvider).put(InfoPageFragment.class, (Provider) infoPageFragmentSubcomponentBuilderProvider).put(InfoPageRelatedFragment.class, (Provider) infoPageRelatedFragmentSubcomponentBuilderProvider).put(InfoPageCastFragment.class, (Provider) infoPageCastFragmentSubcomponentBuilderProvider).put(InfoPageMoreEpisodesFragment.class, (Provider) infoPageMoreEpisodesFragmentSubcomponentBuilderProvider).put(BookmarksFragment.class, (Provider) bookmarksFragmentSubcomponentBuilderProvider).put(ZappingProgramListFragment.class, (Provider) zappingProgramListFragmentSubcomponentBuilderProvider).put(ZappingFragment.class, (Provider) zappingFragmentSubcomponentBuilderProvider).put(DiscoverFragment.class, (Provider) discoverFragmentSubcomponentBuilderProvider).put(DiscoverTvShowsFragment.class, (Provider) discoverTvShowsFragmentSubcomponentBuilderProvider).put(DiscoverVodsFragment.class, (Provider) discoverVodsFragmentSubcomponentBuilderProvider).put(DiscoverTvShowsThematicFragment.class, (Provider) discoverTvShowsThematicFragmentSubcomponentBuilderProvider).put(SearchFragment.class, (Provider) searchFragmentSubcomponentBuilderProvider).put(SearchTvShowsFragment.class, (Provider) searchTvShowsFragmentSubcomponentBuilderProvider).put(SearchVodsFragment.class, (Provider) searchVodsFragmentSubcomponentBuilderProvider).put(DiscoverVodsThematicFragment.class, (Provider) discoverVodsThematicFragmentSubcomponentBuilderProvider).put(ChannelsAllFragment.class, (Provider) channelsAllFragmentSubcomponentBuilderProvider).put(ProgramGuideFragment.class, (Provider) programGuideFragmentSubcomponentBuilderProvider).build();
    }

    /**
     * Called after build() on the seeded activity.
     */
    @Override
    public void inject(LaunchActivity activity) {
      injectLaunchActivity(activity);
    }

    /**
     * Injects the fragment dispatcher, the shared ViewModelProvider and the shared
     * SharedPreferences, then returns the instance.
     */
    private LaunchActivity injectLaunchActivity(LaunchActivity instance) {
      BaseActivity_MembersInjector.injectDispatchingAndroidInjector(instance, getDispatchingAndroidInjectorOfFragment());
      BaseActivity_MembersInjector.injectViewModelProvider(instance, viewModelProvider.get());
      BaseActivity_MembersInjector.injectSharedPreferences(instance, provideDefaultSharedPrefsProvider.get());
      return instance;
    }
  }
}
