/*
 * Shared selection and creation logic for editors of one label object kind, chosen by objectType.
 * Selection reads are narrowed to that kind and include objects in selected table cells.
 * fetchObjects creates and selects a new object when nothing fitting is selected, and createObject
 * runs two hooks around adding it to the sheet. A cleared owner yields empty lists or null.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.editlabel

import com.obvovan.pns.lbxcore.Rectangle
import com.obvovan.ptouch.lbxwrapper.ArrangeText
import com.obvovan.ptouch.lbxwrapper.Barcode
import com.obvovan.ptouch.lbxwrapper.Cable
import com.obvovan.ptouch.lbxwrapper.Calendar
import com.obvovan.ptouch.lbxwrapper.ClipArt
import com.obvovan.ptouch.lbxwrapper.Datetime
import com.obvovan.ptouch.lbxwrapper.Frame
import com.obvovan.ptouch.lbxwrapper.Group
import com.obvovan.ptouch.lbxwrapper.Image
import com.obvovan.ptouch.lbxwrapper.Lbx
import com.obvovan.ptouch.lbxwrapper.LbxObject
import com.obvovan.ptouch.lbxwrapper.Montage
import com.obvovan.ptouch.lbxwrapper.ObjectType
import com.obvovan.ptouch.lbxwrapper.Pict
import com.obvovan.ptouch.lbxwrapper.Poly
import com.obvovan.ptouch.lbxwrapper.Symbol
import com.obvovan.ptouch.lbxwrapper.Table
import com.obvovan.ptouch.lbxwrapper.Text

interface LabelObjectOperation<E : LbxObject> : LabelObjectOperationBase {
    val objectType: ObjectType

    fun getLbx(): Lbx? {
        return owner?.get()?.document?.lbx
    }

    fun getSelectedObjectList(): List<E> {
        val selectedObjects = owner?.get()?.selectedObjects ?: emptyList<LbxObject>()

        // Selected objects first, followed by the objects of the selected table cells
        val cellObjects = selectedObjects.filterIsInstance<Table>().flatMap { table ->
            table.selectedCells.map { cell -> cell.lbxObject }
        }
        // The cast always succeeds because of type erasure; filterByType does the real narrowing.
        // With TEXT, a selected table with one selected text cell yields just that text.
        return (selectedObjects.plus(cellObjects) as? List<E>)?.filterByType(objectType) ?: emptyList()
    }

    fun setSelectedObjectList(value: List<E>) {
        owner?.get()?.selectedObjects = value
    }

    fun findObjects(): List<E> {
        val objectManager = getLbx()?.sheet?.objectManager ?: return emptyList()
        // Every sheet object of objectType; empty when there is no document or object manager.
        return objectManager.objectList.filterByType(objectType) as List<E>
    }

    fun fetchObjects(): List<E> {
        // A new object replaces the whole selection, dropping other selected kinds, and listeners
        // are notified; if creation fails, the empty selection is returned.
        if (getSelectedObjectList().isEmpty()) {
            val newObject = createObject() ?: return getSelectedObjectList()
            setSelectedObjectList(listOf(newObject as E))
            owner?.get()?.notifyObjectSelectionChanged()
        }

        return getSelectedObjectList()
    }

    fun createObject(): E? {
        val lbx = getLbx() ?: return null
        val objectManager = lbx.sheet?.objectManager ?: return null
        // Null when the manager cannot make this kind; after-add setup can rely on the object
        // already being in the sheet.
        val newObject = objectManager.newObject(objectType) as? E ?: return null
        initObjectBeforeAdd(newObject)
        objectManager.add(newObject)
        initObjectAfterAdd(newObject)
        return newObject
    }

    fun initObjectBeforeAdd(obj: E) {
    }

    fun initObjectAfterAdd(obj: E) {
    }

    private fun <T : LbxObject> List<T>.filterByType(type: ObjectType): List<T> {
        // Each ObjectType maps to one wrapper class; this when has no else, so a new enum value
        // must be handled here to compile.
        return mapNotNull { obj ->
            val satisfies = when (type) {
                ObjectType.TEXT -> obj is Text
                ObjectType.DATETIME -> obj is Datetime
                ObjectType.FRAME -> obj is Frame
                ObjectType.SYMBOL -> obj is Symbol
                ObjectType.BARCODE -> obj is Barcode
                ObjectType.IMAGE -> obj is Image
                ObjectType.POLY -> obj is Poly
                ObjectType.RECT -> obj is Rectangle
                ObjectType.ARRANGETEXT -> obj is ArrangeText
                ObjectType.CABLE -> obj is Cable
                ObjectType.CALENDAR -> obj is Calendar
                ObjectType.CLIPART -> obj is ClipArt
                ObjectType.MONTAGE -> obj is Montage
                ObjectType.PICT -> obj is Pict
                ObjectType.TABLE -> obj is Table
                ObjectType.GROUP -> obj is Group
            }
            if (satisfies) obj else null
        }
    }
}
