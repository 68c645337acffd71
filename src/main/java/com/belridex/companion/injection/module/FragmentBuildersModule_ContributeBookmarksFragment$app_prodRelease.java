/*
 * Registers BookmarksFragment with Dagger's support-fragment injector map. The subcomponent
 * builder is bound as the factory under the fragment's class key, so injecting a BookmarksFragment
 * builds a dedicated subcomponent and fills its @Inject members.
 */
package com.belridex.companion.injection.module;

import androidx.fragment.app.Fragment;

import com.belridex.companion.injection.scope.FragmentScope;
import com.belridex.companion.ui.bookmarks.BookmarksFragment;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.android.support.FragmentKey;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = FragmentBuildersModule_ContributeBookmarksFragment$app_prodRelease.BookmarksFragmentSubcomponent.class)
public abstract class FragmentBuildersModule_ContributeBookmarksFragment$app_prodRelease
{

    private FragmentBuildersModule_ContributeBookmarksFragment$app_prodRelease() {
    }


    @Binds
    @IntoMap
    @FragmentKey(BookmarksFragment.class)
    abstract AndroidInjector.Factory<? extends Fragment> bindAndroidInjectorFactory(
            BookmarksFragmentSubcomponent.Builder builder);

    /**
     * Bindings marked FragmentScope are created once per subcomponent. They are shared within one
     * fragment injection but not across fragment instances.
     */
    @FragmentScope
    @Subcomponent
    public interface BookmarksFragmentSubcomponent extends AndroidInjector<BookmarksFragment>
    {
        @Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<BookmarksFragment> {}
    }
}
