/*
 * Builds the navigation actions for leaving the joined-field screen: one with no arguments toward
 * the merge-field destination, and one that packs the chosen format string into a Bundle. Callers
 * get them only through the companion functions, because the outer constructor is private.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.joinedfield

import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.obvovan.ptouch.mobilecablelabeltool2.R

@Suppress("unused")
class JoinedFieldFragmentDirections private constructor() {
    private data class ToEditJoinedFeild(val joinedFieldFormat: String) : NavDirections {
        override val actionId: Int = R.id.to_edit_joined_feild

        /**
         * A new Bundle is built on each read, and the destination reads the format under the
         * "joinedFieldFormat" key.
         */
        override val arguments: Bundle get() {
            val result = Bundle()
            result.putString("joinedFieldFormat", this.joinedFieldFormat)
            return result
        }
    }

    companion object {
        fun fromJoinedToMergeField(): NavDirections = ActionOnlyNavDirections(R.id.from_joined_to_merge_field)

        fun toEditJoinedFeild(joinedFieldFormat: String): NavDirections = ToEditJoinedFeild(joinedFieldFormat)

    }
}
