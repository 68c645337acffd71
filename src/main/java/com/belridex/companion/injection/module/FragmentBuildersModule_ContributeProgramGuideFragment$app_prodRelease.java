/*
 * Lets ProgramGuideFragment be injected. The module declares a FragmentScope subcomponent for the
 * fragment and registers that subcomponent's builder as the AndroidInjector.Factory stored under
 * the fragment's class in the multibinding map.
 */
package com.belridex.companion.injection.module;

import androidx.fragment.app.Fragment;

import com.belridex.companion.injection.scope.FragmentScope;
import com.belridex.companion.ui.programguide.ProgramGuideFragment;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.android.support.FragmentKey;
import dagger.multibindings.IntoMap;

@dagger.Module(
    subcomponents = FragmentBuildersModule_ContributeProgramGuideFragment$app_prodRelease.ProgramGuideFragmentSubcomponent.class
)
public abstract class FragmentBuildersModule_ContributeProgramGuideFragment$app_prodRelease {
  /**
   * The private constructor stops instantiation, because Dagger only reads this module's
   * annotations and abstract methods.
   */
  private FragmentBuildersModule_ContributeProgramGuideFragment$app_prodRelease() {}

  @Binds
  @IntoMap
  @FragmentKey(ProgramGuideFragment.class)
  abstract AndroidInjector.Factory<? extends Fragment> bindAndroidInjectorFactory(
      ProgramGuideFragmentSubcomponent.Builder builder);

  @FragmentScope
  @Subcomponent
  public interface ProgramGuideFragmentSubcomponent extends AndroidInjector<ProgramGuideFragment> {
    /**
     * The builder inherits seedInstance, which binds the fragment being injected so other bindings
     * in the subcomponent can depend on it.
     */
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<ProgramGuideFragment> {}
  }
}
