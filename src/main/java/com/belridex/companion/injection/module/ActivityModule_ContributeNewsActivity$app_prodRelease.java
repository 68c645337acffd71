/*
 * Binds NewsActivitySubcomponent.Builder into the dagger.android map of activity injector
 * factories under NewsActivity.class. Injecting a NewsActivity therefore looks up this builder and
 * runs the subcomponent it creates.
 */
package com.belridex.companion.injection.module;

import android.app.Activity;

import com.belridex.companion.ui.news.NewsActivity;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.ActivityKey;
import dagger.android.AndroidInjector;
import dagger.multibindings.IntoMap;

@Module(subcomponents = ActivityModule_ContributeNewsActivity$app_prodRelease.NewsActivitySubcomponent.class)
public abstract class ActivityModule_ContributeNewsActivity$app_prodRelease {
  private ActivityModule_ContributeNewsActivity$app_prodRelease() {}

  @Binds
  @IntoMap
  @ActivityKey(com.belridex.companion.ui.news.NewsActivity.class)
  abstract AndroidInjector.Factory<? extends Activity> bindAndroidInjectorFactory(NewsActivitySubcomponent.Builder builder);

  /**
   * Has no modules of its own, so any binding NewsActivity's fields need must come from the parent
   * component.
   */
  @Subcomponent
  public interface NewsActivitySubcomponent extends AndroidInjector<NewsActivity> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<NewsActivity> {}
  }
}
