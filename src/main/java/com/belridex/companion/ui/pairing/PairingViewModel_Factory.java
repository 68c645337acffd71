/*
 * Builds PairingViewModel objects from three repository providers under Dagger's Factory contract.
 * get hands the stored providers to provideInstance, which reads each one once and passes the
 * results to the constructor in the order stb, ott, web ott. create only wraps the providers and
 * reads none of them. newPairingViewModel skips providers entirely and builds from repositories
 * the caller already has.
 */
package com.belridex.companion.ui.pairing;

import com.belridex.companion.data.manager.ott.OttRepository;
import com.belridex.companion.data.manager.stbdiscovery.StbRepository;
import com.belridex.companion.data.manager.webott.WebOttRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PairingViewModel_Factory implements Factory<PairingViewModel> {
  private final Provider<StbRepository> stbRepositoryProvider;

  private final Provider<OttRepository> ottRepositoryProvider;

  private final Provider<WebOttRepository> webOttRepositoryProvider;

  public PairingViewModel_Factory(Provider<StbRepository> stbRepositoryProvider,
      Provider<OttRepository> ottRepositoryProvider,
      Provider<WebOttRepository> webOttRepositoryProvider) {
    this.stbRepositoryProvider = stbRepositoryProvider;
    this.ottRepositoryProvider = ottRepositoryProvider;
    this.webOttRepositoryProvider = webOttRepositoryProvider;
  }

  /**
   * Every call makes a new PairingViewModel; nothing here keeps the result, so any reuse has to
   * happen in the caller.
   */
  @Override
  public PairingViewModel get() {
    return provideInstance(stbRepositoryProvider, ottRepositoryProvider, webOttRepositoryProvider);
  }

  /**
   * Java evaluates the arguments left to right, so the stb provider is read first; if any get
   * throws, no view model is constructed.
   */
  public static PairingViewModel provideInstance(Provider<StbRepository> stbRepositoryProvider,
      Provider<OttRepository> ottRepositoryProvider,
      Provider<WebOttRepository> webOttRepositoryProvider) {
    return new PairingViewModel(stbRepositoryProvider.get(), ottRepositoryProvider.get(), webOttRepositoryProvider.get());
  }

  public static PairingViewModel_Factory create(Provider<StbRepository> stbRepositoryProvider,
      Provider<OttRepository> ottRepositoryProvider,
      Provider<WebOttRepository> webOttRepositoryProvider) {
    return new PairingViewModel_Factory(stbRepositoryProvider, ottRepositoryProvider, webOttRepositoryProvider);
  }

  /**
   * Takes ready repositories in the same order the constructor expects, for callers that resolve
   * the dependencies themselves.
   */
  public static PairingViewModel newPairingViewModel(StbRepository stbRepository,
      OttRepository ottRepository, WebOttRepository webOttRepository) {
    return new PairingViewModel(stbRepository, ottRepository, webOttRepository);
  }
}
