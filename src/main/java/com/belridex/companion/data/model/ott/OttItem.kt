/*
 * Makes a field-less Parcelable base whose parcel form is one marker int.
 */
package com.belridex.companion.data.model.ott

import android.os.Parcel
import android.os.Parcelable

open class OttItem() : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(1)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<OttItem> {
        override fun createFromParcel(parcel: Parcel): OttItem? {
            // A zero marker yields null; the base writeToParcel writes 1, so its own output
            // restores a new empty instance.
            return if (parcel.readInt() != 0) {
                OttItem()
            } else {
                null
            }
        }

        override fun newArray(size: Int): Array<OttItem?> {
            return arrayOfNulls(size)
        }
    }
}
