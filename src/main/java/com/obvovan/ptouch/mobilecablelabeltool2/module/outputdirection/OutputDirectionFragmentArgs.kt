/*
 * Carries the one required navigation argument, a SerializeEntity, into and out of a Bundle or
 * SavedStateHandle under the key "serializeEntity". When writing, it checks at runtime whether the
 * SerializeEntity class implements Parcelable or Serializable and stores the value by that route.
 * When reading, the key must be present and the value non-null. Any other class, a missing key or
 * a null value ends in an exception rather than a default.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.outputdirection

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import com.obvovan.ptouch.mobilecablelabeltool2.module.serialize.SerializeEntity
import java.io.Serializable

data class OutputDirectionFragmentArgs(
    val serializeEntity: SerializeEntity
) : NavArgs {
    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toBundle(): Bundle {
        val result = Bundle()
        // The check is on the declared class, not the instance, so every call takes the same
        // branch; Parcelable is tried first, so a class implementing both is stored as a
        // Parcelable.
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

    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toSavedStateHandle(): SavedStateHandle {
        // Builds a fresh handle holding just this argument, using the same type choice as toBundle
        // so both forms agree.
        val result = SavedStateHandle()
        if (Parcelable::class.java.isAssignableFrom(SerializeEntity::class.java)) {
            result.set("serializeEntity", this.serializeEntity as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(SerializeEntity::class.java)) {
            result.set("serializeEntity", this.serializeEntity as Serializable)
        } else {
            throw UnsupportedOperationException(SerializeEntity::class.java.name +
                    " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): OutputDirectionFragmentArgs {
            // Sets the loader so that a Parcelable value can be rebuilt from the bundle with this
            // app's classes rather than the system loader.
            bundle.classLoader = OutputDirectionFragmentArgs::class.java.classLoader
            val __serializeEntity : SerializeEntity?
            if (bundle.containsKey("serializeEntity")) {
                if (Parcelable::class.java.isAssignableFrom(SerializeEntity::class.java) ||
                    Serializable::class.java.isAssignableFrom(SerializeEntity::class.java)) {
                    // The read is untyped and then cast, so a value of another type under the key
                    // fails with a ClassCastException, while a stored null passes the cast and is
                    // rejected just below.
                    __serializeEntity = bundle.get("serializeEntity") as SerializeEntity?
                    if (__serializeEntity == null) {
                        throw IllegalArgumentException(
                                "Argument \"serializeEntity\" is marked as non-null but was passed a null value.")
                    }
                } else {
                    throw UnsupportedOperationException(SerializeEntity::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                // There is no default value, so a bundle without the key cannot produce args at
                // all.
                throw IllegalArgumentException(
                        "Required argument \"serializeEntity\" is missing and does not have an android:defaultValue")
            }
            return OutputDirectionFragmentArgs(__serializeEntity)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle):
                OutputDirectionFragmentArgs {
            val __serializeEntity : SerializeEntity?
            if (savedStateHandle.contains("serializeEntity")) {
                if (Parcelable::class.java.isAssignableFrom(SerializeEntity::class.java) ||
                    Serializable::class.java.isAssignableFrom(SerializeEntity::class.java)) {
                    // Unlike fromBundle, no class loader is set here; the handle returns the
                    // stored object, and a null entry is rejected the same way.
                    __serializeEntity = savedStateHandle.get<SerializeEntity?>("serializeEntity")
                    if (__serializeEntity == null) {
                        throw IllegalArgumentException(
                                "Argument \"serializeEntity\" is marked as non-null but was passed a null value")
                    }
                } else {
                    throw UnsupportedOperationException(SerializeEntity::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                throw IllegalArgumentException(
                        "Required argument \"serializeEntity\" is missing and does not have an android:defaultValue")
            }
            return OutputDirectionFragmentArgs(__serializeEntity)
        }
    }
}
