/*
 * Holds one filled-in custom form and turns it into print data. createFixedFieldNameList gives
 * each non-empty field a unique column name. createCSVFile writes those names and inputs as a
 * two-line CSV, and createJoinedFieldParam builds joined-field parts that reference the same
 * names, wrapped in group and field prefixes and suffixes.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.cablewizard.customform

import com.obvovan.ptouch.lbxdatabase.CSVDatabase
import com.obvovan.ptouch.lbxdatabase.JoinedFieldDatabaseField
import com.obvovan.ptouch.lbxdatabase.JoinedFieldParam
import com.obvovan.ptouch.lbxdatabase.JoinedFieldText
import java.io.File

data class CustomFormInputEntity(
    val fileDisplayName: String,
    val customFormName: String,
    val groupList: List<CustomFormInputGroup>
) {
    /**
     * Returns one list per group, in groupList order, holding only fields with input. Names are
     * unique across all groups, so repeats of A become A, A-1, A-2, and a taken name like A-1 is
     * skipped.
     */
    private fun createFixedFieldNameList(): List<List<FixedNameFieldData>> {
        val dupCheckList = mutableListOf<FixedNameFieldData>()
        return groupList.map { group ->
            group.fieldList.filter {
                it.input.isNotEmpty()
            }.map { field ->
                var fixedName = field.fieldInfo.fieldName
                var dupCount = 0
                while (dupCheckList.any { it.fixedFieldName == fixedName }) {
                    dupCount++
                    fixedName = "${field.fieldInfo.fieldName}-${dupCount}"
                }
                FixedNameFieldData(fixedName, field).also {
                    dupCheckList.add(it)
                }
            }
        }
    }

    fun createCSVFile(file: File) {
        // The old file is removed first, so when no field has input no file remains.
        if (file.exists()) {
            file.delete()
        }
        val fixedFieldNameList = createFixedFieldNameList().flatten()
        if (fixedFieldNameList.isEmpty()) return
        // Write failures are swallowed. Line one holds the column names and line two the matching
        // inputs, each passed through CSVDatabase.field.
        runCatching {
            file.parentFile?.mkdirs()
            file.bufferedWriter().use { writer ->
                writer.write(fixedFieldNameList.joinToString(",") { CSVDatabase.field(it.fixedFieldName) })
                writer.newLine()
                writer.write(fixedFieldNameList.joinToString(",") { CSVDatabase.field(it.fieldInput.input) })
            }
        }
    }

    fun createJoinedFieldParam(): List<JoinedFieldParam>? {
        val fixedFieldNameList = createFixedFieldNameList()
        if (fixedFieldNameList.flatten().isEmpty()) return null
        // The index lines up with groupList because the name list maps groupList in order. A group
        // with no filled field adds nothing, not even its prefix or suffix.
        return groupList.flatMapIndexed { index, group ->
            fixedFieldNameList.getOrNull(index)?.takeIf { it.isNotEmpty() }?.let { fieldList ->
                listOfNotNull(
                    group.groupInfo.prefix?.takeIf { it.isNotEmpty() }?.let { JoinedFieldText(it) },
                    *fieldList.flatMap { field ->
                        listOfNotNull(
                            field.fieldInput.fieldInfo.prefix?.takeIf { it.isNotEmpty() }?.let { JoinedFieldText(it) },
                            JoinedFieldDatabaseField(field.fixedFieldName),
                            field.fieldInput.fieldInfo.suffix?.takeIf { it.isNotEmpty() }?.let { JoinedFieldText(it) }
                        )
                    }.toTypedArray(),
                    group.groupInfo.suffix?.takeIf { it.isNotEmpty() }?.let { JoinedFieldText(it) }
                )
            } ?: listOf()
        }
    }
}
