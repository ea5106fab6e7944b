/*
 * Helpers for joined fields, whose name concatenates each part's string and whose value comes from
 * the database's joinedFieldValue, plus removal of a leading UTF-8 byte order mark.
 */
package com.obvovan.ptouch.lbxdatabase

/** create a new JoinedField representation */
fun List<JoinedFieldParam>.createFieldName() : String {
    return this.joinToString("") { it.getString() }
}

fun List<JoinedFieldParam>.valueInDB(database: CSVDatabase, record: Int) : String? {
    return database.joinedFieldValue(this, record)
}

fun String.deleteUTF8BomIfNeed() : String {
    // BOMの解除。 UTF-8 BOM付きのファイルが読み込まれると先頭に入る
    val bytes = this.toByteArray(charset = Charsets.UTF_8)

    //ByteArrayの先頭3つが 239 187 191 ( EF BB BF UTF-8のBOMコード)に一致するか
    return if (bytes.size >= 3 && bytes[0] == 0xEF.toByte() && bytes[1] == 0xBB.toByte() && bytes[2] == 0xBF.toByte()) {
        // 先頭3つを除いたByteArrayを渡すことで先頭のBOMを解除する
        String(bytes, 3, bytes.size - 3, charset = Charsets.UTF_8)
    } else {
        this
    }
}
