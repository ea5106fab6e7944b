/*
 * Wraps four navigation action IDs as NavDirections that take no arguments, so InformationFragment
 * can navigate without handling resource IDs directly.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.setting.fragment

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

import com.obvovan.ptouch.mobilecablelabeltool2.R

/**
 * The private constructor leaves the companion's factory functions as the only entry points.
 */
class InformationFragmentDirections private constructor() {
    companion object {
        fun toUsage(): NavDirections = ActionOnlyNavDirections(R.id.to_usage)

        fun toAbout(): NavDirections = ActionOnlyNavDirections(R.id.to_about)

        fun toLicense(): NavDirections = ActionOnlyNavDirections(R.id.to_license)

        fun toEula(): NavDirections = ActionOnlyNavDirections(R.id.to_eula)
    }
}
