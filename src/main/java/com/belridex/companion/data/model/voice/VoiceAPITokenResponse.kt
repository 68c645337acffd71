/*
 * Plain holder for a token string and its expiry value.
 */
package com.belridex.companion.data.model.voice

data class VoiceAPITokenResponse(
        val Token: String,
        val Expires_in: Long
)
