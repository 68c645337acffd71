/*
 * Supplies the injector for NowOnTvFragment through dagger.android. The @Binds method places this
 * file's subcomponent builder into the map keyed by Fragment class, and that subcomponent performs
 * the field injection.
 */
package com.belridex.companion.injection.module;

import androidx.fragment.app.Fragment;

import com.belridex.companion.injection.scope.FragmentScope;
import com.belridex.companion.ui.nowontv.NowOnTvFragment;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.android.support.FragmentKey;
import dagger.multibindings.IntoMap;

@dagger.Module(
    subcomponents = FragmentBuildersModule_ContributeNowOnTvFragment$app_prodRelease.NowOnTvFragmentSubcomponent.class
)
public abstract class FragmentBuildersModule_ContributeNowOnTvFragment$app_prodRelease {
  private FragmentBuildersModule_ContributeNowOnTvFragment$app_prodRelease() {}

  @Binds
  @IntoMap
  @FragmentKey(NowOnTvFragment.class)
  abstract AndroidInjector.Factory<? extends Fragment> bindAndroidInjectorFactory(
      NowOnTvFragmentSubcomponent.Builder builder);

  /**
   * Extends AndroidInjector, so its inject method takes a NowOnTvFragment and fills its injected
   * members from this subcomponent and its parent graph.
   */
  @FragmentScope
  @Subcomponent
  public interface NowOnTvFragmentSubcomponent extends AndroidInjector<NowOnTvFragment> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<NowOnTvFragment> {}
  }
}
