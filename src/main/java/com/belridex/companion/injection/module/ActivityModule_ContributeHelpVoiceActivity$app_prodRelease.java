/*
 * Connects HelpVoiceActivity to dagger.android injection. The abstract binding places
 * HelpVoiceActivitySubcomponent.Builder in the activity injector-factory map keyed by
 * HelpVoiceActivity.class, and the subcomponent it builds injects that activity's fields.
 */
package com.belridex.companion.injection.module;

import android.app.Activity;

import com.belridex.companion.ui.voicehelp.HelpVoiceActivity;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.ActivityKey;
import dagger.android.AndroidInjector;
import dagger.multibindings.IntoMap;

@Module(subcomponents = ActivityModule_ContributeHelpVoiceActivity$app_prodRelease.HelpVoiceActivitySubcomponent.class)
public abstract class ActivityModule_ContributeHelpVoiceActivity$app_prodRelease {
  /**
   * Abstract with a private constructor, so the module cannot be instantiated and serves only as
   * declarations.
   */
  private ActivityModule_ContributeHelpVoiceActivity$app_prodRelease() {}

  @Binds
  @IntoMap
  @ActivityKey(com.belridex.companion.ui.voicehelp.HelpVoiceActivity.class)
  abstract AndroidInjector.Factory<? extends Activity> bindAndroidInjectorFactory(HelpVoiceActivitySubcomponent.Builder builder);

  @Subcomponent
  public interface HelpVoiceActivitySubcomponent extends AndroidInjector<HelpVoiceActivity> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<HelpVoiceActivity> {}
  }
}
