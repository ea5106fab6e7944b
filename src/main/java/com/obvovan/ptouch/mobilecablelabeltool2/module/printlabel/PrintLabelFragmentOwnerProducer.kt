/*
 * Wraps an owner-producing function, forwarding each call to it without caching the result.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.printlabel

import androidx.lifecycle.ViewModelStoreOwner

class PrintLabelFragmentOwnerProducer(
    private val ownerProducer: () -> ViewModelStoreOwner
) : () -> ViewModelStoreOwner {
    override fun invoke() = ownerProducer()
}
