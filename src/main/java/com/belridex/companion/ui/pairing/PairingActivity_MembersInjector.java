/*
 * Fills the injectable fields of a PairingActivity once Dagger asks for them. The four providers
 * are stored when the injector is built, but none is read until injectMembers runs, so each
 * injection takes whatever each provider returns at that moment. Three of the fields belong to the
 * base activity and are set through BaseActivity_MembersInjector's static helpers. The repository
 * field that only this activity has is set by injectOttRepository.
 */
package com.belridex.companion.ui.pairing;

import android.content.SharedPreferences;

import androidx.fragment.app.Fragment;

import com.belridex.companion.data.manager.ott.OttRepository;
import com.belridex.companion.injection.module.ViewModelProvider;
import com.belridex.companion.ui.base.BaseActivity_MembersInjector;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

public final class PairingActivity_MembersInjector implements MembersInjector<PairingActivity> {
  private final Provider<DispatchingAndroidInjector<Fragment>> dispatchingAndroidInjectorProvider;

  private final Provider<ViewModelProvider> viewModelProvider;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  private final Provider<OttRepository> ottRepositoryProvider;

  public PairingActivity_MembersInjector(
      Provider<DispatchingAndroidInjector<Fragment>> dispatchingAndroidInjectorProvider,
      Provider<ViewModelProvider> viewModelProvider,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<OttRepository> ottRepositoryProvider) {
    this.dispatchingAndroidInjectorProvider = dispatchingAndroidInjectorProvider;
    this.viewModelProvider = viewModelProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.ottRepositoryProvider = ottRepositoryProvider;
  }

  /**
   * Does the same as the constructor, but returns the MembersInjector interface, so callers depend
   * only on that contract.
   */
  public static MembersInjector<PairingActivity> create(
      Provider<DispatchingAndroidInjector<Fragment>> dispatchingAndroidInjectorProvider,
      Provider<ViewModelProvider> viewModelProvider,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<OttRepository> ottRepositoryProvider) {
    return new PairingActivity_MembersInjector(dispatchingAndroidInjectorProvider, viewModelProvider, sharedPreferencesProvider, ottRepositoryProvider);
  }

  /**
   * Base-class fields are set before the subclass field, and each provider's get runs once per
   * call, so injecting two activities reads every provider twice.
   */
  @Override
  public void injectMembers(PairingActivity instance) {
    BaseActivity_MembersInjector.injectDispatchingAndroidInjector(instance, dispatchingAndroidInjectorProvider.get());
    BaseActivity_MembersInjector.injectViewModelProvider(instance, viewModelProvider.get());
    BaseActivity_MembersInjector.injectSharedPreferences(instance, sharedPreferencesProvider.get());
    injectOttRepository(instance, ottRepositoryProvider.get());
  }

  /**
   * Static, so a caller can set the repository without building an injector; it writes the field
   * directly, which needs the field to be visible in this package, and a null argument is simply
   * stored.
   */
  public static void injectOttRepository(PairingActivity instance, OttRepository ottRepository) {
    instance.ottRepository = ottRepository;
  }
}
