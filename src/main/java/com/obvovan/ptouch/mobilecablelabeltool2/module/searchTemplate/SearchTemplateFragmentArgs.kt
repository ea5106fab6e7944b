/*
 * Carries the single required searchScope navigation argument of the search-template screen. It
 * converts that argument to and from a Bundle or a SavedStateHandle under the key "searchScope".
 * Each direction checks at run time whether SearchTemplateScope is Parcelable or Serializable and
 * throws UnsupportedOperationException when it is neither; Java enums are Serializable, which is
 * why the message allows an Enum. Reading throws IllegalArgumentException when the key is missing
 * or holds null, so every instance built this way has a non-null scope.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.searchTemplate

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import java.io.Serializable

data class SearchTemplateFragmentArgs(
  val searchScope: SearchTemplateScope
) : NavArgs {
  fun toBundle(): Bundle {
    val result = Bundle()
    // Parcelable is tested first, so a type that implements both interfaces is stored as
    // Parcelable.
    if (Parcelable::class.java.isAssignableFrom(SearchTemplateScope::class.java)) {
      result.putParcelable("searchScope", this.searchScope as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(SearchTemplateScope::class.java)) {
      result.putSerializable("searchScope", this.searchScope as Serializable)
    } else {
      throw UnsupportedOperationException(SearchTemplateScope::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    return result
  }

  /**
   * Applies the same storage rules as toBundle to a fresh SavedStateHandle.
   */
  fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    if (Parcelable::class.java.isAssignableFrom(SearchTemplateScope::class.java)) {
      result.set("searchScope", this.searchScope as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(SearchTemplateScope::class.java)) {
      result.set("searchScope", this.searchScope as Serializable)
    } else {
      throw UnsupportedOperationException(SearchTemplateScope::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): SearchTemplateFragmentArgs {
      // A Bundle needs the app's class loader to unparcel a Parcelable class defined in the app.
      bundle.classLoader = SearchTemplateFragmentArgs::class.java.classLoader
      val __searchScope : SearchTemplateScope?
      if (bundle.containsKey("searchScope")) {
        if (Parcelable::class.java.isAssignableFrom(SearchTemplateScope::class.java) ||
            Serializable::class.java.isAssignableFrom(SearchTemplateScope::class.java)) {
          // The nullable cast throws ClassCastException if the key holds a value of another type.
          __searchScope = bundle.get("searchScope") as SearchTemplateScope?
        } else {
          throw UnsupportedOperationException(SearchTemplateScope::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        // Separates a key stored with null from a missing key, and each case has its own message.
        if (__searchScope == null) {
          throw IllegalArgumentException("Argument \"searchScope\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"searchScope\" is missing and does not have an android:defaultValue")
      }
      return SearchTemplateFragmentArgs(__searchScope)
    }

    @JvmStatic
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): SearchTemplateFragmentArgs {
      val __searchScope : SearchTemplateScope?
      if (savedStateHandle.contains("searchScope")) {
        if (Parcelable::class.java.isAssignableFrom(SearchTemplateScope::class.java) ||
            Serializable::class.java.isAssignableFrom(SearchTemplateScope::class.java)) {
          // The typed get takes SearchTemplateScope from the declared type of the variable.
          __searchScope = savedStateHandle["searchScope"]
        } else {
          throw UnsupportedOperationException(SearchTemplateScope::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        if (__searchScope == null) {
          throw IllegalArgumentException("Argument \"searchScope\" is marked as non-null but was passed a null value")
        }
      } else {
        throw IllegalArgumentException("Required argument \"searchScope\" is missing and does not have an android:defaultValue")
      }
      return SearchTemplateFragmentArgs(__searchScope)
    }
  }
}
