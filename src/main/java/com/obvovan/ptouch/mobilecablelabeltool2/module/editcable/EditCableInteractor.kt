/*
 * Reads the first cable object that findObjects returns, turns its settings into the info type
 * that matches its cable type, and hands that to the presenter. The update methods go the other
 * way: they write edited info back onto that same object and then tell the owner the label
 * changed. The document's media comes from the owner, and both owner and presenter are held
 * weakly. If either reference is unset or cleared, notifications are dropped or the change notice
 * is skipped, and no error is raised. Nothing here stores the object between calls, so each call
 * looks it up again.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.editcable

import com.obvovan.ptouch.lbxwrapper.Angle
import com.obvovan.ptouch.lbxwrapper.Cable
import com.obvovan.ptouch.lbxwrapper.ObjectType
import com.obvovan.ptouch.mobilecablelabeltool2.module.cablewizard.cableinfo.CableFlagInfo
import com.obvovan.ptouch.mobilecablelabeltool2.module.cablewizard.cableinfo.CableWrapInfo
import com.obvovan.ptouch.mobilecablelabeltool2.module.cablewizard.cableinfo.DiecutFlagInfo
import com.obvovan.ptouch.mobilecablelabeltool2.module.cablewizard.cableinfo.FaceplateInfo
import com.obvovan.ptouch.mobilecablelabeltool2.module.cablewizard.cableinfo.HseTubeInfo
import com.obvovan.ptouch.mobilecablelabeltool2.module.cablewizard.cableinfo.PatchPanelInfo
import com.obvovan.ptouch.mobilecablelabeltool2.module.cablewizard.cableinfo.PunchDownBlockInfo
import com.obvovan.ptouch.mobilecablelabeltool2.module.cablewizard.cableinfo.PvcTubeInfo
import com.obvovan.ptouch.mobilecablelabeltool2.module.cablewizard.cableinfo.SelfLamiInfo
import com.obvovan.ptouch.mobilecablelabeltool2.module.editlabel.EditLabelContracts
import com.obvovan.ptouch.mobilecablelabeltool2.module.editlabel.LabelObjectOperation

import java.lang.ref.WeakReference

/**
 * Implements the edit-cable interaction contract together with LabelObjectOperation over Cable,
 * which supplies findObjects; objectType is fixed to CABLE.
 */
class EditCableInteractor: EditCableContracts.Interaction, LabelObjectOperation<Cable> {

    override val objectType: ObjectType = ObjectType.CABLE
    /**
     * Supplies the document whose media goes into every info object, and receives lbxDidChange
     * after each successful update. When this is null or cleared, every notify method returns
     * before building anything.
     */
    override var owner: WeakReference<EditLabelContracts.LbxInteractionOwner>? = null
    /**
     * Target of the *LabelDidChange callbacks. If it has been cleared, the info is still built but
     * is then discarded.
     */
    override var presenter: WeakReference<EditCableContracts.InteractionCallback>? = null

    /**
     * Dispatches on cableType to exactly one notify method. With no object it returns at once;
     * types not listed here fall into the empty else branch and send nothing.
     */
    override fun setup() {
        val obj = findObjects().firstOrNull() ?: return
        when (obj.cableType) {
            Cable.CableType.SELF_LAMI -> {
                notifySelfLami(obj)
            }
            Cable.CableType.WRAP -> {
                notifyCableWrap(obj)
            }
            Cable.CableType.FLAG -> {
                notifyCableFlag(obj)
            }
            Cable.CableType.FLE_LABEL -> {
                notifyDiecutFlag(obj)
            }
            Cable.CableType.PATCH_PANEL -> {
                // PATCH_PANEL cables are split by uiType, which the update methods write as 0, 1
                // or 2. A PATCH_PANEL cable with uiType 1 is therefore reported as a breaker box,
                // the same as a BREAKER_BOX cable. Any other uiType value sends nothing.
                when (obj.cablePatchPanelProperties.uiType) {
                    0 -> { //patch panel
                        notifyPatchPanel(obj)
                    }
                    1 -> { //breaker box
                        notifyBreakerBox(obj)
                    }
                    2 -> { //terminal block
                        notifyTerminalBlock(obj)
                    }
                }
            }
            Cable.CableType.TERMINAL_BLOCK -> {
                notifyTerminalBlock(obj)
            }
            Cable.CableType.BREAKER_BOX -> {
                notifyBreakerBox(obj)
            }
            Cable.CableType.FACE_PLATE -> {
                notifyFaceplate(obj)
            }
            Cable.CableType.PUNCH_DOWN -> {
                notifyPunchDownBlock(obj)
            }
            Cable.CableType.PVC_TUBE -> {
                notifyPvcTube(obj)
            }
            Cable.CableType.HEAT_SHRINK -> {
                notifyHseTube(obj)
            }
            else -> {
            }
        }
    }

    private fun notifySelfLami(obj: Cable) {
        val doc = owner?.get()?.document ?: return
        // The width comes from the object's bounding rectangle, converted from its integer width
        // to Float. The PVC and heat-shrink variants below build their info the same way.
        val info = SelfLamiInfo(doc.media, obj.objRect.width().toFloat(), obj.cableSelfLamiProperties.autoSize, null)
        presenter?.get()?.selfLamiLabelDidChange(info)
    }

    private fun notifyPvcTube(obj: Cable) {
        val doc = owner?.get()?.document ?: return
        val info = PvcTubeInfo(doc.media, obj.objRect.width().toFloat(), obj.cablePvcTubeProperties.autoSize, null)
        presenter?.get()?.pvcTubeLabelDidChange(info)
    }

    private fun notifyHseTube(obj: Cable) {
        val doc = owner?.get()?.document ?: return
        val info = HseTubeInfo(doc.media, obj.objRect.width().toFloat(), obj.cableHeatShrinkProperties.autoSize, null)
        presenter?.get()?.hseTubeLabelDidChange(info)
    }

    private fun notifyCableWrap(obj: Cable) {
        val doc = owner?.get()?.document ?: return
        // Only ANGLE_0 counts as vertical, so the ANGLE_90 that updateCableWrapLabel writes for
        // horizontal, or any other angle, is reported as not vertical.
        val vertical = obj.angle == Angle.ANGLE_0
        // Unit of measure, diameter and AWG are sent to the presenter, but updateCableWrapLabel
        // writes back only angle, autoSize and repeatedText.
        val info = CableWrapInfo(doc.media,
                                 obj.objRect.width().toFloat(),
                                 obj.cableWrapProperties.autoSize,
                                 vertical,
                                 obj.cableWrapProperties.unitOfMeasure,
                                 obj.cableWrapProperties.diameter,
                                 obj.cableWrapProperties.awg,
                                 obj.cableWrapProperties.repeatedText, null)
        presenter?.get()?.cableWrapLabelDidChange(info)
    }

    private fun notifyCableFlag(obj: Cable) {
        val doc = owner?.get()?.document ?: return
        val info = CableFlagInfo(doc.media,
                                 obj.cableFlagProperties.diameter,
                                 obj.cableFlagProperties.flagLength,
                                 obj.cableFlagProperties.layout, null)
        presenter?.get()?.cableFlagLabelDidChange(info)
    }

    private fun notifyDiecutFlag(obj: Cable) {
        val doc = owner?.get()?.document ?: return
        val info = DiecutFlagInfo(doc.media, obj.cableFleLabelProperties.layout, null)
        presenter?.get()?.diecutFlagLabelDidChange(info)
    }

    private fun notifyPatchPanel(obj: Cable) {
        val doc = owner?.get()?.document ?: return
        // Its multipliers property is sent as blockRatio, and updatePatchPanelLabel maps
        // blockRatio back onto multipliers. The terminal-block and breaker-box notifiers below
        // build an identical PatchPanelInfo, and only the presenter callback differs. The object's
        // stored uiType is passed through unchanged.
        val info = PatchPanelInfo(
            doc.media,                                  //mediaInfo
            obj.cablePatchPanelProperties.uiType,       //uiType
            obj.cablePatchPanelProperties.blockLength,  //blockLength
            obj.cablePatchPanelProperties.multipliers,  //blockRatio
            obj.cablePatchPanelProperties.vertical,     //vertical
            obj.cablePatchPanelProperties.separator,    //separator
            obj.cablePatchPanelProperties.reverse       //reverse
        )
        presenter?.get()?.patchPanelLabelDidChange(info)
    }

    private fun notifyTerminalBlock(obj: Cable) {
        val doc = owner?.get()?.document ?: return
        val info = PatchPanelInfo(
            doc.media,                                  //mediaInfo
            obj.cablePatchPanelProperties.uiType,       //uiType
            obj.cablePatchPanelProperties.blockLength,  //blockLength
            obj.cablePatchPanelProperties.multipliers,  //blockRatio
            obj.cablePatchPanelProperties.vertical,     //vertical
            obj.cablePatchPanelProperties.separator,    //separator
            obj.cablePatchPanelProperties.reverse       //reverse
        )
        presenter?.get()?.terminalBlockLabelDidChange(info)
    }

    private fun notifyBreakerBox(obj: Cable) {
        val doc = owner?.get()?.document ?: return
        val info = PatchPanelInfo(
            doc.media,                                  //mediaInfo
            obj.cablePatchPanelProperties.uiType,       //uiType
            obj.cablePatchPanelProperties.blockLength,  //blockLength
            obj.cablePatchPanelProperties.multipliers,  //blockRatio
            obj.cablePatchPanelProperties.vertical,     //vertical
            obj.cablePatchPanelProperties.separator,    //separator
            obj.cablePatchPanelProperties.reverse       //reverse
        )
        presenter?.get()?.breakerBoxLabelDidChange(info)
    }

    private fun notifyFaceplate(obj: Cable) {
        val doc = owner?.get()?.document ?: return
        // Width is taken from the rectangle, while block count and orientation come from the
        // face-plate properties.
        val info = FaceplateInfo(
            doc.media,                              //mediaInfo
            obj.objRect.width().toFloat(),           //width
            obj.facePlateProperties.blockCount,     //blockCount
            obj.facePlateProperties.vertical        //vertical
        )
        presenter?.get()?.faceplateLabelDidChange(info)
    }

    private fun notifyPunchDownBlock(obj: Cable) {
        val doc = owner?.get()?.document ?: return
        // The width sent here is the current rectangle width. updatePunchDownBlockLabel resizes
        // that rectangle from moduleWidth, so a later setup reports the new width.
        val info = PunchDownBlockInfo(
            doc.media,                                  //mediaInfo
            obj.objRect.width().toFloat(),               //width
            obj.cablePunchDownProperties.blockType,     //blockType
            obj.cablePunchDownProperties.sequenceType,  //sequenceType
            obj.cablePunchDownProperties.startValue     //startValue
        )
        presenter?.get()?.punchDownBlockLabelDidChange(info)
    }

    /**
     * Every update method follows one pattern. It takes the first object and silently ignores the
     * call if the cable type does not match. It then copies fields from the info and calls
     * lbxDidChange on the owner.
     */
    override fun updateSelfLamiLabel(selfLamiInfo: SelfLamiInfo) {
        val obj = findObjects().firstOrNull() ?: return
        if (obj.cableType != Cable.CableType.SELF_LAMI) return
        obj.cableSelfLamiProperties.autoSize = selfLamiInfo.isAutoSize
        owner?.get()?.lbxDidChange()
    }

    override fun updateCableWrapLabel(cableWrapInfo: CableWrapInfo) {
        val obj = findObjects().firstOrNull() ?: return
        if (obj.cableType != Cable.CableType.WRAP) return
        // This is the inverse of the check in notifyCableWrap: true gives ANGLE_0 and false gives
        // ANGLE_90.
        obj.angle = if (cableWrapInfo.vertical) Angle.ANGLE_0 else Angle.ANGLE_90
        obj.cableWrapProperties.autoSize = cableWrapInfo.isAutoSize
        obj.cableWrapProperties.repeatedText = cableWrapInfo.repeatedText
        owner?.get()?.lbxDidChange()
    }

    override fun updateCableFlagLabel(cableFlagInfo: CableFlagInfo) {
        val obj = findObjects().firstOrNull() ?: return
        if (obj.cableType != Cable.CableType.FLAG) return
        obj.cableFlagProperties.diameter = cableFlagInfo.cableDiameter
        obj.cableFlagProperties.flagLength = cableFlagInfo.flagLength
        obj.cableFlagProperties.layout = cableFlagInfo.layout
        owner?.get()?.lbxDidChange()
    }

    override fun updateDiecutFlagLabel(diecutFlagInfo: DiecutFlagInfo) {
        val obj = findObjects().firstOrNull() ?: return
        if (obj.cableType != Cable.CableType.FLE_LABEL) return
        obj.cableFleLabelProperties.layout = diecutFlagInfo.layout
        owner?.get()?.lbxDidChange()
    }

    override fun updatePatchPanelLabel(patchPanelInfo: PatchPanelInfo) {
        val obj = findObjects().firstOrNull() ?: return
        if (obj.cableType != Cable.CableType.PATCH_PANEL) return
        // Resetting uiType to 0 makes the next setup route this PATCH_PANEL cable to
        // notifyPatchPanel. That holds even if it was previously shown as a breaker box or
        // terminal block.
        obj.cablePatchPanelProperties.uiType = 0
        obj.cablePatchPanelProperties.blockLength = patchPanelInfo.blockLength
        obj.cablePatchPanelProperties.multipliers = patchPanelInfo.blockRatio
        obj.cablePatchPanelProperties.separator = patchPanelInfo.separator
        obj.cablePatchPanelProperties.vertical = patchPanelInfo.vertical
        obj.cablePatchPanelProperties.reverse = patchPanelInfo.reverse
        owner?.get()?.lbxDidChange()
    }

    override fun updateTerminalBlockLabel(terminalBlockInfo: PatchPanelInfo) {
        val obj = findObjects().firstOrNull() ?: return
        // A terminal block is a TERMINAL_BLOCK cable (as the wizard makes it) or a PATCH_PANEL
        // one whose uiType, written below, marks the layout.
        if (obj.cableType != Cable.CableType.PATCH_PANEL && obj.cableType != Cable.CableType.TERMINAL_BLOCK) return
        // Writing uiType 2 affects routing only for PATCH_PANEL cables; setup sends a
        // TERMINAL_BLOCK cable to notifyTerminalBlock by its type alone. The uiType carried in the
        // incoming info is not read.
        obj.cablePatchPanelProperties.uiType = 2
        obj.cablePatchPanelProperties.blockLength = terminalBlockInfo.blockLength
        obj.cablePatchPanelProperties.multipliers = terminalBlockInfo.blockRatio
        obj.cablePatchPanelProperties.separator = terminalBlockInfo.separator
        obj.cablePatchPanelProperties.vertical = terminalBlockInfo.vertical
        obj.cablePatchPanelProperties.reverse = terminalBlockInfo.reverse
        owner?.get()?.lbxDidChange()
    }

    override fun updateBreakerBoxLabel(breakerBoxInfo: PatchPanelInfo) {
        val obj = findObjects().firstOrNull() ?: return
        // Like the terminal-block update, this accepts either a PATCH_PANEL cable or a dedicated
        // BREAKER_BOX cable. Setting uiType 1 makes a PATCH_PANEL cable come back from setup as a
        // breaker box.
        if (obj.cableType != Cable.CableType.PATCH_PANEL && obj.cableType != Cable.CableType.BREAKER_BOX) return
        obj.cablePatchPanelProperties.uiType = 1
        obj.cablePatchPanelProperties.blockLength = breakerBoxInfo.blockLength
        obj.cablePatchPanelProperties.multipliers = breakerBoxInfo.blockRatio
        obj.cablePatchPanelProperties.separator = breakerBoxInfo.separator
        obj.cablePatchPanelProperties.vertical = breakerBoxInfo.vertical
        obj.cablePatchPanelProperties.reverse = breakerBoxInfo.reverse
        owner?.get()?.lbxDidChange()
    }

    override fun updateFaceplateLabel(faceplateInfo: FaceplateInfo) {
        val obj = findObjects().firstOrNull() ?: return
        if (obj.cableType != Cable.CableType.FACE_PLATE) return
        // Only block count and orientation are written; the rectangle width that notifyFaceplate
        // reported is left as it is.
        obj.facePlateProperties.blockCount = faceplateInfo.blockCount
        obj.facePlateProperties.vertical = faceplateInfo.vertical
        owner?.get()?.lbxDidChange()
    }

    override fun updatePunchDownBlockLabel(punchDownBlockInfo: PunchDownBlockInfo) {
        val obj = findObjects().firstOrNull() ?: return
        if (obj.cableType != Cable.CableType.PUNCH_DOWN) return
        obj.cablePunchDownProperties.blockType = punchDownBlockInfo.blockType
        obj.cablePunchDownProperties.sequenceType = punchDownBlockInfo.sequenceType
        obj.cablePunchDownProperties.startValue = punchDownBlockInfo.startValue
        // The left edge stays fixed and only the right edge moves, with moduleWidth truncated by
        // toInt. For example, left 100 and moduleWidth 250.7 give right 350 and width 250.
        val objRect = obj.objRect
        objRect.right = objRect.left + punchDownBlockInfo.moduleWidth.toInt()
        // The modified rectangle is assigned back through the objRect setter, so the object
        // receives the new bounds even if the getter returned a copy.
        obj.objRect = objRect
        owner?.get()?.lbxDidChange()
    }

    override fun updatePvcTubeLabel(pvcTubeInfo: PvcTubeInfo) {
        val obj = findObjects().firstOrNull() ?: return
        if (obj.cableType != Cable.CableType.PVC_TUBE) return
        // Only autoSize is copied back; the width that notifyPvcTube sent is not written to the
        // object.
        obj.cablePvcTubeProperties.autoSize = pvcTubeInfo.isAutoSize
        owner?.get()?.lbxDidChange()
    }

    override fun updateHseTubeLabel(hseTubeInfo: HseTubeInfo) {
        val obj = findObjects().firstOrNull() ?: return
        if (obj.cableType != Cable.CableType.HEAT_SHRINK) return
        // The heat-shrink update mirrors the PVC tube update: only autoSize is copied, and only
        // for HEAT_SHRINK cables.
        obj.cableHeatShrinkProperties.autoSize = hseTubeInfo.isAutoSize
        owner?.get()?.lbxDidChange()
    }

}
