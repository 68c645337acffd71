package com.belridex.companion.injection.component;
import android.content.SharedPreferences;

import androidx.fragment.app.Fragment;
import com.belridex.companion.injection.module.ActivityModule_ContributeHelpPageActivity$app_prodRelease;
import com.belridex.companion.injection.module.ActivityModule_ContributeInfoPageActivity$app_prodRelease;
import com.belridex.companion.injection.module.ActivityModule_ContributeIpInsertActivity$app_prodRelease;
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
import com.belridex.companion.ui.base.BaseActivity_MembersInjector;
import com.belridex.companion.ui.bookmarks.BookmarksFragment;
import com.belridex.companion.ui.discover.DiscoverFragment;
import com.belridex.companion.ui.discover.channels.ChannelsAllFragment;
import com.belridex.companion.ui.discover.tvshows.DiscoverTvShowsFragment;
import com.belridex.companion.ui.discover.tvshows.DiscoverTvShowsThematicFragment;
import com.belridex.companion.ui.discover.vods.DiscoverVodsFragment;
import com.belridex.companion.ui.discover.vods.DiscoverVodsThematicFragment;
import com.belridex.companion.ui.help.HelpPageActivity;
import com.belridex.companion.ui.infopage.InfoPageActivity;
import com.belridex.companion.ui.infopage.InfoPageCastFragment;
import com.belridex.companion.ui.infopage.InfoPageFragment;
import com.belridex.companion.ui.infopage.InfoPageMoreEpisodesFragment;
import com.belridex.companion.ui.infopage.InfoPageRelatedFragment;
import com.belridex.companion.ui.ip.ManualIpInsertionActivity;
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
 * Wires the app's activities and fragments to their dependencies: per-activity subcomponent
 * builders, plus one builder provider per fragment class that the activity-level injector
 * dispatches to.
 */
public final class DaggerAppComponent implements AppComponent {
  /**
   * Read on every InfoPageActivity injection, so it must be set before any activity is injected.
   */
  private Provider<SharedPreferences> provideDefaultSharedPrefsProvider;

  /**
   * Each builder provider below is a map value in getMapOfClassOfAndProviderOfFactoryOf; a
   * fragment class with no provider there cannot be injected through the activity's dispatching
   * injector.
   */
  private Provider<FragmentBuildersModule_ContributeDiscoverVodsThematicFragment$app_prodRelease.DiscoverVodsThematicFragmentSubcomponent.Builder> discoverVodsThematicFragmentSubcomponentBuilderProvider;

  private Provider<FragmentBuildersModule_ContributeChannelsAllFragment$app_prodRelease.ChannelsAllFragmentSubcomponent.Builder> channelsAllFragmentSubcomponentBuilderProvider;

  private Provider<FragmentBuildersModule_ContributeProgramGuideFragment$app_prodRelease.ProgramGuideFragmentSubcomponent.Builder> programGuideFragmentSubcomponentBuilderProvider;

  private Provider<FragmentBuildersModule_ContributeRemoteFragment$app_prodRelease.RemoteFragmentSubcomponent.Builder> remoteFragmentSubcomponentBuilderProvider;

  private Provider<FragmentBuildersModule_ContributeRemoteArrowsFragment$app_prodRelease.RemoteArrowsFragmentSubcomponent.Builder> remoteArrowsFragmentSubcomponentBuilderProvider;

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

  private Provider<FragmentBuildersModule_ContributeDiscoverTvShowsThematicFragment$app_prodRelease.DiscoverTvShowsThematicFragmentSubcomponent.Builder> discoverTvShowsThematicFragmentSubcomponentBuilderProvider;

  /**
   * Its constructor keeps nothing from the builder, and inject sets no members, so a
   * HelpPageActivity gets no injected fields from this component.
   */
  private final class HelpPageActivitySubcomponentImpl implements ActivityModule_ContributeHelpPageActivity$app_prodRelease.HelpPageActivitySubcomponent {
    private HelpPageActivitySubcomponentImpl(HelpPageActivitySubcomponentBuilder builder) {

    }

    @Override
    public void inject(HelpPageActivity activity) {
    }
  }

  private final class HelpPageActivitySubcomponentBuilder extends ActivityModule_ContributeHelpPageActivity$app_prodRelease.HelpPageActivitySubcomponent.Builder {
    private HelpPageActivity seedInstance;

    @Override
    public ActivityModule_ContributeHelpPageActivity$app_prodRelease.HelpPageActivitySubcomponent build() {
      // Checked at build time rather than in seedInstance, so a builder whose seedInstance was
      // never called fails here with IllegalStateException instead of yielding a subcomponent with
      // no instance.
      if (seedInstance == null) {
        throw new IllegalStateException(HelpPageActivity.class.getCanonicalName() + " must be set");
      }
      return new HelpPageActivitySubcomponentImpl(this);
    }

    @Override
    public void seedInstance(HelpPageActivity activity) {
      // A null activity fails at once with NullPointerException, so seedInstance is never left
      // null by a call that passed null.
      this.seedInstance = Preconditions.checkNotNull(activity);
    }
  }

  /**
   * Same contract as the other builders: seedInstance(non-null) must come before build(), or build
   * throws IllegalStateException.
   */
  private final class ManualIpInsertionActivitySubcomponentBuilder extends ActivityModule_ContributeIpInsertActivity$app_prodRelease.ManualIpInsertionActivitySubcomponent.Builder {
    private ManualIpInsertionActivity seedInstance;

    @Override
    public ActivityModule_ContributeIpInsertActivity$app_prodRelease.ManualIpInsertionActivitySubcomponent build() {
      if (seedInstance == null) {
        throw new IllegalStateException(ManualIpInsertionActivity.class.getCanonicalName() + " must be set");
      }
      return new ManualIpInsertionActivitySubcomponentImpl(this);
    }

    @Override
    public void seedInstance(ManualIpInsertionActivity activity) {
      this.seedInstance = Preconditions.checkNotNull(activity);
    }
  }

  /**
   * The builder is accepted but nothing from it is stored; injection reads only the enclosing
   * component's providers.
   */
  private final class InfoPageActivitySubcomponentImpl implements ActivityModule_ContributeInfoPageActivity$app_prodRelease.InfoPageActivitySubcomponent {
    private InfoPageActivitySubcomponentImpl(InfoPageActivitySubcomponentBuilder builder) {

    }

    @Override
    public void inject(InfoPageActivity activity) {
      injectInfoPageActivity(activity);
    }

    /**
     * Fills the three BaseActivity members. Each provider's get() runs now, at injection time, not
     * when the subcomponent is built.
     */
    private InfoPageActivity injectInfoPageActivity(InfoPageActivity instance) {
      // A new dispatching injector and map are built for each injected activity, so fragments see
      // whichever builder providers the component holds at that moment.
      BaseActivity_MembersInjector.injectDispatchingAndroidInjector(instance, getDispatchingAndroidInjectorOfFragment());
      BaseActivity_MembersInjector.injectViewModelProvider(instance, viewModelProvider.get());
      BaseActivity_MembersInjector.injectSharedPreferences(instance, provideDefaultSharedPrefsProvider.get());
      return instance;
    }

    /**
     * Wraps the class-to-builder map so fragments hosted by this activity can look up their own
     * subcomponent by exact class.
     */
    private DispatchingAndroidInjector<Fragment> getDispatchingAndroidInjectorOfFragment(
        ) {
      return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(getMapOfClassOfAndProviderOfFactoryOf());
    }

    /**
     * Keys are exact fragment classes, not supertypes. A subclass of a listed fragment gets no
     * factory of its own.
     */
    private Map<Class<? extends Fragment>, Provider<AndroidInjector.Factory<? extends Fragment>>> getMapOfClassOfAndProviderOfFactoryOf(
        ) {
      // The expected size of 26 matches the 26 put calls below; adding or removing a fragment
      // should keep them in step, though a mismatch only affects presizing. ImmutableMap.build()
      // throws IllegalArgumentException if the same class is put twice. The raw Provider casts are
      // needed because Java generics are invariant: a Provider of a specific Builder type is not a
      // Provider of AndroidInjector.Factory<? extends Fragment>, even though the Builder is such a
      // factory.
      return ImmutableMap.<Class<? extends Fragment>, Provider<AndroidInjector.Factory<? extends Fragment>>>builderWithExpectedSize(26).put(RemoteFragment.class, (Provider) remoteFragmentSubcomponentBuilderProvider).put(RemoteVoiceFragment.class, (Provider) remoteVoiceFragmentSubcomponentBuilderProvider).put(RemoteArrowsFragment.class, (Provider) remoteArrowsFragmentSubcomponentBuilderProvider).put(RemoteZappingFragment.class, (Provider) remoteZappingFragmentSubcomponentBuilderProvider).put(RemoteStandByFragment.class, (Provider) remoteStandByFragmentSubcomponentBuilderProvider).put(NowOnTvFragment.class, (Provider) nowOnTvFragmentSubcomponentBuilderProvider).put(RelatedFragment.class, (Provider) relatedFragmentSubcomponentBuilderProvider).put(CastFragment.class, (Provider) castFragmentSubcomponentBuilderProvider).put(MoreEpisodesFragment.class, (Provider) moreEpisodesFragmentSubcomponentBuilderProvider).put(InfoPageFragment.class, (Provider) infoPageFragmentSubcomponentBuilderProvider).put(InfoPageRelatedFragment.class, (Provider) infoPageRelatedFragmentSubcomponentBuilderProvider).put(InfoPageCastFragment.class, (Provider) infoPageCastFragmentSubcomponentBuilderProvider).put(InfoPageMoreEpisodesFragment.class, (Provider) infoPageMoreEpisodesFragmentSubcomponentBuilderProvider).put(BookmarksFragment.class, (Provider) bookmarksFragmentSubcomponentBuilderProvider).put(ZappingProgramListFragment.class, (Provider) zappingProgramListFragmentSubcomponentBuilderProvider).put(ZappingFragment.class, (Provider) zappingFragmentSubcomponentBuilderProvider).put(DiscoverFragment.class, (Provider) discoverFragmentSubcomponentBuilderProvider).put(DiscoverTvShowsFragment.class, (Provider) discoverTvShowsFragmentSubcomponentBuilderProvider).put(DiscoverVodsFragment.class, (Provider) discoverVodsFragmentSubcomponentBuilderProvider).put(DiscoverTvShowsThematicFragment.class, (Provider) discoverTvShowsThematicFragmentSubcomponentBuilderProvider).put(SearchFragment.class, (Provider) searchFragmentSubcomponentBuilderProvider).put(SearchTvShowsFragment.class, (Provider) searchTvShowsFragmentSubcomponentBuilderProvider).put(SearchVodsFragment.class, (Provider) searchVodsFragmentSubcomponentBuilderProvider).put(DiscoverVodsThematicFragment.class, (Provider) discoverVodsThematicFragmentSubcomponentBuilderProvider).put(ChannelsAllFragment.class, (Provider) channelsAllFragmentSubcomponentBuilderProvider).put(ProgramGuideFragment.class, (Provider) programGuideFragmentSubcomponentBuilderProvider).build();
    }
  }

  /**
   * seedInstance must be given a non-null InfoPageActivity before build(); the built subcomponent
   * then injects the activity's BaseActivity members.
   */
  private final class InfoPageActivitySubcomponentBuilder extends ActivityModule_ContributeInfoPageActivity$app_prodRelease.InfoPageActivitySubcomponent.Builder {
    private InfoPageActivity seedInstance;

    @Override
    public ActivityModule_ContributeInfoPageActivity$app_prodRelease.InfoPageActivitySubcomponent build() {
      // Guards against build() without a prior seedInstance call, since the field starts as null.
      if (seedInstance == null) {
        throw new IllegalStateException(InfoPageActivity.class.getCanonicalName() + " must be set");
      }
      return new InfoPageActivitySubcomponentImpl(this);
    }

    @Override
    public void seedInstance(InfoPageActivity activity) {
      this.seedInstance = Preconditions.checkNotNull(activity);
    }
  }
}
