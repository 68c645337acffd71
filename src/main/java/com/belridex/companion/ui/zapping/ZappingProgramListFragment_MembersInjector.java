/*
 * Injects a ZappingProgramListFragment in two stages. First the ViewModelProvider and
 * SharedPreferences for the base fragment go through BaseFragment_MembersInjector. Then its own
 * ottRepository field is set through the local static injectOttRepository. All three providers are
 * stored at construction and resolved only inside injectMembers.
 */
package com.belridex.companion.ui.zapping;

import android.content.SharedPreferences;

import com.belridex.companion.data.manager.ott.OttRepository;
import com.belridex.companion.injection.module.ViewModelProvider;
import com.belridex.companion.ui.base.BaseFragment_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ZappingProgramListFragment_MembersInjector implements MembersInjector<ZappingProgramListFragment> {
  private final Provider<ViewModelProvider> viewModelProvider;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  private final Provider<OttRepository> ottRepositoryProvider;

  public ZappingProgramListFragment_MembersInjector(
      Provider<ViewModelProvider> viewModelProvider,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<OttRepository> ottRepositoryProvider) {
    this.viewModelProvider = viewModelProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.ottRepositoryProvider = ottRepositoryProvider;
  }

  public static MembersInjector<ZappingProgramListFragment> create(
      Provider<ViewModelProvider> viewModelProvider,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<OttRepository> ottRepositoryProvider) {
    return new ZappingProgramListFragment_MembersInjector(viewModelProvider, sharedPreferencesProvider, ottRepositoryProvider);
  }

  @Override
  public void injectMembers(ZappingProgramListFragment instance) {
    BaseFragment_MembersInjector.injectViewModelProvider(instance, viewModelProvider.get());
    BaseFragment_MembersInjector.injectSharedPreferences(instance, sharedPreferencesProvider.get());
    // This runs after the base-class setters, so a failure in either earlier provider leaves
    // ottRepository unset.
    injectOttRepository(instance, ottRepositoryProvider.get());
  }

  /**
   * Because it is public and static, it can be called without an injector instance. It writes the
   * field directly, so a null instance throws NullPointerException, and the field must stay
   * accessible from this package.
   */
  public static void injectOttRepository(ZappingProgramListFragment instance,
      OttRepository ottRepository) {
    instance.ottRepository = ottRepository;
  }
}
