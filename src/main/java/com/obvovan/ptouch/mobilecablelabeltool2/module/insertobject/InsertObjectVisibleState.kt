/*
 * Flags for which insert options are shown; by default text, clipart, image and barcode are
 * visible, and timestamp, frame, line and rectangle are hidden.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.insertobject

data class InsertObjectVisibleState(
    val textViewState: Boolean = true,
    val clipartViewState: Boolean = true,
    val imageViewState: Boolean = true,
    val barcodeViewState: Boolean = true,
    val timeStampViewState: Boolean = false,
    val frameViewState: Boolean = false,
    val lineViewState: Boolean = false,
    val rectangleViewState: Boolean = false
)
