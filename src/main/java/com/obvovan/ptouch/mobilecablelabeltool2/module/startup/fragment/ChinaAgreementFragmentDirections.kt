/*
 * Builds argument-free NavDirections for the actions that leave the agreement screen, each
 * wrapping one action id from R. The private constructor leaves the companion functions as the
 * only way to get them.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.startup.fragment

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

import com.obvovan.ptouch.mobilecablelabeltool2.R

class ChinaAgreementFragmentDirections private constructor() {
    companion object {
        /**
         * ActionOnlyNavDirections carries just the action id with empty arguments.
         */
        fun toInitialPrinter(): NavDirections = ActionOnlyNavDirections(R.id.to_initial_printer)
        fun toWelcomePage(): NavDirections = ActionOnlyNavDirections(R.id.to_welcome_page)
        fun toEula(): NavDirections = ActionOnlyNavDirections(R.id.to_eula)
        fun toPrivacyPolicy(): NavDirections = ActionOnlyNavDirections(R.id.to_privacy_policy)
        fun toTransferInformation(): NavDirections = ActionOnlyNavDirections(R.id.to_transfer_information)
    }
}
