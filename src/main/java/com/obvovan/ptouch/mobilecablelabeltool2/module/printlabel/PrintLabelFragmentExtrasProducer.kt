/*
 * Supplies view model creation extras, preferring a caller-given producer over the owner's
 * defaults.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.printlabel

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

import kotlin.Lazy

class PrintLabelFragmentExtrasProducer(
    private val extrasProducer: (() -> CreationExtras)?,
    private val ownerDelegate: Lazy<ViewModelStoreOwner>
) : () -> CreationExtras {
    override fun invoke(): CreationExtras {
        // Falls back to the owner's defaults when it has a default factory, else to
        // CreationExtras.Empty, so the result is never null.
        return extrasProducer?.invoke() ?: run {
            val owner = ownerDelegate.value
            val hasDefaultViewModelProviderFactory = owner as? HasDefaultViewModelProviderFactory
            hasDefaultViewModelProviderFactory?.defaultViewModelCreationExtras
        } ?: CreationExtras.Empty
    }
}
