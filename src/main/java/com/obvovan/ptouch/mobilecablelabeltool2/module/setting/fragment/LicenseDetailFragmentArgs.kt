/*
 * Carries the single required licenseFile argument for LicenseDetailFragment and stores it in, or
 * reads it from, a Bundle or SavedStateHandle under the key "licenseFile". The write methods
 * choose Parcelable or Serializable storage by testing LicenseFile's class, not the instance, so
 * the branch is fixed for the type. Parcelable is tested first and wins when both apply. The read
 * methods throw IllegalArgumentException when the key is absent or its value is null. Both reading
 * and writing throw UnsupportedOperationException when LicenseFile is neither Parcelable nor
 * Serializable.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.setting.fragment

import android.os.Bundle
import android.os.Parcelable

import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

import java.io.Serializable

data class LicenseDetailFragmentArgs(
    val licenseFile: LicenseFile
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        // For example, if LicenseFile implements only Serializable, this test fails and the next
        // branch stores the value with putSerializable. The cast in each branch cannot fail,
        // because the class test just before it passed.
        if (Parcelable::class.java.isAssignableFrom(LicenseFile::class.java)) {
            result.putParcelable("licenseFile", this.licenseFile as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(LicenseFile::class.java)) {
            result.putSerializable("licenseFile", this.licenseFile as Serializable)
        } else {
            throw UnsupportedOperationException(LicenseFile::class.java.name +
                    " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
    }

    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        if (Parcelable::class.java.isAssignableFrom(LicenseFile::class.java)) {
            // Uses the same type dispatch as toBundle, writing to the handle under the same key.
            result.set("licenseFile", this.licenseFile as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(LicenseFile::class.java)) {
            result.set("licenseFile", this.licenseFile as Serializable)
        } else {
            throw UnsupportedOperationException(LicenseFile::class.java.name +
                    " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): LicenseDetailFragmentArgs {
            // Sets the class loader so the Bundle can resolve the app's LicenseFile class when it
            // unmarshals the stored value.
            bundle.setClassLoader(LicenseDetailFragmentArgs::class.java.classLoader)
            val __licenseFile : LicenseFile?
            if (bundle.containsKey("licenseFile")) {
                if (Parcelable::class.java.isAssignableFrom(LicenseFile::class.java) ||
                        Serializable::class.java.isAssignableFrom(LicenseFile::class.java)) {
                    // The value is cast straight to LicenseFile, whichever put method stored it.
                    __licenseFile = bundle.get("licenseFile") as LicenseFile?
                } else {
                    throw UnsupportedOperationException(LicenseFile::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                // A present key holding null is rejected separately from a missing key, so the two
                // failures give different messages.
                if (__licenseFile == null) {
                    throw IllegalArgumentException("Argument \"licenseFile\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"licenseFile\" is missing and does not have an android:defaultValue")
            }
            return LicenseDetailFragmentArgs(__licenseFile)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle):
                LicenseDetailFragmentArgs {
            val __licenseFile : LicenseFile?
            if (savedStateHandle.contains("licenseFile")) {
                if (Parcelable::class.java.isAssignableFrom(LicenseFile::class.java) ||
                        Serializable::class.java.isAssignableFrom(LicenseFile::class.java)) {
                    // get returns null both for a stored null and for an absent key. The contains
                    // check above keeps those two cases apart.
                    __licenseFile = savedStateHandle.get<LicenseFile?>("licenseFile")
                } else {
                    throw UnsupportedOperationException(LicenseFile::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                if (__licenseFile == null) {
                    throw IllegalArgumentException("Argument \"licenseFile\" is marked as non-null but was passed a null value")
                }
            } else {
                throw IllegalArgumentException("Required argument \"licenseFile\" is missing and does not have an android:defaultValue")
            }
            return LicenseDetailFragmentArgs(__licenseFile)
        }
    }
}
