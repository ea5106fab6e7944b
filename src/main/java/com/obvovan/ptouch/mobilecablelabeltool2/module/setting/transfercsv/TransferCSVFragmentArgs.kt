/*
 * Carries the array of CSV file URIs a navigation destination receives, converting it to and from
 * a Bundle or SavedStateHandle under the single key csvFileUriList. toBundle and
 * toSavedStateHandle write the array. The companion's fromBundle and fromSavedStateHandle read it
 * back, cast each element to Uri, and throw IllegalArgumentException both when the key is missing
 * and when it maps to null.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.setting.transfercsv

import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class TransferCSVFragmentArgs(
  val csvFileUriList: Array<Uri>
) : NavArgs {
  @Suppress("CAST_NEVER_SUCCEEDS")
  fun toBundle(): Bundle {
    val result = Bundle()
    result.putParcelableArray("csvFileUriList", this.csvFileUriList as Array<out Parcelable>)
    return result
  }

  fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    result.set("csvFileUriList", this.csvFileUriList)
    return result
  }

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is TransferCSVFragmentArgs) return false
    if (!csvFileUriList.equals(other.csvFileUriList)) return false
    return true
  }

  override fun hashCode(): Int {
    var result = csvFileUriList.contentHashCode()
    return result
  }

  override fun toString(): String {
    return "TransferCSVFragmentArgs(csvFileUriList=${csvFileUriList.contentToString()})"
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): TransferCSVFragmentArgs {
      // The class loader is set before reading so that the parcelled Uri elements can be
      // unmarshalled with this app's classes.
      bundle.setClassLoader(TransferCSVFragmentArgs::class.java.classLoader)
      val __csvFileUriList : Array<Uri>?
      if (bundle.containsKey("csvFileUriList")) {
        val __array = bundle.getParcelableArray("csvFileUriList")
        // Every element is cast to Uri, so an array holding any other Parcelable throws
        // ClassCastException. A null array stays null and is rejected below.
        __csvFileUriList = __array?.map { it as Uri }?.toTypedArray()
      } else {
        throw IllegalArgumentException("Required argument \"csvFileUriList\" is missing and does not have an android:defaultValue")
      }
      // A key that is present but mapped to null fails here rather than at the missing-key check,
      // and gets its own message.
      if (__csvFileUriList == null) {
        throw IllegalArgumentException("Argument \"csvFileUriList\" is marked as non-null but was passed a null value.")
      }
      return TransferCSVFragmentArgs(__csvFileUriList)
    }

    @JvmStatic
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): TransferCSVFragmentArgs {
      val __csvFileUriList : Array<Uri>?
      if (savedStateHandle.contains("csvFileUriList")) {
        // The value is read as a plain Parcelable array and converted to Uri the same way
        // fromBundle does it.
        val __array = savedStateHandle.get<Array<Parcelable>?>("csvFileUriList")
        __csvFileUriList = __array?.map { it as Uri }?.toTypedArray()
      } else {
        throw IllegalArgumentException("Required argument \"csvFileUriList\" is missing and does not have an android:defaultValue")
      }
      if (__csvFileUriList == null) {
        throw IllegalArgumentException("Argument \"csvFileUriList\" is marked as non-null but was passed a null value")
      }
      return TransferCSVFragmentArgs(__csvFileUriList)
    }
  }
}
