/*
 * Registers a Dagger-generated injector subcomponent for each listed fragment class. Each is
 * marked with FragmentScope, so bindings with that scope are shared only within one fragment's
 * injection. AppInjector triggers the lookup through AndroidSupportInjection.inject for fragments
 * marked Injectable. The injector is keyed by the fragment's exact class, so a subclass or an
 * unlisted fragment gets none.
 */
package com.belridex.companion.injection.module

import com.belridex.companion.injection.scope.FragmentScope
import com.belridex.companion.ui.bookmarks.BookmarksFragment
import com.belridex.companion.ui.discover.DiscoverFragment
import com.belridex.companion.ui.discover.channels.ChannelsAllFragment
import com.belridex.companion.ui.discover.tvshows.DiscoverTvShowsFragment
import com.belridex.companion.ui.discover.tvshows.DiscoverTvShowsThematicFragment
import com.belridex.companion.ui.discover.vods.DiscoverVodsFragment
import com.belridex.companion.ui.discover.vods.DiscoverVodsThematicFragment
import com.belridex.companion.ui.infopage.InfoPageCastFragment
import com.belridex.companion.ui.infopage.InfoPageFragment
import com.belridex.companion.ui.infopage.InfoPageMoreEpisodesFragment
import com.belridex.companion.ui.infopage.InfoPageRelatedFragment
import com.belridex.companion.ui.nowontv.CastFragment
import com.belridex.companion.ui.nowontv.MoreEpisodesFragment
import com.belridex.companion.ui.nowontv.NowOnTvFragment
import com.belridex.companion.ui.nowontv.RelatedFragment
import com.belridex.companion.ui.programguide.ProgramGuideFragment
import com.belridex.companion.ui.remote.RemoteArrowsFragment
import com.belridex.companion.ui.remote.RemoteFragment
import com.belridex.companion.ui.remote.RemoteStandByFragment
import com.belridex.companion.ui.remote.RemoteVoiceFragment
import com.belridex.companion.ui.remote.RemoteZappingFragment
import com.belridex.companion.ui.search.SearchFragment
import com.belridex.companion.ui.search.tvshows.SearchTvShowsFragment
import com.belridex.companion.ui.search.vods.SearchVodsFragment
import com.belridex.companion.ui.zapping.ZappingFragment
import com.belridex.companion.ui.zapping.ZappingProgramListFragment
import dagger.Module
import dagger.android.ContributesAndroidInjector

/**
 * Module that provides the Android injectors of the app fragments.
 */
@Module
abstract class FragmentBuildersModule {


    /**
     * The return type is the map key and the method name is never read, so renaming the method
     * changes nothing.
     */
    @FragmentScope
    @ContributesAndroidInjector
    internal abstract fun contributeProgramGuideFragment(): ProgramGuideFragment

    @FragmentScope
    @ContributesAndroidInjector
    internal abstract fun contributeNowOnTvFragment(): NowOnTvFragment

    /**
     * CastFragment, MoreEpisodesFragment and RelatedFragment are distinct classes from their
     * InfoPage counterparts below, so each needs its own entry.
     */
    @FragmentScope
    @ContributesAndroidInjector
    internal abstract fun contributeCastFragment(): CastFragment

    @FragmentScope
    @ContributesAndroidInjector
    internal abstract fun contributeMoreEpisodesFragment(): MoreEpisodesFragment

    @FragmentScope
    @ContributesAndroidInjector
    internal abstract fun contributeRelatedFragment(): RelatedFragment

    @FragmentScope
    @ContributesAndroidInjector
    internal abstract fun contributeDiscoverFragment(): DiscoverFragment

    /**
     * The thematic variants further down are separate classes and are not covered by these
     * entries.
     */
    @FragmentScope
    @ContributesAndroidInjector
    internal abstract fun contributeDiscoverVodsFragment(): DiscoverVodsFragment

    @FragmentScope
    @ContributesAndroidInjector
    internal abstract fun contributeDiscoverTvShowsFragment(): DiscoverTvShowsFragment

    @FragmentScope
    @ContributesAndroidInjector
    internal abstract fun contributeBookmarksFragment(): BookmarksFragment

    /**
     * The vods and tv shows search fragments are registered separately, near the end.
     */
    @FragmentScope
    @ContributesAndroidInjector
    internal abstract fun contributeSearchFragment(): SearchFragment

    @FragmentScope
    @ContributesAndroidInjector
    internal abstract fun contributeZappingFragment(): ZappingFragment

    /**
     * No modules are attached, so each fragment subcomponent resolves only bindings reachable from
     * AppComponent, plus those carrying the fragment scope.
     */
    @FragmentScope
    @ContributesAndroidInjector
    internal abstract fun contributeInfoPageFragment(): InfoPageFragment

    @FragmentScope
    @ContributesAndroidInjector
    internal abstract fun contributeInfoPageRelatedFragment(): InfoPageRelatedFragment

    @FragmentScope
    @ContributesAndroidInjector
    internal abstract fun contributeInfoCastFragment(): InfoPageCastFragment

    @FragmentScope
    @ContributesAndroidInjector
    internal abstract fun contributeInfoMoreEpisodesFragment(): InfoPageMoreEpisodesFragment

    @FragmentScope
    @ContributesAndroidInjector
    internal abstract fun contributeDiscoverVodsThematicFragment(): DiscoverVodsThematicFragment

    @FragmentScope
    @ContributesAndroidInjector
    internal abstract fun contributeDiscoverTvShowsThematicFragment(): DiscoverTvShowsThematicFragment

    /**
     * A listed fragment that is not Injectable is skipped by AppInjector's callbacks.
     */
    @FragmentScope
    @ContributesAndroidInjector
    internal abstract fun contributeSearchVodsFragment(): SearchVodsFragment

    @FragmentScope
    @ContributesAndroidInjector
    internal abstract fun contributeSearchTvShowsFragment(): SearchTvShowsFragment

    @FragmentScope
    @ContributesAndroidInjector
    internal abstract fun contributeZappingProgramListFragment(): ZappingProgramListFragment

    /**
     * The remote fragments get one injector each, and child fragments are reached because
     * AppInjector registers its fragment callbacks recursively.
     */
    @FragmentScope
    @ContributesAndroidInjector
    internal abstract fun contributeRemoteFragment(): RemoteFragment

    @FragmentScope
    @ContributesAndroidInjector
    internal abstract fun contributeRemoteArrowsFragment(): RemoteArrowsFragment

    @FragmentScope
    @ContributesAndroidInjector
    internal abstract fun contributeRemoteVoiceFragment(): RemoteVoiceFragment

    @FragmentScope
    @ContributesAndroidInjector
    internal abstract fun contributeRemoteStandByFragment(): RemoteStandByFragment

    @FragmentScope
    @ContributesAndroidInjector
    internal abstract fun contributeRemoteZappingFragment(): RemoteZappingFragment

    /**
     * Adding a fragment means one more abstract method here with FragmentScope; a second entry for
     * the same class anywhere in AppComponent's modules is a duplicate key error.
     */
    @FragmentScope
    @ContributesAndroidInjector
    internal abstract fun contributeChannelsAllFragment(): ChannelsAllFragment
}
