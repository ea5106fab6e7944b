/*
 * Carries the two arguments of the serialize screen, a text and a CellPosition, and converts them
 * to and from a Bundle or a SavedStateHandle under the keys "serializingText" and "cellPosition".
 * toBundle and toSavedStateHandle write both keys, and fromBundle and fromSavedStateHandle read
 * them back, so the key strings must match on both sides. Each reader throws
 * IllegalArgumentException when a key is missing or maps to null. Every method checks by
 * reflection that CellPosition implements Parcelable or Serializable, and throws
 * UnsupportedOperationException when it implements neither.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.serialize

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import com.obvovan.ptouch.mobilecablelabeltool2.module.editdatabase.CellPosition
import java.io.Serializable

/**
 * フラグメント間の引数を受け渡しするクラス
 */
data class SerializeFragmentArgs(
    val serializingText: String,
    val cellPosition: CellPosition
) : NavArgs {
    /**
     * The class checks below choose the cast, so the only cast that runs is one to an interface
     * CellPosition actually implements.
     */
    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("serializingText", this.serializingText)
        // Parcelable is tested first, so a CellPosition that implements both interfaces is stored
        // as a Parcelable.
        if (Parcelable::class.java.isAssignableFrom(CellPosition::class.java)) {
            result.putParcelable("cellPosition", this.cellPosition as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(CellPosition::class.java)) {
            result.putSerializable("cellPosition", this.cellPosition as Serializable)
        } else {
            // Reached only when CellPosition implements neither interface, and the partly filled
            // bundle is then discarded.
            throw UnsupportedOperationException(CellPosition::class.java.name +
                    " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
    }

    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        // Uses the same keys as toBundle, so fromSavedStateHandle can read back what is written
        // here.
        result.set("serializingText", this.serializingText)
        if (Parcelable::class.java.isAssignableFrom(CellPosition::class.java)) {
            result.set("cellPosition", this.cellPosition as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(CellPosition::class.java)) {
            result.set("cellPosition", this.cellPosition as Serializable)
        } else {
            throw UnsupportedOperationException(CellPosition::class.java.name +
                    " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
    }

    companion object {
        @Suppress("DEPRECATION", "UNCHECKED_CAST")
        @JvmStatic
        fun fromBundle(bundle: Bundle): SerializeFragmentArgs {
            // Sets the bundle's loader to the one that loaded this class, so the Parcelable under
            // "cellPosition" can be rebuilt as a CellPosition when it is read.
            bundle.classLoader = SerializeFragmentArgs::class.java.classLoader
            val __serializingText : String?
            if (bundle.containsKey("serializingText")) {
                __serializingText = bundle.getString("serializingText")
                // A present key can still hold null. This case is rejected apart from a missing
                // key, so the two cases give different messages.
                if (__serializingText == null) {
                    throw IllegalArgumentException("Argument \"serializingText\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"serializingText\" is missing and does not have an android:defaultValue")
            }
            // A missing key is reported before the type check, so an absent argument gives
            // IllegalArgumentException even when CellPosition could not be stored at all.
            if (!bundle.containsKey("cellPosition")) {
                throw IllegalArgumentException("Required argument \"cellPosition\" is missing and does not have an android:defaultValue")
            } else if (!Parcelable::class.java.isAssignableFrom(CellPosition::class.java) &&
                    !Serializable::class.java.isAssignableFrom(CellPosition::class.java)) {
                throw UnsupportedOperationException(CellPosition::class.java.name+" must implement Parcelable or Serializable or must be an Enum.")
            }
            val __cellPosition : CellPosition?
            __cellPosition = bundle.get("cellPosition") as CellPosition? ?: throw IllegalArgumentException("Argument \"cellPosition\" is marked as non-null but was passed a null value.")
            return SerializeFragmentArgs(__serializingText, __cellPosition)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle):
                SerializeFragmentArgs {
            val __serializingText : String?
            if (savedStateHandle.contains("serializingText")) {
                __serializingText = savedStateHandle.get<String?>("serializingText")
                if (__serializingText == null) {
                    throw IllegalArgumentException("Argument \"serializingText\" is marked as non-null but was passed a null value")
                }
            } else {
                throw IllegalArgumentException("Required argument \"serializingText\" is missing and does not have an android:defaultValue")
            }
            // Follows the same order as fromBundle: first presence, then the interface check, then
            // the null check on the value.
            if (!savedStateHandle.contains("cellPosition")) {
                throw IllegalArgumentException("Required argument \"cellPosition\" is missing and does not have an android:defaultValue")
            } else if (!Parcelable::class.java.isAssignableFrom(CellPosition::class.java) &&
                    !Serializable::class.java.isAssignableFrom(CellPosition::class.java)) {
                throw UnsupportedOperationException(CellPosition::class.java.name+" must implement Parcelable or Serializable or must be an Enum.")
            }
            val __cellPosition : CellPosition?
            __cellPosition = savedStateHandle.get<CellPosition?>("cellPosition")
            if (__cellPosition == null) {
                throw IllegalArgumentException("Argument \"cellPosition\" is marked as non-null but was passed a null value")
            }
            return SerializeFragmentArgs(__serializingText, __cellPosition)
        }
    }
}
