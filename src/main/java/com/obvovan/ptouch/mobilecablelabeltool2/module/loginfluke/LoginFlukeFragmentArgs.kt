/*
 * Carries one navigation argument, an array of OrganizationData stored under the key "data", into
 * and out of the login fragment. toBundle and toSavedStateHandle write the array, and fromBundle
 * and fromSavedStateHandle read it back under the same key and cast each element to
 * OrganizationData. Both readers throw IllegalArgumentException rather than return an instance
 * when the key is absent or its value is null.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.loginfluke

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import com.obvovan.ptouch.mobilecablelabeltool2.model.OrganizationData

data class LoginFlukeFragmentArgs(
    val data: Array<OrganizationData>
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putParcelableArray("data", this.data)
        return result
    }

    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        result.set("data", this.data)
        return result
    }

    @Suppress("UNCHECKED_CAST")
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): LoginFlukeFragmentArgs {
            // The bundle's class loader is set before any read so that unparceling can resolve
            // OrganizationData.
            bundle.classLoader = LoginFlukeFragmentArgs::class.java.classLoader
            val __data : Array<OrganizationData>?
            if (bundle.containsKey("data")) {
                // getParcelableArray yields Array<Parcelable>, so each element is cast and copied
                // into a typed array; an element of any other type throws ClassCastException.
                __data = bundle.getParcelableArray("data")
                        ?.map {it as OrganizationData}?.toTypedArray()
                // A key that is present but holds null gets its own error, apart from a missing
                // key.
                if (__data == null) {
                    throw IllegalArgumentException("Argument \"data\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"data\" is missing and does not have an android:defaultValue")
            }
            return LoginFlukeFragmentArgs(__data)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): LoginFlukeFragmentArgs {
            val __data : Array<OrganizationData>?
            if (savedStateHandle.contains("data")) {
                // The value is read back as Array<Parcelable> and cast per element, matching what
                // toSavedStateHandle stored.
                __data = savedStateHandle.get<Array<Parcelable>>("data")
                        ?.map {it as OrganizationData}?.toTypedArray()
                if (__data == null) {
                    throw IllegalArgumentException("Argument \"data\" is marked as non-null but was passed a null value")
                }
            } else {
                throw IllegalArgumentException("Required argument \"data\" is missing and does not have an android:defaultValue")
            }
            return LoginFlukeFragmentArgs(__data)
        }
    }
}
