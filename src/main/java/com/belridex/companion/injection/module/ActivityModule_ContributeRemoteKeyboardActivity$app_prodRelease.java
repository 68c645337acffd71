/*
 * Registers RemoteKeyboardActivity for dagger.android injection.
 * RemoteKeyboardActivitySubcomponent.Builder is bound into the activity injector-factory map under
 * RemoteKeyboardActivity.class, so an injection request for that activity builds the subcomponent
 * that injects it.
 */
package com.belridex.companion.injection.module;

import android.app.Activity;

import com.belridex.companion.ui.remote.RemoteKeyboardActivity;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.ActivityKey;
import dagger.android.AndroidInjector;
import dagger.multibindings.IntoMap;

@Module(subcomponents = ActivityModule_ContributeRemoteKeyboardActivity$app_prodRelease.RemoteKeyboardActivitySubcomponent.class)
public abstract class ActivityModule_ContributeRemoteKeyboardActivity$app_prodRelease {
  private ActivityModule_ContributeRemoteKeyboardActivity$app_prodRelease() {}

  @Binds
  @IntoMap
  @ActivityKey(com.belridex.companion.ui.remote.RemoteKeyboardActivity.class)
  abstract AndroidInjector.Factory<? extends Activity> bindAndroidInjectorFactory(RemoteKeyboardActivitySubcomponent.Builder builder);

  /**
   * Declares no modules and extends AndroidInjector<RemoteKeyboardActivity>, so it injects only
   * that activity, using bindings from its parent component.
   */
  @Subcomponent
  public interface RemoteKeyboardActivitySubcomponent extends AndroidInjector<RemoteKeyboardActivity> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<RemoteKeyboardActivity> {}
  }
}
