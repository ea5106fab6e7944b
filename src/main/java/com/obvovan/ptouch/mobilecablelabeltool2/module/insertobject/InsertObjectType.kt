/*
 * Lists the kinds of object that can be inserted; text, clipart, frame, line and rectangle carry
 * no data, while image, barcode and datetime each carry a subtype.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.insertobject

sealed class InsertObjectType {
    object Text: InsertObjectType()
    object Clipart: InsertObjectType()
    data class Image(val type: ImageInsertType): InsertObjectType()
    data class Barcode(val type: BarcodeInsertType): InsertObjectType()
    data class Datetime(val type: DatetimeInsertType): InsertObjectType()
    object Frame: InsertObjectType()
    object Line: InsertObjectType()
    object Rectangle: InsertObjectType()

}
