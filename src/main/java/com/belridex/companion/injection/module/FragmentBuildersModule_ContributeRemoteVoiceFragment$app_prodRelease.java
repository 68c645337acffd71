/*
 * Adds RemoteVoiceFragment to the map of Fragment injector factories that dagger.android uses. The
 * entry is the builder of the FragmentScope subcomponent declared here, which injects the
 * fragment's members.
 */
package com.belridex.companion.injection.module;

import androidx.fragment.app.Fragment;

import com.belridex.companion.injection.scope.FragmentScope;
import com.belridex.companion.ui.remote.RemoteVoiceFragment;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.android.support.FragmentKey;
import dagger.multibindings.IntoMap;

@dagger.Module(
    subcomponents = FragmentBuildersModule_ContributeRemoteVoiceFragment$app_prodRelease.RemoteVoiceFragmentSubcomponent.class
)
public abstract class FragmentBuildersModule_ContributeRemoteVoiceFragment$app_prodRelease {
  private FragmentBuildersModule_ContributeRemoteVoiceFragment$app_prodRelease() {}

  @Binds
  @IntoMap
  @FragmentKey(RemoteVoiceFragment.class)
  abstract AndroidInjector.Factory<? extends Fragment> bindAndroidInjectorFactory(
      RemoteVoiceFragmentSubcomponent.Builder builder);

  @FragmentScope
  @Subcomponent
  public interface RemoteVoiceFragmentSubcomponent extends AndroidInjector<RemoteVoiceFragment> {
    /**
     * Declared abstract so Dagger can implement it. The fragment passed in is seeded before build
     * and becomes a binding in the subcomponent.
     */
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<RemoteVoiceFragment> {}
  }
}
