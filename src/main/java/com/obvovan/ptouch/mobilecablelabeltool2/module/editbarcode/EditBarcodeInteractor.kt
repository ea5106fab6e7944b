/*
 * Drives the barcode edit screen through a scratch Barcode object, created in setup and kept in
 * temporaryEditBarcodeObject, so that previews and validation never touch the document until
 * changes are applied. setup picks the selected barcode, or else the scratch one, as the source of
 * an EditBarcodeEntity. It also builds an InputFilter that checks each keystroke against the
 * scratch object. changeCurrentBarcodeState writes an entity into the first fetched document
 * object and may link or unlink it to a database merge field. Owner and presenter are weak
 * references, so each call quietly does nothing once either is gone.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.editbarcode

import android.text.InputFilter
import com.obvovan.ptouch.lbxwrapper.Barcode
import com.obvovan.ptouch.lbxwrapper.DataMatrixProperties
import com.obvovan.ptouch.lbxwrapper.DatabaseManager
import com.obvovan.ptouch.lbxwrapper.ObjectType
import com.obvovan.ptouch.lbxwrapper.QRCodeProperties
import com.obvovan.ptouch.mobilecablelabeltool2.R
import com.obvovan.ptouch.mobilecablelabeltool2.model.BrApplication
import com.obvovan.ptouch.mobilecablelabeltool2.module.editlabel.EditLabelContracts
import com.obvovan.ptouch.mobilecablelabeltool2.module.editlabel.LabelObjectOperation
import com.obvovan.ptouch.mobilecablelabeltool2.module.editlabel.LabelObjectOperationBase
import com.obvovan.ptouch.mobilecablelabeltool2.module.insertobject.BarcodeInsertType
import java.lang.ref.WeakReference

/**
 * The scratch barcode may be passed in; otherwise setup creates it on first call and reuses it
 * afterwards.
 */
class EditBarcodeInteractor(
        private var temporaryEditBarcodeObject: Barcode? = null
): EditBarcodeContracts.Interaction, LabelObjectOperation<Barcode>, LabelObjectOperationBase {

    override var owner: WeakReference<EditLabelContracts.LbxInteractionOwner>? = null
    override var presenter: WeakReference<EditBarcodeContracts.InteractionCallback>? = null

    override val objectType: ObjectType = ObjectType.BARCODE

    /**
     * A one-item list holding the localized "none" label, always put at index 0 of merge-field
     * lists, so a list index i of 1 or more maps to database field i - 1.
     */
    private val noneValue: List<String> = listOf(BrApplication.instance.getString(R.string.separator_none))

    /**
     * Runs the LabelObjectOperation default first, then sets label defaults: text shown, no check
     * digit, QR model 2 with level M, and square ECC200 DataMatrix.
     */
    override fun initObjectAfterAdd(obj: Barcode) {
        super<LabelObjectOperation>.initObjectAfterAdd(obj)
        obj.showChar = true
        obj.checkDigit = false
        obj.qrCode.model = QRCodeProperties.QRCodeModel.Model2
        obj.qrCode.eccLevel = QRCodeProperties.ECCLevel.M
        obj.dataMatrix.model = DataMatrixProperties.DataMatrixModel.ECC200Square
    }

    override fun setup(type: BarcodeInsertType) {
        // Nothing happens if any link from owner to object manager is null.
        owner?.get()?.document?.lbx?.sheet?.objectManager?.let { manager ->
            if (temporaryEditBarcodeObject == null) {
                // If newObject does not return a Barcode, the scratch object stays null and the
                // rest of setup is skipped.
                temporaryEditBarcodeObject = (manager.newObject(ObjectType.BARCODE) as? Barcode)?.also {
                    it.protocol = type.toBarcodeProtocol()
                    initObjectAfterAdd(it)
                }
            }
            temporaryEditBarcodeObject?.let { temp ->
                val obj = getSelectedObjectList().firstOrNull() ?: temp
                val entity = when (type) {
                    BarcodeInsertType.CODE39 -> EditBarcodeEntity.Code39Entity(obj.data, obj.showChar, obj.checkDigit)
                    BarcodeInsertType.CODE128 -> EditBarcodeEntity.Code128Entity(obj.data, obj.showChar)
                    BarcodeInsertType.EAN13 -> EditBarcodeEntity.EAN13Entity(obj.data, obj.showChar)
                    BarcodeInsertType.EAN128 -> EditBarcodeEntity.EAN128Entity(obj.data, obj.showChar)
                    BarcodeInsertType.QRCode -> EditBarcodeEntity.QrCodeEntity(obj.data, obj.qrCode.model, obj.qrCode.eccLevel)
                    BarcodeInsertType.DataMatrix -> EditBarcodeEntity.DataMatrixEntity(obj.data, obj.dataMatrix.model)
                }
                // Builds the full text the edit would produce; for example dest "123", dstart 1,
                // dend 2, source "9" gives "193". The filter returns source to accept the edit and
                // "" to reject it.
                val filter = InputFilter { source, _, _, dest, dstart, dend ->
                    val newString = run {
                        val old = dest.toString()
                        val left = old.substring(0, dstart)
                        val right = old.substring(dend)
                        left + source.toString() + right
                    }

                    // Once the scratch object is gone, every input is rejected.
                    val work = temporaryEditBarcodeObject ?: return@InputFilter ""
                    // This sets zero-fill on the shared scratch object itself, and the setting
                    // persists after the check.
                    work.isZeroFill = true

                    // EAN128の場合は"()"をデータから除外する
                    val data = if (type == BarcodeInsertType.EAN128) {
                        source.filter { !it.equals('(') && !it.equals(')') }
                    } else {
                        source
                    }
                    // Deletions, and EAN128 inserts made only of parentheses, pass unchecked. Any
                    // other edit is accepted only if checkData passes on the whole resulting text,
                    // with parentheses included.
                    if (data.isEmpty() || work.checkData(newString)) source else ""
                }
                // Copies the starting entity into the scratch object so later validation and
                // filtering start from the same state the user sees.
                changeBarcodeState(entity, temp)
                // The link status comes from the source object, so a new insert reports the
                // scratch object's status.
                presenter?.get()?.barcodeEntityDidCreate(EditBarcodeViewData(entity, filter, obj.linkStatus))
            }
        }
    }

    override fun changeCurrentBarcodeState(entity: EditBarcodeEntity, selectedFieldName: String) {
        fetchObjects().firstOrNull()?.let { barcode ->
            changeBarcodeState(entity, barcode)
            // The owner is notified before any merge, and mergeField notifies it a second time
            // with true.
            owner?.get()?.lbxDidChange()
            // 何かしらのフィールドが選択されていた場合む、もしくは前よりマージ情報を変更した時だけマージを行う
            if (selectedFieldName != noneValue.first() || barcode.mergeField.isNotEmpty()) {
                mergeField(selectedFieldName)
            }
        }
    }

    override fun setupMergeFieldList() {
        owner?.get()?.let { owner ->
            val allFieldList = owner.document.lbx.sheet.databaseManager.fieldList.map { it.fieldName }
            // The item order must match the index arithmetic in changeField and mergeField.
            val items = noneValue + allFieldList
            val defaultItem = if (getSelectedObjectList().isEmpty()) {
                noneValue.first()
            } else {
                // An empty merge field counts as unlinked and shows "none".
                getSelectedObjectList().first().mergeField.takeIf { it.isNotEmpty() } ?: noneValue.first()
            }
            presenter?.get()?.mergeFieldListDidCreate(items, defaultItem)
        }
    }

    override fun changeField(selectedFieldName: String) {
        owner?.get()?.let { owner ->
            val database = owner.document.database ?: return

            // 項目名判定
            val targetIndex = (noneValue + owner.document.lbx.sheet.databaseManager.fieldList
                    .map { it.fieldName })
                    .indexOfFirst { it == selectedFieldName }

            // Index 0 ("none") and -1 (unknown name) both fall back to the selected object's own
            // data. Otherwise record 0 is read; for example, the second field name has list index
            // 2 and reads column 1.
            val fieldValue: String? = if (targetIndex >= 1) {
                database.value(0, targetIndex - 1)
            } else {
                getSelectedObjectList().firstOrNull()?.data
            }

            // The flag is true only when "none" itself was chosen, not when the name is unknown.
            presenter?.get()?.dataDidChanged(fieldValue ?: "", targetIndex == 0)
        }
    }

/* Private Method
   -------------------------------------------------------------*/

    private fun mergeField(fieldName: String) {
        fetchObjects().firstOrNull()?.let { barcode ->
            owner?.get()?.let { owner ->

                val fields: List<DatabaseManager.Field> = owner.document.lbx.sheet.databaseManager.fieldList
                // An unknown name is coerced to 0, so it unlinks rather than failing.
                val targetIndex = (noneValue +  owner.document.lbx.sheet.databaseManager.fieldList
                        .map { it.fieldName })
                        .indexOfFirst { it == fieldName }
                        .takeIf { it >= 0 } ?: 0

                // マージ項目をなし項目を選択した場合、リンクを解除する
                if (targetIndex == 0) {
                    owner.document.lbx.sheet.databaseManager.unlink(barcode)
                } else {
                    // fields and the mapped names share the same order, so targetIndex - 1 picks
                    // the field named in the list.
                    owner.document.lbx.sheet.databaseManager.link(barcode, fields[targetIndex - 1])
                }

                // Pushes the current record's values into linked objects before redrawing, so a
                // new link shows data at once.
                owner.document.applyCurrentRecordDataToLinkedObject()
                owner.lbxDidChange(true)
            }
        }
    }

    /**
     * Validation runs on the scratch object only, so the document is unchanged until
     * changeCurrentBarcodeState is called.
     */
    override fun validateBarcodeState(entity: EditBarcodeEntity) {
        temporaryEditBarcodeObject?.let { temp ->
            changeBarcodeState(entity, temp)
            presenter?.get()?.validateDidFinish(temp.checkData(temp.data))
        }
    }

    /**
     * Only the four linear types set zero-fill and autoLength. QR and DataMatrix leave showChar,
     * checkDigit and zero-fill as they were on the target.
     */
    private fun changeBarcodeState(entity: EditBarcodeEntity, barcodeObject: Barcode) {
        when (entity) {
            is EditBarcodeEntity.Code39Entity -> {
                barcodeObject.protocol = Barcode.CodeProtocol.CODE39
                barcodeObject.checkDigit = entity.enableCheckDigit
                barcodeObject.showChar = entity.showChar
                barcodeObject.data = entity.data
                barcodeObject.isZeroFill = entity.isZeroFill
                barcodeObject.autoLength = true
            }
            is EditBarcodeEntity.Code128Entity -> {
                barcodeObject.protocol = Barcode.CodeProtocol.CODE128
                barcodeObject.showChar = entity.showChar
                barcodeObject.data = entity.data
                barcodeObject.isZeroFill = entity.isZeroFill
                barcodeObject.autoLength = true
            }
            is EditBarcodeEntity.EAN13Entity -> {
                barcodeObject.protocol = Barcode.CodeProtocol.EAN13
                barcodeObject.showChar = entity.showChar
                barcodeObject.data = entity.data
                barcodeObject.isZeroFill = entity.isZeroFill
                barcodeObject.autoLength = true
            }
            is EditBarcodeEntity.EAN128Entity -> {
                barcodeObject.protocol = Barcode.CodeProtocol.EAN128
                barcodeObject.showChar = entity.showChar
                barcodeObject.data = entity.data
                barcodeObject.isZeroFill = entity.isZeroFill
                barcodeObject.autoLength = true
            }
            is EditBarcodeEntity.QrCodeEntity -> {
                barcodeObject.protocol = Barcode.CodeProtocol.QR_CODE
                with(barcodeObject.qrCode) { eccLevel = entity.eccLevel }
                barcodeObject.qrCode.model = entity.model
                barcodeObject.data = entity.data
            }
            is EditBarcodeEntity.DataMatrixEntity -> {
                barcodeObject.protocol = Barcode.CodeProtocol.DATA_MATRIX
                with(barcodeObject.dataMatrix) { model = entity.model }
                barcodeObject.data = entity.data
            }
        }
    }
}

/* Private Method
   -------------------------------------------------------------*/

private fun BarcodeInsertType.toBarcodeProtocol() = when (this) {
    // A one-to-one mapping, used here only to set the protocol of a newly created scratch barcode.
    BarcodeInsertType.CODE39 -> Barcode.CodeProtocol.CODE39
    BarcodeInsertType.CODE128 -> Barcode.CodeProtocol.CODE128
    BarcodeInsertType.EAN13 -> Barcode.CodeProtocol.EAN13
    BarcodeInsertType.EAN128 -> Barcode.CodeProtocol.EAN128
    BarcodeInsertType.QRCode -> Barcode.CodeProtocol.QR_CODE
    BarcodeInsertType.DataMatrix -> Barcode.CodeProtocol.DATA_MATRIX
}
