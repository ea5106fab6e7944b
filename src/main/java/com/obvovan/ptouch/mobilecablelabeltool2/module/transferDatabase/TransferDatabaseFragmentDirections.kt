/*
 * Exposes a single argument-free navigation action from the transfer screen to printer selection,
 * which the router uses.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.transferDatabase

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.obvovan.ptouch.mobilecablelabeltool2.R

class TransferDatabaseFragmentDirections private constructor() {
    companion object {
        fun toPrinterSelect(): NavDirections =
            ActionOnlyNavDirections(R.id.to_printer_select)
    }
}
