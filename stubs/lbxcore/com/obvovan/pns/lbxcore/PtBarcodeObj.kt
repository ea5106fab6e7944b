// Stand-in for the label engine lbxcore: the barcode object, drawn as its data in a box.
package com.obvovan.pns.lbxcore

import android.graphics.Paint

/** Protocols 0..5: CODE39, CODE128, EAN13, EAN128, QR code, Data Matrix. */
class BarcodeProperties {
    @JvmField var protocol: Int = 1
    @JvmField var data: String = ""
    @JvmField var showChar: Boolean = true
    @JvmField var checkDigit: Boolean = false
    @JvmField var zeroFill: Boolean = false
    @JvmField var autoLength: Boolean = true
    @JvmField var qrModel: Int = 1
    @JvmField var qrEccLevel: Int = 1
    @JvmField var dataMatrixModel: Int = 0
}

class PtBarcodeObj : PtObj("Barcode") {
    var barcode = BarcodeProperties()

    fun getProperties(properties: BarcodeProperties) { copyFields(barcode, properties) }
    fun setProperties(properties: BarcodeProperties) { copyFields(properties, barcode) }
    override fun getText(all: Boolean) = barcode.data
    override fun setText(text: String, all: Boolean) { barcode.data = text }

    override fun draw(canvas: PtCanvas) {
        val ink = canvas.color(color.penColorR, color.penColorG, color.penColorB)
        rotated(canvas) { target, rect ->
            target.drawRect(rect, Paint().apply { style = Paint.Style.STROKE; color = ink; strokeWidth = maxOf(1f, rect.height() / 40) })
            val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = ink; textSize = rect.height() / 3 }
            val width = paint.measureText(barcode.data)
            if (width > rect.width() * 0.9f && width > 0) paint.textSize *= rect.width() * 0.9f / width
            target.drawText(barcode.data, rect.centerX() - paint.measureText(barcode.data) / 2, rect.centerY() + paint.textSize / 3, paint)
        }
    }
}
