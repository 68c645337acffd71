/*
 * Makes SearchVodsFragment available to dagger.android. The module puts the fragment class and the
 * builder of its FragmentScope subcomponent into the Fragment injector map, where a dispatching
 * injector finds it.
 */
package com.belridex.companion.injection.module;

import androidx.fragment.app.Fragment;

import com.belridex.companion.injection.scope.FragmentScope;
import com.belridex.companion.ui.search.vods.SearchVodsFragment;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.android.support.FragmentKey;
import dagger.multibindings.IntoMap;

@dagger.Module(
    subcomponents = FragmentBuildersModule_ContributeSearchVodsFragment$app_prodRelease.SearchVodsFragmentSubcomponent.class
)
public abstract class FragmentBuildersModule_ContributeSearchVodsFragment$app_prodRelease {
  private FragmentBuildersModule_ContributeSearchVodsFragment$app_prodRelease() {}

  @Binds
  @IntoMap
  @FragmentKey(SearchVodsFragment.class)
  abstract AndroidInjector.Factory<? extends Fragment> bindAndroidInjectorFactory(
      SearchVodsFragmentSubcomponent.Builder builder);

  /**
   * Inherits inject from AndroidInjector, which sets the fragment's injected fields and methods
   * from this subcomponent.
   */
  @FragmentScope
  @Subcomponent
  public interface SearchVodsFragmentSubcomponent extends AndroidInjector<SearchVodsFragment> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<SearchVodsFragment> {}
  }
}
