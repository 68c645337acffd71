/*
 * Registers DiscoverFragment for member injection. Its class key in the fragment injector map
 * resolves to this subcomponent's builder, which creates one subcomponent per injection.
 */
package com.belridex.companion.injection.module;

import androidx.fragment.app.Fragment;

import com.belridex.companion.injection.scope.FragmentScope;
import com.belridex.companion.ui.discover.DiscoverFragment;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.android.support.FragmentKey;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = FragmentBuildersModule_ContributeDiscoverFragment$app_prodRelease.DiscoverFragmentSubcomponent.class)
public abstract class FragmentBuildersModule_ContributeDiscoverFragment$app_prodRelease
{

    /**
     * The constructor is private because the module is abstract and is used only for its
     * annotations.
     */
    private FragmentBuildersModule_ContributeDiscoverFragment$app_prodRelease() {
    }


    @Binds
    @IntoMap
    @FragmentKey(DiscoverFragment.class)
    abstract AndroidInjector.Factory<? extends Fragment> bindAndroidInjectorFactory(
            DiscoverFragmentSubcomponent.Builder builder);

    /**
     * FragmentScope bindings live as long as one subcomponent, so DiscoverFragment instances do
     * not share them.
     */
    @FragmentScope
    @Subcomponent
    public interface DiscoverFragmentSubcomponent extends AndroidInjector<DiscoverFragment>
    {
        @Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<DiscoverFragment> {}
    }
}
