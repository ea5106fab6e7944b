package com.obvovan.ptouch.lbxwrapper

import com.obvovan.pns.lbxcore.ILbx
import com.obvovan.pns.lbxcore.PtCableObj
import kotlin.math.PI
import kotlin.math.roundToInt

/**
 * A cable label: a table of text cells laid out by its cable type and that type's settings. The setting
 * groups are the cable's own objects, so a change to one of them is a change to the cable.
 */
class Cable internal constructor(
    private val iCableObj: PtCableObj,
    iLbx: ILbx,
    objectManager: ObjectManager
) : Table(iCableObj, iLbx, objectManager) {

    enum class CableType {
        GENERAL, SELF_LAMI, WRAP, FLAG, FLE_LABEL, PATCH_PANEL, TERMINAL_BLOCK, BREAKER_BOX, FACE_PLATE, PUNCH_DOWN,
        HEAT_SHRINK, PVC_TUBE
    }

    var cableType: CableType
        get() = CableType.entries.getOrElse(iCableObj.cableType) { CableType.GENERAL }
        set(value) {
            iCableObj.cableType = value.ordinal
            iLbx.setModifiedFlag(true)
        }

    val cableSelfLamiProperties get() = iCableObj.group("selfLami") { CableSelfLamiProperties() }
    val cableWrapProperties get() = iCableObj.group("wrap") { CableCableWrapProperties() }
    val cableFlagProperties get() = iCableObj.group("flag") { CableCableFlagProperties() }
    val cableFleLabelProperties get() = iCableObj.group("fleLabel") { CableFleLabelProperties() }
    val cablePatchPanelProperties get() = iCableObj.group("patchPanel") { CablePatchPanelProperties() }
    val facePlateProperties get() = iCableObj.group("facePlate") { CableFacePlateProperties() }
    val cablePunchDownProperties get() = iCableObj.group("punchDown") { CablePunchDownProperties() }
    val cablePvcTubeProperties get() = iCableObj.group("pvcTube") { CablePvcTubeProperties() }
    val cableHeatShrinkProperties get() = iCableObj.group("heatShrink") { CableHeatShrinkProperties() }

    private val texts get() = allCells.mapNotNull { it.lbxObject as? Text }

    /** The first cell's font; setting it sets every cell's. */
    var fontName: String
        get() = texts.firstOrNull()?.fontName ?: ""
        set(value) = texts.forEach { it.fontName = value }

    var fontSize: Float
        get() = texts.firstOrNull()?.fontSize ?: 0f
        set(value) = texts.forEach { it.fontSize = value }

    var isTextVertical: Boolean
        get() = texts.firstOrNull()?.isVertical ?: false
        set(value) = texts.forEach { it.isVertical = value }

    /**
     * Lays the cells out for the cable type: one per block of a patch panel, breaker box or terminal block
     * (sized by their ratios) and of a face plate, one per pair of a punch-down block, two for flags with
     * different strings, and one for the rest. A vertical layout stacks them. The cable's length follows its
     * settings where they give one (see [settingsLength]).
     */
    fun updateSize() {
        var vertical = false
        var weights = emptyList<Int>()
        val count = when (cableType) {
            CableType.PATCH_PANEL, CableType.TERMINAL_BLOCK, CableType.BREAKER_BOX -> with(cablePatchPanelProperties) {
                vertical = this.vertical
                weights = multipliers
                multipliers.size
            }
            CableType.FACE_PLATE -> with(facePlateProperties) {
                vertical = this.vertical
                blockCount
            }
            CableType.PUNCH_DOWN -> cablePunchDownProperties.blockType.ordinal.let { if (it == 0) 1 else it + 1 }
            CableType.FLAG -> when (cableFlagProperties.layout) {
                CableCableFlagProperties.Layout.HORIZONTAL_DIFFERENT_STRING -> 2
                CableCableFlagProperties.Layout.VERTICAL_DIFFERENT_STRING -> 2.also { vertical = true }
                else -> 1
            }
            CableType.FLE_LABEL -> when (cableFleLabelProperties.layout) {
                CableFleLabelProperties.Layout.DIFFERENT_STRING, CableFleLabelProperties.Layout.HALF_TURN_DIFFERENT_STRING -> 2
                else -> 1
            }
            else -> 1
        }.coerceAtLeast(1)
        val font = texts.firstOrNull()?.let { Triple(it.fontName, it.fontSize, it.isVertical) }
        iCableObj.columnWeights = if (vertical) emptyList() else weights
        if (vertical) iCableObj.resize(count, 1) else iCableObj.resize(1, count)
        font?.let { (name, size, textVertical) ->
            texts.forEach {
                it.fontName = name
                it.fontSize = size
                it.isVertical = textVertical
            }
        }
        settingsLength()?.let { length ->
            objRect = objRect.apply { if (vertical) bottom = top + length else right = left + length }
        }
        updateProperties()
        iLbx.setModifiedFlag(true)
    }

    /**
     * Core pixels along the cells: the blocks times their ratios, a flag's two lengths around the cable, an
     * auto-sized wrap's circumference; null where the box it was given stays (face plates, punch-down blocks,
     * tubes and fixed lengths are sized by the wizard and Edit cable).
     */
    private fun settingsLength(): Int? = when (cableType) {
        CableType.PATCH_PANEL, CableType.TERMINAL_BLOCK, CableType.BREAKER_BOX ->
            with(cablePatchPanelProperties) { blockLength * multipliers.sum() / 10 }
        CableType.FLAG -> with(cableFlagProperties) { 2 * flagLength + (PI * diameter).roundToInt() }
        CableType.WRAP -> with(cableWrapProperties) { if (isAutoSize) (PI * diameter).roundToInt() else 0 }
        else -> 0
    }.takeIf { it > 0 }
}
