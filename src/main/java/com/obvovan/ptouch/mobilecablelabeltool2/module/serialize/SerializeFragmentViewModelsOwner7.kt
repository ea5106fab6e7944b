/*
 * Turns an owner producer typed as Any into a ViewModelStoreOwner producer.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.serialize

import androidx.lifecycle.ViewModelStoreOwner

/**
 * Resolves the [ViewModelStoreOwner] returned by [ownerProducer].
 */
class SerializeFragmentViewModelsOwner7(val ownerProducer: () -> Any) : () -> ViewModelStoreOwner {
    override fun invoke(): ViewModelStoreOwner {
        // The cast fails with ClassCastException when the produced object is not a
        // ViewModelStoreOwner.
        return ownerProducer() as ViewModelStoreOwner
    }
}
