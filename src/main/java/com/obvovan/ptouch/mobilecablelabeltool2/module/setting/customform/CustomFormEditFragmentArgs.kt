/*
 * Carries the single customForm navigation argument between a Bundle or SavedStateHandle and a
 * typed object. The Parcelable and Serializable checks test the CustomFormFile class, not the
 * value, so each call takes the same branch every time. It throws if that class is neither. A null
 * customForm is allowed and is written as a null entry under the key.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.setting.customform

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import java.io.Serializable

data class CustomFormEditFragmentArgs(
  val customForm: CustomFormFile?
) : NavArgs {
  @Suppress("CAST_NEVER_SUCCEEDS")
  fun toBundle(): Bundle {
    val result = Bundle()
    // Parcelable is tested before Serializable, so a class implementing both is stored as
    // Parcelable.
    if (Parcelable::class.java.isAssignableFrom(CustomFormFile::class.java)) {
      result.putParcelable("customForm", this.customForm as Parcelable?)
    } else if (Serializable::class.java.isAssignableFrom(CustomFormFile::class.java)) {
      result.putSerializable("customForm", this.customForm as Serializable?)
    } else {
      throw UnsupportedOperationException(CustomFormFile::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    return result
  }

  @Suppress("CAST_NEVER_SUCCEEDS")
  fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    if (Parcelable::class.java.isAssignableFrom(CustomFormFile::class.java)) {
      result.set("customForm", this.customForm as Parcelable?)
    } else if (Serializable::class.java.isAssignableFrom(CustomFormFile::class.java)) {
      result.set("customForm", this.customForm as Serializable?)
    } else {
      throw UnsupportedOperationException(CustomFormFile::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): CustomFormEditFragmentArgs {
      // The bundle is given this class's loader so that a stored CustomFormFile can be
      // unmarshalled.
      bundle.classLoader = CustomFormEditFragmentArgs::class.java.classLoader
      val __customForm : CustomFormFile?
      if (bundle.containsKey("customForm")) {
        if (Parcelable::class.java.isAssignableFrom(CustomFormFile::class.java) ||
            Serializable::class.java.isAssignableFrom(CustomFormFile::class.java)) {
          __customForm = bundle.get("customForm") as CustomFormFile?
        } else {
          throw UnsupportedOperationException(CustomFormFile::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"customForm\" is missing and does not have an android:defaultValue")
      }
      return CustomFormEditFragmentArgs(__customForm)
    }

    @JvmStatic
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): CustomFormEditFragmentArgs {
      // This mirrors fromBundle without setting a class loader. A missing key throws, and a
      // present key with a null value gives null.
      val __customForm : CustomFormFile?
      if (savedStateHandle.contains("customForm")) {
        if (Parcelable::class.java.isAssignableFrom(CustomFormFile::class.java) ||
            Serializable::class.java.isAssignableFrom(CustomFormFile::class.java)) {
          __customForm = savedStateHandle.get<CustomFormFile?>("customForm")
        } else {
          throw UnsupportedOperationException(CustomFormFile::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"customForm\" is missing and does not have an android:defaultValue")
      }
      return CustomFormEditFragmentArgs(__customForm)
    }
  }
}
