/*
 * Wires RemoteZappingFragment into dagger.android. Its subcomponent builder is stored as the
 * injector factory under the fragment class, and injecting a fragment builds that subcomponent,
 * which fills the fragment's injected members.
 */
package com.belridex.companion.injection.module;

import androidx.fragment.app.Fragment;

import com.belridex.companion.injection.scope.FragmentScope;
import com.belridex.companion.ui.remote.RemoteZappingFragment;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.android.support.FragmentKey;
import dagger.multibindings.IntoMap;

@dagger.Module(
    subcomponents = FragmentBuildersModule_ContributeRemoteZappingFragment$app_prodRelease.RemoteZappingFragmentSubcomponent.class
)
public abstract class FragmentBuildersModule_ContributeRemoteZappingFragment$app_prodRelease {
  private FragmentBuildersModule_ContributeRemoteZappingFragment$app_prodRelease() {}

  /**
   * The FragmentKey class must match the AndroidInjector type below, since the factory stored
   * under this key injects only that fragment type.
   */
  @Binds
  @IntoMap
  @FragmentKey(RemoteZappingFragment.class)
  abstract AndroidInjector.Factory<? extends Fragment> bindAndroidInjectorFactory(
      RemoteZappingFragmentSubcomponent.Builder builder);

  @FragmentScope
  @Subcomponent
  public interface RemoteZappingFragmentSubcomponent extends AndroidInjector<RemoteZappingFragment> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<RemoteZappingFragment> {}
  }
}
