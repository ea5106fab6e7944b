package com.obvovan.ptouch.mobilecablelabeltool2.module.serialize

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

/**
 * Provides the [ViewModelStore] of the lazily resolved owner.
 */
class SerializeFragmentViewModelsStore8(val ownerDelegate: Lazy<ViewModelStoreOwner>) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        // The owner is read only here, so constructing this class never resolves it.
        return ownerDelegate.value.viewModelStore
    }
}
