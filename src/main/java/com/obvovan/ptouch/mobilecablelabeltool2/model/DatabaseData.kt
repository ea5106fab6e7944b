/*
 * Parcelable holder of one data set: description, cable media, type, update time and a list of
 * CableData label sets. The strings are written and read back in declaration order. The list
 * follows as a presence flag, a count, then each CableData through its own writeToParcel. The
 * private constructor reads the same sequence, so both sides must change together.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.model

import android.os.Parcel
import android.os.Parcelable

data class DatabaseData(val description: String?,
                        val cableMedia: String?,
                        val cableType: String?,
                        val updatedAt: String?,
                        val labelSets: List<CableData>?) : Parcelable
{
    private constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else {
            val list = mutableListOf<CableData>()
            for (i in 0 until parcel.readInt()) {
                list.add(CableData.CREATOR.createFromParcel(parcel))
            }
            list
        })

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeString(description)
            writeString(cableMedia)
            writeString(cableType)
            writeString(updatedAt)
            if (labelSets == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(labelSets.size)
                labelSets.forEach { labelSet ->
                    labelSet.writeToParcel(parcel, flags)
                }
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<DatabaseData>
    {
        override fun createFromParcel(parcel: Parcel): DatabaseData {
            return DatabaseData(parcel)
        }

        override fun newArray(size: Int): Array<DatabaseData?> {
            return arrayOfNulls(size)
        }
    }
}
