/*
 * Produces creation extras for view models scoped to the hosting activity.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.editlabel

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras

class ActivityViewModelExtrasProducer(
    private val extrasProducer: (() -> CreationExtras)?,
    private val activityFragment: Fragment
) : () -> CreationExtras {
    override fun invoke(): CreationExtras {
        // Uses the given producer when present, else the activity's defaults; requireActivity
        // throws if the fragment is not attached.
        return extrasProducer?.invoke()
            ?: activityFragment.requireActivity().defaultViewModelCreationExtras
    }
}
