/*
 * Supplies the hosting activity's view model store, so view models obtained through it follow the
 * activity's lifetime, not the fragment's.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.editlabel

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

class ActivityViewModelStoreProducer(
    private val activityFragment: Fragment
) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return activityFragment.requireActivity().viewModelStore
    }
}
