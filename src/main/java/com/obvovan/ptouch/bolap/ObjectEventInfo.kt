/*
 * Holds how many objects of each kind a label contains and flattens them into a string-keyed map
 * in which every value is a decimal string. Beyond the twelve fixed counts, each distinct barcode
 * type in the list adds one extra entry holding how often it occurs.
 */
package com.obvovan.ptouch.bolap

data class ObjectEventInfo(
    val textCount: Int,
    val arrangeTextCount: Int,
    val barcodeCount: Int,
    val barcodeTypeList: List<BarcodeType>,
    val frameCount: Int,
    val symbolCount: Int,
    val imageCount: Int,
    val timestampCount: Int,
    val clipartCount: Int,
    val calendarCount: Int,
    val shapeCount: Int,
    val tableCount: Int,
    val cableCount: Int,
) {
    /**
     * sendValue becomes the suffix of the per-type map key; here it equals each constant's name,
     * so renaming a constant leaves its key unchanged.
     */
    enum class BarcodeType(val sendValue: String) {
        CODE39("CODE39"),
        CODE128("CODE128"),
        EAN13("EAN13"),
        EAN128("EAN128"),
        QR_CODE("QR_CODE"),
        DATA_MATRIX("DATA_MATRIX")
    }

    /**
     * Fills a mutable map with the fixed counts, then the apply block adds per-type entries to
     * that same map before it is returned as a read-only Map; "object.barcode" holds barcodeCount,
     * while the type keys all sit under "object.barcode.type.".
     */
    fun toLog(): Map<String, String> = mutableMapOf(
        bfObjectTextCountKey to textCount.toString(),
        bfObjectArrangeTextCountKey to arrangeTextCount.toString(),
        bfObjectBarcodeCountKey to barcodeCount.toString(),
        bfObjectFrameCountKey to frameCount.toString(),
        bfObjectTableCountKey to tableCount.toString(),
        bfObjectSymbolCountKey to symbolCount.toString(),
        bfObjectImageCountKey to imageCount.toString(),
        bfObjectClipartCountKey to clipartCount.toString(),
        bfObjectTimestampCountKey to timestampCount.toString(),
        bfObjectCalendarCountKey to calendarCount.toString(),
        bfObjectShapeCountKey to shapeCount.toString(),
        bfObjectCableCountKey to cableCount.toString(),
    ).apply {
        // toSet writes each type once: [QR_CODE, CODE39, QR_CODE] gives
        // "object.barcode.type.QR_CODE" = "2" and "object.barcode.type.CODE39" = "1"; an empty
        // list adds nothing, and barcodeCount is not compared with the list size.
        barcodeTypeList.toSet().forEach { barcodeType ->
            this["$bfObjectBarcodeTypeKey.${barcodeType.sendValue}"] =
                barcodeTypeList.count { it == barcodeType }.toString()
        }
    }

    /**
     * Private keys, so only toLog uses them.
     */
    companion object {
        private const val bfObjectTextCountKey = "object.text"
        private const val bfObjectArrangeTextCountKey = "object.arrangeText"
        private const val bfObjectBarcodeCountKey = "object.barcode"
        private const val bfObjectFrameCountKey = "object.frame"
        private const val bfObjectSymbolCountKey = "object.symbol"
        private const val bfObjectImageCountKey = "object.image"
        private const val bfObjectTimestampCountKey = "object.timestamp"
        private const val bfObjectClipartCountKey = "object.clipart"
        private const val bfObjectCalendarCountKey = "object.calendar"
        private const val bfObjectShapeCountKey = "object.shape"
        private const val bfObjectTableCountKey = "object.table"
        private const val bfObjectCableCountKey = "object.cable"
        private const val bfObjectBarcodeTypeKey = "object.barcode.type"
    }
}
