/*
 * Navigation action from the import screen to the merge-field screen, carrying no arguments.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.importdatabase

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.obvovan.ptouch.mobilecablelabeltool2.R

class ImportDatabaseFragmentDirections private constructor() {
    companion object {
        /**
         * Returns a direction for the from_import_to_merge_field action id.
         */
        fun fromImportToMergeField(): NavDirections = ActionOnlyNavDirections(R.id.from_import_to_merge_field)
    }
}
