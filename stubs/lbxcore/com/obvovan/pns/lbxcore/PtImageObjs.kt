// Stand-in for the label engine lbxcore: the image and clip-art objects. An image draws its bitmap;
// clip art draws one plain shape per index from a small built-in catalogue.
package com.obvovan.pns.lbxcore

import android.graphics.BitmapFactory
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.graphics.RectF

interface IBitmapObj : IPtObj {
    val untrimmedPosition: Rect
    fun getProperties(properties: BitmapProperties)
    fun setProperties(properties: BitmapProperties)
    fun makeObjectFromBinary(fileName: String, data: ByteArray): Boolean
    fun makeObjectFromBinary(fileName: String, data: ByteArray, ipName: String): Boolean
    fun setData(data: ByteArray, ipName: String)
}

class PtBitmapObj : PtObj("Image"), IBitmapObj {
    var bitmap = BitmapProperties()

    override val untrimmedPosition get() = Rect(pos.pos)
    override fun getProperties(properties: BitmapProperties) { copyFields(bitmap, properties) }
    override fun setProperties(properties: BitmapProperties) { copyFields(properties, bitmap) }

    override fun makeObjectFromBinary(fileName: String, data: ByteArray) = makeObjectFromBinary(fileName, data, "")

    override fun makeObjectFromBinary(fileName: String, data: ByteArray, ipName: String): Boolean {
        val options = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeByteArray(data, 0, data.size, options)
        if (options.outWidth <= 0 || options.outHeight <= 0) return false
        bitmap.imageName = fileName
        setData(data, ipName)
        // 72 dpi: ten logical units a pixel
        val rect = pos.pos
        rect.right = rect.left + options.outWidth * 10
        rect.bottom = rect.top + options.outHeight * 10
        return true
    }

    override fun setData(data: ByteArray, ipName: String) {
        bitmap.bitmapData = data.copyOf()
        bitmap.ipName = ipName
    }

    override fun draw(canvas: PtCanvas) {
        val data = bitmap.bitmapData ?: return super.draw(canvas)
        val image = BitmapFactory.decodeByteArray(data, 0, data.size) ?: return super.draw(canvas)
        rotated(canvas) { target, rect -> target.drawBitmap(image, null, rect, Paint(Paint.FILTER_BITMAP_FLAG)) }
    }
}

interface IClipartObj : IPtObj {
    fun getProperties(properties: ClipartProperties)
    fun setProperties(properties: ClipartProperties)
    fun getProperties(properties: ClipartInternalProperties)
    fun setProperties(properties: ClipartInternalProperties)
    fun getCategoryList(list: MutableList<String>)
    fun getMaxIndex(category: String): Int
    fun drawPart(canvas: PtCanvas, rect: Rect, category: String, index: Int)
    fun initSize()
}

class PtClipartObj : PtObj("ClipArt"), IClipartObj {
    var clipart = ClipartProperties()

    override fun getProperties(properties: ClipartProperties) { copyFields(clipart, properties) }
    override fun setProperties(properties: ClipartProperties) { copyFields(properties, clipart) }

    override fun getProperties(properties: ClipartInternalProperties) {
        properties.categoryId = CATEGORIES.indexOfFirst { it.first == clipart.categoryName } + 1
        properties.index = clipart.index
    }

    override fun setProperties(properties: ClipartInternalProperties) {
        CATEGORIES.getOrNull(properties.categoryId - 1)?.let { clipart.categoryName = it.first }
        clipart.index = properties.index
    }

    override fun getCategoryList(list: MutableList<String>) { list.addAll(CATEGORIES.map { it.first }) }
    override fun getMaxIndex(category: String) = CATEGORIES.firstOrNull { it.first == category }?.second?.minus(1) ?: 0

    override fun drawPart(canvas: PtCanvas, rect: Rect, category: String, index: Int) {
        val target = canvas.canvas ?: return
        drawShape(target, RectF(rect), index, Paint(Paint.ANTI_ALIAS_FLAG).apply { color = android.graphics.Color.BLACK })
    }

    override fun initSize() {
        pos.pos.right = pos.pos.left + DEFAULT_SIZE
        pos.pos.bottom = pos.pos.top + DEFAULT_SIZE
    }

    override fun draw(canvas: PtCanvas) {
        val ink = canvas.color(color.penColorR, color.penColorG, color.penColorB)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = ink }
        rotated(canvas) { target, rect -> drawShape(target, rect, clipart.index, paint) }
    }

    companion object {
        /** The clip-art catalogue: category names and how many pieces each holds. */
        val CATEGORIES = listOf(
            "DP_Arrow" to 8, "DP_Electric" to 8, "DP_Network" to 8, "DP_Safety" to 8, "DP_Symbol" to 8, "DP_Tool" to 8
        )
        const val DEFAULT_SIZE = 360

        /** A solid shape per index: circle, square, triangle, diamond, and their outlines. */
        fun drawShape(target: android.graphics.Canvas, rect: RectF, index: Int, paint: Paint) {
            val size = minOf(rect.width(), rect.height())
            val box = RectF(rect.centerX() - size / 2, rect.centerY() - size / 2, rect.centerX() + size / 2, rect.centerY() + size / 2)
            paint.style = if (index / 4 % 2 == 0) Paint.Style.FILL else Paint.Style.STROKE
            paint.strokeWidth = size / 12
            when (index % 4) {
                0 -> target.drawOval(box, paint)
                1 -> target.drawRect(box, paint)
                2 -> target.drawPath(Path().apply {
                    moveTo(box.centerX(), box.top); lineTo(box.right, box.bottom); lineTo(box.left, box.bottom); close()
                }, paint)
                else -> target.drawPath(Path().apply {
                    moveTo(box.centerX(), box.top); lineTo(box.right, box.centerY()); lineTo(box.centerX(), box.bottom)
                    lineTo(box.left, box.centerY()); close()
                }, paint)
            }
        }
    }
}
