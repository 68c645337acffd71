/*
 * Registers ConnectionErrorActivity, not a class matching the module's name, with dagger.android.
 * ConnectionErrorActivitySubcomponent.Builder is bound into the activity injector-factory map
 * under ConnectionErrorActivity.class, so injecting that activity builds this subcomponent.
 */
package com.belridex.companion.injection.module;

import android.app.Activity;

import com.belridex.companion.ui.networkstatus.ConnectionErrorActivity;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.ActivityKey;
import dagger.android.AndroidInjector;
import dagger.multibindings.IntoMap;

@Module(subcomponents = ActivityModule_ContributeNoWifiConnectionActivity$app_prodRelease.ConnectionErrorActivitySubcomponent.class)
public abstract class ActivityModule_ContributeNoWifiConnectionActivity$app_prodRelease {
  private ActivityModule_ContributeNoWifiConnectionActivity$app_prodRelease() {}

  /**
   * The key on this line decides which activity the builder serves; renaming the module does not
   * change it.
   */
  @Binds
  @IntoMap
  @ActivityKey(com.belridex.companion.ui.networkstatus.ConnectionErrorActivity.class)
  abstract AndroidInjector.Factory<? extends Activity> bindAndroidInjectorFactory(ConnectionErrorActivitySubcomponent.Builder builder);

  @Subcomponent
  public interface ConnectionErrorActivitySubcomponent extends AndroidInjector<ConnectionErrorActivity> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<ConnectionErrorActivity> {}
  }
}
