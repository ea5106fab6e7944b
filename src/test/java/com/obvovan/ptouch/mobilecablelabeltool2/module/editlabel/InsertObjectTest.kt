/*
 * Checks how text and barcodes reach the label through the insert sheet, reading the results from
 * editor.objects. Text goes through InputTextFragment. A barcode goes Insert, Barcode, then a
 * protocol button, which opens EditBarcodeFragment. The test fills its data field, check boxes and
 * model controls before the toolbar's done item commits the object. Typing appends one character
 * at a time, and done stays disabled until the data is valid for the chosen protocol.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.editlabel

import android.widget.AutoCompleteTextView
import android.widget.CheckBox
import android.widget.EditText
import com.google.android.material.tabs.TabLayout
import com.obvovan.ptouch.lbxwrapper.Barcode
import com.obvovan.ptouch.lbxwrapper.DataMatrixProperties
import com.obvovan.ptouch.lbxwrapper.QRCodeProperties
import com.obvovan.ptouch.lbxwrapper.Text
import com.obvovan.ptouch.mobilecablelabeltool2.R
import com.obvovan.ptouch.mobilecablelabeltool2.model.AppPreferences
import com.obvovan.ptouch.mobilecablelabeltool2.module.editbarcode.EditBarcodeFragment
import com.obvovan.ptouch.mobilecablelabeltool2.module.editobjectbar.EditObjectBarFragment
import com.obvovan.ptouch.mobilecablelabeltool2.module.inputtext.InputTextFragment
import com.obvovan.ptouch.mobilecablelabeltool2.module.insertobject.InsertObjectFragment
import com.obvovan.ptouch.mobilecablelabeltool2.module.selectdatabasetype.SelectDatabaseTypeFragment
import com.obvovan.ptouch.mobilecablelabeltool2.module.serializetoolbar.SerializeToolbarFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Objects inserted through the Insert sheet: text and barcodes. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class InsertObjectTest {
    @Before
    fun setUp() = Editor.onboarded()

    /**
     * Appends each character as its own edit, so the field's input filters see every character
     * separately, as they would with typed keys.
     */
    private fun EditText.type(text: String) = text.forEach { append(it.toString()) }

    /** Insert → Barcode → the protocol's button: the barcode sheet. */
    private fun Editor.openBarcode(protocolButton: Int): EditBarcodeFragment {
        click(R.id.insertView)
        val insert = fragment<InsertObjectFragment>()
        click(insert, R.id.barcode)
        // The protocol button lives on the same insert sheet and is clicked after the barcode
        // entry has shown the protocols.
        click(insert, protocolButton)
        // The type argument is inferred from the declared return type, EditBarcodeFragment.
        return fragment()
    }

    private fun EditBarcodeFragment.data() = requireView().findViewById<EditText>(R.id.barcodeDataEditText)
    /**
     * Done is a toolbar menu item, so its enabled state is read from the menu rather than from a
     * view.
     */
    private fun EditBarcodeFragment.doneEnabled() =
        requireView().findViewById<androidx.appcompat.widget.Toolbar>(R.id.toolbar).menu.findItem(R.id.done).isEnabled

    @Test
    fun textTypedInTheInputBecomesATextObjectInTheDefaultFont() {
        val editor = Editor.open()
        editor.insertText("A-01")
        val text = editor.objects.single() as Text
        assertEquals("A-01", text.text)
        // With no font chosen, the text takes the font name stored as the default-font preference.
        assertEquals(AppPreferences.Label.DefaultFont.value, text.fontName)
        assertFalse(editor.has<InputTextFragment>())
        // After inserting, the input is gone and the object bar for the new object is shown.
        assertTrue(editor.has<EditObjectBarFragment>())
    }

    @Test
    fun tappingInsertAgainClosesTheOpenTextInput() {
        val editor = Editor.open()
        editor.click(R.id.insertView)
        editor.click(editor.fragment<InsertObjectFragment>(), R.id.text)
        assertTrue(editor.has<InputTextFragment>())
        // A second tap on insert closes the input that the first tap's text entry opened.
        editor.click(R.id.insertView)
        assertFalse(editor.has<InputTextFragment>())
    }

    @Test
    fun insertingTextPutsTheNumberingToolbarAway() {
        val editor = Editor.open()
        // Database import, then the numbering entry, opens the numbering toolbar before the insert
        // sheet is used.
        editor.click(R.id.importDatabaseButton)
        editor.click(editor.fragment<SelectDatabaseTypeFragment>(), R.id.serializeTextView)
        assertTrue(editor.has<SerializeToolbarFragment>())
        editor.click(R.id.insertView)
        editor.click(editor.fragment<InsertObjectFragment>(), R.id.text)
        assertTrue(editor.has<InputTextFragment>())
        // Opening the text input removes the numbering toolbar, so the two are never shown
        // together here.
        assertFalse(editor.has<SerializeToolbarFragment>())
    }

    @Test
    fun aBarcodeWithInvalidDataIsRefusedAndAValidOneInserted() {
        val editor = Editor.open()
        val sheet = editor.openBarcode(R.id.ean13)
        // EAN-13 takes digits only: from 4AB9 the filter drops A and B, leaving 49.
        sheet.data().type("4AB9")
        assertEquals("49", sheet.data().text.toString())
        // Two digits are too short for EAN-13, so done is disabled and invoking it through the
        // menu inserts nothing.
        assertFalse(sheet.doneEnabled())
        editor.menu(sheet, R.id.done)
        assertTrue(editor.objects.isEmpty())

        // Appended to 49, this makes the twelve digits 490123456789, which enables done; the
        // stored data is those twelve digits as typed.
        sheet.data().type("0123456789")
        assertTrue(sheet.doneEnabled())
        // The show-characters box starts checked, so one click turns it off, as the showChar
        // assertion confirms.
        sheet.requireView().findViewById<CheckBox>(R.id.showCharactersCheckBox).performClick()
        editor.menu(sheet, R.id.done)
        val barcode = editor.objects.single() as Barcode
        assertEquals(Barcode.CodeProtocol.EAN13, barcode.protocol)
        assertEquals("490123456789", barcode.data)
        assertFalse(barcode.showChar)
        assertFalse(editor.has<EditBarcodeFragment>())
    }

    @Test
    fun code39TakesCapitalsAndItsCheckDigit() {
        val editor = Editor.open()
        val sheet = editor.openBarcode(R.id.code39)
        // Comes out as A-1: lower-case letters become capitals, while the dash and the digit are
        // kept.
        sheet.data().type("a-1")
        // The check-digit box starts cleared, so one click turns checkDigit on.
        sheet.requireView().findViewById<CheckBox>(R.id.checkDigitsCheckBox).performClick()
        editor.menu(sheet, R.id.done)
        val barcode = editor.objects.single() as Barcode
        assertEquals("A-1", barcode.data)
        assertTrue(barcode.checkDigit)
    }

    @Test
    fun qrCodeTakesItsModelAndErrorCorrectionMicroHavingNoH() {
        val editor = Editor.open()
        val sheet = editor.openBarcode(R.id.qrCode)
        sheet.data().type("PORT 1")
        val levels = sheet.requireView().findViewById<TabLayout>(R.id.eccLevelTapLayout)
        // The tabs follow the ECCLevel order, so the H ordinal selects the H tab.
        levels.getTabAt(QRCodeProperties.ECCLevel.H.ordinal)!!.select()
        val model = sheet.requireView().findViewById<AutoCompleteTextView>(R.id.barcodeModelTypeSelector)
        // setText with filtering off changes the shown model without opening the dropdown; the
        // listener is then called by hand with position 2, as a real selection would.
        model.setText(editor.activity.getString(R.string.barcode_qr_micro), false)
        model.onItemClickListener.onItemClick(null, null, 2, 2)
        // Micro QR offers no H level, so switching to it moves the selected level from H to Q.
        assertEquals(QRCodeProperties.ECCLevel.Q.ordinal, levels.selectedTabPosition)
        editor.menu(sheet, R.id.done)
        val barcode = editor.objects.single() as Barcode
        assertEquals(QRCodeProperties.QRCodeModel.MicroQRCode, barcode.qrCode.model)
        assertEquals(QRCodeProperties.ECCLevel.Q, barcode.qrCode.eccLevel)
    }

    @Test
    fun dataMatrixTakesItsModel() {
        val editor = Editor.open()
        val sheet = editor.openBarcode(R.id.dataMatrix)
        sheet.data().type("A1")
        // Only the selector's text is set here, with no item-click call, and the model is still
        // taken from that text when done is pressed.
        sheet.requireView().findViewById<AutoCompleteTextView>(R.id.barcodeModelTypeSelector)
            .setText(editor.activity.getString(R.string.barcode_datamatrix_rect), false)
        editor.menu(sheet, R.id.done)
        assertEquals(DataMatrixProperties.DataMatrixModel.ECC200Rectangler, (editor.objects.single() as Barcode).dataMatrix.model)
    }
}
