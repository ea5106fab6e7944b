/*
 * Wraps a bitmap object of an ILbx label so that its image data, trimming, transparency, effects
 * and monochrome conversion can be read and changed through Kotlin properties and enums. A cached
 * BitmapProperties instance mirrors the object's state. Each getter reads from that cache, and
 * each setter edits it and then pushes the whole set back with setProperties, so the cache must be
 * reloaded with updateProperties after anything else changes the object. Replacing the image data
 * fits the frame to the new aspect ratio, and resetSize restores the frame to the image's own
 * proportions before layout runs.
 */
package com.obvovan.ptouch.lbxwrapper

import android.graphics.BitmapFactory
import android.graphics.Point
import android.graphics.Rect
import android.graphics.RectF
import android.util.Log
import android.util.Size
import com.obvovan.pns.lbxcore.BitmapProperties
import com.obvovan.pns.lbxcore.BitmapProperties.Effect
import com.obvovan.pns.lbxcore.BitmapProperties.TrimmingShape
import com.obvovan.pns.lbxcore.IBitmapObj
import com.obvovan.pns.lbxcore.ILbx
import org.json.JSONException

/**
 * Built internally from the core bitmap object and the label it belongs to; both go to LbxObject,
 * while iImageObj stays available for the image-specific calls below.
 */
class Image internal constructor(val iImageObj: IBitmapObj, iLbx: ILbx) : LbxObject(iImageObj, iLbx) {
    private val TAG = "Image"
    /**
     * Local copy of the object's bitmap properties, filled at construction and on each
     * updateProperties. Every setter writes all of its fields back at once, so a stale copy would
     * overwrite newer values in the core object.
     */
    private var imageProperties = BitmapProperties()
    /**
     * Inclusive bounds checked by the brightness and contrast setters.
     */
    private var MIN_BRIGHTNESS = 0
    private val MAX_BRIGHTNESS = 100
    private var MIN_CONTRAST = 0
    private val MAX_CONTRAST = 100
    // 最後のimageNameを記憶します。
    private var oldImageName = ""

    init {
        // Loads the current properties at once so the getters return the object's values before
        // any update.
        iImageObj.getProperties(imageProperties)
    }

    override fun updateProperties() {
        // Refreshes the inherited state first, then reloads the bitmap properties, so both caches
        // match the core object.
        super.updateProperties()
        iImageObj.getProperties(imageProperties)
    }

    var imageName: String
        get() {
            return imageProperties.imageName
        }
        set(value) {
            // Only the name field changes, but setProperties sends the whole cached set, so the
            // rest of the cache must be current.
            imageProperties.imageName = value
            iImageObj.setProperties(imageProperties)
        }
    var bitmapData: ByteArray?
        /**
         * このプロパティはバイナリーの画像データを示します。
         */
        get() {
            return imageProperties.bitmapData
        }
        set(value) {
            // Null data is logged and nothing changes.
            if (value != null) {
                val options = BitmapFactory.Options()
                // With inJustDecodeBounds the decoder reads only the header, filling outWidth,
                // outHeight and outMimeType without allocating pixels.
                options.inJustDecodeBounds = true
                kotlin.runCatching {
                    BitmapFactory.decodeByteArray(value, 0, value.size, options)
                    Log.e(TAG, "bitmapData did Not update because of invalid value")
                }.onSuccess {
                    val w = options.outWidth.toFloat()
                    val h = options.outHeight.toFloat()
                    // A missing MIME type or a zero dimension means the bytes could not be read as
                    // an image, so the object stays as it was.
                    if (options.outMimeType == null || w == 0f || h == 0f) {
                        Log.e(TAG, "bitmapData did Not update because of invalid value")
                        return
                    }
                    // Works on a copy of the current frame so posProperty is replaced only once
                    // the fitted rectangle is complete.
                    val temPos = Rect(posProperty.pos)

                    imageProperties.changeImage = true
                    imageProperties.bitmapData = value
                    iImageObj.setProperties(imageProperties)

                    oldImageName = imageName
                    // Clear trimming information
                    isTrimming = false
                    trimmingRect = Rect()
                    // objR is the frame's width-to-height ratio and r is the image's ratio as it
                    // appears on the label; at 90 or 270 degrees the image is drawn sideways, so
                    // its width and height swap.
                    val objR = temPos.width().toFloat() / temPos.height()
                    val r = when (angle) {
                        Angle.ANGLE_90, Angle.ANGLE_270 -> h / w
                        Angle.ANGLE_0, Angle.ANGLE_180 -> w / h
                    }
                    // The new frame fits inside the old one and is centred. A relatively wider
                    // image keeps the width and shrinks the height; otherwise the height is kept
                    // and the width shrinks. Example: a 200x100 frame and a 400x100 image at 0
                    // degrees give objR 2 and r 4, so the height becomes rint(200/4) = 50, top
                    // moves down by (100-50)/2 = 25, and the frame is 200x50.
                    if (objR < r) {
                        // Rounded to the nearest integer and kept at least 1 pixel so the frame
                        // never collapses.
                        val height = Math.max(Math.rint((temPos.width() / r).toDouble()).toFloat().toInt(), 1)
                        temPos.top += (temPos.height() - height) / 2
                        temPos.bottom = temPos.top + height
                    } else {
                        val width = Math.max(Math.rint((temPos.height() * r).toDouble()).toFloat().toInt(), 1)
                        temPos.left += (temPos.width() - width) / 2
                        temPos.right = temPos.left + width
                    }
                    posProperty.pos = temPos
                    // The fitted rectangle is stored locally and then sent to the core object so
                    // both hold the same position.
                    iImageObj.moveToPosition(posProperty.pos)
                }
            } else {
                Log.e(TAG, "bitmapData did Not update because of invalid value")
                return
            }
        }

    override var size: RectF
        get() {
            // Exposes the frame as a RectF in the same coordinates as posProperty.pos.
            return RectF(posProperty.pos.left.toFloat(), posProperty.pos.top.toFloat(),
                    posProperty.pos.right.toFloat(), posProperty.pos.bottom.toFloat())
        }
        set(value) {
            val newSizeW = value.width().toInt()
            val newSizeH = value.height().toInt()
            // Keeps the current aspect ratio and the top-left corner. When the requested width is
            // larger, the requested height is used and the width follows the old ratio; otherwise,
            // ties included, the requested width is used. Example: a 100x50 frame given 300x120
            // gets height 120 and width 120*2 = 240. Each ratio is read before the rectangle is
            // edited, because the edits change its width and height.
            if (newSizeW > newSizeH) {
                val objR = posProperty.pos.width().toFloat() / posProperty.pos.height()
                posProperty.pos.bottom = posProperty.pos.top + newSizeH
                posProperty.pos.right = posProperty.pos.left + (newSizeH * objR).toInt()
            } else {
                val objR = posProperty.pos.height().toFloat() / posProperty.pos.width()
                posProperty.pos.right = posProperty.pos.left + newSizeW
                posProperty.pos.bottom = posProperty.pos.top + (newSizeW * objR).toInt()
            }
            iPtObj.moveToPosition(posProperty.pos)
        }

    /**
     * This function return the image to its original size.
     */
    fun resetSize() {
        // Reloads state first so the cached values used below are current.
        updateProperties()

        val size: Size = when {
            // For a trimmed image, or a name ending in .wmf, the reference size is the trimming
            // rectangle, swapped at 90 or 270 degrees. Otherwise the stored bytes are fully
            // decoded to read their pixel size, and missing or undecodable data ends the call
            // without changes.
            isTrimming || imageName.lowercase().endsWith(".wmf") -> {
                when (angle) {
                    Angle.ANGLE_90, Angle.ANGLE_270 -> Size(trimmingRect.height(), trimmingRect.width())
                    Angle.ANGLE_0, Angle.ANGLE_180 -> Size(trimmingRect.width(), trimmingRect.height())
                }
            }
            else -> {
                val binary = bitmapData ?: return
                val bitmap = kotlin.runCatching {
                    BitmapFactory.decodeByteArray(binary, 0, binary.size)
                }.getOrNull() ?: return
                Size(bitmap.width, bitmap.height)
            }
        }
        // Only one side of objRect changes: the width at 0 or 180 degrees and the height at 90 or
        // 270, each derived from the other side in integer arithmetic. Example: at 0 degrees, a
        // 640x480 image and a frame 60 high give right = left + 60*640/480 = left + 80.
        when (angle) {
            Angle.ANGLE_90, Angle.ANGLE_270 -> {
                val rect = objRect
                rect.bottom = rect.top + (rect.width() * size.width / size.height)
                objRect = rect
            }
            Angle.ANGLE_0, Angle.ANGLE_180 -> {
                val rect = objRect
                rect.right = rect.left + (rect.height() * size.width / size.height)
                objRect = rect
            }
        }
        // Reloads again so the cached properties reflect the resized frame.
        updateProperties()
    }

    var changeImage: Boolean
        get() {
            return imageProperties.changeImage
        }
        set(value) {
            imageProperties.changeImage = value
            iImageObj.setProperties(imageProperties)
        }
    var isTrimming: Boolean
        get() {
            return imageProperties.trimming
        }
        set(value) {
            imageProperties.trimming = value
            iImageObj.setProperties(imageProperties)
            updatePosProperty()
        }
    var trimmingRect: Rect
        get() {
            return imageProperties.trimmingRect
        }
        set(value) {
            imageProperties.trimmingRect = value
            iImageObj.setProperties(imageProperties)
            updatePosProperty()
        }
    var trimmingShape: TrimmingShapes
        get() {
            // Maps the core enum onto the public one; any core value without a counterpart reads
            // as rectangle.
            return when (imageProperties.trimmingShape) {
                TrimmingShape.RECTANGLE -> TrimmingShapes.rectangle
                TrimmingShape.ELLIPSE -> TrimmingShapes.ellipse
                TrimmingShape.ZIGZAGGED -> TrimmingShapes.zigzagged
                TrimmingShape.SCALLOPED -> TrimmingShapes.scalloped
                TrimmingShape.BANNER -> TrimmingShapes.banner
                TrimmingShape.EXPLOSION -> TrimmingShapes.explosion
                TrimmingShape.STAR -> TrimmingShapes.star
                TrimmingShape.HEART -> TrimmingShapes.heart
                else -> TrimmingShapes.rectangle
            }
        }
        set(value) {
            when (value) {
                TrimmingShapes.rectangle -> {
                    imageProperties.trimmingShape = TrimmingShape.RECTANGLE
                }
                TrimmingShapes.ellipse -> {
                    imageProperties.trimmingShape = TrimmingShape.ELLIPSE
                }
                TrimmingShapes.zigzagged -> {
                    imageProperties.trimmingShape = TrimmingShape.ZIGZAGGED
                }
                TrimmingShapes.scalloped -> {
                    imageProperties.trimmingShape = TrimmingShape.SCALLOPED
                }
                TrimmingShapes.banner -> {
                    imageProperties.trimmingShape = TrimmingShape.BANNER
                }
                TrimmingShapes.explosion -> {
                    imageProperties.trimmingShape = TrimmingShape.EXPLOSION
                }
                TrimmingShapes.star -> {
                    imageProperties.trimmingShape = TrimmingShape.STAR
                }
                TrimmingShapes.heart -> {
                    imageProperties.trimmingShape = TrimmingShape.HEART
                }
            }
            iImageObj.setProperties(imageProperties)
            updatePosProperty()
        }
    var transparent: Boolean
        get() {
            return imageProperties.transparent
        }
        set(value) {
            imageProperties.transparent = value
            iImageObj.setProperties(imageProperties)
        }
    var transparentColor: String
        get() {
            // Builds a #rrggbb string from the three channels in lowercase hex, each padded to two
            // digits; for example, red 255, green 0 and blue 16 give #ff0010.
            return "#" + Integer.toHexString(imageProperties.transparentRed).padStart(2, '0') +
                    Integer.toHexString(imageProperties.transparentGreen).padStart(2, '0') +
                    Integer.toHexString(imageProperties.transparentBlue).padStart(2, '0')
        }
        set(value) {
            // Only a seven-character string that starts with # is parsed, at two hex digits per
            // channel. Any other input leaves the colour unchanged, but the properties are still
            // sent. Non-hex digits make parseInt throw NumberFormatException.
            if (value.length == 7 && value.startsWith("#")) {
                val red: String = value.substring(1, 3)
                imageProperties.transparentRed = Integer.parseInt(red, 16)
                val green: String = value.substring(3, 5)
                imageProperties.transparentGreen = Integer.parseInt(green, 16)
                val blue: String = value.substring(5, 7)
                imageProperties.transparentBlue = Integer.parseInt(blue, 16)
            }
            iImageObj.setProperties(imageProperties)
        }
    var effect: Effects
        get() {
            // Core effects without a public counterpart read as none.
            return when (imageProperties.effect) {
                Effect.NONE -> Effects.none
                Effect.MONOCHROME -> Effects.monochrome
                Effect.GRAYSCALE -> Effects.grayscale
                Effect.SEPIA -> Effects.sepia
                Effect.INVERT -> Effects.invert
                Effect.WATERMARK -> Effects.watermark
                Effect.PHOTO_ENHANCE -> Effects.photoEnhance
                else -> Effects.none
            }
        }
        set(value) {
            when (value) {
                Effects.none -> imageProperties.effect = Effect.NONE
                Effects.monochrome -> imageProperties.effect = Effect.MONOCHROME
                Effects.grayscale -> imageProperties.effect = Effect.GRAYSCALE
                Effects.sepia -> imageProperties.effect = Effect.SEPIA
                Effects.invert -> imageProperties.effect = Effect.INVERT
                Effects.watermark -> imageProperties.effect = Effect.WATERMARK
                Effects.photoEnhance -> imageProperties.effect = Effect.PHOTO_ENHANCE
            }
            iImageObj.setProperties(imageProperties)
        }
    var brightness: Int
        get() {
            return imageProperties.brightness
        }
        set(value) {
            // An out-of-range value is logged and the stored value is kept, yet the properties are
            // still sent.
            if (value >= MIN_BRIGHTNESS && value <= MAX_BRIGHTNESS) {
                imageProperties.brightness = value
            } else Log.e("Image Class", "brightness is out of size.")
            iImageObj.setProperties(imageProperties)
        }
    var contrast: Int
        get() {
            return imageProperties.contrast
        }
        set(value) {
            // Same range rule as brightness: a value outside the bounds is logged, the old
            // contrast stays, and the properties are sent anyway.
            if (value >= MIN_CONTRAST && value <= MAX_CONTRAST) {
                imageProperties.contrast = value
            } else Log.e("Image Class", "contrast is out of size.")
            iImageObj.setProperties(imageProperties)
        }
    var binarizationMethod: MonoBinarizationMethod
        get() {
            // Unknown core methods read as binary.
            return when (imageProperties.binarizationMethod) {
                BitmapProperties.MonoBinarizationMethod.DITHER -> MonoBinarizationMethod.dither
                BitmapProperties.MonoBinarizationMethod.ERROR_DIFFUSION -> MonoBinarizationMethod.errorDiffusion
                BitmapProperties.MonoBinarizationMethod.EDGE -> MonoBinarizationMethod.edge
                BitmapProperties.MonoBinarizationMethod.BINARY -> MonoBinarizationMethod.binary
                else -> MonoBinarizationMethod.binary
            }
        }
        set(value) {
            val method: BitmapProperties.MonoBinarizationMethod = when (value) {
                MonoBinarizationMethod.dither -> BitmapProperties.MonoBinarizationMethod.DITHER
                MonoBinarizationMethod.errorDiffusion -> BitmapProperties.MonoBinarizationMethod.ERROR_DIFFUSION
                MonoBinarizationMethod.edge -> BitmapProperties.MonoBinarizationMethod.EDGE
                MonoBinarizationMethod.binary -> BitmapProperties.MonoBinarizationMethod.BINARY
            }
            imageProperties.binarizationMethod = method
            iImageObj.setProperties(imageProperties)
        }
    var ditherKind: MonoDitherKind
        get() {
            // Unknown core dither kinds read as mesh.
            return when (imageProperties.ditherKind) {
                BitmapProperties.MonoDitherKind.STANDARD -> MonoDitherKind.standard
                BitmapProperties.MonoDitherKind.MESH -> MonoDitherKind.mesh
                BitmapProperties.MonoDitherKind.SWIRL -> MonoDitherKind.swirl
                else -> MonoDitherKind.mesh
            }
        }
        set(value) {
            val kind: BitmapProperties.MonoDitherKind = when (value) {
                MonoDitherKind.standard -> BitmapProperties.MonoDitherKind.STANDARD
                MonoDitherKind.mesh -> BitmapProperties.MonoDitherKind.MESH
                MonoDitherKind.swirl -> BitmapProperties.MonoDitherKind.SWIRL
            }
            imageProperties.ditherKind = kind
            iImageObj.setProperties(imageProperties)
        }

    /**
     * Public names for the core trimming shapes, mapped one to one by trimmingShape.
     */
    enum class TrimmingShapes {
        rectangle,
        ellipse,
        zigzagged,
        scalloped,
        banner,
        explosion,
        star,
        heart
    }

    /**
     * Public names for the core image effects, mapped one to one by effect.
     */
    enum class Effects {
        none,
        monochrome,
        grayscale,
        sepia,
        invert,
        watermark,
        photoEnhance
    }

    /**
     * Public names for the core monochrome conversion methods, used by binarizationMethod.
     */
    enum class MonoBinarizationMethod {
        dither, errorDiffusion, edge, binary
    }

    /**
     * Public names for the core dither patterns, used by ditherKind.
     */
    enum class MonoDitherKind {
        standard, mesh, swirl
    }

    val ipName: String
        get() = imageProperties.ipName

    /**
     * Creates the image from raw bytes under a file name, passing ipName only when it is given.
     * The angle is saved, set to 0 for the call and then restored. The cache is reloaded before
     * imageName is set, because that setter writes the whole cached property set. Returns the core
     * object's result.
     */
    fun makeObjectFromBinary(filename: String, bitmapData: ByteArray, ipName: String? = null): Boolean {
        val angle = angle
        this.angle = Angle.ANGLE_0
        val ret = if (ipName == null) {
            iImageObj.makeObjectFromBinary(filename, bitmapData)
        } else {
            iImageObj.makeObjectFromBinary(filename, bitmapData, ipName)
        }
        updateProperties()
        imageName = filename
        this.angle = angle
        return ret
    }

    /**
     * Replaces the data under ipName with the same angle handling as makeObjectFromBinary: the
     * angle is 0 during the call and the cache is reloaded before the saved angle is restored.
     */
    fun setData(bitmapData: ByteArray, ipName: String) {
        val angle = angle
        this.angle = Angle.ANGLE_0
        iImageObj.setData(bitmapData, ipName)
        updateProperties()
        this.angle = angle
    }

    internal val untrimmedPosition: Rect
        get() = iImageObj.untrimmedPosition

    @Throws(JSONException::class)
    override fun layoutProcess(orientation: PaperOrientation, targetSize: Int, targetOrigin: Point) {
        // Resets the image to its own proportions before the inherited layout step places it.
        resetSize()
        super.layoutProcess(orientation, targetSize, targetOrigin)
    }

}
