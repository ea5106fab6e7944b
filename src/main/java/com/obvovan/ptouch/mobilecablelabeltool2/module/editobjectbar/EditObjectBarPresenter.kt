/*
 * A `ViewModel` that connects the edit-object toolbar to navigation and to the interactor. Simple
 * button taps go straight to router screens. Cable editing and deletion go through the interactor
 * first. Interactor callbacks then feed the view (toolbar setup) or the router (closing the bar,
 * opening cable editing). `onCreate` starts the chain that ends in `setupViews`, and `onDestroy`
 * unregisters from selection notifications.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.editobjectbar

import androidx.lifecycle.ViewModel

import com.obvovan.ptouch.lbxwrapper.ObjectType
import com.obvovan.ptouch.mobilecablelabeltool2.module.insertobject.BarcodeInsertType
import com.obvovan.ptouch.mobilecablelabeltool2.module.template.TemplateCategory

import java.lang.ref.WeakReference

class EditObjectBarPresenter : ViewModel(), EditObjectBarContracts.Presention, EditObjectBarContracts.InteractionCallback {
    override var router: EditObjectBarContracts.Router? = null
    override var interaction: EditObjectBarContracts.Interaction? = null
    override var view: WeakReference<EditObjectBarContracts.PresentionCallback>? = null

    override fun onCreate() {
        interaction?.setup()
    }

    override fun editFontButtonDidTap(type: ObjectType) {
        router?.showEditFontView(type)
    }
    override fun editTextButtonDidTap() {
        router?.showInputTextView()
    }
    override fun editImageButtonDidTap() {
        router?.showCropImageView()
    }
    override fun selectClipartButtonDidTap() {
        router?.showSelectClipartView()
    }
    override fun changeImageButtonDidTap() {
        router?.showSelectImageView()
    }
    override fun editBarcodeButtonDidTap(type: BarcodeInsertType) {
        router?.showEditBarcodeView(type)
    }
    override fun editCableButtonDidTap() {
        // The cable editor needs a template category first. The router is only reached later,
        // through `cableCategoryTypeDidCreate`, and is never reached if the interactor finds no
        // cable or no category.
        interaction?.fetchCableCategoryType()
    }
    override fun deleteObjectButtonDidTap() {
        interaction?.deleteObject()
        // Ends the fragment right after asking for the delete. This runs even when the interactor
        // deleted nothing.
        router?.endFragment()
    }

    // Interaction callback
    override fun editObjectBarDidChange(entity: EditObjectBarEntity) {
        view?.get()?.setupViews(entity)
    }
    override fun objectDidDeselect() {
        router?.endFragment()
    }
    override fun cableCategoryTypeDidCreate(templateCategory: TemplateCategory) {
        router?.showEditCableView(templateCategory)
    }

    override fun onDestroy() {
        interaction?.unregisterObjectSelectNotification()
    }
}
