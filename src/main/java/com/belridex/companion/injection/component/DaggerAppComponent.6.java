package com.belridex.companion.injection.component;
import android.content.SharedPreferences;

import androidx.fragment.app.Fragment;
import com.belridex.companion.data.remote.request.stbdiscovery.StbDiscovery;
import com.belridex.companion.injection.module.ActivityModule_ContributeIpInsertActivity$app_prodRelease;
import com.belridex.companion.injection.module.ActivityModule_ContributeNewsActivity$app_prodRelease;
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
import com.belridex.companion.injection.module.ViewModelProvider;
import com.belridex.companion.ui.base.BaseActivity_MembersInjector;
import com.belridex.companion.ui.bookmarks.BookmarksFragment;
import com.belridex.companion.ui.discover.DiscoverFragment;
import com.belridex.companion.ui.discover.channels.ChannelsAllFragment;
import com.belridex.companion.ui.discover.tvshows.DiscoverTvShowsFragment;
import com.belridex.companion.ui.discover.tvshows.DiscoverTvShowsThematicFragment;
import com.belridex.companion.ui.discover.vods.DiscoverVodsFragment;
import com.belridex.companion.ui.discover.vods.DiscoverVodsThematicFragment;
import com.belridex.companion.ui.infopage.InfoPageCastFragment;
import com.belridex.companion.ui.infopage.InfoPageFragment;
import com.belridex.companion.ui.infopage.InfoPageMoreEpisodesFragment;
import com.belridex.companion.ui.infopage.InfoPageRelatedFragment;
import com.belridex.companion.ui.ip.ManualIpInsertionActivity;
import com.belridex.companion.ui.ip.ManualIpInsertionActivity_MembersInjector;
import com.belridex.companion.ui.news.NewsActivity;
import com.belridex.companion.ui.nowontv.CastFragment;
import com.belridex.companion.ui.nowontv.MoreEpisodesFragment;
import com.belridex.companion.ui.nowontv.NowOnTvFragment;
import com.belridex.companion.ui.nowontv.RelatedFragment;
import com.belridex.companion.ui.programguide.ProgramGuideFragment;
import com.belridex.companion.ui.remote.RemoteArrowsFragment;
import com.belridex.companion.ui.remote.RemoteFragment;
import com.belridex.companion.ui.remote.RemoteStandByFragment;
import com.belridex.companion.ui.remote.RemoteVoiceFragment;
import com.belridex.companion.ui.remote.RemoteZappingFragment;
import com.belridex.companion.ui.search.SearchFragment;
import com.belridex.companion.ui.search.tvshows.SearchTvShowsFragment;
import com.belridex.companion.ui.search.vods.SearchVodsFragment;
import com.belridex.companion.ui.zapping.ZappingFragment;
import com.belridex.companion.ui.zapping.ZappingProgramListFragment;
import com.google.common.collect.ImmutableMap;

import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.DispatchingAndroidInjector_Factory;
import dagger.internal.Preconditions;

import java.util.Map;

import javax.inject.Provider;

/**
 * Suppresses the unchecked warnings from the raw Provider casts used when filling the fragment
 * maps.
 */
@SuppressWarnings("unchecked")
public final class DaggerAppComponent implements AppComponent {
  private Provider<ViewModelProvider> viewModelProvider;

  /**
   * These builder providers are held by the outer component, so every activity subcomponent below
   * maps each Fragment class to the same provider instance.
   */
  private Provider<FragmentBuildersModule_ContributeRemoteFragment$app_prodRelease.RemoteFragmentSubcomponent.Builder>
      remoteFragmentSubcomponentBuilderProvider;

  private Provider<FragmentBuildersModule_ContributeRemoteVoiceFragment$app_prodRelease.RemoteVoiceFragmentSubcomponent.Builder>
      remoteVoiceFragmentSubcomponentBuilderProvider;

  private Provider<FragmentBuildersModule_ContributeRemoteArrowsFragment$app_prodRelease.RemoteArrowsFragmentSubcomponent.Builder>
      remoteArrowsFragmentSubcomponentBuilderProvider;

  private Provider<FragmentBuildersModule_ContributeRemoteZappingFragment$app_prodRelease.RemoteZappingFragmentSubcomponent.Builder>
      remoteZappingFragmentSubcomponentBuilderProvider;

  private Provider<FragmentBuildersModule_ContributeRemoteStandByFragment$app_prodRelease.RemoteStandByFragmentSubcomponent.Builder>
      remoteStandByFragmentSubcomponentBuilderProvider;

  private Provider<FragmentBuildersModule_ContributeNowOnTvFragment$app_prodRelease.NowOnTvFragmentSubcomponent.Builder>
      nowOnTvFragmentSubcomponentBuilderProvider;

  private Provider<FragmentBuildersModule_ContributeRelatedFragment$app_prodRelease.RelatedFragmentSubcomponent.Builder>
      relatedFragmentSubcomponentBuilderProvider;

  private Provider<FragmentBuildersModule_ContributeCastFragment$app_prodRelease.CastFragmentSubcomponent.Builder>
      castFragmentSubcomponentBuilderProvider;

  private Provider<FragmentBuildersModule_ContributeMoreEpisodesFragment$app_prodRelease.MoreEpisodesFragmentSubcomponent.Builder>
      moreEpisodesFragmentSubcomponentBuilderProvider;

  private Provider<FragmentBuildersModule_ContributeInfoPageFragment$app_prodRelease.InfoPageFragmentSubcomponent.Builder>
      infoPageFragmentSubcomponentBuilderProvider;

  private Provider<FragmentBuildersModule_ContributeInfoPageRelatedFragment$app_prodRelease.InfoPageRelatedFragmentSubcomponent.Builder>
      infoPageRelatedFragmentSubcomponentBuilderProvider;

  private Provider<FragmentBuildersModule_ContributeInfoCastFragment$app_prodRelease.InfoPageCastFragmentSubcomponent.Builder>
      infoPageCastFragmentSubcomponentBuilderProvider;

  private Provider<FragmentBuildersModule_ContributeInfoMoreEpisodesFragment$app_prodRelease.InfoPageMoreEpisodesFragmentSubcomponent.Builder>
      infoPageMoreEpisodesFragmentSubcomponentBuilderProvider;

  private Provider<FragmentBuildersModule_ContributeBookmarksFragment$app_prodRelease.BookmarksFragmentSubcomponent.Builder>
      bookmarksFragmentSubcomponentBuilderProvider;

  private Provider<FragmentBuildersModule_ContributeDiscoverFragment$app_prodRelease.DiscoverFragmentSubcomponent.Builder>
      discoverFragmentSubcomponentBuilderProvider;

  private Provider<FragmentBuildersModule_ContributeDiscoverTvShowsFragment$app_prodRelease.DiscoverTvShowsFragmentSubcomponent.Builder>
      discoverTvShowsFragmentSubcomponentBuilderProvider;

  private Provider<FragmentBuildersModule_ContributeDiscoverVodsFragment$app_prodRelease.DiscoverVodsFragmentSubcomponent.Builder>
      discoverVodsFragmentSubcomponentBuilderProvider;

  private Provider<FragmentBuildersModule_ContributeDiscoverTvShowsThematicFragment$app_prodRelease.DiscoverTvShowsThematicFragmentSubcomponent.Builder>
      discoverTvShowsThematicFragmentSubcomponentBuilderProvider;

  private Provider<FragmentBuildersModule_ContributeSearchFragment$app_prodRelease.SearchFragmentSubcomponent.Builder>
      searchFragmentSubcomponentBuilderProvider;

  private Provider<FragmentBuildersModule_ContributeDiscoverVodsThematicFragment$app_prodRelease.DiscoverVodsThematicFragmentSubcomponent.Builder>
      discoverVodsThematicFragmentSubcomponentBuilderProvider;

  private Provider<FragmentBuildersModule_ContributeChannelsAllFragment$app_prodRelease.ChannelsAllFragmentSubcomponent.Builder>
      channelsAllFragmentSubcomponentBuilderProvider;

  private Provider<FragmentBuildersModule_ContributeProgramGuideFragment$app_prodRelease.ProgramGuideFragmentSubcomponent.Builder>
      programGuideFragmentSubcomponentBuilderProvider;

  /**
   * Supplies the SharedPreferences handed to every BaseActivity subclass this component injects.
   */
  private Provider<SharedPreferences> provideDefaultSharedPrefsProvider;

  /**
   * Injects NewsActivity. It keeps no per-activity state: every dependency is read from the outer
   * component's providers when inject runs.
   */
  private final class NewsActivitySubcomponentImpl
      implements ActivityModule_ContributeNewsActivity$app_prodRelease.NewsActivitySubcomponent {
    /**
     * The builder is only needed to prove a seed activity was given; none of its state is kept.
     */
    private NewsActivitySubcomponentImpl(NewsActivitySubcomponentBuilder builder) {}

    private Map<Class<? extends Fragment>, Provider<AndroidInjector.Factory<? extends Fragment>>>
        getMapOfClassOfAndProviderOfFactoryOf() {
      // A new map is built on every call, so each injected activity gets its own copy. Guava's
      // builder rejects duplicate keys when build() runs, so listing one Fragment class twice
      // fails with IllegalArgumentException at injection time, not at startup. The expected size
      // of 26 matches the 26 entries below and only presizes the builder; adding entries without
      // raising it still works.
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

    private DispatchingAndroidInjector<Fragment> getDispatchingAndroidInjectorOfFragment() {
      // The dispatcher looks fragments up by their exact runtime class, so a Fragment subclass
      // that is not a key in the map has no injector here, even if its superclass is listed.
      return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(
          getMapOfClassOfAndProviderOfFactoryOf());
    }

    @Override
    public void inject(NewsActivity activity) {
      // The instance returned by the helper is not needed here, because injection changes the
      // passed activity in place.
      injectNewsActivity(activity);
    }

    private NewsActivity injectNewsActivity(NewsActivity instance) {
      // Base-class members are set first: the fragment dispatcher, then the view model provider,
      // then shared preferences. Each provider is asked for a value on every injection.
      BaseActivity_MembersInjector.injectDispatchingAndroidInjector(
          instance, getDispatchingAndroidInjectorOfFragment());
      BaseActivity_MembersInjector.injectViewModelProvider(instance, viewModelProvider.get());
      BaseActivity_MembersInjector.injectSharedPreferences(
          instance, provideDefaultSharedPrefsProvider.get());
      return instance;
    }
  }

  /**
   * Collects the activity before the subcomponent is created; build() may only be called after
   * seedInstance().
   */
  private final class NewsActivitySubcomponentBuilder
      extends ActivityModule_ContributeNewsActivity$app_prodRelease.NewsActivitySubcomponent.Builder {
    private NewsActivity seedInstance;

    @Override
    public ActivityModule_ContributeNewsActivity$app_prodRelease.NewsActivitySubcomponent build() {
      // A missing seed is reported with the activity's canonical class name, so the message names
      // the exact activity type that was never supplied.
      if (seedInstance == null) {
        throw new IllegalStateException(NewsActivity.class.getCanonicalName() + " must be set");
      }
      return new NewsActivitySubcomponentImpl(this);
    }

    @Override
    public void seedInstance(NewsActivity activity) {
      // A null activity fails here with a NullPointerException, so build() can only see null if
      // seedInstance() was never called.
      this.seedInstance = Preconditions.checkNotNull(activity);
    }
  }

  /**
   * Injects ManualIpInsertionActivity. It fills the same base members as NewsActivity, plus its
   * own StbDiscovery.
   */
  private final class ManualIpInsertionActivitySubcomponentImpl
      implements ActivityModule_ContributeIpInsertActivity$app_prodRelease.ManualIpInsertionActivitySubcomponent {
    /**
     * As with the news subcomponent, the builder argument is accepted but not stored.
     */
    private ManualIpInsertionActivitySubcomponentImpl(
        ManualIpInsertionActivitySubcomponentBuilder builder) {}

    private Map<Class<? extends Fragment>, Provider<AndroidInjector.Factory<? extends Fragment>>>
        getMapOfClassOfAndProviderOfFactoryOf() {
      // Same 26 entries as the news activity's map, in the same order. Both lists must be edited
      // together, or one activity will be able to inject a fragment the other cannot.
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

    private DispatchingAndroidInjector<Fragment> getDispatchingAndroidInjectorOfFragment() {
      // Same lookup rule as the news activity: only Fragment classes listed in the map above can
      // be injected through this activity.
      return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(
          getMapOfClassOfAndProviderOfFactoryOf());
    }

    @Override
    public void inject(ManualIpInsertionActivity activity) {
      // The returned instance is dropped; the activity passed in is changed in place.
      injectManualIpInsertionActivity(activity);
    }

    private ManualIpInsertionActivity injectManualIpInsertionActivity(ManualIpInsertionActivity instance) {
      // Base-class members are set before the activity's own StbDiscovery field, in the same order
      // as for NewsActivity.
      BaseActivity_MembersInjector.injectDispatchingAndroidInjector(
          instance, getDispatchingAndroidInjectorOfFragment());
      BaseActivity_MembersInjector.injectViewModelProvider(instance, viewModelProvider.get());
      BaseActivity_MembersInjector.injectSharedPreferences(
          instance, provideDefaultSharedPrefsProvider.get());
      // This is the only member specific to this activity; every other field comes from
      // BaseActivity.
      ManualIpInsertionActivity_MembersInjector.injectStbDiscovery(
          instance, stbDiscoveryProvider.get());
      return instance;
    }
  }
}
