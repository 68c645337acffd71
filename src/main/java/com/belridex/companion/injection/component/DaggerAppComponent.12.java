package com.belridex.companion.injection.component;
import android.content.SharedPreferences;

import androidx.fragment.app.Fragment;
import com.belridex.companion.CompanionApp;
import com.belridex.companion.injection.module.ActivityModule_ContributeLaunchActivity;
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
import com.belridex.companion.injection.module.NetworkModule;
import com.belridex.companion.injection.module.UtilsModule;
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
import com.belridex.companion.ui.launch.LaunchActivity;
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
 * Root implementation of AppComponent. It holds one provider per fragment subcomponent builder,
 * plus the view-model and default shared-preferences providers that LaunchActivity injection
 * reads. The inner subcomponent classes are non-static, so they read these fields directly, and
 * the fields must be assigned before the first inject call.
 */
public final class DaggerAppComponent implements AppComponent {
  private Provider<ViewModelProvider> viewModelProvider;

  private Provider<SharedPreferences> provideDefaultSharedPrefsProvider;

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

  /**
   * Collects the component's inputs. Only the application is mandatory; each module falls back to
   * a new instance when absent.
   */
  private static final class Builder implements AppComponent.Builder {
    private AppModule appModule;

    private DataBaseModule dataBaseModule;

    private NetworkModule networkModule;

    private UtilsModule utilsModule;

    private CompanionApp application;

    @Override
    public AppComponent build() {
      // No setter in this builder assigns a module, so build() creates every module with its
      // no-argument constructor unless something else has filled the field first.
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
      // The application has no fallback. Calling build() without application(...) fails with
      // IllegalStateException and names the missing type.
      if (application == null) {
        throw new IllegalStateException(CompanionApp.class.getCanonicalName() + " must be set");
      }
      return new DaggerAppComponent(this);
    }

    @Override
    public Builder application(CompanionApp application) {
      // A null application is rejected here, at the setter, with NullPointerException. It is not
      // left for build() to report as "must be set".
      this.application = Preconditions.checkNotNull(application);
      return this;
    }
  }

  /**
   * Builds the LaunchActivity subcomponent. The activity instance must be seeded before build().
   */
  private final class LaunchActivitySubcomponentBuilder extends ActivityModule_ContributeLaunchActivity.LaunchActivitySubcomponent.Builder {
    private LaunchActivity seedInstance;

    @Override
    public ActivityModule_ContributeLaunchActivity.LaunchActivitySubcomponent build() {
      // Without a seed, build() throws IllegalStateException instead of returning a subcomponent.
      if (seedInstance == null) {
        throw new IllegalStateException(LaunchActivity.class.getCanonicalName() + " must be set");
      }
      return new LaunchActivitySubcomponentImpl(this);
    }

    @Override
    public void seedInstance(LaunchActivity instance) {
      // A null activity fails immediately with NullPointerException.
      this.seedInstance = Preconditions.checkNotNull(instance);
    }
  }

  /**
   * Injects a LaunchActivity with the fragment injector, view-model provider and shared
   * preferences taken from the enclosing component.
   */
  private final class LaunchActivitySubcomponentImpl implements ActivityModule_ContributeLaunchActivity.LaunchActivitySubcomponent {
    private LaunchActivitySubcomponentImpl(LaunchActivitySubcomponentBuilder builder) {

    }

    /**
     * A new dispatching injector and map are built on each call, so each injected activity gets
     * its own instance.
     */
    private DispatchingAndroidInjector<Fragment> getDispatchingAndroidInjectorOfFragment() {
      return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(getMapOfClassOfAndProviderOfFactoryOf());
    }

    /**
     * Maps each fragment class to the provider of its subcomponent builder. The dispatching
     * injector looks a fragment up by its exact class here, so a fragment class missing from this
     * map cannot be injected through it. Adding a fragment needs both a provider field and a put()
     * entry.
     */
    private Map<Class<? extends Fragment>, Provider<AndroidInjector.Factory<? extends Fragment>>> getMapOfClassOfAndProviderOfFactoryOf() {
      // The expected size of 26 equals the number of put() calls: 5 remote, 4 now-on-TV, 4
      // info-page, bookmarks, 2 zapping, 4 discover, search, 2 search-tab, discover-VOD thematic,
      // channels and program guide. The size only pre-sizes the builder, so a wrong count costs
      // capacity, not correctness. The same class used as a key twice makes ImmutableMap's build()
      // throw IllegalArgumentException. The raw Provider casts are needed because each field's
      // type names its own Builder subtype, and Java generics will not widen Provider<X.Builder>
      // to Provider<AndroidInjector.Factory<? extends Fragment>>.
      return ImmutableMap.<Class<? extends Fragment>, Provider<AndroidInjector.Factory<? extends Fragment>>>builderWithExpectedSize(26).put(RemoteFragment.class, (Provider) remoteFragmentSubcomponentBuilderProvider).put(RemoteVoiceFragment.class, (Provider) remoteVoiceFragmentSubcomponentBuilderProvider).put(RemoteArrowsFragment.class, (Provider) remoteArrowsFragmentSubcomponentBuilderProvider).put(RemoteZappingFragment.class, (Provider) remoteZappingFragmentSubcomponentBuilderProvider).put(RemoteStandByFragment.class, (Provider) remoteStandByFragmentSubcomponentBuilderProvider).put(NowOnTvFragment.class, (Provider) nowOnTvFragmentSubcomponentBuilderProvider).put(RelatedFragment.class, (Provider) relatedFragmentSubcomponentBuilderProvider).put(CastFragment.class, (Provider) castFragmentSubcomponentBuilderProvider).put(MoreEpisodesFragment.class, (Provider) moreEpisodesFragmentSubcomponentBuilderProvider).put(InfoPageFragment.class, (Provider) infoPageFragmentSubcomponentBuilderProvider).put(InfoPageRelatedFragment.class, (Provider) infoPageRelatedFragmentSubcomponentBuilderProvider).put(InfoPageCastFragment.class, (Provider) infoPageCastFragmentSubcomponentBuilderProvider).put(InfoPageMoreEpisodesFragment.class, (Provider) infoPageMoreEpisodesFragmentSubcomponentBuilderProvider).put(BookmarksFragment.class, (Provider) bookmarksFragmentSubcomponentBuilderProvider).put(ZappingProgramListFragment.class, (Provider) zappingProgramListFragmentSubcomponentBuilderProvider).put(ZappingFragment.class, (Provider) zappingFragmentSubcomponentBuilderProvider).put(DiscoverFragment.class, (Provider) discoverFragmentSubcomponentBuilderProvider).put(DiscoverTvShowsFragment.class, (Provider) discoverTvShowsFragmentSubcomponentBuilderProvider).put(DiscoverVodsFragment.class, (Provider) discoverVodsFragmentSubcomponentBuilderProvider).put(DiscoverTvShowsThematicFragment.class, (Provider) discoverTvShowsThematicFragmentSubcomponentBuilderProvider).put(SearchFragment.class, (Provider) searchFragmentSubcomponentBuilderProvider).put(SearchTvShowsFragment.class, (Provider) searchTvShowsFragmentSubcomponentBuilderProvider).put(SearchVodsFragment.class, (Provider) searchVodsFragmentSubcomponentBuilderProvider).put(DiscoverVodsThematicFragment.class, (Provider) discoverVodsThematicFragmentSubcomponentBuilderProvider).put(ChannelsAllFragment.class, (Provider) channelsAllFragmentSubcomponentBuilderProvider).put(ProgramGuideFragment.class, (Provider) programGuideFragmentSubcomponentBuilderProvider).build();
    }

    @Override
    public void inject(LaunchActivity activity) {
      injectLaunchActivity(activity);
    }

    /**
     * Fills the three BaseActivity members in this order. Each get() runs per injection, so a new
     * injector is always built. The view-model provider and preferences may be new objects or
     * shared ones, depending on how their providers are bound.
     */
    private LaunchActivity injectLaunchActivity(LaunchActivity instance) {
      BaseActivity_MembersInjector.injectDispatchingAndroidInjector(instance, getDispatchingAndroidInjectorOfFragment());
      BaseActivity_MembersInjector.injectViewModelProvider(instance, viewModelProvider.get());
      BaseActivity_MembersInjector.injectSharedPreferences(instance, provideDefaultSharedPrefsProvider.get());
      // The same instance is returned, so a caller can inject and use it in one expression.
      return instance;
    }
  }
}
