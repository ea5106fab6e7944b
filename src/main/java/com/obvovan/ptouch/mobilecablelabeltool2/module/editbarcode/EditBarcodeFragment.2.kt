package com.obvovan.ptouch.mobilecablelabeltool2.module.editbarcode

import com.obvovan.ptouch.lbxwrapper.DataMatrixProperties
import com.obvovan.ptouch.lbxwrapper.QRCodeProperties
import com.obvovan.ptouch.mobilecablelabeltool2.R
import com.obvovan.ptouch.mobilecablelabeltool2.model.BrApplication
import com.obvovan.ptouch.mobilecablelabeltool2.module.insertobject.BarcodeInsertType

/**
 * QRCode.ECCLevel から string 名称に
 * @receiver QRCode.ECCLevel value
 *
 * @return string value
 */
private val QRCodeProperties.ECCLevel.title: String
    get() {
        val id =
            when (this) {
                QRCodeProperties.ECCLevel.L -> R.string.barcode_eccl_7
                QRCodeProperties.ECCLevel.M -> R.string.barcode_eccl_15
                QRCodeProperties.ECCLevel.Q -> R.string.barcode_eccl_25
                QRCodeProperties.ECCLevel.H -> R.string.barcode_eccl_30
            }

        return BrApplication.getInstance().getString(id)
    }

/**
 * level の index から QRCode.ECCLevel を割り出す
 */
fun QRCodeProperties.ECCLevel.Companion.valueFromIndex(index: Int): QRCodeProperties.ECCLevel? {
    // The index is matched against declaration order, so reordering the enum changes which level
    // an index means. An index outside the entries, negative included, returns null.
    return QRCodeProperties.ECCLevel.entries.firstOrNull {
        it.ordinal == index
    }
}

/**
 * QRCodeModel　から string 名称を取得
 * @receiver QRCodeModel value
 *
 * @return string value
 */
private val QRCodeProperties.QRCodeModel.title: String
    get() {
        // This when has no else, so a new model constant fails to compile until it gets a title.
        return when (this) {
            QRCodeProperties.QRCodeModel.Model1 -> BrApplication.getInstance().getString(R.string.barcode_qr_model1)
            QRCodeProperties.QRCodeModel.Model2 -> BrApplication.getInstance().getString(R.string.barcode_qr_model2)
            QRCodeProperties.QRCodeModel.MicroQRCode -> BrApplication.getInstance().getString(R.string.barcode_qr_micro)
        }
    }

/**
 * QRCodeModel から value を取得
 * @param title   model string
 */
private fun QRCodeProperties.QRCodeModel.Companion.valueFromTitle(title: String): QRCodeProperties.QRCodeModel? {
    // Matching is against the localized text from the current resources, so a title saved under
    // another locale finds nothing and returns null. If two models share a title, the first
    // declared wins.
    return QRCodeProperties.QRCodeModel.entries.firstOrNull {
        it.title == title
    }
}

/**
 * DataMatrixModel　から string 名称を取得
 * @receiver DataMatrixModel value
 *
 * @return string value
 */
private val DataMatrixProperties.DataMatrixModel.title: String
    get() {
        return when (this) {
            DataMatrixProperties.DataMatrixModel.ECC200Square -> BrApplication.getInstance().getString(R.string.barcode_datamatrix_square)
            DataMatrixProperties.DataMatrixModel.ECC200Rectangler -> BrApplication.getInstance().getString(R.string.barcode_datamatrix_rect)
        }
    }

/**
 * DataMatrixModel から value を取得
 * @param title   model string
 */
private fun DataMatrixProperties.DataMatrixModel.Companion.valueFromTitle(title: String): DataMatrixProperties.DataMatrixModel? {
    // Same rule as the QR model lookup: an unmatched or other-locale title returns null.
    return DataMatrixProperties.DataMatrixModel.entries.firstOrNull {
        it.title == title
    }
}

/**
 * バーコードの種類毎の説明を文字列で返す。
 * @receiver type BarcodeInsertType
 * @return the explain string
 */
val BarcodeInsertType.barcodeRangeText: String
    get() {
        var ret = ""
        // Types not listed here, barcodes included, get an empty string rather than null.
        when (this) {
            BarcodeInsertType.CODE39, BarcodeInsertType.CODE128, BarcodeInsertType.EAN128 ->
                ret =
                    BrApplication.getInstance()
                        .getString(R.string.barcode_range_code)
            BarcodeInsertType.EAN13 ->
                ret =
                    BrApplication.getInstance().getString(R.string.barcode_range_ean12)
            else -> ret = ""
        }
        return ret
    }
