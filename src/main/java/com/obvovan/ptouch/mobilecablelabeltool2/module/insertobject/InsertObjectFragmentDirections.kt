/*
 * Builds navigation actions from the insert-object screen. One is an action-only direction to the
 * clipart dialog. The other goes to the barcode editor and carries the chosen BarcodeInsertType in
 * its argument bundle under the key "type".
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.insertobject

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.obvovan.ptouch.mobilecablelabeltool2.R
import java.io.Serializable

class InsertObjectFragmentDirections private constructor() {
   private data class ToEditBarcode(val type: BarcodeInsertType) : NavDirections {
      override val actionId = R.id.to_edit_barcode

      @Suppress("UNCHECKED_CAST")
      override val arguments: Bundle get() {
         val result = Bundle()
            // Enums are Serializable but not Parcelable, so the second branch runs and the type is
            // stored with putSerializable. The exception branch cannot be reached for an enum.
            if (Parcelable::class.java.isAssignableFrom(BarcodeInsertType::class.java)) {
               result.putParcelable("type", this.type as Parcelable)
            } else if (Serializable::class.java.isAssignableFrom(BarcodeInsertType::class.java)) {
               result.putSerializable("type", this.type as Serializable)
            } else {
               throw UnsupportedOperationException(BarcodeInsertType::class.java.name +
                   " must implement Parcelable or Serializable or must be an Enum.")
            }
         return result
      }
   }

   companion object {
      fun toEditBarcode(type: BarcodeInsertType): NavDirections = ToEditBarcode(type)

      fun toClipartDialog(): NavDirections = ActionOnlyNavDirections(R.id.to_clipart_dialog)
   }
}
