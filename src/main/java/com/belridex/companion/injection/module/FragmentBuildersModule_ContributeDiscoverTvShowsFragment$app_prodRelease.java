/*
 * Adds DiscoverTvShowsFragment to Dagger's fragment injector map. When that fragment is injected,
 * the entry keyed by its class yields this builder, which seeds the fragment and builds a
 * subcomponent that fills its @Inject fields and methods.
 */
package com.belridex.companion.injection.module;

import androidx.fragment.app.Fragment;

import com.belridex.companion.injection.scope.FragmentScope;
import com.belridex.companion.ui.discover.tvshows.DiscoverTvShowsFragment;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.android.support.FragmentKey;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = FragmentBuildersModule_ContributeDiscoverTvShowsFragment$app_prodRelease.DiscoverTvShowsFragmentSubcomponent.class)
public abstract class FragmentBuildersModule_ContributeDiscoverTvShowsFragment$app_prodRelease
{

    private FragmentBuildersModule_ContributeDiscoverTvShowsFragment$app_prodRelease() {
    }


    @Binds
    @IntoMap
    @FragmentKey(DiscoverTvShowsFragment.class)
    abstract AndroidInjector.Factory<? extends Fragment> bindAndroidInjectorFactory(
            DiscoverTvShowsFragmentSubcomponent.Builder builder);

    /**
     * Scoped bindings here follow FragmentScope, which gives one instance per injected fragment.
     */
    @FragmentScope
    @Subcomponent
    public interface DiscoverTvShowsFragmentSubcomponent extends AndroidInjector<DiscoverTvShowsFragment>
    {
        @Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<DiscoverTvShowsFragment> {}
    }
}
