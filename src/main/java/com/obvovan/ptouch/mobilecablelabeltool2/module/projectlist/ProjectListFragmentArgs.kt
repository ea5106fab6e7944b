/*
 * Carries the two arguments of the project list screen, a flag and an OrganizationData, between a
 * typed object and Bundle or SavedStateHandle form. The to-methods write each value under its own
 * key, and the companion's from-methods read the same keys back, so a round trip through either
 * container yields an equal instance. OrganizationData is written and read in whichever form its
 * class implements, Parcelable or Serializable, checked by reflection on each call. A class
 * implementing neither throws UnsupportedOperationException. Reading throws
 * IllegalArgumentException when a key is absent or the data value is null.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.projectlist

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import com.obvovan.ptouch.mobilecablelabeltool2.model.OrganizationData
import java.io.Serializable

data class ProjectListFragmentArgs(
  val isFromOrganizationView: Boolean,
  val `data`: OrganizationData
) : NavArgs {
  /**
   * Builds a new Bundle on each call; its keys must match the ones fromBundle reads.
   */
  public fun toBundle(): Bundle {
    val result = Bundle()
    result.putBoolean("isFromOrganizationView", this.isFromOrganizationView)
    // Parcelable is tested first, so a class implementing both interfaces is stored with
    // putParcelable.
    if (Parcelable::class.java.isAssignableFrom(OrganizationData::class.java)) {
      result.putParcelable("data", this.`data` as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(OrganizationData::class.java)) {
      result.putSerializable("data", this.`data` as Serializable)
    } else {
      throw UnsupportedOperationException(OrganizationData::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    return result
  }

  /**
   * Uses the same branching as toBundle, writing into a fresh SavedStateHandle under the same two
   * keys.
   */
  public fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    result.set("isFromOrganizationView", this.isFromOrganizationView)
    if (Parcelable::class.java.isAssignableFrom(OrganizationData::class.java)) {
      result.set("data", this.`data` as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(OrganizationData::class.java)) {
      result.set("data", this.`data` as Serializable)
    } else {
      throw UnsupportedOperationException(OrganizationData::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    return result
  }

  companion object {
    @JvmStatic
    public fun fromBundle(bundle: Bundle): ProjectListFragmentArgs {
      // Sets the class loader before any read so the Bundle can rebuild the OrganizationData
      // object from its parcelled form.
      bundle.setClassLoader(ProjectListFragmentArgs::class.java.getClassLoader())
      val __isFromOrganizationView : Boolean
      // containsKey is checked first because getBoolean returns false for an absent key, which
      // would hide a missing argument.
      if (bundle.containsKey("isFromOrganizationView")) {
        __isFromOrganizationView = bundle.getBoolean("isFromOrganizationView")
      } else {
        throw IllegalArgumentException("Required argument \"isFromOrganizationView\" is missing and does not have an android:defaultValue")
      }
      val __data : OrganizationData?
      if (bundle.containsKey("data")) {
        if (Parcelable::class.java.isAssignableFrom(OrganizationData::class.java) ||
            Serializable::class.java.isAssignableFrom(OrganizationData::class.java)) {
          // The cast is to a nullable type, so a stored null reaches the check below instead of
          // failing in the cast.
          __data = bundle.get("data") as OrganizationData?
        } else {
          throw UnsupportedOperationException(OrganizationData::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        if (__data == null) {
          throw IllegalArgumentException("Argument \"data\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"data\" is missing and does not have an android:defaultValue")
      }
      return ProjectListFragmentArgs(__isFromOrganizationView, __data)
    }

    @JvmStatic
    public fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): ProjectListFragmentArgs {
      val __isFromOrganizationView : Boolean?
      if (savedStateHandle.contains("isFromOrganizationView")) {
        __isFromOrganizationView = savedStateHandle["isFromOrganizationView"]
        // A SavedStateHandle can hold null under a key that is present, so contains alone does not
        // guarantee a Boolean.
        if (__isFromOrganizationView == null) {
          throw IllegalArgumentException("Argument \"isFromOrganizationView\" of type boolean does not support null values")
        }
      } else {
        throw IllegalArgumentException("Required argument \"isFromOrganizationView\" is missing and does not have an android:defaultValue")
      }
      val __data : OrganizationData?
      if (savedStateHandle.contains("data")) {
        if (Parcelable::class.java.isAssignableFrom(OrganizationData::class.java) ||
            Serializable::class.java.isAssignableFrom(OrganizationData::class.java)) {
          __data = savedStateHandle["data"]
        } else {
          throw UnsupportedOperationException(OrganizationData::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        if (__data == null) {
          throw IllegalArgumentException("Argument \"data\" is marked as non-null but was passed a null value")
        }
      } else {
        throw IllegalArgumentException("Required argument \"data\" is missing and does not have an android:defaultValue")
      }
      return ProjectListFragmentArgs(__isFromOrganizationView, __data)
    }
  }
}
