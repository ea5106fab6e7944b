/*
 * Parcelable holder for an organization name together with a user ID and token, so they can be
 * passed between Android components.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.model

import android.os.Parcel
import android.os.Parcelable

data class OrganizationData(
    val orgName: String?,
    val userID: String,
    val userToken: String
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(orgName)
        parcel.writeString(userID)
        parcel.writeString(userToken)
    }

    override fun describeContents(): Int {
        // No file descriptors are written, so no content flags are reported.
        return 0
    }

    companion object CREATOR : Parcelable.Creator<OrganizationData> {
        override fun createFromParcel(parcel: Parcel): OrganizationData {
            val orgName = parcel.readString()
            // Fields are read in the order writeToParcel writes them; a null ID or token here
            // throws.
            val userID = parcel.readString()!!
            val userToken = parcel.readString()!!
            return OrganizationData(orgName, userID, userToken)
        }

        override fun newArray(size: Int): Array<OrganizationData?> {
            return arrayOfNulls(size)
        }
    }
}
