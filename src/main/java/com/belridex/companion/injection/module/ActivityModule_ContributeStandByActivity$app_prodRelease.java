/*
 * Binds StandByActivity into Dagger's Android injector map, keyed by its class, with the
 * subcomponent builder as the factory. Each injection of a StandByActivity creates its own
 * subcomponent instance.
 */
package com.belridex.companion.injection.module;

import android.app.Activity;

import com.belridex.companion.ui.pairing.StandByActivity;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.ActivityKey;
import dagger.android.AndroidInjector;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = ActivityModule_ContributeStandByActivity$app_prodRelease.StandByActivitySubcomponent.class)
public abstract class ActivityModule_ContributeStandByActivity$app_prodRelease
{
    private ActivityModule_ContributeStandByActivity$app_prodRelease() {
    }

    @Binds
    @IntoMap
    @ActivityKey(StandByActivity.class)
    abstract AndroidInjector.Factory<? extends Activity> bindAndroidInjectorFactory(StandByActivitySubcomponent.Builder builder);

    /**
     * This subcomponent has no scope annotation, so it holds no scoped bindings of its own and
     * only injects the members of StandByActivity.
     */
    @Subcomponent
    public interface StandByActivitySubcomponent extends AndroidInjector<StandByActivity>
    {
        @Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<StandByActivity> {}
    }
}
