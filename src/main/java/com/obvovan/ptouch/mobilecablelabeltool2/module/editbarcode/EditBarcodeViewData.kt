/*
 * Bundles the barcode entity, input filter and link state that the view's setupViews receives.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.editbarcode

import android.text.InputFilter

import com.obvovan.ptouch.lbxwrapper.LinkState

data class EditBarcodeViewData(
    val barcodeEntity: EditBarcodeEntity,
    val inputFilter: InputFilter,
    val linkState: LinkState
)
