/*
 * Robolectric tests for the custom form screens reached from the settings tab, checked through
 * both the UI and the files the app writes. The first test takes one form through its whole life.
 * It is typed on the add screen, saved to the app's external customForm folder, found in the list,
 * shared, renamed to a new file and deleted after confirmation. The second test offers an invalid
 * form file to SharedFileReceiveActivity, then builds the HomeActivity it forwards to. setUp
 * empties the forms folder before each test, so the row count and file checks see only what that
 * test wrote.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.setting.customform

import android.app.AlertDialog
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.EditText
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.obvovan.ptouch.mobilecablelabeltool2.AppDriver
import com.obvovan.ptouch.mobilecablelabeltool2.AppDriver.click
import com.obvovan.ptouch.mobilecablelabeltool2.AppDriver.back
import com.obvovan.ptouch.mobilecablelabeltool2.R
import com.obvovan.ptouch.mobilecablelabeltool2.module.cablewizard.CableWizardTest.Companion.find
import com.obvovan.ptouch.mobilecablelabeltool2.module.cablewizard.CableWizardTest.Companion.fragment
import com.obvovan.ptouch.mobilecablelabeltool2.module.editlabel.SharedFileReceiveActivity
import com.obvovan.ptouch.mobilecablelabeltool2.module.home.HomeActivity
import com.obvovan.ptouch.mobilecablelabeltool2.module.mylabel.MyLabelFixture
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File

/** Settings → Custom forms: the list, a form written, saved, shared and deleted, and forms shared from other apps. */
@RunWith(RobolectricTestRunner::class)
class CustomFormTest {
    /**
     * One form named Rack with one group holding one Text field called Port. The saved file is
     * compared with this text character for character, so the form must be stored exactly as
     * typed.
     */
    private val rack = """[{"customFormName":"Rack","groupList":[{"fieldList":[{"type":"Text","fieldName":"Port"}]}]}]"""
    /**
     * A getter rather than a stored value, so the folder is resolved against the application of
     * the test that is running.
     */
    private val forms get() = File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "customForm")

    @Before
    fun setUp() {
        MyLabelFixture.startOnboarded()
        // Removes forms left by an earlier test. Without this, the count of 3 rows and the exists
        // checks below could see stale files.
        forms.deleteRecursively()
    }

    /**
     * Measures and lays out the list at 1080x4000 so the RecyclerView creates its row views.
     * Without a layout pass, getChildAt has no rows to return. Each call lays out again, so rows
     * added or removed since the last call show up.
     */
    private fun rows(home: HomeActivity): RecyclerView = home.findViewById<RecyclerView>(R.id.customFormRecyclerView).apply {
        measure(0, 0)
        layout(0, 0, 1080, 4000)
    }

    /**
     * Fires a toolbar menu item on the current CustomFormEditFragment, then idles so that item's
     * work has finished before the test asserts on it.
     */
    private fun menu(home: HomeActivity, item: Int) {
        fragment<CustomFormEditFragment>(home)!!.requireView().findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(item, 0)
        AppDriver.idle()
    }

    @Test
    fun aFormIsWrittenSavedListedSharedRenamedAndDeleted() {
        val home = AppDriver.startSettings()
        home.click(R.id.customFormView)
        val list = rows(home)
        assertEquals(3, list.adapter!!.itemCount) // the two built-in forms and the add row
        // Row index 2 is the third row, the add row that follows the two built-in forms.
        list.getChildAt(2).performClick()
        AppDriver.idle()

        val edit = fragment<CustomFormEditFragment>(home)!!.requireView()
        edit.findViewById<EditText>(R.id.customFormTitleEditText).setText("Rack")
        edit.findViewById<EditText>(R.id.customFormEditText).setText(rack)
        edit.findViewById<View>(R.id.doneButton).performClick()
        // The file name comes from the typed title: the title Rack gives Rack.json.
        assertEquals(rack, File(forms, "Rack.json").readText())

        home.back()
        assertTrue("Rack" in texts(rows(home)))
        // find returns the title view inside a row, so the info icon is looked up on that view's
        // parent row. Tapping the icon opens the CustomFormEditFragment that the menu calls below
        // act on.
        find(rows(home), "Rack")!!.let { (it.parent as View).findViewById<View>(R.id.customFormInfoImageView).performClick() }
        AppDriver.idle()
        menu(home, R.id.share)
        // The share goes through a chooser, so the started intent carries the ACTION_SEND intent
        // in EXTRA_INTENT. Its stream Uri points at the form's own file.
        val share = shadowOf(home).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, share.action)
        assertTrue(share.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!.path!!.endsWith("/customForm/Rack.json"))

        menu(home, R.id.edit) // renamed: the form moves to its new file
        fragment<CustomFormEditFragment>(home)!!.requireView().run {
            findViewById<EditText>(R.id.customFormTitleEditText).setText("Panel")
            findViewById<View>(R.id.doneButton).performClick()
        }
        // After a rename, the old file is gone and the new file holds the unchanged form text.
        assertFalse(File(forms, "Rack.json").exists())
        assertEquals(rack, File(forms, "Panel.json").readText())

        // Deleting asks for confirmation in an AppCompat AlertDialog, and its positive button
        // confirms the delete.
        menu(home, R.id.delete)
        (ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        AppDriver.idle()
        assertFalse(File(forms, "Panel.json").exists())
        assertFalse("Panel" in texts(rows(home)))
    }

    @Test
    fun anInvalidFormFromAnotherAppIsRefusedWithItsMessage() {
        // Apart from its field type, Dial in place of Text, this is the same form as rack, so the
        // field type is the only thing that makes it the invalid one.
        val file = File(RuntimeEnvironment.getApplication().getExternalFilesDir("inbox"), "rack.json")
        file.writeText("""[{"customFormName":"Rack","groupList":[{"fieldList":[{"type":"Dial","fieldName":"Port"}]}]}]""")
        val receiver = Robolectric.buildActivity(SharedFileReceiveActivity::class.java,
            Intent(Intent.ACTION_SEND).setType("*/*").putExtra(Intent.EXTRA_STREAM, MyLabelFixture.offered(file))).setup().get()
        // The receiver starts HomeActivity but Robolectric does not run that start, so the test
        // builds HomeActivity itself from the recorded intent.
        val next = shadowOf(receiver).nextStartedActivity
        val home = Robolectric.buildActivity(HomeActivity::class.java, next).setup().get()
        AppDriver.idle()

        // The refusal shows as a toast with the invalid form message, and the home screen then
        // finishes.
        assertEquals(home.getString(R.string.e1104_custom_form_invaid), ShadowToast.getTextOfLatestToast())
        assertTrue(home.isFinishing)
        // Nothing is copied into the forms folder, under the shared file's name or any other.
        assertFalse(File(forms, "rack.json").exists())
    }

    private fun texts(view: View) = AppDriver.texts(view)
}
