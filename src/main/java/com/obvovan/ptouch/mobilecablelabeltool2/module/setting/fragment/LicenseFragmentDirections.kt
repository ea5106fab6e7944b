/*
 * Builds navigation actions from the license list to the license detail screen. The only action
 * packs the selected LicenseFile into a Bundle under the key "licenseFile".
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.setting.fragment

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.obvovan.ptouch.mobilecablelabeltool2.R
import java.io.Serializable

/**
 * There are no instances; callers use the companion factory.
 */
class LicenseFragmentDirections private constructor() {
  private data class ToLicenseDetail(
    val licenseFile: LicenseFile
  ) : NavDirections {
    /**
     * Navigation resolves this id to the destination to open.
     */
    override val actionId: Int = R.id.to_license_detail

    @Suppress("CHECKED_CAST")
    override val arguments: Bundle get() {
      val result = Bundle()
      // LicenseFile is Parcelable, so this first branch is the one taken. The later branches cover
      // types that are only Serializable, or neither.
      if (Parcelable::class.java.isAssignableFrom(LicenseFile::class.java)) {
        result.putParcelable("licenseFile", this.licenseFile as Parcelable)
      } else if (Serializable::class.java.isAssignableFrom(LicenseFile::class.java)) {
        result.putSerializable("licenseFile", this.licenseFile as Serializable)
      } else {
        throw UnsupportedOperationException(LicenseFile::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
      }
      return result
    }
  }

  companion object {
    /**
     * Returns the action as NavDirections, so callers see only the action id and the argument
     * Bundle.
     */
    fun toLicenseDetail(licenseFile: LicenseFile): NavDirections =
        ToLicenseDetail(licenseFile)
  }
}
