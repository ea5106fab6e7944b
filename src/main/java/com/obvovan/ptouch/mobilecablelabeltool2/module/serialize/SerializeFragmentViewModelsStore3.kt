package com.obvovan.ptouch.mobilecablelabeltool2.module.serialize

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

/**
 * Provides the [ViewModelStore] of the lazily resolved owner.
 */
class SerializeFragmentViewModelsStore3(val ownerDelegate: Lazy<ViewModelStoreOwner>) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        // Reading value resolves the owner if that has not happened yet.
        return ownerDelegate.value.viewModelStore
    }
}
