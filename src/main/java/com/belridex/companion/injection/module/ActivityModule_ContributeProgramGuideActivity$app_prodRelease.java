/*
 * Registers ProgramGuideActivity with dagger.android. The abstract binding puts
 * ProgramGuideActivitySubcomponent.Builder into the activity injector-factory map keyed by
 * ProgramGuideActivity.class, so injecting that activity creates this subcomponent.
 */
package com.belridex.companion.injection.module;

import android.app.Activity;

import com.belridex.companion.ui.programguide.ProgramGuideActivity;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.ActivityKey;
import dagger.android.AndroidInjector;
import dagger.multibindings.IntoMap;

@Module(subcomponents = ActivityModule_ContributeProgramGuideActivity$app_prodRelease.ProgramGuideActivitySubcomponent.class)
public abstract class ActivityModule_ContributeProgramGuideActivity$app_prodRelease {
  private ActivityModule_ContributeProgramGuideActivity$app_prodRelease() {}

  @Binds
  @IntoMap
  @ActivityKey(com.belridex.companion.ui.programguide.ProgramGuideActivity.class)
  abstract AndroidInjector.Factory<? extends Activity> bindAndroidInjectorFactory(ProgramGuideActivitySubcomponent.Builder builder);

  /**
   * Declares no modules, so bindings for ProgramGuideActivity's fields must be reachable from the
   * parent component.
   */
  @Subcomponent
  public interface ProgramGuideActivitySubcomponent extends AndroidInjector<ProgramGuideActivity> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<ProgramGuideActivity> {}
  }
}
