/*
 * Presenter for the serialize toolbar. It keeps its links as a ViewModel and turns user actions
 * into router calls. Every router and interaction call is skipped while that link is null.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.serializetoolbar

import androidx.lifecycle.ViewModel

import com.obvovan.ptouch.mobilecablelabeltool2.module.editdatabase.CellPosition

import java.lang.ref.WeakReference

class SerializeToolbarPresenter : ViewModel(), SerializeToolbarContracts.Presention, SerializeToolbarContracts.InteractionCallback {

    override var router: SerializeToolbarContracts.Router? = null

    override var interaction: SerializeToolbarContracts.Interaction? = null

    override var view: WeakReference<SerializeToolbarContracts.PresentionCallback>? = null

    override fun onResume() {

    }

    override fun onCreate() {
        interaction?.setup()
    }

    /**
     * The result is sent before endFragment, so the final text is reported even though the screen
     * then closes.
     */
    override fun doneButtonDidTap(result: DatabaseTextEditResult) {
        router?.notifyTextEditResult(result)
        router?.endFragment()
    }

    /**
     * Each selection change is reported right away without closing, so the receiver can follow
     * edits before done is tapped.
     */
    override fun selectionDidChange(result: DatabaseTextEditResult) {
        router?.notifyTextEditResult(result)
    }

    override fun serializeButtonDidTap(serializingText: String, cellPosition: CellPosition) {
        router?.showSerialize(serializingText, cellPosition)
    }

    override fun repeatButtonDidTap(serializingText: String, cellPosition: CellPosition) {
        router?.showRepeat(serializingText, cellPosition)
    }
}
