/*
 * Drives the label editor under Robolectric through its database screens: importing CSV and Excel
 * files, editing cells, linking fields to texts, joined fields, printing, exporting and
 * disconnecting. The helper picked writes each file into the cache as a name file plus a .data
 * file, and the nested provider Picked serves them back through content URIs, so setUp must
 * register the provider before any import. The Editor extensions below click through the import
 * screen, the table and the field screens, and each waits with Editor.await or idle before reading
 * views that load asynchronously. Each test then checks the document's database, its linked text
 * objects, toasts, dialogs or written files.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.editdatabase

import android.app.Activity
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.database.MatrixCursor
import android.net.Uri
import android.os.ParcelFileDescriptor
import android.provider.OpenableColumns
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.tabs.TabLayout
import com.obvovan.ptouch.lbxwrapper.Cable
import com.obvovan.ptouch.lbxwrapper.DatabaseManager
import com.obvovan.ptouch.lbxwrapper.ObjectType
import com.obvovan.ptouch.mobilecablelabeltool2.AppDriver
import com.obvovan.ptouch.mobilecablelabeltool2.model.DatabaseType
import com.obvovan.ptouch.mobilecablelabeltool2.module.editjoinedfield.EditJoinedFieldFragment
import com.obvovan.ptouch.mobilecablelabeltool2.module.joinedfield.JoinedFieldFragment
import com.obvovan.ptouch.mobilecablelabeltool2.module.mergefield.MergeFieldFragment
import com.obvovan.ptouch.mobilecablelabeltool2.module.mergefield.MergeFieldOptionDialog
import com.obvovan.ptouch.mobilecablelabeltool2.module.serializetoolbar.SerializeToolbarFragment
import org.apache.poi.xssf.usermodel.XSSFWorkbook
import java.io.ByteArrayOutputStream
import com.obvovan.ptouch.lbxwrapper.Text
import com.obvovan.ptouch.mobilecablelabeltool2.R
import com.obvovan.ptouch.mobilecablelabeltool2.module.editlabel.EditLabelRouter
import com.obvovan.ptouch.mobilecablelabeltool2.module.editlabel.Editor
import com.obvovan.ptouch.mobilecablelabeltool2.module.mylabel.MyLabelFixture
import com.obvovan.ptouch.mobilecablelabeltool2.module.printlabel.PrintLabelFragment
import com.obvovan.ptouch.mobilecablelabeltool2.model.AppPreferences
import com.obvovan.ptouch.mobilecablelabeltool2.model.BrApplication
import com.obvovan.ptouch.mobilecablelabeltool2.model.labelsetting.PrinterModel
import com.google.android.material.textfield.TextInputLayout
import com.obvovan.ptouch.mobilecablelabeltool2.module.importdatabase.ImportDatabaseFragment
import com.obvovan.ptouch.mobilecablelabeltool2.module.selectdatabasetype.SelectDatabaseTypeFragment
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowToast

/** Databases connected to a label in the editor: import, edit, link, joined fields, export. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class DatabaseTest {
    /** The files the system picker offers, as a documents provider does: content URIs without a file name. */
    class Picked : ContentProvider() {
        /**
         * Returning true lets Robolectric treat the provider as ready to answer queries.
         */
        override fun onCreate() = true
        private fun file(uri: Uri) = File(context!!.cacheDir, "picked/${uri.lastPathSegment}")
        /**
         * Ignores the projection, selection and sort and always answers one row with a
         * DISPLAY_NAME column: the first line of the name file. The import screen shows this name,
         * as the first test asserts with "ports.csv".
         */
        override fun query(uri: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?) =
            MatrixCursor(arrayOf(OpenableColumns.DISPLAY_NAME)).apply { addRow(arrayOf(file(uri).readLines().first())) }
        /**
         * Ignores the mode and opens the .data sibling read-only; an id with no such file makes
         * ParcelFileDescriptor.open throw.
         */
        override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor =
            ParcelFileDescriptor.open(File(file(uri).path + ".data"), ParcelFileDescriptor.MODE_READ_ONLY)
        /**
         * No MIME type is reported, and insert, delete and update change nothing, so the provider
         * only supports reading.
         */
        override fun getType(uri: Uri) = null
        override fun insert(uri: Uri, values: ContentValues?) = null
        override fun delete(uri: Uri, s: String?, a: Array<String>?) = 0
        override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0
    }

    /**
     * CRLF line ends, a header line and three records; "x, y" is quoted so the comma stays inside
     * one field, and the ports keep their leading zeros as "01".
     */
    private val csv = "Name,Port,Note\r\nA,01,\"x, y\"\r\nB,02,z\r\nC,03,w\r\n"

    /** A file offered by the picker under [name], as content://picked/document/<n>. */
    private fun picked(name: String, bytes: ByteArray): Uri {
        // The same cache folder that Picked.file reads from.
        val folder = File(RuntimeEnvironment.getApplication().cacheDir, "picked").apply { mkdirs() }
        // Each picked file adds two entries (the id and id.data), so half the count is the next
        // free id: an empty folder gives 0, and after one file gives 1.
        val id = (folder.list()!!.size / 2).toString()
        // Only the first line is read back by Picked.query, as the display name.
        File(folder, id).writeText(name)
        File(folder, "$id.data").writeBytes(bytes)
        // The authority matches the one registered in setUp, and the last segment is the id that
        // Picked.file resolves.
        return Uri.parse("content://picked/document/$id")
    }

    @Before
    fun setUp() {
        // Runs before any Editor is opened in a test.
        Editor.onboarded()
        // Registers Picked under the authority "picked" so that the URIs built by picked resolve
        // through the content resolver.
        Robolectric.setupContentProvider(Picked::class.java, "picked")
        // In the app an import leaves this cache folder; fixed once per process, it may name an earlier test's.
        EditDatabaseInteractor.exportFileDir.mkdirs()
    }

    /** Import button → a file → the picker answers with [uri]; the import screen opens. */
    private fun Editor.importFile(uri: Uri): ImportDatabaseFragment {
        // The import button opens the database type chooser; choosing a file there starts the
        // system picker.
        click(R.id.importDatabaseButton)
        click(fragment<SelectDatabaseTypeFragment>(), R.id.selectFileTextView)
        // Takes the picker intent that the previous click started; this call throws if no activity
        // was started for a result.
        val picker = shadowOf(activity).nextStartedActivityForResult
        // Answers that same intent with RESULT_OK and the URI as its data, which is how the
        // activity receives the chosen file.
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(uri))
        // Lets the import screen open and start reading the file before it is looked up.
        idle()
        return fragment()
    }

    /** The import screen's Done, once its preview is there. */
    private fun Editor.done(import: View) {
        // Done stays disabled while the preview is loading.
        val done = import.findViewById<View>(R.id.doneButton)
        // takeIf yields null while Done is disabled, so await keeps retrying until it is enabled.
        Editor.await { done.takeIf { it.isEnabled } }
        done.performClick()
        idle()
    }

    /** Import → the file picked → Done. */
    private fun Editor.connect(uri: Uri = picked("ports.csv", csv.toByteArray())) = done(importFile(uri).requireView())

    /**
     * The table screen that a connected database opens in the editor.
     */
    private val Editor.table get() = fragment<EditDatabaseFragment>()

    /** The table's cell view at [row], [column] (column 0 holds the row numbers), once the table has loaded. */
    private fun Editor.cell(row: Int, column: Int): TextView = Editor.await {
        // cellRecyclerView is the vertical list of rows, and each of its items is a horizontal
        // RecyclerView of cells, so the row is looked up first and then the column inside it.
        val rows = table.requireView().findViewById<com.evrencoskun.tableview.TableView>(R.id.databaseTableView).cellRecyclerView
        // A view holder is null until that row is laid out; returning null lets await retry until
        // both the row and the cell exist.
        val cells = rows.findViewHolderForAdapterPosition(row)?.itemView as RecyclerView?
        cells?.findViewHolderForAdapterPosition(column)?.itemView?.findViewById(R.id.cellTextView)
    }

    /** Taps a cell, types [text] into the cell toolbar and presses its Done. */
    private fun Editor.editCell(row: Int, column: Int, text: String) {
        // Tapping a cell opens the cell toolbar for it, after the idle below.
        cell(row, column).performClick()
        idle()
        // The toolbar is a separate fragment; its Done menu item writes the text into the
        // database.
        val toolbar = fragment<SerializeToolbarFragment>()
        toolbar.requireView().findViewById<EditText>(R.id.cellDataEditText).setText(text)
        menu(toolbar, R.id.done)
    }

    /**
     * Assumes every object on the label is a Text; any other object type makes the cast throw.
     */
    private val Editor.texts get() = objects.map { (it as Text).text }

    /** As Editor.await, for work that reads a workbook (at most 15 s). */
    private fun <T> awaitWorkbook(what: () -> T?): T =
        (1..2).firstNotNullOfOrNull { runCatching { Editor.await(what) }.getOrNull() } ?: Editor.await(what)

    @Test
    fun aCsvWithAHeaderIsImportedAndLinkedToTheText() {
        // The single text becomes the object that the import links to the first field, so it later
        // reads "A", the Name of record 0.
        val editor = Editor.open()
        editor.insertText("x")
        val import = editor.importFile(picked("ports.csv", csv.toByteArray()))
        // The name comes from the DISPLAY_NAME column that Picked.query returns.
        assertEquals("ports.csv", import.requireView().findViewById<TextView>(R.id.fileNameTextView).text.toString())
        // A CSV has no sheets to choose from; a label without a cable has no cable options.
        assertFalse(listOf(R.id.sheetSelectorInputLayout, R.id.cross_id_layout, R.id.rearrange_layout).any { import.requireView().findViewById<View>(it).isShown })
        editor.done(import.requireView())

        // fieldNameList holds the header; value(row, column) counts records from 0, so value(0, 2)
        // is "x, y" with its quoted comma kept.
        val database = editor.document.database!!
        assertEquals(listOf("Name", "Port", "Note"), database.fieldNameList)
        assertEquals(3, database.numberOfRows())
        assertEquals("x, y", database.value(0, 2))
        assertEquals(DatabaseType.CSV, editor.document.databaseType)
        // The imported data is kept as a temp.csv file in a database folder, not read from the
        // picked URI.
        assertTrue(editor.document.lbx.sheet.databaseManager.filePath.endsWith("/database/temp.csv"))
        assertEquals("A", editor.texts.single())
        assertEquals("The imported database has been linked.", ShadowToast.getTextOfLatestToast())
        // The preference stores the type as a quoted string, hence the escaped quotes in the
        // expected value.
        assertEquals("\"Open\"", RuntimeEnvironment.getApplication().getSharedPreferences("DatabasePrefs", 0).getString("databaseType", null))
        // Table column 1 is the first field, because column 0 holds the row numbers.
        assertEquals("A", editor.cell(0, 1).text.toString())
    }

    @Test
    fun withoutTheHeaderOptionTheFirstLineIsARecord() {
        // The header option starts checked; the click below turns it off.
        val editor = Editor.open()
        val import = editor.importFile(picked("ports.csv", csv.toByteArray())).requireView()
        import.findViewById<View>(R.id.headerCheckBox).performClick()
        editor.done(import)

        // Without a header the fields get generated names, and the header line becomes record 0,
        // which gives four records instead of three.
        assertEquals(listOf("F1", "F2", "F3"), editor.document.database!!.fieldNameList)
        assertEquals(listOf("Name", "Port", "Note"), editor.document.database!!.createData().first())
        assertEquals(4, editor.document.database!!.numberOfRows())
    }

    @Test
    fun theSheetChosenInAnExcelFileIsImported() {
        // The header row followed by three records, written into the second sheet.
        val rows = listOf(listOf("Name", "Port", "Note"), listOf("A", "01", "x, y"), listOf("B", "02", "z"), listOf("C", "03", "w"))
        val book = XSSFWorkbook().apply {
            // A first sheet holding something else, so the selector starts on the wrong sheet.
            createSheet("Notes").createRow(0).createCell(0).setCellValue("none")
            createSheet("Ports").apply { rows.forEachIndexed { r, row -> createRow(r).apply { row.forEachIndexed { c, v -> createCell(c).setCellValue(v) } } } }
        }
        val bytes = ByteArrayOutputStream().also { book.write(it) }.toByteArray()
        val editor = Editor.open()
        editor.insertText("x")
        val import = editor.importFile(picked("ports.xlsx", bytes))
        val sheets = import.requireView().findViewById<android.widget.AutoCompleteTextView>(R.id.sheetSelector)
        // The selector shows the first sheet, "Notes", once the workbook has been read;
        // awaitWorkbook allows the extra time that reading takes.
        awaitWorkbook { sheets.text.toString().takeIf { it == "Notes" } }
        assertTrue(import.requireView().findViewById<View>(R.id.sheetSelectorInputLayout).isShown)
        // Position 1 is the second sheet, "Ports"; the listener is called directly with no parent
        // view.
        sheets.onItemClickListener.onItemClick(null, null, 1, 1L)
        editor.done(import.requireView())

        val database = editor.document.database!!
        assertEquals(rows.first(), database.fieldNameList)
        // createData returns the records without the header, each cell as a string.
        assertEquals(rows.drop(1), database.createData())
        assertEquals(DatabaseType.Xlsx, editor.document.databaseType)
        assertEquals("A", editor.texts.single())
    }

    @Test
    fun wholeNumbersLineBreaksAndQuoteMarksReachTheTableAsTheSheetShowsThem() {
        val book = XSSFWorkbook().apply {
            createSheet("Cables").apply {
                createRow(0).apply { createCell(0).setCellValue("Length"); createCell(1).setCellValue("Place") }
                // A whole number written as 3.0 must appear as "3", and the line break inside
                // "Rack 4\nU12" must be kept.
                createRow(1).apply { createCell(0).setCellValue(3.0); createCell(1).setCellValue("Rack 4\nU12") }
                // A quote mark and a comma inside one cell must survive unchanged.
                createRow(2).apply { createCell(0).setCellValue(2.5); createCell(1).setCellValue("5\" panel, left") }
            }
        }
        val editor = Editor.open()
        val import = editor.importFile(picked("cables.xlsx", ByteArrayOutputStream().also { book.write(it) }.toByteArray())).requireView()
        // Done is enabled only after the workbook has been read, and awaitWorkbook allows more
        // time for that than Editor.await alone.
        awaitWorkbook { import.findViewById<View>(R.id.doneButton).takeIf { it.isEnabled } }
        editor.done(import)

        // The pairs are (row, column); columns 1 and 2 hold the two fields, because column 0 holds
        // the row numbers.
        val shown = listOf(0 to 1, 0 to 2, 1 to 1, 1 to 2).map { (row, column) -> editor.cell(row, column).text.toString() }
        assertEquals(listOf("3", "Rack 4\nU12", "2.5", "5\" panel, left"), shown)
    }

    @Test
    fun aFileThatCannotBeReadShowsTheFailure() {
        val editor = Editor.open()
        // These bytes are not a workbook, so reading the file fails after it is picked.
        editor.importFile(picked("ports.xlsx", "not a workbook".toByteArray()))
        awaitWorkbook { AppDriver.dialogTexts().takeIf { "The file could not be loaded." in it } }
        // The failure leaves the label with no database connected.
        assertFalse(editor.document.lbx.sheet.databaseManager.hasDatabase)
    }

    @Test
    fun aCsvWithAnUnclosedQuoteShowsTheFailure() {
        val editor = Editor.open()
        // The quote opened in the second line is never closed before the file ends.
        editor.importFile(picked("ports.csv", "Name,Note\r\nA,\"open\r\n".toByteArray()))
        // Plain Editor.await is enough here, because no workbook has to be read.
        Editor.await { AppDriver.dialogTexts().takeIf { "The file could not be loaded." in it } }
        assertFalse(editor.document.lbx.sheet.databaseManager.hasDatabase)
    }

    @Test
    fun aBlankDatabaseStartsFromTheCellToolbar() {
        val editor = Editor.open()
        editor.click(R.id.importDatabaseButton)
        // The blank-database option opens the cell toolbar directly, without a file.
        editor.click(editor.fragment<SelectDatabaseTypeFragment>(), R.id.serializeTextView)
        val toolbar = editor.fragment<SerializeToolbarFragment>()
        toolbar.requireView().findViewById<EditText>(R.id.cellDataEditText).setText("A-01")
        editor.menu(toolbar, R.id.done)

        // The Done press creates a one-field, one-record database from the typed text and links it
        // to a new text.
        assertEquals(DatabaseType.New, editor.document.databaseType)
        assertEquals(listOf(listOf("A-01")), editor.document.database!!.createData())
        assertEquals("A-01", editor.texts.single())
        // Editing a cell of a new database keeps the table at its height.
        editor.cell(0, 1).performClick()
        editor.idle()
        // The table sits in a bottom sheet; tapping a cell must leave that sheet collapsed.
        val sheet = BottomSheetBehavior.from(editor.table.requireView().findViewById<View>(R.id.databaseLayout))
        assertEquals(BottomSheetBehavior.STATE_COLLAPSED, sheet.state)
    }

    /** A label with a cable object of [type], as the cable wizard leaves it. */
    private fun Editor.cable(type: Cable.CableType) = (document.lbx.sheet.objectManager.newObject(ObjectType.CABLE) as Cable).also {
        // The type decides which cable options the import screen shows: cross ID for WRAP, the
        // Z-shape arrangement for PATCH_PANEL.
        it.cableType = type
        it.cablePatchPanelProperties.multipliers = listOf(10, 10, 10)
        // Called after the properties are set, so the size is computed from them.
        it.updateSize()
        // Adding the cable to the sheet is what lets the import screen find a cable on the label.
        document.lbx.sheet.objectManager.add(it)
    }

    @Test
    fun crossIdSwapsTheEndsAndAddsThePairsGroupedAfterTheRecords() {
        val editor = Editor.open()
        editor.cable(Cable.CableType.WRAP)
        // LF line ends and one "end/end" value per line; the header is "From/To".
        val import = editor.importFile(picked("ends.csv", "From/To\nA/B\nC/D\n".toByteArray())).requireView()
        assertTrue(import.findViewById<View>(R.id.cross_id_layout).isShown)
        // A WRAP cable shows the cross ID options but not the patch-panel arrangement.
        assertFalse(import.findViewById<View>(R.id.rearrange_layout).isShown)
        import.findViewById<View>(R.id.crossIdCheckBox).performClick()
        import.findViewById<View>(R.id.addPairCheckBox).performClick()
        import.findViewById<TabLayout>(R.id.sortByLayout).getTabAt(1)!!.select()
        // With cross ID, added pairs and the second sort tab, the swapped pairs follow all of the
        // original records.
        editor.done(import)

        // The original records A/B and C/D come first, followed by their swapped pairs B/A and D/C
        // in the same order.
        assertEquals(listOf("A/B", "C/D", "B/A", "D/C"), editor.document.database!!.createData().flatten())
    }

    @Test
    fun zShapeSpreadsAColumnOverThePatchPanelsPorts() {
        val editor = Editor.open()
        editor.cable(Cable.CableType.PATCH_PANEL)
        // A single field with seven values, one value per line.
        val import = editor.importFile(picked("ports.csv", "Port\n1\n2\n3\n4\n5\n6\n7\n".toByteArray())).requireView()
        val zShape = import.findViewById<CheckBox>(R.id.arrangeZShapeCheckBox)
        // For a patch-panel cable the Z-shape option is shown and already checked.
        assertTrue(zShape.isShown && zShape.isChecked)
        assertEquals("Arrange data to fit the Patch Panel", zShape.text.toString())
        assertFalse(import.findViewById<View>(R.id.cross_id_layout).isShown)
        editor.done(import)

        // The single column is split into three numbered fields named after the original header.
        assertEquals(listOf("Port(1)", "Port(2)", "Port(3)"), editor.document.database!!.fieldNameList)
        // The values fill the rows left to right, three per row: 1–3, 4–6, then 7, and the last
        // row is padded with two empty strings.
        assertEquals(listOf(listOf("1", "2", "3"), listOf("4", "5", "6"), listOf("7", "", "")), editor.document.database!!.createData())
    }

    @Test
    fun theTableIsConvertedWithOtherOptions() {
        val editor = Editor.open()
        editor.cable(Cable.CableType.WRAP)
        editor.connect(picked("ends.csv", "From/To\nA/B\n".toByteArray()))
        // Convert reopens the import screen for the database that is already connected.
        editor.click(editor.table, R.id.convert)
        val import = editor.fragment<ImportDatabaseFragment>().requireView()
        // The header option is hidden here, because the header was already decided when the file
        // was first imported.
        assertFalse(import.findViewById<View>(R.id.headerCheckBox).isShown)
        import.findViewById<View>(R.id.crossIdCheckBox).performClick()
        // With cross ID alone and no added pairs, each record is replaced by its swap.
        editor.done(import)

        // The field name stays the same, and the single record A/B becomes B/A.
        assertEquals(listOf("From/To"), editor.document.database!!.fieldNameList)
        assertEquals(listOf(listOf("B/A")), editor.document.database!!.createData())
    }

    @Test
    fun aCellEditedInTheToolbarIsSavedInTheCsv() {
        val editor = Editor.open()
        editor.insertText("x")
        editor.connect()
        // Table row 0, column 1 is database row 0, column 0 (Name), because table column 0 holds
        // the row numbers.
        editor.editCell(0, 1, "A,9")
        editor.idle()

        // The comma is refused.
        assertEquals("A9", editor.document.database!!.value(0, 0))
        assertEquals("A9", editor.texts.single())
        // Rows unchecked are left out of printing.
        val rowHeaders = editor.table.requireView().findViewById<com.evrencoskun.tableview.TableView>(R.id.databaseTableView).rowHeaderRecyclerView
        // Row header 1 is record B; unchecking it leaves records 0 and 2 enabled for printing.
        Editor.await { rowHeaders.findViewHolderForAdapterPosition(1) }.itemView.findViewById<View>(R.id.rowHeaderCheckBox).performClick()
        assertEquals(listOf(0, 2), editor.document.enableDatabaseRowList)
        // Saving the label writes the database file; the check covers only the header and the
        // first record, with every field quoted and LF line ends.
        editor.menu(R.id.saveMenuTextView)
        editor.saveAs("Ports")
        val saved = File(editor.document.lbx.sheet.databaseManager.filePath).readText()
        assertTrue(saved, saved.startsWith("\"Name\",\"Port\",\"Note\"\n\"A9\",\"01\",\"x, y\"\n"))
    }

    @Test
    fun aSavedLabelReopenedFromMyLabelsBringsBackItsOwnDatabase() {
        val editor = Editor.open()
        editor.insertText("x")
        editor.connect()
        editor.menu(R.id.saveMenuTextView)
        editor.saveAs("Ports")
        // Another label's import takes the app's one CSV file.
        Editor.open().connect(picked("racks.csv", "Rack\nR1\n".toByteArray()))
        val label = Uri.fromFile(File(MyLabelFixture.savedLabels, "Ports/Ports.lbx"))
        // Reopening the saved label must still show Name/Port/Note and three records, so the data
        // comes from the label's own saved copy rather than from temp.csv.
        val reopened = Editor.open(EditLabelRouter.createIntent(RuntimeEnvironment.getApplication(), label, null))

        assertEquals("A", reopened.cell(0, 1).text.toString())
        assertEquals(listOf("Name", "Port", "Note"), reopened.document.database!!.fieldNameList)
        assertEquals(3, reopened.document.database!!.numberOfRows())
    }

    /** The print sheet's Print to the simulated Wi-Fi printer; the pages it printed. */
    private fun Editor.print(sheet: View): List<File> {
        // Printing needs a model and an address before the Print button can work.
        AppPreferences.Printer.Model.value = PrinterModel.PT_P750W
        AppPreferences.Printer.IpAddress.value = "127.0.0.1"
        // The work folder is emptied first, so only the pages of this print are counted.
        val work = File(BrApplication.instance.printSDKWorkPath, "print").apply { deleteRecursively() }
        sheet.findViewById<View>(R.id.printButton).performClick()
        // The print sheet closes when printing ends, so await returns once the fragment is gone.
        Editor.await { if (!has<PrintLabelFragment>()) true else null }
        return work.walkTopDown().filter { it.extension == "png" }.toList()
    }

    @Test
    fun aLinkedLabelPrintsOnePagePerRecordOfTheRangeOrAll() {
        val editor = Editor.open()
        editor.insertText("x")
        editor.connect()
        editor.menu(R.id.printMenuTextView)
        var sheet = editor.fragment<PrintLabelFragment>().requireView()
        // Opening the range item shows the choice between a record range and all records.
        sheet.findViewById<View>(R.id.rangeItemTitle).performClick()
        sheet.findViewById<View>(R.id.recordRangeRadioButton).performClick()
        val range = sheet.findViewWithTag<TextInputLayout>("rangeInputLayout").editText!!
        // A range number this large is refused with a toast and nothing is printed, so the sheet
        // stays open for the next attempt.
        range.setText("99999999999")
        sheet.findViewById<View>(R.id.printButton).performClick()
        Editor.idle()
        assertEquals(BrApplication.instance.getString(R.string.range_incorrect), ShadowToast.getTextOfLatestToast())
        // "1,3" selects records 1 and 3, so two pages are printed.
        range.setText("1,3")
        assertEquals(2, editor.print(sheet).size)

        editor.menu(R.id.printMenuTextView)
        sheet = editor.fragment<PrintLabelFragment>().requireView()
        sheet.findViewById<View>(R.id.rangeItemTitle).performClick()
        sheet.findViewById<View>(R.id.allRecordRadioButton).performClick()
        // All records prints one page for each of the three records.
        assertEquals(3, editor.print(sheet).size)
    }

    @Test
    fun withNoRowCheckedPrintShowsTheNoRowsDialog() {
        val editor = Editor.open()
        editor.insertText("x")
        editor.connect()
        // The corner checkbox of the table unchecks every row at once.
        Editor.await { editor.activity.findViewById<View>(R.id.cornerCheckbox) }.performClick()
        editor.menu(R.id.printMenuTextView)

        // With no row enabled, the print menu shows a dialog instead of the print sheet.
        assertTrue(BrApplication.instance.getString(R.string.at_least_check_box) in AppDriver.dialogTexts())
        assertFalse(editor.has<PrintLabelFragment>())
    }

    @Test
    fun textsLinkedToFieldsShowTheirRecordsWithTheNumberingOffset() {
        val editor = Editor.open()
        editor.insertText("x")
        editor.insertText("y")
        // Clearing the selection means no text is already selected when the database connects;
        // both texts are linked afterwards in the merge screen.
        editor.document.selectedObjectList = emptyList()
        editor.connect()
        editor.click(editor.table, R.id.mergeField)
        val merge = editor.fragment<MergeFieldFragment>()
        val list = merge.requireView().findViewById<RecyclerView>(R.id.merge_field_list)
        (0..1).forEach { list.findViewHolderForAdapterPosition(it)!!.itemView.findViewById<Spinner>(R.id.merge_field_field_name_spinner).setSelection(2) }
        editor.idle()
        // Turns the numbering offset on, so the second text shows the record after the first one.
        editor.switchOffset(merge)
        editor.click(merge, R.id.doneButton)

        // With the offset, text 0 shows record 0's Port "01" and text 1 shows record 1's Port
        // "02", matching recordOffset 0 and 1.
        assertEquals(listOf("01", "02"), editor.texts)
        assertEquals(listOf(0, 1), editor.objects.map { it.recordOffset })
        assertEquals(2, editor.document.lbx.sheet.databaseManager.getDatabaseLinkedObjects("Port").size)
        // The offset switched off again, the device turned while the options show: both show the same record.
        editor.click(editor.table, R.id.mergeField)
        // The switch toggles, so this second call turns the offset off; recreating the activity
        // checks that the dialog keeps working after a configuration change.
        editor.switchOffset(editor.fragment(), turned = true)
        editor.click(editor.fragment<MergeFieldFragment>(), R.id.doneButton)
        // With the offset off, both texts show record 0.
        assertEquals(listOf("01", "01"), editor.texts)
    }

    /** The field links' option dialog: the numbering-offset switch flipped, then Done; [turned]: the activity recreated in between. */
    private fun Editor.switchOffset(merge: MergeFieldFragment, turned: Boolean = false) {
        menu(merge, R.id.more)
        // recreate rebuilds the activity, and idle lets the dialog be restored before it is looked
        // up again.
        if (turned) controller.recreate().also { idle() }
        val option = fragment<MergeFieldOptionDialog>()
        // A click flips the switch, so each call turns the offset to the opposite of its current
        // state.
        option.requireView().findViewById<View>(R.id.enableOffsetSwitch).performClick()
        menu(option, R.id.done)
    }

    /** Taps row [position] of the joined-field list (the last row adds one). */
    private fun Editor.joinedRow(position: Int = -1) {
        val list = fragment<JoinedFieldFragment>().requireView().findViewById<RecyclerView>(R.id.joinedFieldRecyclerView)
        // A negative position stands for the last adapter row, which is the row that adds a new
        // joined field.
        list.findViewHolderForAdapterPosition(if (position < 0) list.adapter!!.itemCount - 1 else position)!!.itemView.performClick()
        idle()
    }

    /** In the joined-field editor: types [format] and presses Done. */
    private fun Editor.saveJoinedField(format: String) {
        val edit = fragment<EditJoinedFieldFragment>()
        edit.requireView().findViewById<EditText>(R.id.joinedFieldEditText).setText(format)
        // Done saves the format, either as a new joined field or over the one that was tapped.
        click(edit, R.id.doneButton)
    }

    @Test
    fun aJoinedFieldOfTextAndFieldsIsAddedEditedAndDeleted() {
        val editor = Editor.open()
        editor.insertText("x")
        editor.connect()
        // The joined-field list opens from the table's menu.
        editor.menu(editor.table, R.id.joinedField)
        editor.joinedRow()
        val add = editor.fragment<EditJoinedFieldFragment>()
        val fields = add.requireView().findViewById<RecyclerView>(R.id.fieldListRecycleView)
        val format = add.requireView().findViewById<EditText>(R.id.joinedFieldEditText)
        // Tapping a field inserts it as [Name] at the cursor; the cursor is then moved to the end
        // so that [Port] goes after the "-".
        fields.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        format.append("-")
        format.setSelection(format.length())
        fields.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        assertEquals("[Name]-[Port]", format.text.toString())
        editor.click(add, R.id.doneButton)

        val manager = editor.document.lbx.sheet.databaseManager
        // The new entry is stored in the manager's field list with the typed format as its name.
        assertTrue(DatabaseManager.Field("[Name]-[Port]", true, false) in manager.fieldList)
        // Linking the text to the joined field and applying the current record fills it from
        // record 0: "A" and "01" joined by "-".
        manager.link(editor.objects.single(), manager.fieldList.last())
        editor.document.applyCurrentRecordDataToLinkedObject()
        assertEquals("A-01", editor.texts.single())

        // Edited: the same entry under its new format; deleted: gone.
        editor.joinedRow(0)
        editor.saveJoinedField("[Port]/[Name]")
        assertEquals(listOf("[Port]/[Name]"), manager.fieldList.filter { it.joinedField }.map { it.fieldName })
        // Delete removes the entry, leaving no joined field at all.
        editor.joinedRow(0)
        editor.menu(editor.fragment<EditJoinedFieldFragment>(), R.id.delete)
        assertEquals(emptyList<DatabaseManager.Field>(), manager.fieldList.filter { it.joinedField })
    }

    @Test
    fun aJoinedFieldNameAlreadyTakenIsRefused() {
        val editor = Editor.open()
        editor.connect()
        editor.menu(editor.table, R.id.joinedField)
        editor.joinedRow()
        editor.saveJoinedField("[Name]-[Port]")
        editor.joinedRow()
        // The same format a second time is refused with a toast.
        editor.saveJoinedField("[Name]-[Port]")

        assertEquals("A joined field with this name already exists.", ShadowToast.getTextOfLatestToast())
        // The editor stays open after the refusal, and only one joined field exists.
        assertTrue(editor.has<EditJoinedFieldFragment>())
        assertEquals(1, editor.document.lbx.sheet.databaseManager.fieldList.count { it.joinedField })
    }

    @Test
    fun editingAJoinedFieldOpenedWithRemoveEmptyLineReplacesIt() {
        val editor = Editor.open()
        editor.connect()
        val manager = editor.document.lbx.sheet.databaseManager
        // As a label saved elsewhere brings it.
        manager.fieldList = manager.fieldList + DatabaseManager.Field("[Name]", true, true)
        editor.menu(editor.table, R.id.joinedField)
        editor.joinedRow(0)
        editor.saveJoinedField("[Name]:[Note]")

        // Saving the edit replaces the entry, so only the new format remains among the joined
        // fields.
        assertEquals(listOf("[Name]:[Note]"), manager.fieldList.filter { it.joinedField }.map { it.fieldName })
    }

    @Test
    fun theTableIsExportedAndShared() {
        // The export folder and the file provider's roots are both taken once per process: one external storage for both.
        ShadowEnvironment.setExternalStorageDirectory(EditDatabaseInteractor.exportFileDir.parentFile!!.parentFile!!.toPath())
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
        val editor = Editor.open()
        // The header now holds "Room, Floor", a field name that contains a comma.
        editor.connect(picked("ports.csv", csv.replace("Port", "\"Room, Floor\"").toByteArray()))
        // Removed so that the export has to create the folder itself.
        EditDatabaseInteractor.exportFileDir.deleteRecursively()
        editor.menu(editor.table, R.id.export)

        // The export starts a chooser that wraps the share intent; the CSV arrives as a stream URI
        // from the file provider.
        val chooser = shadowOf(editor.activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val share = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals("text/csv", share.type)
        val uri = share.getParcelableExtra(Intent.EXTRA_STREAM, Uri::class.java)!!
        val text = editor.activity.contentResolver.openInputStream(uri)!!.use { it.reader().readText() }
        // The shared file imported again keeps the fields.
        val again = Editor.open()
        // The shared URI is a file-provider URI rather than a picked one, and it must import with
        // the comma kept inside the field name.
        again.connect(uri)
        assertEquals(listOf("Name", "Room, Floor", "Note"), again.document.database!!.fieldNameList)
        // The exported text quotes every field and uses LF line ends; only the header and the
        // first record are checked.
        assertTrue(text, text.startsWith("\"Name\",\"Room, Floor\",\"Note\"\n\"A\",\"01\",\"x, y\"\n"))
    }

    @Test
    fun disconnectingLeavesTheLabelWithoutDatabase() {
        val editor = Editor.open()
        editor.insertText("x")
        editor.connect()
        // Disconnecting also clears the text's link and closes the table.
        editor.menu(editor.table, R.id.disconnect)

        assertFalse(editor.document.lbx.sheet.databaseManager.hasDatabase)
        assertEquals(DatabaseType.None, editor.document.databaseType)
        assertEquals("", editor.objects.single().mergeField)
        assertFalse(editor.has<EditDatabaseFragment>())
    }

    @Test
    fun anotherFileReimportedFromTheTableReplacesTheDatabase() {
        val editor = Editor.open()
        editor.connect()
        // Reimport from the table opens the file picker directly, without the type chooser.
        editor.menu(editor.table, R.id.reimport)
        val picker = shadowOf(editor.activity).nextStartedActivityForResult
        shadowOf(editor.activity).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(picked("racks.csv", "Rack\nR1\n".toByteArray())))
        editor.idle()
        editor.done(editor.fragment<ImportDatabaseFragment>().requireView())

        // The new file replaces the whole database: one record, and nothing at row 1.
        assertEquals(listOf(listOf("R1")), editor.document.database!!.createData())
        assertNull(editor.document.database!!.value(1, 0))
        // The table reloads asynchronously, so the test waits until its first cell shows the new
        // value.
        Editor.await { editor.cell(0, 1).takeIf { it.text.toString() == "R1" } }
    }
}
