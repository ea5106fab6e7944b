/*
 * Supplies the navigation action from the configure-label screen to printer selection; the action
 * carries no arguments.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.configurelabel

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

import com.obvovan.ptouch.mobilecablelabeltool2.R

class ConfigureLabelFragmentDirections private constructor() {
    companion object {
        fun toPrinterSelect(): NavDirections = ActionOnlyNavDirections(R.id.to_printer_select)
    }
}
