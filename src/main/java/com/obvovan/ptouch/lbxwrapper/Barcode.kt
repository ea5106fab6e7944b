/*
 * Wraps an engine barcode object and keeps a local copy of its properties. Getters read that copy,
 * and each setter goes through reflect, which edits the copy, writes all of it back to the engine
 * and marks the document modified. updateProperties reloads the copy after the engine has changed.
 * checkData tests text against the limits of the current protocol.
 */
package com.obvovan.ptouch.lbxwrapper

import com.obvovan.pns.lbxcore.BarcodeProperties
import com.obvovan.pns.lbxcore.ILbx
import com.obvovan.pns.lbxcore.PtBarcodeObj

class Barcode internal constructor(private val iBarcodeObj: PtBarcodeObj, iLbx: ILbx) : LbxObject(iBarcodeObj, iLbx) {
    enum class CodeProtocol { CODE39, CODE128, EAN13, EAN128, QR_CODE, DATA_MATRIX }

    /**
     * Declared before the init block, so it exists when that block fills it from the engine.
     */
    internal val barcodeProperties = BarcodeProperties()

    init {
        iBarcodeObj.getProperties(barcodeProperties)
    }

    override fun updateProperties() {
        super.updateProperties()
        iBarcodeObj.getProperties(barcodeProperties)
    }

    /**
     * The copy is changed first and then written back whole, so fields the change did not touch
     * are written with their current values too.
     */
    internal fun reflect(change: BarcodeProperties.() -> Unit) {
        barcodeProperties.change()
        iBarcodeObj.setProperties(barcodeProperties)
        iLbx.setModifiedFlag(true)
    }

    /** Null for a protocol of the engine this app does not know. */
    var protocol: CodeProtocol?
        get() = CodeProtocol.entries.getOrNull(barcodeProperties.protocol)
        set(value) = reflect { protocol = value?.ordinal ?: protocol }

    var data: String
        get() = barcodeProperties.data
        set(value) = reflect { data = value }

    var showChar: Boolean
        get() = barcodeProperties.showChar
        set(value) = reflect { showChar = value }

    var checkDigit: Boolean
        get() = barcodeProperties.checkDigit
        set(value) = reflect { checkDigit = value }

    var isZeroFill: Boolean
        get() = barcodeProperties.zeroFill
        set(value) = reflect { zeroFill = value }

    var autoLength: Boolean
        get() = barcodeProperties.autoLength
        set(value) = reflect { autoLength = value }

    val qrCode = QRCodeProperties(this)

    val dataMatrix = DataMatrixProperties(this)

    /**
     * Whether the protocol can encode the data: CODE39 its 43 characters, CODE128 and EAN128 printable
     * ASCII, EAN13 twelve or thirteen digits (fewer with zero fill, which pads them), QR and Data Matrix
     * their capacity. Empty data encodes nothing.
     */
    fun checkData(data: String): Boolean {
        if (data.isEmpty()) return false
        // Printable ASCII, space through tilde, used by both CODE128 and EAN128.
        val ascii = data.all { it in ' '..'~' }
        return when (protocol) {
            CodeProtocol.CODE39 -> data.length <= 64 && data.all { it.isDigit() || it in 'A'..'Z' || it in " -.$/+%" }
            CodeProtocol.CODE128 -> ascii && data.length <= 80
            // With zero fill, "12345" passes as five digits, under twelve. Without zero fill, only
            // twelve or thirteen digits pass.
            CodeProtocol.EAN13 -> data.all(Char::isDigit) && (data.length in 12..13 || isZeroFill && data.length < 12)
            CodeProtocol.EAN128 -> ascii && data.length <= 48
            // The QR limit depends on the model: 35 characters for Micro QR, 7089 otherwise.
            CodeProtocol.QR_CODE -> data.length <= if (qrCode.model == QRCodeProperties.QRCodeModel.MicroQRCode) 35 else 7089
            CodeProtocol.DATA_MATRIX -> data.length <= 2335
            null -> false
        }
    }
}
