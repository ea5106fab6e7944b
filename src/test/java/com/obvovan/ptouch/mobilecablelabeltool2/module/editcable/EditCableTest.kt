/*
 * Opens a wizard-made cable in the editor through CableWizardTest's openWizard and done, then acts
 * on it as a user would; tapOn taps the centre of a rect given in label units. One test checks
 * that a second tap, on a cell of the already selected cable, selects that cell while the
 * document's selection stays the cable. The other opens the cable form from the object bar,
 * changes the block count and confirms with the done menu item.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.editcable

import android.widget.EditText
import com.obvovan.ptouch.lbxwrapper.Cable
import com.obvovan.ptouch.mobilecablelabeltool2.R
import com.obvovan.ptouch.mobilecablelabeltool2.module.cablewizard.CableWizardTest.Companion.done
import com.obvovan.ptouch.mobilecablelabeltool2.module.cablewizard.CableWizardTest.Companion.openWizard
import com.obvovan.ptouch.mobilecablelabeltool2.module.editlabel.Editor
import com.obvovan.ptouch.mobilecablelabeltool2.module.mylabel.MyLabelFixture
import com.obvovan.ptouch.mobilecablelabeltool2.module.editobjectbar.EditObjectBarFragment
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A wizard-made cable in the editor: its cells picked on the canvas, its settings edited from the object bar. */
@RunWith(RobolectricTestRunner::class)
class EditCableTest {
    @Before
    fun setUp() = MyLabelFixture.startOnboarded()

    /**
     * A wizard label holds exactly one object, the cable, and single fails otherwise.
     */
    private fun Editor.cable() = objects.single() as Cable

    /** A tap on the centre of the object, in label units. */
    private fun Editor.tapOn(rect: android.graphics.Rect) = tap(rect.centerX(), rect.centerY())

    @Test
    fun aTapOnACellOfTheSelectedCableSelectsThatCell() {
        val editor = done(openWizard("Patch Panel"))
        // The first tap selects the whole cable; only then does a tap on one of its cells select
        // that cell.
        editor.tapOn(editor.cable().objRect)
        val third = editor.cable().cellAt(1, 3)!!
        editor.tapOn(third.lbxObject!!.objRect)
        assertEquals(listOf(third.address), editor.cable().selectedCells.map { it.address })
        assertEquals(listOf(editor.cable()), editor.document.selectedObjectList)
    }

    @Test
    fun editingATerminalBlocksBlockCountChangesTheDocument() {
        val editor = done(openWizard("Terminal Block"))
        editor.tapOn(editor.cable().objRect)
        editor.click(editor.fragment<EditObjectBarFragment>(), R.id.edit_cable_object_image_view)
        val form = editor.fragment<EditCableFragment>()
        val count = form.requireView().findViewById<EditText>(R.id.patchPanelBlockNumberEditText)
        // The terminal block wizard starts with 4 blocks.
        assertEquals("4", count.text.toString())
        count.setText("6")
        editor.menu(form, R.id.done)

        assertEquals(Cable.CableType.TERMINAL_BLOCK, editor.cable().cableType)
        // Six blocks give six multipliers of 10 and six columns.
        assertEquals(List(6) { 10 }, editor.cable().cablePatchPanelProperties.multipliers)
        assertEquals(6, editor.cable().columnNumber)
    }
}
