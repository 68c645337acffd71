package com.belridex.companion.injection.component;
import android.content.Context;
import android.content.SharedPreferences;
import androidx.lifecycle.ViewModel;

import com.belridex.companion.AppExecutors;
import com.belridex.companion.CompanionApp;
import com.belridex.companion.data.local.db.BookmarksDao;
import com.belridex.companion.data.local.db.ChannelsDao;
import com.belridex.companion.data.local.db.CompanionDb;
import com.belridex.companion.data.local.db.StbDao;
import com.belridex.companion.data.manager.bookmarks.BookmarksRepository;
import com.belridex.companion.data.manager.connectivitycheck.ConnectivityCheckRepository;
import com.belridex.companion.data.manager.helpsuggestions.HelpSuggestionsRepository;
import com.belridex.companion.data.manager.ott.OttRepository;
import com.belridex.companion.data.manager.rms.RmsRepository;
import com.belridex.companion.data.manager.searchengine.SearchEngineRepository;
import com.belridex.companion.data.manager.stbdiscovery.StbRepository;
import com.belridex.companion.data.manager.tips.TipsRepository;
import com.belridex.companion.data.manager.voice.VoiceRepository_Factory;
import com.belridex.companion.data.manager.webott.WebOttRepository;
import com.belridex.companion.data.remote.request.helpsuggestions.HelpApi;
import com.belridex.companion.data.remote.request.ott.OttApi;
import com.belridex.companion.data.remote.request.rms.RmsApi;
import com.belridex.companion.data.remote.request.searchengine.SearchEngineApi;
import com.belridex.companion.data.remote.request.stbdiscovery.StbDiscovery;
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
import com.belridex.companion.injection.module.DataBaseModule;
import com.belridex.companion.injection.module.FragmentBuildersModule_ContributeBookmarksFragment$app_prodRelease;
import com.belridex.companion.injection.module.FragmentBuildersModule_ContributeCastFragment$app_prodRelease;
import com.belridex.companion.injection.module.FragmentBuildersModule_ContributeChannelsAllFragment$app_prodRelease;
import com.belridex.companion.injection.module.FragmentBuildersModule_ContributeDiscoverFragment$app_prodRelease;
import com.belridex.companion.injection.module.FragmentBuildersModule_ContributeDiscoverTvShowsFragment$app_prodRelease;
import com.belridex.companion.injection.module.FragmentBuildersModule_ContributeDiscoverTvShowsThematicFragment$app_prodRelease;
import com.belridex.companion.injection.module.FragmentBuildersModule_ContributeDiscoverVodsFragment$app_prodRelease;
import com.belridex.companion.injection.module.FragmentBuildersModule_ContributeDiscoverVodsThematicFragment$app_prodRelease;
import com.belridex.companion.injection.module.FragmentBuildersModule_ContributeInfoCastFragment$app_prodRelease;
import com.belridex.companion.injection.module.FragmentBuildersModule_ContributeInfoMoreEpisodesFragment$app_prodRelease;
import com.belridex.companion.injection.module.FragmentBuildersModule_ContributeInfoPageFragment$app_prodRelease;
import com.belridex.companion.injection.module.FragmentBuildersModule_ContributeInfoPageRelatedFragment$app_prodRelease;
import com.belridex.companion.injection.module.FragmentBuildersModule_ContributeMoreEpisodesFragment$app_prodRelease;
import com.belridex.companion.injection.module.FragmentBuildersModule_ContributeNowOnTvFragment$app_prodRelease;
import com.belridex.companion.injection.module.FragmentBuildersModule_ContributeProgramGuideFragment$app_prodRelease;
import com.belridex.companion.injection.module.FragmentBuildersModule_ContributeRelatedFragment$app_prodRelease;
import com.belridex.companion.injection.module.FragmentBuildersModule_ContributeRemoteArrowsFragment$app_prodRelease;
import com.belridex.companion.injection.module.FragmentBuildersModule_ContributeRemoteFragment$app_prodRelease;
import com.belridex.companion.injection.module.FragmentBuildersModule_ContributeRemoteStandByFragment$app_prodRelease;
import com.belridex.companion.injection.module.FragmentBuildersModule_ContributeRemoteVoiceFragment$app_prodRelease;
import com.belridex.companion.injection.module.FragmentBuildersModule_ContributeRemoteZappingFragment$app_prodRelease;
import com.belridex.companion.injection.module.FragmentBuildersModule_ContributeSearchFragment$app_prodRelease;
import com.belridex.companion.injection.module.FragmentBuildersModule_ContributeSearchTvShowsFragment$app_prodRelease;
import com.belridex.companion.injection.module.FragmentBuildersModule_ContributeSearchVodsFragment$app_prodRelease;
import com.belridex.companion.injection.module.FragmentBuildersModule_ContributeZappingFragment$app_prodRelease;
import com.belridex.companion.injection.module.FragmentBuildersModule_ContributeZappingProgramListFragment$app_prodRelease;
import com.belridex.companion.injection.module.NetworkModule;
import com.belridex.companion.injection.module.ReceiversModule_ContributeConnectivityReceiver;
import com.belridex.companion.injection.module.UtilsModule;
import com.belridex.companion.injection.module.ViewModelProvider;
import com.belridex.companion.ui.bookmarks.BookmarksViewModel_Factory;
import com.belridex.companion.ui.common.viewmodel.RemoteViewModel;
import com.belridex.companion.ui.discover.channels.ChannelsAllViewModel_Factory;
import com.belridex.companion.ui.discover.tvshows.DiscoverTvShowsThematicViewModel_Factory;
import com.belridex.companion.ui.discover.tvshows.DiscoverTvShowsViewModel_Factory;
import com.belridex.companion.ui.discover.vods.DiscoverVodsThematicViewModel_Factory;
import com.belridex.companion.ui.discover.vods.DiscoverVodsViewModel_Factory;
import com.belridex.companion.ui.infopage.InfoPageViewModel_Factory;
import com.belridex.companion.ui.networkstatus.NetworkStatusViewModel_Factory;
import com.belridex.companion.ui.pairing.PairingViewModel_Factory;
import com.belridex.companion.ui.programguide.ProgramGuideViewModel_Factory;
import com.belridex.companion.ui.search.tvshows.SearchTvShowsViewModel_Factory;
import com.belridex.companion.ui.search.vods.SearchVodsViewModel_Factory;
import com.belridex.companion.ui.zapping.ZappingViewModel_Factory;
import com.belridex.companion.viewmodel.ViewModelFactory;
import com.squareup.moshi.Moshi;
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
  private Provider<CompanionApp> applicationProvider;

  private Provider<AppExecutors> appExecutorsProvider;

  private Provider<Context> provideContextProvider;

  private Provider<Cache> provideHttpCacheProvider;

  private Provider<Moshi> provideMoshiProvider;

  private Provider<OkHttpClient> provideOkHttpClientProvider;

  private Provider<RxJava2CallAdapterFactory> provideRxJavaCallAdapterFactoryProvider;

  private Provider<Converter.Factory> provideRetrofitConverterFactoryProvider;

  private Provider<CompanionDb> providesStbDatabaseProvider;

  private Provider<SharedPreferences> provideDefaultSharedPrefsProvider;

  private Provider<WebOttApi> provideWebOttApiServiceProvider;

  private Provider<WebOttRepository> webOttRepositoryProvider;

  private Provider<OttApi> provideOttApiServiceProvider;

  private Provider<OttRepository> ottRepositoryProvider;

  private Provider<TipsApi> provideTipsApiServiceProvider;

  private Provider<TipsRepository> tipsRepositoryProvider;

  private Provider<SearchEngineApi> provideSearchEngineApiServiceProvider;

  private Provider<SearchEngineRepository> searchEngineRepositoryProvider;

  private Provider<HelpApi> provideHelpApiServiceProvider;

  private Provider<HelpSuggestionsRepository> helpSuggestionsRepositoryProvider;

  private Provider<BookmarksDao> provideBookmarksDaoProvider;

  private Provider<BookmarksRepository> bookmarksRepositoryProvider;

  private Provider<ChannelsDao> provideChannelsDaoProvider;

  private Provider<StbDiscovery> stbDiscoveryProvider;

  private Provider<StbDao> provideStbDaoProvider;

  private Provider<StbRepository> stbRepositoryProvider;

  private Provider<ConnectivityCheckRepository> provideConnectivityCheckRepositoryProvider;

  private Provider<RmsApi> provideRmsApiServiceProvider;

  private Provider<RmsRepository> rmsRepositoryProvider;

  private Provider<VoiceApi> provideVoiceApiServiceProvider;

  /**
   * This field uses its concrete factory class rather than a Provider type, as do the view-model
   * factory fields below.
   */
  private VoiceRepository_Factory voiceRepositoryProvider;

  private Provider<RemoteViewModel> remoteViewModelProvider;

  private PairingViewModel_Factory pairingViewModelProvider;

  private NetworkStatusViewModel_Factory networkStatusViewModelProvider;

  private ZappingViewModel_Factory zappingViewModelProvider;

  private DiscoverVodsViewModel_Factory discoverVodsViewModelProvider;

  private DiscoverVodsThematicViewModel_Factory discoverVodsThematicViewModelProvider;

  private DiscoverTvShowsViewModel_Factory discoverTvShowsViewModelProvider;

  private DiscoverTvShowsThematicViewModel_Factory discoverTvShowsThematicViewModelProvider;

  private ChannelsAllViewModel_Factory channelsAllViewModelProvider;

  private SearchVodsViewModel_Factory searchVodsViewModelProvider;

  private SearchTvShowsViewModel_Factory searchTvShowsViewModelProvider;

  private InfoPageViewModel_Factory infoPageViewModelProvider;

  private BookmarksViewModel_Factory bookmarksViewModelProvider;

  private ProgramGuideViewModel_Factory programGuideViewModelProvider;

  /**
   * One map serves every view model. Keys are ViewModel subclasses and values are providers typed
   * to the ViewModel base class, so any number of view models can share a single entry type.
   */
  private Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>>
      mapOfClassOfAndProviderOfViewModelProvider;

  private Provider<ViewModelFactory> viewModelFactoryProvider;

  /**
   * Each activity subcomponent builder is held behind a Provider, so no builder is created until
   * one is requested.
   */
  private Provider<ActivityModule_ContributeLaunchActivity.LaunchActivitySubcomponent.Builder>
      launchActivitySubcomponentBuilderProvider;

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
   * The fragment subcomponent builders follow the same rule: a builder is obtained only when
   * requested through its Provider.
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

  private Provider<FragmentBuildersModule_ContributeDiscoverVodsThematicFragment$app_prodRelease.DiscoverVodsThematicFragmentSubcomponent.Builder>
      discoverVodsThematicFragmentSubcomponentBuilderProvider;

  private Provider<FragmentBuildersModule_ContributeDiscoverTvShowsFragment$app_prodRelease.DiscoverTvShowsFragmentSubcomponent.Builder>
      discoverTvShowsFragmentSubcomponentBuilderProvider;

  private Provider<FragmentBuildersModule_ContributeDiscoverTvShowsThematicFragment$app_prodRelease.DiscoverTvShowsThematicFragmentSubcomponent.Builder>
      discoverTvShowsThematicFragmentSubcomponentBuilderProvider;

  private Provider<FragmentBuildersModule_ContributeChannelsAllFragment$app_prodRelease.ChannelsAllFragmentSubcomponent.Builder>
      channelsAllFragmentSubcomponentBuilderProvider;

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

  private Provider<FragmentBuildersModule_ContributeCastFragment$app_prodRelease.CastFragmentSubcomponent.Builder>
      castFragmentSubcomponentBuilderProvider;

  private Provider<FragmentBuildersModule_ContributeBookmarksFragment$app_prodRelease.BookmarksFragmentSubcomponent.Builder>
      bookmarksFragmentSubcomponentBuilderProvider;

  private Provider<FragmentBuildersModule_ContributeNowOnTvFragment$app_prodRelease.NowOnTvFragmentSubcomponent.Builder>
      nowOnTvFragmentSubcomponentBuilderProvider;

  private Provider<FragmentBuildersModule_ContributeProgramGuideFragment$app_prodRelease.ProgramGuideFragmentSubcomponent.Builder>
      programGuideFragmentSubcomponentBuilderProvider;

  /**
   * The broadcast receiver subcomponent builder is also obtained lazily through its Provider.
   */
  private Provider<ReceiversModule_ContributeConnectivityReceiver.ConnectivityReceiverSubcomponent.Builder>
      connectivityReceiverSubcomponentBuilderProvider;

  /**
   * The constructor is private, so a component can only come from Builder.build(). That method
   * ensures the application is non-null and every module is set before initialize receives the
   * builder.
   */
  private DaggerAppComponent(DaggerAppComponent.Builder builder) {
    initialize(builder);
  }

  /**
   * This is the only way to create the component. Call application() before build(), or build()
   * throws IllegalStateException.
   */
  public static AppComponent.Builder builder() {
    return new DaggerAppComponent.Builder();
  }

  /**
   * The builder is private, so callers reach it only through builder() and see it only as
   * AppComponent.Builder. This is also why application() can return the concrete type while still
   * satisfying the interface.
   */
  private static final class Builder implements AppComponent.Builder {
    private AppModule appModule;

    private CompanionApp application;

    private DataBaseModule dataBaseModule;

    private NetworkModule networkModule;

    private UtilsModule utilsModule;

    /**
     * Each call returns a new component. The builder is not reset, so calling build() again reuses
     * the same application and module instances.
     */
    @Override
    public AppComponent build() {
      // Every module is optional, and an unset one is replaced by a new instance from its
      // no-argument constructor. This builder has no setter for any module, so these defaults are
      // always the modules the component receives.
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

    @Override
    public DaggerAppComponent.Builder application(CompanionApp application) {
      // Null is rejected at the call with a NullPointerException, so a bad argument fails here
      // rather than later inside build(). Calling this more than once keeps the last value.
      this.application = Preconditions.checkNotNull(application);
      return this;
    }
  }
}
