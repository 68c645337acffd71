/*
 * Provides the injection path for RemoteArrowsFragment. A lookup of RemoteArrowsFragment.class in
 * the Fragment-keyed map returns this subcomponent's builder, which creates the subcomponent that
 * injects the fragment.
 */
package com.belridex.companion.injection.module;

import androidx.fragment.app.Fragment;

import com.belridex.companion.injection.scope.FragmentScope;
import com.belridex.companion.ui.remote.RemoteArrowsFragment;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.android.support.FragmentKey;
import dagger.multibindings.IntoMap;

@dagger.Module(
    subcomponents = FragmentBuildersModule_ContributeRemoteArrowsFragment$app_prodRelease.RemoteArrowsFragmentSubcomponent.class
)
public abstract class FragmentBuildersModule_ContributeRemoteArrowsFragment$app_prodRelease {
  private FragmentBuildersModule_ContributeRemoteArrowsFragment$app_prodRelease() {}

  /**
   * Returns the wildcard Factory type so the entry fits a map whose values are factories for any
   * Fragment subclass.
   */
  @Binds
  @IntoMap
  @FragmentKey(RemoteArrowsFragment.class)
  abstract AndroidInjector.Factory<? extends Fragment> bindAndroidInjectorFactory(
      RemoteArrowsFragmentSubcomponent.Builder builder);

  @FragmentScope
  @Subcomponent
  public interface RemoteArrowsFragmentSubcomponent extends AndroidInjector<RemoteArrowsFragment> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<RemoteArrowsFragment> {}
  }
}
