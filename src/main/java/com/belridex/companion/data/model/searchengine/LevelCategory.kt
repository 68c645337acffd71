/*
 * Describes one category read from XML attributes, every attribute optional, and lets it pass
 * between Android components as a Parcelable. writeToParcel and CREATOR.createFromParcel must keep
 * the same field order, because the parcel stores only values, with no names.
 */
package com.belridex.companion.data.model.searchengine

import android.os.Parcel
import android.os.Parcelable
import org.simpleframework.xml.Attribute

data class LevelCategory(
    @field:Attribute(name = "help", required = false)
    var help: String? = null,
    @field:Attribute(name = "name", required = false)
    var name: String? = null,
    @field:Attribute(name = "uicode", required = false)
    var uicode: String? = null,
    @field:Attribute(name = "code", required = false)
    var code: String? = null,
    @field:Attribute(name = "genre", required = false)
    var genre: String? = null,
    @field:Attribute(name = "relation", required = false)
    var relation: String? = null,
    @field:Attribute(name = "categories", required = false)
    var categories: String? = null,
    @field:Attribute(name = "nibblesAnd", required = false)
    var nibblesAnd: String? = null,
    @field:Attribute(name = "nibblesOr", required = false)
    var nibblesOr: String? = null,
    @field:Attribute(name = "enabled", required = false)
    var enabled: Boolean = false,
    @field:Attribute(name = "imdbGenre", required = false)
    var imdbGenre: String? = null,
    @field:Attribute(name = "isAdult", required = false)
    var isAdult: Boolean = false
) : Parcelable {

    /**
     * Falls back to the default Object text when name is null, so a nameless category still prints
     * something.
     */
    override fun toString(): String {
        return name ?: super.toString()
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes all twelve constructor fields in declaration order; adding or reordering a field
     * requires the identical change in createFromParcel, or later values shift into the wrong
     * fields.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(help)
        parcel.writeString(name)
        parcel.writeString(uicode)
        parcel.writeString(code)
        parcel.writeString(genre)
        parcel.writeString(relation)
        parcel.writeString(categories)
        parcel.writeString(nibblesAnd)
        parcel.writeString(nibblesOr)
        // Booleans travel as ints, true as 1 and false as 0, and are read back with a non-zero
        // check.
        parcel.writeInt(if (enabled) 1 else 0)
        parcel.writeString(imdbGenre)
        parcel.writeInt(if (isAdult) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<LevelCategory> = object : Parcelable.Creator<LevelCategory> {
            override fun createFromParcel(parcel: Parcel): LevelCategory {
                // Reads values positionally into the constructor, mirroring writeToParcel;
                // readInt() != 0 turns any non-zero int back into true.
                return LevelCategory(
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readInt() != 0,
                    parcel.readString(),
                    parcel.readInt() != 0
                )
            }

            // Array slots start as null, as Parcelable.Creator arrays are expected to.
            override fun newArray(size: Int): Array<LevelCategory?> {
                return arrayOfNulls(size)
            }
        }
    }
}
