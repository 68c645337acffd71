/*
 * Registers ManualIpInsertionActivity with dagger.android.
 * ManualIpInsertionActivitySubcomponent.Builder is bound into the activity injector-factory map
 * under ManualIpInsertionActivity.class, so injecting that activity builds this subcomponent.
 */
package com.belridex.companion.injection.module;

import android.app.Activity;

import com.belridex.companion.ui.ip.ManualIpInsertionActivity;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.ActivityKey;
import dagger.android.AndroidInjector;
import dagger.multibindings.IntoMap;

@Module(subcomponents = ActivityModule_ContributeIpInsertActivity$app_prodRelease.ManualIpInsertionActivitySubcomponent.class)
public abstract class ActivityModule_ContributeIpInsertActivity$app_prodRelease {
  private ActivityModule_ContributeIpInsertActivity$app_prodRelease() {}

  @Binds
  @IntoMap
  @ActivityKey(com.belridex.companion.ui.ip.ManualIpInsertionActivity.class)
  abstract AndroidInjector.Factory<? extends Activity> bindAndroidInjectorFactory(ManualIpInsertionActivitySubcomponent.Builder builder);

  @Subcomponent
  public interface ManualIpInsertionActivitySubcomponent extends AndroidInjector<ManualIpInsertionActivity> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<ManualIpInsertionActivity> {}
  }
}
