/*
 * Assigns the HelpApi field of an existing HelpSuggestionsRepository. injectMembers takes the
 * value from the stored provider, and the static injectHelpApi does the bare assignment, which the
 * factory also calls.
 */
package com.belridex.companion.data.manager.helpsuggestions;

import com.belridex.companion.data.remote.request.helpsuggestions.HelpApi;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class HelpSuggestionsRepository_MembersInjector implements MembersInjector<HelpSuggestionsRepository> {
  private final Provider<HelpApi> helpApiProvider;

  public HelpSuggestionsRepository_MembersInjector(Provider<HelpApi> helpApiProvider) {
    this.helpApiProvider = helpApiProvider;
  }

  public static MembersInjector<HelpSuggestionsRepository> create(Provider<HelpApi> helpApiProvider
      ) {
    return new HelpSuggestionsRepository_MembersInjector(helpApiProvider);
  }

  @Override
  public void injectMembers(HelpSuggestionsRepository instance) {
    injectHelpApi(instance, helpApiProvider.get());
  }

  public static void injectHelpApi(HelpSuggestionsRepository instance, HelpApi helpApi) {
    // Writes the field directly, so helpApi must be visible within this package; a second call
    // overwrites the earlier value.
    instance.helpApi = helpApi;
  }
}
