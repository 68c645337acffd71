/*
 * Makes PairingActivity injectable by dagger.android. PairingActivitySubcomponent.Builder is
 * placed in the activity injector-factory map under PairingActivity.class, and the subcomponent it
 * creates fills the activity's fields.
 */
package com.belridex.companion.injection.module;

import android.app.Activity;

import com.belridex.companion.ui.pairing.PairingActivity;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.ActivityKey;
import dagger.android.AndroidInjector;
import dagger.multibindings.IntoMap;

@Module(subcomponents = ActivityModule_ContributePairingActivity.PairingActivitySubcomponent.class)
public abstract class ActivityModule_ContributePairingActivity {
  private ActivityModule_ContributePairingActivity() {}

  @Binds
  @IntoMap
  @ActivityKey(com.belridex.companion.ui.pairing.PairingActivity.class)
  abstract AndroidInjector.Factory<? extends Activity> bindAndroidInjectorFactory(PairingActivitySubcomponent.Builder builder);

  /**
   * Lists no modules, so it only sees bindings exposed by its parent component.
   */
  @Subcomponent
  public interface PairingActivitySubcomponent extends AndroidInjector<PairingActivity> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<PairingActivity> {}
  }
}
