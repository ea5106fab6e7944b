/*
 * Wraps a list of cable id strings so it can travel between Android components as a Parcelable.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.model

import android.os.Parcelable

data class CableData(val cableIds: List<String>) : Parcelable {
    override fun writeToParcel(parcel: android.os.Parcel, flags: Int) {
        parcel.writeStringList(cableIds)
    }

    override fun describeContents(): Int = 0

    /**
     * Reads the single string list back in the same order writeToParcel wrote it; the non-null
     * assertion relies on cableIds never being null.
     */
    companion object CREATOR : Parcelable.Creator<CableData> {
        override fun createFromParcel(parcel: android.os.Parcel): CableData =
            CableData(parcel.createStringArrayList()!!)

        override fun newArray(size: Int): Array<CableData?> = arrayOfNulls(size)
    }
}
