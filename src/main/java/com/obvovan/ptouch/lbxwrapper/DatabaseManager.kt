package com.obvovan.ptouch.lbxwrapper

import com.obvovan.pns.lbxcore.FieldProperties

/**
 * The CSV database a sheet is connected to: its file, its field list and the current record, and which
 * objects show which field (an object's merge field).
 */
class DatabaseManager internal constructor(private val lbx: Lbx, val objectManager: ObjectManager) {
    data class Field(val fieldName: String, val joinedField: Boolean, val removeEmptyLine: Boolean)

    private val properties get() = lbx.iLbx.database

    val filePath: String
        get() = properties.filePath

    val hasDatabase: Boolean
        get() = properties.filePath.isNotEmpty()

    var containsFieldName: Boolean
        get() = properties.containsFieldName
        set(value) {
            properties.containsFieldName = value
        }

    var currentRecord: Int
        get() = properties.currentRecord
        set(value) {
            properties.currentRecord = maxOf(0, value)
        }

    var fieldList: List<Field>
        get() = properties.fields.map { Field(it.fieldName, it.joinedField, it.removeEmptyLine) }
        set(value) {
            properties.fields = value.map { field ->
                FieldProperties().apply {
                    fieldName = field.fieldName
                    joinedField = field.joinedField
                    removeEmptyLine = field.removeEmptyLine
                }
            }.toMutableList()
            lbx.iLbx.setModifiedFlag(true)
        }

    /** Connects the CSV file; its fields come with the next field list the caller sets. */
    fun connect(csvFilePath: String) {
        properties.filePath = csvFilePath
        properties.currentRecord = 0
        lbx.iLbx.setModifiedFlag(true)
    }

    /** Drops the file, the fields and every object's link. */
    fun disConnect() {
        objectManager.allObjectList.forEach(::unlink)
        properties.filePath = ""
        properties.fields.clear()
        properties.currentRecord = 0
        lbx.iLbx.setModifiedFlag(true)
    }

    fun link(obj: LbxObject, field: Field) {
        obj.mergeField = field.fieldName
        lbx.iLbx.setModifiedFlag(true)
    }

    fun unlink(obj: LbxObject) {
        if (obj.mergeField.isEmpty()) return
        obj.mergeField = ""
        lbx.iLbx.setModifiedFlag(true)
    }

    fun getDatabaseLinkedObjects(fieldName: String): List<LbxObject> =
        objectManager.allObjectList.filter { it.mergeField == fieldName }

    val hasLinkedObject: Boolean
        get() = objectManager.allObjectList.any { it.mergeField.isNotEmpty() }
}
