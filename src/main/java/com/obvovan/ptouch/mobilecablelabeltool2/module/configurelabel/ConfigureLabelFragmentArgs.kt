/*
 * Wraps the single required categoryName navigation argument and converts it to and from a Bundle
 * or SavedStateHandle under the key "categoryName". Both readers reject a missing key and a stored
 * null with IllegalArgumentException, so a built instance always holds a non-null name.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.configurelabel

import android.os.Bundle

import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class ConfigureLabelFragmentArgs(
    val categoryName: String
) : NavArgs {
    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("categoryName", this.categoryName)
        return result
    }

    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        result.set("categoryName", this.categoryName)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): ConfigureLabelFragmentArgs {
            // Points the bundle's class loader at this class's loader before any value is read
            // from it.
            bundle.classLoader = ConfigureLabelFragmentArgs::class.java.classLoader
            val __categoryName : String?
            if (bundle.containsKey("categoryName")) {
                __categoryName = bundle.getString("categoryName")
                if (__categoryName == null) {
                    throw IllegalArgumentException("Argument \"categoryName\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"categoryName\" is missing and does not have an android:defaultValue")
            }
            return ConfigureLabelFragmentArgs(__categoryName)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle):
                ConfigureLabelFragmentArgs {
            val __categoryName : String?
            if (savedStateHandle.contains("categoryName")) {
                // The generic get infers String? from the declared type; unlike fromBundle, no
                // class loader is set here.
                __categoryName = savedStateHandle["categoryName"]
                if (__categoryName == null) {
                    throw IllegalArgumentException("Argument \"categoryName\" is marked as non-null but was passed a null value")
                }
            } else {
                throw IllegalArgumentException("Required argument \"categoryName\" is missing and does not have an android:defaultValue")
            }
            return ConfigureLabelFragmentArgs(__categoryName)
        }
    }
}
