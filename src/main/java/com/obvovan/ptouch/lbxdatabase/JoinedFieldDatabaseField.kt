/*
 * A joined-field part naming one column: shown in brackets, it yields that record's value by
 * column name, or null.
 */
package com.obvovan.ptouch.lbxdatabase

data class JoinedFieldDatabaseField(val fieldName: String) : JoinedFieldParam {
    override fun getString(): String = "[${fieldName}]"

    override fun valueInDB(database: CSVDatabase, record: Int): String? {
        val idx = database.fieldNameList.indexOf(fieldName)
        if (idx < 0)
            return null

        return database.value(record, idx)
    }
}
