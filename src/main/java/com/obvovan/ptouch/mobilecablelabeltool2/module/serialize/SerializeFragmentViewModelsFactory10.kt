/*
 * Supplies the view model factory for a delegate whose owner is resolved lazily.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.serialize

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

/**
 * Provides the owner's default factory, falling back to the fragment's default factory.
 */
class SerializeFragmentViewModelsFactory10(val fragment: Fragment, val ownerDelegate: Lazy<ViewModelStoreOwner>) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        // Reading ownerDelegate.value creates the owner on the first call. An owner without a
        // default factory falls back to the fragment's default factory, so a factory is always
        // returned.
        return ownerDelegate.value.let { owner ->
            if (owner is HasDefaultViewModelProviderFactory)
                owner.defaultViewModelProviderFactory
            else
                fragment.defaultViewModelProviderFactory
        }
    }
}
