/*
 * Builds the NavDirections for the two actions that leave the login screen, to the organization
 * screen and to the project screen. The constructor and both action classes are private, so
 * callers can only use the companion factories, which return them typed as NavDirections. Each
 * action pairs a fixed action id with an arguments getter that builds a new Bundle on every read.
 * The organization action carries the organization array with the entered user name and password,
 * and the project action carries a flag and one OrganizationData.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.loginfluke

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.obvovan.ptouch.mobilecablelabeltool2.R
import com.obvovan.ptouch.mobilecablelabeltool2.model.OrganizationData
import java.io.Serializable

class LoginFlukeFragmentDirections private constructor() {
    /**
     * data is an array, so equality, hash and string form are written out by hand below to act on
     * its elements.
     */
    private data class ToOrganizationFragment(
        val data: Array<OrganizationData>,
        val userName: String,
        val password: String
    ) : NavDirections {
        override val actionId: Int = R.id.to_organization_fragment

        override val arguments: Bundle
            get() {
                val result = Bundle()
                result.putParcelableArray("data", this.data)
                result.putString("userName", this.userName)
                result.putString("password", this.password)
                return result
            }

        /**
         * With the default data class equality, arrays are compared by reference; contentEquals
         * makes two actions holding equal elements and equal strings compare equal.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false

            other as ToOrganizationFragment

            if (!data.contentEquals(other.data)) return false
            if (userName != other.userName) return false
            if (password != other.password) return false

            return true
        }

        /**
         * Mirrors equals: the array's content hash is combined with both strings using the factor
         * 31, so equal actions give equal hashes.
         */
        override fun hashCode(): Int {
            var result = data.contentHashCode()
            result = 31 * result + userName.hashCode()
            result = 31 * result + password.hashCode()
            return result
        }

        /**
         * contentToString prints the array elements instead of the array's identity.
         */
        override fun toString(): String =
            "ToOrganizationFragment(data=${data.contentToString()}, userName=$userName, password=$password)"
    }

    private data class ToProjectFragment(
        val isFromOrganizationView: Boolean,
        val data: OrganizationData
    ) : NavDirections {
        override val actionId: Int = R.id.to_project_fragment

        override val arguments: Bundle
            get() {
                val result = Bundle()
                result.putBoolean("isFromOrganizationView", this.isFromOrganizationView)
                // The type is checked at runtime each time arguments is read: Parcelable is tried
                // first, then Serializable, and if OrganizationData is neither, reading arguments
                // throws UnsupportedOperationException.
                if (Parcelable::class.java.isAssignableFrom(OrganizationData::class.java)) {
                  result.putParcelable("data", this.data as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(OrganizationData::class.java)) {
                  result.putSerializable("data", this.data as Serializable)
                } else {
                  throw UnsupportedOperationException(OrganizationData::class.java.name +
                          " must implement Parcelable or Serializable or must be an Enum.")
                }
                return result
            }
    }

    companion object {
        fun toOrganizationFragment(
            data: Array<OrganizationData>,
            userName: String,
            password: String
        ): NavDirections = ToOrganizationFragment(data, userName, password)

        fun toProjectFragment(isFromOrganizationView: Boolean, data: OrganizationData):
                NavDirections = ToProjectFragment(isFromOrganizationView, data)
    }
}
