/*
 * Builds the navigation action from the organization screen to the project screen. It packs the
 * tapped organization record, and a flag saying the move came from the organization view, into the
 * Bundle the destination reads.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.organization

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.obvovan.ptouch.mobilecablelabeltool2.R
import com.obvovan.ptouch.mobilecablelabeltool2.model.OrganizationData
import java.io.Serializable

/**
 * The constructor is private, so callers get actions only through the companion factory.
 */
class OrganizationFragmentDirections private constructor() {
  private data class ToProjectFragment(
    val isFromOrganizationView: Boolean,
    val `data`: OrganizationData
  ) : NavDirections {
    override val actionId: Int = R.id.to_project_fragment

    override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putBoolean("isFromOrganizationView", this.isFromOrganizationView)
        // Parcelable is tested before Serializable, so a type implementing both is stored with
        // putParcelable under "data". A type implementing neither throws only when arguments is
        // read, not when the action is created.
        if (Parcelable::class.java.isAssignableFrom(OrganizationData::class.java)) {
          result.putParcelable("data", this.`data` as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(OrganizationData::class.java)) {
          result.putSerializable("data", this.`data` as Serializable)
        } else {
          throw UnsupportedOperationException(OrganizationData::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
      }
  }

  companion object {
    fun toProjectFragment(isFromOrganizationView: Boolean, `data`: OrganizationData):
        NavDirections = ToProjectFragment(isFromOrganizationView, `data`)
  }
}
