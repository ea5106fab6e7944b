/*
 * Prints from the editor's print sheet under Robolectric with native graphics, against a printer
 * SDK that reads its behaviour from the JSON file named by the Printer.SETTING system property.
 * setUp copies stubs/sdk/printer.json to a per-test temp file, so tests can edit it (next error,
 * battery) without touching the source. It also clears the SDK work folder and the print log.
 * Printed pages are read back as PNG files from the SDK's print folder and compared pixel by pixel
 * with the document's printing image. Logs are the .lbx files under the print log, and tearDown
 * clears the property and deletes the temp file.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.printlabel

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.Point
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.obvovan.ptouch.lbxfinder.LbxFileDocument
import com.obvovan.ptouch.lbxwrapper.LBXPrinter
import com.obvovan.ptouch.lbxwrapper.LbxMedia
import com.obvovan.ptouch.lbxwrapper.ObjectType
import com.obvovan.ptouch.lbxwrapper.Text
import com.obvovan.ptouch.mobilecablelabeltool2.R
import com.obvovan.ptouch.mobilecablelabeltool2.model.AppPreferences
import com.obvovan.ptouch.mobilecablelabeltool2.model.BrApplication
import com.obvovan.ptouch.mobilecablelabeltool2.model.labelsetting.LabelWidth
import com.obvovan.ptouch.mobilecablelabeltool2.model.labelsetting.PrinterModel
import com.obvovan.ptouch.mobilecablelabeltool2.module.editlabel.EditLabelRouter
import com.obvovan.ptouch.mobilecablelabeltool2.module.editlabel.Editor
import com.obvovan.ptouch.mobilecablelabeltool2.module.mylabel.MyLabelFixture.printLog
import com.obvovan.ptouch.mobilecablelabeltool2.module.mylabel.MyLabelFixture.saveLabel
import com.obvovan.ptouch.mobilecablelabeltool2.module.mylabel.MyLabelFixture.savedLabels
import com.obvovan.ptouch.mobilecablelabeltool2.module.printlabel.dialog.ErrorDialogFragment
import com.obvovan.ptouch.mobilecablelabeltool2.module.selectprinter.SelectPrinterFragment
import com.obvovan.ptouch.sdk.Printer
import java.io.File
import kotlinx.coroutines.CompletableDeferred
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** Printing from the editor's print sheet to the simulated Wi-Fi printer chosen earlier. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class PrintLabelTest {
    /**
     * JUnit makes a new instance for each test, so each test gets its own temp file.
     */
    private val settings = File.createTempFile("printer", ".json")

    @Before
    fun setUp() {
        Editor.onboarded()
        settings.writeText(File("stubs/sdk/printer.json").readText())
        System.setProperty(Printer.SETTING, settings.path)
        AppPreferences.Printer.Model.value = PrinterModel.PT_P750W
        // A saved model and address mean a printer is already chosen before the sheet opens.
        AppPreferences.Printer.IpAddress.value = "127.0.0.1"
        // Otherwise pages() would also count pages left over from earlier tests.
        File(BrApplication.instance.printSDKWorkPath).deleteRecursively()
        printLog.deleteRecursively()
    }

    @After
    fun tearDown() {
        System.clearProperty(Printer.SETTING)
        settings.delete()
    }

    /**
     * Inserts a nextError entry just before the first "tape" key of the JSON. If the file has no
     * "tape" key, nothing changes and no error is set.
     */
    private fun nextError(code: String) = settings.writeText(settings.readText().replaceFirst("\"tape\"", "\"nextError\": \"$code\", \"tape\""))

    /**
     * Sorted by file name, so pages come back in the order of the names the SDK writes.
     */
    private fun pages() = File(BrApplication.instance.printSDKWorkPath, "print").walkTopDown().filter { it.extension == "png" }.sortedBy { it.name }.toList()

    private fun logs() = printLog.walkTopDown().filter { it.extension == "lbx" }.toList()

    /**
     * Reads every ARGB pixel, row by row, into one array.
     */
    private fun pixels(bitmap: Bitmap) = IntArray(bitmap.width * bitmap.height).also { bitmap.getPixels(it, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height) }

    /**
     * Requiring a black pixel in the expected image keeps two blank images from passing as equal;
     * the printed image must then match pixel for pixel in the same count.
     */
    private fun assertPrinted(expected: Bitmap, page: File) {
        val printed = BitmapFactory.decodeFile(page.path)
        assertTrue(pixels(expected).contains(Color.BLACK))
        assertTrue(pixels(expected).contentEquals(pixels(printed)))
    }

    /** A saved label whose text "No. 0" numbers its last digit, opened in the editor. */
    private fun numberedLabel(): Editor {
        val folder = File(savedLabels, "Numbered")
        LbxFileDocument().apply {
            lbx.changePrinter(LBXPrinter.PT_P750W)
            lbx.sheet.paper.media = LbxMedia.PT_24mm
            val manager = lbx.sheet.objectManager
            (manager.newObject(ObjectType.TEXT) as Text).also { manager.add(it); it.text = "No. 0"; it.setSelection(4, 5); it.activateNumbering(true) }
        }.save(Uri.fromFile(folder), null)
        // Opens the saved file through the same router intent the app uses.
        return Editor.open(EditLabelRouter.createIntent(RuntimeEnvironment.getApplication(), Uri.fromFile(File(folder, "Numbered.lbx")), null))
    }

    private fun Editor.printSheet(): View {
        menu(R.id.printMenuTextView)
        return fragment<PrintLabelFragment>().requireView()
    }

    /**
     * Finds the field inside the given layout by the tag numberInputLayout and sets its text; the
     * cast fails if that view is not a TextInputLayout.
     */
    private fun View.type(id: Int, text: String) = findViewById<View>(id).findViewWithTag<View>("numberInputLayout")
        .let { (it as com.google.android.material.textfield.TextInputLayout).editText!!.setText(text) }

    /**
     * The newest error dialog, or null when none exists.
     */
    private fun Editor.errorDialog() = fragments().filterIsInstance<ErrorDialogFragment>().lastOrNull()?.dialog as AlertDialog?

    private fun Editor.errorMessage() = errorDialog()!!.findViewById<TextView>(android.R.id.message)!!.text.toString()

    private fun Editor.print(sheet: View) {
        sheet.findViewById<View>(R.id.printButton).performClick()
        // The condition gives true once the sheet has closed or an error dialog is showing, and
        // null otherwise.
        Editor.await { if (!has<PrintLabelFragment>() || errorDialog()?.isShowing == true) true else null }
    }

    @Test
    fun twoCopiesOfATwoObjectLabelArePrintedAndLogged() {
        // Starting at 9, one print run raises the count to 10, whatever the number of copies.
        AppPreferences.ReviewRequest.PrintCount.value = 9
        val editor = Editor.open()
        editor.insertText("A-01")
        editor.insertText("B-02")
        val sheet = editor.printSheet()
        // One tap on plus raises the copies from 1 to 2.
        sheet.findViewById<View>(R.id.copiesLayout).findViewById<View>(R.id.plusImageView).performClick()
        editor.print(sheet)

        assertFalse(editor.has<PrintLabelFragment>())
        val expected = editor.document.lbx.getPrintingImage(false)
        assertEquals(2, pages().size)
        pages().forEach { assertPrinted(expected, it) }
        // One log entry per run, not one per copy.
        assertEquals(1, logs().size)
        assertEquals(10, AppPreferences.ReviewRequest.PrintCount.value)
    }

    @Test
    fun aPrinterChosenFromTheSheetShowsInTheSheet() {
        AppPreferences.Printer.Model.value = PrinterModel.PT_E550W
        // Another model with an empty address; the sheet must end up showing the printer picked
        // next.
        AppPreferences.Printer.IpAddress.value = ""
        val editor = Editor.open()
        editor.insertText("A-01")
        val sheet = editor.printSheet()
        sheet.findViewById<View>(R.id.part_printer).performClick()
        editor.idle()
        val activity = editor.activity
        // Robolectric shows no permission dialog, so the permissions are granted in the shadow and
        // the result is delivered by hand; an all-zero IntArray means PERMISSION_GRANTED for each
        // permission.
        val request = shadowOf(activity).lastRequestedPermission
        shadowOf(activity.application).grantPermissions(*request.requestedPermissions)
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, IntArray(request.requestedPermissions.size))
        // Waits until the Wi-Fi list holds three printers.
        val printers = Editor.await {
            editor.fragment<SelectPrinterFragment>().view?.findViewById<RecyclerView>(R.id.wifiPrinterListRecyclerView)?.takeIf { it.adapter!!.itemCount == 3 }
        }
        // Measuring and laying out at a fixed size creates the rows as children, so getChildAt(0)
        // returns a row to click.
        printers.measure(0, 0)
        printers.layout(0, 0, 1080, 4000)
        printers.getChildAt(0).performClick()
        // The picker closing returns control to the print sheet.
        Editor.await { if (editor.has<SelectPrinterFragment>()) null else true }

        assertTrue(editor.has<PrintLabelFragment>())
        assertEquals("PT-P750W", sheet.findViewById<TextView>(R.id.printerNameTextView).text.toString())
    }

    @Test
    fun theLogKeepsTheNewestLabelsUpToTheLimit() {
        // The original at time 1,000 plus copies old1 to old(limit-1), timed 2,001 and later, fill
        // the log to its limit with the original as the oldest.
        val oldest = saveLabel("old", 1_000L, printLog).parentFile!!
        (1 until BrApplication.instance.resources.getInteger(R.integer.max_save_label_count)).forEach {
            oldest.copyRecursively(File(printLog, "old$it")).also { _ -> File(printLog, "old$it/old.lbx").setLastModified(2_000L + it) }
        }
        val editor = Editor.open()
        editor.insertText("A-01")
        editor.print(editor.printSheet())

        // After one more print the count stays at 100, and the original, with the earliest time,
        // is the one removed.
        assertEquals(100, logs().size)
        assertFalse(oldest.exists())
    }

    @Test
    fun numberingPrintsEachNumberFromTheStartByTheStep() {
        val editor = numberedLabel()
        val sheet = editor.printSheet()
        sheet.findViewById<View>(R.id.numberingItemTitle).performClick()
        // Start 5, step 2 and count 3 give the numbers 5, 7 and 9.
        sheet.type(R.id.numberingStartValueLayout, "5")
        sheet.type(R.id.numberingIncrementLayout, "2")
        sheet.type(R.id.numberingCountLayout, "3")
        editor.print(sheet)

        assertEquals(3, pages().size)
        // Shifting the number by n from 0 renders the expected page n, and the opposite shift
        // restores the document before the next comparison.
        listOf(5, 7, 9).zip(pages()) { number, page ->
            editor.document.lbx.increaseNumber(number)
            assertPrinted(editor.document.lbx.getPrintingImage(false), page)
            editor.document.lbx.increaseNumber(-number)
        }
    }

    @Test
    fun aPreviewRowReusedBeforeItsImageIsReadyShowsTheNewPage() {
        val editor = Editor.open()
        val late = CompletableDeferred<Bitmap>()
        val page2 = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888)
        // Page 1's image is a deferred left unfinished, while page 2's is ready at once.
        val jobs = listOf(PreviewImageJob(late, editor.document), PreviewImageJob(CompletableDeferred(page2), editor.document))
        val adapter = PreviewImageAdapter(PreviewImageJobEntity(jobs, Point(360, 360)), PrintState.values().first())
        // One holder is bound twice, as a RecyclerView reusing a row that scrolled off would do.
        val row = adapter.onCreateViewHolder(FrameLayout(editor.activity), 0)
        adapter.onBindViewHolder(row, 0)
        Editor.idle()
        // Scrolled on: the row shows page 2 before page 1's image is made.
        adapter.onBindViewHolder(row, 1)
        Editor.idle()
        // Page 1 finishing late must not replace the image the row now shows for page 2.
        late.complete(Bitmap.createBitmap(3, 3, Bitmap.Config.ARGB_8888))
        Editor.idle()
        assertSame(page2, (row.view.findViewById<ImageView>(R.id.previewImageView).drawable as BitmapDrawable).bitmap)
    }

    @Test
    fun printerErrorsShowTheirMessageAndNothingIsLogged() {
        val editor = Editor.open()
        editor.insertText("A-01")
        val sheet = editor.printSheet()
        // The app maps COVER_OPEN to this message.
        nextError("COVER_OPEN")
        editor.print(sheet)
        assertEquals(BrApplication.instance.getString(R.string.e6018_printing_bad_cassette), editor.errorMessage())

        // Dismissing the dialog and idling lets the next print start from the sheet again.
        editor.errorDialog()!!.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        Editor.idle()
        nextError("MOTOR_SLOW")
        editor.print(sheet)
        assertEquals(BrApplication.instance.getString(R.string.e6025_printing_fail), editor.errorMessage())
        // Failed runs write no pages and no log, and leave the review count at 0.
        assertTrue(pages().isEmpty() && logs().isEmpty())
        assertEquals(0, AppPreferences.ReviewRequest.PrintCount.value)
    }

    @Test
    fun aBluetoothPrinterWithAWeakBatteryAsksBeforeALongRun() {
        // Changes the SDK's battery report from half to weak; this depends on that exact text
        // being in printer.json.
        settings.writeText(settings.readText().replace("\"battery\": \"half\"", "\"battery\": \"weak\""))
        AppPreferences.Printer.Model.value = PrinterModel.PT_E560BT
        AppPreferences.Printer.MacAddress.value = "00:80:92:00:05:60"
        AppPreferences.Label.Width.value = LabelWidth.HS_W12
        val editor = Editor.open()
        editor.insertText("A-01")
        val sheet = editor.printSheet()
        // 30 copies of this 7.3 mm label run past 200 mm.
        sheet.type(R.id.copiesLayout, "30")
        // The warning comes before any page prints.
        editor.print(sheet)
        assertEquals(BrApplication.instance.getString(R.string.error_battery_weak_charge), editor.errorMessage())
        assertTrue(pages().isEmpty())

        // Confirming prints the full run anyway.
        editor.errorDialog()!!.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // The run printed on the weak battery is logged when it ends.
        Editor.await { logs().takeIf { it.size == 1 } }
        assertEquals(30, pages().size)
    }

    @Test
    fun cancelStopsAfterThePageBeingPrinted() {
        val editor = numberedLabel()
        val sheet = editor.printSheet()
        sheet.findViewById<View>(R.id.numberingItemTitle).performClick()
        sheet.type(R.id.numberingCountLayout, "3")
        // Clicked directly instead of through print(), which would wait for the run to end.
        sheet.findViewById<View>(R.id.printButton).performClick()
        // The main thread draws each page when the printer asks for it: stop it once page 1 is on its way.
        val looper = shadowOf(Looper.getMainLooper())
        val title = sheet.findViewById<TextView>(R.id.printStatusBarTitle)
        val deadline = System.currentTimeMillis() + 10_000
        // Runs main-looper tasks one at a time until the title shows page 1 of 3, sleeping when
        // idle so background work can post; the deadline keeps a stuck run from hanging the test.
        while (!title.text.contains("1/3") && System.currentTimeMillis() < deadline) if (looper.isIdle) Thread.sleep(5) else looper.runOneTask()
        // Then waits for the first page file to appear before cancelling.
        while (pages().isEmpty() && System.currentTimeMillis() < deadline) Thread.sleep(5)
        sheet.findViewById<View>(R.id.cancel).performClick()
        Editor.await { if (sheet.findViewById<View>(R.id.printStatusBar).visibility == View.GONE) true else null }

        // Only page 1 is printed, nothing is logged, and the sheet stays open.
        assertEquals(1, pages().size)
        assertTrue(editor.has<PrintLabelFragment>() && logs().isEmpty())
    }
}
