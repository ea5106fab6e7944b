/*
 * Carries a video's url and title to the viewer page as a Parcelable, writing and reading both
 * strings in the same order.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.setting.help

import android.os.Parcel
import android.os.Parcelable

/**
 * Data object that used for viewer video page.
 */

data class HelpVideoData(
    val url: String,
    val title: String): Parcelable {
    // parcel part
    override fun writeToParcel(out: Parcel, flags: Int) {
        // The url must be written before the title, matching the read order in createFromParcel.
        out.writeString(url)
        out.writeString(title)
    }

    override fun describeContents(): Int {
        return 0
    }


    companion object CREATOR: Parcelable.Creator<HelpVideoData> {
        override fun createFromParcel(parcel: Parcel): HelpVideoData {
            // Reads url then title; a null string read from the parcel throws here.
            return HelpVideoData(parcel.readString()!!, parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<HelpVideoData?> {
            return arrayOfNulls(size)
        }
    }
}
