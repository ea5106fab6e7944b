package com.obvovan.ptouch.lbxwrapper

import android.graphics.Bitmap
import android.graphics.Point
import android.graphics.Rect
import android.util.Log
import com.obvovan.pns.lbxcore.ClipartInternalProperties
import com.obvovan.pns.lbxcore.ClipartProperties
import com.obvovan.pns.lbxcore.IClipartObj
import com.obvovan.pns.lbxcore.ILbx
import org.json.JSONException

class ClipArt internal constructor(
    private val iClipartObj: IClipartObj,
    iLbx: ILbx
) :
    LbxObject(iClipartObj, iLbx) {
    private val clipartProperties = ClipartProperties()
    private val clipartInternalProperties = ClipartInternalProperties()

    /**
     * Runs after the two property holders above are set up, so they must stay declared before this
     * block or updateProperties would fill fields that do not exist yet.
     */
    init {
        updateProperties()
    }

    /**
     * The base state is read first, then both holders are refilled from the clipart object.
     */
    override fun updateProperties() {
        super.updateProperties()
        iClipartObj.getProperties(clipartProperties)
        iClipartObj.getProperties(clipartInternalProperties)
    }

    /**
     * Writes the edited holder back and reads it again, so the cached fields show what the object
     * kept rather than what was set.
     */
    private fun reflectPropertyModification() {
        iClipartObj.setProperties(clipartProperties)
        updateProperties()
    }

    private fun reflectInternalPropertyModification() {
        iClipartObj.setProperties(clipartInternalProperties)
        updateProperties()
    }

    /*
        ==================== Public Methods ====================
    */

    /**
     * Gets the name of the category of the clipart.
     */
    fun getCategory(): String = clipartProperties.categoryName

    /**
     * Sets the name of the category of the clipart and resets the index to 0.
     */
    fun setCategory(newValue: String) {
        // The same category returns early, so the current index is kept.
        if (clipartProperties.categoryName == newValue) {
            return
        }
        // A new category always starts at index 0, so an index from the old category is not
        // carried over.
        clipartProperties.index = 0
        clipartProperties.categoryName = newValue
        reflectPropertyModification()
    }

    /**
     * Gets the id of the category of the clipart.
     */
    fun getCategoryId() = clipartInternalProperties.categoryId

    /**
     * Gets the number of index of the clipart.
     */
    fun getIndex() = clipartProperties.index

    /**
     * Sets the number of index of the clipart. Negative values are ignored.
     */
    fun setIndex(index: Int) {
        if (index < 0) {
            Log.e(TAG, "TimeFormat did NOT update because of unsupported value")
            return
        }
        clipartProperties.index = index
        reflectPropertyModification()
    }

    /**
     * Gets the internal index of the clipart.
     */
    fun getInternalIndex() = clipartInternalProperties.index

    /**
     * Sets the internal value as a combination of category id and internal index.
     */
    fun setInternal(categoryId: Int, internalIndex: Int) {
        clipartInternalProperties.categoryId = categoryId
        clipartInternalProperties.index = internalIndex
        reflectInternalPropertyModification()
    }

    val categoryList: List<String>
        get() {
            val list = mutableListOf<String>()
            iClipartObj.getCategoryList(list)
            return list.toList()
        }

    /**
     * Null for a name not in categoryList. The category list is fetched again on every call.
     */
    fun maxIndex(category: String) =
        if (category in categoryList) {
            iClipartObj.getMaxIndex(category)
        } else {
            null
        }


    override fun getImage(size: Rect, dpi: Int): Bitmap? {
        // Null when both sides are 2 px or less, or when either side is empty. A rect with one
        // side above 2 and no empty side still renders.
        return if ((size.width() <= 2 && size.height() <= 2) || size.width() <= 0 || size.height() <= 0) {
            null // Invalid or too small media size
        } else {
            createImage(size, dpi, clipartProperties.categoryName, clipartProperties.index)
        }
    }

    private fun createImage(size: Rect, dpi: Int, category: String, index: Int): Bitmap {
        val image = Bitmap.createBitmap(size.width(), size.height(), Bitmap.Config.ARGB_8888)
        val fullSize = Rect(0, 0, image.width, image.height)
        val canvas = LbxCanvas().apply {
            attach(image, dpi)
            setViewportExt(720, 720)
            invalidateRect(fullSize)
        }
        // The margin scales with dpi from a base of 160. At 320 dpi it is 2 px, so a 100x50 image
        // draws the clipart in (2, 2, 98, 48), inset by the margin on every side.
        val margin = (imageMargin * dpi / 160F).toInt()
        val clipartSize =
            Rect(
                margin,
                margin,
                fullSize.width() - 2 * margin + margin,
                fullSize.height() - 2 * margin + margin
            )
        iClipartObj.drawPart(canvas.iPtCanvas, clipartSize, category, index)
        canvas.detach()
        return image
    }

    /*
        ==================== Additional Public Methods ====================
    */
    fun initSize() {
        iClipartObj.initSize()
        updateProperties()
    }

    /*
        ==================== Additional Internal Methods ====================
    */
    @Throws(JSONException::class)
    override fun layoutProcess(orientation: PaperOrientation, targetSize: Int, targetOrigin: Point) {
        // The size is reset before the base layout runs, so layout works from the reset size and
        // not from an earlier one.
        initSize()
        super.layoutProcess(orientation, targetSize, targetOrigin)
    }

    companion object {
        private const val TAG = "ClipArt"
        private const val imageMargin = 1.0F
    }
}
