/*
 * Builds SharedFileReceiveActivity with view and send intents and follows the screen it opens.
 * receive builds the activity to completion and requires it to be finishing straight away; opened
 * then builds whichever activity it started, using that same intent, and lets the fixture settle.
 * Files are written to the app's external inbox folder and handed over through
 * MyLabelFixture.offered. A label opens the editor, a CSV reaches the editor as a database Uri, a
 * form JSON and a zip of labels open home, and a text file or a pending EULA ends in failure.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.editlabel

import android.app.Activity
import android.content.Intent
import android.net.Uri
import com.obvovan.ptouch.mobilecablelabeltool2.R
import com.obvovan.ptouch.mobilecablelabeltool2.model.AppPreferences
import com.obvovan.ptouch.mobilecablelabeltool2.module.home.HomeActivity
import com.obvovan.ptouch.mobilecablelabeltool2.module.mylabel.MyLabelFixture
import com.obvovan.ptouch.mobilecablelabeltool2.module.mylabel.MyLabelFixture.offered
import com.obvovan.ptouch.mobilecablelabeltool2.module.mylabel.MyLabelFixture.saveLabel
import com.obvovan.ptouch.mobilecablelabeltool2.module.mylabel.MyLabelFixture.savedLabels
import com.obvovan.ptouch.mobilecablelabeltool2.module.mylabel.MyLabelFixture.settle
import com.obvovan.ptouch.mobilecablelabeltool2.module.mylabel.MyLabelFixture.texts
import com.obvovan.ptouch.mobilecablelabeltool2.module.mylabel.MyLabelFixture.waitFor
import com.obvovan.ptouch.mobilecablelabeltool2.module.mylabel.MyLabelFixture.zipOf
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
import org.robolectric.shadows.ShadowToast

/** Files other apps hand to the app (open with / share), as SharedFileReceiveActivity takes them. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class SharedFileReceiveActivityTest {

    /**
     * Each test starts from the fixture's onboarded state.
     */
    @Before
    fun setUp() = MyLabelFixture.startOnboarded()

    /**
     * Evaluated on every read; getExternalFilesDir creates the inbox folder when it does not yet
     * exist.
     */
    private val inbox: File get() = RuntimeEnvironment.getApplication().getExternalFilesDir("inbox")!!

    private fun receive(intent: Intent): Activity {
        val receiver = Robolectric.buildActivity(SharedFileReceiveActivity::class.java, intent).setup().get()
        // The receiver only hands the file on, so it must already be finishing right after setup.
        assertTrue(receiver.isFinishing)
        return receiver
    }

    /** Follows the receiver to the screen it opens. */
    private fun opened(receiver: Activity): Activity {
        // The started intent is reused to build the target, so its data and extras arrive as on a
        // real launch; the class comes from the intent's component name.
        val next = shadowOf(receiver).nextStartedActivity
        @Suppress("UNCHECKED_CAST")
        return Robolectric.buildActivity(Class.forName(next.component!!.className) as Class<Activity>, next).setup().get()
            .also { settle() }
    }

    /**
     * A share with a generic type, carrying the file's Uri from offered as the stream extra.
     */
    private fun send(file: File) = Intent(Intent.ACTION_SEND).setType("*/*").putExtra(Intent.EXTRA_STREAM, offered(file))

    @Test
    fun aLabelOpenedFromAnotherAppOpensInTheEditor() {
        // The label is saved, copied into the inbox and its saved copy deleted, so what the editor
        // shows can only come from the shared file.
        val label = saveLabel("Shared").copyTo(File(inbox, "Shared.lbx"))
        File(savedLabels, "Shared").deleteRecursively()
        val editor = opened(receive(Intent(Intent.ACTION_VIEW, offered(label))))
        assertTrue(editor is EditLabelActivity)
        assertFalse(editor.isFinishing)
        // The 24 mm tape width text shows that the label's content loaded, not just an empty
        // editor.
        assertTrue("the label's 24 mm tape shows", "0.94\"" in texts(editor.window.decorView))
    }

    @Test
    fun databasesFormsAndZipsGoToTheirScreens() {
        // the editor is not built here: the CSV library loads into one class loader per JVM only
        val csv = File(inbox, "ports.csv").apply { writeText("Port,Room\nA1,101\n") }
        // Only the started intent is checked, not the editor itself.
        val editor = shadowOf(receive(send(csv))).nextStartedActivity
        assertEquals(EditLabelActivity::class.java.name, editor.component!!.className)
        // The database Uri points at a file whose text matches the CSV exactly.
        val database = editor.getParcelableExtra<Uri>(EditLabelActivity.SHARED_EXCEL_URI_KEY)!!
        assertEquals("Port,Room\nA1,101\n", File(database.path!!).readText())

        val form = File(inbox, "rack.json").apply {
            writeText("""[{"customFormName":"Rack","groupList":[{"fieldList":[{"type":"Text","fieldName":"Port"}]}]}]""")
        }
        // A form file opens home, where the name rack, taken from the file name rather than the
        // form's Rack, appears.
        val forms = opened(receive(send(form)))
        assertTrue(forms is HomeActivity)
        assertTrue("rack" in texts(forms.window.decorView))

        saveLabel("Port1")
        // The zip holds the saved label Port1; after import it sits in savedLabels as
        // Rack.zip/Port1/Port1.lbx.
        val zip = zipOf("Rack.zip", "Port1").copyTo(File(inbox, "Rack.zip"))
        val home = opened(receive(send(zip)))
        // The zip import finishes later, so waitFor polls until Rack shows on the home screen.
        assertTrue(waitFor { "Rack" in texts(home.window.decorView) })
        assertTrue(File(savedLabels, "Rack.zip/Port1/Port1.lbx").isFile)
    }

    @Test
    fun sharesAreRefusedBeforeTheEulaAndUnknownFilesFail() {
        // With the EULA still pending, the receiver starts nothing and shows the import-failed
        // toast.
        AppPreferences.AppInfo.NeedsDisplayEULA.value = true
        val label = saveLabel("Shared")
        val refused = receive(Intent(Intent.ACTION_VIEW, offered(label)))
        assertNull(shadowOf(refused).nextStartedActivity)
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.e1101_database_import_failed), ShadowToast.getTextOfLatestToast())

        AppPreferences.AppInfo.setEulaAgreed(true)
        val text = File(inbox, "notes.txt").apply { writeText("A1") }
        // A .txt file is not a known type: the editor is still started, but with status Failed and
        // an empty label Uri.
        val failed = shadowOf(receive(send(text))).nextStartedActivity
        assertEquals(OpenSharedFileStatus.Failed, failed.getSerializableExtra(EditLabelActivity.OPEN_SHARED_LABEL_STATUS_KEY))
        assertEquals(Uri.EMPTY, failed.getParcelableExtra<Uri>(EditLabelActivity.EDIT_LABEL_URI_KEY))
    }
}
