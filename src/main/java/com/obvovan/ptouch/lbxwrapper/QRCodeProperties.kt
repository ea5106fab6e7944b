/*
 * Maps a barcode's stored QR model and error-correction numbers to enums by ordinal, falling back
 * to Model2 and M when a number is out of range; each setter writes the ordinal through
 * barcode.reflect.
 */
package com.obvovan.ptouch.lbxwrapper

import com.obvovan.pns.lbxcore.BarcodeProperties

/** The QR settings of a barcode: each change is written to it at once. */
class QRCodeProperties internal constructor(private val barcode: Barcode) {
    enum class QRCodeModel {
        Model1, Model2, MicroQRCode;

        companion object
    }

    enum class ECCLevel {
        L, M, Q, H;

        companion object
    }

    private val properties: BarcodeProperties get() = barcode.barcodeProperties

    /**
     * Entry order is the stored number, so reordering changes saved labels; a stored 3 reads as
     * Model2.
     */
    var model: QRCodeModel
        get() = QRCodeModel.entries.getOrElse(properties.qrModel) { QRCodeModel.Model2 }
        set(value) = barcode.reflect { qrModel = value.ordinal }

    var eccLevel: ECCLevel
        get() = ECCLevel.entries.getOrElse(properties.qrEccLevel) { ECCLevel.M }
        set(value) = barcode.reflect { qrEccLevel = value.ordinal }
}
