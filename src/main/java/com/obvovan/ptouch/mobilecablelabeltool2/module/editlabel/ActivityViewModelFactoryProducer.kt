/*
 * Supplies the hosting activity's default view model factory, so a fragment can build view models
 * shared with its activity.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.editlabel

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

class ActivityViewModelFactoryProducer(
    private val activityFragment: Fragment
) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        return activityFragment.requireActivity().defaultViewModelProviderFactory
    }
}
