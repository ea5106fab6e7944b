/*
 * Builds the navigation actions that leave the serialize screen and packs their values into the
 * argument Bundle for the next screen. The constructor is private, so callers get actions only
 * through the companion functions. Each function returns a private data class whose arguments
 * getter builds a fresh Bundle every time it is read. The values go under the fixed keys
 * "textRangeType" and "serializeEntity", which the receiving screen must read under the same
 * names.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.serialize

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.obvovan.ptouch.mobilecablelabeltool2.R
import com.obvovan.ptouch.mobilecablelabeltool2.module.serializetextrange.SerializeTextRangeType
import java.io.Serializable

class SerializeFragmentDirections private constructor() {
    /**
     * Data class equality means two actions with equal range type and entity compare equal.
     */
    private data class ToSerializeTextRange(val textRangeType: SerializeTextRangeType, val serializeEntity: SerializeEntity) : NavDirections {
        override val actionId: Int = R.id.to_serialize_text_range
        override val arguments: Bundle
            get() {
                val result = Bundle()
                // The check looks at the declared class, not the runtime value, so the branch is
                // the same on every read; a type that implements both interfaces goes to
                // Parcelable, and any Kotlin enum takes the Serializable branch.
                if (Parcelable::class.java.isAssignableFrom(SerializeTextRangeType::class.java)) {
                    result.putParcelable("textRangeType", this.textRangeType as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(SerializeTextRangeType::class.java)) {
                    result.putSerializable("textRangeType", this.textRangeType as Serializable)
                } else {
                    // This fails only when the arguments are read, not when the action is created.
                    throw UnsupportedOperationException(SerializeTextRangeType::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                if (Parcelable::class.java.isAssignableFrom(SerializeEntity::class.java)) {
                    result.putParcelable("serializeEntity", this.serializeEntity as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(SerializeEntity::class.java)) {
                    result.putSerializable("serializeEntity", this.serializeEntity as Serializable)
                } else {
                    throw UnsupportedOperationException(SerializeEntity::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                return result
            }
    }

    /**
     * Packs the entity the same way as ToSerializeTextRange, without a range type.
     */
    private data class ToOutputDirection(val serializeEntity: SerializeEntity) :
            NavDirections {
        override val actionId: Int = R.id.to_output_direction
        override val arguments: Bundle
            get() {
                val result = Bundle()
                if (Parcelable::class.java.isAssignableFrom(SerializeEntity::class.java)) {
                    result.putParcelable("serializeEntity", this.serializeEntity as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(SerializeEntity::class.java)) {
                    result.putSerializable("serializeEntity", this.serializeEntity as Serializable)
                } else {
                    throw UnsupportedOperationException(SerializeEntity::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                return result
            }
    }

    companion object {
        /**
         * The result is typed as NavDirections, so callers never see the private classes.
         */
        fun toSerializeTextRange(textRangeType: SerializeTextRangeType, serializeEntity: SerializeEntity):
                NavDirections = ToSerializeTextRange(textRangeType, serializeEntity)
        fun toOutputDirection(serializeEntity: SerializeEntity): NavDirections =
                ToOutputDirection(serializeEntity)
    }
}
