/*
 * Gives navigation directions for a single argument-free action from printer selection to manual
 * printer selection, and the private constructor leaves the companion as the only entry point.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.selectprinter

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.obvovan.ptouch.mobilecablelabeltool2.R

class SelectPrinterFragmentDirections private constructor() {
  companion object {
    fun fromPrinterSelectToManuallyPrinterSelect(): NavDirections =
        ActionOnlyNavDirections(R.id.from_printer_select_to_manually_printer_select)
  }
}
