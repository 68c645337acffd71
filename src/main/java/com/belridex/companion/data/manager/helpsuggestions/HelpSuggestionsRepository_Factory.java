/*
 * Builds HelpSuggestionsRepository in two steps: the no-argument constructor runs, then
 * HelpSuggestionsRepository_MembersInjector.injectHelpApi assigns the HelpApi taken from the
 * provider; get runs this sequence anew on each call.
 */
package com.belridex.companion.data.manager.helpsuggestions;

import com.belridex.companion.data.remote.request.helpsuggestions.HelpApi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class HelpSuggestionsRepository_Factory implements Factory<HelpSuggestionsRepository> {
  private final Provider<HelpApi> helpApiProvider;

  public HelpSuggestionsRepository_Factory(Provider<HelpApi> helpApiProvider) {
    this.helpApiProvider = helpApiProvider;
  }

  @Override
  public HelpSuggestionsRepository get() {
    return provideInstance(helpApiProvider);
  }

  public static HelpSuggestionsRepository provideInstance(Provider<HelpApi> helpApiProvider) {
    // The instance must exist before its helpApi field can be assigned, so construction comes
    // first.
    HelpSuggestionsRepository instance = new HelpSuggestionsRepository();
    HelpSuggestionsRepository_MembersInjector.injectHelpApi(instance, helpApiProvider.get());
    return instance;
  }

  public static HelpSuggestionsRepository_Factory create(Provider<HelpApi> helpApiProvider) {
    return new HelpSuggestionsRepository_Factory(helpApiProvider);
  }

  /**
   * Returns an instance with helpApi still unassigned; a caller that needs it set uses
   * injectHelpApi.
   */
  public static HelpSuggestionsRepository newHelpSuggestionsRepository() {
    return new HelpSuggestionsRepository();
  }
}
