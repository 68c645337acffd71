/*
 * Gives Google API clients credentials built from one fixed AccessToken passed in at construction,
 * and each getCredentials call wraps that same token in GoogleCredentials.
 */
package com.belridex.companion.ui.main

import com.google.api.gax.core.CredentialsProvider
import com.google.auth.oauth2.AccessToken
import com.google.auth.oauth2.GoogleCredentials

internal class AccessTokenCredentialsProvider(private val accessToken: AccessToken) :
    CredentialsProvider {
    override fun getCredentials(): GoogleCredentials {
        return GoogleCredentials.create(accessToken)
    }
};
