package com.obvovan.ptouch.mobilecablelabeltool2.module.serialize

import androidx.fragment.app.Fragment

/**
 * Default owner producer for a view model delegate: the fragment itself.
 */
class SerializeFragmentViewModelsFragment6(val fragment: Fragment) : () -> Fragment {
    /**
     * Always yields the instance given at construction, not a new fragment.
     */
    override fun invoke(): Fragment {
        return fragment
    }
}
