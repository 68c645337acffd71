/*
 * Fills a RemoteLiveFragment's injected members from two providers. The static create method
 * builds the injector from those providers. On each injectMembers call, it takes one value from
 * each provider and passes both to the base fragment's static injection helpers.
 */
package com.belridex.companion.ui.remote;

import android.content.SharedPreferences;

import com.belridex.companion.injection.module.ViewModelProvider;
import com.belridex.companion.ui.base.BaseFragment_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RemoteLiveFragment_MembersInjector implements MembersInjector<RemoteLiveFragment> {
    private final Provider<ViewModelProvider> viewModelProvider;
    private final Provider<SharedPreferences> sharedPreferencesProvider;

    public RemoteLiveFragment_MembersInjector(Provider<ViewModelProvider> viewModelProvider, Provider<SharedPreferences> sharedPreferencesProvider) {
        this.viewModelProvider = viewModelProvider;
        this.sharedPreferencesProvider = sharedPreferencesProvider;
    }

    public static MembersInjector<RemoteLiveFragment> create(Provider<ViewModelProvider> viewModelProvider, Provider<SharedPreferences> sharedPreferencesProvider) {
        return new RemoteLiveFragment_MembersInjector(viewModelProvider, sharedPreferencesProvider);
    }

    /**
     * The providers are read on every call rather than at construction, so each provider's own
     * scoping decides whether fragments share these values.
     */
    public void injectMembers(RemoteLiveFragment fragment) {
        BaseFragment_MembersInjector.injectViewModelProvider(fragment, this.viewModelProvider.get());
        BaseFragment_MembersInjector.injectSharedPreferences(fragment, this.sharedPreferencesProvider.get());
    }
}
