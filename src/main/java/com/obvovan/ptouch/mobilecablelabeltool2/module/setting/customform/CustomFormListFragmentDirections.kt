/*
 * Builds the navigation action from the custom form list to the edit screen. The action carries
 * one optional CustomFormFile under the key "customForm". Instances come only from the companion
 * factory, and the argument Bundle is built again on each read.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.setting.customform

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.obvovan.ptouch.mobilecablelabeltool2.R
import java.io.Serializable

class CustomFormListFragmentDirections private constructor() {
  private data class ToEditCustomForm(
    val customForm: CustomFormFile?
  ) : NavDirections {
    override val actionId: Int = R.id.to_edit_custom_form

    @Suppress("CAST_NEVER_SUCCEEDS")
    override val arguments: Bundle
      get() {
        val result = Bundle()
        // Tries Parcelable first and then Serializable at runtime. If CustomFormFile is neither,
        // reading arguments throws. A null customForm is still stored under the key.
        if (Parcelable::class.java.isAssignableFrom(CustomFormFile::class.java)) {
          result.putParcelable("customForm", this.customForm as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(CustomFormFile::class.java)) {
          result.putSerializable("customForm", this.customForm as Serializable?)
        } else {
          throw UnsupportedOperationException(CustomFormFile::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
      }
  }

  companion object {
    fun toEditCustomForm(customForm: CustomFormFile?): NavDirections =
        ToEditCustomForm(customForm)
  }
}
