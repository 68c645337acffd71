/*
 * Registers BookmarksActivity with dagger.android. bindAndroidInjectorFactory adds
 * BookmarksActivitySubcomponent.Builder to the map of activity injector factories under
 * BookmarksActivity.class, so injecting that activity looks up this builder and creates the
 * subcomponent that fills its fields.
 */
package com.belridex.companion.injection.module;

import android.app.Activity;

import com.belridex.companion.ui.bookmarks.BookmarksActivity;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.ActivityKey;
import dagger.android.AndroidInjector;
import dagger.multibindings.IntoMap;

@Module(subcomponents = ActivityModule_ContributeBookmarksActivity$app_prodRelease.BookmarksActivitySubcomponent.class)
public abstract class ActivityModule_ContributeBookmarksActivity$app_prodRelease {
  private ActivityModule_ContributeBookmarksActivity$app_prodRelease() {}

  @Binds
  @IntoMap
  @ActivityKey(com.belridex.companion.ui.bookmarks.BookmarksActivity.class)
  abstract AndroidInjector.Factory<? extends Activity> bindAndroidInjectorFactory(BookmarksActivitySubcomponent.Builder builder);

  /**
   * Lists no modules, so it relies on bindings visible from its parent component.
   */
  @Subcomponent
  public interface BookmarksActivitySubcomponent extends AndroidInjector<BookmarksActivity> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<BookmarksActivity> {}
  }
}
