/*
 * Registers ZappingFragment with the Fragment injector map, binding the builder of a nested
 * subcomponent as the factory for that class so the fragment can be member-injected.
 */
package com.belridex.companion.injection.module;

import androidx.fragment.app.Fragment;

import com.belridex.companion.injection.scope.FragmentScope;
import com.belridex.companion.ui.zapping.ZappingFragment;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.android.support.FragmentKey;
import dagger.multibindings.IntoMap;

@dagger.Module(
    subcomponents = FragmentBuildersModule_ContributeZappingFragment$app_prodRelease.ZappingFragmentSubcomponent.class
)
public abstract class FragmentBuildersModule_ContributeZappingFragment$app_prodRelease {
  private FragmentBuildersModule_ContributeZappingFragment$app_prodRelease() {}

  @Binds
  @IntoMap
  @FragmentKey(ZappingFragment.class)
  abstract AndroidInjector.Factory<? extends Fragment> bindAndroidInjectorFactory(
      ZappingFragmentSubcomponent.Builder builder);

  /**
   * Scoped with FragmentScope, so scoped bindings here last as long as this subcomponent instance,
   * which is one per injected fragment.
   */
  @FragmentScope
  @Subcomponent
  public interface ZappingFragmentSubcomponent extends AndroidInjector<ZappingFragment> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<ZappingFragment> {}
  }
}
