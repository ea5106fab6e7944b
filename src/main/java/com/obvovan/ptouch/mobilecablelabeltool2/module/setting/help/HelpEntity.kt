/*
 * Carries a region and its list of help videos across a Parcel. writeToParcel writes the region,
 * then the item count, then each video through its own writeToParcel. The parcel constructor reads
 * the same three parts in the same order, so both sides must change together.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.setting.help

import android.os.Parcel
import android.os.Parcelable

data class HelpEntity(
    val region: String,
    val helpList: List<HelpVideoData>
) : Parcelable {

    // Reads the list as a count followed by the bare items, matching writeToParcel.
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        List(parcel.readInt()) { HelpVideoData.CREATOR.createFromParcel(parcel) }
    ) {
    }

    /**
     * For two videos, the parcel holds the region string, the int 2, and then two video payloads.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(region)
        parcel.writeInt(helpList.size)
        for (data in helpList) {
            data.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<HelpEntity> {
        override fun createFromParcel(parcel: Parcel): HelpEntity {
            return HelpEntity(parcel)
        }

        override fun newArray(size: Int): Array<HelpEntity?> {
            return arrayOfNulls(size)
        }
    }
}
