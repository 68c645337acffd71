/*
 * Provides the injection hook for DiscoverVodsThematicFragment. The @IntoMap binding keys this
 * subcomponent's builder by the fragment class, so Dagger's fragment injector can find it, seed
 * the fragment and inject its @Inject members.
 */
package com.belridex.companion.injection.module;

import androidx.fragment.app.Fragment;

import com.belridex.companion.injection.scope.FragmentScope;
import com.belridex.companion.ui.discover.vods.DiscoverVodsThematicFragment;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.android.support.FragmentKey;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = FragmentBuildersModule_ContributeDiscoverVodsThematicFragment$app_prodRelease.DiscoverVodsThematicFragmentSubcomponent.class)
public abstract class FragmentBuildersModule_ContributeDiscoverVodsThematicFragment$app_prodRelease
{

    /**
     * Never instantiated; Dagger reads only the abstract binding and the subcomponent reference.
     */
    private FragmentBuildersModule_ContributeDiscoverVodsThematicFragment$app_prodRelease() {
    }


    @Binds
    @IntoMap
    @FragmentKey(DiscoverVodsThematicFragment.class)
    abstract AndroidInjector.Factory<? extends Fragment> bindAndroidInjectorFactory(
            DiscoverVodsThematicFragmentSubcomponent.Builder builder);

    /**
     * Bindings with FragmentScope last for one subcomponent, and therefore for one fragment
     * injection.
     */
    @FragmentScope
    @Subcomponent
    public interface DiscoverVodsThematicFragmentSubcomponent extends AndroidInjector<DiscoverVodsThematicFragment>
    {
        @Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<DiscoverVodsThematicFragment> {}
    }
}
