/*
 * Lets ZappingProgramListFragment be injected. A FragmentScope subcomponent is declared for it,
 * and its builder is bound under the fragment's class key into the map of AndroidInjector
 * factories used by dagger.android.
 */
package com.belridex.companion.injection.module;

import androidx.fragment.app.Fragment;

import com.belridex.companion.injection.scope.FragmentScope;
import com.belridex.companion.ui.zapping.ZappingProgramListFragment;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.android.support.FragmentKey;
import dagger.multibindings.IntoMap;

@dagger.Module(
    subcomponents = FragmentBuildersModule_ContributeZappingProgramListFragment$app_prodRelease.ZappingProgramListFragmentSubcomponent.class
)
public abstract class FragmentBuildersModule_ContributeZappingProgramListFragment$app_prodRelease {
  private FragmentBuildersModule_ContributeZappingProgramListFragment$app_prodRelease() {}

  /**
   * A duplicate FragmentKey for this class in the same graph fails the Dagger build rather than
   * replacing the entry.
   */
  @Binds
  @IntoMap
  @FragmentKey(ZappingProgramListFragment.class)
  abstract AndroidInjector.Factory<? extends Fragment> bindAndroidInjectorFactory(
      ZappingProgramListFragmentSubcomponent.Builder builder);

  @FragmentScope
  @Subcomponent
  public interface ZappingProgramListFragmentSubcomponent extends AndroidInjector<ZappingProgramListFragment> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<ZappingProgramListFragment> {}
  }
}
