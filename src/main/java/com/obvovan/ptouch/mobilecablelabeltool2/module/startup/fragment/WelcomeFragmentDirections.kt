/*
 * Supplies the navigation actions that leave the welcome screen. Each function wraps one action id
 * in an ActionOnlyNavDirections that carries no arguments.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.startup.fragment

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.obvovan.ptouch.mobilecablelabeltool2.R

class WelcomeFragmentDirections private constructor() {
    companion object {
        fun toPrinterSelect(): NavDirections = ActionOnlyNavDirections(R.id.to_printer_select)
        fun toInitialPrinter(): NavDirections = ActionOnlyNavDirections(R.id.to_initial_printer)
    }
}
