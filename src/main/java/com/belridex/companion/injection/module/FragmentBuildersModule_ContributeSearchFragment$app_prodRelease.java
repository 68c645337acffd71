/*
 * Registers SearchFragment for member injection. A FragmentScope subcomponent is declared for it,
 * and its builder is bound into the Fragment-keyed injector factory map under
 * SearchFragment.class.
 */
package com.belridex.companion.injection.module;

import androidx.fragment.app.Fragment;

import com.belridex.companion.injection.scope.FragmentScope;
import com.belridex.companion.ui.search.SearchFragment;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.android.support.FragmentKey;
import dagger.multibindings.IntoMap;

@dagger.Module(
    subcomponents = FragmentBuildersModule_ContributeSearchFragment$app_prodRelease.SearchFragmentSubcomponent.class
)
public abstract class FragmentBuildersModule_ContributeSearchFragment$app_prodRelease {
  private FragmentBuildersModule_ContributeSearchFragment$app_prodRelease() {}

  @Binds
  @IntoMap
  @FragmentKey(SearchFragment.class)
  abstract AndroidInjector.Factory<? extends Fragment> bindAndroidInjectorFactory(
      SearchFragmentSubcomponent.Builder builder);

  @FragmentScope
  @Subcomponent
  public interface SearchFragmentSubcomponent extends AndroidInjector<SearchFragment> {
    /**
     * The fragment given to the builder becomes a binding inside the subcomponent, letting other
     * bindings there receive the SearchFragment instance.
     */
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<SearchFragment> {}
  }
}
