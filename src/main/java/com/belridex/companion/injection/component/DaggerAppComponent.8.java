package com.belridex.companion.injection.component;
import android.content.SharedPreferences;

import androidx.fragment.app.Fragment;
import com.belridex.companion.injection.module.ActivityModule_ContributeHelpVoiceActivity$app_prodRelease;
import com.belridex.companion.injection.module.ActivityModule_ContributeProgramGuideActivity$app_prodRelease;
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
import com.belridex.companion.ui.nowontv.CastFragment;
import com.belridex.companion.ui.nowontv.MoreEpisodesFragment;
import com.belridex.companion.ui.nowontv.NowOnTvFragment;
import com.belridex.companion.ui.nowontv.RelatedFragment;
import com.belridex.companion.ui.programguide.ProgramGuideActivity;
import com.belridex.companion.ui.programguide.ProgramGuideFragment;
import com.belridex.companion.ui.remote.RemoteArrowsFragment;
import com.belridex.companion.ui.remote.RemoteFragment;
import com.belridex.companion.ui.remote.RemoteStandByFragment;
import com.belridex.companion.ui.remote.RemoteVoiceFragment;
import com.belridex.companion.ui.remote.RemoteZappingFragment;
import com.belridex.companion.ui.search.SearchFragment;
import com.belridex.companion.ui.search.tvshows.SearchTvShowsFragment;
import com.belridex.companion.ui.search.vods.SearchVodsFragment;
import com.belridex.companion.ui.voicehelp.HelpVoiceActivity;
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
 * Holds one builder provider per fragment, plus the shared preferences and view-model providers.
 * The activity subcomponents below read all of these when they inject.
 */
public final class DaggerAppComponent implements AppComponent {
  /**
   * Each fragment builder provider is reached through the fragment maps, keyed by that fragment's
   * class.
   */
  private Provider<FragmentBuildersModule_ContributeRemoteFragment$app_prodRelease.RemoteFragmentSubcomponent.Builder> remoteFragmentSubcomponentBuilderProvider;

  private Provider<FragmentBuildersModule_ContributeRemoteVoiceFragment$app_prodRelease.RemoteVoiceFragmentSubcomponent.Builder> remoteVoiceFragmentSubcomponentBuilderProvider;

  private Provider<FragmentBuildersModule_ContributeRemoteArrowsFragment$app_prodRelease.RemoteArrowsFragmentSubcomponent.Builder> remoteArrowsFragmentSubcomponentBuilderProvider;

  private Provider<FragmentBuildersModule_ContributeRemoteZappingFragment$app_prodRelease.RemoteZappingFragmentSubcomponent.Builder> remoteZappingFragmentSubcomponentBuilderProvider;

  private Provider<FragmentBuildersModule_ContributeRemoteStandByFragment$app_prodRelease.RemoteStandByFragmentSubcomponent.Builder> remoteStandByFragmentSubcomponentBuilderProvider;

  private Provider<FragmentBuildersModule_ContributeNowOnTvFragment$app_prodRelease.NowOnTvFragmentSubcomponent.Builder> nowOnTvFragmentSubcomponentBuilderProvider;

  private Provider<FragmentBuildersModule_ContributeRelatedFragment$app_prodRelease.RelatedFragmentSubcomponent.Builder> relatedFragmentSubcomponentBuilderProvider;

  private Provider<FragmentBuildersModule_ContributeCastFragment$app_prodRelease.CastFragmentSubcomponent.Builder> castFragmentSubcomponentBuilderProvider;

  private Provider<FragmentBuildersModule_ContributeMoreEpisodesFragment$app_prodRelease.MoreEpisodesFragmentSubcomponent.Builder> moreEpisodesFragmentSubcomponentBuilderProvider;

  private Provider<FragmentBuildersModule_ContributeInfoPageFragment$app_prodRelease.InfoPageFragmentSubcomponent.Builder> infoPageFragmentSubcomponentBuilderProvider;

  private Provider<FragmentBuildersModule_ContributeInfoPageRelatedFragment$app_prodRelease.InfoPageRelatedFragmentSubcomponent.Builder> infoPageRelatedFragmentSubcomponentBuilderProvider;

  private Provider<FragmentBuildersModule_ContributeInfoCastFragment$app_prodRelease.InfoPageCastFragmentSubcomponent.Builder> infoPageCastFragmentSubcomponentBuilderProvider;

  private Provider<FragmentBuildersModule_ContributeInfoMoreEpisodesFragment$app_prodRelease.InfoPageMoreEpisodesFragmentSubcomponent.Builder> infoPageMoreEpisodesFragmentSubcomponentBuilderProvider;

  private Provider<FragmentBuildersModule_ContributeBookmarksFragment$app_prodRelease.BookmarksFragmentSubcomponent.Builder> bookmarksFragmentSubcomponentBuilderProvider;

  private Provider<FragmentBuildersModule_ContributeDiscoverFragment$app_prodRelease.DiscoverFragmentSubcomponent.Builder> discoverFragmentSubcomponentBuilderProvider;

  private Provider<FragmentBuildersModule_ContributeDiscoverTvShowsFragment$app_prodRelease.DiscoverTvShowsFragmentSubcomponent.Builder> discoverTvShowsFragmentSubcomponentBuilderProvider;

  private Provider<FragmentBuildersModule_ContributeDiscoverVodsFragment$app_prodRelease.DiscoverVodsFragmentSubcomponent.Builder> discoverVodsFragmentSubcomponentBuilderProvider;

  private Provider<FragmentBuildersModule_ContributeDiscoverVodsThematicFragment$app_prodRelease.DiscoverVodsThematicFragmentSubcomponent.Builder> discoverVodsThematicFragmentSubcomponentBuilderProvider;

  private Provider<FragmentBuildersModule_ContributeDiscoverTvShowsThematicFragment$app_prodRelease.DiscoverTvShowsThematicFragmentSubcomponent.Builder> discoverTvShowsThematicFragmentSubcomponentBuilderProvider;

  private Provider<FragmentBuildersModule_ContributeChannelsAllFragment$app_prodRelease.ChannelsAllFragmentSubcomponent.Builder> channelsAllFragmentSubcomponentBuilderProvider;

  private Provider<FragmentBuildersModule_ContributeProgramGuideFragment$app_prodRelease.ProgramGuideFragmentSubcomponent.Builder> programGuideFragmentSubcomponentBuilderProvider;

  private Provider<FragmentBuildersModule_ContributeSearchFragment$app_prodRelease.SearchFragmentSubcomponent.Builder> searchFragmentSubcomponentBuilderProvider;

  /**
   * Passed to every activity injected through the subcomponents below, via BaseActivity's members
   * injector.
   */
  private Provider<SharedPreferences> provideDefaultSharedPrefsProvider;

  /**
   * Read with get() on each activity injection, so whether activities share one instance depends
   * on how this provider is set up.
   */
  private Provider<ViewModelProvider> viewModelProvider;

  /**
   * An inner class rather than a static one, so it can reach the outer component's provider
   * fields.
   */
  private final class ProgramGuideActivitySubcomponentImpl implements ActivityModule_ContributeProgramGuideActivity$app_prodRelease.ProgramGuideActivitySubcomponent {
    /**
     * Nothing is copied from the builder; every dependency comes from the outer component's
     * fields.
     */
    private ProgramGuideActivitySubcomponentImpl(ProgramGuideActivitySubcomponentBuilder builder) {

    }

    private Map<Class<? extends Fragment>, Provider<AndroidInjector.Factory<? extends Fragment>>> getMapOfClassOfAndProviderOfFactoryOf() {
      // Both activity subcomponents build this same 26-entry map, so a fragment class added to one
      // must be added to the other, and the expected size raised to match. The size is only a
      // capacity hint, but Guava's build() throws on a duplicate key and rejects null keys and
      // values. So a repeated class, or a provider field still null when this runs, fails here
      // rather than when the fragment is injected.
      return ImmutableMap.<Class<? extends Fragment>, Provider<AndroidInjector.Factory<? extends Fragment>>>builderWithExpectedSize(26).put(RemoteFragment.class, (Provider) remoteFragmentSubcomponentBuilderProvider).put(RemoteVoiceFragment.class, (Provider) remoteVoiceFragmentSubcomponentBuilderProvider).put(RemoteArrowsFragment.class, (Provider) remoteArrowsFragmentSubcomponentBuilderProvider).put(RemoteZappingFragment.class, (Provider) remoteZappingFragmentSubcomponentBuilderProvider).put(RemoteStandByFragment.class, (Provider) remoteStandByFragmentSubcomponentBuilderProvider).put(NowOnTvFragment.class, (Provider) nowOnTvFragmentSubcomponentBuilderProvider).put(RelatedFragment.class, (Provider) relatedFragmentSubcomponentBuilderProvider).put(CastFragment.class, (Provider) castFragmentSubcomponentBuilderProvider).put(MoreEpisodesFragment.class, (Provider) moreEpisodesFragmentSubcomponentBuilderProvider).put(InfoPageFragment.class, (Provider) infoPageFragmentSubcomponentBuilderProvider).put(InfoPageRelatedFragment.class, (Provider) infoPageRelatedFragmentSubcomponentBuilderProvider).put(InfoPageCastFragment.class, (Provider) infoPageCastFragmentSubcomponentBuilderProvider).put(InfoPageMoreEpisodesFragment.class, (Provider) infoPageMoreEpisodesFragmentSubcomponentBuilderProvider).put(BookmarksFragment.class, (Provider) bookmarksFragmentSubcomponentBuilderProvider).put(ZappingProgramListFragment.class, (Provider) zappingProgramListFragmentSubcomponentBuilderProvider).put(ZappingFragment.class, (Provider) zappingFragmentSubcomponentBuilderProvider).put(DiscoverFragment.class, (Provider) discoverFragmentSubcomponentBuilderProvider).put(DiscoverTvShowsFragment.class, (Provider) discoverTvShowsFragmentSubcomponentBuilderProvider).put(DiscoverVodsFragment.class, (Provider) discoverVodsFragmentSubcomponentBuilderProvider).put(DiscoverTvShowsThematicFragment.class, (Provider) discoverTvShowsThematicFragmentSubcomponentBuilderProvider).put(SearchFragment.class, (Provider) searchFragmentSubcomponentBuilderProvider).put(SearchTvShowsFragment.class, (Provider) searchTvShowsFragmentSubcomponentBuilderProvider).put(SearchVodsFragment.class, (Provider) searchVodsFragmentSubcomponentBuilderProvider).put(DiscoverVodsThematicFragment.class, (Provider) discoverVodsThematicFragmentSubcomponentBuilderProvider).put(ChannelsAllFragment.class, (Provider) channelsAllFragmentSubcomponentBuilderProvider).put(ProgramGuideFragment.class, (Provider) programGuideFragmentSubcomponentBuilderProvider).build();
    }

    /**
     * Fragments hosted by ProgramGuideActivity are injected through this injector.
     */
    private DispatchingAndroidInjector<Fragment> getDispatchingAndroidInjectorOfFragment(
        ) {
      // The map and the injector are rebuilt on every call, so each injected activity gets its own
      // dispatching injector. The provider objects inside it are the shared outer fields.
      return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(getMapOfClassOfAndProviderOfFactoryOf());
    }

    @Override
    public void inject(ProgramGuideActivity activity) {
      // The injected instance that the helper returns is discarded here.
      injectProgramGuideActivity(activity);
    }

    /**
     * Fills the three BaseActivity members on the given instance and returns that same instance.
     */
    private ProgramGuideActivity injectProgramGuideActivity(ProgramGuideActivity instance) {
      // Dagger's dispatching injector looks a fragment up by its class in the map above, so a
      // fragment class missing from it cannot be injected through this activity.
      BaseActivity_MembersInjector.injectDispatchingAndroidInjector(instance, getDispatchingAndroidInjectorOfFragment());
      // Both providers are read when inject runs, not when the subcomponent is built. Their outer
      // fields must already be assigned by then.
      BaseActivity_MembersInjector.injectViewModelProvider(instance, viewModelProvider.get());
      BaseActivity_MembersInjector.injectSharedPreferences(instance, provideDefaultSharedPrefsProvider.get());
      return instance;
    }
  }

  /**
   * Collects the ProgramGuideActivity before the subcomponent is built; build() refuses to run
   * until one is seeded.
   */
  private final class ProgramGuideActivitySubcomponentBuilder extends ActivityModule_ContributeProgramGuideActivity$app_prodRelease.ProgramGuideActivitySubcomponent.Builder {
    private ProgramGuideActivity seedInstance;

    @Override
    public ActivityModule_ContributeProgramGuideActivity$app_prodRelease.ProgramGuideActivitySubcomponent build() {
      // An unseeded builder fails with IllegalStateException, and the message names the activity
      // class.
      if (seedInstance == null) {
        throw new IllegalStateException(ProgramGuideActivity.class.getCanonicalName() + " must be set");
      }
      return new ProgramGuideActivitySubcomponentImpl(this);
    }

    @Override
    public void seedInstance(ProgramGuideActivity instance) {
      // A null activity is rejected at once with NullPointerException, so build() only sees null
      // when seedInstance was never called.
      this.seedInstance = Preconditions.checkNotNull(instance);
    }
  }

  /**
   * Mirrors the program-guide subcomponent, but injects HelpVoiceActivity.
   */
  private final class HelpVoiceActivitySubcomponentImpl implements ActivityModule_ContributeHelpVoiceActivity$app_prodRelease.HelpVoiceActivitySubcomponent {
    private HelpVoiceActivitySubcomponentImpl(HelpVoiceActivitySubcomponentBuilder builder) {

    }

    private Map<Class<? extends Fragment>, Provider<AndroidInjector.Factory<? extends Fragment>>> getMapOfClassOfAndProviderOfFactoryOf() {
      // Same 26 entries, in the same order, as the program-guide map; keep the two lists in step.
      return ImmutableMap.<Class<? extends Fragment>, Provider<AndroidInjector.Factory<? extends Fragment>>>builderWithExpectedSize(26).put(RemoteFragment.class, (Provider) remoteFragmentSubcomponentBuilderProvider).put(RemoteVoiceFragment.class, (Provider) remoteVoiceFragmentSubcomponentBuilderProvider).put(RemoteArrowsFragment.class, (Provider) remoteArrowsFragmentSubcomponentBuilderProvider).put(RemoteZappingFragment.class, (Provider) remoteZappingFragmentSubcomponentBuilderProvider).put(RemoteStandByFragment.class, (Provider) remoteStandByFragmentSubcomponentBuilderProvider).put(NowOnTvFragment.class, (Provider) nowOnTvFragmentSubcomponentBuilderProvider).put(RelatedFragment.class, (Provider) relatedFragmentSubcomponentBuilderProvider).put(CastFragment.class, (Provider) castFragmentSubcomponentBuilderProvider).put(MoreEpisodesFragment.class, (Provider) moreEpisodesFragmentSubcomponentBuilderProvider).put(InfoPageFragment.class, (Provider) infoPageFragmentSubcomponentBuilderProvider).put(InfoPageRelatedFragment.class, (Provider) infoPageRelatedFragmentSubcomponentBuilderProvider).put(InfoPageCastFragment.class, (Provider) infoPageCastFragmentSubcomponentBuilderProvider).put(InfoPageMoreEpisodesFragment.class, (Provider) infoPageMoreEpisodesFragmentSubcomponentBuilderProvider).put(BookmarksFragment.class, (Provider) bookmarksFragmentSubcomponentBuilderProvider).put(ZappingProgramListFragment.class, (Provider) zappingProgramListFragmentSubcomponentBuilderProvider).put(ZappingFragment.class, (Provider) zappingFragmentSubcomponentBuilderProvider).put(DiscoverFragment.class, (Provider) discoverFragmentSubcomponentBuilderProvider).put(DiscoverTvShowsFragment.class, (Provider) discoverTvShowsFragmentSubcomponentBuilderProvider).put(DiscoverVodsFragment.class, (Provider) discoverVodsFragmentSubcomponentBuilderProvider).put(DiscoverTvShowsThematicFragment.class, (Provider) discoverTvShowsThematicFragmentSubcomponentBuilderProvider).put(SearchFragment.class, (Provider) searchFragmentSubcomponentBuilderProvider).put(SearchTvShowsFragment.class, (Provider) searchTvShowsFragmentSubcomponentBuilderProvider).put(SearchVodsFragment.class, (Provider) searchVodsFragmentSubcomponentBuilderProvider).put(DiscoverVodsThematicFragment.class, (Provider) discoverVodsThematicFragmentSubcomponentBuilderProvider).put(ChannelsAllFragment.class, (Provider) channelsAllFragmentSubcomponentBuilderProvider).put(ProgramGuideFragment.class, (Provider) programGuideFragmentSubcomponentBuilderProvider).build();
    }

    /**
     * Fragments hosted by HelpVoiceActivity are injected through this injector.
     */
    private DispatchingAndroidInjector<Fragment> getDispatchingAndroidInjectorOfFragment(
        ) {
      return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(getMapOfClassOfAndProviderOfFactoryOf());
    }

    @Override
    public void inject(HelpVoiceActivity activity) {
      injectHelpVoiceActivity(activity);
    }

    /**
     * Fills the three BaseActivity members on the given instance and returns that same instance.
     */
    private HelpVoiceActivity injectHelpVoiceActivity(HelpVoiceActivity instance) {
      // Same three members, injected the same way, as for ProgramGuideActivity.
      BaseActivity_MembersInjector.injectDispatchingAndroidInjector(instance, getDispatchingAndroidInjectorOfFragment());
      BaseActivity_MembersInjector.injectViewModelProvider(instance, viewModelProvider.get());
      BaseActivity_MembersInjector.injectSharedPreferences(instance, provideDefaultSharedPrefsProvider.get());
      return instance;
    }
  }

  /**
   * Collects the HelpVoiceActivity before the subcomponent is built; build() refuses to run until
   * one is seeded.
   */
  private final class HelpVoiceActivitySubcomponentBuilder extends ActivityModule_ContributeHelpVoiceActivity$app_prodRelease.HelpVoiceActivitySubcomponent.Builder {
    private HelpVoiceActivity seedInstance;

    @Override
    public ActivityModule_ContributeHelpVoiceActivity$app_prodRelease.HelpVoiceActivitySubcomponent build() {
      // An unseeded builder fails with IllegalStateException rather than producing a subcomponent.
      if (seedInstance == null) {
        throw new IllegalStateException(HelpVoiceActivity.class.getCanonicalName() + " must be set");
      }
      return new HelpVoiceActivitySubcomponentImpl(this);
    }

    @Override
    public void seedInstance(HelpVoiceActivity instance) {
      // A null activity is rejected at once with NullPointerException.
      this.seedInstance = Preconditions.checkNotNull(instance);
    }
  }
}
