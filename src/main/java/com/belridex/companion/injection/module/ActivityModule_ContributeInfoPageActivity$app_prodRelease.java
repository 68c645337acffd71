/*
 * Registers InfoPageActivity for injection. The @Binds @IntoMap method maps InfoPageActivity.class
 * to InfoPageActivitySubcomponent.Builder, which dagger.android uses to create a subcomponent and
 * inject the activity's members.
 */
package com.belridex.companion.injection.module;

import android.app.Activity;

import com.belridex.companion.ui.infopage.InfoPageActivity;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.ActivityKey;
import dagger.android.AndroidInjector;
import dagger.multibindings.IntoMap;

@Module(subcomponents = ActivityModule_ContributeInfoPageActivity$app_prodRelease.InfoPageActivitySubcomponent.class)
public abstract class ActivityModule_ContributeInfoPageActivity$app_prodRelease {
  private ActivityModule_ContributeInfoPageActivity$app_prodRelease() {}

  @Binds
  @IntoMap
  @ActivityKey(com.belridex.companion.ui.infopage.InfoPageActivity.class)
  abstract AndroidInjector.Factory<? extends Activity> bindAndroidInjectorFactory(InfoPageActivitySubcomponent.Builder builder);

  /**
   * Extends AndroidInjector<InfoPageActivity>, so its single job is to inject one
   * InfoPageActivity; the nested Builder is the factory stored in the map.
   */
  @Subcomponent
  public interface InfoPageActivitySubcomponent extends AndroidInjector<InfoPageActivity> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<InfoPageActivity> {}
  }
}
