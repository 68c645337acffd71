/*
 * Makes RemoteStandByFragment injectable. The module names a subcomponent for the fragment and
 * maps the fragment class to that subcomponent's builder, which a dispatching injector uses to
 * create the subcomponent and inject the instance.
 */
package com.belridex.companion.injection.module;

import androidx.fragment.app.Fragment;

import com.belridex.companion.injection.scope.FragmentScope;
import com.belridex.companion.ui.remote.RemoteStandByFragment;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.android.support.FragmentKey;
import dagger.multibindings.IntoMap;

@dagger.Module(
    subcomponents = FragmentBuildersModule_ContributeRemoteStandByFragment$app_prodRelease.RemoteStandByFragmentSubcomponent.class
)
public abstract class FragmentBuildersModule_ContributeRemoteStandByFragment$app_prodRelease {
  private FragmentBuildersModule_ContributeRemoteStandByFragment$app_prodRelease() {}

  @Binds
  @IntoMap
  @FragmentKey(RemoteStandByFragment.class)
  abstract AndroidInjector.Factory<? extends Fragment> bindAndroidInjectorFactory(
      RemoteStandByFragmentSubcomponent.Builder builder);

  @FragmentScope
  @Subcomponent
  public interface RemoteStandByFragmentSubcomponent extends AndroidInjector<RemoteStandByFragment> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<RemoteStandByFragment> {}
  }
}
