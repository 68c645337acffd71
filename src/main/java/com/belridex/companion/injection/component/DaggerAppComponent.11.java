package com.belridex.companion.injection.component;
import android.content.SharedPreferences;

import androidx.fragment.app.Fragment;
import com.belridex.companion.data.manager.ott.OttRepository;
import com.belridex.companion.injection.module.ActivityModule_ContributePairingActivity;
import com.belridex.companion.injection.module.ActivityModule_ContributeStandByActivity$app_prodRelease;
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
import com.belridex.companion.ui.pairing.PairingActivity;
import com.belridex.companion.ui.pairing.PairingActivity_MembersInjector;
import com.belridex.companion.ui.pairing.StandByActivity;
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
 * The raw Provider casts in both fragment maps are unchecked conversions, and this suppression
 * covers them across the whole class.
 */
@SuppressWarnings("unchecked")
public final class DaggerAppComponent implements AppComponent {
    /**
     * Each fragment builder provider is the value for one fragment class in both activity maps. It
     * must be non-null before either activity is injected, because ImmutableMap rejects null
     * values with a NullPointerException when put is called.
     */
    private Provider<FragmentBuildersModule_ContributeChannelsAllFragment$app_prodRelease.ChannelsAllFragmentSubcomponent.Builder> channelsAllFragmentSubcomponentBuilderProvider;
    
    private Provider<FragmentBuildersModule_ContributeDiscoverFragment$app_prodRelease.DiscoverFragmentSubcomponent.Builder> discoverFragmentSubcomponentBuilderProvider;

    private Provider<FragmentBuildersModule_ContributeDiscoverTvShowsThematicFragment$app_prodRelease.DiscoverTvShowsThematicFragmentSubcomponent.Builder> discoverTvShowsThematicFragmentSubcomponentBuilderProvider;

    private Provider<FragmentBuildersModule_ContributeDiscoverTvShowsFragment$app_prodRelease.DiscoverTvShowsFragmentSubcomponent.Builder> discoverTvShowsFragmentSubcomponentBuilderProvider;

    private Provider<FragmentBuildersModule_ContributeDiscoverVodsFragment$app_prodRelease.DiscoverVodsFragmentSubcomponent.Builder> discoverVodsFragmentSubcomponentBuilderProvider;

    private Provider<FragmentBuildersModule_ContributeDiscoverVodsThematicFragment$app_prodRelease.DiscoverVodsThematicFragmentSubcomponent.Builder> discoverVodsThematicFragmentSubcomponentBuilderProvider;

    private Provider<FragmentBuildersModule_ContributeSearchFragment$app_prodRelease.SearchFragmentSubcomponent.Builder> searchFragmentSubcomponentBuilderProvider;

    private Provider<FragmentBuildersModule_ContributeBookmarksFragment$app_prodRelease.BookmarksFragmentSubcomponent.Builder> bookmarksFragmentSubcomponentBuilderProvider;

    private Provider<FragmentBuildersModule_ContributeInfoMoreEpisodesFragment$app_prodRelease.InfoPageMoreEpisodesFragmentSubcomponent.Builder> infoPageMoreEpisodesFragmentSubcomponentBuilderProvider;

    private Provider<FragmentBuildersModule_ContributeInfoCastFragment$app_prodRelease.InfoPageCastFragmentSubcomponent.Builder> infoPageCastFragmentSubcomponentBuilderProvider;

    private Provider<FragmentBuildersModule_ContributeInfoPageRelatedFragment$app_prodRelease.InfoPageRelatedFragmentSubcomponent.Builder> infoPageRelatedFragmentSubcomponentBuilderProvider;

    private Provider<FragmentBuildersModule_ContributeInfoPageFragment$app_prodRelease.InfoPageFragmentSubcomponent.Builder> infoPageFragmentSubcomponentBuilderProvider;

    private Provider<FragmentBuildersModule_ContributeMoreEpisodesFragment$app_prodRelease.MoreEpisodesFragmentSubcomponent.Builder> moreEpisodesFragmentSubcomponentBuilderProvider;

    private Provider<FragmentBuildersModule_ContributeCastFragment$app_prodRelease.CastFragmentSubcomponent.Builder> castFragmentSubcomponentBuilderProvider;

    private Provider<FragmentBuildersModule_ContributeRelatedFragment$app_prodRelease.RelatedFragmentSubcomponent.Builder> relatedFragmentSubcomponentBuilderProvider;

    private Provider<FragmentBuildersModule_ContributeNowOnTvFragment$app_prodRelease.NowOnTvFragmentSubcomponent.Builder> nowOnTvFragmentSubcomponentBuilderProvider;

    private Provider<FragmentBuildersModule_ContributeRemoteStandByFragment$app_prodRelease.RemoteStandByFragmentSubcomponent.Builder> remoteStandByFragmentSubcomponentBuilderProvider;

    private Provider<FragmentBuildersModule_ContributeRemoteZappingFragment$app_prodRelease.RemoteZappingFragmentSubcomponent.Builder> remoteZappingFragmentSubcomponentBuilderProvider;

    private Provider<FragmentBuildersModule_ContributeRemoteArrowsFragment$app_prodRelease.RemoteArrowsFragmentSubcomponent.Builder> remoteArrowsFragmentSubcomponentBuilderProvider;

    private Provider<FragmentBuildersModule_ContributeRemoteVoiceFragment$app_prodRelease.RemoteVoiceFragmentSubcomponent.Builder> remoteVoiceFragmentSubcomponentBuilderProvider;

    private Provider<FragmentBuildersModule_ContributeRemoteFragment$app_prodRelease.RemoteFragmentSubcomponent.Builder> remoteFragmentSubcomponentBuilderProvider;

    private Provider<FragmentBuildersModule_ContributeProgramGuideFragment$app_prodRelease.ProgramGuideFragmentSubcomponent.Builder> programGuideFragmentSubcomponentBuilderProvider;

    /**
     * Only PairingActivity injection reads this. StandByActivity never receives an OttRepository.
     */
    private Provider<OttRepository> ottRepositoryProvider;

    /**
     * get() runs on every activity injection. Whether each call returns the same preferences
     * object depends on how this provider is bound.
     */
    private Provider<SharedPreferences> provideDefaultSharedPrefsProvider;

    private Provider<ViewModelProvider> viewModelProvider;

    /**
     * Builder for the StandByActivity subcomponent. The activity must be seeded before build(),
     * and a null seed is rejected right away in seedInstance rather than later.
     */
    private final class StandByActivitySubcomponentBuilder extends ActivityModule_ContributeStandByActivity$app_prodRelease.StandByActivitySubcomponent.Builder {
        private StandByActivity seedInstance;

        @Override
        public ActivityModule_ContributeStandByActivity$app_prodRelease.StandByActivitySubcomponent build() {
            // This only catches build() being called with no seedInstance call at all. A null
            // argument never reaches here, since seedInstance has already thrown
            // NullPointerException.
            if (seedInstance == null) {
                throw new IllegalStateException(StandByActivity.class.getCanonicalName() + " must be set");
            }
            return new StandByActivitySubcomponentImpl(this);
        }

        @Override
        public void seedInstance(StandByActivity activity) {
            seedInstance = Preconditions.checkNotNull(activity);
        }
    }

    /**
     * Injects StandByActivity with the BaseActivity members only. The builder and its seeded
     * activity are not kept: inject receives the instance it fills directly.
     */
    private final class StandByActivitySubcomponentImpl implements ActivityModule_ContributeStandByActivity$app_prodRelease.StandByActivitySubcomponent {
        private StandByActivitySubcomponentImpl(StandByActivitySubcomponentBuilder builder) {
        }

        /**
         * Keys are exact fragment classes. Lookup uses a fragment's runtime class, so a subclass
         * of a listed fragment finds no entry, and injecting it fails with
         * IllegalArgumentException. Any repeated key makes build() throw IllegalArgumentException.
         * The expected size of 26 equals the entry count and only affects presizing.
         */
        private Map<Class<? extends Fragment>, Provider<AndroidInjector.Factory<? extends Fragment>>> getMapOfClassOfAndProviderOfFactoryOf() {
            // The raw (Provider) casts let a Provider of a subcomponent Builder stand where a
            // Provider<AndroidInjector.Factory<? extends Fragment>> is required, since Java
            // generics are invariant. Each Builder must really be a factory for its key's fragment
            // type, or a ClassCastException surfaces later, when the factory is used.
            return ImmutableMap.<Class<? extends Fragment>, Provider<AndroidInjector.Factory<? extends Fragment>>>builderWithExpectedSize(26).put(RemoteFragment.class, ((Provider) remoteFragmentSubcomponentBuilderProvider)).put(RemoteVoiceFragment.class, ((Provider) remoteVoiceFragmentSubcomponentBuilderProvider)).put(RemoteArrowsFragment.class, ((Provider) remoteArrowsFragmentSubcomponentBuilderProvider)).put(RemoteZappingFragment.class, ((Provider) remoteZappingFragmentSubcomponentBuilderProvider)).put(RemoteStandByFragment.class, ((Provider) remoteStandByFragmentSubcomponentBuilderProvider)).put(NowOnTvFragment.class, ((Provider) nowOnTvFragmentSubcomponentBuilderProvider)).put(RelatedFragment.class, ((Provider) relatedFragmentSubcomponentBuilderProvider)).put(CastFragment.class, ((Provider) castFragmentSubcomponentBuilderProvider)).put(MoreEpisodesFragment.class, ((Provider) moreEpisodesFragmentSubcomponentBuilderProvider)).put(InfoPageFragment.class, ((Provider) infoPageFragmentSubcomponentBuilderProvider)).put(InfoPageRelatedFragment.class, ((Provider) infoPageRelatedFragmentSubcomponentBuilderProvider)).put(InfoPageCastFragment.class, ((Provider) infoPageCastFragmentSubcomponentBuilderProvider)).put(InfoPageMoreEpisodesFragment.class, ((Provider) infoPageMoreEpisodesFragmentSubcomponentBuilderProvider)).put(BookmarksFragment.class, ((Provider) bookmarksFragmentSubcomponentBuilderProvider)).put(ZappingProgramListFragment.class, ((Provider) zappingProgramListFragmentSubcomponentBuilderProvider)).put(ZappingFragment.class, ((Provider) zappingFragmentSubcomponentBuilderProvider)).put(DiscoverFragment.class, ((Provider) discoverFragmentSubcomponentBuilderProvider)).put(DiscoverTvShowsFragment.class, ((Provider) discoverTvShowsFragmentSubcomponentBuilderProvider)).put(DiscoverVodsFragment.class, ((Provider) discoverVodsFragmentSubcomponentBuilderProvider)).put(DiscoverTvShowsThematicFragment.class, ((Provider) discoverTvShowsThematicFragmentSubcomponentBuilderProvider)).put(SearchFragment.class, ((Provider) searchFragmentSubcomponentBuilderProvider)).put(SearchTvShowsFragment.class, ((Provider) searchTvShowsFragmentSubcomponentBuilderProvider)).put(SearchVodsFragment.class, ((Provider) searchVodsFragmentSubcomponentBuilderProvider)).put(DiscoverVodsThematicFragment.class, ((Provider) discoverVodsThematicFragmentSubcomponentBuilderProvider)).put(ChannelsAllFragment.class, ((Provider) channelsAllFragmentSubcomponentBuilderProvider)).put(ProgramGuideFragment.class, ((Provider) programGuideFragmentSubcomponentBuilderProvider)).build();
        }

        /**
         * A fresh map and a fresh dispatching injector are built on every call, so each injected
         * activity holds its own, though the contents are the same each time.
         */
        private DispatchingAndroidInjector<Fragment> getDispatchingAndroidInjectorOfFragment() {
            return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(getMapOfClassOfAndProviderOfFactoryOf());
        }

        @Override
        public void inject(StandByActivity activity) {
            injectStandByActivity(activity);
        }

        /**
         * The fragment injector is set first, then the view model provider, then shared
         * preferences. The same instance is returned, not a copy.
         */
        private StandByActivity injectStandByActivity(StandByActivity instance) {
            BaseActivity_MembersInjector.injectDispatchingAndroidInjector(instance, getDispatchingAndroidInjectorOfFragment());
            // A new get() per injection, so two activities share a ViewModelProvider only if the
            // binding itself is scoped.
            BaseActivity_MembersInjector.injectViewModelProvider(instance, viewModelProvider.get());
            BaseActivity_MembersInjector.injectSharedPreferences(instance, provideDefaultSharedPrefsProvider.get());
            return instance;
        }
    }

    /**
     * Same seeding contract as the StandByActivity builder: non-null seed required, and build()
     * fails with IllegalStateException if it was never seeded.
     */
    private final class PairingActivitySubcomponentBuilder extends ActivityModule_ContributePairingActivity.PairingActivitySubcomponent.Builder {
        private PairingActivity seedInstance;

        @Override
        public ActivityModule_ContributePairingActivity.PairingActivitySubcomponent build() {
            // Reached only when seedInstance was never called. A null activity already failed in
            // seedInstance.
            if (seedInstance == null) {
                throw new IllegalStateException(PairingActivity.class.getCanonicalName() + " must be set");
            }
            return new PairingActivitySubcomponentImpl(this);
        }

        @Override
        public void seedInstance(PairingActivity activity) {
            seedInstance = Preconditions.checkNotNull(activity);
        }
    }

    /**
     * Injects PairingActivity with the same three BaseActivity members as StandByActivity, plus
     * the OttRepository that only this activity takes.
     */
    private final class PairingActivitySubcomponentImpl implements ActivityModule_ContributePairingActivity.PairingActivitySubcomponent {
        private PairingActivitySubcomponentImpl(PairingActivitySubcomponentBuilder builder) {
        }

        private Map<Class<? extends Fragment>, Provider<AndroidInjector.Factory<? extends Fragment>>> getMapOfClassOfAndProviderOfFactoryOf() {
            // Must stay in step with the StandByActivity map. Both activities map the same 26
            // fragment types, and a fragment added to only one map cannot be injected while hosted
            // by the other activity.
            return ImmutableMap.<Class<? extends Fragment>, Provider<AndroidInjector.Factory<? extends Fragment>>>builderWithExpectedSize(26).put(RemoteFragment.class, ((Provider) remoteFragmentSubcomponentBuilderProvider)).put(RemoteVoiceFragment.class, ((Provider) remoteVoiceFragmentSubcomponentBuilderProvider)).put(RemoteArrowsFragment.class, ((Provider) remoteArrowsFragmentSubcomponentBuilderProvider)).put(RemoteZappingFragment.class, ((Provider) remoteZappingFragmentSubcomponentBuilderProvider)).put(RemoteStandByFragment.class, ((Provider) remoteStandByFragmentSubcomponentBuilderProvider)).put(NowOnTvFragment.class, ((Provider) nowOnTvFragmentSubcomponentBuilderProvider)).put(RelatedFragment.class, ((Provider) relatedFragmentSubcomponentBuilderProvider)).put(CastFragment.class, ((Provider) castFragmentSubcomponentBuilderProvider)).put(MoreEpisodesFragment.class, ((Provider) moreEpisodesFragmentSubcomponentBuilderProvider)).put(InfoPageFragment.class, ((Provider) infoPageFragmentSubcomponentBuilderProvider)).put(InfoPageRelatedFragment.class, ((Provider) infoPageRelatedFragmentSubcomponentBuilderProvider)).put(InfoPageCastFragment.class, ((Provider) infoPageCastFragmentSubcomponentBuilderProvider)).put(InfoPageMoreEpisodesFragment.class, ((Provider) infoPageMoreEpisodesFragmentSubcomponentBuilderProvider)).put(BookmarksFragment.class, ((Provider) bookmarksFragmentSubcomponentBuilderProvider)).put(ZappingProgramListFragment.class, ((Provider) zappingProgramListFragmentSubcomponentBuilderProvider)).put(ZappingFragment.class, ((Provider) zappingFragmentSubcomponentBuilderProvider)).put(DiscoverFragment.class, ((Provider) discoverFragmentSubcomponentBuilderProvider)).put(DiscoverTvShowsFragment.class, ((Provider) discoverTvShowsFragmentSubcomponentBuilderProvider)).put(DiscoverVodsFragment.class, ((Provider) discoverVodsFragmentSubcomponentBuilderProvider)).put(DiscoverTvShowsThematicFragment.class, ((Provider) discoverTvShowsThematicFragmentSubcomponentBuilderProvider)).put(SearchFragment.class, ((Provider) searchFragmentSubcomponentBuilderProvider)).put(SearchTvShowsFragment.class, ((Provider) searchTvShowsFragmentSubcomponentBuilderProvider)).put(SearchVodsFragment.class, ((Provider) searchVodsFragmentSubcomponentBuilderProvider)).put(DiscoverVodsThematicFragment.class, ((Provider) discoverVodsThematicFragmentSubcomponentBuilderProvider)).put(ChannelsAllFragment.class, ((Provider) channelsAllFragmentSubcomponentBuilderProvider)).put(ProgramGuideFragment.class, ((Provider) programGuideFragmentSubcomponentBuilderProvider)).build();
        }

        /**
         * Rebuilt on every call, like the StandByActivity version, so no dispatching injector is
         * shared between PairingActivity instances.
         */
        private DispatchingAndroidInjector<Fragment> getDispatchingAndroidInjectorOfFragment() {
            return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(getMapOfClassOfAndProviderOfFactoryOf());
        }

        @Override
        public void inject(PairingActivity activity) {
            injectPairingActivity(activity);
        }

        /**
         * BaseActivity members go in first, in the same order as for StandByActivity, and the
         * PairingActivity-specific repository comes last.
         */
        private PairingActivity injectPairingActivity(PairingActivity instance) {
            BaseActivity_MembersInjector.injectDispatchingAndroidInjector(instance, getDispatchingAndroidInjectorOfFragment());
            BaseActivity_MembersInjector.injectViewModelProvider(instance, viewModelProvider.get());
            BaseActivity_MembersInjector.injectSharedPreferences(instance, provideDefaultSharedPrefsProvider.get());
            // This is the only step that differs from StandByActivity injection. Dropping it
            // leaves the activity's repository field unset.
            PairingActivity_MembersInjector.injectOttRepository(instance, ottRepositoryProvider.get());
            return instance;
        }
    }
}
