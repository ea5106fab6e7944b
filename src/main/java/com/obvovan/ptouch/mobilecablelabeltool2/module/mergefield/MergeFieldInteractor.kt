/*
 * Builds and applies the merge-field settings of the label being edited. setup and lbxDidUpdate
 * read the document's database field names and row count, turn each configurable label object into
 * a MergeFieldEntity, and push the list and the linked-object count to the presenter. mergeField
 * writes an edited list back by position, linking or unlinking each object and setting its record
 * offset. It then stores log events and tells the owner the label changed. Without an owner, the
 * lists come out empty and the counts come out zero.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.mergefield

import com.obvovan.ptouch.bolap.ConnectMergeFieldEventInfo
import com.obvovan.ptouch.bolap.EventLogger
import com.obvovan.ptouch.lbxwrapper.Barcode
import com.obvovan.ptouch.lbxwrapper.LbxObject
import com.obvovan.ptouch.lbxwrapper.Text
import com.obvovan.ptouch.mobilecablelabeltool2.R
import com.obvovan.ptouch.mobilecablelabeltool2.extension.BolapEventInfoSendable
import com.obvovan.ptouch.mobilecablelabeltool2.extension.mergeFieldConfigurableObjectList
import com.obvovan.ptouch.mobilecablelabeltool2.model.AppPreferences
import com.obvovan.ptouch.mobilecablelabeltool2.model.BrApplication
import com.obvovan.ptouch.mobilecablelabeltool2.module.editlabel.EditLabelContracts
import java.lang.ref.WeakReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

/**
 * Text objects yield their text, barcodes yield their data, and any other object yields null.
 */
internal val LbxObject.mergeFieldObjectText: String?
    get() = when (this) {
        is Text -> text
        is Barcode -> data
        else -> null
    }

class MergeFieldInteractor : MergeFieldContracts.Interaction, EditLabelContracts.LbxInteractionChild, BolapEventInfoSendable{
    override var owner: WeakReference<EditLabelContracts.LbxInteractionOwner>? = null
    override var presenter: WeakReference<MergeFieldContracts.InteractionCallback>? = null

    /**
     * Recomputed on every access. The list is empty when the owner, document, sheet or database
     * manager is missing.
     */
    private val mergeFieldConfigurableObjectList: List<LbxObject>
        get() {
            val lbx = owner?.get()?.document?.lbx
            return lbx?.sheet?.databaseManager?.mergeFieldConfigurableObjectList ?: listOf()
        }

    /**
     * Index 0 of every field-name list is this none entry, so a list index k above 0 names
     * database field k-1.
     */
    private val noneValue: List<String> = listOf(
        BrApplication.instance.getString(R.string.separator_none)
    )

    override fun setup() {
        val fieldNameList = noneValue +
                (owner?.get()?.document?.lbx?.sheet?.databaseManager?.fieldList?.map { it.fieldName } ?: listOf())

        var maxCount = 0
        owner?.get()?.document?.run {
            runBlocking {
                loadDatabase(false)
            }
            // With 5 database rows, maxCount is 4 and offsetList runs from -4 to 4, which is nine
            // values. With no database, offsetList is just [0].
            maxCount = database?.numberOfRows()?.minus(1) ?: 0
        }
        val offsetList = (-maxCount..maxCount).toList()
        presenter?.get()?.assignStatusDidChange(this@MergeFieldInteractor.getLinkedObjectCount())
        presenter?.get()?.mergeFieldListDidCreate(
            mergeFieldConfigurableObjectList.map { lbxObject ->
                MergeFieldEntity(
                    objectText = lbxObject.mergeFieldObjectText,
                    selectedFieldName = lbxObject.mergeField,
                    selectedOffset = lbxObject.recordOffset,
                    fieldNameList = fieldNameList,
                    offsetList = offsetList
                )
            }
        )
    }

    override fun mergeField(list: List<MergeFieldEntity>) {
        val databaseManager = owner?.get()?.document?.lbx?.sheet?.databaseManager
        val dbField = databaseManager?.fieldList ?: return
        list.forEachIndexed { index, mergeFieldEntity ->
            val lbxObject = mergeFieldConfigurableObjectList[index]
            val selectedIndex =
                mergeFieldEntity.fieldNameList.indexOf(mergeFieldEntity.selectedFieldName).coerceAtLeast(0)
            if (selectedIndex == 0) {
                databaseManager.unlink(lbxObject)
            } else {
                // Subtracting 1 skips the leading none entry in fieldNameList.
                databaseManager.link(lbxObject, dbField[selectedIndex-1])
            }
            lbxObject.recordOffset = mergeFieldEntity.selectedOffset
        }

        // Two events are stored: this fixed one, and then one from the document's merge-field
        // summary when the document yields a summary.
        EventLogger.storeConnectMergeFieldEvent(AppPreferences.Printer.extractDeviceEventInfo(), ConnectMergeFieldEventInfo(1))

        owner?.get()?.document?.also { document ->
            document.extractMergeFieldInfo()?.let { event ->
                EventLogger.storeConnectMergeFieldEvent(AppPreferences.Printer.extractDeviceEventInfo(), event)
            }
        }

        owner?.get()?.document?.applyCurrentRecordDataToLinkedObject()
        owner?.get()?.lbxDidChange(true)
    }

    override fun updateSelectedOffset(list: List<MergeFieldEntity>, offsetInterval: Int) {
        val newList = list.mapIndexed { index: Int, mergeFieldEntity: MergeFieldEntity ->
            mergeFieldEntity.copy().apply {
                // copy() leaves the caller's entities unchanged. With an interval of 2 and
                // offsetList from -4 to 4, four entries get 0, 2, 4 and 4, because results are
                // capped at the largest offset. offsetList always holds at least 0, so maxOf has a
                // value.
                selectedOffset = (index * offsetInterval).coerceAtMost(offsetList.maxOf { it })
            }
        }
        presenter?.get()?.mergeFieldListDidCreate(
            newList
        )
    }

    override fun lbxDidUpdate() {
        // Repeats the setup work on the main dispatcher each time the label updates, in a new
        // scope for each call.
        CoroutineScope(Dispatchers.Main).launch {
            val fieldNameList = noneValue +
                    (owner?.get()?.document?.lbx?.sheet?.databaseManager?.fieldList?.map { it.fieldName } ?: listOf())

            var maxCount = 0
            owner?.get()?.document?.run {
                runBlocking {
                    loadDatabase(false)
                }
                maxCount = database?.numberOfRows()?.minus(1) ?: 0
            }
            val offsetList = (-maxCount..maxCount).toList()
            presenter?.get()?.assignStatusDidChange(this@MergeFieldInteractor.getLinkedObjectCount())
            presenter?.get()?.mergeFieldListDidCreate(
                mergeFieldConfigurableObjectList.map { lbxObject ->
                    MergeFieldEntity(
                        objectText = lbxObject.mergeFieldObjectText,
                        selectedFieldName = lbxObject.mergeField,
                        selectedOffset = lbxObject.recordOffset,
                        fieldNameList = fieldNameList,
                        offsetList = offsetList
                    )
                }
            )
        }
    }

    private fun getLinkedObjectCount(): Int {
        return owner?.get()?.document?.run {
            if (lbx.sheet.databaseManager.hasDatabase) {
                // Counts the objects whose mergeField is non-empty. Without a database, owner or
                // document, the count is 0.
                lbx.sheet.databaseManager.objectManager.allObjectList
            } else {
                listOf()
            }?.filter {
                it?.mergeField.orEmpty().isNotEmpty()
            }?.count() ?: 0
        } ?: 0
    }
}
