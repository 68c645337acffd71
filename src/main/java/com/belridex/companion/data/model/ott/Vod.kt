/*
 * Models one catalogue item parsed from JSON, with Moshi mapping the capitalized keys in the
 * annotations onto properties, and lets it stand in wherever a DataElement is expected. Most
 * DataElement members return fixed values here, such as empty strings, zero or EpgState.NONE,
 * instead of deriving anything from the item. The title, description and image URL do come from
 * its fields, and formattedDuration turns the minute count into display text. The item is also
 * Parcelable: writeToParcel and Creator.createFromParcel must walk the fields in the same order,
 * with each nullable number or flag preceded by a presence marker, so a change on one side has to
 * be mirrored on the other.
 */
package com.belridex.companion.data.model.ott

import android.os.Parcel
import android.os.Parcelable
import com.belridex.companion.data.model.DataElement
import com.belridex.companion.data.model.EpgState
import com.belridex.companion.util.ImageHelper
import com.squareup.moshi.Json
import java.util.concurrent.TimeUnit
import timber.log.Timber

/**
 * Constructor parameter order matters because Creator.createFromParcel passes its values
 * positionally, so adding, removing or reordering a parameter means changing both parcel methods
 * too.
 */
data class Vod(
    @Json(name = "ImageQuality") val imageQuality: String?,
    @Json(name = "CatalogOrderNumber") val catalogOrderNumber: Int?,
    @Json(name = "Description") val description: String?,
    @Json(name = "PresentationKey") val presentationKey: String?,
    @Json(name = "TrailerContent") val trailerContent: String?,
    @Json(name = "OfflinePrice") val offlinePrice: String?,
    @Json(name = "TrailerAvailableOnChannel") val trailerAvailableOnChannel: String?,
    @Json(name = "PosterUri") val posterUri: String?,
    @Json(name = "DisplayName") val displayName: String?,
    @Json(name = "Genres") val genres: String?,
    @Json(name = "CatalogPrice") val catalogPrice: String?,
    @Json(name = "ProductKey") val productKey: String?,
    @Json(name = "IptvOfferKey") val iptvOfferKey: String?,
    @Json(name = "Imdb") val imdb: String?,
    @Json(name = "IsVO") val isVO: Boolean?,
    @Json(name = "Categorizations") val categorizations: String?,
    @Json(name = "SortTitle") val sortTitle: String?,
    @Json(name = "FriendlyUrlName") val friendlyUrlName: String?,
    @Json(name = "IsVP") val isVP: Boolean?,
    @Json(name = "FeatureDubbedLanguage") val featureDubbedLanguage: String?,
    @Json(name = "Title") val title: String?,
    @Json(name = "AvailableOnChannels") val availableOnChannels: String?,
    @Json(name = "Duration") val duration: Int?,
    @Json(name = "Synopsis") val synopsis: String?,
    @Json(name = "TimeCodes") val timeCodes: String?,
    @Json(name = "CommercialKey") val commercialKey: String?,
    @Json(name = "ResourceKey") val resourceKey: String?,
    @Json(name = "OfferWindowEnd") val offerWindowEnd: String?,
    @Json(name = "OfflineRentalDuration") val offlineRentalDuration: Int?,
    @Json(name = "DAMState") val dAMState: String?,
    @Json(name = "RatingIMDB") val ratingIMDB: String?,
    @Json(name = "Year") val year: Int?,
    @Json(name = "IsAdult") val isAdult: Boolean?,
    @Json(name = "Id") val id: String = "",
    @Json(name = "ParentalRating") val parentalRating: String?,
    @Json(name = "Genre") val genre: String?,
    @Json(name = "RentalDuration") val rentalDuration: Int? = 0
) : Parcelable, DataElement {

    // Returns a constant instead of the id property, so callers that key on elementId get the same
    // value for every item.
    override val elementId: String
        get() = ""

    // Falls back to an empty string when the JSON had no Title, so callers never see null.
    override val elementTitle: String get() = title ?: ""

    override val schedules: String get() {
        TODO("not implemented")
    }

    // Fixed type code that no field of the item affects.
    override fun getContentType(): Int
        = 0

    override fun getEpgId(preferHD: Boolean, isLive: Boolean): String {
        return ""
    }

    override fun getSeriesId(preferHD: Boolean, isLive: Boolean): String {
        return ""
    }

    override val channelStationId: String get() {
        return ""
    }

    override fun getChannelCallLetter(preferHD: Boolean, isLive: Boolean): String {
        return ""
    }

    override val channelRef: String get() {
        return ""
    }

    override val classifierCodes: String
        get() = TODO("not implemented")

    // Reads through to description, and the setter ignores its argument, so assignments never
    // change what this getter returns.
    override var elementDescription: String? get() {
        return description
    }

    set(description) {
        //Not needed
    }

    // Built from presentationKey on each access, not from posterUri; the key may be null and is
    // passed to ImageHelper as it is.
    override val imageUrl: String
        get() = ImageHelper.getVodCoverProxyCache(presentationKey)

    override val endTimeLocalTimezone: String
        get() = ""
    override val startTimeLocalTimezone: String
        get() = ""

    // Ignores referenceTime, so an item of this kind always reports NONE.
    override fun getState(referenceTime: Long): EpgState {
        return EpgState.NONE
    }

    override val remainingTimeMin: Long
        get() = 0L

    // Both time triples are zero whatever duration holds; formattedDuration is the only member
    // here that reads the length.
    override fun getRemainingTimeHMS(): Triple<Long, Long, Long>
        = Triple(0L, 0L, 0L)

    override fun getDurationHMS(): Triple<Long, Long, Long> {
        return Triple(0L, 0L, 0L)
    }

    // Duration holds minutes and is split into whole hours and leftover minutes, so 135 gives " —
    // 2h 15min". A value of 45 has no hour part and yields " —  45min", with two spaces where the
    // hours would go. A null duration yields an empty string.
    val formattedDuration: String
        get() {
            // Logs on every read of the property.
            Timber.d("getFormattedDuration $duration")
            var txtDuration = ""
            var hours = ""
            //Duration is on minutes
            return if (duration != null) {
                val totalMinutes = duration.toLong()
                val hourCount = TimeUnit.MINUTES.toHours(totalMinutes)
                // Subtracts the minutes contained in the whole hours, which equals totalMinutes %
                // 60; for 135 this is 135 - 120 = 15.
                val minutes = TimeUnit.MINUTES.toMinutes(totalMinutes) - TimeUnit.HOURS.toMinutes(TimeUnit.MINUTES.toHours(totalMinutes))
                if (hourCount > 0)
                    hours = String.format("%dh", hourCount)
                // %02d pads single-digit minutes, so 65 minutes becomes " — 1h 05min".
                txtDuration += String.format(" \u2014 $hours %02dmin", minutes)
                txtDuration
            } else ""
        }

    // Progress is fixed at 0, and no field feeds it.
    override val progress: Int get() {
        return 0
    }

    // 0 tells the framework that the parcel carries no file descriptors.
    override fun describeContents(): Int {
        return 0
    }

    // Writes fields in constructor order. Strings go in directly, since Parcel can store null
    // strings. Each nullable Int or Boolean is written as a 0 marker when null; otherwise it is a
    // 1 marker followed by the value.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(imageQuality)
        if (catalogOrderNumber == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(catalogOrderNumber)
        }
        parcel.writeString(description)
        parcel.writeString(presentationKey)
        parcel.writeString(trailerContent)
        parcel.writeString(offlinePrice)
        parcel.writeString(trailerAvailableOnChannel)
        parcel.writeString(posterUri)
        parcel.writeString(displayName)
        parcel.writeString(genres)
        parcel.writeString(catalogPrice)
        parcel.writeString(productKey)
        parcel.writeString(iptvOfferKey)
        parcel.writeString(imdb)
        // Booleans are stored as 1 for true and 0 for false after the presence marker, so a
        // non-null flag takes two ints.
        if (isVO == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (isVO) 1 else 0)
        }
        parcel.writeString(categorizations)
        parcel.writeString(sortTitle)
        parcel.writeString(friendlyUrlName)
        if (isVP == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (isVP) 1 else 0)
        }
        parcel.writeString(featureDubbedLanguage)
        parcel.writeString(title)
        parcel.writeString(availableOnChannels)
        if (duration == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(duration)
        }
        parcel.writeString(synopsis)
        parcel.writeString(timeCodes)
        parcel.writeString(commercialKey)
        parcel.writeString(resourceKey)
        parcel.writeString(offerWindowEnd)
        if (offlineRentalDuration == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(offlineRentalDuration)
        }
        parcel.writeString(dAMState)
        parcel.writeString(ratingIMDB)
        if (year == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(year)
        }
        if (isAdult == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (isAdult) 1 else 0)
        }
        // id is non-null, so it is always written as a real string, and the reader relies on this
        // when it applies !!.
        parcel.writeString(id)
        parcel.writeString(parentalRating)
        parcel.writeString(genre)
        if (rentalDuration == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(rentalDuration)
        }
    }

    class Creator : Parcelable.Creator<Vod> {

        /**
         * Reads back in exactly the order writeToParcel wrote. Each when first consumes the
         * presence marker and reads a second int only when the marker is non-zero, so any mismatch
         * here would shift every later field.
         */
        override fun createFromParcel(source: Parcel): Vod {
            return Vod(
                source.readString(),
                when (source.readInt() == 0) {
                    true -> null
                    else -> source.readInt()
                },
                source.readString(),
                source.readString(),
                source.readString(),
                source.readString(),
                source.readString(),
                source.readString(),
                source.readString(),
                source.readString(),
                source.readString(),
                source.readString(),
                source.readString(),
                source.readString(),
                when (source.readInt() == 0) {
                    // Any non-zero stored int becomes true.
                    true -> null
                    else -> source.readInt() != 0
                },
                source.readString(),
                source.readString(),
                source.readString(),
                when (source.readInt() == 0) {
                    true -> null
                    else -> source.readInt() != 0
                },
                source.readString(),
                source.readString(),
                source.readString(),
                when (source.readInt() == 0) {
                    true -> null
                    else -> source.readInt()
                },
                source.readString(),
                source.readString(),
                source.readString(),
                source.readString(),
                source.readString(),
                when (source.readInt() == 0) {
                    true -> null
                    else -> source.readInt()
                },
                source.readString(),
                source.readString(),
                when (source.readInt() == 0) {
                    true -> null
                    else -> source.readInt()
                },
                when (source.readInt() == 0) {
                    // This is the last flag before id, so if the stream is out of step, the
                    // non-null assertion on the next read throws when a null string lands there.
                    true -> null
                    else -> source.readInt() != 0
                },
                source.readString()!!,
                source.readString(),
                source.readString(),
                when (source.readInt() == 0) {
                    // rentalDuration comes back null when it was written null, not as the
                    // constructor default 0, because the value is always passed explicitly.
                    true -> null
                    else -> source.readInt()
                }
            )
        }

        /**
         * Returns an array of the requested size in which every slot is null.
         */
        override fun newArray(size: Int): Array<Vod?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Vod> = Creator()
    }
}
