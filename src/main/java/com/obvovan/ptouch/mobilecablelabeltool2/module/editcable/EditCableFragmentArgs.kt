/*
 * Carries the single required templateCategory navigation argument and converts it to and from a
 * Bundle or SavedStateHandle under the key "templateCategory". When writing, the value is stored
 * as Parcelable if TemplateCategory implements it, otherwise as Serializable. If it is neither,
 * UnsupportedOperationException is thrown. These checks run by reflection on every call. When
 * reading, IllegalArgumentException is thrown if the key is absent or holds null, so a missing
 * argument fails when the args are built.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.editcable

import android.os.Bundle
import android.os.Parcelable

import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

import com.obvovan.ptouch.mobilecablelabeltool2.module.template.TemplateCategory

import java.io.Serializable

data class EditCableFragmentArgs(
  val templateCategory: TemplateCategory
) : NavArgs {
  fun toBundle(): Bundle {
    val result = Bundle()
    // Parcelable is checked first, so a type implementing both interfaces is stored as a
    // Parcelable.
    if (Parcelable::class.java.isAssignableFrom(TemplateCategory::class.java)) {
      result.putParcelable("templateCategory", this.templateCategory as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(TemplateCategory::class.java)) {
      result.putSerializable("templateCategory", this.templateCategory as Serializable)
    } else {
      throw UnsupportedOperationException(TemplateCategory::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    return result
  }

  fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    if (Parcelable::class.java.isAssignableFrom(TemplateCategory::class.java)) {
      result.set("templateCategory", this.templateCategory as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(TemplateCategory::class.java)) {
      result.set("templateCategory", this.templateCategory as Serializable)
    } else {
      throw UnsupportedOperationException(TemplateCategory::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): EditCableFragmentArgs {
      // Sets this class's loader on the bundle before reading, so a stored TemplateCategory object
      // can be unmarshalled.
      bundle.classLoader = EditCableFragmentArgs::class.java.classLoader
      val __templateCategory : TemplateCategory?
      if (bundle.containsKey("templateCategory")) {
        if (Parcelable::class.java.isAssignableFrom(TemplateCategory::class.java) ||
            Serializable::class.java.isAssignableFrom(TemplateCategory::class.java)) {
          // Reads with the untyped get and casts, so a value of another type under this key raises
          // ClassCastException here.
          __templateCategory = bundle.get("templateCategory") as TemplateCategory?
        } else {
          throw UnsupportedOperationException(TemplateCategory::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        // A key that is present but holds null is rejected just like a missing key, which keeps
        // the constructor's non-null parameter valid.
        if (__templateCategory == null) {
          throw IllegalArgumentException("Argument \"templateCategory\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"templateCategory\" is missing and does not have an android:defaultValue")
      }
      return EditCableFragmentArgs(__templateCategory)
    }

    @JvmStatic
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): EditCableFragmentArgs {
      // Mirrors fromBundle, but reads through SavedStateHandle.contains and get and has no
      // class-loader step.
      val __templateCategory : TemplateCategory?
      if (savedStateHandle.contains("templateCategory")) {
        if (Parcelable::class.java.isAssignableFrom(TemplateCategory::class.java) ||
            Serializable::class.java.isAssignableFrom(TemplateCategory::class.java)) {
          __templateCategory = savedStateHandle.get<TemplateCategory?>("templateCategory")
        } else {
          throw UnsupportedOperationException(TemplateCategory::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        if (__templateCategory == null) {
          throw IllegalArgumentException("Argument \"templateCategory\" is marked as non-null but was passed a null value")
        }
      } else {
        throw IllegalArgumentException("Required argument \"templateCategory\" is missing and does not have an android:defaultValue")
      }
      return EditCableFragmentArgs(__templateCategory)
    }
  }
}
