/*
 * Moshi-mapped token whose defaults let absent JSON fields parse to an empty token.
 */
package com.belridex.companion.data.model.voice

import com.squareup.moshi.Json

data class VoiceAccessToken(

        @Json(name = "Token")
        val accessToken: String = "",

        @Json(name = "Expires_in")
        val expiresIn: Long = 0

) {

    /**
     * Emptiness depends only on the token text, not on expiresIn.
     */
    fun isEmpty(): Boolean {
        return accessToken.isEmpty()
    }

}
