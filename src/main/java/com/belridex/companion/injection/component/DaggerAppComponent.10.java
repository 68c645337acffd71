package com.belridex.companion.injection.component;
import android.content.SharedPreferences;

import androidx.fragment.app.Fragment;
import com.belridex.companion.injection.module.ActivityModule_ContributeMainActivity$app_prodRelease;
import com.belridex.companion.injection.module.ActivityModule_ContributeNoWifiConnectionActivity$app_prodRelease;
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
import com.belridex.companion.ui.main.MainActivity;
import com.belridex.companion.ui.networkstatus.ConnectionErrorActivity;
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
 * Root component. Activity subcomponents are inner, non-static classes so they can read the
 * provider fields below directly instead of receiving them through their builders.
 */
public final class DaggerAppComponent implements AppComponent {

  /**
   * Each fragment provider hands out a subcomponent builder. That builder is what the dispatching
   * injector calls to inject a fragment of the matching class.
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

  private Provider<FragmentBuildersModule_ContributeProgramGuideFragment$app_prodRelease.ProgramGuideFragmentSubcomponent.Builder>
      programGuideFragmentSubcomponentBuilderProvider;

  private Provider<FragmentBuildersModule_ContributeDiscoverFragment$app_prodRelease.DiscoverFragmentSubcomponent.Builder>
      discoverFragmentSubcomponentBuilderProvider;

  private Provider<FragmentBuildersModule_ContributeDiscoverTvShowsFragment$app_prodRelease.DiscoverTvShowsFragmentSubcomponent.Builder>
      discoverTvShowsFragmentSubcomponentBuilderProvider;

  private Provider<FragmentBuildersModule_ContributeDiscoverVodsFragment$app_prodRelease.DiscoverVodsFragmentSubcomponent.Builder>
      discoverVodsFragmentSubcomponentBuilderProvider;

  private Provider<FragmentBuildersModule_ContributeDiscoverVodsThematicFragment$app_prodRelease.DiscoverVodsThematicFragmentSubcomponent.Builder>
      discoverVodsThematicFragmentSubcomponentBuilderProvider;

  private Provider<FragmentBuildersModule_ContributeDiscoverTvShowsThematicFragment$app_prodRelease.DiscoverTvShowsThematicFragmentSubcomponent.Builder>
      discoverTvShowsThematicFragmentSubcomponentBuilderProvider;

  private Provider<FragmentBuildersModule_ContributeSearchFragment$app_prodRelease.SearchFragmentSubcomponent.Builder>
      searchFragmentSubcomponentBuilderProvider;

  private Provider<FragmentBuildersModule_ContributeChannelsAllFragment$app_prodRelease.ChannelsAllFragmentSubcomponent.Builder>
      channelsAllFragmentSubcomponentBuilderProvider;

  /**
   * These two providers are shared by every activity subcomponent. Each injection calls get() on
   * them once.
   */
  private Provider<ViewModelProvider> viewModelProvider;

  private Provider<SharedPreferences> provideDefaultSharedPrefsProvider;

  /**
   * Builder for the connection-error activity subcomponent. seedInstance must be called before
   * build().
   */
  private final class ConnectionErrorActivitySubcomponentBuilder
      extends ActivityModule_ContributeNoWifiConnectionActivity$app_prodRelease.ConnectionErrorActivitySubcomponent.Builder {

    private ConnectionErrorActivity seedInstance;

    @Override
    public ActivityModule_ContributeNoWifiConnectionActivity$app_prodRelease.ConnectionErrorActivitySubcomponent build() {
      // Building without a seed fails here with IllegalStateException, not later during injection.
      // The message names the missing activity class.
      if (seedInstance == null) {
        throw new IllegalStateException(ConnectionErrorActivity.class.getCanonicalName() + " must be set");
      }

      return new ConnectionErrorActivitySubcomponentImpl(this);
    }

    @Override
    public void seedInstance(ConnectionErrorActivity seedInstance) {
      // A null activity is rejected at once, so a non-null field is what build() relies on.
      this.seedInstance = Preconditions.checkNotNull(seedInstance);
    }
  }

  /**
   * Subcomponent that injects ConnectionErrorActivity. Its fragment map must stay identical to the
   * one in MainActivitySubcomponentImpl. A fragment type registered in only one of them can be
   * injected only inside that activity.
   */
  private final class ConnectionErrorActivitySubcomponentImpl
      implements ActivityModule_ContributeNoWifiConnectionActivity$app_prodRelease.ConnectionErrorActivitySubcomponent {

    private ConnectionErrorActivitySubcomponentImpl(ConnectionErrorActivitySubcomponentBuilder builder) {
    }

    /**
     * Keys are exact fragment classes. A subclass of a listed fragment does not match its parent's
     * entry and needs its own key.
     */
    private Map<Class<? extends Fragment>, Provider<AndroidInjector.Factory<? extends Fragment>>>
        getMapOfClassOfAndProviderOfFactoryOf() {
      // The expected size is only a capacity hint for the 26 entries below, so it need not change
      // for correctness when entries are added. The raw (Provider) casts are needed because
      // generics are invariant: a Provider of a subcomponent builder is not a Provider of
      // AndroidInjector.Factory, even though the builder is used as one. Putting the same class
      // twice makes build() throw IllegalArgumentException, and a null provider field makes put()
      // throw NullPointerException.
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
     * A new map and injector are built on every call. Only one call happens per activity
     * injection, so the cost is paid once per activity instance.
     */
    private DispatchingAndroidInjector<Fragment> getDispatchingAndroidInjectorOfFragment() {
      return DispatchingAndroidInjector_Factory
          .newDispatchingAndroidInjector(getMapOfClassOfAndProviderOfFactoryOf());
    }

    @Override
    public void inject(ConnectionErrorActivity activity) {
      injectConnectionErrorActivity(activity);
    }

    /**
     * Fills the three members declared on the base activity. Each call to get() happens here, at
     * injection time, not when the subcomponent is built.
     */
    private ConnectionErrorActivity injectConnectionErrorActivity(
        ConnectionErrorActivity instance) {
      // With the dispatching injector set first, fragments attached after injection can look up
      // their own subcomponent builder. A fragment whose class is missing from the map cannot be
      // injected through it.
      BaseActivity_MembersInjector.injectDispatchingAndroidInjector(instance, getDispatchingAndroidInjectorOfFragment());
      BaseActivity_MembersInjector.injectViewModelProvider(instance, viewModelProvider.get());
      BaseActivity_MembersInjector.injectSharedPreferences(instance, provideDefaultSharedPrefsProvider.get());
      return instance;
    }
  }

  /**
   * Builder for the main activity subcomponent. It follows the same seed-then-build rule as the
   * connection-error builder.
   */
  private final class MainActivitySubcomponentBuilder
      extends ActivityModule_ContributeMainActivity$app_prodRelease.MainActivitySubcomponent.Builder {

    private MainActivity seedInstance;

    @Override
    public ActivityModule_ContributeMainActivity$app_prodRelease.MainActivitySubcomponent build() {
      // Building without a seed fails here with IllegalStateException.
      if (seedInstance == null) {
        throw new IllegalStateException(MainActivity.class.getCanonicalName() + " must be set");
      }

      return new MainActivitySubcomponentImpl(this);
    }

    @Override
    public void seedInstance(MainActivity seedInstance) {
      // A null MainActivity is rejected with NullPointerException before build() can be reached.
      this.seedInstance = Preconditions.checkNotNull(seedInstance);
    }
  }

  /**
   * Subcomponent that injects MainActivity. Its fragment map is kept entry-for-entry equal to the
   * connection-error subcomponent's map, so any fragment can be hosted by either activity.
   */
  private final class MainActivitySubcomponentImpl
      implements ActivityModule_ContributeMainActivity$app_prodRelease.MainActivitySubcomponent {

    private MainActivitySubcomponentImpl(MainActivitySubcomponentBuilder builder) {
    }

    private Map<Class<? extends Fragment>, Provider<AndroidInjector.Factory<? extends Fragment>>>
        getMapOfClassOfAndProviderOfFactoryOf() {
      // Same 26 entries as the other activity's map. When adding or removing a fragment, change
      // both maps, along with the expected size if it should stay exact.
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
     * A fresh injector is built per call, so MainActivity and ConnectionErrorActivity never share
     * one injector instance.
     */
    private DispatchingAndroidInjector<Fragment> getDispatchingAndroidInjectorOfFragment() {
      return DispatchingAndroidInjector_Factory
          .newDispatchingAndroidInjector(getMapOfClassOfAndProviderOfFactoryOf());
    }

    @Override
    public void inject(MainActivity activity) {
      injectMainActivity(activity);
    }

    /**
     * Same member order as the other activity: dispatching injector, view-model provider, then
     * shared preferences.
     */
    private MainActivity injectMainActivity(MainActivity instance) {
      BaseActivity_MembersInjector.injectDispatchingAndroidInjector(instance, getDispatchingAndroidInjectorOfFragment());
      BaseActivity_MembersInjector.injectViewModelProvider(instance, viewModelProvider.get());
      BaseActivity_MembersInjector.injectSharedPreferences(instance, provideDefaultSharedPrefsProvider.get());
      return instance;
    }
  }
}
