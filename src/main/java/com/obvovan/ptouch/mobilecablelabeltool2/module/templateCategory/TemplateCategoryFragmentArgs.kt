/*
 * Carries the single required templateCategory navigation argument and converts it to and from a
 * Bundle or a SavedStateHandle under the key "templateCategory". When writing, the code checks at
 * runtime whether the TemplateCategory class is Parcelable, and only then whether it is
 * Serializable. Reading checks the same capability before casting back. Both readers throw
 * IllegalArgumentException when the key is missing or holds null. Every conversion throws
 * UnsupportedOperationException if TemplateCategory implements neither interface.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.templateCategory

import android.os.Bundle
import android.os.Parcelable

import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

import com.obvovan.ptouch.mobilecablelabeltool2.module.template.TemplateCategory

import java.io.Serializable

data class TemplateCategoryFragmentArgs(
    val templateCategory: TemplateCategory
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        // Parcelable is checked first, so a type that implements both interfaces is stored as a
        // Parcelable.
        if (Parcelable::class.java.isAssignableFrom(TemplateCategory::class.java)) {
            result.putParcelable("templateCategory", this.templateCategory as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(TemplateCategory::class.java)) {
            result.putSerializable("templateCategory", this.templateCategory as Serializable)
        } else {
            // The check is made on the class, not the instance, so this throws for any value
            // whenever TemplateCategory implements neither interface.
            throw UnsupportedOperationException(
                TemplateCategory::class.java.name +
                        " must implement Parcelable or Serializable or must be an Enum."
            )
        }
        return result
    }

    /**
     * Uses the same key and the same type order as toBundle, so fromSavedStateHandle reads back
     * what this writes.
     */
    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        if (Parcelable::class.java.isAssignableFrom(TemplateCategory::class.java)) {
            result["templateCategory"] = this.templateCategory as Parcelable
        } else if (Serializable::class.java.isAssignableFrom(TemplateCategory::class.java)) {
            result["templateCategory"] = this.templateCategory as Serializable
        } else {
            throw UnsupportedOperationException(
                TemplateCategory::class.java.name +
                        " must implement Parcelable or Serializable or must be an Enum."
            )
        }
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): TemplateCategoryFragmentArgs {
            // Points the bundle at this app's class loader so the stored TemplateCategory class
            // can be resolved when the value is unparceled.
            bundle.classLoader = TemplateCategoryFragmentArgs::class.java.classLoader
            val __templateCategory: TemplateCategory?
            if (bundle.containsKey("templateCategory")) {
                if (Parcelable::class.java.isAssignableFrom(TemplateCategory::class.java) ||
                    Serializable::class.java.isAssignableFrom(TemplateCategory::class.java)
                ) {
                    // The cast to TemplateCategory? throws ClassCastException if a value of
                    // another type sits under the key.
                    __templateCategory = bundle.get("templateCategory") as TemplateCategory?
                    if (__templateCategory == null) {
                        throw IllegalArgumentException("Argument \"templateCategory\" is marked as non-null but was passed a null value.")
                    }
                } else {
                    throw UnsupportedOperationException(
                        TemplateCategory::class.java.name +
                                " must implement Parcelable or Serializable or must be an Enum."
                    )
                }
            } else {
                // There is no default, so a bundle without the key fails instead of yielding an
                // argument.
                throw IllegalArgumentException("Required argument \"templateCategory\" is missing and does not have an android:defaultValue")
            }
            return TemplateCategoryFragmentArgs(__templateCategory)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): TemplateCategoryFragmentArgs {
            val __templateCategory: TemplateCategory?
            if (savedStateHandle.contains("templateCategory")) {
                if (Parcelable::class.java.isAssignableFrom(TemplateCategory::class.java) ||
                    Serializable::class.java.isAssignableFrom(TemplateCategory::class.java)
                ) {
                    __templateCategory = savedStateHandle["templateCategory"]
                    // A key that is present but holds null is rejected just like a missing key,
                    // with a slightly different message.
                    if (__templateCategory == null) {
                        throw IllegalArgumentException("Argument \"templateCategory\" is marked as non-null but was passed a null value")
                    }
                } else {
                    throw UnsupportedOperationException(
                        TemplateCategory::class.java.name +
                                " must implement Parcelable or Serializable or must be an Enum."
                    )
                }
            } else {
                throw IllegalArgumentException("Required argument \"templateCategory\" is missing and does not have an android:defaultValue")
            }
            // Every null path above throws, so the variable is smart-cast to non-null for the
            // constructor.
            return TemplateCategoryFragmentArgs(__templateCategory)
        }
    }
}
