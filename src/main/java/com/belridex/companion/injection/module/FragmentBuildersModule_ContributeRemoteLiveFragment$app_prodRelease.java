/*
 * Registers how a RemoteLiveFragment obtains its injector with Dagger's Android support. A
 * fragment-scoped subcomponent handles the injection, and its builder is bound into a map keyed by
 * the fragment class, so looking up that class returns the factory that injects the fragment.
 */
package com.belridex.companion.injection.module;

import androidx.fragment.app.Fragment;

import com.belridex.companion.injection.scope.FragmentScope;
import com.belridex.companion.ui.remote.RemoteLiveFragment;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.android.support.FragmentKey;
import dagger.multibindings.IntoMap;

@dagger.Module(
  subcomponents = FragmentBuildersModule_ContributeRemoteLiveFragment$app_prodRelease.RemoteLiveFragmentSubcomponent.class
)
public abstract class FragmentBuildersModule_ContributeRemoteLiveFragment$app_prodRelease {
  private FragmentBuildersModule_ContributeRemoteLiveFragment$app_prodRelease() {}

  /**
   * Binding the builder as the factory means each injection request seeds and builds a fresh
   * subcomponent for that one fragment instance.
   */
  @Binds
  @IntoMap
  @FragmentKey(RemoteLiveFragment.class)
  abstract AndroidInjector.Factory<? extends Fragment> bindAndroidInjectorFactory(RemoteLiveFragmentSubcomponent.Builder builder);

  /**
   * FragmentScope ties scoped bindings to one subcomponent, and so to one fragment.
   */
  @FragmentScope
  @Subcomponent
  public interface RemoteLiveFragmentSubcomponent extends AndroidInjector<RemoteLiveFragment> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<RemoteLiveFragment> {}
  }
}
