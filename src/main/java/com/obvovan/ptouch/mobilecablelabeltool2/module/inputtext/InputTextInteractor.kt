/*
 * Connects a text-input screen to the label document. It reads the first selected Text object's
 * string and merge-field link, reports them to the presenter through callbacks, and writes edits
 * back. Each merge-field list is built with the localized "none" entry at index 0, followed by the
 * database field names, so index i of at least 1 maps to field i-1. Owner and presenter are weak
 * references, so calls are skipped once either is gone.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.inputtext

import com.obvovan.ptouch.lbxdatabase.CSVDatabase
import com.obvovan.ptouch.lbxwrapper.DatabaseManager
import com.obvovan.ptouch.lbxwrapper.FontEffect
import com.obvovan.ptouch.lbxwrapper.LbxObject
import com.obvovan.ptouch.lbxwrapper.ObjectType
import com.obvovan.ptouch.lbxwrapper.Text
import com.obvovan.ptouch.mobilecablelabeltool2.R
import com.obvovan.ptouch.mobilecablelabeltool2.model.AppPreferences
import com.obvovan.ptouch.mobilecablelabeltool2.model.BrApplication
import com.obvovan.ptouch.mobilecablelabeltool2.module.editlabel.EditLabelContracts
import com.obvovan.ptouch.mobilecablelabeltool2.module.editlabel.LabelObjectOperation
import com.obvovan.ptouch.mobilecablelabeltool2.module.editlabel.LabelObjectOperationBase
import java.lang.ref.WeakReference

class InputTextInteractor : InputTextContracts.Interaction, LabelObjectOperation<Text>, LabelObjectOperationBase {

    override var owner: WeakReference<EditLabelContracts.LbxInteractionOwner>? = null
    override var presenter: WeakReference<InputTextContracts.InteractionCallback>? = null
    override val objectType: ObjectType = ObjectType.TEXT

    /**
     * One-element list holding the localized "none" label. Its first entry is compared with
     * selected field names and is placed first in every merge-field list built here.
     */
    private val noneValue: List<String> = listOf(BrApplication.instance.getString(R.string.separator_none))

    override fun initObjectBeforeAdd(obj: Text) {
        super.initObjectBeforeAdd(obj)
        obj.fontName = AppPreferences.Label.DefaultFont.value
    }

    override fun initObjectAfterAdd(obj: Text) {
        super.initObjectAfterAdd(obj)
        // Black/white reversal is set exactly when the font effect is OUTLINE, and cleared for any
        // other effect.
        obj.blackWhiteReversal = obj.fontEffect == FontEffect.OUTLINE
    }

    override fun createCurrentText() {
        val text = getSelectedObjectList().firstOrNull() as? Text
        // Carriage returns become newlines before display, so "A\rB" is shown as "A\nB".
        val textString = text?.text?.replace("\r", "\n")
        // Editable only when the first selected object has no merge field. With nothing selected,
        // isNullOrEmpty on null gives true, so the text counts as editable.
        val textStringIsEditable = getSelectedObjectList().firstOrNull()?.mergeField.isNullOrEmpty()
        presenter?.get()?.textDidChange(textString ?: "", textStringIsEditable)
    }

    override fun changeTextStatus(data: String, selectedFieldName: String) {
        // Blank data with "none" chosen targets the selected object; anything else uses
        // fetchObjects(). The method returns early when the chosen object is not a Text.
        val text: Text =
                if (data.isBlank() && selectedFieldName == noneValue.first()) {
                    getSelectedObjectList().firstOrNull()
                } else {
                    fetchObjects().firstOrNull()
                } as? Text ?: return

        if (selectedFieldName == noneValue.first()) {
            text.text = data
            // After the text changes, its font is set up again from its own font name and the
            // AlwaysUseZero preference.
            owner?.get()?.document?.setupTextFont(text, text.fontName, AppPreferences.Label.AlwaysUseZero.value)
            owner?.get()?.document?.isCreatingLBX = true
            // A slashed zero in the text: set up the font of every object again
            if (owner?.get()?.document?.containsZeroSlash(text.text) == true) {
                getLbx()?.sheet?.objectManager?.allObjectList?.forEach { lbxObject ->
                    owner?.get()?.document?.setupTextFont(lbxObject, "Noto Sans", AppPreferences.Label.AlwaysUseZero.value)
                }
            }
        }

        // Runs mergeField when a field was chosen, or when "none" was chosen but the object is
        // still linked, so the link gets removed. With "none" and no link, nothing is relinked.
        if (selectedFieldName != noneValue.first() || text.mergeField.length > 0) {
            mergeField(selectedFieldName)
        }
        owner?.get()?.lbxDidChange()
    }

    override fun setupMergeFieldList() {
        owner?.get()?.apply {
            val fieldList: List<DatabaseManager.Field> = this.document.lbx.sheet.databaseManager.fieldList
            val mergeFields: MutableList<String> = mutableListOf()
            mergeFields.addAll(noneValue)
            mergeFields.addAll(fieldList.map { it.fieldName })
            if (getSelectedObjectList().isEmpty()) {
                presenter?.get()?.mergeFieldListDidCreate(mergeFields, noneValue.first())
            } else {
                val currentMergeFieldName: String = getSelectedObjectList().first().mergeField
                if (currentMergeFieldName.isEmpty()) {
                    presenter?.get()?.mergeFieldListDidCreate(mergeFields, noneValue.first())
                } else {
                    presenter?.get()?.mergeFieldListDidCreate(mergeFields, currentMergeFieldName)
                }
            }
        }
    }

    override fun changeField(selectedFieldName: String) {
        owner?.get()?.apply {
            val database: CSVDatabase? = this.document.database
            if (database != null) {
                val fieldList: List<DatabaseManager.Field> = this.document.lbx.sheet.databaseManager.fieldList
                val mergeFields: MutableList<String> = mutableListOf()
                mergeFields.addAll(noneValue)
                mergeFields.addAll(fieldList.map { it.fieldName })
                val selectedIndex = mergeFields.indexOf(selectedFieldName)
                // With fields [A, B], choosing B gives index 2, so column 1 of record 0 is shown.
                // Choosing "none" (index 0) or an unlisted name (-1) falls back to the selected
                // object's text, and only index 0 is reported as editable.
                val textString: String? = if (selectedIndex >= 1) database.value(0, selectedIndex - 1) else getSelectedObjectList().firstOrNull()?.text
                val isEditable = selectedIndex == 0
                presenter?.get()?.textDidChange(textString ?: "", isEditable)
            }
        }
    }

    /**
     * Links the fetched object to the chosen field, or unlinks it for "none", using the same index
     * mapping as changeField.
     */
    private fun mergeField(fieldName: String) {
        val text: LbxObject = fetchObjects().firstOrNull() ?: return
        owner?.get()?.apply {
            val fieldList: List<DatabaseManager.Field> = document.lbx.sheet.databaseManager.fieldList
            val mergeFields: MutableList<String> = mutableListOf()
            mergeFields.addAll(noneValue)
            mergeFields.addAll(fieldList.map { it.fieldName })
            val selectedIndex: Int = mergeFields.indexOf(fieldName)
            if (selectedIndex == 0) {
                document.lbx.sheet.databaseManager.unlink(text)
            } else {
                document.lbx.sheet.databaseManager.link(text, fieldList[selectedIndex - 1])
            }
            // Linked objects receive the current record's data before the owner is told the label
            // changed.
            document.applyCurrentRecordDataToLinkedObject()
            lbxDidChange(true)
        }
    }

    override fun deleteBlankTexts() {
        // Returns early unless the first selected object is a Text with non-null text. The string
        // is captured before super.deleteBlankTexts() so its blankness can still be checked
        // afterwards.
        val selectedTextString: String? = (getSelectedObjectList().firstOrNull() as? Text)?.text ?: return
        super.deleteBlankTexts()

        // A blank text is treated as deleted, so the selection is emptied and selection listeners
        // are notified before the label-change callback.
        if (selectedTextString?.isBlank() == true) {
            owner?.get()?.apply {
                selectedObjects = listOf()
                notifyObjectSelectionChanged()
                lbxDidChange()
            }
        }
    }

    override fun selectedObjectDidChange(old: List<LbxObject>, new: List<LbxObject>) {
        val oldText: LbxObject? = old.firstOrNull { it is Text }
        // Fires whenever the first new object differs from the old Text, including a cleared selection.
        if (oldText != new.firstOrNull()) {
            presenter?.get()?.selectedObjectDidChange()
        }
    }
}
