/*
 * Builds a list of incremented texts for repeating a value down a column or across a row of the
 * open document's database, then hands it to the presenter. The database is reached through the
 * weakly held owner, and the result goes back through the weakly held presenter, so both setters
 * must be called before repeat. The text is always serialized in decimal, and a decimal
 * serialize-type event is logged after each successful build.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.serializerepeat

import com.obvovan.ptouch.bolap.EventLogger
import com.obvovan.ptouch.bolap.SerializeTypeEventInfo
import com.obvovan.ptouch.mobilecablelabeltool2.extension.BolapEventInfoSendable
import com.obvovan.ptouch.mobilecablelabeltool2.model.AppPreferences
import com.obvovan.ptouch.mobilecablelabeltool2.module.editlabel.EditLabelContracts
import com.obvovan.ptouch.mobilecablelabeltool2.module.serialize.SerializeOrientation
import com.obvovan.ptouch.mobilecablelabeltool2.module.serialize.SerializeResult
import com.obvovan.ptouch.mobilecablelabeltool2.module.serializetoolbar.RepeatEntity
import com.obvovan.ptouch.sdk.PrinterInfo
import com.obvovan.ptouch.serialize.SerializeFacade
import com.obvovan.ptouch.serialize.SerializeProperty
import com.obvovan.ptouch.serialize.SerializeSystemType
import java.lang.ref.WeakReference

class SerializeRepeatInteractor : SerializeRepeatContracts.Interaction, BolapEventInfoSendable {
    private var presenter: WeakReference<SerializeRepeatContracts.InteractionCallback>? = null
    override fun getPresenter(): WeakReference<SerializeRepeatContracts.InteractionCallback>? = presenter
    override fun setPresenter(presenter: WeakReference<SerializeRepeatContracts.InteractionCallback>?) {
        this.presenter = presenter
    }

    private var owner: WeakReference<EditLabelContracts.LbxInteractionOwner>? = null
    fun getOwner(): WeakReference<EditLabelContracts.LbxInteractionOwner>? = owner
    fun setOwner(owner: WeakReference<EditLabelContracts.LbxInteractionOwner>?) {
        this.owner = owner
    }

    /**
     * Works out how many records lie from the entity's position to the end of the table in the
     * chosen direction, and serializes exactly that many texts, one per record.
     */
    override fun repeat(entity: RepeatEntity) {
        // 检查是否能拿到当前的csvDB
        val csvDB = owner?.get()?.document?.database
        // A null result makes the presenter close the screen without passing anything back, the
        // same path as cancel.
        if (csvDB == null) {
            presenter?.get()?.repeatResultDidCreate(null)
            return
        }

        // 算出实际查询到行数 / 列数
        val recordCount = when (entity.orientation) {
            // For example, 10 rows with position.row at 3 gives a recordCount of 7.
            SerializeOrientation.Vertical -> csvDB.numberOfRows() - entity.position.row
            SerializeOrientation.Horizontal -> csvDB.numberOfColumns() - entity.position.column
        }

        // 处理连番功能
        val propertyAdapted =
            SerializeProperty(
                entity.property.textRangeStart,
                entity.property.textRangeEnd,
                entity.property.incrementedBy,
                recordCount
            )
        // 固定使用十进制
        val serializeList =
            SerializeFacade.createSerializedTextList(
                entity.text,
                propertyAdapted,
                SerializeSystemType.DecimalSystem
            )

        // The result carries the orientation along with the texts. If the presenter is gone, the
        // list is built and the event is still logged, but nobody receives it.
        presenter?.get()?.repeatResultDidCreate(
            SerializeResult(
                entity.orientation,
                serializeList.toTypedArray(),
                false
            )
        )

        // This is reached only after a database was found, so a null-database call logs nothing.
        EventLogger.storeSerializeTypeEvent(
            AppPreferences.Printer.extractDeviceEventInfo(PrinterInfo.Port.NET),
            SerializeTypeEventInfo(SerializeSystemType.DecimalSystem.rawValue)
        )
    }
}
