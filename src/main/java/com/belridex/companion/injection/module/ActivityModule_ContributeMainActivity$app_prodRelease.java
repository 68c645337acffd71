/*
 * Registers MainActivity with dagger.android. Its subcomponent builder is bound into the activity
 * injector-factory map under MainActivity.class, so an injection request for MainActivity finds
 * that builder, builds MainActivitySubcomponent and injects the activity.
 */
package com.belridex.companion.injection.module;

import android.app.Activity;

import com.belridex.companion.ui.main.MainActivity;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.ActivityKey;
import dagger.android.AndroidInjector;
import dagger.multibindings.IntoMap;

@Module(subcomponents = ActivityModule_ContributeMainActivity$app_prodRelease.MainActivitySubcomponent.class)
public abstract class ActivityModule_ContributeMainActivity$app_prodRelease {
  private ActivityModule_ContributeMainActivity$app_prodRelease() {}

  @Binds
  @IntoMap
  @ActivityKey(com.belridex.companion.ui.main.MainActivity.class)
  abstract AndroidInjector.Factory<? extends Activity> bindAndroidInjectorFactory(MainActivitySubcomponent.Builder builder);

  @Subcomponent
  public interface MainActivitySubcomponent extends AndroidInjector<MainActivity> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<MainActivity> {}
  }
}
