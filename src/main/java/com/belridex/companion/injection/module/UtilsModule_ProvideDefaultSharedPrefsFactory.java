/*
 * Supplies SharedPreferences by passing a Context from its provider to
 * UtilsModule.provideDefaultSharedPrefs. get forwards the module and the context provider to
 * provideInstance, which resolves the Context and calls proxyProvideDefaultSharedPrefs. That proxy
 * calls the module and refuses a null result, and each get repeats this whole chain.
 */
package com.belridex.companion.injection.module;

import android.content.Context;
import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class UtilsModule_ProvideDefaultSharedPrefsFactory implements Factory<SharedPreferences> {
  private final UtilsModule module;

  private final Provider<Context> contextProvider;

  public UtilsModule_ProvideDefaultSharedPrefsFactory(UtilsModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public SharedPreferences get() {
    return provideInstance(module, contextProvider);
  }

  public static SharedPreferences provideInstance(UtilsModule module,
      Provider<Context> contextProvider) {
    // The Context is resolved on every call, so which Context is used depends on how its provider
    // is bound.
    return proxyProvideDefaultSharedPrefs(module, contextProvider.get());
  }

  public static UtilsModule_ProvideDefaultSharedPrefsFactory create(UtilsModule module,
      Provider<Context> contextProvider) {
    return new UtilsModule_ProvideDefaultSharedPrefsFactory(module, contextProvider);
  }

  public static SharedPreferences proxyProvideDefaultSharedPrefs(UtilsModule instance,
      Context context) {
    // If provideDefaultSharedPrefs returns null, checkNotNull throws a NullPointerException with
    // the shown message instead of passing null on.
    return Preconditions.checkNotNull(
        instance.provideDefaultSharedPrefs(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
