package com.obvovan.ptouch.lbxwrapper

import android.graphics.Point
import android.graphics.PointF
import android.graphics.Rect
import android.graphics.RectF

/**
 * The paper of a sheet. Lengths are core pixels (720 per inch); the margin is in sheet coordinates, x
 * along a landscape label and y along a portrait one.
 */
class Paper internal constructor(private val lbx: Lbx) {
    private val properties get() = lbx.iLbx.paper

    /** Loading a media sets the width it prints on, and a die-cut label's fixed length. */
    var media: LbxMedia
        get() = LbxMedia.valueOf(lbx.currentPrinter.type, properties.mediaId)
            ?: lbx.getMediaList().first()
        set(value) {
            properties.mediaId = value.mediaID
            val sizes = Regex("""(\d+(?:\.\d+)?)\s*mm""").findAll(value.mediaNameMM).map { it.groupValues[1].toFloat() }.toList()
            properties.width = convertMMToPixel(sizes.firstOrNull() ?: 12f)
            properties.orientation = if (value.type == PrinterType.PT || value.type == PrinterType.VC) 0 else 1
            if (value.isDiecut && sizes.size > 1) {
                properties.autoLength = false
                properties.length = convertMMToPixel(sizes[1])
            }
            lbx.iLbx.setModifiedFlag(true)
        }

    val mediaId: Int
        get() = media.mediaID

    fun getMediaName(inch: Boolean): String = if (inch) media.mediaNameInch else media.mediaNameMM

    var autoLength: Boolean
        get() = properties.autoLength
        set(value) {
            properties.autoLength = value
            lbx.iLbx.fitLength()
        }

    var isAutoLength: Boolean
        @JvmName("isAutoLengthFlag") get() = autoLength
        @JvmName("setAutoLengthFlag") set(value) {
            autoLength = value
        }

    /** Kept between the media's shortest and longest label. */
    var paperLength: Float
        get() {
            lbx.iLbx.fitLength()
            return properties.length
        }
        set(value) {
            properties.length = value.coerceIn(properties.minLength, properties.maxLength)
            lbx.iLbx.setModifiedFlag(true)
        }

    val paperWidth: Float
        get() = properties.width

    var margin: PointF
        get() = PointF(properties.marginX, properties.marginY)
        set(value) {
            properties.marginX = value.x
            properties.marginY = value.y
            lbx.iLbx.setModifiedFlag(true)
        }

    var resolution: Point
        get() = Point(properties.resolutionX, properties.resolutionY)
        set(value) {
            properties.resolutionX = value.x
            properties.resolutionY = value.y
        }

    val orientation: PaperOrientation
        get() = PaperOrientation.valueOf(properties.orientation)

    /** The sheet, a fresh Rect each read. */
    val realSheetRect: Rect
        get() {
            lbx.iLbx.fitLength()
            return lbx.iLbx.sheetRect()
        }

    /** The sheet at its longest length. */
    val sheetRectMax: RectF
        get() = RectF(lbx.iLbx.sheetRect(properties.maxLength))

    /** The sheet less its margins. */
    val printRect: RectF
        get() = RectF(realSheetRect).apply { inset(properties.marginX, properties.marginY) }

    val printRectCorePixel: Rect
        get() = Rect().also { printRect.roundOut(it) }

    companion object {
        private const val corePixelPerInch = 720f
        private const val mmPerInch = 25.4f

        fun convertMMToPixel(mm: Float): Float = mm / mmPerInch * corePixelPerInch
        fun convertPixelToMM(pixel: Float): Float = pixel / corePixelPerInch * mmPerInch
        fun convertInchToPixel(inch: Float): Float = inch * corePixelPerInch
        fun convertPixelToInch(pixel: Float): Float = pixel / corePixelPerInch
    }
}
