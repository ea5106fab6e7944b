/*
 * Builds the edit toolbar's description for the currently selected label object, and carries out
 * the delete and edit-cable requests that come from that toolbar. `setup` takes the owner's first
 * selected object and maps it through `entityForObject` to an `EditObjectBarEntity`, which goes to
 * the presenter. For cables and tables, the mapping recurses into the object of the first selected
 * cell. The owner and presenter are held weakly, so every call silently does nothing once either
 * is gone. Selection changes reported by the owner either rerun `setup` or tell the presenter the
 * object was deselected.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.editobjectbar

import com.obvovan.ptouch.lbxwrapper.Barcode
import com.obvovan.ptouch.lbxwrapper.Cable
import com.obvovan.ptouch.lbxwrapper.ClipArt
import com.obvovan.ptouch.lbxwrapper.Image
import com.obvovan.ptouch.lbxwrapper.LbxObject
import com.obvovan.ptouch.lbxwrapper.ObjectType
import com.obvovan.ptouch.lbxwrapper.Table
import com.obvovan.ptouch.lbxwrapper.Text
import com.obvovan.ptouch.mobilecablelabeltool2.R
import com.obvovan.ptouch.mobilecablelabeltool2.module.editlabel.EditLabelContracts
import com.obvovan.ptouch.mobilecablelabeltool2.module.insertobject.BarcodeInsertType
import com.obvovan.ptouch.mobilecablelabeltool2.module.template.TemplateCategory

import java.lang.ref.WeakReference

class EditObjectBarInteractor : EditObjectBarContracts.Interaction, EditLabelContracts.LbxInteractionChild {
    override var presenter: WeakReference<EditObjectBarContracts.InteractionCallback>? = null
    override var owner: WeakReference<EditLabelContracts.LbxInteractionOwner>? = null

    override fun setup() {
        val selectedObj = owner?.get()?.selectedObjects?.firstOrNull() ?: return
        val entity = entityForObject(selectedObj)
        presenter?.get()?.editObjectBarDidChange(entity)
    }

    private fun entityForObject(obj: LbxObject) : EditObjectBarEntity {
        // An edit-locked object always gets the generic toolbar layout, with no barcode type and
        // no icon, whatever its concrete type.
        if (obj.isEditLocked) { return EditObjectBarEntity(obj.objectType, obj.linkStatus,
            null, R.layout.toolbar_edit_object, null) }

        return when (obj) {
            is Text -> EditObjectBarEntity(ObjectType.TEXT, obj.linkStatus,
                null, R.layout.toolbar_edit_text_object, null)
            is Image -> EditObjectBarEntity(ObjectType.IMAGE, obj.linkStatus,
                null, R.layout.toolbar_edit_image_object, null)
            is ClipArt -> EditObjectBarEntity(ObjectType.CLIPART, obj.linkStatus,
                null, R.layout.toolbar_edit_clipart_object, null)
            is Barcode -> {
                // If this chain yields null (for example a barcode with no protocol), the barcode
                // falls back to the generic layout, because the barcode toolbar needs an insert
                // type.
                val insertType: BarcodeInsertType = obj.protocol?.let {
                    BarcodeInsertType.valueFrom(it)
                } ?: return EditObjectBarEntity(ObjectType.BARCODE, obj.linkStatus,
                    null, R.layout.toolbar_edit_object, null)
                EditObjectBarEntity(ObjectType.BARCODE, obj.linkStatus,
                    insertType, R.layout.toolbar_edit_barcode_object, null)
            }
            is Cable -> {
                // With any cell selected, the toolbar describes the first selected cell's own
                // object, through a recursive call, instead of the cable. A selected cell that
                // holds no object gets the generic layout.
                if (obj.selectedCells.isNotEmpty()) {
                    val subObj = obj.selectedCells.firstOrNull()?.lbxObject ?:
                    return EditObjectBarEntity(ObjectType.CABLE, obj.linkStatus,
                        null, R.layout.toolbar_edit_object, null)
                    entityForObject(subObj)
                } else {
                    // This `when` has no `else`, so it must cover every `CableType`, and adding a
                    // type forces a branch here. `GENERAL` gets no icon. `TERMINAL_BLOCK` and
                    // `BREAKER_BOX` reuse the patch panel icon, and `HEAT_SHRINK` and `PVC_TUBE`
                    // reuse the self-laminating one.
                    val imgRes = when (obj.cableType) {
                        Cable.CableType.SELF_LAMI -> R.drawable.ic_cable_object_self_lami
                        Cable.CableType.GENERAL -> null
                        Cable.CableType.WRAP -> R.drawable.ic_cable_object_cable_wrap
                        Cable.CableType.FLAG -> R.drawable.ic_cable_object_cable_flag
                        Cable.CableType.FLE_LABEL -> R.drawable.ic_cable_object_diecut_flag
                        Cable.CableType.PATCH_PANEL -> R.drawable.ic_cable_object_patch_panel
                        Cable.CableType.TERMINAL_BLOCK -> R.drawable.ic_cable_object_patch_panel
                        Cable.CableType.BREAKER_BOX -> R.drawable.ic_cable_object_patch_panel
                        Cable.CableType.FACE_PLATE -> R.drawable.ic_cable_object_faceplate
                        Cable.CableType.PUNCH_DOWN -> R.drawable.ic_cable_object_punch_down_block
                        Cable.CableType.HEAT_SHRINK -> R.drawable.ic_cable_object_self_lami
                        Cable.CableType.PVC_TUBE -> R.drawable.ic_cable_object_self_lami
                    }

                    EditObjectBarEntity(
                        ObjectType.CABLE, obj.linkStatus,
                        null, R.layout.toolbar_edit_cable_object, imgRes
                    )
                }
            }
            is Table -> {
                // Unlike a cable, a table is never described by itself. With no selected cell, or
                // a cell without an object, it gets the generic layout.
                val subObj: LbxObject = obj.selectedCells.firstOrNull()?.lbxObject ?:
                    return EditObjectBarEntity(ObjectType.TABLE, obj.linkStatus,
                        null, R.layout.toolbar_edit_object, null)
                entityForObject(subObj)
            }
            else -> EditObjectBarEntity(obj.objectType, obj.linkStatus,
                null, R.layout.toolbar_edit_object, null)
        }
    }

    override fun deleteObject() {
        // Reads the selection from `document.selectedObjectList`, while `setup` reads
        // `selectedObjects`. Either missing value aborts before anything is deleted.
        val selectedObj = owner?.get()?.document?.selectedObjectList?.firstOrNull() ?: return
        val objectManager = owner?.get()?.document?.lbx?.sheet?.objectManager ?: return
        objectManager.deleteObject(selectedObj)
        // The selection is cleared before the owner is notified, so the notification sees an empty
        // selection. `lbxDidChange(true)` then reports the document edit.
        owner?.get()?.document?.selectedObjectList = emptyList()
        owner?.get()?.notifyObjectSelectionChanged()
        owner?.get()?.lbxDidChange(true)
    }

    override fun fetchCableCategoryType() {
        // Only a selected `Cable` continues, and a cable type with no template category stops here
        // without calling the presenter.
        val selectedObj = owner?.get()?.document?.selectedObjectList?.firstOrNull() as? Cable ?: return
        val defaultType = TemplateCategory.valueOf(selectedObj.cableType) ?: return

        // A `PATCH_PANEL` cable stores its visible variant in `uiType`. For example, `uiType` 1
        // maps to `BREAKER_BOX` and that category is sent. Unknown values stay `PATCH_PANEL`, and
        // a variant with no category falls back to `defaultType`.
        if (selectedObj.cableType == Cable.CableType.PATCH_PANEL) {
            val realType = when (selectedObj.cablePatchPanelProperties.uiType) {
                0 -> Cable.CableType.PATCH_PANEL
                1 -> Cable.CableType.BREAKER_BOX
                2 -> Cable.CableType.TERMINAL_BLOCK
                else -> Cable.CableType.PATCH_PANEL
            }
            val newType = TemplateCategory.valueOf(realType) ?: defaultType
            presenter?.get()?.cableCategoryTypeDidCreate(newType)
        } else {
            presenter?.get()?.cableCategoryTypeDidCreate(defaultType)
        }
    }

    /**
     * Only the new list matters, and `old` is unused. An empty selection closes the bar; any other
     * selection rebuilds it from its first object.
     */
    override fun selectedObjectDidChange(old: List<LbxObject>, new: List<LbxObject>) {
        if (new.isEmpty()) {
            presenter?.get()?.objectDidDeselect()
        } else {
            setup()
        }
    }
}
