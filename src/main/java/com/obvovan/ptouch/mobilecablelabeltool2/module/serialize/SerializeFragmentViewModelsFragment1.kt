package com.obvovan.ptouch.mobilecablelabeltool2.module.serialize

import androidx.fragment.app.Fragment

/**
 * Default owner producer for a view model delegate: the fragment itself.
 */
class SerializeFragmentViewModelsFragment1(val fragment: Fragment) : () -> Fragment {
    /**
     * Returns the same fragment instance on every call, never a new one.
     */
    override fun invoke(): Fragment {
        return fragment
    }
}
