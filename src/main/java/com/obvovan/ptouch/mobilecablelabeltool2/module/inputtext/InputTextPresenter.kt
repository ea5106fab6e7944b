/*
 * Mediates between the view, the interactor and the router. onCreate subscribes to selection
 * changes and asks the interactor to publish the field list and the current text. The interactor's
 * callbacks are forwarded to the weakly held view. Finishing an edit, rotating the screen or a
 * selection change all hide the fragment, and onDestroy removes the subscription made in onCreate.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.inputtext

import androidx.lifecycle.ViewModel
import java.lang.ref.WeakReference

class InputTextPresenter : ViewModel(), InputTextContracts.Presention, InputTextContracts.InteractionCallback {

    override var interaction: InputTextContracts.Interaction? = null
    override var router: InputTextContracts.Router? = null
    override var view: WeakReference<InputTextContracts.PresentionCallback>? = null

    override fun onCreate() {
        interaction?.registerObjectSelectNotification()
        interaction?.setupMergeFieldList()
        interaction?.createCurrentText()
    }

    override fun finishEditing(data: String, selectedFieldName: String) {
        // The text is committed before blank texts are deleted, so a text emptied by this edit is
        // removed in the same pass.
        interaction?.changeTextStatus(data, selectedFieldName)
        interaction?.deleteBlankTexts()
        router?.hideFragment()
    }

    override fun fieldItemDidTap(selectedFieldName: String) {
        interaction?.changeField(selectedFieldName)
    }

    override fun onDestroy() {
        interaction?.unregisterObjectSelectNotification()
    }

    override fun onRotateScreen() {
        router?.hideFragment()
    }


//    Callback

    override fun textDidChange(text: String, isEditable: Boolean) {
        view?.get()?.updateText(text, isEditable)
    }

    override fun mergeFieldListDidCreate(fieldList: List<String>, selectedFieldName: String) {
        view?.get()?.updateMergeFieldList(fieldList, selectedFieldName)
    }

    override fun selectedObjectDidChange() {
        router?.hideFragment()
    }
}
