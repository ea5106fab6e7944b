/*
 * Robolectric tests of the editor opened from a template file and from a shared file, and of the
 * label-setting sheet. setUp fixes the printer model to PT_E550W and the length unit to
 * millimetres, which set the widths the sheet offers and how a typed length is read. openTemplate
 * copies a stub lbx file under the app-specific finder root and starts the editor through
 * EditLabelRouter with a category. The document then reports a Template open type built from that
 * category and the file's name.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.editlabel

import android.net.Uri
import android.widget.AutoCompleteTextView
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import com.obvovan.ptouch.lbxfinder.LbxFinder
import com.obvovan.ptouch.lbxfinder.LbxFinderRootDirectoryType
import com.obvovan.ptouch.lbxwrapper.Paper
import com.obvovan.ptouch.lbxwrapper.Text
import com.obvovan.ptouch.mobilecablelabeltool2.R
import com.obvovan.ptouch.mobilecablelabeltool2.model.AppPreferences
import com.obvovan.ptouch.mobilecablelabeltool2.model.LbxOpenType
import com.obvovan.ptouch.mobilecablelabeltool2.model.LengthUnit
import com.obvovan.ptouch.mobilecablelabeltool2.model.labelsetting.LabelWidth
import com.obvovan.ptouch.mobilecablelabeltool2.model.labelsetting.PrinterModel
import com.obvovan.ptouch.mobilecablelabeltool2.module.configurelabel.ConfigureLabelFragment
import com.obvovan.ptouch.mobilecablelabeltool2.module.selectprinter.SelectPrinterFragment
import com.obvovan.ptouch.mobilecablelabeltool2.module.template.network.TemplateCategoryData
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.io.File

/** A template opened in the editor and the label set up through the label-setting sheet. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class EditLabelSetupTest {
    @Before
    fun setUp() {
        Editor.onboarded()
        // With millimetres, a typed length of 50 is later compared as 50 mm converted to label
        // pixels.
        AppPreferences.Printer.Model.value = PrinterModel.PT_E550W
        AppPreferences.AppInfo.Unit.value = LengthUnit.milli
    }

    /** A template as the template list stores it: template/label/<category id>/<content>.lbx. */
    private fun openTemplate(): Editor {
        val root = File(LbxFinder(RuntimeEnvironment.getApplication(), LbxFinderRootDirectoryType.AppSpecific).rootDirectory.path.path!!)
        // Category folder 1002 and file name 100201 follow the stored template layout. 100201
        // comes back as the template id in the open type.
        val file = File(root, "template/label/1002/100201.lbx")
        file.parentFile!!.mkdirs()
        File("stubs/escloud/catalogue/100201.lbx").copyTo(file, overwrite = true)
        // As the open-type assertion below shows, the category's two strings are joined with an
        // underscore into the template's name.
        return Editor.open(EditLabelRouter.createIntent(RuntimeEnvironment.getApplication(), Uri.fromFile(file), TemplateCategoryData("PatchPanel", "Panel 24 Ports")))
    }

    @Test
    fun aTemplateOpensWithItsObjectsAsATemplate() {
        val editor = openTemplate()
        assertTrue(editor.objects.isNotEmpty())
        assertEquals(LbxOpenType.Template("PatchPanel_Panel 24 Ports", "100201"), editor.document.lbxOpenType)
        // A template is saved as a new label only.
        editor.menu(R.id.saveMenuTextView)
        assertTrue(editor.has<com.obvovan.ptouch.mobilecablelabeltool2.module.editlabel.widgets.SaveAsDialogFragment>())
    }

    @Test
    fun labelSetupSetsTheTapeAndAFixedLength() {
        val editor = openTemplate()
        editor.click(R.id.labelSettingView)
        val setup = editor.fragment<ConfigureLabelFragment>()
        val selector = setup.requireView().findViewById<AutoCompleteTextView>(R.id.labelWidthSelector)
        // Reads every dropdown entry as shown text, in adapter order, to compare with the expected
        // width names in the current unit.
        val widths = (0 until selector.adapter.count).map { selector.adapter.getItem(it).toString() }
        // The patch-panel widths, without the printer's tubes.
        assertEquals(listOf(LabelWidth.W3_5, LabelWidth.W6, LabelWidth.W9, LabelWidth.W12, LabelWidth.W18, LabelWidth.W24, LabelWidth.W36).map { it.getCurrentUnitLocaleMediaName() }, widths)

        // Sets the AutoCompleteTextView's text to the 12 mm width by its shown name.
        selector.setText(LabelWidth.W12.getCurrentUnitLocaleMediaName())
        setup.requireView().findViewById<CheckBox>(R.id.setLengthCheckBox).performClick()
        val length = setup.requireView().findViewById<EditText>(R.id.labelLengthEditText)
        length.setText("5000")
        // 5000 is not kept as typed. The test checks only that the field's text differs, then
        // enters an accepted 50.
        assertNotEquals("5000", length.text.toString())
        length.setText("50")
        // Done on the sheet's own toolbar applies the settings and closes the sheet.
        editor.menu(setup, R.id.done)

        assertFalse(editor.has<ConfigureLabelFragment>())
        assertEquals(LabelWidth.W12, editor.document.labelWidth)
        // The chosen width is also written to the Label.Width preference.
        assertEquals(LabelWidth.W12, AppPreferences.Label.Width.value)
        assertFalse(editor.document.isAutoLength)
        // The document stores the length in label pixels, so 50 mm goes through
        // Paper.convertMMToPixel, with 1 pixel of tolerance.
        assertEquals(Paper.convertMMToPixel(50f), editor.document.labelLength, 1f)
        assertEquals(LabelWidth.W12.getCurrentUnitLocaleMediaName(), editor.view<TextView>(R.id.labelSettingView).text)
    }

    @Test
    fun thePrinterCardOpensPrinterSelection() {
        val editor = Editor.open()
        editor.click(R.id.labelSettingView)
        // The printer card inside the label-setting sheet opens printer selection.
        editor.click(editor.fragment<ConfigureLabelFragment>(), R.id.part_printer)
        assertTrue(editor.has<SelectPrinterFragment>())
    }

    @Test
    fun aSharedLabelFileOpensAsUnsavedAndTellsItsLayoutWasAdjusted() {
        val shared = File(RuntimeEnvironment.getApplication().externalCacheDir, "Patch Cord.lbx")
        File("stubs/escloud/catalogue/100101.lbx").copyTo(shared, overwrite = true)
        // The file is handed to SharedFileReceiveActivity with an ACTION_VIEW intent. The activity
        // it starts next is read from Robolectric's record and opened as the editor.
        val receiver = Robolectric.buildActivity(SharedFileReceiveActivity::class.java,
            android.content.Intent(android.content.Intent.ACTION_VIEW, Uri.fromFile(shared))).setup().get()
        val editor = Editor.open(shadowOf(receiver).nextStartedActivity)

        // The opened label holds exactly one object, a text reading Patch Cord.
        assertEquals(listOf("Patch Cord"), editor.objects.map { (it as Text).text })
        assertEquals(LbxOpenType.Shared, editor.document.lbxOpenType)
        // On opening, a toast with e4003_layout_adjusted reports that the layout was adjusted.
        assertEquals(editor.activity.getString(R.string.e4003_layout_adjusted), ShadowToast.getTextOfLatestToast())
        // Back on this unsaved shared label must not finish the activity. The test checks only
        // that it is still running after idling.
        editor.activity.onBackPressedDispatcher.onBackPressed()
        editor.idle()
        assertFalse(editor.activity.isFinishing)
    }
}
