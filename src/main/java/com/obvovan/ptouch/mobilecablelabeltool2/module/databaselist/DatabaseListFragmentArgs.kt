/*
 * Holds the three arguments of the database list screen, a ProjectData plus userId and token
 * strings, and converts them to and from a Bundle or SavedStateHandle. Both forms use the keys
 * "data", "userId" and "token". Writing picks Parcelable or Serializable storage for ProjectData
 * by checking its class at run time. Reading requires each key to be present and non-null and
 * otherwise throws IllegalArgumentException. Any path throws UnsupportedOperationException if
 * ProjectData is neither Parcelable nor Serializable.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.databaselist

import android.os.Bundle
import android.os.Parcelable

import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

import com.obvovan.ptouch.mobilecablelabeltool2.model.ProjectData

import java.io.Serializable

data class DatabaseListFragmentArgs(
  val `data`: ProjectData,
  val userId: String,
  val token: String
) : NavArgs {
  fun toBundle(): Bundle {
    val result = Bundle()
    // Parcelable is tested first, so a class that implements both interfaces is stored as
    // Parcelable.
    if (Parcelable::class.java.isAssignableFrom(ProjectData::class.java)) {
      result.putParcelable("data", this.`data` as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(ProjectData::class.java)) {
      result.putSerializable("data", this.`data` as Serializable)
    } else {
      // This is thrown when toBundle is called, not when the args object is built.
      throw UnsupportedOperationException(ProjectData::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    result.putString("userId", this.userId)
    result.putString("token", this.token)
    return result
  }

  /**
   * Uses the same keys as toBundle, so values written either way are read back by the matching
   * from method.
   */
  fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    if (Parcelable::class.java.isAssignableFrom(ProjectData::class.java)) {
      result.set("data", this.`data` as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(ProjectData::class.java)) {
      result.set("data", this.`data` as Serializable)
    } else {
      throw UnsupportedOperationException(ProjectData::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    result.set("userId", this.userId)
    result.set("token", this.token)
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): DatabaseListFragmentArgs {
      // Bundle uses this class loader to unmarshal custom Parcelable values, so it must be set
      // before the "data" entry is read.
      bundle.classLoader = DatabaseListFragmentArgs::class.java.classLoader
      val __value : ProjectData?
      if (bundle.containsKey("data")) {
        if (Parcelable::class.java.isAssignableFrom(ProjectData::class.java) ||
            Serializable::class.java.isAssignableFrom(ProjectData::class.java)) {
          // Bundle.get returns whichever kind was stored. A value that is not a ProjectData fails
          // this cast with ClassCastException.
          __value = bundle.get("data") as ProjectData?
        } else {
          throw UnsupportedOperationException(ProjectData::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        if (__value == null) {
          throw IllegalArgumentException("Argument \"data\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"data\" is missing and does not have an android:defaultValue")
      }
      val __userId : String?
      if (bundle.containsKey("userId")) {
        // getString returns null both for a stored null and for a value that is not a String. For
        // example, an Int under "userId" is reported as a null argument.
        __userId = bundle.getString("userId")
        if (__userId == null) {
          throw IllegalArgumentException("Argument \"userId\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"userId\" is missing and does not have an android:defaultValue")
      }
      val __token : String?
      if (bundle.containsKey("token")) {
        __token = bundle.getString("token")
        if (__token == null) {
          throw IllegalArgumentException("Argument \"token\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"token\" is missing and does not have an android:defaultValue")
      }
      // All three locals are known to be non-null here, so they pass to the non-null constructor
      // parameters.
      return DatabaseListFragmentArgs(__value, __userId, __token)
    }

    @JvmStatic
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): DatabaseListFragmentArgs {
      // Needs no class loader step, because SavedStateHandle keeps the stored objects rather than
      // a marshalled Bundle.
      val __value : ProjectData?
      if (savedStateHandle.contains("data")) {
        if (Parcelable::class.java.isAssignableFrom(ProjectData::class.java) ||
            Serializable::class.java.isAssignableFrom(ProjectData::class.java)) {
          // The Parcelable or Serializable check matches fromBundle, so both readers reject the
          // same ProjectData class.
          __value = savedStateHandle.get<ProjectData?>("data")
        } else {
          throw UnsupportedOperationException(ProjectData::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        if (__value == null) {
          throw IllegalArgumentException("Argument \"data\" is marked as non-null but was passed a null value")
        }
      } else {
        throw IllegalArgumentException("Required argument \"data\" is missing and does not have an android:defaultValue")
      }
      val __userId : String?
      if (savedStateHandle.contains("userId")) {
        // The result type is taken from the declared String? local. Null checking and the error
        // messages mirror fromBundle, except that these messages have no trailing period.
        __userId = savedStateHandle["userId"]
        if (__userId == null) {
          throw IllegalArgumentException("Argument \"userId\" is marked as non-null but was passed a null value")
        }
      } else {
        throw IllegalArgumentException("Required argument \"userId\" is missing and does not have an android:defaultValue")
      }
      val __token : String?
      if (savedStateHandle.contains("token")) {
        __token = savedStateHandle["token"]
        if (__token == null) {
          throw IllegalArgumentException("Argument \"token\" is marked as non-null but was passed a null value")
        }
      } else {
        throw IllegalArgumentException("Required argument \"token\" is missing and does not have an android:defaultValue")
      }
      // Returns args equal in their fields to those that toSavedStateHandle wrote, when all three
      // keys are present.
      return DatabaseListFragmentArgs(__value, __userId, __token)
    }
  }
}
