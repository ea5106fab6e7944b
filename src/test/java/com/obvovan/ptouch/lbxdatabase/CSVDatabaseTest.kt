/*
 * Exercises CSVDatabase through one temporary CSV file per case. It covers parsing a BOM, CRLF and
 * quoted fields; editing and growing the table; writing it back; joined field templates; and
 * rejecting malformed input. The helper writes the text, builds a comma-delimited database, and
 * returns it together with the result of readCsvFiles. That call is run blocking because it
 * suspends.
 */
package com.obvovan.ptouch.lbxdatabase

import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** CSVDatabase over the native stand-in stubs/lbxdatabase/lbxdatabase.c, as the app reads a CSV file. */
@RunWith(RobolectricTestRunner::class) // the app loads the native library in its Android class loader
@Config(application = android.app.Application::class)
class CSVDatabaseTest {

    private fun database(csv: String, header: Boolean = true): Pair<CSVDatabase, Boolean> {
        val file = File.createTempFile("database", ".csv").apply { deleteOnExit() }
        file.writeText(csv)
        val database = CSVDatabase(CSVDatabase.Delimiter.Commma, header, file)
        return database to runBlocking { database.readCsvFiles() }
    }

    @Test
    fun readsTheHeaderAndQuotedFields() {
        // The BOM is dropped from the first header. The quoted Note field keeps its comma, its
        // doubled quotes and its embedded newline. Row B2 is short.
        val (db, ok) = database("\uFEFFName,Note,Port\r\nA1,\"x, \"\"y\"\"\nz\",😀\r\nB2\r\n")
        assertTrue(ok)
        assertEquals(listOf("Name", "Note", "Port"), db.fieldNameList)
        assertEquals(2, db.numberOfRows())
        assertEquals(3, db.numberOfColumns())
        assertEquals("x, \"y\"\nz", db.value(0, 1))
        assertEquals("😀", db.value(0, 2))
        // A cell missing from a short row reads as an empty string. Any row or column outside the
        // table, including a negative index, reads as null.
        assertEquals("", db.value(1, 2))
        assertNull(db.value(2, 0))
        assertNull(db.value(0, 3))
        assertNull(db.value(-1, 0))
    }

    @Test
    fun changesAndGrowsAndWritesTheTableBack() {
        val (db, _) = database("A,B\n1,\"2,3\"\n")
        assertTrue(db.changeData("one", 0, 0))
        // The table has one data row, so row 1 does not exist yet and the change is refused.
        assertFalse(db.changeData("x", 1, 0))
        assertEquals("one", db.value(0, 0))
        // addRow(2) and addColumn(1) grow the 1×2 table to 3×3, and the new cells start empty.
        db.addRow(2)
        db.addColumn(1)
        assertEquals(3, db.numberOfRows())
        assertEquals(3, db.numberOfColumns())
        assertTrue(db.changeData("new", 2, 2))
        assertEquals("new", db.value(2, 2))
        val csv = db.createCsvString()
        // When written back, every field is quoted, including the header and empty cells, and
        // every line ends with LF.
        assertEquals("\"A\",\"B\",\"\"\n\"one\",\"2,3\",\"\"\n\"\",\"\",\"\"\n\"\",\"\",\"new\"\n", csv)
        val (copy, ok) = database(csv)
        assertTrue(ok)
        // Reading the written text again gives the same data, so the quoting survives a round
        // trip.
        assertEquals(db.createData(), copy.createData())
        // delete is private and is reached by reflection. Two calls leave the three-row copy with
        // no rows.
        val delete = CSVDatabase::class.java.getDeclaredMethod("delete").apply { isAccessible = true }
        repeat(2) { delete.invoke(copy) }
        assertEquals(0, copy.numberOfRows())
    }

    @Test
    fun joinsFieldsAndText() {
        val (db, _) = database("A,B\n1,2\n")
        // Bracketed names become database fields and the text between them becomes literal text.
        // createFieldName rebuilds the same template from the list.
        val params = db.createJoinedFieldParamList("[A]-[B]")
        assertEquals(listOf(JoinedFieldDatabaseField("A"), JoinedFieldText("-"), JoinedFieldDatabaseField("B")), params)
        assertEquals("[A]-[B]", params.createFieldName())
        assertEquals("1-2", db.joinedFieldValue(params, 0))
        // Row 1 is past the only data row, so the joined value is null rather than partial text.
        assertNull(db.joinedFieldValue(params, 1))
    }

    @Test
    fun badInputAndOddHeaders() {
        // An unclosed quote at the end of input makes readCsvFiles return false.
        assertFalse(database("A,B\n1,\"2\n").second)
        // Text after a closing quote also makes readCsvFiles return false.
        assertFalse(database("A,B\n\"1\"x,2\n").second)
        val (db, ok) = database("A,A,\n1,2,3\n")
        assertTrue(ok)
        // A repeated name gets a -1 suffix. An empty header becomes F plus its 1-based column
        // number, so the third column is F3.
        assertEquals(listOf("A", "A-1", "F3"), db.fieldNameList)
        // Without a header, columns are named F1, F2 and the first line counts as a data row.
        val (plain, _) = database("a,b\n", header = false)
        assertEquals(listOf("F1", "F2"), plain.fieldNameList)
        assertEquals(1, plain.numberOfRows())
    }
}
