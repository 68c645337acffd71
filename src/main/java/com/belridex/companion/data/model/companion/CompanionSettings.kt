/*
 * Holds companion settings that Moshi reads from JSON, where some flags arrive as "true"/"false"
 * strings and others as 0/1 integers, and exposes Boolean views over them. An absent key falls
 * back to an empty string or zero, which every view except voice control reads as off.
 */
package com.belridex.companion.data.model.companion

import com.squareup.moshi.Json

data class CompanionSettings(
    @Json (name="timeshiftSubscribed") val timeshiftSubscribed: String = "",

    @Json (name="timeshift") val timeshift: String = "",

    @Json (name="Monitoring") val monitoring: Int = 0,

    @Json (name="EasterEgg") val easterEgg: Int = 0,

    @Json (name="SearchSettings") val searchSettings: Int = 0,

    @Json (name="OnBoardingGA") val onBoardingGA: String = "",

    @Json (name="BillNotification") val billNotification: String = "",

    @Json (name="OnBoardingGa") val onBoardingGa: String = "",

    @Json (name="AudioZapping") val audioZapping: String = "",

    @Json (name="IsVoiceControlEnabled") val isVoiceControlEnabled: String = ""

) {

    /**
     * String flags are on only for the exact lowercase "true"; "True" or "1" reads as false.
     */
    val timeshiftSubscribedOn: Boolean
        get() = timeshiftSubscribed == "true"

    val timeshiftOn: Boolean
        get() = timeshift == "true"

    /**
     * Integer flags are on only for exactly 1, so 2 or -1 reads as off.
     */
    val monitoringOn: Boolean
        get() = monitoring == 1

    val easterEggOn: Boolean
        get() = easterEgg == 1

    val onBoardingGAOn: Boolean
        get() = onBoardingGA == "true"

    /**
     * Reads the key spelled with a lowercase "a". Moshi matches names case-sensitively, so this
     * flag and onBoardingGAOn are independent.
     */
    val onBoardingGaOn: Boolean
        get() = onBoardingGa ==  "true"

    val audioZappingOn: Boolean
        get() = audioZapping == "true"

    // An unset value counts as enabled
    fun getIsVoiceControlEnabled(): Boolean =
        isVoiceControlEnabled == "true" || isVoiceControlEnabled == ""
}
