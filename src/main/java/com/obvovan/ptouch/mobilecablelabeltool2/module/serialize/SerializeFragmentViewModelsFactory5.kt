/*
 * Supplies the view model factory for a delegate whose owner is only resolved when needed.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.serialize

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

/**
 * Provides the owner's default factory, falling back to the fragment's default factory.
 */
class SerializeFragmentViewModelsFactory5(val fragment: Fragment, val ownerDelegate: Lazy<ViewModelStoreOwner>) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        // The first call forces ownerDelegate. If that owner has no default factory, the
        // fragment's default factory is used instead, so the result is never absent.
        return ownerDelegate.value.let { owner ->
            if (owner is HasDefaultViewModelProviderFactory)
                owner.defaultViewModelProviderFactory
            else
                fragment.defaultViewModelProviderFactory
        }
    }
}
