/*
 * Builds the navigation actions that UsageFragment passes to safeNavigate. Each is an
 * argument-free action wrapping a resource ID.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.setting.fragment

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.obvovan.ptouch.mobilecablelabeltool2.R

/**
 * The private constructor means only the companion factories are used.
 */
class UsageFragmentDirections private constructor() {

    companion object {
        fun toTransferInformation(): NavDirections = ActionOnlyNavDirections(R.id.to_transfer_information)
        fun toPrivacyPolicy(): NavDirections = ActionOnlyNavDirections(R.id.to_privacy_policy)
    }

}
