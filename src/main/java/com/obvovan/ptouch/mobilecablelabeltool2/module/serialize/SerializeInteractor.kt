/*
 * Turns a SerializeEntity into a list of serialized label strings through SerializeFacade and
 * hands the results to the presenter. It also reads the first cable object in the owner's
 * document, which supplies the column count and the cable type shown. Owner and presenter are weak
 * references, so if either is unset or collected, results and updates are dropped without error.
 * serializeText also logs the normal and advanced serialize system types through EventLogger.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.serialize

import com.obvovan.ptouch.bolap.AdvancedSerializeTypeEventInfo
import com.obvovan.ptouch.bolap.EventLogger
import com.obvovan.ptouch.bolap.SerializeTypeEventInfo
import com.obvovan.ptouch.lbxwrapper.Cable
import com.obvovan.ptouch.lbxwrapper.ObjectType
import com.obvovan.ptouch.mobilecablelabeltool2.extension.BolapEventInfoSendable
import com.obvovan.ptouch.mobilecablelabeltool2.model.AppPreferences
import com.obvovan.ptouch.mobilecablelabeltool2.module.editlabel.EditLabelContracts
import com.obvovan.ptouch.sdk.PrinterInfo
import com.obvovan.ptouch.serialize.SerializeFacade
import com.obvovan.ptouch.serialize.SerializeType
import java.lang.ref.WeakReference

class SerializeInteractor : SerializeContracts.Interaction, BolapEventInfoSendable {
    override var owner: WeakReference<EditLabelContracts.LbxInteractionOwner>? = null
    override var presenter: WeakReference<SerializeContracts.InteractionCallback>? = null

    override fun setup() {
    }

    override fun createSerializePreviewText(entity: SerializeEntity) {
        val list = createSerializedTextList(entity)
        // The column count comes from the first cable, or is 1 when there is none.
        presenter?.get()?.serializePreviewTextDidCreate(list, getColumnNumber())
    }

    override fun serializeText(entity: SerializeEntity, orientation: SerializeOrientation, isRearrange: Boolean) {
        val list = createSerializedTextList(entity)
        // Orientation and the rearrange flag are passed through as given; the list is copied into
        // an array.
        presenter?.get()?.serializeResultDidCreate(SerializeResult(orientation, list.toTypedArray(), isRearrange))
        // Events are logged even when the presenter is gone, and device info is always taken for
        // the NET port.
        EventLogger.storeSerializeTypeEvent(AppPreferences.Printer.extractDeviceEventInfo(PrinterInfo.Port.NET), SerializeTypeEventInfo(entity.normalSerializeSystemType.rawValue))

        EventLogger.storeAdvancedSerializeTypeEvent(AppPreferences.Printer.extractDeviceEventInfo(PrinterInfo.Port.NET), AdvancedSerializeTypeEventInfo(entity.advancedSerializeSystemType.rawValue))

    }

    override fun updateRearrange() {
        // Only the first CABLE object counts; with no owner, document or cable, the presenter is
        // not told.
        val cable = owner?.get()?.document?.lbx?.sheet?.objectManager?.allObjectList?.firstOrNull() { it.objectType == ObjectType.CABLE } as? Cable?
        if (cable != null) {
            val cableType = determineCableType(cable)
            presenter?.get()?.updateRearrange(cableType)
        }
    }

    private fun createSerializedTextList(entity: SerializeEntity): List<String> {
        // The when covers each SerializeType; Normal passes only the normal property and system
        // type, the other two also pass the advanced ones.
        return when (entity.serializeType) {
            SerializeType.Normal -> {
                SerializeFacade.createSerializedTextList(
                    entity.targetText,
                    entity.normalSerializeProperty,
                    entity.normalSerializeSystemType)
            }
            SerializeType.Simultaneous -> {
                SerializeFacade.createSimultaneousSerializedTextList(
                    entity.targetText,
                    entity.normalSerializeProperty,
                    entity.advancedSerializeProperty,
                    entity.normalSerializeSystemType,
                    entity.advancedSerializeSystemType)

            }
            SerializeType.Advanced -> {
                SerializeFacade.createAdvancedSerializedTextList(
                    entity.targetText,
                    entity.normalSerializeProperty,
                    entity.advancedSerializeProperty,
                    entity.normalSerializeSystemType,
                    entity.advancedSerializeSystemType)
            }
        }
    }

    private fun determineCableType(cable: Cable): Cable.CableType {
        var cableType = cable.cableType
        // Patch panel cables take their shown type from the UI type
        if (cableType == Cable.CableType.PATCH_PANEL) {
            // Example: a PATCH_PANEL cable with uiType 1 is reported as BREAKER_BOX; an unknown
            // uiType such as 5 keeps PATCH_PANEL. Other cable types pass through unchanged.
            cableType = when (cable.cablePatchPanelProperties.uiType) {
                0 -> Cable.CableType.PATCH_PANEL
                1 -> Cable.CableType.BREAKER_BOX
                2 -> Cable.CableType.TERMINAL_BLOCK
                else -> cable.cableType
            }
        }
        return cableType
    }

    private fun getColumnNumber(): Int {
        // Falls back to 1 when there is no owner, document or cable object.
        return (owner?.get()?.document?.lbx?.sheet?.objectManager?.allObjectList?.firstOrNull() { it.objectType == ObjectType.CABLE } as? Cable)?.columnNumber
            ?: 1
    }
}
