/*
 * Wraps a CSV table held by a native library, whose handle sits in pointer and whose delete is
 * called from finalize. readCsvFiles reads the whole stream on the IO dispatcher, passes the text
 * and delimiter to native readLine, then calls deploy and updateFieldList to build unique field
 * names. Cells come back through the bounds-checked value, through fieldValue by name, or through
 * templates of text and [Field] references. createCsvString writes the table back out with every
 * cell quoted.
 */
package com.obvovan.ptouch.lbxdatabase

import java.io.File
import java.io.InputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class CSVDatabase(
    var delimiter: Delimiter = Delimiter.Commma,
    var headerRowContainsFieldNames: Boolean = false,
    val csvFile: File,
) {

    /**
     * Each string is passed to native readLine when reading and used as the joiner when writing.
     */
    enum class Delimiter(val char: String) {
        Commma(","),
        Tab("\t"),
        Space(" "),
        Semicolon(";")
    }

    // Handle to the native database, managed by the native library
    private var pointer: Long = 0

    external fun numberOfRows(): Int

    external fun numberOfColumns(): Int

    private external fun fieldName(column: Int): String

    /**
     * Unique names by column, rebuilt by updateFieldList; fieldValue finds a column by its
     * position here.
     */
    var fieldNameList: List<String> = emptyList()

    private external fun delete()

    protected fun finalize() {
        delete()
    }

    private external fun data(row: Int, column: Int): String

    external fun changeData(text: String, row: Int, column: Int): Boolean

    external fun addRow(size: Int)

    external fun addColumn(size: Int)

    //  region JOINED FIELD
    fun createJoinedFieldParamList(text: String): List<JoinedFieldParam> {
        // "Hi [Name]!" becomes Text("Hi "), Field("Name"), Text("!"): every piece after the first
        // follows the match that closed the piece before it, and empty pieces are dropped, so
        // "[A][B]" yields only two fields.
        val regex = Regex("\\[(\\w+)\\]")
        val matchResults = regex.findAll(text).toList()
        val splittedStrings = text.split(regex)
        return splittedStrings.mapIndexed { index, s ->
            buildList {
                if (index > 0) add(
                    JoinedFieldDatabaseField(matchResults[index - 1].groupValues.last())
                )
                if (s.isNotEmpty()) add(JoinedFieldText(s))
            }
        }.flatten()
    }

    fun fieldValue(fieldName: String, record: Int): String? {
        // indexOf gives the first match, or -1, which returns null.
        val column = fieldNameList.indexOf(fieldName)
        if (column < 0) return null
        return value(record, column)
    }

    fun joinedFieldValue(paramList: List<JoinedFieldParam>, record: Int): String? {
        // Rows past the end give null, and a param resolving to null adds an empty string.
        if (record >= numberOfRows()) return null
        return paramList.joinToString("") {
            it.valueInDB(this, record) ?: ""
        }
    }
    //  END REGION

    internal external fun deploy(headerIsField: Boolean): Int

    companion object {
        const val DefaultFieldName = "F"

        /** One CSV field: quoted, its quote marks doubled, only when it holds a comma, a quote mark or a line break. */
        fun field(value: String) = if (value.any { it in ",\"\r\n" }) "\"${value.replace("\"", "\"\"")}\"" else value

        init {
            // Runs at class initialization, so the library loads before any external method of an
            // instance can run.
            System.loadLibrary("lbxdatabase-lib")
        }

    }

    fun value(row: Int, column: Int): String? {
        // Indices out of range, negatives included, return null instead of reaching native data.
        return if (row in 0 until numberOfRows() && column in 0 until numberOfColumns())
            data(row, column)
        else null
    }

    fun createData(): List<List<String>> {
        return (0 until numberOfRows()).map { row ->
            (0 until numberOfColumns()).map { column ->
                data(row, column)
            }
        }
    }

    internal external fun readLine(line: String, delimiter: String): Boolean

    suspend fun readCsvFiles(inputStream: InputStream): Boolean {
        return withContext(Dispatchers.IO) {
            var isSuccessAll = true

            // An exception anywhere in reading, deploy or updateFieldList makes the result false.
            val readResult = runCatching {
                inputStream.bufferedReader().use { reader ->
                    val text = reader.readText()
                    isSuccessAll = isSuccessAll && readLine(text, delimiter.char)
                }

                // Names are rebuilt only after readLine succeeds, so fieldNameList keeps its old
                // names on failure.
                if (isSuccessAll) {
                    deploy(headerRowContainsFieldNames)

                    updateFieldList()
                }
            }

            readResult.isSuccess && isSuccessAll
        }
    }

    suspend fun readCsvFiles(): Boolean {
        // The file is opened outside runCatching, so a missing file throws instead of returning
        // false.
        return csvFile.inputStream().use {
            readCsvFiles(it)
        }
    }

    fun updateFieldList() {
        // Native names A, empty, A, A become A, F2, A-1, A-2: an empty name takes F plus its
        // 1-based column, and a clash takes the first free -n suffix.
        fieldNameList = (0 until numberOfColumns()).fold(listOf()) { acc, columnIndex ->
            val defaultName = fieldName(columnIndex).deleteUTF8BomIfNeed().ifEmpty {
                "$DefaultFieldName${columnIndex + 1}"
            }
            var name = defaultName
            var i = 0

            while (acc.contains(name)) {
                i++
                name = "$defaultName-$i"
            }

            acc + name
        }
    }

    fun createCsvString(delimiter: Delimiter = Delimiter.Commma): String {
        // Header names and data alike are quoted, their quote marks doubled; no BOM stripping.
        fun quoted(value: String) = "\"${value.replace("\"", "\"\"")}\""
        return buildString {
            if (headerRowContainsFieldNames) {
                // The header is read from native fieldName, not fieldNameList, so empty or
                // repeated names are written as they are.
                append((0 until numberOfColumns()).joinToString(delimiter.char) { quoted(fieldName(it)) })
                append('\n')
            }
            append(
                createData().joinToString("\n") { row ->
                    row.joinToString(delimiter.char) {
                        quoted(it)
                    }
                }
            )
            // Every row ends with a newline, the last row included.
            append('\n')
        }
    }
}
