/*
 * Registers InfoPageMoreEpisodesFragment for Dagger member injection. Under that class key, the
 * support-fragment injector map holds this subcomponent's builder, from which a new subcomponent
 * is built for each fragment injected.
 */
package com.belridex.companion.injection.module;

import androidx.fragment.app.Fragment;

import com.belridex.companion.injection.scope.FragmentScope;
import com.belridex.companion.ui.infopage.InfoPageMoreEpisodesFragment;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.android.support.FragmentKey;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = FragmentBuildersModule_ContributeInfoMoreEpisodesFragment$app_prodRelease.InfoPageMoreEpisodesFragmentSubcomponent.class)
public abstract class FragmentBuildersModule_ContributeInfoMoreEpisodesFragment$app_prodRelease
{

    private FragmentBuildersModule_ContributeInfoMoreEpisodesFragment$app_prodRelease() {
    }


    @Binds
    @IntoMap
    @FragmentKey(InfoPageMoreEpisodesFragment.class)
    abstract AndroidInjector.Factory<? extends Fragment> bindAndroidInjectorFactory(
            InfoPageMoreEpisodesFragmentSubcomponent.Builder builder);

    /**
     * Per-fragment scope: FragmentScope bindings are created once per subcomponent.
     */
    @FragmentScope
    @Subcomponent
    public interface InfoPageMoreEpisodesFragmentSubcomponent extends AndroidInjector<InfoPageMoreEpisodesFragment>
    {
        @Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<InfoPageMoreEpisodesFragment> {}
    }
}
