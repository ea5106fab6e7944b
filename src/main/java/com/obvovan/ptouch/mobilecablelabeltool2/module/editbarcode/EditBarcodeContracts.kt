/*
 * Declares the contracts for the barcode editing module. The view implements PresentionCallback
 * and passes user actions to Presention. Presention drives Interaction, which reports back through
 * InteractionCallback, and Router ends the fragment.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.editbarcode

import androidx.fragment.app.Fragment
import com.obvovan.ptouch.mobilecablelabeltool2.module.insertobject.BarcodeInsertType
import java.lang.ref.WeakReference

/**
 * バーコード編集モジュールのView, Interaction, Router, Presenterのコントラクトクラス
 */
object EditBarcodeContracts {

    interface PresentionCallback {
        val presenter: Presention
        fun updateBarcodeData(data: String, isEditable: Boolean)
        fun updateMergeFieldList(fieldList: List<String>, fieldItem: String)
        fun updateDoneButtonState(isEnabled: Boolean)
        fun setupViews(barcodeViewData: EditBarcodeViewData)
    }

    interface Presention {
        /**
         * The presenter holds its view weakly, so a finished fragment is not kept alive through
         * it.
         */
        var interaction: Interaction?
        var router: Router?
        var view: WeakReference<PresentionCallback>?

        fun onCreate(type: BarcodeInsertType)
        /**
         * Both this and changeCurrentBarcodeState take the current entity together with the
         * selected field item.
         */
        fun doneButtonDidTap(currentEntity: EditBarcodeEntity, currentFieldItem: String)
        fun barcodeStateDidChange(currentEntity: EditBarcodeEntity)
        fun fieldItemDidTap(currentFieldItem: String)
    }

    interface InteractionCallback {
        fun mergeFieldListDidCreate(fieldList: List<String>, currentFieldItem: String)
        fun dataDidChanged(data: String, isEditable: Boolean)
        fun barcodeEntityDidCreate(barcodeEntity: EditBarcodeViewData)
        fun validateDidFinish(result: Boolean)
    }

    interface Interaction {
        /**
         * A weak reference, so the interactor does not keep its presenter alive.
         */
        var presenter: WeakReference<InteractionCallback>?

        fun setup(type: BarcodeInsertType)
        fun setupMergeFieldList()
        fun validateBarcodeState(currentEntity: EditBarcodeEntity)
        fun changeCurrentBarcodeState(currentEntity: EditBarcodeEntity, currentFieldItem: String)
        fun changeField(currentFieldItem: String)
    }

    interface Router {
        var fragment: WeakReference<Fragment>?
        fun endFragment()
    }
}
