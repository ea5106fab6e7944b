/*
 * Carries the single required TemplateCategory argument for the cable wizard screen and converts
 * it to and from a Bundle or a SavedStateHandle under the key "templateCategory". Each writer
 * picks Parcelable or Serializable storage by checking at runtime which interface
 * TemplateCategory's class implements, and throws UnsupportedOperationException if it implements
 * neither. The two readers are the counterparts of the two writers and reject a missing key or a
 * null value with IllegalArgumentException, so a built instance always holds a non-null category.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.cablewizard

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import com.obvovan.ptouch.mobilecablelabeltool2.module.template.TemplateCategory
import java.io.Serializable

data class CableWizardFragmentArgs(
  val templateCategory: TemplateCategory
) : NavArgs {
  fun toBundle(): Bundle {
    val result = Bundle()
    // Parcelable is checked first, so a type implementing both interfaces is stored with
    // putParcelable rather than putSerializable.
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

  /**
   * Uses the same key and the same branch order as toBundle, so fromSavedStateHandle can read back
   * what this writes.
   */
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
    fun fromBundle(bundle: Bundle): CableWizardFragmentArgs {
      // Bundle needs this app's class loader to rebuild a custom Parcelable or Serializable class
      // when it reads the stored value.
      bundle.setClassLoader(CableWizardFragmentArgs::class.java.classLoader)
      val __templateCategory : TemplateCategory?
      if (bundle.containsKey("templateCategory")) {
        if (Parcelable::class.java.isAssignableFrom(TemplateCategory::class.java) ||
            Serializable::class.java.isAssignableFrom(TemplateCategory::class.java)) {
          // The cast allows null so that a stored null reaches the check below and gets its own
          // error message instead of a cast failure.
          __templateCategory = bundle.get("templateCategory") as TemplateCategory?
        } else {
          throw UnsupportedOperationException(TemplateCategory::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        if (__templateCategory == null) {
          throw IllegalArgumentException("Argument \"templateCategory\" is marked as non-null but was passed a null value.")
        }
      } else {
        // No default value exists, so a bundle without the key is rejected rather than producing
        // an instance.
        throw IllegalArgumentException("Required argument \"templateCategory\" is missing and does not have an android:defaultValue")
      }
      return CableWizardFragmentArgs(__templateCategory)
    }

    @JvmStatic
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle):
        CableWizardFragmentArgs {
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
      return CableWizardFragmentArgs(__templateCategory)
    }
  }
}
