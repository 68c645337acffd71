/*
 * Registers DiscoverVodsFragment in Dagger's support-fragment injector map, with this
 * subcomponent's builder as the factory under the fragment's class.
 */
package com.belridex.companion.injection.module;

import androidx.fragment.app.Fragment;

import com.belridex.companion.injection.scope.FragmentScope;
import com.belridex.companion.ui.discover.vods.DiscoverVodsFragment;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.android.support.FragmentKey;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = FragmentBuildersModule_ContributeDiscoverVodsFragment$app_prodRelease.DiscoverVodsFragmentSubcomponent.class)
public abstract class FragmentBuildersModule_ContributeDiscoverVodsFragment$app_prodRelease
{

    private FragmentBuildersModule_ContributeDiscoverVodsFragment$app_prodRelease() {
    }


    /**
     * The parameter type is the builder, which extends AndroidInjector.Builder and therefore
     * AndroidInjector.Factory, so the binding needs no wrapper.
     */
    @Binds
    @IntoMap
    @FragmentKey(DiscoverVodsFragment.class)
    abstract AndroidInjector.Factory<? extends Fragment> bindAndroidInjectorFactory(
            DiscoverVodsFragmentSubcomponent.Builder builder);

    /**
     * One subcomponent is created per injected DiscoverVodsFragment, and FragmentScope bindings
     * are shared only inside it.
     */
    @FragmentScope
    @Subcomponent
    public interface DiscoverVodsFragmentSubcomponent extends AndroidInjector<DiscoverVodsFragment>
    {
        @Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<DiscoverVodsFragment> {}
    }
}
