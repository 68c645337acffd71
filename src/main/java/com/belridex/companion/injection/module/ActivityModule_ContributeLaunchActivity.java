/*
 * Lets LaunchActivity receive field injection. LaunchActivitySubcomponent.Builder is bound into
 * the map of activity injector factories with LaunchActivity.class as its key, and the
 * subcomponent created from it injects the activity.
 */
package com.belridex.companion.injection.module;

import android.app.Activity;

import com.belridex.companion.ui.launch.LaunchActivity;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.ActivityKey;
import dagger.android.AndroidInjector;
import dagger.multibindings.IntoMap;

@Module(subcomponents = ActivityModule_ContributeLaunchActivity.LaunchActivitySubcomponent.class)
public abstract class ActivityModule_ContributeLaunchActivity {
  private ActivityModule_ContributeLaunchActivity() {}

  @Binds
  @IntoMap
  @ActivityKey(com.belridex.companion.ui.launch.LaunchActivity.class)
  abstract AndroidInjector.Factory<? extends Activity> bindAndroidInjectorFactory(LaunchActivitySubcomponent.Builder builder);

  /**
   * Declares no modules, so it can use only bindings reachable from its parent component.
   */
  @Subcomponent
  public interface LaunchActivitySubcomponent extends AndroidInjector<LaunchActivity> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<LaunchActivity> {}
  }
}
