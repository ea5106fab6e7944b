package com.obvovan.ptouch.mobilecablelabeltool2.module.mergefield

import com.obvovan.ptouch.lbxwrapper.Barcode
import com.obvovan.ptouch.lbxwrapper.LbxObject
import com.obvovan.ptouch.lbxwrapper.Text

/**
 * Text objects yield their text, barcodes their data, any other object null.
 */
internal val LbxObject.mergeFieldObjectText: String?
    get() = when (this) {
        is Text -> text
        is Barcode -> data
        else -> null
    }
