/*
 * Makes HelpPageActivity injectable through dagger.android by binding
 * HelpPageActivitySubcomponent.Builder into the map of activity injector factories under
 * HelpPageActivity.class. An injection request for that activity finds the builder by class and
 * creates a subcomponent to set its members.
 */
package com.belridex.companion.injection.module;

import android.app.Activity;

import com.belridex.companion.ui.help.HelpPageActivity;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.ActivityKey;
import dagger.android.AndroidInjector;
import dagger.multibindings.IntoMap;

@Module(subcomponents = ActivityModule_ContributeHelpPageActivity$app_prodRelease.HelpPageActivitySubcomponent.class)
public abstract class ActivityModule_ContributeHelpPageActivity$app_prodRelease {
  private ActivityModule_ContributeHelpPageActivity$app_prodRelease() {}

  /**
   * Map keys must be unique within a component, so no other module there may bind
   * HelpPageActivity.class again.
   */
  @Binds
  @IntoMap
  @ActivityKey(com.belridex.companion.ui.help.HelpPageActivity.class)
  abstract AndroidInjector.Factory<? extends Activity> bindAndroidInjectorFactory(HelpPageActivitySubcomponent.Builder builder);

  @Subcomponent
  public interface HelpPageActivitySubcomponent extends AndroidInjector<HelpPageActivity> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<HelpPageActivity> {}
  }
}
