/*
 * Holds SuggestListFragment's two navigation arguments and converts them to and from a Bundle or a
 * SavedStateHandle under the keys "placeHolder" and "currentQuery". The writers always store both
 * keys, even when currentQuery is null, and the readers require both keys to be present.
 * placeHolder must also be non-null, while currentQuery may hold null.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.mylabel

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

/**
 * placeHolder is required and non-null; currentQuery may be null but still has to be supplied.
 */
data class SuggestListFragmentArgs(
    val placeHolder: String,
    val currentQuery: String?
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("placeHolder", placeHolder)
        // Writing a null value still creates the key, so fromBundle's containsKey check passes for
        // a null currentQuery.
        result.putString("currentQuery", currentQuery)
        return result
    }

    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        result.set("placeHolder", placeHolder)
        result.set("currentQuery", currentQuery)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): SuggestListFragmentArgs {
            // Sets the class loader on the bundle before any value is read from it.
            bundle.classLoader = SuggestListFragmentArgs::class.java.classLoader
            val __placeHolder : String?
            if (bundle.containsKey("placeHolder")) {
                __placeHolder = bundle.getString("placeHolder")
                // A key that is present but holds null is rejected for placeHolder with
                // IllegalArgumentException.
                if (__placeHolder == null) {
                    throw IllegalArgumentException("Argument \"placeHolder\" is marked as non-null but was passed a null value.")
                }
            } else {
                // A missing key is rejected because no default value exists to fall back on.
                throw IllegalArgumentException("Required argument \"placeHolder\" is missing and does not have an android:defaultValue")
            }
            val __currentQuery : String?
            if (bundle.containsKey("currentQuery")) {
                // A null value is accepted here, unlike placeHolder.
                __currentQuery = bundle.getString("currentQuery")
            } else {
                throw IllegalArgumentException("Required argument \"currentQuery\" is missing and does not have an android:defaultValue")
            }
            return SuggestListFragmentArgs(__placeHolder, __currentQuery)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): SuggestListFragmentArgs {
            val __placeHolder : String?
            if (savedStateHandle.contains("placeHolder")) {
                // Uses the same rules as fromBundle: the key must exist, and a null placeHolder
                // throws IllegalArgumentException.
                __placeHolder = savedStateHandle["placeHolder"]
                if (__placeHolder == null) {
                    throw IllegalArgumentException("Argument \"placeHolder\" is marked as non-null but was passed a null value")
                }
            } else {
                throw IllegalArgumentException("Required argument \"placeHolder\" is missing and does not have an android:defaultValue")
            }
            val __currentQuery : String?
            if (savedStateHandle.contains("currentQuery")) {
                // A stored null is kept as a null currentQuery.
                __currentQuery = savedStateHandle["currentQuery"]
            } else {
                throw IllegalArgumentException("Required argument \"currentQuery\" is missing and does not have an android:defaultValue")
            }
            return SuggestListFragmentArgs(__placeHolder, __currentQuery)
        }
    }
}
