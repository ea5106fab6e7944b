/*
 * Holds the editable settings of one barcode, with one immutable data class per supported
 * symbology under a sealed parent, so a `when` over the subtypes can cover every kind without an
 * else branch. Every property has a default, so a bare constructor call gives a usable starting
 * state. Edits produce new instances through the data-class copy.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.editbarcode

import com.obvovan.ptouch.lbxwrapper.DataMatrixProperties
import com.obvovan.ptouch.lbxwrapper.QRCodeProperties

sealed class EditBarcodeEntity {
    /**
     * Only Code39 adds a check-digit switch, off by default. The linear kinds all default to
     * showing characters and no zero fill.
     */
    data class Code39Entity(
        val data: String = "",
        val showChar: Boolean = true,
        val enableCheckDigit: Boolean = false,
        val isZeroFill: Boolean = false
    ) : EditBarcodeEntity()

    data class DataMatrixEntity(
        val data: String = "",
        val model: DataMatrixProperties.DataMatrixModel = DataMatrixProperties.DataMatrixModel.ECC200Square
    ) : EditBarcodeEntity()

    /**
     * A new QR code starts as Model2 at error-correction level M.
     */
    data class QrCodeEntity(
        val data: String = "",
        val model: QRCodeProperties.QRCodeModel = QRCodeProperties.QRCodeModel.Model2,
        val eccLevel: QRCodeProperties.ECCLevel = QRCodeProperties.ECCLevel.M
    ) : EditBarcodeEntity()

    data class Code128Entity(
        val data: String = "",
        val showChar: Boolean = true,
        val isZeroFill: Boolean = false
    ) : EditBarcodeEntity()

    data class EAN128Entity(
        val data: String = "",
        val showChar: Boolean = true,
        val isZeroFill: Boolean = false
    ) : EditBarcodeEntity()

    data class EAN13Entity(
        val data: String = "",
        val showChar: Boolean = true,
        val isZeroFill: Boolean = false
    ) : EditBarcodeEntity()
}
