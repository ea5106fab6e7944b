/*
 * Carries the two navigation arguments of the text-range screen, a SerializeTextRangeType and a
 * SerializeEntity, and converts them to and from a Bundle or a SavedStateHandle. The writing
 * methods and the reading companion methods must use the same two keys, "textRangeType" and
 * "serializeEntity", or reading fails. Each argument is stored as Parcelable or Serializable,
 * chosen by a runtime class check, and reading enforces that both keys are present and non-null.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.serializetextrange

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import com.obvovan.ptouch.mobilecablelabeltool2.module.serialize.SerializeEntity
import java.io.Serializable
import kotlin.jvm.JvmStatic

/**
 * Both properties are non-null and have no default values, so every Bundle or SavedStateHandle
 * read back must contain both keys.
 */
data class SerializeTextRangeFragmentArgs(
  val textRangeType: SerializeTextRangeType,
  val serializeEntity: SerializeEntity
) : NavArgs {
  /**
   * Builds a new Bundle on each call, and the Bundle holds references to the current textRangeType
   * and serializeEntity under their fixed keys.
   */
  @Suppress("CAST_NEVER_SUCCEEDS")
  fun toBundle(): Bundle {
    val result = Bundle()
    // Parcelable is tested before Serializable, so a type that implements both is stored with
    // putParcelable; an enum, being Serializable, takes the second branch.
    if (Parcelable::class.java.isAssignableFrom(SerializeTextRangeType::class.java)) {
      result.putParcelable("textRangeType", this.textRangeType as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(SerializeTextRangeType::class.java)) {
      result.putSerializable("textRangeType", this.textRangeType as Serializable)
    } else {
      // Only reached when the type implements neither interface, which fails the whole conversion
      // before anything is returned.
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

  /**
   * Mirrors toBundle with the same keys and the same Parcelable-then-Serializable order, but
   * writes into a fresh SavedStateHandle.
   */
  @Suppress("CAST_NEVER_SUCCEEDS")
  fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    if (Parcelable::class.java.isAssignableFrom(SerializeTextRangeType::class.java)) {
      result.set("textRangeType", this.textRangeType as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(SerializeTextRangeType::class.java)) {
      result.set("textRangeType", this.textRangeType as Serializable)
    } else {
      throw UnsupportedOperationException(SerializeTextRangeType::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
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
    fun fromBundle(bundle: Bundle): SerializeTextRangeFragmentArgs {
      // The class loader of this class is set on the Bundle so the app's own Parcelable classes
      // can be rebuilt when the values are read.
      bundle.setClassLoader(SerializeTextRangeFragmentArgs::class.java.classLoader)
      val __textRangeType : SerializeTextRangeType?
      if (bundle.containsKey("textRangeType")) {
        if (Parcelable::class.java.isAssignableFrom(SerializeTextRangeType::class.java) ||
            Serializable::class.java.isAssignableFrom(SerializeTextRangeType::class.java)) {
          // The stored value is cast back to the declared type; a value of a different type under
          // this key makes the cast throw ClassCastException.
          __textRangeType = bundle.get("textRangeType") as SerializeTextRangeType?
        } else {
          throw UnsupportedOperationException(SerializeTextRangeType::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        // Guards the non-null property; without it a null stored value would reach the
        // constructor.
        if (__textRangeType == null) {
          throw IllegalArgumentException("Argument \"textRangeType\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"textRangeType\" is missing and does not have an android:defaultValue")
      }
      val __serializeEntity : SerializeEntity?
      if (bundle.containsKey("serializeEntity")) {
        if (Parcelable::class.java.isAssignableFrom(SerializeEntity::class.java) ||
            Serializable::class.java.isAssignableFrom(SerializeEntity::class.java)) {
          __serializeEntity = bundle.get("serializeEntity") as SerializeEntity?
        } else {
          throw UnsupportedOperationException(SerializeEntity::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        if (__serializeEntity == null) {
          throw IllegalArgumentException("Argument \"serializeEntity\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"serializeEntity\" is missing and does not have an android:defaultValue")
      }
      // Both locals are smart-cast to non-null here, because every null or missing case above has
      // already thrown.
      return SerializeTextRangeFragmentArgs(__textRangeType, __serializeEntity)
    }

    /**
     * Reads the same two keys from a SavedStateHandle with the same missing and null checks as
     * fromBundle, but sets no class loader.
     */
    @JvmStatic
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): SerializeTextRangeFragmentArgs {
      val __textRangeType : SerializeTextRangeType?
      if (savedStateHandle.contains("textRangeType")) {
        if (Parcelable::class.java.isAssignableFrom(SerializeTextRangeType::class.java) ||
            Serializable::class.java.isAssignableFrom(SerializeTextRangeType::class.java)) {
          __textRangeType = savedStateHandle.get<SerializeTextRangeType?>("textRangeType")
        } else {
          throw UnsupportedOperationException(SerializeTextRangeType::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        if (__textRangeType == null) {
          throw IllegalArgumentException("Argument \"textRangeType\" is marked as non-null but was passed a null value")
        }
      } else {
        throw IllegalArgumentException("Required argument \"textRangeType\" is missing and does not have an android:defaultValue")
      }
      val __serializeEntity : SerializeEntity?
      if (savedStateHandle.contains("serializeEntity")) {
        if (Parcelable::class.java.isAssignableFrom(SerializeEntity::class.java) ||
            Serializable::class.java.isAssignableFrom(SerializeEntity::class.java)) {
          __serializeEntity = savedStateHandle.get<SerializeEntity?>("serializeEntity")
        } else {
          throw UnsupportedOperationException(SerializeEntity::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        if (__serializeEntity == null) {
          throw IllegalArgumentException("Argument \"serializeEntity\" is marked as non-null but was passed a null value")
        }
      } else {
        throw IllegalArgumentException("Required argument \"serializeEntity\" is missing and does not have an android:defaultValue")
      }
      return SerializeTextRangeFragmentArgs(__textRangeType, __serializeEntity)
    }
  }
}
