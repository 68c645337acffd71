/*
 * Gives an existing ConnectivityReceiver its ConnectivityCheckRepository by field assignment
 * rather than through a constructor argument. injectMembers takes a value from the stored provider
 * and passes it to the static injectConnectivityCheckRepository, which does the assignment; create
 * builds the injector from a provider.
 */
package com.belridex.companion.data.receiver;

import com.belridex.companion.data.manager.connectivitycheck.ConnectivityCheckRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ConnectivityReceiver_MembersInjector implements
    MembersInjector<ConnectivityReceiver> {
  private final Provider<ConnectivityCheckRepository> connectivityCheckRepositoryProvider;

  public ConnectivityReceiver_MembersInjector(
      Provider<ConnectivityCheckRepository> connectivityCheckRepositoryProvider) {
    this.connectivityCheckRepositoryProvider = connectivityCheckRepositoryProvider;
  }

  public static MembersInjector<ConnectivityReceiver> create(
      Provider<ConnectivityCheckRepository> connectivityCheckRepositoryProvider) {
    return new ConnectivityReceiver_MembersInjector(connectivityCheckRepositoryProvider);
  }

  @Override
  public void injectMembers(ConnectivityReceiver instance) {
    // The provider is asked each time this runs, so injecting the same receiver twice may swap in
    // a different repository object, depending on the provider's scope.
    injectConnectivityCheckRepository(instance, connectivityCheckRepositoryProvider.get());
  }

  public static void injectConnectivityCheckRepository(ConnectivityReceiver instance,
      ConnectivityCheckRepository connectivityCheckRepository) {
    // The field must be non-private in ConnectivityReceiver for this direct write.
    instance.connectivityCheckRepository = connectivityCheckRepository;
  }
}
