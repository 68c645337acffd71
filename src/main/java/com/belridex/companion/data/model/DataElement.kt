package com.belridex.companion.data.model

/**
 * Show, Movie and other elements common to the Data Source.
 */
interface DataElement
{

    /*
       Basic information
     */

    /**
     * Desired element title.
     */
    val elementTitle: String

    /**
     * Returns the unique element ID.
     * For internal app use.
     */
    val elementId: String?

    /**
     * Returns the element text description.
     */
    var elementDescription: String?

    /**
     * Returns the channel reference.
     * This reference is unique and will be later used as a key to obtain other channel data.
     */
    val channelRef: String?

    /**
     * Returns the channel station name (longest call letter).
     *
     * **EXAMPLES:**
     * >ESPN HD
     *
     * >ESPN2 HD
     */
    val channelStationId: String?

    /**
     * Returns the element (program) image URL.
     */
    val imageUrl: String?


    /**
     * Returns the element (program) times in the local time zone.
     */
    val startTimeLocalTimezone: String
    // Like startTimeLocalTimezone, this is a String, so it must be parsed before it can be
    // compared as a time.
    val endTimeLocalTimezone: String

    /**
     * Returns the element (program) progress percentage.
     */
    val progress: Int

    /**
     * Returns Schedules of the specific element present on [ScheduleArray]
     */
    val schedules:String

    /**
     * Returns the value of a ClassifierCategory as a concatenated string of all its values present on [ClassifierCodesArray]
     */
    val classifierCodes:String

    // The result depends on the HD preference and the live flag, as with getChannelCallLetter, so
    // one element may give different IDs for different arguments.
    fun getEpgId(preferHD: Boolean, isLive: Boolean): String?

    // Takes the same HD preference and live flag as getEpgId.
    fun getSeriesId(preferHD: Boolean, isLive: Boolean): String?

    /**
     * Returns the content type of this element.
     */
    fun getContentType(): Int

    /**
     * Returns the channel call letter, according to requested HD preference.
     */
    fun getChannelCallLetter(preferHD: Boolean, isLive: Boolean): String

    /*
        EPG state
     */

    /**
     * Returns the element EPG state.
     *
     * @param referenceTime Calculates the state in function of the argument provided.
     */
    fun getState(referenceTime: Long): EpgState

    /**
     * Returns the remaining time of the element (program) in minutes.
     */
    val remainingTimeMin: Long

    /**
     * Returns the remaining time of the element (program) in HH-MM-SS format.
     */
    fun getRemainingTimeHMS(): Triple<Long, Long, Long>

    /**
     * Returns the total duration of the element (program) in HH-MM-SS format.
     */
    fun getDurationHMS(): Triple<Long, Long, Long>

}
