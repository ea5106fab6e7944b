/*
 * Opens the editor the way a user does — from the home screen's button or from My Labels — and
 * checks the settings a new label takes, how labels are saved and named, and how they reopen. home
 * builds HomeActivity through its lifecycle with Robolectric; the activity it starts, read with
 * shadowOf(home).nextStartedActivity, is then handed to Editor.open. The save tests go through the
 * save menu and the save-as dialog, which saveAsDialog returns only while it is showing, and the
 * later tests check refused names, overwriting, the store limit and the discard prompt.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.editlabel

import android.content.DialogInterface
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.google.android.material.textfield.TextInputLayout
import com.obvovan.ptouch.mobilecablelabeltool2.module.editlabel.widgets.SaveAsDialogFragment
import com.obvovan.ptouch.mobilecablelabeltool2.module.editlabel.widgets.SelectMenuDialogFragment
import com.obvovan.ptouch.mobilecablelabeltool2.module.printlabel.dialog.ErrorDialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.obvovan.lbxfreemovableview.view.LbxFreeMovableScrollView
import com.obvovan.lbxfreemovableview.view.RulerView
import com.obvovan.ptouch.lbxwrapper.Text
import com.obvovan.ptouch.mobilecablelabeltool2.R
import com.obvovan.ptouch.mobilecablelabeltool2.model.AppPreferences
import com.obvovan.ptouch.mobilecablelabeltool2.model.FileName
import com.obvovan.ptouch.mobilecablelabeltool2.model.LengthUnit
import com.obvovan.ptouch.mobilecablelabeltool2.model.labelsetting.LabelWidth
import com.obvovan.ptouch.mobilecablelabeltool2.model.labelsetting.PrinterModel
import com.obvovan.ptouch.mobilecablelabeltool2.module.home.HomeActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import java.io.File

/** The editor opened as users open it, saved and reopened. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class EditLabelActivityTest {
    /**
     * Runs before each test, ahead of opening any Editor or the home screen.
     */
    @Before
    fun setUp() = Editor.onboarded()

    /**
     * setup moves HomeActivity through create, start and resume; idle then lets pending work
     * finish before views are read.
     */
    private fun home() = Robolectric.buildActivity(HomeActivity::class.java).setup().get().also { Editor.idle() }

    @Test
    fun newLabelFromTheTemplatesButtonTakesPrinterAndTapeFromTheSettings() {
        // Set before the home screen opens, so the new label picks these values up.
        AppPreferences.Printer.Model.value = PrinterModel.PT_P900W
        AppPreferences.Label.Width.value = LabelWidth.W18
        AppPreferences.AppInfo.Unit.value = LengthUnit.milli
        val home = home()
        home.findViewById<View>(R.id.extendedFab).performClick()
        val editor = Editor.open(shadowOf(home).nextStartedActivity)

        assertEquals(PrinterModel.PT_P900W, editor.document.printer)
        assertEquals(LabelWidth.W18, editor.document.labelWidth)
        assertTrue(editor.document.isAutoLength)
        // The label width is shown in the current unit, here millimetres.
        assertEquals(LabelWidth.W18.getCurrentUnitLocaleMediaName(), editor.view<android.widget.TextView>(R.id.labelSettingView).text)
        val ruler = editor.view<LbxFreeMovableScrollView>(R.id.label_view).findViewById<RulerView>(com.obvovan.lbxfreemovableview.R.id.horizontal_ruler)
        assertEquals(RulerView.Unit.MILLI, ruler.unit)
        // The ruler's zero lies over the label's left edge.
        val (rulerAt, labelAt) = IntArray(2).also { ruler.getLocationOnScreen(it) } to IntArray(2).also { editor.labelView.getLocationOnScreen(it) }
        // onView(0, 0).first is the x position of the label's left edge inside the label view;
        // adding the two screen positions must put the ruler's zero within one pixel of that edge.
        assertEquals(labelAt[0] + editor.onView(0, 0).first, rulerAt[0] + ruler.start, 1f)
    }

    @Test
    fun labelSavedIsReopenedFromMyLabelsWithItsText() {
        val editor = Editor.open()
        editor.insertText("A-01")
        editor.menu(R.id.saveMenuTextView)
        editor.saveAs("Rack 1")

        assertEquals("Saved.", ShadowToast.getTextOfLatestToast())
        val saved = File(editor.document.fileUri!!.path!!)
        // The first substringAfter strips everything up to the app data folder and the second
        // removes the package folder, leaving SavedLabel/<name>/<name>.lbx.
        assertEquals("SavedLabel/Rack 1/Rack 1.lbx", saved.path.substringAfter("/Android/data/").substringAfter("/"))
        assertTrue(saved.exists())
        // A PNG preview is written next to the label file.
        assertTrue(File(saved.parentFile, "Rack 1.png").exists())
        // After saving there are no unsaved changes, so back closes the editor at once, without
        // asking.
        editor.activity.onBackPressedDispatcher.onBackPressed()
        assertTrue(editor.activity.isFinishing)

        val home = home()
        home.findViewById<BottomNavigationView>(R.id.nav_view).selectedItemId = R.id.navigation_mylabel
        // My Labels loads asynchronously; row 0 is the only saved label.
        Editor.await { home.findViewById<RecyclerView>(R.id.my_label_recycler_view)?.findViewHolderForAdapterPosition(0) }.itemView.performClick()
        val reopened = Editor.open(shadowOf(home).nextStartedActivity)
        assertEquals(listOf("A-01"), reopened.objects.map { (it as Text).text })
    }

    private fun saveAsDialog(editor: Editor) =
        editor.fragments().filterIsInstance<SaveAsDialogFragment>().firstOrNull()?.dialog?.takeIf { it.isShowing }

    private fun helperText(editor: Editor) =
        saveAsDialog(editor)!!.findViewById<TextInputLayout>(R.id.filenameInputLayout).helperText?.toString()

    @Test
    fun saveAsKeepsTheDialogForADuplicateNameAndRefusesWhatCannotBeSaved() {
        val first = Editor.open()
        first.insertText("A-01")
        first.menu(R.id.saveMenuTextView)
        first.saveAs("Rack 1")
        val editor = Editor.open()
        editor.insertText("B-02")
        editor.menu(R.id.saveMenuTextView)

        editor.saveAs("Rack 1")
        // A duplicate name keeps the dialog open and explains why in its helper text.
        assertEquals("A file with this name already exists.", helperText(editor))
        editor.saveAs("Rack 1", lbx = false)
        // Saved with lbx off, the label's folder is named "Rack 1.lbxs" rather than "Rack 1".
        assertEquals("Rack 1.lbxs", File(editor.document.fileUri!!.path!!).parentFile!!.name)

        // Typed characters a file name may not hold are dropped.
        editor.menu(R.id.saveMenuTextView)
        // On a label that is already saved, the save menu offers choices: item 1 opens Save As,
        // and item 0 overwrites, as the next test uses.
        editor.fragments().filterIsInstance<SelectMenuDialogFragment<*>>().single().dialog!!
            .findViewById<android.widget.ListView>(R.id.selectMenuListView).performItemClick(null, 1, 0)
        editor.idle()
        val input = saveAsDialog(editor)!!.findViewById<EditText>(R.id.filenameEditText)
        input.setText("A/B:C*?")
        // The slash, colon, asterisk and question mark are dropped as they are typed, leaving
        // "ABC".
        assertEquals("ABC", input.text.toString())

        // Cleared so that the toast checked next can only come from this save.
        ShadowToast.reset()
        // A name of 300 characters cannot be saved, and the failure is shown as a toast.
        editor.saveAs("R".repeat(300))
        assertEquals("The label could not be saved.", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun saveOnASavedLabelOffersOverwriting() {
        val editor = Editor.open()
        editor.insertText("A-01")
        editor.menu(R.id.saveMenuTextView)
        editor.saveAs("Rack 1")
        editor.insertText("B-02")
        ShadowToast.reset()
        editor.menu(R.id.saveMenuTextView)
        editor.fragments().filterIsInstance<SelectMenuDialogFragment<*>>().single().dialog!!
            .findViewById<android.widget.ListView>(R.id.selectMenuListView).performItemClick(null, 0, 0)
        editor.idle()
        assertEquals("Saved.", ShadowToast.getTextOfLatestToast())
        val saved = File(editor.document.fileUri!!.path!!)
        // Overwriting keeps a single label folder rather than adding a second one.
        assertEquals(listOf("Rack 1"), saved.parentFile!!.parentFile!!.list()!!.toList())
        val reopened = Editor.open(EditLabelRouter.createIntent(editor.activity, editor.document.fileUri, null))
        // The reopened file holds both texts, so the overwrite saved the later edit as well.
        assertEquals(setOf("A-01", "B-02"), reopened.objects.map { (it as Text).text }.toSet())
    }

    @Test
    fun anEmptyNameSavesUnderTheDateAndTimeName() {
        val editor = Editor.open()
        editor.insertText("A-01")
        editor.menu(R.id.saveMenuTextView)
        editor.saveAs("")
        assertEquals("Saved.", ShadowToast.getTextOfLatestToast())
        // Only the date part, before the first underscore, is taken from the default name.
        val date = FileName.currentDefaultFileName(editor.activity).substringBefore("_")
        // The saved file name must be that date followed by three two-digit groups and .lbx.
        assertTrue(Regex("${Regex.escape(date)}_\\d\\d-\\d\\d-\\d\\d\\.lbx").matches(File(editor.document.fileUri!!.path!!).name))
    }

    @Test
    fun aFullStoreRefusesANewLabel() {
        val editor = Editor.open()
        editor.insertText("A-01")
        editor.menu(R.id.saveMenuTextView)
        editor.saveAs("Rack 0")
        val first = File(editor.document.fileUri!!.path!!)
        (1 until 100).forEach { File(first.parentFile!!.parentFile, "Rack $it/Rack $it.lbx").apply { parentFile!!.mkdirs(); writeText(first.readText()) } }

        val next = Editor.open()
        // Opening a new editor with the store full warns straight away.
        assertEquals("The maximum number of saved labels has been reached. Delete some labels first.", ShadowToast.getTextOfLatestToast())
        next.insertText("B-02")
        next.menu(R.id.saveMenuTextView)
        next.saveAs("Rack 100")
        // The save is refused without showing the save-as dialog, and no folder is created for the
        // new label.
        assertEquals(null, saveAsDialog(next))
        assertEquals("The maximum number of saved labels has been reached. Delete some labels first.", ShadowToast.getTextOfLatestToast())
        assertFalse(File(first.parentFile!!.parentFile, "Rack 100").exists())
    }

    @Test
    fun closingWithUnsavedChangesAsksToDiscard() {
        val editor = Editor.open()
        editor.insertText("A-01")
        // With unsaved text, back asks for confirmation instead of closing.
        editor.activity.onBackPressedDispatcher.onBackPressed()
        editor.idle()
        val ask = editor.fragments().filterIsInstance<ErrorDialogFragment>().single().dialog as androidx.appcompat.app.AlertDialog
        assertEquals("Discard unsaved changes?", ask.findViewById<TextView>(android.R.id.message)!!.text)
        assertFalse(editor.activity.isFinishing)
        // The positive button discards the changes and finishes the activity.
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        editor.idle()
        assertTrue(editor.activity.isFinishing)
    }
}
