/*
 * Connects InfoPageCastFragment to Dagger's Android fragment injection by binding this
 * subcomponent's builder into the injector map under InfoPageCastFragment.class.
 */
package com.belridex.companion.injection.module;

import androidx.fragment.app.Fragment;

import com.belridex.companion.injection.scope.FragmentScope;
import com.belridex.companion.ui.infopage.InfoPageCastFragment;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.android.support.FragmentKey;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = FragmentBuildersModule_ContributeInfoCastFragment$app_prodRelease.InfoPageCastFragmentSubcomponent.class)
public abstract class FragmentBuildersModule_ContributeInfoCastFragment$app_prodRelease
{

    private FragmentBuildersModule_ContributeInfoCastFragment$app_prodRelease() {
    }


    /**
     * The map key is the concrete fragment class. Injecting a fragment whose class has no entry
     * fails at run time, so each injectable fragment needs its own binding like this one.
     */
    @Binds
    @IntoMap
    @FragmentKey(InfoPageCastFragment.class)
    abstract AndroidInjector.Factory<? extends Fragment> bindAndroidInjectorFactory(
            InfoPageCastFragmentSubcomponent.Builder builder);

    /**
     * FragmentScope bindings are shared only within one subcomponent.
     */
    @FragmentScope
    @Subcomponent
    public interface InfoPageCastFragmentSubcomponent extends AndroidInjector<InfoPageCastFragment>
    {
        @Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<InfoPageCastFragment> {}
    }
}
