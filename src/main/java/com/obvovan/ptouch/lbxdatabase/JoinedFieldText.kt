package com.obvovan.ptouch.lbxdatabase

data class JoinedFieldText(val text: String) : JoinedFieldParam {
    override fun getString(): String = text

    // Plain text is the same in every record.
    override fun valueInDB(database: CSVDatabase, record: Int): String? = text
}
