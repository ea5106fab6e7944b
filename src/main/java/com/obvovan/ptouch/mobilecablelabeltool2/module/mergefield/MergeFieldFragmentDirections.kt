/*
 * Builds the argument-free navigation action to the merge-field option dialog. The private
 * constructor leaves the companion factory as the only entry point.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.mergefield

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

import com.obvovan.ptouch.mobilecablelabeltool2.R

class MergeFieldFragmentDirections private constructor() {
    companion object {
        fun toMergeFieldOptionDialog(): NavDirections =
                ActionOnlyNavDirections(R.id.to_merge_field_option_dialog)
    }
}
