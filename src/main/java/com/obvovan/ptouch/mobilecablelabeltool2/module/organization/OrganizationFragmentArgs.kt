/*
 * Carries the organization screen's navigation arguments, an array of organization records plus
 * the user name and password, and converts them to and from a Bundle or a SavedStateHandle. Both
 * writers and both readers use the same three keys, "data", "userName" and "password", so renaming
 * a key in one place breaks the matching reader.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.organization

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import com.obvovan.ptouch.mobilecablelabeltool2.model.OrganizationData

/**
 * Every field is required and non-null, and the readers below throw rather than fall back to a
 * default value.
 */
data class OrganizationFragmentArgs(
  val `data`: Array<OrganizationData>,
  val userName: String,
  val password: String
) : NavArgs {
  fun toBundle(): Bundle {
    val result = Bundle()
    // putParcelableArray accepts this array because OrganizationData is Parcelable, and the
    // readers cast each element back.
    result.putParcelableArray("data", this.data)
    result.putString("userName", this.userName)
    result.putString("password", this.password)
    return result
  }

  fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    result.set("data", this.data)
    result.set("userName", this.userName)
    result.set("password", this.password)
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): OrganizationFragmentArgs {
      // The class loader is set before reading so the parcelable array is unmarshalled with this
      // app's classes and OrganizationData can be resolved.
      bundle.classLoader = OrganizationFragmentArgs::class.java.classLoader
      val `data` : Array<OrganizationData>?
      if (bundle.containsKey("data")) {
        // The Bundle hands back plain Parcelable elements, so each one is cast back. An element of
        // another type throws ClassCastException rather than IllegalArgumentException.
        `data` = bundle.getParcelableArray("data")?.map { it as OrganizationData }?.toTypedArray()
      } else {
        throw IllegalArgumentException("Required argument \"data\" is missing and does not have an android:defaultValue")
      }
      // A key that is present but holds null passes the containsKey check and is caught here.
      // requireNotNull also throws IllegalArgumentException, so a missing key and a null value
      // fail with the same exception type.
      requireNotNull(`data`) {
        "Argument \"data\" is marked as non-null but was passed a null value."
      }
      val userName : String?
      if (bundle.containsKey("userName")) {
        userName = bundle.getString("userName")
      } else {
        throw IllegalArgumentException("Required argument \"userName\" is missing and does not have an android:defaultValue")
      }
      // For example, a bundle holding "data" and a null "userName" gets past the key check and
      // fails here before "password" is read.
      if (userName == null) {
        throw IllegalArgumentException("Argument \"userName\" is marked as non-null but was passed a null value.")
      }
      val password : String?
      if (bundle.containsKey("password")) {
        password = bundle.getString("password")
      } else {
        throw IllegalArgumentException("Required argument \"password\" is missing and does not have an android:defaultValue")
      }
      if (password == null) {
        throw IllegalArgumentException("Argument \"password\" is marked as non-null but was passed a null value.")
      }
      return OrganizationFragmentArgs(`data`, userName, password)
    }

    @JvmStatic
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): OrganizationFragmentArgs {
      // The checks run in the same order as in fromBundle: a missing key and a null value each
      // throw IllegalArgumentException.
      val `data` : Array<OrganizationData>?
      if (savedStateHandle.contains("data")) {
        `data` = savedStateHandle.get<Array<Parcelable>>("data")?.map { it as OrganizationData }?.toTypedArray()
      } else {
        throw IllegalArgumentException("Required argument \"data\" is missing and does not have an android:defaultValue")
      }
      requireNotNull(`data`) {
        "Argument \"data\" is marked as non-null but was passed a null value"
      }
      val userName : String?
      if (savedStateHandle.contains("userName")) {
        userName = savedStateHandle["userName"]
      } else {
        throw IllegalArgumentException("Required argument \"userName\" is missing and does not have an android:defaultValue")
      }
      if (userName == null) {
        throw IllegalArgumentException("Argument \"userName\" is marked as non-null but was passed a null value")
      }
      val password : String?
      if (savedStateHandle.contains("password")) {
        password = savedStateHandle["password"]
      } else {
        throw IllegalArgumentException("Required argument \"password\" is missing and does not have an android:defaultValue")
      }
      if (password == null) {
        throw IllegalArgumentException("Argument \"password\" is marked as non-null but was passed a null value")
      }
      return OrganizationFragmentArgs(`data`, userName, password)
    }
  }
}
