/*
 * Parcelable pair of a project ID and a name, either of which may be null.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.model

import android.os.Parcel
import android.os.Parcelable

data class ProjectData(
    val projectId: String?,
    val name: String?
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(projectId)
        parcel.writeString(name)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ProjectData> {
        override fun createFromParcel(parcel: Parcel): ProjectData {
            // Read order must match the write order in writeToParcel, or the two values swap.
            val projectId = parcel.readString()
            val name = parcel.readString()
            return ProjectData(projectId, name)
        }

        /**
         * Used by the Parcelable framework to build typed arrays; the entries start null.
         */
        override fun newArray(size: Int): Array<ProjectData?> {
            return arrayOfNulls(size)
        }
    }
}
