// Stand-in for the label engine lbxcore (a renderer and document core that can't be had): the
// property holders. Callers allocate them and the objects fill them (getXProperties) or read them
// (setXProperties). Positions are logical units, 720 per inch.
package com.obvovan.pns.lbxcore

import android.graphics.Rect

class PosProperties {
    @JvmField var pos: Rect = Rect()
    @JvmField var angle: Int = 0

    internal fun copyFrom(other: PosProperties) {
        pos = Rect(other.pos)
        angle = other.angle
    }
}

class DrawProperties {
    @JvmField var reverse: Boolean = false
    @JvmField var fillMethod: Int = 0
    @JvmField var brushStyle: Int = 1
    @JvmField var brushHatch: Int = 0
    @JvmField var penWidth: Int = 0
    @JvmField var penStyle: Int = 0
    @JvmField var arrowBgn: Int = 0
    @JvmField var arrowEnd: Int = 0
}

class ColorProperties {
    @JvmField var penColorR: Int = 0
    @JvmField var penColorG: Int = 0
    @JvmField var penColorB: Int = 0
    @JvmField var brushColorR: Int = 0
    @JvmField var brushColorG: Int = 0
    @JvmField var brushColorB: Int = 0
    @JvmField var backgroundColorR: Int = 255
    @JvmField var backgroundColorG: Int = 255
    @JvmField var backgroundColorB: Int = 255
}

class ExtraProperties {
    @JvmField var objectName: String = ""
    @JvmField var attributeId: Int = IdPtObjText.NONE
    @JvmField var lockEdit: Boolean = false
    @JvmField var lockMove: Boolean = false

    object IdPtObjText {
        const val NONE = 0
        const val NAME = 1
        const val COMPANY = 2
        const val POST = 3
        const val POSITION = 4
        const val ZIP_CODE = 5
        const val ADDRESS = 6
        const val TEL = 7
        const val FAX = 8
        const val EMAIL = 9
    }
}

class DbMergeProperties {
    @JvmField var mergeField: String = ""
    @JvmField var recordOffset: Int = 0
}

/** Font of a text; fontSize in tenths of a point. */
class FontProperties {
    @JvmField var fontName: String = ""
    @JvmField var fontSize: Int = 90
    @JvmField var bold: Boolean = false
    @JvmField var italic: Boolean = false
    @JvmField var underline: Int = 0
    @JvmField var colorR: Int = 0
    @JvmField var colorG: Int = 0
    @JvmField var colorB: Int = 0
    @JvmField var effect: Int = 0
    @JvmField var reverse: Boolean = false
}

class TextProperties {
    @JvmField var vertical: Boolean = false
    @JvmField var horizontalAlign: Int = 0
    @JvmField var verticalAlign: Int = 1
    @JvmField var charSpace: Int = 0
    @JvmField var lineSpace: Int = 0
    @JvmField var control: Int = 0
}

class BitmapProperties {
    @JvmField var imageName: String = ""
    @JvmField var ipName: String = ""
    @JvmField var bitmapData: ByteArray? = null
    @JvmField var changeImage: Boolean = false
    @JvmField var trimming: Boolean = false
    @JvmField var trimmingRect: Rect = Rect()
    @JvmField var trimmingShape: TrimmingShape = TrimmingShape.RECTANGLE
    @JvmField var transparent: Boolean = false
    @JvmField var transparentRed: Int = 255
    @JvmField var transparentGreen: Int = 255
    @JvmField var transparentBlue: Int = 255
    @JvmField var effect: Effect = Effect.NONE
    @JvmField var brightness: Int = 50
    @JvmField var contrast: Int = 50
    @JvmField var binarizationMethod: MonoBinarizationMethod = MonoBinarizationMethod.BINARY
    @JvmField var ditherKind: MonoDitherKind = MonoDitherKind.MESH

    enum class TrimmingShape { RECTANGLE, ELLIPSE, ZIGZAGGED, SCALLOPED, BANNER, EXPLOSION, STAR, HEART }
    enum class Effect { NONE, MONOCHROME, GRAYSCALE, SEPIA, INVERT, WATERMARK, PHOTO_ENHANCE }
    enum class MonoBinarizationMethod { DITHER, ERROR_DIFFUSION, EDGE, BINARY }
    enum class MonoDitherKind { STANDARD, MESH, SWIRL }
}

class ClipartProperties {
    @JvmField var categoryName: String = ""
    @JvmField var index: Int = 0
}

class ClipartInternalProperties {
    @JvmField var categoryId: Int = 0
    @JvmField var index: Int = 0
}
