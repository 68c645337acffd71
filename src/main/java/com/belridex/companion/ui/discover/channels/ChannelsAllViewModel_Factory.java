/*
 * Builds ChannelsAllViewModel objects from a repository provider. get() delegates to
 * provideInstance, which resolves the repository only at that point. Each get() call therefore
 * constructs a new view model around the repository the binding returns then.
 */
package com.belridex.companion.ui.discover.channels;

import com.belridex.companion.data.manager.ott.OttRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ChannelsAllViewModel_Factory implements Factory<ChannelsAllViewModel> {
  private final Provider<OttRepository> ottRepositoryProvider;

  public ChannelsAllViewModel_Factory(Provider<OttRepository> ottRepositoryProvider) {
    this.ottRepositoryProvider = ottRepositoryProvider;
  }

  @Override
  public ChannelsAllViewModel get() {
    return provideInstance(ottRepositoryProvider);
  }

  /**
   * Static so the graph can build the view model without holding a factory instance.
   */
  public static ChannelsAllViewModel provideInstance(
      Provider<OttRepository> ottRepositoryProvider) {
    return new ChannelsAllViewModel(ottRepositoryProvider.get());
  }

  public static ChannelsAllViewModel_Factory create(
      Provider<OttRepository> ottRepositoryProvider) {
    return new ChannelsAllViewModel_Factory(ottRepositoryProvider);
  }

  /**
   * For callers that already hold a repository and want to skip providers entirely.
   */
  public static ChannelsAllViewModel newChannelsAllViewModel(OttRepository ottRepository) {
    return new ChannelsAllViewModel(ottRepository);
  }
}
