/*
 * Runs the barcode-editing screen as a ViewModel. View events are forwarded to the interaction,
 * and the interaction's results come back through the callback methods, which push them to the
 * view. The router, interaction and view fields stay null until they are wired from outside. Every
 * call uses a safe call, so events that arrive before wiring are dropped silently.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.editbarcode

import androidx.lifecycle.ViewModel

import com.obvovan.ptouch.mobilecablelabeltool2.module.insertobject.BarcodeInsertType

import java.lang.ref.WeakReference

class EditBarcodePresenter: ViewModel(), EditBarcodeContracts.Presention,
    EditBarcodeContracts.InteractionCallback {

    // region Fields
    override var router: EditBarcodeContracts.Router? = null

    override var interaction: EditBarcodeContracts.Interaction? = null

    /**
     * Held weakly, so view updates are skipped once get() returns null for a collected view.
     */
    override var view: WeakReference<EditBarcodeContracts.PresentionCallback>? = null
    // endregion

    // region EditBarcodeContracts.Presention
    override fun onCreate(type: BarcodeInsertType) {
        // Setup runs before the merge-field list is built, and this order is kept on every create.
        interaction?.setup(type)
        interaction?.setupMergeFieldList()
    }

    override fun doneButtonDidTap(entity: EditBarcodeEntity, selectedFieldName: String) {
        interaction?.changeCurrentBarcodeState(entity, selectedFieldName)
        // The interaction receives the new state before the router pops the fragment, so the
        // change is applied even though the screen closes right away.
        router?.endFragment()
    }

    override fun barcodeStateDidChange(entity: EditBarcodeEntity) {
        interaction?.validateBarcodeState(entity)
    }

    override fun fieldItemDidTap(selectedFieldName: String) {
        interaction?.changeField(selectedFieldName)
    }
    // endregion

    // region EditBarcodeContracts.InteractionCallback
    override fun validateDidFinish(isValid: Boolean) {
        view?.get()?.updateDoneButtonState(isValid)
    }

    override fun mergeFieldListDidCreate(
        fieldList: List<String>,
        selectedFieldName: String
    ) {
        view?.get()?.updateMergeFieldList(fieldList, selectedFieldName)
    }

    override fun dataDidChanged(data: String, isEditable: Boolean) {
        view?.get()?.updateBarcodeData(data, isEditable)
    }

    override fun barcodeEntityDidCreate(barcodeViewData: EditBarcodeViewData) {
        view?.get()?.setupViews(barcodeViewData)
    }

    // endregion
}
