package com.belridex.companion.injection.component;
import android.content.SharedPreferences;

import androidx.fragment.app.Fragment;
import com.belridex.companion.injection.module.ActivityModule_ContributeBookmarksActivity$app_prodRelease;
import com.belridex.companion.injection.module.ActivityModule_ContributeRemoteKeyboardActivity$app_prodRelease;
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
import com.belridex.companion.ui.bookmarks.BookmarksActivity;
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
import com.belridex.companion.ui.programguide.ProgramGuideFragment;
import com.belridex.companion.ui.remote.RemoteArrowsFragment;
import com.belridex.companion.ui.remote.RemoteFragment;
import com.belridex.companion.ui.remote.RemoteKeyboardActivity;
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
 * Root component. It holds one provider per fragment subcomponent builder, plus the view-model and
 * default shared-preferences providers. Both activity subcomponents below are inner, non-static
 * classes, so they read these same fields rather than holding copies.
 */
public final class DaggerAppComponent implements AppComponent {

  private Provider<ViewModelProvider> viewModelProvider;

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

  private Provider<FragmentBuildersModule_ContributeDiscoverTvShowsThematicFragment$app_prodRelease.DiscoverTvShowsThematicFragmentSubcomponent.Builder> discoverTvShowsThematicFragmentSubcomponentBuilderProvider;

  private Provider<FragmentBuildersModule_ContributeSearchFragment$app_prodRelease.SearchFragmentSubcomponent.Builder> searchFragmentSubcomponentBuilderProvider;

  private Provider<FragmentBuildersModule_ContributeDiscoverVodsThematicFragment$app_prodRelease.DiscoverVodsThematicFragmentSubcomponent.Builder> discoverVodsThematicFragmentSubcomponentBuilderProvider;

  private Provider<FragmentBuildersModule_ContributeChannelsAllFragment$app_prodRelease.ChannelsAllFragmentSubcomponent.Builder> channelsAllFragmentSubcomponentBuilderProvider;

  private Provider<FragmentBuildersModule_ContributeProgramGuideFragment$app_prodRelease.ProgramGuideFragmentSubcomponent.Builder> programGuideFragmentSubcomponentBuilderProvider;

  private Provider<SharedPreferences> provideDefaultSharedPrefsProvider;

  /**
   * Builder for the BookmarksActivity subcomponent. seedInstance must be called with a non-null
   * activity before build().
   */
  private final class BookmarksActivitySubcomponentBuilder extends ActivityModule_ContributeBookmarksActivity$app_prodRelease.BookmarksActivitySubcomponent.Builder {
    private BookmarksActivity seedInstance;

    @Override
    public ActivityModule_ContributeBookmarksActivity$app_prodRelease.BookmarksActivitySubcomponent build() {
      // A null instance can never be stored here, because seedInstance rejects null through
      // checkNotNull. This branch is reached only when seedInstance was never called. The
      // exception message names the activity class by its canonical name.
      if (seedInstance == null) {
        throw new IllegalStateException(BookmarksActivity.class.getCanonicalName() + " must be set");
      }return new BookmarksActivitySubcomponentImpl(this);
    }

    @Override
    public void seedInstance(BookmarksActivity instance) {
      // checkNotNull throws a NullPointerException on null, so a later build() either sees a real
      // instance or fails with IllegalStateException.
      this.seedInstance = Preconditions.checkNotNull(instance);
    }
  }

  /**
   * Injects BookmarksActivity through the members injector for its base activity fields. It has no
   * bindings of its own beyond the fragment map.
   */
  private final class BookmarksActivitySubcomponentImpl implements ActivityModule_ContributeBookmarksActivity$app_prodRelease.BookmarksActivitySubcomponent {
    /**
     * The builder and its seed instance are not kept. This subcomponent holds no per-activity
     * state, and it injects whatever activity is passed to inject.
     */
    private BookmarksActivitySubcomponentImpl(BookmarksActivitySubcomponentBuilder builder) {
    }

    @Override
    public void inject(BookmarksActivity activity) {
      // The returned instance is the argument itself, so discarding it loses nothing.
      injectBookmarksActivity(activity);
    }

    private DispatchingAndroidInjector<Fragment> getDispatchingAndroidInjectorOfFragment() {
      // A new dispatching injector and map are built on every call. The map holds providers, not
      // builders, so no fragment subcomponent is created until a fragment of that class is
      // actually injected.
      return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(getMapOfClassOfAndProviderOfFactoryOf());
    }

    /**
     * Builds the map from fragment class to subcomponent builder provider that the dispatching
     * injector uses for fragments hosted in this activity.
     */
    private Map<Class<? extends Fragment>, Provider<AndroidInjector.Factory<? extends Fragment>>> getMapOfClassOfAndProviderOfFactoryOf() {
      // Each key is an exact fragment class, and each value is the provider of that fragment's
      // subcomponent builder. The raw (Provider) cast is needed because Provider is invariant in
      // its type argument: a provider of a specific Builder is not a
      // Provider<AndroidInjector.Factory<? extends Fragment>> even though the Builder is a
      // Factory. The 26 matches the number of put calls, but it is only a sizing hint, so adding
      // an entry without raising it still works. A repeated key makes build() throw
      // IllegalArgumentException, so each fragment class may appear only once.
      return ImmutableMap.<Class<? extends Fragment>, Provider<AndroidInjector.Factory<? extends Fragment>>>builderWithExpectedSize(26).put(RemoteFragment.class, (Provider) remoteFragmentSubcomponentBuilderProvider).put(RemoteVoiceFragment.class, (Provider) remoteVoiceFragmentSubcomponentBuilderProvider).put(RemoteArrowsFragment.class, (Provider) remoteArrowsFragmentSubcomponentBuilderProvider).put(RemoteZappingFragment.class, (Provider) remoteZappingFragmentSubcomponentBuilderProvider).put(RemoteStandByFragment.class, (Provider) remoteStandByFragmentSubcomponentBuilderProvider).put(NowOnTvFragment.class, (Provider) nowOnTvFragmentSubcomponentBuilderProvider).put(RelatedFragment.class, (Provider) relatedFragmentSubcomponentBuilderProvider).put(CastFragment.class, (Provider) castFragmentSubcomponentBuilderProvider).put(MoreEpisodesFragment.class, (Provider) moreEpisodesFragmentSubcomponentBuilderProvider).put(InfoPageFragment.class, (Provider) infoPageFragmentSubcomponentBuilderProvider).put(InfoPageRelatedFragment.class, (Provider) infoPageRelatedFragmentSubcomponentBuilderProvider).put(InfoPageCastFragment.class, (Provider) infoPageCastFragmentSubcomponentBuilderProvider).put(InfoPageMoreEpisodesFragment.class, (Provider) infoPageMoreEpisodesFragmentSubcomponentBuilderProvider).put(BookmarksFragment.class, (Provider) bookmarksFragmentSubcomponentBuilderProvider).put(ZappingProgramListFragment.class, (Provider) zappingProgramListFragmentSubcomponentBuilderProvider).put(ZappingFragment.class, (Provider) zappingFragmentSubcomponentBuilderProvider).put(DiscoverFragment.class, (Provider) discoverFragmentSubcomponentBuilderProvider).put(DiscoverTvShowsFragment.class, (Provider) discoverTvShowsFragmentSubcomponentBuilderProvider).put(DiscoverVodsFragment.class, (Provider) discoverVodsFragmentSubcomponentBuilderProvider).put(DiscoverTvShowsThematicFragment.class, (Provider) discoverTvShowsThematicFragmentSubcomponentBuilderProvider).put(SearchFragment.class, (Provider) searchFragmentSubcomponentBuilderProvider).put(SearchTvShowsFragment.class, (Provider) searchTvShowsFragmentSubcomponentBuilderProvider).put(SearchVodsFragment.class, (Provider) searchVodsFragmentSubcomponentBuilderProvider).put(DiscoverVodsThematicFragment.class, (Provider) discoverVodsThematicFragmentSubcomponentBuilderProvider).put(ChannelsAllFragment.class, (Provider) channelsAllFragmentSubcomponentBuilderProvider).put(ProgramGuideFragment.class, (Provider) programGuideFragmentSubcomponentBuilderProvider).build();
    }

    /**
     * Sets the three base activity fields on the given instance in place and returns that same
     * instance.
     */
    private BookmarksActivity injectBookmarksActivity(BookmarksActivity instance) {
      // Fields are injected in this fixed order: the fragment injector first, then the view-model
      // provider, then shared preferences. All three are set before inject returns. The get()
      // calls rely on the outer provider fields having been assigned before any activity is
      // injected; if one is still null, this line throws a NullPointerException.
      BaseActivity_MembersInjector.injectDispatchingAndroidInjector(instance, getDispatchingAndroidInjectorOfFragment());
      BaseActivity_MembersInjector.injectViewModelProvider(instance, viewModelProvider.get());
      BaseActivity_MembersInjector.injectSharedPreferences(instance, provideDefaultSharedPrefsProvider.get());
      return instance;
    }
  }

  /**
   * Builder for the RemoteKeyboardActivity subcomponent, with the same seed rules as the bookmarks
   * builder.
   */
  private final class RemoteKeyboardActivitySubcomponentBuilder extends ActivityModule_ContributeRemoteKeyboardActivity$app_prodRelease.RemoteKeyboardActivitySubcomponent.Builder {
    private RemoteKeyboardActivity seedInstance;

    @Override
    public ActivityModule_ContributeRemoteKeyboardActivity$app_prodRelease.RemoteKeyboardActivitySubcomponent build() {
      // Reached only if seedInstance was never called; seedInstance itself rejects null.
      if (seedInstance == null) {
        throw new IllegalStateException(RemoteKeyboardActivity.class.getCanonicalName() + " must be set");
      }return new RemoteKeyboardActivitySubcomponentImpl(this);
    }

    @Override
    public void seedInstance(RemoteKeyboardActivity instance) {
      this.seedInstance = Preconditions.checkNotNull(instance);
    }
  }

  /**
   * Injects RemoteKeyboardActivity through the same members injector and the same fragment map as
   * the bookmarks subcomponent.
   */
  private final class RemoteKeyboardActivitySubcomponentImpl implements ActivityModule_ContributeRemoteKeyboardActivity$app_prodRelease.RemoteKeyboardActivitySubcomponent {
    /**
     * As with the bookmarks subcomponent, the builder is dropped and no per-activity state is
     * kept.
     */
    private RemoteKeyboardActivitySubcomponentImpl(RemoteKeyboardActivitySubcomponentBuilder builder) {
    }

    @Override
    public void inject(RemoteKeyboardActivity activity) {
      injectRemoteKeyboardActivity(activity);
    }

    private DispatchingAndroidInjector<Fragment> getDispatchingAndroidInjectorOfFragment() {
      // Same as in the bookmarks subcomponent: a fresh injector per call, resolving fragment
      // builders lazily through their providers.
      return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(getMapOfClassOfAndProviderOfFactoryOf());
    }

    private Map<Class<? extends Fragment>, Provider<AndroidInjector.Factory<? extends Fragment>>> getMapOfClassOfAndProviderOfFactoryOf() {
      // This list must stay in step with the one in BookmarksActivitySubcomponentImpl if both
      // activities are to host the same fragments. A fragment class that is missing here cannot be
      // injected through this activity's dispatching injector.
      return ImmutableMap.<Class<? extends Fragment>, Provider<AndroidInjector.Factory<? extends Fragment>>>builderWithExpectedSize(26).put(RemoteFragment.class, (Provider) remoteFragmentSubcomponentBuilderProvider).put(RemoteVoiceFragment.class, (Provider) remoteVoiceFragmentSubcomponentBuilderProvider).put(RemoteArrowsFragment.class, (Provider) remoteArrowsFragmentSubcomponentBuilderProvider).put(RemoteZappingFragment.class, (Provider) remoteZappingFragmentSubcomponentBuilderProvider).put(RemoteStandByFragment.class, (Provider) remoteStandByFragmentSubcomponentBuilderProvider).put(NowOnTvFragment.class, (Provider) nowOnTvFragmentSubcomponentBuilderProvider).put(RelatedFragment.class, (Provider) relatedFragmentSubcomponentBuilderProvider).put(CastFragment.class, (Provider) castFragmentSubcomponentBuilderProvider).put(MoreEpisodesFragment.class, (Provider) moreEpisodesFragmentSubcomponentBuilderProvider).put(InfoPageFragment.class, (Provider) infoPageFragmentSubcomponentBuilderProvider).put(InfoPageRelatedFragment.class, (Provider) infoPageRelatedFragmentSubcomponentBuilderProvider).put(InfoPageCastFragment.class, (Provider) infoPageCastFragmentSubcomponentBuilderProvider).put(InfoPageMoreEpisodesFragment.class, (Provider) infoPageMoreEpisodesFragmentSubcomponentBuilderProvider).put(BookmarksFragment.class, (Provider) bookmarksFragmentSubcomponentBuilderProvider).put(ZappingProgramListFragment.class, (Provider) zappingProgramListFragmentSubcomponentBuilderProvider).put(ZappingFragment.class, (Provider) zappingFragmentSubcomponentBuilderProvider).put(DiscoverFragment.class, (Provider) discoverFragmentSubcomponentBuilderProvider).put(DiscoverTvShowsFragment.class, (Provider) discoverTvShowsFragmentSubcomponentBuilderProvider).put(DiscoverVodsFragment.class, (Provider) discoverVodsFragmentSubcomponentBuilderProvider).put(DiscoverTvShowsThematicFragment.class, (Provider) discoverTvShowsThematicFragmentSubcomponentBuilderProvider).put(SearchFragment.class, (Provider) searchFragmentSubcomponentBuilderProvider).put(SearchTvShowsFragment.class, (Provider) searchTvShowsFragmentSubcomponentBuilderProvider).put(SearchVodsFragment.class, (Provider) searchVodsFragmentSubcomponentBuilderProvider).put(DiscoverVodsThematicFragment.class, (Provider) discoverVodsThematicFragmentSubcomponentBuilderProvider).put(ChannelsAllFragment.class, (Provider) channelsAllFragmentSubcomponentBuilderProvider).put(ProgramGuideFragment.class, (Provider) programGuideFragmentSubcomponentBuilderProvider).build();
    }

    private RemoteKeyboardActivity injectRemoteKeyboardActivity(RemoteKeyboardActivity instance) {
      // Same order and preconditions as injectBookmarksActivity: the fragment injector, then the
      // view model, then shared preferences.
      BaseActivity_MembersInjector.injectDispatchingAndroidInjector(instance, getDispatchingAndroidInjectorOfFragment());
      BaseActivity_MembersInjector.injectViewModelProvider(instance, viewModelProvider.get());
      BaseActivity_MembersInjector.injectSharedPreferences(instance, provideDefaultSharedPrefsProvider.get());
      return instance;
    }
  }
}
