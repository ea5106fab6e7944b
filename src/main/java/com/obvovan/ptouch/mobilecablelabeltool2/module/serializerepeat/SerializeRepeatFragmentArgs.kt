/*
 * Holds the two navigation arguments of the repeat screen, the text to serialize and its cell
 * position. It converts them to and from a Bundle or a SavedStateHandle under the same keys.
 * CellPosition is stored as Parcelable or Serializable, depending on which interface its class
 * implements; reflection decides this at run time, and Parcelable is tried first. Reading throws
 * IllegalArgumentException when a key is absent or holds null, and UnsupportedOperationException
 * when CellPosition implements neither interface, so a successful read yields two non-null values.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.serializerepeat

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import com.obvovan.ptouch.mobilecablelabeltool2.module.editdatabase.CellPosition
import java.io.Serializable

data class SerializeRepeatFragmentArgs(
    val serializingText: String,
    val cellPosition: CellPosition
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("serializingText", this.serializingText)
        // If CellPosition implements both interfaces, the Parcelable branch wins; the cast cannot
        // fail because the check just proved the type.
        if (Parcelable::class.java.isAssignableFrom(CellPosition::class.java)) {
            result.putParcelable("cellPosition", this.cellPosition as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(CellPosition::class.java)) {
            result.putSerializable("cellPosition", this.cellPosition as Serializable)
        } else {
            throw UnsupportedOperationException(CellPosition::class.java.name +
                    " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
    }

    /**
     * Writes the same keys as toBundle so fromSavedStateHandle can read the arguments back.
     */
    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        result["serializingText"] = this.serializingText
        if (Parcelable::class.java.isAssignableFrom(CellPosition::class.java)) {
            result["cellPosition"] = this.cellPosition as Parcelable
        } else if (Serializable::class.java.isAssignableFrom(CellPosition::class.java)) {
            result["cellPosition"] = this.cellPosition as Serializable
        } else {
            throw UnsupportedOperationException(CellPosition::class.java.name +
                    " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): SerializeRepeatFragmentArgs {
            // Setting the class loader lets the bundle unmarshal CellPosition, an app class that
            // the default loader may not find.
            bundle.classLoader = SerializeRepeatFragmentArgs::class.java.classLoader
            val __serializingText : String?
            if (bundle.containsKey("serializingText")) {
                __serializingText = bundle.getString("serializingText")
                if (__serializingText == null) {
                    throw IllegalArgumentException("Argument \"serializingText\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"serializingText\" is missing and does not have an android:defaultValue")
            }
            val __cellPosition : CellPosition?
            if (bundle.containsKey("cellPosition")) {
                if (Parcelable::class.java.isAssignableFrom(CellPosition::class.java) || Serializable::class.java.isAssignableFrom(CellPosition::class.java)) {
                    // The untyped get is cast to CellPosition, so a value of another type under
                    // this key throws ClassCastException.
                    __cellPosition = bundle.get("cellPosition") as CellPosition?
                    if (__cellPosition == null) {
                        throw IllegalArgumentException("Argument \"cellPosition\" is marked as non-null but was passed a null value.")
                    }
                } else {
                    throw UnsupportedOperationException(CellPosition::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"cellPosition\" is missing and does not have an android:defaultValue")
            }
            // Both locals were null-checked above, so the compiler smart-casts them to non-null
            // types here.
            return SerializeRepeatFragmentArgs(__serializingText, __cellPosition)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): SerializeRepeatFragmentArgs {
            val __serializingText : String?
            if (savedStateHandle.contains("serializingText")) {
                __serializingText = savedStateHandle["serializingText"]
                if (__serializingText == null) {
                    throw IllegalArgumentException("Argument \"serializingText\" is marked as non-null but was passed a null value")
                }
            } else {
                throw IllegalArgumentException("Required argument \"serializingText\" is missing and does not have an android:defaultValue")
            }
            val __cellPosition : CellPosition?
            if (savedStateHandle.contains("cellPosition")) {
                if (Parcelable::class.java.isAssignableFrom(CellPosition::class.java) || Serializable::class.java.isAssignableFrom(CellPosition::class.java)) {
                    __cellPosition = savedStateHandle["cellPosition"]
                    if (__cellPosition == null) {
                        throw IllegalArgumentException("Argument \"cellPosition\" is marked as non-null but was passed a null value")
                    }
                } else {
                    throw UnsupportedOperationException(CellPosition::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"cellPosition\" is missing and does not have an android:defaultValue")
            }
            // As in fromBundle, the earlier null checks let both values pass as non-null
            // constructor arguments.
            return SerializeRepeatFragmentArgs(__serializingText, __cellPosition)
        }
    }
}
