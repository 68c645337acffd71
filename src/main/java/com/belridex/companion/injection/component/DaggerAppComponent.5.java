package com.belridex.companion.injection.component;
import android.content.SharedPreferences;

import androidx.fragment.app.Fragment;
import com.belridex.companion.data.manager.connectivitycheck.ConnectivityCheckRepository;
import com.belridex.companion.data.receiver.ConnectivityReceiver;
import com.belridex.companion.data.receiver.ConnectivityReceiver_MembersInjector;
import com.belridex.companion.injection.module.ActivityModule_ContributeScreensaverActivity$app_prodRelease;
import com.belridex.companion.injection.module.FragmentBuildersModule_ContributeBookmarksFragment$app_prodRelease;
import com.belridex.companion.injection.module.FragmentBuildersModule_ContributeCastFragment$app_prodRelease;
import com.belridex.companion.injection.module.FragmentBuildersModule_ContributeChannelsAllFragment$app_prodRelease;
import com.belridex.companion.injection.module.FragmentBuildersModule_ContributeDiscoverFragment$app_prodRelease;
import com.belridex.companion.injection.module.FragmentBuildersModule_ContributeRemoteArrowsFragment$app_prodRelease;
import com.belridex.companion.injection.module.FragmentBuildersModule_ContributeRemoteFragment$app_prodRelease;
import com.belridex.companion.injection.module.FragmentBuildersModule_ContributeRemoteVoiceFragment$app_prodRelease;
import com.belridex.companion.injection.module.FragmentBuildersModule_ContributeRemoteZappingFragment$app_prodRelease;
import com.belridex.companion.injection.module.ReceiversModule_ContributeConnectivityReceiver;
import com.belridex.companion.injection.module.ViewModelProvider;
import com.belridex.companion.ui.base.BaseActivity_MembersInjector;
import com.belridex.companion.ui.base.BaseFragment_MembersInjector;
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
import com.belridex.companion.ui.remote.RemoteStandByFragment;
import com.belridex.companion.ui.remote.RemoteVoiceFragment;
import com.belridex.companion.ui.remote.RemoteZappingFragment;
import com.belridex.companion.ui.screensaver.ScreensaverActivity;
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
 * Root component implementing AppComponent. Its providers are shared by the inner subcomponent
 * classes. Those classes are non-static so they can reach these fields through
 * DaggerAppComponent.this.
 */
public final class DaggerAppComponent implements AppComponent {
  private Provider<FragmentBuildersModule_ContributeCastFragment$app_prodRelease.CastFragmentSubcomponent.Builder> castFragmentSubcomponentBuilderProvider;

  private Provider<FragmentBuildersModule_ContributeBookmarksFragment$app_prodRelease.BookmarksFragmentSubcomponent.Builder> bookmarksFragmentSubcomponentBuilderProvider;

  private Provider<FragmentBuildersModule_ContributeDiscoverFragment$app_prodRelease.DiscoverFragmentSubcomponent.Builder> discoverFragmentSubcomponentBuilderProvider;

  private Provider<FragmentBuildersModule_ContributeChannelsAllFragment$app_prodRelease.ChannelsAllFragmentSubcomponent.Builder> channelsAllFragmentSubcomponentBuilderProvider;

  private Provider<ViewModelProvider> viewModelProvider;

  private Provider<SharedPreferences> provideDefaultSharedPrefsProvider;

  private Provider<ConnectivityCheckRepository> provideConnectivityCheckRepositoryProvider;

  private final class RemoteZappingFragmentSubcomponentImpl
      implements FragmentBuildersModule_ContributeRemoteZappingFragment$app_prodRelease.RemoteZappingFragmentSubcomponent {
    /**
     * Private so only the matching builder below creates it, after the seed check has passed.
     */
    private RemoteZappingFragmentSubcomponentImpl(RemoteZappingFragmentSubcomponentBuilder builder) {}

    @Override
    public void inject(RemoteZappingFragment instance) {
      injectRemoteZappingFragment(instance);
    }

    /**
     * Reads the outer component's providers at injection time, so they must be assigned before any
     * fragment is injected, or get() fails on a null field. Whether two fragments share an
     * instance depends on how each provider is bound, not on this method.
     */
    private RemoteZappingFragment injectRemoteZappingFragment(RemoteZappingFragment instance) {
      BaseFragment_MembersInjector.injectViewModelProvider(instance, DaggerAppComponent.this.viewModelProvider.get());
      BaseFragment_MembersInjector.injectSharedPreferences(instance, DaggerAppComponent.this.provideDefaultSharedPrefsProvider.get());
      return instance;
    }
  }

  private final class RemoteZappingFragmentSubcomponentBuilder
      extends FragmentBuildersModule_ContributeRemoteZappingFragment$app_prodRelease.RemoteZappingFragmentSubcomponent.Builder {
    private RemoteZappingFragment seedInstance;

    @Override
    public FragmentBuildersModule_ContributeRemoteZappingFragment$app_prodRelease.RemoteZappingFragmentSubcomponent build() {
      // Rejects build() until a fragment has been seeded. A builder used without seedInstance
      // fails here with an IllegalStateException naming the fragment class.
      if (seedInstance == null) {
        throw new IllegalStateException(RemoteZappingFragment.class.getCanonicalName() + " must be set");
      }
      return new RemoteZappingFragmentSubcomponentImpl(this);
    }

    @Override
    public void seedInstance(RemoteZappingFragment instance) {
      // A null fragment is rejected at seeding time by checkNotNull, so build() can only see null
      // when seedInstance was never called.
      this.seedInstance = Preconditions.checkNotNull(instance);
    }
  }

  private final class RemoteArrowsFragmentSubcomponentImpl
      implements FragmentBuildersModule_ContributeRemoteArrowsFragment$app_prodRelease.RemoteArrowsFragmentSubcomponent {
    private RemoteArrowsFragmentSubcomponentImpl(RemoteArrowsFragmentSubcomponentBuilder builder) {}

    @Override
    public void inject(RemoteArrowsFragment instance) {
      injectRemoteArrowsFragment(instance);
    }

    /**
     * Same members as the other remote fragments: view model provider and shared preferences. Both
     * come from the outer component's providers when inject runs.
     */
    private RemoteArrowsFragment injectRemoteArrowsFragment(RemoteArrowsFragment instance) {
      BaseFragment_MembersInjector.injectViewModelProvider(instance, DaggerAppComponent.this.viewModelProvider.get());
      BaseFragment_MembersInjector.injectSharedPreferences(instance, DaggerAppComponent.this.provideDefaultSharedPrefsProvider.get());
      return instance;
    }
  }

  private final class RemoteArrowsFragmentSubcomponentBuilder
      extends FragmentBuildersModule_ContributeRemoteArrowsFragment$app_prodRelease.RemoteArrowsFragmentSubcomponent.Builder {
    private RemoteArrowsFragment seedInstance;

    @Override
    public FragmentBuildersModule_ContributeRemoteArrowsFragment$app_prodRelease.RemoteArrowsFragmentSubcomponent build() {
      // Rejects build() until a fragment has been seeded, so a subcomponent never exists without
      // one.
      if (seedInstance == null) {
        throw new IllegalStateException(RemoteArrowsFragment.class.getCanonicalName() + " must be set");
      }
      return new RemoteArrowsFragmentSubcomponentImpl(this);
    }

    @Override
    public void seedInstance(RemoteArrowsFragment instance) {
      this.seedInstance = Preconditions.checkNotNull(instance);
    }
  }

  private final class RemoteVoiceFragmentSubcomponentImpl
      implements FragmentBuildersModule_ContributeRemoteVoiceFragment$app_prodRelease.RemoteVoiceFragmentSubcomponent {
    private RemoteVoiceFragmentSubcomponentImpl(RemoteVoiceFragmentSubcomponentBuilder builder) {}

    @Override
    public void inject(RemoteVoiceFragment instance) {
      injectRemoteVoiceFragment(instance);
    }

    /**
     * Sets the base fragment members from the outer component's providers. Those must be assigned
     * before this runs.
     */
    private RemoteVoiceFragment injectRemoteVoiceFragment(RemoteVoiceFragment instance) {
      BaseFragment_MembersInjector.injectViewModelProvider(instance, DaggerAppComponent.this.viewModelProvider.get());
      BaseFragment_MembersInjector.injectSharedPreferences(instance, DaggerAppComponent.this.provideDefaultSharedPrefsProvider.get());
      return instance;
    }
  }

  private final class RemoteVoiceFragmentSubcomponentBuilder
      extends FragmentBuildersModule_ContributeRemoteVoiceFragment$app_prodRelease.RemoteVoiceFragmentSubcomponent.Builder {
    private RemoteVoiceFragment seedInstance;

    @Override
    public FragmentBuildersModule_ContributeRemoteVoiceFragment$app_prodRelease.RemoteVoiceFragmentSubcomponent build() {
      // Rejects build() until a fragment has been seeded, so a subcomponent never exists without
      // one.
      if (seedInstance == null) {
        throw new IllegalStateException(RemoteVoiceFragment.class.getCanonicalName() + " must be set");
      }
      return new RemoteVoiceFragmentSubcomponentImpl(this);
    }

    @Override
    public void seedInstance(RemoteVoiceFragment instance) {
      this.seedInstance = Preconditions.checkNotNull(instance);
    }
  }

  private final class RemoteFragmentSubcomponentImpl
      implements FragmentBuildersModule_ContributeRemoteFragment$app_prodRelease.RemoteFragmentSubcomponent {
    private RemoteFragmentSubcomponentImpl(RemoteFragmentSubcomponentBuilder builder) {}

    @Override
    public void inject(RemoteFragment instance) {
      injectRemoteFragment(instance);
    }

    /**
     * Sets the base fragment members from the outer component's providers. Those must be assigned
     * before this runs.
     */
    private RemoteFragment injectRemoteFragment(RemoteFragment instance) {
      BaseFragment_MembersInjector.injectViewModelProvider(instance, DaggerAppComponent.this.viewModelProvider.get());
      BaseFragment_MembersInjector.injectSharedPreferences(instance, DaggerAppComponent.this.provideDefaultSharedPrefsProvider.get());
      return instance;
    }
  }

  private final class RemoteFragmentSubcomponentBuilder
      extends FragmentBuildersModule_ContributeRemoteFragment$app_prodRelease.RemoteFragmentSubcomponent.Builder {
    private RemoteFragment seedInstance;

    @Override
    public FragmentBuildersModule_ContributeRemoteFragment$app_prodRelease.RemoteFragmentSubcomponent build() {
      // Rejects build() until a fragment has been seeded, so a subcomponent never exists without
      // one.
      if (seedInstance == null) {
        throw new IllegalStateException(RemoteFragment.class.getCanonicalName() + " must be set");
      }
      return new RemoteFragmentSubcomponentImpl(this);
    }

    @Override
    public void seedInstance(RemoteFragment instance) {
      this.seedInstance = Preconditions.checkNotNull(instance);
    }
  }

  private final class ConnectivityReceiverSubcomponentImpl
      implements ReceiversModule_ContributeConnectivityReceiver.ConnectivityReceiverSubcomponent {
    private ConnectivityReceiverSubcomponentImpl(ConnectivityReceiverSubcomponentBuilder builder) {}

    @Override
    public void inject(ConnectivityReceiver instance) {
      injectConnectivityReceiver(instance);
    }

    /**
     * The receiver only gets the connectivity check repository, not the base view model provider
     * or shared preferences that fragments and activities receive.
     */
    private ConnectivityReceiver injectConnectivityReceiver(ConnectivityReceiver instance) {
      ConnectivityReceiver_MembersInjector.injectConnectivityCheckRepository(instance, DaggerAppComponent.this.provideConnectivityCheckRepositoryProvider.get());
      return instance;
    }
  }

  private final class ConnectivityReceiverSubcomponentBuilder
      extends ReceiversModule_ContributeConnectivityReceiver.ConnectivityReceiverSubcomponent.Builder {
    private ConnectivityReceiver seedInstance;

    @Override
    public ReceiversModule_ContributeConnectivityReceiver.ConnectivityReceiverSubcomponent build() {
      // Rejects build() until a receiver has been seeded, so a subcomponent never exists without
      // one.
      if (seedInstance == null) {
        throw new IllegalStateException(ConnectivityReceiver.class.getCanonicalName() + " must be set");
      }
      return new ConnectivityReceiverSubcomponentImpl(this);
    }

    @Override
    public void seedInstance(ConnectivityReceiver instance) {
      // A null receiver is rejected here by checkNotNull instead of at build().
      this.seedInstance = Preconditions.checkNotNull(instance);
    }
  }

  private final class ScreensaverActivitySubcomponentImpl
      implements ActivityModule_ContributeScreensaverActivity$app_prodRelease.ScreensaverActivitySubcomponent {
    private ScreensaverActivitySubcomponentImpl(ScreensaverActivitySubcomponentBuilder builder) {}

    /**
     * Builds a new map on every call, so each screensaver activity injection gets its own map,
     * while the builder providers it points to are the outer component's shared fields.
     */
    private Map<Class<? extends Fragment>, Provider<AndroidInjector.Factory<? extends Fragment>>> getMapOfClassOfAndProviderOfFactoryOf(
        ) {
      // Maps each fragment class to the provider of its subcomponent builder, and the dispatcher
      // picks the injector by the fragment's class. The raw Provider casts are needed because Java
      // generics are invariant, so a Provider of a specific builder type is not a Provider of
      // AndroidInjector.Factory<? extends Fragment>. The map has 26 entries, matching the expected
      // size passed in. Guava's build() throws on a duplicate key, so a fragment class may appear
      // only once.
      return ImmutableMap.<Class<? extends Fragment>, Provider<AndroidInjector.Factory<? extends Fragment>>>builderWithExpectedSize(26).put(RemoteFragment.class, (Provider) DaggerAppComponent.this.remoteFragmentSubcomponentBuilderProvider).put(RemoteVoiceFragment.class, (Provider) DaggerAppComponent.this.remoteVoiceFragmentSubcomponentBuilderProvider).put(RemoteArrowsFragment.class, (Provider) DaggerAppComponent.this.remoteArrowsFragmentSubcomponentBuilderProvider).put(RemoteZappingFragment.class, (Provider) DaggerAppComponent.this.remoteZappingFragmentSubcomponentBuilderProvider).put(RemoteStandByFragment.class, (Provider) DaggerAppComponent.this.remoteStandByFragmentSubcomponentBuilderProvider).put(NowOnTvFragment.class, (Provider) DaggerAppComponent.this.nowOnTvFragmentSubcomponentBuilderProvider).put(RelatedFragment.class, (Provider) DaggerAppComponent.this.relatedFragmentSubcomponentBuilderProvider).put(CastFragment.class, (Provider) DaggerAppComponent.this.castFragmentSubcomponentBuilderProvider).put(MoreEpisodesFragment.class, (Provider) DaggerAppComponent.this.moreEpisodesFragmentSubcomponentBuilderProvider).put(InfoPageFragment.class, (Provider) DaggerAppComponent.this.infoPageFragmentSubcomponentBuilderProvider).put(InfoPageRelatedFragment.class, (Provider) DaggerAppComponent.this.infoPageRelatedFragmentSubcomponentBuilderProvider).put(InfoPageCastFragment.class, (Provider) DaggerAppComponent.this.infoPageCastFragmentSubcomponentBuilderProvider).put(InfoPageMoreEpisodesFragment.class, (Provider) DaggerAppComponent.this.infoPageMoreEpisodesFragmentSubcomponentBuilderProvider).put(BookmarksFragment.class, (Provider) DaggerAppComponent.this.bookmarksFragmentSubcomponentBuilderProvider).put(ZappingProgramListFragment.class, (Provider) DaggerAppComponent.this.zappingProgramListFragmentSubcomponentBuilderProvider).put(ZappingFragment.class, (Provider) DaggerAppComponent.this.zappingFragmentSubcomponentBuilderProvider).put(DiscoverFragment.class, (Provider) DaggerAppComponent.this.discoverFragmentSubcomponentBuilderProvider).put(DiscoverTvShowsFragment.class, (Provider) DaggerAppComponent.this.discoverTvShowsFragmentSubcomponentBuilderProvider).put(DiscoverVodsFragment.class, (Provider) DaggerAppComponent.this.discoverVodsFragmentSubcomponentBuilderProvider).put(DiscoverTvShowsThematicFragment.class, (Provider) DaggerAppComponent.this.discoverTvShowsThematicFragmentSubcomponentBuilderProvider).put(SearchFragment.class, (Provider) DaggerAppComponent.this.searchFragmentSubcomponentBuilderProvider).put(SearchTvShowsFragment.class, (Provider) DaggerAppComponent.this.searchTvShowsFragmentSubcomponentBuilderProvider).put(SearchVodsFragment.class, (Provider) DaggerAppComponent.this.searchVodsFragmentSubcomponentBuilderProvider).put(DiscoverVodsThematicFragment.class, (Provider) DaggerAppComponent.this.discoverVodsThematicFragmentSubcomponentBuilderProvider).put(ChannelsAllFragment.class, (Provider) DaggerAppComponent.this.channelsAllFragmentSubcomponentBuilderProvider).put(ProgramGuideFragment.class, (Provider) DaggerAppComponent.this.programGuideFragmentSubcomponentBuilderProvider).build();
    }

    private DispatchingAndroidInjector<Fragment> getDispatchingAndroidInjectorOfFragment() {
      // Fragments hosted by this activity are injected through this dispatcher. Injecting a
      // fragment whose class is not a key in the map above fails with an exception instead of
      // being silently skipped.
      return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(getMapOfClassOfAndProviderOfFactoryOf());
    }

    @Override
    public void inject(ScreensaverActivity instance) {
      injectScreensaverActivity(instance);
    }

    /**
     * The activity receives the fragment dispatcher along with the view model provider and shared
     * preferences it exposes to its base class. The last two are read through the outer
     * component's providers on each injection, so those fields must be assigned before any
     * activity is injected.
     */
    private ScreensaverActivity injectScreensaverActivity(ScreensaverActivity instance) {
      BaseActivity_MembersInjector.injectDispatchingAndroidInjector(instance, getDispatchingAndroidInjectorOfFragment());
      BaseActivity_MembersInjector.injectViewModelProvider(instance, DaggerAppComponent.this.viewModelProvider.get());
      BaseActivity_MembersInjector.injectSharedPreferences(instance, DaggerAppComponent.this.provideDefaultSharedPrefsProvider.get());
      return instance;
    }
  }

  private final class ScreensaverActivitySubcomponentBuilder
      extends ActivityModule_ContributeScreensaverActivity$app_prodRelease.ScreensaverActivitySubcomponent.Builder {
    private ScreensaverActivity seedInstance;

    @Override
    public ActivityModule_ContributeScreensaverActivity$app_prodRelease.ScreensaverActivitySubcomponent build() {
      // Rejects build() until an activity has been seeded, so a subcomponent never exists without
      // one.
      if (seedInstance == null) {
        throw new IllegalStateException(ScreensaverActivity.class.getCanonicalName() + " must be set");
      }
      return new ScreensaverActivitySubcomponentImpl(this);
    }

    @Override
    public void seedInstance(ScreensaverActivity instance) {
      // A null activity is rejected here by checkNotNull instead of at build().
      this.seedInstance = Preconditions.checkNotNull(instance);
    }
  }
}
