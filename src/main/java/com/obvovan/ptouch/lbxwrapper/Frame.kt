package com.obvovan.ptouch.lbxwrapper

import android.graphics.Rect
import android.util.Size
import com.obvovan.pns.lbxcore.ILbx
import com.obvovan.pns.lbxcore.PtFrameObj

/** A border around the label's content. */
class Frame internal constructor(private val iFrameObj: PtFrameObj, iLbx: ILbx) : LbxObject(iFrameObj, iLbx) {
    enum class FrameCategory(val id: Int) {
        simple(1),
        round(2),
        double(3);

        companion object {
            fun valueFromId(id: Int): FrameCategory? = entries.firstOrNull { it.id == id }
        }
    }

    var category: FrameCategory
        get() = FrameCategory.valueFromId(iFrameObj.category) ?: FrameCategory.simple
        set(value) {
            iFrameObj.category = value.id
            iLbx.setModifiedFlag(true)
        }

    var style: Int
        get() = iFrameObj.style
        set(value) {
            iFrameObj.style = value
            iLbx.setModifiedFlag(true)
        }

    /** The frame art's own size, whose aspect a frame keeps when the layout stretches it. */
    val basicSize: Size
        get() = Size(720, 360)

    /** The area inside the border; unless set, the frame's rect less its border. */
    var insideRect: Rect
        get() = Rect(iFrameObj.insideRect).takeUnless { it.isEmpty }
            ?: objRect.apply { inset(BORDER, BORDER) }
        set(value) {
            iFrameObj.insideRect = Rect(value)
            iLbx.setModifiedFlag(true)
        }

    private companion object {
        const val BORDER = 40
    }
}
