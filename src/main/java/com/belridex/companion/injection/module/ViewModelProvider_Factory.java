/*
 * Builds this package's ViewModelProvider, which is a separate class from
 * androidx.lifecycle.ViewModelProvider, through its constructor. The constructor takes an androidx
 * ViewModelProvider.Factory. get delegates to provideInstance, which resolves the factory from its
 * provider and constructs a new ViewModelProvider.
 */
package com.belridex.companion.injection.module;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ViewModelProvider_Factory implements Factory<ViewModelProvider> {
  private final Provider<androidx.lifecycle.ViewModelProvider.Factory> viewModelFactoryProvider;

  public ViewModelProvider_Factory(
      Provider<androidx.lifecycle.ViewModelProvider.Factory> viewModelFactoryProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  @Override
  public ViewModelProvider get() {
    return provideInstance(viewModelFactoryProvider);
  }

  public static ViewModelProvider provideInstance(
      Provider<androidx.lifecycle.ViewModelProvider.Factory> viewModelFactoryProvider) {
    // A new ViewModelProvider is created on each call, and there is no null check here, unlike the
    // module-backed factories.
    return new ViewModelProvider(viewModelFactoryProvider.get());
  }

  public static ViewModelProvider_Factory create(
      Provider<androidx.lifecycle.ViewModelProvider.Factory> viewModelFactoryProvider) {
    return new ViewModelProvider_Factory(viewModelFactoryProvider);
  }

  /**
   * Builds the ViewModelProvider straight from an androidx factory the caller already holds, with
   * no Provider involved.
   */
  public static ViewModelProvider newViewModelProvider(androidx.lifecycle.ViewModelProvider.Factory viewModelFactory) {
    return new ViewModelProvider(viewModelFactory);
  }
}
