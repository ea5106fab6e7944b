/*
 * Robolectric tests open the label editor through Editor and reach its cell toolbar in one of two
 * ways: by choosing serialize for a blank database from the import button, or by tapping a cell of
 * a connected CSV table. They then drive the serialize, output-direction, range and repeat sheets
 * by clicking views, selecting text and setting numbers. Results are read back through the
 * document database's createData as rows of column texts, and the preview as the serialize list
 * adapter's current list. Writes to the table and list diffs finish later, so checks that follow
 * them wait with Editor.await until the expected shape appears.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.serializetoolbar

import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.Spinner
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.evrencoskun.tableview.TableView
import com.google.android.material.tabs.TabLayout
import com.google.android.material.textfield.TextInputLayout
import com.obvovan.ptouch.bolap.EventLogger
import com.obvovan.ptouch.lbxwrapper.Cable
import com.obvovan.ptouch.lbxwrapper.ObjectType
import com.obvovan.ptouch.mobilecablelabeltool2.R
import com.obvovan.ptouch.mobilecablelabeltool2.model.BrApplication
import com.obvovan.ptouch.mobilecablelabeltool2.model.DatabaseType
import com.obvovan.ptouch.mobilecablelabeltool2.module.editlabel.EditLabelContracts
import com.obvovan.ptouch.mobilecablelabeltool2.module.editlabel.Editor
import com.obvovan.ptouch.mobilecablelabeltool2.module.outputdirection.OutputDirectionFragment
import com.obvovan.ptouch.mobilecablelabeltool2.module.selectdatabasetype.SelectDatabaseTypeFragment
import com.obvovan.ptouch.mobilecablelabeltool2.module.serialize.SerializeFragment
import com.obvovan.ptouch.mobilecablelabeltool2.module.serializerepeat.SerializeRepeatFragment
import com.obvovan.ptouch.mobilecablelabeltool2.module.serializetextrange.SerializeTextRangeFragment
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

/** Numbering from the editor's cell toolbar: cell edits, serialize and repeat, checked in the table. */
@RunWith(RobolectricTestRunner::class) // no graphics mode or shadows: the sandbox of the other CSV tests
class SerializeToolbarTest {
    @Before
    fun setUp() = Editor.onboarded()

    /** Import → blank database: the cell toolbar on an empty table, with the text typed in. */
    private fun Editor.blankCell(text: String) {
        click(R.id.importDatabaseButton)
        click(fragment<SelectDatabaseTypeFragment>(), R.id.serializeTextView)
        type(text)
    }

    private fun Editor.toolbar() = fragment<SerializeToolbarFragment>()
    /**
     * This only sets the field's text. The last test shows the edit reaches the table on moving to
     * another cell or on done.
     */
    private fun Editor.type(text: String) = toolbar().requireView().findViewById<EditText>(R.id.cellDataEditText).setText(text)

    private fun Editor.serialize(): SerializeFragment {
        click(toolbar(), R.id.serializeButton)
        return fragment()
    }

    /**
     * The number field is found by its tag inside the given layout, so one lookup serves both
     * countLayout and advancedSerializeCountLayout.
     */
    private fun Editor.number(serialize: SerializeFragment, layout: Int, value: Int) {
        serialize.requireView().findViewById<View>(layout)
            .findViewWithTag<TextInputLayout>("numberInputLayout").editText!!.setText(value.toString())
        idle()
    }

    /** Taps a range field, selects [start, end) of the text in the range dialog and presses OK. */
    private fun Editor.range(serialize: SerializeFragment, field: Int, start: Int, end: Int) {
        click(serialize, field)
        val dialog = fragment<SerializeTextRangeFragment>()
        // The end index is exclusive: (0, 2) on "0F" selects both characters.
        dialog.requireView().findViewById<EditText>(R.id.serializeTextRangeEditText).setSelection(start, end)
        click(dialog, R.id.ok)
    }

    private fun Editor.pick(serialize: SerializeFragment, spinner: Int, item: String) {
        val view = serialize.requireView().findViewById<Spinner>(spinner)
        // first throws if no item equals the label, which fails the test.
        view.setSelection((0 until view.count).first { view.getItemAtPosition(it) == item })
        idle()
    }

    /** The preview once it lists [size] texts: the adapter diffs a new list on a background thread. */
    @Suppress("UNCHECKED_CAST")
    private fun SerializeFragment.preview(size: Int) = Editor.await {
        (requireView().findViewById<RecyclerView>(R.id.serializePreviewListView).adapter as ListAdapter<String, *>).currentList.takeIf { it.size == size }
    }

    /**
     * Each inner list is one table row of column texts.
     */
    private val Editor.data get() = document.database!!.createData()

    /** A CSV database with a header, connected to the label, its table in the editor. */
    private fun Editor.connect(csv: String) {
        // The file has a fixed name in the cache directory and is overwritten on each call.
        val file = File(activity.cacheDir, "ports.csv").apply { writeText(csv) }
        document.connectDatabase(file.path, true, DatabaseType.CSV)
        // Telling the label's owner that the label changed makes the editor show the new table.
        EditLabelContracts.getLbxOwnerFrom(activity)!!.get()!!.lbxDidChange()
        // The wait ends once row 0, column 1 has a laid-out cell view.
        Editor.await { cell(0, 1) }
    }

    private fun Editor.cell(row: Int, column: Int): View? {
        val rows = view<TableView>(R.id.databaseTableView).cellRecyclerView
        // The cell recycler's rows are themselves RecyclerViews of cells. A row or column not yet
        // laid out gives null, which lets await retry.
        val cells = rows.layoutManager!!.findViewByPosition(row) as? RecyclerView
        return cells?.layoutManager?.findViewByPosition(column)?.findViewById(R.id.cellTextView)
    }

    /** Taps a cell of the table; column 0 holds the row numbers. */
    private fun Editor.tapCell(row: Int, column: Int) {
        cell(row, column)!!.performClick()
        idle()
    }

    @Test
    fun serializeCountsTheTrailingNumberDownTheColumn() {
        val editor = Editor.open()
        editor.blankCell("A-01")
        val serialize = editor.serialize()
        editor.number(serialize, R.id.countLayout, 4)
        // The trailing "01" counts up and keeps its two digits: A-01, A-02, A-03, A-04.
        assertEquals(listOf("A-01", "A-02", "A-03", "A-04"), serialize.preview(4))
        editor.click(serialize, R.id.doneButton)
        assertEquals(listOf(listOf("A-01"), listOf("A-02"), listOf("A-03"), listOf("A-04")), editor.data)
    }

    @Test
    fun hexCountsTheChosenRangeInHexDigits() {
        val editor = Editor.open()
        editor.blankCell("0F")
        val serialize = editor.serialize()
        // The range 0 to 2 covers all of "0F", so counting three in hex gives 0F, 10 and 11.
        editor.range(serialize, R.id.serializeRangeEditText, 0, 2)
        editor.pick(serialize, R.id.normal_spinner, serialize.getString(R.string.hex))
        editor.number(serialize, R.id.countLayout, 3)
        editor.click(serialize, R.id.doneButton)
        assertEquals(listOf(listOf("0F"), listOf("10"), listOf("11")), editor.data)
    }

    @Test
    fun twoRangesGiveEveryCombinationOrPairs() {
        // The logger is prepared so that events land in log/events.log, which is read at the end.
        EventLogger.prepare(BrApplication.instance, "1", true)
        val editor = Editor.open()
        editor.blankCell("A-1")
        val serialize = editor.serialize()
        editor.click(serialize, R.id.serializationAdditionalSwitch)
        // The extra range 0 to 1 is the "A". With both counts at 2, the preview pairs every letter
        // with every number: A-1, A-2, B-1, B-2.
        editor.range(serialize, R.id.advancesSerializeRangeEditText, 0, 1)
        editor.number(serialize, R.id.countLayout, 2)
        editor.number(serialize, R.id.advancedSerializeCountLayout, 2)
        assertEquals(listOf("A-1", "A-2", "B-1", "B-2"), serialize.preview(4))

        // In simultaneous mode both ranges step together, so a count of 3 gives A-1, B-2 and C-3.
        editor.pick(serialize, R.id.create_spinner, serialize.getString(R.string.advanced_serialize_simultaneous))
        editor.number(serialize, R.id.countLayout, 3)
        editor.click(serialize, R.id.doneButton)
        assertEquals(listOf(listOf("A-1"), listOf("B-2"), listOf("C-3")), editor.data)
        val log = File(BrApplication.instance.applicationInfo.dataDir, "log/events.log").readText()
        // Only the advanced serialize count is logged, not the plain one. The log text is the
        // failure message.
        assertTrue(log, "plt.advancedserialize.count" in log && "plt.serialize.count" !in log)
    }

    private fun Editor.horizontal(serialize: SerializeFragment) {
        click(serialize, R.id.more)
        val direction = fragment<OutputDirectionFragment>()
        // Tab 1 is the orientation the tests below expect to fill a row.
        direction.requireView().findViewById<TabLayout>(R.id.serializeOrientationTab).getTabAt(1)!!.select()
        menu(direction, R.id.done)
    }

    @Test
    fun horizontalOutputFillsARow() {
        val editor = Editor.open()
        editor.blankCell("P1")
        val serialize = editor.serialize()
        editor.number(serialize, R.id.countLayout, 3)
        editor.horizontal(serialize)
        editor.click(serialize, R.id.doneButton)
        assertEquals(listOf(listOf("P1", "P2", "P3")), editor.data)
    }

    @Test
    fun horizontalOutputFromATableCellFillsItsRowAndAddsColumns() {
        val editor = Editor.open()
        editor.connect("Port,Room\nA1,R1\nA2,R2\n")
        // Column 0 holds row numbers, so row 1, column 1 is "A2".
        editor.tapCell(1, 1)
        val serialize = editor.serialize()
        editor.number(serialize, R.id.countLayout, 3)
        editor.horizontal(serialize)
        editor.click(serialize, R.id.doneButton)
        Editor.await { editor.data.takeIf { it[1].size == 3 } }
        // Counting three across from A2 needs a third column. Row 0 gets an empty cell there, and
        // the new column takes the field name F3.
        assertEquals(listOf(listOf("A1", "R1", ""), listOf("A2", "A3", "A4")), editor.data)
        assertEquals(listOf("Port", "Room", "F3"), editor.document.database!!.fieldNameList)
    }

    @Test
    fun zShapeLaysTheNumbersInRowsOfThePatchPanelsPorts() {
        val editor = Editor.open()
        val manager = editor.document.lbx.sheet.objectManager
        (manager.newObject(ObjectType.CABLE) as Cable).apply {
            cableType = Cable.CableType.PATCH_PANEL
            cablePatchPanelProperties.multipliers = listOf(10, 10, 10)
            updateSize()
            manager.add(this)
        }
        editor.blankCell("P1")
        val serialize = editor.serialize()
        editor.number(serialize, R.id.countLayout, 6)
        assertTrue(serialize.requireView().findViewById<CheckBox>(R.id.arrangeZShapeCheckBox).isChecked)
        editor.click(serialize, R.id.doneButton)
        // Six numbers come out three to a row.
        assertEquals(listOf(listOf("P1", "P2", "P3"), listOf("P4", "P5", "P6")), editor.data)
    }

    @Test
    fun aRangeWithoutLetterOrDigitOrOverlappingTheOtherShowsE1103() {
        val editor = Editor.open()
        // A text with no letter or digit opens the sheet with nothing to number.
        editor.blankCell("--")
        // The sheet opened for "--" is dismissed, and the same cell is then retyped and reopened.
        editor.serialize().dismiss()
        editor.idle()
        editor.type("A-01")
        val serialize = editor.serialize()
        val invalid = serialize.getString(R.string.e1103_range_invalid)
        // Characters 1 to 2 of "A-01" are just "-", so the range is refused with a toast and the
        // range dialog stays open.
        editor.range(serialize, R.id.serializeRangeEditText, 1, 2)
        assertEquals(invalid, ShadowToast.getTextOfLatestToast())
        assertTrue(editor.has<SerializeTextRangeFragment>())
        editor.click(editor.fragment<SerializeTextRangeFragment>(), R.id.cancel)

        // The reset makes sure the check below sees only a toast raised after this point.
        ShadowToast.reset()
        editor.click(serialize, R.id.serializationAdditionalSwitch)
        // The range 0 to 3 is "A-0", which takes in the 0 of the number range, so the two ranges
        // overlap.
        editor.range(serialize, R.id.advancesSerializeRangeEditText, 0, 3)
        assertEquals(invalid, ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun repeatFillsTheRestOfTheColumnWithTheCellText() {
        val editor = Editor.open()
        editor.connect("Port,Room\nA1,R1\nA2,R2\nA3,R3\n")
        // This taps "A2". Repeat copies it into the rest of the column below it, so row 2 becomes
        // A2 while row 0 keeps A1.
        editor.tapCell(1, 1)
        editor.click(editor.toolbar(), R.id.repeatButton)
        editor.click(editor.fragment<SerializeRepeatFragment>(), R.id.doneButton)
        Editor.await { editor.data.takeIf { it[2][0] == "A2" } }
        assertEquals(listOf(listOf("A1", "R1"), listOf("A2", "R2"), listOf("A2", "R3")), editor.data)
    }

    @Test
    fun aCellEditIsWrittenOnMovingToAnotherCellAndOnDone() {
        val editor = Editor.open()
        editor.connect("Port,Room\nA1,R1\nA2,R2\n")
        // "B1" is written to row 0 when the tap on row 1, column 2 moves the toolbar. "S2" is
        // written only by done.
        editor.tapCell(0, 1)
        editor.type("B1")
        editor.tapCell(1, 2)
        editor.type("S2")
        editor.menu(editor.toolbar(), R.id.done)
        Editor.await { editor.data.takeIf { it[1][1] == "S2" } }
        assertEquals(listOf(listOf("B1", "R1"), listOf("A2", "S2")), editor.data)
    }
}
