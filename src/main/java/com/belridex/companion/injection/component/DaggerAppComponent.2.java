package com.belridex.companion.injection.component;

import android.app.Activity;
import android.content.BroadcastReceiver;

import com.belridex.companion.AppExecutors;
import com.belridex.companion.AppExecutors_Factory;
import com.belridex.companion.CompanionApp;
import com.belridex.companion.data.manager.bookmarks.BookmarksRepository;
import com.belridex.companion.data.manager.bookmarks.BookmarksRepository_Factory;
import com.belridex.companion.data.manager.helpsuggestions.HelpSuggestionsRepository;
import com.belridex.companion.data.manager.helpsuggestions.HelpSuggestionsRepository_Factory;
import com.belridex.companion.data.manager.ott.OttRepository_Factory;
import com.belridex.companion.data.manager.rms.RmsRepository_Factory;
import com.belridex.companion.data.manager.searchengine.SearchEngineRepository_Factory;
import com.belridex.companion.data.manager.stbdiscovery.StbRepository_Factory;
import com.belridex.companion.data.manager.tips.TipsRepository_Factory;
import com.belridex.companion.data.manager.voice.VoiceRepository_Factory;
import com.belridex.companion.data.manager.webott.WebOttRepository_Factory;
import com.belridex.companion.data.receiver.ConnectivityReceiver;
import com.belridex.companion.data.remote.request.stbdiscovery.StbDiscovery_Factory;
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
import com.belridex.companion.injection.module.AppModule_ProvideContextFactory;
import com.belridex.companion.injection.module.DataBaseModule_ProvideBookmarksDaoFactory;
import com.belridex.companion.injection.module.DataBaseModule_ProvideChannelsDaoFactory;
import com.belridex.companion.injection.module.DataBaseModule_ProvideStbDaoFactory;
import com.belridex.companion.injection.module.DataBaseModule_ProvidesStbDatabaseFactory;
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
import com.belridex.companion.injection.module.UtilsModule_ProvideConnectivityCheckRepositoryFactory;
import com.belridex.companion.injection.module.UtilsModule_ProvideDefaultSharedPrefsFactory;
import com.belridex.companion.injection.module.ViewModelProvider_Factory;
import com.belridex.companion.ui.bookmarks.BookmarksActivity;
import com.belridex.companion.ui.bookmarks.BookmarksViewModel;
import com.belridex.companion.ui.bookmarks.BookmarksViewModel_Factory;
import com.belridex.companion.ui.common.viewmodel.RemoteViewModel;
import com.belridex.companion.ui.common.viewmodel.RemoteViewModel_Factory;
import com.belridex.companion.ui.discover.channels.ChannelsAllViewModel;
import com.belridex.companion.ui.discover.channels.ChannelsAllViewModel_Factory;
import com.belridex.companion.ui.discover.tvshows.DiscoverTvShowsThematicViewModel;
import com.belridex.companion.ui.discover.tvshows.DiscoverTvShowsThematicViewModel_Factory;
import com.belridex.companion.ui.discover.tvshows.DiscoverTvShowsViewModel;
import com.belridex.companion.ui.discover.tvshows.DiscoverTvShowsViewModel_Factory;
import com.belridex.companion.ui.discover.vods.DiscoverVodsThematicViewModel;
import com.belridex.companion.ui.discover.vods.DiscoverVodsThematicViewModel_Factory;
import com.belridex.companion.ui.discover.vods.DiscoverVodsViewModel;
import com.belridex.companion.ui.discover.vods.DiscoverVodsViewModel_Factory;
import com.belridex.companion.ui.help.HelpPageActivity;
import com.belridex.companion.ui.infopage.InfoPageActivity;
import com.belridex.companion.ui.infopage.InfoPageViewModel;
import com.belridex.companion.ui.infopage.InfoPageViewModel_Factory;
import com.belridex.companion.ui.ip.ManualIpInsertionActivity;
import com.belridex.companion.ui.launch.LaunchActivity;
import com.belridex.companion.ui.main.MainActivity;
import com.belridex.companion.ui.networkstatus.ConnectionErrorActivity;
import com.belridex.companion.ui.networkstatus.NetworkStatusViewModel;
import com.belridex.companion.ui.networkstatus.NetworkStatusViewModel_Factory;
import com.belridex.companion.ui.news.NewsActivity;
import com.belridex.companion.ui.pairing.PairingActivity;
import com.belridex.companion.ui.pairing.PairingViewModel;
import com.belridex.companion.ui.pairing.PairingViewModel_Factory;
import com.belridex.companion.ui.pairing.StandByActivity;
import com.belridex.companion.ui.programguide.ProgramGuideActivity;
import com.belridex.companion.ui.programguide.ProgramGuideViewModel;
import com.belridex.companion.ui.programguide.ProgramGuideViewModel_Factory;
import com.belridex.companion.ui.remote.RemoteKeyboardActivity;
import com.belridex.companion.ui.screensaver.ScreensaverActivity;
import com.belridex.companion.ui.search.tvshows.SearchTvShowsViewModel;
import com.belridex.companion.ui.search.tvshows.SearchTvShowsViewModel_Factory;
import com.belridex.companion.ui.search.vods.SearchVodsViewModel;
import com.belridex.companion.ui.search.vods.SearchVodsViewModel_Factory;
import com.belridex.companion.ui.voicehelp.HelpVoiceActivity;
import com.belridex.companion.ui.zapping.ZappingViewModel;
import com.belridex.companion.ui.zapping.ZappingViewModel_Factory;
import com.belridex.companion.viewmodel.ViewModelFactory_Factory;
import com.google.common.collect.ImmutableMap;

import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.DispatchingAndroidInjector_Factory;
import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.MapProviderFactory;

import java.util.Map;

import javax.inject.Provider;

/**
 * Root component: every provider field is assigned once in initialize and then reused. Fields
 * typed as DoubleCheck-wrapped providers hold one instance each; the others create a new object
 * per get().
 */
public final class DaggerAppComponent implements AppComponent {
  private Provider<CompanionApp> applicationProvider;

  private Provider<AppExecutors> appExecutorsProvider;

  private Provider<BookmarksRepository> bookmarksRepositoryProvider;

  private Provider<HelpSuggestionsRepository> helpSuggestionsRepositoryProvider;

  /**
   * The view model fields typed as concrete factories are unscoped: each get() returns a new view
   * model.
   */
  private NetworkStatusViewModel_Factory networkStatusViewModelProvider;

  private InfoPageViewModel_Factory infoPageViewModelProvider;

  private BookmarksViewModel_Factory bookmarksViewModelProvider;

  private DiscoverTvShowsViewModel_Factory discoverTvShowsViewModelProvider;

  private DiscoverVodsViewModel_Factory discoverVodsViewModelProvider;

  private DiscoverTvShowsThematicViewModel_Factory discoverTvShowsThematicViewModelProvider;

  private DiscoverVodsThematicViewModel_Factory discoverVodsThematicViewModelProvider;

  private ChannelsAllViewModel_Factory channelsAllViewModelProvider;

  /**
   * These builder providers fill the activity and receiver maps; each get() on them yields a fresh
   * subcomponent builder.
   */
  private Provider<ActivityModule_ContributeLaunchActivity.LaunchActivitySubcomponent.Builder> launchActivitySubcomponentBuilderProvider;

  private Provider<ActivityModule_ContributePairingActivity.PairingActivitySubcomponent.Builder> pairingActivitySubcomponentBuilderProvider;

  private Provider<ActivityModule_ContributeStandByActivity$app_prodRelease.StandByActivitySubcomponent.Builder> standByActivitySubcomponentBuilderProvider;

  private Provider<ActivityModule_ContributeMainActivity$app_prodRelease.MainActivitySubcomponent.Builder> mainActivitySubcomponentBuilderProvider;

  private Provider<ActivityModule_ContributeNoWifiConnectionActivity$app_prodRelease.ConnectionErrorActivitySubcomponent.Builder> connectionErrorActivitySubcomponentBuilderProvider;

  private Provider<ActivityModule_ContributeRemoteKeyboardActivity$app_prodRelease.RemoteKeyboardActivitySubcomponent.Builder> remoteKeyboardActivitySubcomponentBuilderProvider;

  private Provider<ActivityModule_ContributeBookmarksActivity$app_prodRelease.BookmarksActivitySubcomponent.Builder> bookmarksActivitySubcomponentBuilderProvider;

  private Provider<ActivityModule_ContributeHelpVoiceActivity$app_prodRelease.HelpVoiceActivitySubcomponent.Builder> helpVoiceActivitySubcomponentBuilderProvider;

  private Provider<ActivityModule_ContributeProgramGuideActivity$app_prodRelease.ProgramGuideActivitySubcomponent.Builder> programGuideActivitySubcomponentBuilderProvider;

  private Provider<ActivityModule_ContributeInfoPageActivity$app_prodRelease.InfoPageActivitySubcomponent.Builder> infoPageActivitySubcomponentBuilderProvider;

  private Provider<ActivityModule_ContributeHelpPageActivity$app_prodRelease.HelpPageActivitySubcomponent.Builder> helpPageActivitySubcomponentBuilderProvider;

  private Provider<ActivityModule_ContributeIpInsertActivity$app_prodRelease.ManualIpInsertionActivitySubcomponent.Builder> manualIpInsertionActivitySubcomponentBuilderProvider;

  private Provider<ActivityModule_ContributeNewsActivity$app_prodRelease.NewsActivitySubcomponent.Builder> newsActivitySubcomponentBuilderProvider;

  private Provider<ActivityModule_ContributeScreensaverActivity$app_prodRelease.ScreensaverActivitySubcomponent.Builder> screensaverActivitySubcomponentBuilderProvider;

  private Provider<ReceiversModule_ContributeConnectivityReceiver.ConnectivityReceiverSubcomponent.Builder> connectivityReceiverSubcomponentBuilderProvider;

  /**
   * The fragment builder providers are assigned in initialize alongside the activity ones and
   * follow the same new-builder-per-get() rule.
   */
  private Provider<FragmentBuildersModule_ContributeCastFragment$app_prodRelease.CastFragmentSubcomponent.Builder> castFragmentSubcomponentBuilderProvider;

  private Provider<FragmentBuildersModule_ContributeInfoPageFragment$app_prodRelease.InfoPageFragmentSubcomponent.Builder> infoPageFragmentSubcomponentBuilderProvider;

  private Provider<FragmentBuildersModule_ContributeInfoPageRelatedFragment$app_prodRelease.InfoPageRelatedFragmentSubcomponent.Builder> infoPageRelatedFragmentSubcomponentBuilderProvider;

  private Provider<FragmentBuildersModule_ContributeInfoCastFragment$app_prodRelease.InfoPageCastFragmentSubcomponent.Builder> infoPageCastFragmentSubcomponentBuilderProvider;

  private Provider<FragmentBuildersModule_ContributeInfoMoreEpisodesFragment$app_prodRelease.InfoPageMoreEpisodesFragmentSubcomponent.Builder> infoPageMoreEpisodesFragmentSubcomponentBuilderProvider;

  private Provider<FragmentBuildersModule_ContributeBookmarksFragment$app_prodRelease.BookmarksFragmentSubcomponent.Builder> bookmarksFragmentSubcomponentBuilderProvider;

  private Provider<FragmentBuildersModule_ContributeDiscoverFragment$app_prodRelease.DiscoverFragmentSubcomponent.Builder> discoverFragmentSubcomponentBuilderProvider;

  private Provider<FragmentBuildersModule_ContributeDiscoverTvShowsFragment$app_prodRelease.DiscoverTvShowsFragmentSubcomponent.Builder> discoverTvShowsFragmentSubcomponentBuilderProvider;

  private Provider<FragmentBuildersModule_ContributeDiscoverVodsFragment$app_prodRelease.DiscoverVodsFragmentSubcomponent.Builder> discoverVodsFragmentSubcomponentBuilderProvider;

  private Provider<FragmentBuildersModule_ContributeDiscoverTvShowsThematicFragment$app_prodRelease.DiscoverTvShowsThematicFragmentSubcomponent.Builder> discoverTvShowsThematicFragmentSubcomponentBuilderProvider;

  private Provider<FragmentBuildersModule_ContributeDiscoverVodsThematicFragment$app_prodRelease.DiscoverVodsThematicFragmentSubcomponent.Builder> discoverVodsThematicFragmentSubcomponentBuilderProvider;

  private Provider<FragmentBuildersModule_ContributeChannelsAllFragment$app_prodRelease.ChannelsAllFragmentSubcomponent.Builder> channelsAllFragmentSubcomponentBuilderProvider;

  private Map<Class<? extends Activity>, Provider<AndroidInjector.Factory<? extends Activity>>> getMapOfClassOfAndProviderOfFactoryOf() {
    // A fresh map is built on every call, holding the same provider fields each time. The expected
    // size 14 matches the 14 activity classes put below. Guava's build() rejects a repeated key,
    // so each activity class may appear only once. The raw casts exist because a provider of a
    // concrete builder type does not match the wildcard value type under invariant generics.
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

  private DispatchingAndroidInjector<Activity> getDispatchingAndroidInjectorOfActivity() {
    // Lookups go by the exact class of the activity being injected. An activity class that is not
    // a key in the map, including a subclass of one that is, cannot be injected through this
    // injector.
    return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(getMapOfClassOfAndProviderOfFactoryOf());
  }

  private Map<Class<? extends BroadcastReceiver>, Provider<AndroidInjector.Factory<? extends BroadcastReceiver>>> getMapOfClassOfAndProviderOfFactoryOf2() {
    // This map has a single entry, so ConnectivityReceiver is the only receiver class this
    // injector can handle.
    return ImmutableMap
        .<Class<? extends BroadcastReceiver>, Provider<AndroidInjector.Factory<? extends BroadcastReceiver>>>of(ConnectivityReceiver.class, (Provider) connectivityReceiverSubcomponentBuilderProvider);
  }

  private DispatchingAndroidInjector<BroadcastReceiver> getDispatchingAndroidInjectorOfBroadcastReceiver() {
    // A new injector is created on every call from a freshly built one-entry map.
    return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(getMapOfClassOfAndProviderOfFactoryOf2());
  }

  // Wires the subcomponent builders and the shared repository, network, database and view model providers.
  private void initialize(final Builder builder) {
    // Each get() returns a new builder, so every activity injection gets its own subcomponent.
    // Nothing built through these builders is cached at this level.
    this.launchActivitySubcomponentBuilderProvider = new Provider<ActivityModule_ContributeLaunchActivity.LaunchActivitySubcomponent.Builder>() {
      @Override
      public ActivityModule_ContributeLaunchActivity.LaunchActivitySubcomponent.Builder get() {
        return new LaunchActivitySubcomponentBuilder();
      }
    };
    this.pairingActivitySubcomponentBuilderProvider = new Provider<ActivityModule_ContributePairingActivity.PairingActivitySubcomponent.Builder>() {
      @Override
      public ActivityModule_ContributePairingActivity.PairingActivitySubcomponent.Builder get() {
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
        return new HelpPageActivitySubcomponentBuilder();
      }
    };
    this.manualIpInsertionActivitySubcomponentBuilderProvider = new Provider<ActivityModule_ContributeIpInsertActivity$app_prodRelease.ManualIpInsertionActivitySubcomponent.Builder>() {
      @Override
      public ActivityModule_ContributeIpInsertActivity$app_prodRelease.ManualIpInsertionActivitySubcomponent.Builder get() {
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
    this.connectivityReceiverSubcomponentBuilderProvider = new Provider<ReceiversModule_ContributeConnectivityReceiver.ConnectivityReceiverSubcomponent.Builder>() {
      @Override
      public ReceiversModule_ContributeConnectivityReceiver.ConnectivityReceiverSubcomponent.Builder get() {
        return new ConnectivityReceiverSubcomponentBuilder();
      }
    };
    // Fragment subcomponent builders follow the same rule as the activity ones: a new builder per
    // get(), so each fragment injection gets its own subcomponent.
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
    // The application supplied to the builder is returned as the same object on every get(). The
    // context and database providers are built from it.
    this.applicationProvider = InstanceFactory.create(builder.application);
    // The context provider is assigned inside this expression and read again by the HTTP cache and
    // shared preferences lines below. Each factory keeps the provider reference it receives at
    // create time. Moving any consumer above the line that assigns its dependency would hand that
    // factory null.
    this.stbDiscoveryProvider = DoubleCheck.provider(StbDiscovery_Factory.create(provideContextProvider = DoubleCheck.provider(AppModule_ProvideContextFactory.create(builder.appModule, applicationProvider))));
    // The database is scoped, so the STB, channels and bookmarks DAOs built from it all come from
    // one database instance. It is built from the application itself rather than from the context
    // provider.
    this.providesStbDatabaseProvider = DoubleCheck.provider(DataBaseModule_ProvidesStbDatabaseFactory.create(builder.dataBaseModule, applicationProvider));
    // This DAO depends on the database provider, so it must be assigned after it.
    this.provideStbDaoProvider = DoubleCheck.provider(DataBaseModule_ProvideStbDaoFactory.create(builder.dataBaseModule, providesStbDatabaseProvider));
    // The STB repository is scoped and combines discovery with the STB DAO. PairingViewModel,
    // RemoteViewModel and NetworkStatusViewModel all receive this same instance.
    this.stbRepositoryProvider = DoubleCheck.provider(StbRepository_Factory.create(stbDiscoveryProvider, provideStbDaoProvider));
    // AppExecutors has no dependencies and is scoped, so the OTT repository and any other consumer
    // share one set of executors.
    this.appExecutorsProvider = DoubleCheck.provider(AppExecutors_Factory.create());
    // The channels DAO is shared by the OTT repository and RemoteViewModel through this one scoped
    // provider.
    this.provideChannelsDaoProvider = DoubleCheck.provider(DataBaseModule_ProvideChannelsDaoFactory.create(builder.dataBaseModule, providesStbDatabaseProvider));
    // Moshi is scoped and feeds the converter factory on the next line. Both must be assigned
    // before any API service that takes the converter.
    this.provideMoshiProvider = DoubleCheck.provider(NetworkModule_ProvideMoshiFactory.create(builder.networkModule));
    this.provideRetrofitConverterFactoryProvider = DoubleCheck.provider(NetworkModule_ProvideRetrofitConverterFactoryFactory.create(builder.networkModule, provideMoshiProvider));
    // The HTTP cache is built from the context provider assigned at the top of this sequence. It
    // must come after that assignment and before the client that uses it.
    this.provideHttpCacheProvider = DoubleCheck.provider(NetworkModule_ProvideHttpCacheFactory.create(builder.networkModule, provideContextProvider));
    // One scoped client holds the single cache, so all API services built below share that cache.
    this.provideOkHttpClientProvider = DoubleCheck.provider(NetworkModule_ProvideOkHttpClientFactory.create(builder.networkModule, provideHttpCacheProvider));
    this.provideRxJavaCallAdapterFactoryProvider = DoubleCheck.provider(NetworkModule_ProvideRxJavaCallAdapterFactoryFactory.create(builder.networkModule));
    // Every API service below gets the same converter factory, HTTP client and call adapter
    // instances. A change to any of these three, such as client settings, affects the OTT, web
    // OTT, voice, search engine, tips, help and RMS services together.
    this.provideOttApiServiceProvider = DoubleCheck.provider(NetworkModule_ProvideOttApiServiceFactory.create(builder.networkModule, provideRetrofitConverterFactoryProvider, provideOkHttpClientProvider, provideRxJavaCallAdapterFactoryProvider));
    this.provideWebOttApiServiceProvider = DoubleCheck.provider(NetworkModule_ProvideWebOttApiServiceFactory.create(builder.networkModule, provideRetrofitConverterFactoryProvider, provideOkHttpClientProvider, provideRxJavaCallAdapterFactoryProvider));
    // This repository and the web OTT repository below receive the same scoped web OTT API service
    // instance, so both talk through one service object.
    this.ottRepositoryProvider = DoubleCheck.provider(OttRepository_Factory.create(appExecutorsProvider, provideChannelsDaoProvider, provideOttApiServiceProvider, provideWebOttApiServiceProvider));
    this.webOttRepositoryProvider = DoubleCheck.provider(WebOttRepository_Factory.create(provideWebOttApiServiceProvider));
    // PairingViewModel is unscoped, so each get() builds a new one. The repositories it receives
    // are scoped, so every instance shares the same STB, OTT and web OTT repositories.
    this.pairingViewModelProvider = PairingViewModel_Factory.create(stbRepositoryProvider, ottRepositoryProvider, webOttRepositoryProvider);
    this.provideVoiceApiServiceProvider = DoubleCheck.provider(NetworkModule_ProvideVoiceApiServiceFactory.create(builder.networkModule, provideRetrofitConverterFactoryProvider, provideOkHttpClientProvider, provideRxJavaCallAdapterFactoryProvider));
    this.provideSearchEngineApiServiceProvider = DoubleCheck.provider(NetworkModule_ProvideSearchEngineApiServiceFactory.create(builder.networkModule, provideRetrofitConverterFactoryProvider, provideOkHttpClientProvider, provideRxJavaCallAdapterFactoryProvider));
    this.searchEngineRepositoryProvider = DoubleCheck.provider(SearchEngineRepository_Factory.create(provideSearchEngineApiServiceProvider));
    // The bookmarks DAO comes from the same scoped database as the STB and channels DAOs.
    this.provideBookmarksDaoProvider = DoubleCheck.provider(DataBaseModule_ProvideBookmarksDaoFactory.create(builder.dataBaseModule, providesStbDatabaseProvider));
    this.bookmarksRepositoryProvider = DoubleCheck.provider(BookmarksRepository_Factory.create(provideBookmarksDaoProvider));
    // This repository is not wrapped in DoubleCheck, unlike the other repositories here. Each
    // get() builds a new instance.
    this.voiceRepositoryProvider = VoiceRepository_Factory.create(provideVoiceApiServiceProvider);
    this.provideTipsApiServiceProvider = DoubleCheck.provider(NetworkModule_ProvideTipsApiServiceFactory.create(builder.networkModule, provideRetrofitConverterFactoryProvider, provideOkHttpClientProvider, provideRxJavaCallAdapterFactoryProvider));
    this.tipsRepositoryProvider = DoubleCheck.provider(TipsRepository_Factory.create(provideTipsApiServiceProvider));
    this.provideHelpApiServiceProvider = DoubleCheck.provider(NetworkModule_ProvideHelpApiServiceFactory.create(builder.networkModule, provideRetrofitConverterFactoryProvider, provideOkHttpClientProvider, provideRxJavaCallAdapterFactoryProvider));
    this.helpSuggestionsRepositoryProvider = DoubleCheck.provider(HelpSuggestionsRepository_Factory.create(provideHelpApiServiceProvider));
    // RemoteViewModel is the only view model wrapped in DoubleCheck. Every request for it returns
    // one instance for the component's lifetime, so its state is shared by every screen that asks
    // for it. The other view model factories build a new instance on each get().
    this.remoteViewModelProvider = DoubleCheck.provider(RemoteViewModel_Factory.create(stbRepositoryProvider, ottRepositoryProvider, searchEngineRepositoryProvider, bookmarksRepositoryProvider, provideChannelsDaoProvider, voiceRepositoryProvider, tipsRepositoryProvider, helpSuggestionsRepositoryProvider));
    // NetworkStatusViewModel depends only on the scoped STB repository.
    this.networkStatusViewModelProvider = NetworkStatusViewModel_Factory.create(stbRepositoryProvider);
    this.provideRmsApiServiceProvider = DoubleCheck.provider(NetworkModule_ProvideRmsApiServiceFactory.create(builder.networkModule, provideRetrofitConverterFactoryProvider, provideOkHttpClientProvider, provideRxJavaCallAdapterFactoryProvider));
    // RMS data reaches only the TV shows discovery view model through this scoped repository.
    this.rmsRepositoryProvider = DoubleCheck.provider(RmsRepository_Factory.create(provideRmsApiServiceProvider));
    // The view model factories from here down are unscoped. Each creates a new view model per
    // get() while sharing the scoped repositories passed in.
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
    // The 14 passed to the builder matches the 14 view model classes put below. The map's values
    // are providers, so a view model is built only when the factory asks for its class. The raw
    // casts are needed because Java generics are invariant: a provider of a specific view model
    // type cannot otherwise be stored under the map's wildcard value type.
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
    // The view model factory is scoped, so the whole app uses one factory holding the map provider
    // above. New view models still come from the unscoped entries.
    this.viewModelFactoryProvider = DoubleCheck.provider(ViewModelFactory_Factory.create(mapOfClassOfAndProviderOfViewModelProvider));
    // This wraps the single factory and is scoped as well, so every request for it gets the same
    // object.
    this.viewModelProvider = DoubleCheck.provider(ViewModelProvider_Factory.create(viewModelFactoryProvider));
    // Shared preferences are built once from the context provider, so the context line must stay
    // above this one.
    this.provideDefaultSharedPrefsProvider = DoubleCheck.provider(UtilsModule_ProvideDefaultSharedPrefsFactory.create(builder.utilsModule, provideContextProvider));
    // The connectivity check repository takes no other provider and is scoped, so one instance is
    // shared.
    this.provideConnectivityCheckRepositoryProvider = DoubleCheck.provider(UtilsModule_ProvideConnectivityCheckRepositoryFactory.create(builder.utilsModule));
  }

}
