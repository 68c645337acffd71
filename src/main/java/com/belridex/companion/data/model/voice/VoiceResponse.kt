/*
 * Maps a voice reply's capitalised JSON keys to Kotlin fields; the three text fields may be null,
 * while Command, Delay and IsFallBack fall back to defaults when absent.
 */
package com.belridex.companion.data.model.voice

import com.squareup.moshi.Json

data class VoiceResponse(

		@Json(name = "Command")
		val command: String = "",

        @Json(name = "Delay")
		val delay: Long = 0,

        @Json(name = "DisplayText")
		val displayText: String?,

        @Json(name = "Tips")
		val tips: String?,

        @Json(name = "Operation")
		val operation: String?,

        @Json(name = "IsFallBack")
		val isFallBack: Boolean = false,

        @Json(name = "IsInteractive")
		val isInteractive: Boolean

)
