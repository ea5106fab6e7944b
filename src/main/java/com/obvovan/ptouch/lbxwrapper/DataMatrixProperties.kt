package com.obvovan.ptouch.lbxwrapper

/** The Data Matrix settings of a barcode: each change is written to it at once. */
class DataMatrixProperties internal constructor(private val barcode: Barcode) {
    enum class DataMatrixModel {
        ECC200Square, ECC200Rectangler;

        companion object
    }

    var model: DataMatrixModel
        get() = DataMatrixModel.entries.getOrElse(barcode.barcodeProperties.dataMatrixModel) { DataMatrixModel.ECC200Square }
        set(value) = barcode.reflect { dataMatrixModel = value.ordinal }
}
