/*
 * Maps each barcode protocol from the label library to the layout, name and character-hint strings
 * its edit screen uses, plus a digit-text visibility flag and an input type value. valueFrom turns
 * a protocol into the matching entry. The Arabic exceptions property adds an extra hint only for
 * the two 2D codes, and only when the device language is Arabic.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.insertobject

import androidx.annotation.LayoutRes
import androidx.annotation.StringRes
import com.obvovan.ptouch.lbxwrapper.Barcode
import com.obvovan.ptouch.mobilecablelabeltool2.R
import com.obvovan.ptouch.mobilecablelabeltool2.model.BrApplication
import java.util.Locale

/**
 * isVisibleDigitText is false only for QRCode and DataMatrix.
 */
enum class BarcodeInsertType(
    @LayoutRes val layoutRes: Int,
    @StringRes val stringRes: Int,
    @StringRes val availableCharTextRes: Int,
    val isVisibleDigitText: Boolean,
    val inputType: Int,
) {
    CODE39(
        R.layout.view_barcode_code39,
        R.string.barcode_code39,
        R.string.barcode_characters_available,
        true,
        32
    ),

    CODE128(
        R.layout.view_barcode_code128,
        R.string.barcode_code128,
        R.string.barcode_ascii,
        true,
        32
    ),

    EAN13(
        R.layout.view_barcode_ean13,
        R.string.barcode_ean13,
        R.string.barcode_digits,
        true,
        2
    ),

    EAN128(
        R.layout.view_barcode_ean128,
        R.string.barcode_ean128,
        R.string.barcode_ascii,
        true,
        32
    ),

    QRCode(
        R.layout.view_barcode_qr_code,
        R.string.barcode_qr,
        R.string.barcode_all_characters,
        false,
        1
    ),

    DataMatrix(
        R.layout.view_barcode_data_matrix,
        R.string.barcode_datamatrix,
        R.string.barcode_all_characters,
        false,
        1
    );

    /**
     * The value is computed on every read. The locale check compares language codes only, so
     * Arabic in any region matches.
     */
    val availableCharTextExceptionsForArabic: String?
        get() {
            return when (this) {
                CODE39, CODE128, EAN13, EAN128 -> null
                QRCode, DataMatrix -> {
                    if (Locale.getDefault().language == Locale("ar").language) {
                        // The string is resolved through the application instance, so that
                        // instance must exist when this is read.
                        BrApplication.instance
                            .getString(R.string.barcode_all_characters_exceptions)
                    } else {
                        null
                    }
                }
            }
        }

    companion object {
        /**
         * The when has no else branch, so every protocol constant must be mapped here or the code
         * will not compile.
         */
        fun valueFrom(protocol: Barcode.CodeProtocol): BarcodeInsertType {
            return when (protocol) {
                Barcode.CodeProtocol.CODE39 -> CODE39
                Barcode.CodeProtocol.CODE128 -> CODE128
                Barcode.CodeProtocol.EAN13 -> EAN13
                Barcode.CodeProtocol.EAN128 -> EAN128
                Barcode.CodeProtocol.QR_CODE -> QRCode
                Barcode.CodeProtocol.DATA_MATRIX -> DataMatrix
            }
        }
    }

}
