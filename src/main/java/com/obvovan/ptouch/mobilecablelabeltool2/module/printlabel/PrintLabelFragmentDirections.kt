/*
 * Provides the navigation action from the print label screen to printer selection, carrying no
 * arguments.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.printlabel

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

import com.obvovan.ptouch.mobilecablelabeltool2.R

class PrintLabelFragmentDirections private constructor() {
    companion object {
        fun toPrinterSelect(): NavDirections = ActionOnlyNavDirections(R.id.to_printer_select);
    }
}
