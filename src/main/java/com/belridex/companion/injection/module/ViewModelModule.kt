/*
 * Registers Dagger bindings that expose ViewModelFactory as the ViewModelProvider.Factory and
 * collect each listed ViewModel into a multibound map keyed by the class named in its ViewModelKey
 * annotation. Dagger generates the implementations of these abstract methods, so none of them is
 * called directly. A class that injects ViewModelProvider.Factory receives the ViewModelFactory
 * instance, and a class that injects the map can create any listed ViewModel through its provider.
 */
package com.belridex.companion.injection.module

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.belridex.companion.injection.ViewModelKey
import com.belridex.companion.ui.bookmarks.BookmarksViewModel
import com.belridex.companion.ui.common.viewmodel.RemoteViewModel
import com.belridex.companion.ui.discover.channels.ChannelsAllViewModel
import com.belridex.companion.ui.discover.tvshows.DiscoverTvShowsThematicViewModel
import com.belridex.companion.ui.discover.tvshows.DiscoverTvShowsViewModel
import com.belridex.companion.ui.discover.vods.DiscoverVodsThematicViewModel
import com.belridex.companion.ui.discover.vods.DiscoverVodsViewModel
import com.belridex.companion.ui.infopage.InfoPageViewModel
import com.belridex.companion.ui.networkstatus.NetworkStatusViewModel
import com.belridex.companion.ui.pairing.PairingViewModel
import com.belridex.companion.ui.programguide.ProgramGuideViewModel
import com.belridex.companion.ui.search.tvshows.SearchTvShowsViewModel
import com.belridex.companion.ui.search.vods.SearchVodsViewModel
import com.belridex.companion.ui.zapping.ZappingViewModel
import com.belridex.companion.viewmodel.ViewModelFactory

import dagger.Binds
import dagger.Module
import dagger.multibindings.IntoMap

@Module
abstract class ViewModelModule {

    /**
     * Aliases ViewModelFactory to the framework factory type, so Dagger must be able to build
     * ViewModelFactory itself; no scope is added here, so its lifetime follows whatever
     * ViewModelFactory declares.
     */
    @Binds
    internal abstract fun bindViewModelFactory(viewModelFactory: ViewModelFactory): ViewModelProvider.Factory

    /**
     * Each entry follows this pattern: the parameter type must be a ViewModel subclass that Dagger
     * can build, and the ViewModelKey class should match it so a lookup by that class yields the
     * right instance; two entries with the same key make Dagger fail at compile time.
     */
    @Binds
    @IntoMap
    @ViewModelKey(BookmarksViewModel::class)
    internal abstract fun bindBookmarksViewModel(bookmarksViewModel: BookmarksViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(ChannelsAllViewModel::class)
    internal abstract fun bindChannelsAllViewModel(searchVodsViewModel: ChannelsAllViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(DiscoverTvShowsViewModel::class)
    internal abstract fun bindDiscoverViewModelViewModel(discoverTvShowsViewModel: DiscoverTvShowsViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(DiscoverTvShowsThematicViewModel::class)
    internal abstract fun bindDiscoverTvShowsThematicViewModel(discoverTvShowsThematicViewModel: DiscoverTvShowsThematicViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(DiscoverVodsViewModel::class)
    internal abstract fun bindDiscoverVodsViewModel(discoverVodsViewModel: DiscoverVodsViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(DiscoverVodsThematicViewModel::class)
    internal abstract fun bindDiscoverVodsThematicViewModel(discoverVodsThematicViewModel: DiscoverVodsThematicViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(InfoPageViewModel::class)
    internal abstract fun bindInfoPageViewModel(infoPageViewModel: InfoPageViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(NetworkStatusViewModel::class)
    internal abstract fun bindNetworkStatusViewModel(networkStatusViewModel: NetworkStatusViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(PairingViewModel::class)
    internal abstract fun bindPairingViewModel(pairingViewModel: PairingViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(ProgramGuideViewModel::class)
    internal abstract fun bindProgramGuideViewModelViewModel(programGuideViewModel: ProgramGuideViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(RemoteViewModel::class)
    internal abstract fun bindRemoteViewModel(remoteViewModel: RemoteViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(SearchTvShowsViewModel::class)
    internal abstract fun bindSearchTvShowsViewModel(searchTvShowsViewModel: SearchTvShowsViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(SearchVodsViewModel::class)
    internal abstract fun bindSearchVodsViewModel(searchVodsViewModel: SearchVodsViewModel): ViewModel

    /**
     * Adding a new ViewModel needs another method like this one; a ViewModel left out of the map
     * has no entry to be found under its class.
     */
    @Binds
    @IntoMap
    @ViewModelKey(ZappingViewModel::class)
    internal abstract fun bindZappingViewModelViewModel(zappingViewModel: ZappingViewModel): ViewModel
}
