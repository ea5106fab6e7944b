/*
 * Forwards screen events to the interactor and turns its callbacks into router or view calls. Done
 * and Delete both call updateJoinedField, and the entity's operation decides what happens. Success
 * closes the screen and failure shows the error message. When a reference is still null or has
 * been cleared, its call does nothing.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.editjoinedfield

import androidx.lifecycle.ViewModel
import java.lang.ref.WeakReference

class EditJoinedFieldPresenter : ViewModel(), EditJoinedFieldContracts.Presention, EditJoinedFieldContracts.InteractionCallback {
    override var interaction: EditJoinedFieldContracts.Interaction? = null
    override var view: WeakReference<EditJoinedFieldContracts.PresentionCallback>? = null
    override var router: EditJoinedFieldContracts.Router? = null

    override fun onCreate(entity: EditJoinedFieldEntity) {
        interaction?.setup(entity)
    }

    override fun cancelButtonDidTap() {
        router?.endFragment()
    }

    override fun doneButtonDidTap(entity: EditJoinedFieldEntity) {
        interaction?.updateJoinedField(entity)
    }

    override fun deleteButtonDidTap(entity: EditJoinedFieldEntity) {
        interaction?.updateJoinedField(entity)
    }

    override fun updateJoinedFieldDidEnd(isSuccess: Boolean) {
        if (isSuccess) {
            router?.endFragment()
        } else {
            router?.showJoinedFieldUpdateFailedMessage()
        }
    }

    /**
     * Passes on the field names that the interactor reports from setup.
     */
    override fun databaseFieldListDidCreate(list: List<String>) {
        view?.get()?.updateDatabaseFieldList(list)
    }
}
