/*
 * Carries the single required navigation flag, isFromMergeFieldView, and converts it to and from a
 * Bundle or a SavedStateHandle under the same key. Both parsing paths throw
 * IllegalArgumentException when the key is absent, because no default value exists. The
 * SavedStateHandle path also rejects a key stored with a null value, since the flag is a non-null
 * Boolean.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.joinedfield

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class JoinedFieldFragmentArgs(
    val isFromMergeFieldView: Boolean
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putBoolean("isFromMergeFieldView", this.isFromMergeFieldView)
        return result
    }

    /**
     * Uses the same key as toBundle, so fromSavedStateHandle can read the value back.
     */
    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        result.set("isFromMergeFieldView", this.isFromMergeFieldView)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): JoinedFieldFragmentArgs {
            // Setting the class loader lets the bundle unparcel its contents with this app's
            // classes before any value is read.
            bundle.setClassLoader(JoinedFieldFragmentArgs::class.java.classLoader)
            val __isFromMergeFieldView : Boolean
            if (bundle.containsKey("isFromMergeFieldView")) {
                __isFromMergeFieldView = bundle.getBoolean("isFromMergeFieldView")
            } else {
                throw IllegalArgumentException("Required argument \"isFromMergeFieldView\" is missing and does not have an android:defaultValue")
            }
            return JoinedFieldFragmentArgs(__isFromMergeFieldView)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle):
                JoinedFieldFragmentArgs {
            val __isFromMergeFieldView : Boolean?
            if (savedStateHandle.contains("isFromMergeFieldView")) {
                // A SavedStateHandle can map a key to null, so the key being present does not
                // guarantee a usable Boolean; a stored null throws below.
                __isFromMergeFieldView = savedStateHandle["isFromMergeFieldView"]
                if (__isFromMergeFieldView == null) {
                    throw IllegalArgumentException("Argument \"isFromMergeFieldView\" of type boolean does not support null values")
                }
            } else {
                throw IllegalArgumentException("Required argument \"isFromMergeFieldView\" is missing and does not have an android:defaultValue")
            }
            return JoinedFieldFragmentArgs(__isFromMergeFieldView)
        }
    }
}
