/*
 * Relays picker outcomes from the fragment: a chosen URI goes to the interaction before the router
 * closes the screen, and a cancel only closes it.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.selectimage

import android.net.Uri

import androidx.lifecycle.ViewModel

import java.lang.ref.WeakReference

class SelectImagePresenter : ViewModel(),
    SelectImageContracts.Presention,
    SelectImageContracts.InteractionCallback {

    override var interaction: SelectImageContracts.Interaction? = null
    override var router: SelectImageContracts.Router? = null
    /**
     * Weak so the retained presenter does not keep a destroyed fragment.
     */
    override var view: WeakReference<SelectImageContracts.PresentionCallback>? = null

    override fun imageDidSelect(uri: Uri) {
        interaction?.changeImageStatus(uri)
        router?.endFragment()
    }

    override fun selectViewDidClose() {
        router?.endFragment()
    }
}
