package com.belridex.companion.injection.component;
import android.content.SharedPreferences;
import com.belridex.companion.CompanionApp;
import com.belridex.companion.CompanionApp_MembersInjector;
import com.belridex.companion.injection.module.FragmentBuildersModule_ContributeChannelsAllFragment$app_prodRelease.ChannelsAllFragmentSubcomponent;
import com.belridex.companion.injection.module.FragmentBuildersModule_ContributeDiscoverFragment$app_prodRelease.DiscoverFragmentSubcomponent;
import com.belridex.companion.injection.module.FragmentBuildersModule_ContributeDiscoverTvShowsFragment$app_prodRelease.DiscoverTvShowsFragmentSubcomponent;
import com.belridex.companion.injection.module.FragmentBuildersModule_ContributeDiscoverTvShowsThematicFragment$app_prodRelease.DiscoverTvShowsThematicFragmentSubcomponent;
import com.belridex.companion.injection.module.FragmentBuildersModule_ContributeDiscoverVodsFragment$app_prodRelease.DiscoverVodsFragmentSubcomponent;
import com.belridex.companion.injection.module.FragmentBuildersModule_ContributeDiscoverVodsThematicFragment$app_prodRelease.DiscoverVodsThematicFragmentSubcomponent;
import com.belridex.companion.injection.module.FragmentBuildersModule_ContributeProgramGuideFragment$app_prodRelease.ProgramGuideFragmentSubcomponent;
import com.belridex.companion.injection.module.FragmentBuildersModule_ContributeSearchFragment$app_prodRelease.SearchFragmentSubcomponent;
import com.belridex.companion.injection.module.FragmentBuildersModule_ContributeSearchTvShowsFragment$app_prodRelease.SearchTvShowsFragmentSubcomponent;
import com.belridex.companion.injection.module.FragmentBuildersModule_ContributeSearchVodsFragment$app_prodRelease.SearchVodsFragmentSubcomponent;
import com.belridex.companion.injection.module.FragmentBuildersModule_ContributeZappingFragment$app_prodRelease.ZappingFragmentSubcomponent;
import com.belridex.companion.injection.module.ViewModelProvider;
import com.belridex.companion.ui.base.BaseFragment_MembersInjector;
import com.belridex.companion.ui.discover.DiscoverFragment;
import com.belridex.companion.ui.discover.channels.ChannelsAllFragment;
import com.belridex.companion.ui.discover.tvshows.DiscoverTvShowsFragment;
import com.belridex.companion.ui.discover.tvshows.DiscoverTvShowsThematicFragment;
import com.belridex.companion.ui.discover.vods.DiscoverVodsFragment;
import com.belridex.companion.ui.discover.vods.DiscoverVodsThematicFragment;
import com.belridex.companion.ui.programguide.ProgramGuideFragment;
import com.belridex.companion.ui.search.SearchFragment;
import com.belridex.companion.ui.search.tvshows.SearchTvShowsFragment;
import com.belridex.companion.ui.search.vods.SearchVodsFragment;
import com.belridex.companion.ui.zapping.ZappingFragment;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Injects CompanionApp directly and, through the nested builders, one subcomponent per fragment
 * type. Every fragment type receives the same two BaseFragment members.
 */
public final class DaggerAppComponent implements AppComponent {
  /**
   * Every fragment subcomponent below reads this through the enclosing instance. It must be
   * assigned before the first fragment is injected, or each inject method fails with a
   * NullPointerException on get().
   */
  private Provider<SharedPreferences> provideDefaultSharedPrefsProvider;
  /**
   * The same sharing rule applies as for the preferences provider. Every BaseFragment subclass
   * here receives this value through injectViewModelProvider.
   */
  private Provider<ViewModelProvider> viewModelProvider;

  @Override
  public void inject(CompanionApp instance) {
    // Activity and broadcast receiver injection go through the injectors set here, so this must
    // run before either kind is injected.
    injectCompanionApp(instance);
  }

  /**
   * Only the two dispatching injectors are set on the application; this method sets nothing else
   * on it.
   */
  private CompanionApp injectCompanionApp(CompanionApp instance) {
    CompanionApp_MembersInjector.injectDispatchingAndroidInjector(instance, getDispatchingAndroidInjectorOfActivity());
    CompanionApp_MembersInjector.injectDispatchingAndroidBroadcastReceiverInjector(instance, getDispatchingAndroidInjectorOfBroadcastReceiver());
    return instance;
  }

  /**
   * This is an inner, non-static class so it can read the enclosing component's providers. It
   * keeps no state of its own.
   */
  private final class ProgramGuideFragmentSubcomponentImpl implements ProgramGuideFragmentSubcomponent {
    private ProgramGuideFragmentSubcomponentImpl(ProgramGuideFragmentSubcomponentBuilder builder) {

    }

    @Override
    public void inject(ProgramGuideFragment programGuideFragment) {
      injectProgramGuideFragment(programGuideFragment);
    }

    /**
     * Returns the same instance it was given, with its BaseFragment fields set. inject ignores the
     * return value.
     */
    private ProgramGuideFragment injectProgramGuideFragment(
        ProgramGuideFragment instance) {
      // Both providers are read on every inject call, not when the subcomponent is built, so each
      // fragment gets whatever the providers return at that moment. If viewModelProvider.get()
      // throws, the shared preferences field below is left unset.
      BaseFragment_MembersInjector.injectViewModelProvider(instance, viewModelProvider.get());
      BaseFragment_MembersInjector.injectSharedPreferences(instance, provideDefaultSharedPrefsProvider.get());
      return instance;
    }
  }

  /**
   * Holds the fragment to inject. It has to be seeded before build() is called.
   */
  private final class ProgramGuideFragmentSubcomponentBuilder extends ProgramGuideFragmentSubcomponent.Builder {
    private ProgramGuideFragment seedInstance;

    @Override
    public ProgramGuideFragmentSubcomponent build() {
      // build() refuses to run until seedInstance has been called. The message carries the
      // fragment's canonical name, for example
      // "com.belridex.companion.ui.programguide.ProgramGuideFragment must be set".
      if (seedInstance == null) {
        throw new IllegalStateException(ProgramGuideFragment.class.getCanonicalName() + " must be set");
      }
      // Each call returns a new subcomponent. The seed stays in the builder, so calling build()
      // again without reseeding also succeeds.
      return new ProgramGuideFragmentSubcomponentImpl(this);
    }

    @Override
    public void seedInstance(ProgramGuideFragment instance) {
      // checkNotNull throws on a null fragment, so a seed can never be cleared back to null. A
      // second call replaces the first seed.
      this.seedInstance = Preconditions.checkNotNull(instance);
    }
  }

  /**
   * Injects ChannelsAllFragment with the same two members and provider rules as the program guide
   * subcomponent.
   */
  private final class ChannelsAllFragmentSubcomponentImpl implements ChannelsAllFragmentSubcomponent {
    private ChannelsAllFragmentSubcomponentImpl(ChannelsAllFragmentSubcomponentBuilder builder) {

    }

    @Override
    public void inject(ChannelsAllFragment channelsAllFragment) {
      injectChannelsAllFragment(channelsAllFragment);
    }

    private ChannelsAllFragment injectChannelsAllFragment(
        ChannelsAllFragment instance) {
      BaseFragment_MembersInjector.injectViewModelProvider(instance, viewModelProvider.get());
      BaseFragment_MembersInjector.injectSharedPreferences(instance, provideDefaultSharedPrefsProvider.get());
      return instance;
    }
  }

  /**
   * Same null and must-be-set rules as the program guide builder.
   */
  private final class ChannelsAllFragmentSubcomponentBuilder extends ChannelsAllFragmentSubcomponent.Builder {
    private ChannelsAllFragment seedInstance;

    @Override
    public ChannelsAllFragmentSubcomponent build() {
      if (seedInstance == null) {
        throw new IllegalStateException(ChannelsAllFragment.class.getCanonicalName() + " must be set");
      }
      return new ChannelsAllFragmentSubcomponentImpl(this);
    }

    @Override
    public void seedInstance(ChannelsAllFragment instance) {
      this.seedInstance = Preconditions.checkNotNull(instance);
    }
  }

  /**
   * Injects DiscoverVodsThematicFragment with the same two members and provider rules as the
   * program guide subcomponent.
   */
  private final class DiscoverVodsThematicFragmentSubcomponentImpl implements DiscoverVodsThematicFragmentSubcomponent {
    private DiscoverVodsThematicFragmentSubcomponentImpl(DiscoverVodsThematicFragmentSubcomponentBuilder builder) {

    }

    @Override
    public void inject(DiscoverVodsThematicFragment discoverVodsThematicFragment) {
      injectDiscoverVodsThematicFragment(discoverVodsThematicFragment);
    }

    private DiscoverVodsThematicFragment injectDiscoverVodsThematicFragment(
        DiscoverVodsThematicFragment instance) {
      BaseFragment_MembersInjector.injectViewModelProvider(instance, viewModelProvider.get());
      BaseFragment_MembersInjector.injectSharedPreferences(instance, provideDefaultSharedPrefsProvider.get());
      return instance;
    }
  }

  /**
   * Same null and must-be-set rules as the program guide builder.
   */
  private final class DiscoverVodsThematicFragmentSubcomponentBuilder extends DiscoverVodsThematicFragmentSubcomponent.Builder {
    private DiscoverVodsThematicFragment seedInstance;

    @Override
    public DiscoverVodsThematicFragmentSubcomponent build() {
      if (seedInstance == null) {
        throw new IllegalStateException(DiscoverVodsThematicFragment.class.getCanonicalName() + " must be set");
      }
      return new DiscoverVodsThematicFragmentSubcomponentImpl(this);
    }

    @Override
    public void seedInstance(DiscoverVodsThematicFragment instance) {
      this.seedInstance = Preconditions.checkNotNull(instance);
    }
  }

  /**
   * Injects SearchVodsFragment with the same two members and provider rules as the program guide
   * subcomponent.
   */
  private final class SearchVodsFragmentSubcomponentImpl implements SearchVodsFragmentSubcomponent {
    private SearchVodsFragmentSubcomponentImpl(SearchVodsFragmentSubcomponentBuilder builder) {

    }

    @Override
    public void inject(SearchVodsFragment searchVodsFragment) {
      injectSearchVodsFragment(searchVodsFragment);
    }

    private SearchVodsFragment injectSearchVodsFragment(SearchVodsFragment instance) {
      BaseFragment_MembersInjector.injectViewModelProvider(instance, viewModelProvider.get());
      BaseFragment_MembersInjector.injectSharedPreferences(instance, provideDefaultSharedPrefsProvider.get());
      return instance;
    }
  }

  /**
   * Same null and must-be-set rules as the program guide builder.
   */
  private final class SearchVodsFragmentSubcomponentBuilder extends SearchVodsFragmentSubcomponent.Builder {
    private SearchVodsFragment seedInstance;

    @Override
    public SearchVodsFragmentSubcomponent build() {
      if (seedInstance == null) {
        throw new IllegalStateException(SearchVodsFragment.class.getCanonicalName() + " must be set");
      }
      return new SearchVodsFragmentSubcomponentImpl(this);
    }

    @Override
    public void seedInstance(SearchVodsFragment instance) {
      this.seedInstance = Preconditions.checkNotNull(instance);
    }
  }

  /**
   * Injects SearchTvShowsFragment with the same two members and provider rules as the program
   * guide subcomponent.
   */
  private final class SearchTvShowsFragmentSubcomponentImpl implements SearchTvShowsFragmentSubcomponent {
    private SearchTvShowsFragmentSubcomponentImpl(SearchTvShowsFragmentSubcomponentBuilder builder) {

    }

    @Override
    public void inject(SearchTvShowsFragment searchTvShowsFragment) {
      injectSearchTvShowsFragment(searchTvShowsFragment);
    }

    private SearchTvShowsFragment injectSearchTvShowsFragment(SearchTvShowsFragment instance) {
      BaseFragment_MembersInjector.injectViewModelProvider(instance, viewModelProvider.get());
      BaseFragment_MembersInjector.injectSharedPreferences(instance, provideDefaultSharedPrefsProvider.get());
      return instance;
    }
  }

  /**
   * Same null and must-be-set rules as the program guide builder.
   */
  private final class SearchTvShowsFragmentSubcomponentBuilder extends SearchTvShowsFragmentSubcomponent.Builder {
    private SearchTvShowsFragment seedInstance;

    @Override
    public SearchTvShowsFragmentSubcomponent build() {
      if (seedInstance == null) {
        throw new IllegalStateException(SearchTvShowsFragment.class.getCanonicalName() + " must be set");
      }
      return new SearchTvShowsFragmentSubcomponentImpl(this);
    }

    @Override
    public void seedInstance(SearchTvShowsFragment instance) {
      this.seedInstance = Preconditions.checkNotNull(instance);
    }
  }

  /**
   * Injects SearchFragment with the same two members and provider rules as the program guide
   * subcomponent.
   */
  private final class SearchFragmentSubcomponentImpl implements SearchFragmentSubcomponent {
    private SearchFragmentSubcomponentImpl(SearchFragmentSubcomponentBuilder builder) {

    }

    @Override
    public void inject(SearchFragment searchFragment) {
      injectSearchFragment(searchFragment);
    }

    private SearchFragment injectSearchFragment(SearchFragment instance) {
      BaseFragment_MembersInjector.injectViewModelProvider(instance, viewModelProvider.get());
      BaseFragment_MembersInjector.injectSharedPreferences(instance, provideDefaultSharedPrefsProvider.get());
      return instance;
    }
  }

  /**
   * Same null and must-be-set rules as the program guide builder.
   */
  private final class SearchFragmentSubcomponentBuilder extends SearchFragmentSubcomponent.Builder {
    private SearchFragment seedInstance;

    @Override
    public SearchFragmentSubcomponent build() {
      if (seedInstance == null) {
        throw new IllegalStateException(SearchFragment.class.getCanonicalName() + " must be set");
      }
      return new SearchFragmentSubcomponentImpl(this);
    }

    @Override
    public void seedInstance(SearchFragment instance) {
      this.seedInstance = Preconditions.checkNotNull(instance);
    }
  }

  /**
   * Injects DiscoverTvShowsThematicFragment with the same two members and provider rules as the
   * program guide subcomponent.
   */
  private final class DiscoverTvShowsThematicFragmentSubcomponentImpl implements DiscoverTvShowsThematicFragmentSubcomponent {
    private DiscoverTvShowsThematicFragmentSubcomponentImpl(DiscoverTvShowsThematicFragmentSubcomponentBuilder builder) {

    }

    @Override
    public void inject(DiscoverTvShowsThematicFragment discoverTvShowsThematicFragment) {
      injectDiscoverTvShowsThematicFragment(discoverTvShowsThematicFragment);
    }

    private DiscoverTvShowsThematicFragment injectDiscoverTvShowsThematicFragment(
        DiscoverTvShowsThematicFragment instance) {
      BaseFragment_MembersInjector.injectViewModelProvider(instance, viewModelProvider.get());
      BaseFragment_MembersInjector.injectSharedPreferences(instance, provideDefaultSharedPrefsProvider.get());
      return instance;
    }
  }

  /**
   * Same null and must-be-set rules as the program guide builder.
   */
  private final class DiscoverTvShowsThematicFragmentSubcomponentBuilder extends DiscoverTvShowsThematicFragmentSubcomponent.Builder {
    private DiscoverTvShowsThematicFragment seedInstance;

    @Override
    public DiscoverTvShowsThematicFragmentSubcomponent build() {
      if (seedInstance == null) {
        throw new IllegalStateException(DiscoverTvShowsThematicFragment.class.getCanonicalName() + " must be set");
      }
      return new DiscoverTvShowsThematicFragmentSubcomponentImpl(this);
    }

    @Override
    public void seedInstance(DiscoverTvShowsThematicFragment instance) {
      this.seedInstance = Preconditions.checkNotNull(instance);
    }
  }

  /**
   * Injects DiscoverVodsFragment with the same two members and provider rules as the program guide
   * subcomponent.
   */
  private final class DiscoverVodsFragmentSubcomponentImpl implements DiscoverVodsFragmentSubcomponent {
    private DiscoverVodsFragmentSubcomponentImpl(DiscoverVodsFragmentSubcomponentBuilder builder) {

    }

    @Override
    public void inject(DiscoverVodsFragment discoverVodsFragment) {
      injectDiscoverVodsFragment(discoverVodsFragment);
    }

    private DiscoverVodsFragment injectDiscoverVodsFragment(DiscoverVodsFragment instance) {
      BaseFragment_MembersInjector.injectViewModelProvider(instance, viewModelProvider.get());
      BaseFragment_MembersInjector.injectSharedPreferences(instance, provideDefaultSharedPrefsProvider.get());
      return instance;
    }
  }

  /**
   * Same null and must-be-set rules as the program guide builder.
   */
  private final class DiscoverVodsFragmentSubcomponentBuilder extends DiscoverVodsFragmentSubcomponent.Builder {
    private DiscoverVodsFragment seedInstance;

    @Override
    public DiscoverVodsFragmentSubcomponent build() {
      if (seedInstance == null) {
        throw new IllegalStateException(DiscoverVodsFragment.class.getCanonicalName() + " must be set");
      }
      return new DiscoverVodsFragmentSubcomponentImpl(this);
    }

    @Override
    public void seedInstance(DiscoverVodsFragment instance) {
      this.seedInstance = Preconditions.checkNotNull(instance);
    }
  }

  /**
   * Injects DiscoverTvShowsFragment with the same two members and provider rules as the program
   * guide subcomponent.
   */
  private final class DiscoverTvShowsFragmentSubcomponentImpl implements DiscoverTvShowsFragmentSubcomponent {
    private DiscoverTvShowsFragmentSubcomponentImpl(DiscoverTvShowsFragmentSubcomponentBuilder builder) {

    }

    @Override
    public void inject(DiscoverTvShowsFragment discoverTvShowsFragment) {
      injectDiscoverTvShowsFragment(discoverTvShowsFragment);
    }

    private DiscoverTvShowsFragment injectDiscoverTvShowsFragment(
        DiscoverTvShowsFragment instance) {
      BaseFragment_MembersInjector.injectViewModelProvider(instance, viewModelProvider.get());
      BaseFragment_MembersInjector.injectSharedPreferences(instance, provideDefaultSharedPrefsProvider.get());
      return instance;
    }
  }

  /**
   * Same null and must-be-set rules as the program guide builder.
   */
  private final class DiscoverTvShowsFragmentSubcomponentBuilder extends DiscoverTvShowsFragmentSubcomponent.Builder {
    private DiscoverTvShowsFragment seedInstance;

    @Override
    public DiscoverTvShowsFragmentSubcomponent build() {
      if (seedInstance == null) {
        throw new IllegalStateException(DiscoverTvShowsFragment.class.getCanonicalName() + " must be set");
      }
      return new DiscoverTvShowsFragmentSubcomponentImpl(this);
    }

    @Override
    public void seedInstance(DiscoverTvShowsFragment instance) {
      this.seedInstance = Preconditions.checkNotNull(instance);
    }
  }

  /**
   * Injects DiscoverFragment with the same two members and provider rules as the program guide
   * subcomponent.
   */
  private final class DiscoverFragmentSubcomponentImpl implements DiscoverFragmentSubcomponent {
    private DiscoverFragmentSubcomponentImpl(DiscoverFragmentSubcomponentBuilder builder) {

    }

    @Override
    public void inject(DiscoverFragment discoverFragment) {
      injectDiscoverFragment(discoverFragment);
    }

    private DiscoverFragment injectDiscoverFragment(DiscoverFragment instance) {
      BaseFragment_MembersInjector.injectViewModelProvider(instance, viewModelProvider.get());
      BaseFragment_MembersInjector.injectSharedPreferences(instance, provideDefaultSharedPrefsProvider.get());
      return instance;
    }
  }

  /**
   * Same null and must-be-set rules as the program guide builder.
   */
  private final class DiscoverFragmentSubcomponentBuilder extends DiscoverFragmentSubcomponent.Builder {
    private DiscoverFragment seedInstance;

    @Override
    public DiscoverFragmentSubcomponent build() {
      if (seedInstance == null) {
        throw new IllegalStateException(DiscoverFragment.class.getCanonicalName() + " must be set");
      }
      return new DiscoverFragmentSubcomponentImpl(this);
    }

    @Override
    public void seedInstance(DiscoverFragment instance) {
      this.seedInstance = Preconditions.checkNotNull(instance);
    }
  }

  /**
   * Injects ZappingFragment with the same two members and provider rules as the program guide
   * subcomponent.
   */
  private final class ZappingFragmentSubcomponentImpl implements ZappingFragmentSubcomponent {
    private ZappingFragmentSubcomponentImpl(ZappingFragmentSubcomponentBuilder builder) {

    }

    @Override
    public void inject(ZappingFragment zappingFragment) {
      injectZappingFragment(zappingFragment);
    }

    private ZappingFragment injectZappingFragment(ZappingFragment instance) {
      BaseFragment_MembersInjector.injectViewModelProvider(instance, viewModelProvider.get());
      BaseFragment_MembersInjector.injectSharedPreferences(instance, provideDefaultSharedPrefsProvider.get());
      return instance;
    }
  }

  /**
   * Same null and must-be-set rules as the program guide builder.
   */
  private final class ZappingFragmentSubcomponentBuilder extends ZappingFragmentSubcomponent.Builder {
    private ZappingFragment seedInstance;

    @Override
    public ZappingFragmentSubcomponent build() {
      if (seedInstance == null) {
        throw new IllegalStateException(ZappingFragment.class.getCanonicalName() + " must be set");
      }
      return new ZappingFragmentSubcomponentImpl(this);
    }

    @Override
    public void seedInstance(ZappingFragment instance) {
      this.seedInstance = Preconditions.checkNotNull(instance);
    }
  }
}
