/*
 * Adapts an untyped owner producer into one that yields a ViewModelStoreOwner.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.serialize

import androidx.lifecycle.ViewModelStoreOwner

/**
 * Resolves the [ViewModelStoreOwner] returned by [ownerProducer].
 */
class SerializeFragmentViewModelsOwner2(val ownerProducer: () -> Any) : () -> ViewModelStoreOwner {
    override fun invoke(): ViewModelStoreOwner {
        // Throws ClassCastException if the producer returns an object that is not an owner.
        return ownerProducer() as ViewModelStoreOwner
    }
}
