/*
 * A no-argument function that always returns the fragment it was built with.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.printlabel

import androidx.fragment.app.Fragment

class PrintLabelFragmentFragmentProducer(
    private val fragment: Fragment
) : () -> Fragment {
    override fun invoke() = fragment
}
