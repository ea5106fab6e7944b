/*
 * Carries the one required navigation argument, a BarcodeInsertType stored under the key "type",
 * into and out of a Bundle or a SavedStateHandle. Writers and readers pick their path by checking
 * at runtime whether the type implements Parcelable or Serializable. They throw
 * UnsupportedOperationException when it implements neither. Both readers throw
 * IllegalArgumentException when the key is absent or holds null, so a constructed instance always
 * has a non-null type.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.editbarcode

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import com.obvovan.ptouch.mobilecablelabeltool2.module.insertobject.BarcodeInsertType
import java.io.Serializable

data class EditBarcodeFragmentArgs(
    val type: BarcodeInsertType,
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        // Parcelable is tested first, so a type that implements both interfaces is written as
        // Parcelable. An enum takes the Serializable branch, because java.lang.Enum implements
        // Serializable.
        if (Parcelable::class.java.isAssignableFrom(BarcodeInsertType::class.java)) {
            result.putParcelable("type", this.type as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(BarcodeInsertType::class.java)) {
            result.putSerializable("type", this.type as Serializable)
        } else {
            throw UnsupportedOperationException(BarcodeInsertType::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
    }

    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        if (Parcelable::class.java.isAssignableFrom(BarcodeInsertType::class.java)) {
            // The same "type" key as in the Bundle is used, so fromSavedStateHandle finds it.
            result["type"] = this.type as Parcelable
        } else if (Serializable::class.java.isAssignableFrom(BarcodeInsertType::class.java)) {
            result["type"] = this.type as Serializable
        } else {
            throw UnsupportedOperationException(BarcodeInsertType::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): EditBarcodeFragmentArgs {
            // Points the bundle at the app's class loader so that a Parcelable of an app class can
            // be unmarshalled; the default loader may not find such classes.
            bundle.classLoader = EditBarcodeFragmentArgs::class.java.classLoader
            val __type : BarcodeInsertType?
            if (bundle.containsKey("type")) {
                if (Parcelable::class.java.isAssignableFrom(BarcodeInsertType::class.java) ||
                        Serializable::class.java.isAssignableFrom(BarcodeInsertType::class.java)) {
                    // The cast is to a nullable type, so a stored null does not fail here and
                    // instead reaches the explicit null check below.
                    __type = bundle.get("type") as BarcodeInsertType?
                } else {
                    throw UnsupportedOperationException(BarcodeInsertType::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }
                // A key that is present but null gets its own message, separate from a missing
                // key.
                if (__type == null) {
                    throw IllegalArgumentException("Argument \"type\" is marked as non-null but was passed a null value.")
                }
            } else {
                // With no default value to fall back on, a missing key is an error rather than a
                // null argument.
                throw IllegalArgumentException("Required argument \"type\" is missing and does not have an android:defaultValue")
            }
            return EditBarcodeFragmentArgs(__type)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle):
                EditBarcodeFragmentArgs {
            val __type : BarcodeInsertType?
            if (savedStateHandle.contains("type")) {
                if (Parcelable::class.java.isAssignableFrom(BarcodeInsertType::class.java) ||
                        Serializable::class.java.isAssignableFrom(BarcodeInsertType::class.java)) {
                    __type = savedStateHandle.get<BarcodeInsertType?>("type")
                } else {
                    throw UnsupportedOperationException(BarcodeInsertType::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }
                if (__type == null) {
                    throw IllegalArgumentException("Argument \"type\" is marked as non-null but was passed a null value")
                }
            } else {
                throw IllegalArgumentException("Required argument \"type\" is missing and does not have an android:defaultValue")
            }
            return EditBarcodeFragmentArgs(__type)
        }
    }
}
