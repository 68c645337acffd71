/*
 * Registers InfoPageRelatedFragment with the dagger.android injection map. The module installs a
 * subcomponent for the fragment and maps the fragment's class to that subcomponent's builder, so a
 * dispatching injector holding the map can build the subcomponent and inject a fragment instance.
 */
package com.belridex.companion.injection.module;

import androidx.fragment.app.Fragment;

import com.belridex.companion.injection.scope.FragmentScope;
import com.belridex.companion.ui.infopage.InfoPageRelatedFragment;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.android.support.FragmentKey;
import dagger.multibindings.IntoMap;

@dagger.Module(
    subcomponents = FragmentBuildersModule_ContributeInfoPageRelatedFragment$app_prodRelease.InfoPageRelatedFragmentSubcomponent.class
)
public abstract class FragmentBuildersModule_ContributeInfoPageRelatedFragment$app_prodRelease {
  private FragmentBuildersModule_ContributeInfoPageRelatedFragment$app_prodRelease() {}

  /**
   * The builder is bound as the map value, and a second entry with the same class key anywhere in
   * the graph fails the Dagger build.
   */
  @Binds
  @IntoMap
  @FragmentKey(InfoPageRelatedFragment.class)
  abstract AndroidInjector.Factory<? extends Fragment> bindAndroidInjectorFactory(
      InfoPageRelatedFragmentSubcomponent.Builder builder);

  @FragmentScope
  @Subcomponent
  public interface InfoPageRelatedFragmentSubcomponent extends AndroidInjector<InfoPageRelatedFragment> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<InfoPageRelatedFragment> {}
  }
}
