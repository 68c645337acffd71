package com.belridex.companion.injection.component;

import android.content.SharedPreferences;
import com.belridex.companion.data.manager.ott.OttRepository;
import com.belridex.companion.injection.module.FragmentBuildersModule_ContributeBookmarksFragment$app_prodRelease;
import com.belridex.companion.injection.module.FragmentBuildersModule_ContributeCastFragment$app_prodRelease;
import com.belridex.companion.injection.module.FragmentBuildersModule_ContributeInfoCastFragment$app_prodRelease;
import com.belridex.companion.injection.module.FragmentBuildersModule_ContributeInfoMoreEpisodesFragment$app_prodRelease;
import com.belridex.companion.injection.module.FragmentBuildersModule_ContributeInfoPageFragment$app_prodRelease;
import com.belridex.companion.injection.module.FragmentBuildersModule_ContributeInfoPageRelatedFragment$app_prodRelease;
import com.belridex.companion.injection.module.FragmentBuildersModule_ContributeMoreEpisodesFragment$app_prodRelease;
import com.belridex.companion.injection.module.FragmentBuildersModule_ContributeNowOnTvFragment$app_prodRelease;
import com.belridex.companion.injection.module.FragmentBuildersModule_ContributeRelatedFragment$app_prodRelease;
import com.belridex.companion.injection.module.FragmentBuildersModule_ContributeRemoteStandByFragment$app_prodRelease;
import com.belridex.companion.injection.module.FragmentBuildersModule_ContributeZappingProgramListFragment$app_prodRelease;
import com.belridex.companion.injection.module.ViewModelProvider;
import com.belridex.companion.ui.base.BaseFragment_MembersInjector;
import com.belridex.companion.ui.bookmarks.BookmarksFragment;
import com.belridex.companion.ui.infopage.InfoPageCastFragment;
import com.belridex.companion.ui.infopage.InfoPageFragment;
import com.belridex.companion.ui.infopage.InfoPageMoreEpisodesFragment;
import com.belridex.companion.ui.infopage.InfoPageRelatedFragment;
import com.belridex.companion.ui.nowontv.CastFragment;
import com.belridex.companion.ui.nowontv.MoreEpisodesFragment;
import com.belridex.companion.ui.nowontv.NowOnTvFragment;
import com.belridex.companion.ui.nowontv.RelatedFragment;
import com.belridex.companion.ui.remote.RemoteStandByFragment;
import com.belridex.companion.ui.zapping.ZappingProgramListFragment;
import com.belridex.companion.ui.zapping.ZappingProgramListFragment_MembersInjector;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Component that hands shared dependencies to fragments through one builder/subcomponent pair per
 * fragment type. Every inner subcomponent reads these three outer provider fields when inject
 * runs, not when it is built, so whatever the fields hold at inject time is what each fragment
 * receives.
 */
public final class DaggerAppComponent implements AppComponent {
  /**
   * Read by every fragment injection below. It is the first member set on each fragment.
   */
  private Provider<ViewModelProvider> viewModelProvider;

  /**
   * Read by every fragment injection below. It is set right after the view model provider.
   */
  private Provider<SharedPreferences> provideDefaultSharedPrefsProvider;

  /**
   * Read only when a ZappingProgramListFragment is injected. No other fragment here receives it.
   */
  private Provider<OttRepository> ottRepositoryProvider;

  /**
   * Builder for the CastFragment subcomponent. The seed exists only to satisfy build. The fragment
   * that actually gets members is the one later passed to inject.
   */
  private final class CastFragmentSubcomponentBuilder
      extends FragmentBuildersModule_ContributeCastFragment$app_prodRelease.CastFragmentSubcomponent.Builder {
    private CastFragment seedInstance;

    /**
     * Fails fast when seedInstance was never called, with a message naming the class, e.g.
     * "com.belridex.companion.ui.nowontv.CastFragment must be set". A null seed cannot reach
     * this point, because seedInstance already rejects it.
     */
    @Override
    public FragmentBuildersModule_ContributeCastFragment$app_prodRelease.CastFragmentSubcomponent build() {
      if (seedInstance == null) {
        throw new IllegalStateException(CastFragment.class.getCanonicalName() + " must be set");
      }
      return new CastFragmentSubcomponentImpl(this);
    }

    /**
     * Null is refused here by checkNotNull rather than later in build. Calling this again
     * overwrites the earlier seed, so the last instance wins.
     */
    @Override
    public void seedInstance(CastFragment instance) {
      this.seedInstance = Preconditions.checkNotNull(instance);
    }
  }

  /**
   * Subcomponent that keeps no per-fragment state. It only forwards the outer providers into the
   * fragment it is given.
   */
  private final class CastFragmentSubcomponentImpl implements
      FragmentBuildersModule_ContributeCastFragment$app_prodRelease.CastFragmentSubcomponent {
    /**
     * The builder and its seed are not kept, so two subcomponents built from different seeds
     * behave the same.
     */
    private CastFragmentSubcomponentImpl(CastFragmentSubcomponentBuilder builder) {
    }

    /**
     * Injects the argument, not the seed. Passing a different fragment than the one seeded is not
     * checked.
     */
    @Override
    public void inject(CastFragment fragment) {
      injectCastFragment(fragment);
    }

    /**
     * Returns the same instance it was given so the call can be chained. inject discards the
     * result.
     */
    private CastFragment injectCastFragment(CastFragment instance) {
      // Base fragment members are set first, view model provider then shared preferences. Each
      // call to get happens per injection. Whether repeated injections see the same object depends
      // on how each provider is bound.
      BaseFragment_MembersInjector.injectViewModelProvider(instance, viewModelProvider.get());
      BaseFragment_MembersInjector.injectSharedPreferences(instance, provideDefaultSharedPrefsProvider.get());
      return instance;
    }
  }

  /**
   * Same contract as the cast fragment builder: build throws IllegalStateException until a
   * non-null MoreEpisodesFragment is seeded.
   */
  private final class MoreEpisodesFragmentSubcomponentBuilder
      extends FragmentBuildersModule_ContributeMoreEpisodesFragment$app_prodRelease.MoreEpisodesFragmentSubcomponent.Builder {
    private MoreEpisodesFragment seedInstance;

    @Override
    public FragmentBuildersModule_ContributeMoreEpisodesFragment$app_prodRelease.MoreEpisodesFragmentSubcomponent build() {
      if (seedInstance == null) {
        throw new IllegalStateException(MoreEpisodesFragment.class.getCanonicalName() + " must be set");
      }
      return new MoreEpisodesFragmentSubcomponentImpl(this);
    }

    @Override
    public void seedInstance(MoreEpisodesFragment instance) {
      this.seedInstance = Preconditions.checkNotNull(instance);
    }
  }

  /**
   * Sets only the two base fragment members, like the cast fragment subcomponent.
   */
  private final class MoreEpisodesFragmentSubcomponentImpl implements
      FragmentBuildersModule_ContributeMoreEpisodesFragment$app_prodRelease.MoreEpisodesFragmentSubcomponent {
    private MoreEpisodesFragmentSubcomponentImpl(MoreEpisodesFragmentSubcomponentBuilder builder) {
    }

    @Override
    public void inject(MoreEpisodesFragment fragment) {
      injectMoreEpisodesFragment(fragment);
    }

    private MoreEpisodesFragment injectMoreEpisodesFragment(MoreEpisodesFragment instance) {
      BaseFragment_MembersInjector.injectViewModelProvider(instance, viewModelProvider.get());
      BaseFragment_MembersInjector.injectSharedPreferences(instance, provideDefaultSharedPrefsProvider.get());
      return instance;
    }
  }

  /**
   * Build requires a non-null InfoPageFragment seed. The seed is not used for injection.
   */
  private final class InfoPageFragmentSubcomponentBuilder
      extends FragmentBuildersModule_ContributeInfoPageFragment$app_prodRelease.InfoPageFragmentSubcomponent.Builder {
    private InfoPageFragment seedInstance;

    @Override
    public FragmentBuildersModule_ContributeInfoPageFragment$app_prodRelease.InfoPageFragmentSubcomponent build() {
      if (seedInstance == null) {
        throw new IllegalStateException(InfoPageFragment.class.getCanonicalName() + " must be set");
      }
      return new InfoPageFragmentSubcomponentImpl(this);
    }

    @Override
    public void seedInstance(InfoPageFragment instance) {
      this.seedInstance = Preconditions.checkNotNull(instance);
    }
  }

  /**
   * Sets only the two base fragment members.
   */
  private final class InfoPageFragmentSubcomponentImpl implements
      FragmentBuildersModule_ContributeInfoPageFragment$app_prodRelease.InfoPageFragmentSubcomponent {
    private InfoPageFragmentSubcomponentImpl(InfoPageFragmentSubcomponentBuilder builder) {
    }

    @Override
    public void inject(InfoPageFragment fragment) {
      injectInfoPageFragment(fragment);
    }

    private InfoPageFragment injectInfoPageFragment(InfoPageFragment instance) {
      BaseFragment_MembersInjector.injectViewModelProvider(instance, viewModelProvider.get());
      BaseFragment_MembersInjector.injectSharedPreferences(instance, provideDefaultSharedPrefsProvider.get());
      return instance;
    }
  }

  /**
   * Build requires a non-null InfoPageRelatedFragment seed.
   */
  private final class InfoPageRelatedFragmentSubcomponentBuilder
      extends FragmentBuildersModule_ContributeInfoPageRelatedFragment$app_prodRelease.InfoPageRelatedFragmentSubcomponent.Builder {
    private InfoPageRelatedFragment seedInstance;

    @Override
    public FragmentBuildersModule_ContributeInfoPageRelatedFragment$app_prodRelease.InfoPageRelatedFragmentSubcomponent build() {
      if (seedInstance == null) {
        throw new IllegalStateException(InfoPageRelatedFragment.class.getCanonicalName() + " must be set");
      }
      return new InfoPageRelatedFragmentSubcomponentImpl(this);
    }

    @Override
    public void seedInstance(InfoPageRelatedFragment instance) {
      this.seedInstance = Preconditions.checkNotNull(instance);
    }
  }

  /**
   * Sets only the two base fragment members.
   */
  private final class InfoPageRelatedFragmentSubcomponentImpl implements
      FragmentBuildersModule_ContributeInfoPageRelatedFragment$app_prodRelease.InfoPageRelatedFragmentSubcomponent {
    private InfoPageRelatedFragmentSubcomponentImpl(InfoPageRelatedFragmentSubcomponentBuilder builder) {
    }

    @Override
    public void inject(InfoPageRelatedFragment fragment) {
      injectInfoPageRelatedFragment(fragment);
    }

    private InfoPageRelatedFragment injectInfoPageRelatedFragment(InfoPageRelatedFragment instance) {
      BaseFragment_MembersInjector.injectViewModelProvider(instance, viewModelProvider.get());
      BaseFragment_MembersInjector.injectSharedPreferences(instance, provideDefaultSharedPrefsProvider.get());
      return instance;
    }
  }

  /**
   * Pairs InfoPageCastFragment with the module type named ContributeInfoCastFragment. Build
   * requires a non-null seed of that fragment.
   */
  private final class InfoPageCastFragmentSubcomponentBuilder
      extends FragmentBuildersModule_ContributeInfoCastFragment$app_prodRelease.InfoPageCastFragmentSubcomponent.Builder {
    private InfoPageCastFragment seedInstance;

    @Override
    public FragmentBuildersModule_ContributeInfoCastFragment$app_prodRelease.InfoPageCastFragmentSubcomponent build() {
      if (seedInstance == null) {
        throw new IllegalStateException(InfoPageCastFragment.class.getCanonicalName() + " must be set");
      }
      return new InfoPageCastFragmentSubcomponentImpl(this);
    }

    @Override
    public void seedInstance(InfoPageCastFragment instance) {
      this.seedInstance = Preconditions.checkNotNull(instance);
    }
  }

  /**
   * Sets only the two base fragment members.
   */
  private final class InfoPageCastFragmentSubcomponentImpl implements
      FragmentBuildersModule_ContributeInfoCastFragment$app_prodRelease.InfoPageCastFragmentSubcomponent {
    private InfoPageCastFragmentSubcomponentImpl(InfoPageCastFragmentSubcomponentBuilder builder) {
    }

    @Override
    public void inject(InfoPageCastFragment fragment) {
      injectInfoPageCastFragment(fragment);
    }

    private InfoPageCastFragment injectInfoPageCastFragment(InfoPageCastFragment instance) {
      BaseFragment_MembersInjector.injectViewModelProvider(instance, viewModelProvider.get());
      BaseFragment_MembersInjector.injectSharedPreferences(instance, provideDefaultSharedPrefsProvider.get());
      return instance;
    }
  }

  /**
   * Pairs InfoPageMoreEpisodesFragment with the module type named
   * ContributeInfoMoreEpisodesFragment. Build requires a non-null seed.
   */
  private final class InfoPageMoreEpisodesFragmentSubcomponentBuilder
      extends FragmentBuildersModule_ContributeInfoMoreEpisodesFragment$app_prodRelease.InfoPageMoreEpisodesFragmentSubcomponent.Builder {
    private InfoPageMoreEpisodesFragment seedInstance;

    @Override
    public FragmentBuildersModule_ContributeInfoMoreEpisodesFragment$app_prodRelease.InfoPageMoreEpisodesFragmentSubcomponent build() {
      if (seedInstance == null) {
        throw new IllegalStateException(InfoPageMoreEpisodesFragment.class.getCanonicalName() + " must be set");
      }
      return new InfoPageMoreEpisodesFragmentSubcomponentImpl(this);
    }

    @Override
    public void seedInstance(InfoPageMoreEpisodesFragment instance) {
      this.seedInstance = Preconditions.checkNotNull(instance);
    }
  }

  /**
   * Sets only the two base fragment members.
   */
  private final class InfoPageMoreEpisodesFragmentSubcomponentImpl implements
      FragmentBuildersModule_ContributeInfoMoreEpisodesFragment$app_prodRelease.InfoPageMoreEpisodesFragmentSubcomponent {
    private InfoPageMoreEpisodesFragmentSubcomponentImpl(InfoPageMoreEpisodesFragmentSubcomponentBuilder builder) {
    }

    @Override
    public void inject(InfoPageMoreEpisodesFragment fragment) {
      injectInfoPageMoreEpisodesFragment(fragment);
    }

    private InfoPageMoreEpisodesFragment injectInfoPageMoreEpisodesFragment(InfoPageMoreEpisodesFragment instance) {
      BaseFragment_MembersInjector.injectViewModelProvider(instance, viewModelProvider.get());
      BaseFragment_MembersInjector.injectSharedPreferences(instance, provideDefaultSharedPrefsProvider.get());
      return instance;
    }
  }

  /**
   * Build requires a non-null BookmarksFragment seed.
   */
  private final class BookmarksFragmentSubcomponentBuilder
      extends FragmentBuildersModule_ContributeBookmarksFragment$app_prodRelease.BookmarksFragmentSubcomponent.Builder {
    private BookmarksFragment seedInstance;

    @Override
    public FragmentBuildersModule_ContributeBookmarksFragment$app_prodRelease.BookmarksFragmentSubcomponent build() {
      if (seedInstance == null) {
        throw new IllegalStateException(BookmarksFragment.class.getCanonicalName() + " must be set");
      }
      return new BookmarksFragmentSubcomponentImpl(this);
    }

    @Override
    public void seedInstance(BookmarksFragment instance) {
      this.seedInstance = Preconditions.checkNotNull(instance);
    }
  }

  /**
   * Sets only the two base fragment members.
   */
  private final class BookmarksFragmentSubcomponentImpl implements
      FragmentBuildersModule_ContributeBookmarksFragment$app_prodRelease.BookmarksFragmentSubcomponent {
    private BookmarksFragmentSubcomponentImpl(BookmarksFragmentSubcomponentBuilder builder) {
    }

    @Override
    public void inject(BookmarksFragment fragment) {
      injectBookmarksFragment(fragment);
    }

    private BookmarksFragment injectBookmarksFragment(BookmarksFragment instance) {
      BaseFragment_MembersInjector.injectViewModelProvider(instance, viewModelProvider.get());
      BaseFragment_MembersInjector.injectSharedPreferences(instance, provideDefaultSharedPrefsProvider.get());
      return instance;
    }
  }

  /**
   * Build requires a non-null ZappingProgramListFragment seed, like the other builders.
   */
  private final class ZappingProgramListFragmentSubcomponentBuilder
      extends FragmentBuildersModule_ContributeZappingProgramListFragment$app_prodRelease.ZappingProgramListFragmentSubcomponent.Builder {
    private ZappingProgramListFragment seedInstance;

    @Override
    public FragmentBuildersModule_ContributeZappingProgramListFragment$app_prodRelease.ZappingProgramListFragmentSubcomponent build() {
      if (seedInstance == null) {
        throw new IllegalStateException(ZappingProgramListFragment.class.getCanonicalName() + " must be set");
      }
      return new ZappingProgramListFragmentSubcomponentImpl(this);
    }

    @Override
    public void seedInstance(ZappingProgramListFragment instance) {
      this.seedInstance = Preconditions.checkNotNull(instance);
    }
  }

  /**
   * The only subcomponent here that sets a third member in addition to the base fragment ones.
   */
  private final class ZappingProgramListFragmentSubcomponentImpl implements
      FragmentBuildersModule_ContributeZappingProgramListFragment$app_prodRelease.ZappingProgramListFragmentSubcomponent {
    private ZappingProgramListFragmentSubcomponentImpl(ZappingProgramListFragmentSubcomponentBuilder builder) {
    }

    @Override
    public void inject(ZappingProgramListFragment fragment) {
      injectZappingProgramListFragment(fragment);
    }

    /**
     * Three members are set in a fixed order: the two base fragment fields first, then the OTT
     * repository. A fragment of this type therefore needs ottRepositoryProvider to be usable as
     * well as the two shared providers.
     */
    private ZappingProgramListFragment injectZappingProgramListFragment(ZappingProgramListFragment instance) {
      BaseFragment_MembersInjector.injectViewModelProvider(instance, viewModelProvider.get());
      BaseFragment_MembersInjector.injectSharedPreferences(instance, provideDefaultSharedPrefsProvider.get());
      // Goes through the fragment's own members injector instead of the base one, because the
      // repository field belongs to ZappingProgramListFragment, not to the base fragment.
      ZappingProgramListFragment_MembersInjector.injectOttRepository(instance, ottRepositoryProvider.get());
      return instance;
    }
  }

  /**
   * Build requires a non-null NowOnTvFragment seed.
   */
  private final class NowOnTvFragmentSubcomponentBuilder
      extends FragmentBuildersModule_ContributeNowOnTvFragment$app_prodRelease.NowOnTvFragmentSubcomponent.Builder {
    private NowOnTvFragment seedInstance;

    @Override
    public FragmentBuildersModule_ContributeNowOnTvFragment$app_prodRelease.NowOnTvFragmentSubcomponent build() {
      if (seedInstance == null) {
        throw new IllegalStateException(NowOnTvFragment.class.getCanonicalName() + " must be set");
      }
      return new NowOnTvFragmentSubcomponentImpl(this);
    }

    @Override
    public void seedInstance(NowOnTvFragment instance) {
      this.seedInstance = Preconditions.checkNotNull(instance);
    }
  }

  /**
   * Sets only the two base fragment members.
   */
  private final class NowOnTvFragmentSubcomponentImpl implements
      FragmentBuildersModule_ContributeNowOnTvFragment$app_prodRelease.NowOnTvFragmentSubcomponent {
    private NowOnTvFragmentSubcomponentImpl(NowOnTvFragmentSubcomponentBuilder builder) {
    }

    @Override
    public void inject(NowOnTvFragment fragment) {
      injectNowOnTvFragment(fragment);
    }

    private NowOnTvFragment injectNowOnTvFragment(NowOnTvFragment instance) {
      BaseFragment_MembersInjector.injectViewModelProvider(instance, viewModelProvider.get());
      BaseFragment_MembersInjector.injectSharedPreferences(instance, provideDefaultSharedPrefsProvider.get());
      return instance;
    }
  }

  /**
   * Build requires a non-null RelatedFragment seed.
   */
  private final class RelatedFragmentSubcomponentBuilder
      extends FragmentBuildersModule_ContributeRelatedFragment$app_prodRelease.RelatedFragmentSubcomponent.Builder {
    private RelatedFragment seedInstance;

    @Override
    public FragmentBuildersModule_ContributeRelatedFragment$app_prodRelease.RelatedFragmentSubcomponent build() {
      if (seedInstance == null) {
        throw new IllegalStateException(RelatedFragment.class.getCanonicalName() + " must be set");
      }
      return new RelatedFragmentSubcomponentImpl(this);
    }

    @Override
    public void seedInstance(RelatedFragment instance) {
      this.seedInstance = Preconditions.checkNotNull(instance);
    }
  }

  /**
   * Sets only the two base fragment members.
   */
  private final class RelatedFragmentSubcomponentImpl implements
      FragmentBuildersModule_ContributeRelatedFragment$app_prodRelease.RelatedFragmentSubcomponent {
    private RelatedFragmentSubcomponentImpl(RelatedFragmentSubcomponentBuilder builder) {
    }

    @Override
    public void inject(RelatedFragment fragment) {
      injectRelatedFragment(fragment);
    }

    private RelatedFragment injectRelatedFragment(RelatedFragment instance) {
      BaseFragment_MembersInjector.injectViewModelProvider(instance, viewModelProvider.get());
      BaseFragment_MembersInjector.injectSharedPreferences(instance, provideDefaultSharedPrefsProvider.get());
      return instance;
    }
  }

  /**
   * Build requires a non-null RemoteStandByFragment seed.
   */
  private final class RemoteStandByFragmentSubcomponentBuilder
      extends FragmentBuildersModule_ContributeRemoteStandByFragment$app_prodRelease.RemoteStandByFragmentSubcomponent.Builder {
    private RemoteStandByFragment seedInstance;

    @Override
    public FragmentBuildersModule_ContributeRemoteStandByFragment$app_prodRelease.RemoteStandByFragmentSubcomponent build() {
      if (seedInstance == null) {
        throw new IllegalStateException(RemoteStandByFragment.class.getCanonicalName() + " must be set");
      }
      return new RemoteStandByFragmentSubcomponentImpl(this);
    }

    @Override
    public void seedInstance(RemoteStandByFragment instance) {
      this.seedInstance = Preconditions.checkNotNull(instance);
    }
  }

  /**
   * Sets only the two base fragment members.
   */
  private final class RemoteStandByFragmentSubcomponentImpl implements
      FragmentBuildersModule_ContributeRemoteStandByFragment$app_prodRelease.RemoteStandByFragmentSubcomponent {
    private RemoteStandByFragmentSubcomponentImpl(RemoteStandByFragmentSubcomponentBuilder builder) {
    }

    @Override
    public void inject(RemoteStandByFragment fragment) {
      injectRemoteStandByFragment(fragment);
    }

    private RemoteStandByFragment injectRemoteStandByFragment(RemoteStandByFragment instance) {
      BaseFragment_MembersInjector.injectViewModelProvider(instance, viewModelProvider.get());
      BaseFragment_MembersInjector.injectSharedPreferences(instance, provideDefaultSharedPrefsProvider.get());
      return instance;
    }
  }
}
