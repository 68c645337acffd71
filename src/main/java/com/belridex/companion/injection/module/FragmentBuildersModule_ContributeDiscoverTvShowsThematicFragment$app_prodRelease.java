/*
 * Lets Dagger inject DiscoverTvShowsThematicFragment. The builder of its own subcomponent is
 * stored in the support-fragment injector map under that class, and each injection request builds
 * one subcomponent and injects the fragment's members.
 */
package com.belridex.companion.injection.module;

import androidx.fragment.app.Fragment;

import com.belridex.companion.injection.scope.FragmentScope;
import com.belridex.companion.ui.discover.tvshows.DiscoverTvShowsThematicFragment;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.android.support.FragmentKey;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = FragmentBuildersModule_ContributeDiscoverTvShowsThematicFragment$app_prodRelease.DiscoverTvShowsThematicFragmentSubcomponent.class)
public abstract class FragmentBuildersModule_ContributeDiscoverTvShowsThematicFragment$app_prodRelease
{

    private FragmentBuildersModule_ContributeDiscoverTvShowsThematicFragment$app_prodRelease() {
    }


    /**
     * A second entry with the same class key anywhere in the graph would make Dagger report a
     * duplicate map key.
     */
    @Binds
    @IntoMap
    @FragmentKey(DiscoverTvShowsThematicFragment.class)
    abstract AndroidInjector.Factory<? extends Fragment> bindAndroidInjectorFactory(
            DiscoverTvShowsThematicFragmentSubcomponent.Builder builder);

    /**
     * FragmentScope limits scoped bindings to the lifetime of this subcomponent.
     */
    @FragmentScope
    @Subcomponent
    public interface DiscoverTvShowsThematicFragmentSubcomponent extends AndroidInjector<DiscoverTvShowsThematicFragment>
    {
        @Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<DiscoverTvShowsThematicFragment> {}
    }
}
