/*
 * Walks the cable wizard through the real UI. openWizard starts a fresh HomeActivity, finds the
 * category row in the templates list, presses the category's wizard button and waits until the
 * wizard fragment is resumed with a view. done presses Done and builds EditLabelActivity from the
 * intent it started, wrapped in Editor. Between steps, Editor.await repeats a lookup until it
 * yields a value, and fragment searches nested fragments for the resumed one. The tests then read
 * the new label's cable, database and saved file through Editor, or check how back behaves with
 * and without changes.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.cablewizard

import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageButton
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.textfield.TextInputLayout
import com.obvovan.ptouch.lbxwrapper.Cable
import com.obvovan.ptouch.lbxwrapper.Text
import com.obvovan.ptouch.mobilecablelabeltool2.R
import com.obvovan.ptouch.mobilecablelabeltool2.module.editlabel.EditLabelActivity
import com.obvovan.ptouch.mobilecablelabeltool2.module.editlabel.Editor
import com.obvovan.ptouch.mobilecablelabeltool2.module.mylabel.MyLabelFixture
import com.obvovan.ptouch.mobilecablelabeltool2.module.home.HomeActivity
import com.obvovan.ptouch.mobilecablelabeltool2.module.template.TemplateFragment
import com.obvovan.ptouch.mobilecablelabeltool2.module.templateCategory.TemplateCategoryFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File

/**
 * The cable wizard as users reach it: templates tab → a category → its wizard button → Done, which opens
 * the new label in the editor. Runs in the sandbox of the other CSV tests (custom forms connect a CSV).
 */
@RunWith(RobolectricTestRunner::class)
class CableWizardTest {
    /**
     * Each test starts from the onboarded app state that MyLabelFixture sets up.
     */
    @Before
    fun setUp() = MyLabelFixture.startOnboarded()

    @Test
    fun patchPanelWizardOpensItsCableInTheEditor() {
        val wizard = openWizard("Patch Panel")
        wizard.requireView().findViewById<EditText>(R.id.patchPanelBlockNumberEditText).setText("3")
        val editor = done(wizard)
        val cable = editor.objects.single() as Cable
        assertEquals(Cable.CableType.PATCH_PANEL, cable.cableType)
        // There is one multiplier of 10 per block, three here.
        assertEquals(listOf(10, 10, 10), cable.cablePatchPanelProperties.multipliers)
        assertEquals(3, cable.columnNumber)
        // The width grows with the block count: three columns of blockLength each.
        assertEquals(3 * cable.cablePatchPanelProperties.blockLength, cable.objRect.width())
        val file = File(editor.document.fileUri!!.path!!)
        // Only the last folder and the file name are compared.
        assertEquals("cableWizard/PatchPanel.lbx", "${file.parentFile!!.name}/${file.name}")
        assertTrue(file.isFile)
    }

    @Test
    fun cableFlagWithCustomFormConnectsTheFormsFields() {
        val wizard = openWizard("Cable Flag")
        val view = wizard.requireView()
        // Ticking the custom form check box shows the form list, and the TIA Patch Cords entry is
        // then clicked by its visible text.
        view.findViewById<View>(R.id.customFormCheckBox).performClick()
        find(view, "TIA Patch Cords")!!.performClick()
        // Idling lets the chosen form's fields appear before they are looked up by their hints.
        Editor.idle()
        mapOf("Near Rack" to "R1", "Near Panel" to "B", "Near Port" to "7").forEach { (field, input) ->
            Editor.await { inputLayout(view, field) }.editText!!.setText(input)
        }
        val editor = done(wizard)

        assertEquals(listOf("Near Rack", "Near Panel", "Near Port"), editor.document.database!!.fieldNameList)
        val cable = editor.objects.single() as Cable
        assertEquals(Cable.CableType.FLAG, cable.cableType)
        // The three inputs are joined in cell (1, 1) as R1.B-7: rack, then panel after a dot, then
        // port after a dash.
        assertEquals("R1.B-7", (cable.cellAt(1, 1)!!.lbxObject as Text).text)
    }

    @Test
    fun aCustomFormLeftEmptyOpensTheLabelWithoutADatabase() {
        // A form is chosen but every field stays empty, so the label opens with no database.
        val wizard = openWizard("PVC Tube")
        wizard.requireView().findViewById<View>(R.id.customFormCheckBox).performClick()
        find(wizard.requireView(), "TIA Patch Cords")!!.performClick()
        Editor.idle()
        val editor = done(wizard)
        assertEquals(Cable.CableType.PVC_TUBE, (editor.objects.single() as Cable).cableType)
        assertNull(editor.document.database)
    }

    @Test
    fun backClosesAnUntouchedWizardAndAsksBeforeDroppingChanges() {
        val untouched = openWizard("Patch Panel")
        val home = untouched.requireActivity()
        // An unchanged wizard closes at once, so no resumed CableWizardFragment remains.
        back(untouched)
        assertNull(fragment<CableWizardFragment>(home))

        // openWizard builds a new HomeActivity, so this second case checks its own activity.
        val changed = openWizard("Patch Panel")
        val again = changed.requireActivity()
        changed.requireView().findViewById<EditText>(R.id.patchPanelBlockNumberEditText).setText("5")
        back(changed)
        // After a change, back asks first; the positive button confirms dropping the changes and
        // closes the wizard.
        val ask = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(ask.isShowing)
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        Editor.idle()
        assertNull(fragment<CableWizardFragment>(again))
    }

    /** The toolbar's back arrow. */
    private fun back(wizard: CableWizardFragment) {
        // The toolbar's navigation arrow is its first ImageButton child.
        val toolbar = wizard.requireView().findViewById<Toolbar>(R.id.toolbar)
        (0 until toolbar.childCount).map(toolbar::getChildAt).first { it is ImageButton }.performClick()
        Editor.idle()
    }

    companion object {
        /** Opens the category's wizard from the templates tab. */
        fun openWizard(category: String): CableWizardFragment {
            val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
            val list = Editor.await { fragment<TemplateFragment>(home)?.view?.findViewById<RecyclerView>(R.id.recyclerView) }
            // Each miss scrolls the list by 200 px and yields null, so await tries again further
            // down until the category's text is shown.
            var row: View = Editor.await { find(list, category) ?: null.also { list.scrollBy(0, 200) } }
            // Climbs from the text view to the list's direct child, the row itself, so the click
            // goes to the row.
            while (row.parent !== list) row = row.parent as View
            row.performClick()
            Editor.await { fragment<TemplateCategoryFragment>(home)?.view }.findViewById<View>(R.id.cableWizardButton).performClick()
            // Waits until the wizard is resumed and has created its view, so the caller can use
            // requireView.
            return Editor.await { fragment<CableWizardFragment>(home)?.takeIf { it.view != null } }
        }

        /** Done, then the editor the wizard starts. */
        fun done(wizard: CableWizardFragment): Editor {
            val home = wizard.requireActivity()
            wizard.requireView().findViewById<View>(R.id.doneButton).performClick()
            // The started activity must be EditLabelActivity; it is built from that same intent,
            // so it opens the file the wizard saved.
            val intent = Editor.await { shadowOf(home).nextStartedActivity }
            assertEquals(EditLabelActivity::class.java.name, intent.component!!.className)
            return Editor(Robolectric.buildActivity(EditLabelActivity::class.java, intent).setup()).also { it.idle() }
        }

        /**
         * Returns the first resumed fragment of type T anywhere in the tree, or null; the tests
         * use null to detect a closed wizard.
         */
        inline fun <reified T : Fragment> fragment(activity: FragmentActivity): T? =
            all(activity.supportFragmentManager.fragments).filterIsInstance<T>().firstOrNull { it.isResumed }

        /**
         * Depth-first, with each fragment listed before its child fragments.
         */
        fun all(fragments: List<Fragment>): List<Fragment> = fragments.flatMap { listOf(it) + all(it.childFragmentManager.fragments) }

        /**
         * Matches only a shown TextView whose whole text equals text, searching children in order.
         */
        fun find(view: View, text: String): TextView? = when {
            view is TextView && view.text?.toString() == text && view.isShown -> view
            view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), text) }
            else -> null
        }

        /**
         * Matches a TextInputLayout by its exact hint; this is how the form's fields are found.
         */
        fun inputLayout(view: View, hint: String): TextInputLayout? = when {
            view is TextInputLayout && view.hint?.toString() == hint -> view
            view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { inputLayout(view.getChildAt(it), hint) }
            else -> null
        }
    }
}
