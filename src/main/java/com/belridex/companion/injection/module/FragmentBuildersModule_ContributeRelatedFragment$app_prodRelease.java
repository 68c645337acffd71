/*
 * Registers RelatedFragment for dagger.android injection by keying its subcomponent builder on the
 * fragment class in the Fragment injector map. The subcomponent, scoped with FragmentScope, does
 * the actual injection.
 */
package com.belridex.companion.injection.module;

import androidx.fragment.app.Fragment;

import com.belridex.companion.injection.scope.FragmentScope;
import com.belridex.companion.ui.nowontv.RelatedFragment;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.android.support.FragmentKey;
import dagger.multibindings.IntoMap;

@dagger.Module(
    subcomponents = FragmentBuildersModule_ContributeRelatedFragment$app_prodRelease.RelatedFragmentSubcomponent.class
)
public abstract class FragmentBuildersModule_ContributeRelatedFragment$app_prodRelease {
  private FragmentBuildersModule_ContributeRelatedFragment$app_prodRelease() {}

  /**
   * The subcomponents attribute makes the subcomponent a child of whichever component installs
   * this module, so the entry exists only in graphs that include this module.
   */
  @Binds
  @IntoMap
  @FragmentKey(RelatedFragment.class)
  abstract AndroidInjector.Factory<? extends Fragment> bindAndroidInjectorFactory(
      RelatedFragmentSubcomponent.Builder builder);

  @FragmentScope
  @Subcomponent
  public interface RelatedFragmentSubcomponent extends AndroidInjector<RelatedFragment> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<RelatedFragment> {}
  }
}
