/*
 * Maps MoreEpisodesFragment to an injector factory in the Fragment-keyed multibinding map. Looking
 * up that class yields the builder of the nested subcomponent, which then injects the fragment's
 * members.
 */
package com.belridex.companion.injection.module;

import androidx.fragment.app.Fragment;

import com.belridex.companion.injection.scope.FragmentScope;
import com.belridex.companion.ui.nowontv.MoreEpisodesFragment;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.android.support.FragmentKey;
import dagger.multibindings.IntoMap;

@dagger.Module(
    subcomponents = FragmentBuildersModule_ContributeMoreEpisodesFragment$app_prodRelease.MoreEpisodesFragmentSubcomponent.class
)
public abstract class FragmentBuildersModule_ContributeMoreEpisodesFragment$app_prodRelease {
  private FragmentBuildersModule_ContributeMoreEpisodesFragment$app_prodRelease() {}

  @Binds
  @IntoMap
  @FragmentKey(MoreEpisodesFragment.class)
  abstract AndroidInjector.Factory<? extends Fragment> bindAndroidInjectorFactory(
      MoreEpisodesFragmentSubcomponent.Builder builder);

  /**
   * FragmentScope bindings in this subcomponent are kept once per subcomponent instance, and a new
   * subcomponent is built for each injection request.
   */
  @FragmentScope
  @Subcomponent
  public interface MoreEpisodesFragmentSubcomponent extends AndroidInjector<MoreEpisodesFragment> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<MoreEpisodesFragment> {}
  }
}
