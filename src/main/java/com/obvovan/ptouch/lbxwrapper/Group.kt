package com.obvovan.ptouch.lbxwrapper

import android.graphics.Rect
import com.obvovan.pns.lbxcore.ILbx
import com.obvovan.pns.lbxcore.PtGroupObj
import com.obvovan.pns.lbxcore.PtObj

/** Objects moved and scaled as one. */
class Group internal constructor(
    private val iGroupObj: PtGroupObj,
    iLbx: ILbx,
    private val objectManager: ObjectManager
) : LbxObject(iGroupObj, iLbx) {

    private val sheetObjects get() = (iLbx as com.obvovan.pns.lbxcore.PtLbx).objects

    val objects: List<LbxObject>
        get() = iGroupObj.members.mapNotNull(objectManager::wrap)

    /** Takes the objects off the sheet into this group, which then spans them and stands in their place. */
    fun group(objects: List<LbxObject>) {
        val members = objects.map { it.iPtObj as PtObj }
        val index = members.map(sheetObjects::indexOf).filter { it >= 0 }.minOrNull()
        sheetObjects.removeAll(members)
        if (iGroupObj !in sheetObjects) sheetObjects.add(index ?: sheetObjects.size, iGroupObj)
        iGroupObj.members = members.toMutableList()
        iGroupObj.attach()
        iGroupObj.pos.pos = Rect(members.first().getPosition()).apply { members.forEach { union(it.getPosition()) } }
        updateProperties()
        iLbx.setModifiedFlag(true)
    }

    /** Puts the members back on the sheet in the group's place and returns them. */
    fun ungroup(): List<LbxObject> {
        val members = iGroupObj.members.toList()
        val index = sheetObjects.indexOf(iGroupObj)
        sheetObjects.remove(iGroupObj)
        members.forEach { it.parent = null }
        sheetObjects.addAll(if (index >= 0) index else sheetObjects.size, members)
        iGroupObj.members.clear()
        iLbx.setModifiedFlag(true)
        return members.mapNotNull(objectManager::wrap)
    }
}
