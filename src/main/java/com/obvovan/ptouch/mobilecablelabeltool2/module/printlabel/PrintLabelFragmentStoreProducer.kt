/*
 * Returns the view model store of a lazily resolved owner; the owner is resolved on the first call
 * and reused afterwards.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.printlabel

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

import kotlin.Lazy

class PrintLabelFragmentStoreProducer(
    private val ownerDelegate: Lazy<ViewModelStoreOwner>
) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        val owner = ownerDelegate.value
        return owner.viewModelStore
    }
}
