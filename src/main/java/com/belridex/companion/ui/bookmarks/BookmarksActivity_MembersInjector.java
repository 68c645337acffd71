/*
 * Fills the fields that BookmarksActivity inherits from BaseActivity, using the same three
 * providers as the base activity injector. It has no setters of its own. injectMembers reads each
 * provider once and passes the value to the public static setters of BaseActivity_MembersInjector,
 * in the same order as that class.
 */
package com.belridex.companion.ui.bookmarks;

import android.content.SharedPreferences;

import androidx.fragment.app.Fragment;

import com.belridex.companion.injection.module.ViewModelProvider;
import com.belridex.companion.ui.base.BaseActivity_MembersInjector;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

public final class BookmarksActivity_MembersInjector implements MembersInjector<BookmarksActivity> {
  private final Provider<DispatchingAndroidInjector<Fragment>> dispatchingAndroidInjectorProvider;

  private final Provider<ViewModelProvider> viewModelProvider;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  /**
   * The constructor only stores the providers. Nothing is fetched until injectMembers runs.
   */
  public BookmarksActivity_MembersInjector(
      Provider<DispatchingAndroidInjector<Fragment>> dispatchingAndroidInjectorProvider,
      Provider<ViewModelProvider> viewModelProvider,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    this.dispatchingAndroidInjectorProvider = dispatchingAndroidInjectorProvider;
    this.viewModelProvider = viewModelProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  public static MembersInjector<BookmarksActivity> create(
      Provider<DispatchingAndroidInjector<Fragment>> dispatchingAndroidInjectorProvider,
      Provider<ViewModelProvider> viewModelProvider,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    return new BookmarksActivity_MembersInjector(dispatchingAndroidInjectorProvider, viewModelProvider, sharedPreferencesProvider);
  }

  @Override
  public void injectMembers(BookmarksActivity instance) {
    BaseActivity_MembersInjector.injectDispatchingAndroidInjector(instance, dispatchingAndroidInjectorProvider.get());
    BaseActivity_MembersInjector.injectViewModelProvider(instance, viewModelProvider.get());
    BaseActivity_MembersInjector.injectSharedPreferences(instance, sharedPreferencesProvider.get());
  }
}
