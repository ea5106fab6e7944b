/*
 * Converts the single required string argument, joinedFieldFormat, between a typed object and a
 * Bundle or SavedStateHandle. Both writers store it under the key that both readers look up, so
 * toBundle followed by fromBundle, or the SavedStateHandle pair, gives back an equal object. The
 * readers throw IllegalArgumentException instead of building an object when the key is absent or
 * holds null.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.editjoinedfield

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class EditJoinedFieldFragmentArgs(
    val joinedFieldFormat: String
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("joinedFieldFormat", this.joinedFieldFormat)
        return result
    }

    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        result.set("joinedFieldFormat", this.joinedFieldFormat)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): EditJoinedFieldFragmentArgs {
            // Sets the bundle's class loader before any value is read from it.
            bundle.classLoader = EditJoinedFieldFragmentArgs::class.java.classLoader
            // A missing key and a key stored with null fail with different messages.
            return if (bundle.containsKey("joinedFieldFormat")) {
                val joinedFieldFormat: String? = bundle.getString("joinedFieldFormat")
                if (joinedFieldFormat != null) {
                    EditJoinedFieldFragmentArgs(joinedFieldFormat)
                } else {
                    throw IllegalArgumentException("Argument \"joinedFieldFormat\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"joinedFieldFormat\" is missing and does not have an android:defaultValue")
            }
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): EditJoinedFieldFragmentArgs {
            if (savedStateHandle.contains("joinedFieldFormat")) {
                // The Elvis operator turns a stored null into the same null-value failure that
                // fromBundle raises.
                return EditJoinedFieldFragmentArgs(savedStateHandle.get("joinedFieldFormat") ?: throw IllegalArgumentException("Argument \"joinedFieldFormat\" is marked as non-null but was passed a null value"))
            } else {
                throw IllegalArgumentException("Required argument \"joinedFieldFormat\" is missing and does not have an android:defaultValue")
            }
        }
    }
}
