/*
 * Makes ChannelsAllFragment injectable through Dagger's Android support. The @Binds method stores
 * this subcomponent's builder in the fragment injector map under the ChannelsAllFragment class.
 */
package com.belridex.companion.injection.module;

import androidx.fragment.app.Fragment;

import com.belridex.companion.injection.scope.FragmentScope;
import com.belridex.companion.ui.discover.channels.ChannelsAllFragment;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.android.support.FragmentKey;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = FragmentBuildersModule_ContributeChannelsAllFragment$app_prodRelease.ChannelsAllFragmentSubcomponent.class)
public abstract class FragmentBuildersModule_ContributeChannelsAllFragment$app_prodRelease
{

    private FragmentBuildersModule_ContributeChannelsAllFragment$app_prodRelease() {
    }


    @Binds
    @IntoMap
    @FragmentKey(ChannelsAllFragment.class)
    abstract AndroidInjector.Factory<? extends Fragment> bindAndroidInjectorFactory(
            ChannelsAllFragmentSubcomponent.Builder builder);

    /**
     * Any binding annotated with FragmentScope gets one instance per subcomponent, which means one
     * per injected ChannelsAllFragment. Unscoped bindings are recreated on every request.
     */
    @FragmentScope
    @Subcomponent
    public interface ChannelsAllFragmentSubcomponent extends AndroidInjector<ChannelsAllFragment>
    {
        @Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<ChannelsAllFragment> {}
    }
}
