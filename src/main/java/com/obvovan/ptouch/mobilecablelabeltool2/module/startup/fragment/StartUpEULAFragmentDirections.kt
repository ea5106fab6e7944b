/*
 * Creates argument-free navigation directions from the startup EULA screen, each wrapping one
 * action id; the private constructor leaves the companion functions as the only way to use it.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.startup.fragment

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

import com.obvovan.ptouch.mobilecablelabeltool2.R

class StartUpEULAFragmentDirections private constructor() {
  companion object {
    fun toInitialPrinter(): NavDirections = ActionOnlyNavDirections(R.id.to_initial_printer)

    fun toWelcomePage(): NavDirections = ActionOnlyNavDirections(R.id.to_welcome_page)

    fun toChinaAgreement(): NavDirections = ActionOnlyNavDirections(R.id.to_china_agreement)
  }
}
