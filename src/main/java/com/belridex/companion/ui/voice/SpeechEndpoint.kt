package com.belridex.companion.ui.voice

import com.google.api.gax.core.CredentialsProvider
import com.google.auth.Credentials
import com.google.cloud.speech.v1.SpeechSettings

import java.net.URI

/**
 * The system property naming, as host:port, a speech service to use in place of Google's. That
 * service is reached in plain text, so it is meant for a stand-in on this machine.
 */
const val SPEECH_ENDPOINT_PROPERTY = "speech.endpoint"

/**
 * Points the client at the endpoint that [SPEECH_ENDPOINT_PROPERTY] names, when it is set, and
 * leaves the settings as they are otherwise. The token still goes with every call.
 */
fun SpeechSettings.Builder.speechEndpoint(): SpeechSettings.Builder {
    val endpoint = System.getProperty(SPEECH_ENDPOINT_PROPERTY) ?: return this
    val credentialsProvider = credentialsProvider
    return setTransportChannelProvider(
        SpeechSettings.defaultGrpcTransportProviderBuilder()
            .setEndpoint(endpoint)
            .setChannelConfigurator { it.usePlaintext() }
            .build()
    ).setCredentialsProvider(CredentialsProvider { PlainTextCredentials(credentialsProvider.credentials) })
}

/**
 * Gives the request metadata of the wrapped credentials. gRPC sends Google's own credentials only
 * over an encrypted channel.
 */
private class PlainTextCredentials(private val credentials: Credentials) : Credentials() {
    override fun getAuthenticationType(): String = credentials.authenticationType
    override fun getRequestMetadata(uri: URI?): Map<String, List<String>> = credentials.getRequestMetadata(uri)
    override fun hasRequestMetadata(): Boolean = credentials.hasRequestMetadata()
    override fun hasRequestMetadataOnly(): Boolean = credentials.hasRequestMetadataOnly()
    override fun refresh() = credentials.refresh()
}
