/*
 * Connects SearchTvShowsFragment to dagger.android injection by mapping its class to the builder
 * of the subcomponent declared here. That subcomponent, created per injection, injects the
 * fragment using its own bindings and the parent's.
 */
package com.belridex.companion.injection.module;

import androidx.fragment.app.Fragment;

import com.belridex.companion.injection.scope.FragmentScope;
import com.belridex.companion.ui.search.tvshows.SearchTvShowsFragment;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.android.support.FragmentKey;
import dagger.multibindings.IntoMap;

@dagger.Module(
    subcomponents = FragmentBuildersModule_ContributeSearchTvShowsFragment$app_prodRelease.SearchTvShowsFragmentSubcomponent.class
)
public abstract class FragmentBuildersModule_ContributeSearchTvShowsFragment$app_prodRelease {
  private FragmentBuildersModule_ContributeSearchTvShowsFragment$app_prodRelease() {}

  /**
   * Dagger supplies the map entry for this abstract method from the subcomponent builder named in
   * the module's subcomponents attribute.
   */
  @Binds
  @IntoMap
  @FragmentKey(SearchTvShowsFragment.class)
  abstract AndroidInjector.Factory<? extends Fragment> bindAndroidInjectorFactory(
      SearchTvShowsFragmentSubcomponent.Builder builder);

  @FragmentScope
  @Subcomponent
  public interface SearchTvShowsFragmentSubcomponent extends AndroidInjector<SearchTvShowsFragment> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<SearchTvShowsFragment> {}
  }
}
