/*
 * Registers how Dagger injects ScreensaverActivity. The subcomponent's builder goes into the
 * Android injector map under the activity's class. When that activity is injected, the lookup
 * finds this factory, builds a new subcomponent and fills the activity's @Inject members.
 */
package com.belridex.companion.injection.module;

import android.app.Activity;

import com.belridex.companion.ui.screensaver.ScreensaverActivity;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.ActivityKey;
import dagger.android.AndroidInjector;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = ActivityModule_ContributeScreensaverActivity$app_prodRelease.ScreensaverActivitySubcomponent.class)
public abstract class ActivityModule_ContributeScreensaverActivity$app_prodRelease
{
    /**
     * The private constructor keeps the module from being instantiated, because Dagger only reads
     * its annotations.
     */
    private ActivityModule_ContributeScreensaverActivity$app_prodRelease() {
    }

    @Binds
    @IntoMap
    @ActivityKey(ScreensaverActivity.class)
    abstract AndroidInjector.Factory<? extends Activity> bindAndroidInjectorFactory(ScreensaverActivitySubcomponent.Builder builder);

    @Subcomponent
    public interface ScreensaverActivitySubcomponent extends AndroidInjector<ScreensaverActivity>
    {
        @Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<ScreensaverActivity> {}
    }
}
