/*
 * Adds InfoPageFragment to Dagger's support-fragment injector map, keyed by its class. This
 * subcomponent's builder is the factory, and it creates one subcomponent per injection.
 */
package com.belridex.companion.injection.module;

import androidx.fragment.app.Fragment;

import com.belridex.companion.injection.scope.FragmentScope;
import com.belridex.companion.ui.infopage.InfoPageFragment;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.android.support.FragmentKey;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = FragmentBuildersModule_ContributeInfoPageFragment$app_prodRelease.InfoPageFragmentSubcomponent.class)
public abstract class FragmentBuildersModule_ContributeInfoPageFragment$app_prodRelease
{

    private FragmentBuildersModule_ContributeInfoPageFragment$app_prodRelease() {
    }


    /**
     * To change the target fragment, update the key, both generic types and the subcomponent
     * reference together, since they must all name the same class.
     */
    @Binds
    @IntoMap
    @FragmentKey(InfoPageFragment.class)
    abstract AndroidInjector.Factory<? extends Fragment> bindAndroidInjectorFactory(
            InfoPageFragmentSubcomponent.Builder builder);

    /**
     * FragmentScope bindings live per subcomponent, so each InfoPageFragment gets its own.
     */
    @FragmentScope
    @Subcomponent
    public interface InfoPageFragmentSubcomponent extends AndroidInjector<InfoPageFragment>
    {
        @Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<InfoPageFragment> {}
    }
}
