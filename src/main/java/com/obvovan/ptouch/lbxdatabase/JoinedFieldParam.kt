/*
 * One part of a joined field: its text form and per-record value.
 */
package com.obvovan.ptouch.lbxdatabase

interface JoinedFieldParam {
    fun getString(): String
    fun valueInDB(database: CSVDatabase, record: Int): String?
}
