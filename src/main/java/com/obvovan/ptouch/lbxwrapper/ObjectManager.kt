package com.obvovan.ptouch.lbxwrapper

import android.graphics.Point
import android.graphics.Rect
import com.obvovan.pns.lbxcore.IBitmapObj
import com.obvovan.pns.lbxcore.IClipartObj
import com.obvovan.pns.lbxcore.IPtObj
import com.obvovan.pns.lbxcore.ITextObj
import com.obvovan.pns.lbxcore.PtBarcodeObj
import com.obvovan.pns.lbxcore.PtCableObj
import com.obvovan.pns.lbxcore.PtFrameObj
import com.obvovan.pns.lbxcore.PtGroupObj
import com.obvovan.pns.lbxcore.PtObj
import com.obvovan.pns.lbxcore.PtTableObj
import java.util.WeakHashMap

/**
 * The objects of a sheet, back to front. One wrapper is kept per engine object, so state held by a
 * wrapper (a table's selected cells) lasts while the object does.
 */
class ObjectManager internal constructor(private val lbx: Lbx) {
    private val wrappers = WeakHashMap<IPtObj, LbxObject>()

    /** Objects on the sheet; a later one lies on top. */
    val objectList: List<LbxObject>
        get() = lbx.iLbx.objects.mapNotNull(::wrap)

    /** Every object, including the members of groups and the cells of tables and cables. */
    val allObjectList: List<LbxObject>
        get() = objectList.flatMap { obj ->
            when (obj) {
                is Group -> listOf(obj) + obj.objects
                is Table -> listOf(obj) + obj.allCells.mapNotNull { it.lbxObject }
                else -> listOf(obj)
            }
        }

    /** A new object of the type, not yet on the sheet; null for a type this app does not make. */
    fun newObject(type: ObjectType): LbxObject? {
        if (type == ObjectType.RECT) return null
        val core = lbx.iLbx.newObject(type.className)
        if (core is ITextObj) {
            val font = com.obvovan.pns.lbxcore.FontProperties()
            core.getFontProperties(font)
            font.fontName = lbx.defaultSystemFont
            core.setFontProperties(font)
        }
        return wrap(core)
    }

    /**
     * Puts the object on top; one still at the origin is placed at the top left of the print area. A cable
     * is laid out for its type and settings first, as the engine lays out a cable it is given.
     */
    fun add(obj: LbxObject) {
        val core = obj.iPtObj as PtObj
        if (core in lbx.iLbx.objects) return
        (obj as? Cable)?.updateSize()
        val rect = core.getPosition()
        if (rect.left == 0 && rect.top == 0) {
            val print = lbx.sheet.paper.printRectCorePixel
            rect.offsetTo(print.left, print.top)
            core.moveToPosition(rect)
        }
        lbx.iLbx.objects.add(core)
        lbx.iLbx.setModifiedFlag(true)
    }

    fun deleteObject(obj: LbxObject) {
        lbx.iLbx.objects.remove(obj.iPtObj as PtObj)
        lbx.iLbx.setModifiedFlag(true)
    }

    fun hasNumberingObject(): Boolean = allObjectList.any { it is Text && it.isNumberingEnable }

    /*
        ==================== Touch editing, in canvas pixels ====================
    */
    /** Moves the object's top left to the point. */
    fun move(obj: LbxObject, point: Point, canvas: LbxCanvas) {
        val target = Point(point)
        canvas.dpToLPPoint(target)
        obj.moveTo(target)
        lbx.iLbx.setModifiedFlag(true)
    }

    fun moveHandle(obj: LbxObject, canvas: LbxCanvas, handle: Int, point: Point) {
        obj.moveHandleTo(canvas, handle, Point(point))
        lbx.iLbx.setModifiedFlag(true)
    }

    fun getSelectedObjRect(obj: LbxObject, canvas: LbxCanvas): Rect = obj.objRect.also(canvas::lPtoDPRect)

    /** The objects under the point, topmost first; with handles, their handles count as well. */
    fun getObjectListAt(point: Point, canvas: LbxCanvas, withHandles: Boolean): List<LbxObject> {
        val target = Point(point)
        canvas.dpToLPPoint(target)
        return objectList.reversed().filter {
            it.hitTest(target, canvas, android.util.Size(0, 0), IPtObj.SelectMode.NORMAL) != 0 ||
                withHandles && it.handleAt(Point(point), canvas) != 0
        }
    }

    internal fun wrap(core: IPtObj): LbxObject? = wrappers[core] ?: when (ObjectType.valueFromObjectClassName(core.className)) {
        ObjectType.TEXT -> Text(core as ITextObj, lbx.iLbx)
        ObjectType.DATETIME -> Datetime(core as ITextObj, lbx.iLbx)
        ObjectType.ARRANGETEXT -> ArrangeText(core, lbx.iLbx)
        ObjectType.CALENDAR -> Calendar(core, lbx.iLbx)
        ObjectType.IMAGE -> Image(core as IBitmapObj, lbx.iLbx)
        ObjectType.CLIPART -> ClipArt(core as IClipartObj, lbx.iLbx)
        ObjectType.BARCODE -> Barcode(core as PtBarcodeObj, lbx.iLbx)
        ObjectType.FRAME -> Frame(core as PtFrameObj, lbx.iLbx)
        ObjectType.GROUP -> Group(core as PtGroupObj, lbx.iLbx, this)
        ObjectType.CABLE -> Cable(core as PtCableObj, lbx.iLbx, this)
        ObjectType.TABLE -> Table(core as PtTableObj, lbx.iLbx, this)
        ObjectType.SYMBOL -> Symbol(core, lbx.iLbx)
        ObjectType.POLY -> Poly(core, lbx.iLbx)
        ObjectType.PICT -> Pict(core, lbx.iLbx)
        ObjectType.MONTAGE -> Montage(core, lbx.iLbx)
        ObjectType.RECT -> null
    }?.also { wrappers[core] = it }
}
