/*
 * Registers RemoteFragment with the dagger.android injector map, binding the builder of a nested
 * FragmentScope subcomponent as the factory stored under RemoteFragment's class.
 */
package com.belridex.companion.injection.module;

import androidx.fragment.app.Fragment;

import com.belridex.companion.injection.scope.FragmentScope;
import com.belridex.companion.ui.remote.RemoteFragment;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.android.support.FragmentKey;
import dagger.multibindings.IntoMap;

@dagger.Module(
    subcomponents = FragmentBuildersModule_ContributeRemoteFragment$app_prodRelease.RemoteFragmentSubcomponent.class
)
public abstract class FragmentBuildersModule_ContributeRemoteFragment$app_prodRelease {
  private FragmentBuildersModule_ContributeRemoteFragment$app_prodRelease() {}

  @Binds
  @IntoMap
  @FragmentKey(RemoteFragment.class)
  abstract AndroidInjector.Factory<? extends Fragment> bindAndroidInjectorFactory(
      RemoteFragmentSubcomponent.Builder builder);

  /**
   * A new instance of this subcomponent is built per injection, so any FragmentScope binding it
   * holds is shared only within that one fragment's injection.
   */
  @FragmentScope
  @Subcomponent
  public interface RemoteFragmentSubcomponent extends AndroidInjector<RemoteFragment> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<RemoteFragment> {}
  }
}
