package com.obvovan.ptouch.mobilecablelabeltool2.module.serialize

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

/**
 * Provides the creation extras: those of [extrasProducer] if given, otherwise the owner's
 * default extras, or empty extras when the owner has none.
 */
class SerializeFragmentViewModelsExtras4(val extrasProducer: (() -> CreationExtras)?, val ownerDelegate: Lazy<ViewModelStoreOwner>) : () -> CreationExtras {
    override fun invoke(): CreationExtras {
        // An explicit producer always wins, even over the owner's own defaults, and the owner is
        // resolved only when no producer is given.
        return extrasProducer?.invoke() ?: run {
            val owner = ownerDelegate.value
            // An owner without default factory support gets empty extras rather than an error.
            if (owner is HasDefaultViewModelProviderFactory)
                owner.defaultViewModelCreationExtras
            else
                CreationExtras.Empty
        }
    }
}
