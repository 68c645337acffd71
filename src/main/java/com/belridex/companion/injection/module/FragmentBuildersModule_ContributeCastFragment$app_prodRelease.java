/*
 * Hooks CastFragment into dagger.android's fragment injection: the map entry keyed by
 * CastFragment.class points at the builder of a new subcomponent.
 */
package com.belridex.companion.injection.module;

import androidx.fragment.app.Fragment;

import com.belridex.companion.injection.scope.FragmentScope;
import com.belridex.companion.ui.nowontv.CastFragment;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.android.support.FragmentKey;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = FragmentBuildersModule_ContributeCastFragment$app_prodRelease.CastFragmentSubcomponent.class)
public abstract class FragmentBuildersModule_ContributeCastFragment$app_prodRelease
{

    private FragmentBuildersModule_ContributeCastFragment$app_prodRelease() {
    }


    /**
     * The key is the exact fragment class, so a subclass of CastFragment would not match this
     * entry.
     */
    @Binds
    @IntoMap
    @FragmentKey(CastFragment.class)
    abstract AndroidInjector.Factory<? extends Fragment> bindAndroidInjectorFactory(
            CastFragmentSubcomponent.Builder builder);

    /**
     * Each injection creates a fresh subcomponent, so FragmentScope bindings exist once per
     * fragment instance.
     */
    @FragmentScope
    @Subcomponent
    public interface CastFragmentSubcomponent extends AndroidInjector<CastFragment>
    {
        @Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<CastFragment> {}
    }
}
