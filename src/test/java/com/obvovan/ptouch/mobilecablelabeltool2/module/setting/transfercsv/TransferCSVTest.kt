/*
 * Robolectric tests that send CSV files to the simulated PT-E560BT Bluetooth printer. setUp
 * presets that printer's model and address so no search is needed, points the SDK at a temporary
 * copy of the stub settings, and deletes the sent log. The SDK stub appends one JSON line to that
 * log per file it sends, and sent() and the port check read the log back. pickAndOpenSheet plays
 * the OS file picker's result back to the activity and opens the transfer sheet from the list's
 * toolbar. The tests cover a retry after a printer error, cable IDs sent from a signed-in project,
 * and a file whose name is not ASCII.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.setting.transfercsv

import android.app.Activity
import android.content.ClipData
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import com.obvovan.ptouch.mobilecablelabeltool2.AppDriver.clearPreferences
import com.obvovan.ptouch.mobilecablelabeltool2.AppDriver.click
import com.obvovan.ptouch.mobilecablelabeltool2.AppDriver.clickRow
import com.obvovan.ptouch.mobilecablelabeltool2.AppDriver.dialogTexts
import com.obvovan.ptouch.mobilecablelabeltool2.AppDriver.idle
import com.obvovan.ptouch.mobilecablelabeltool2.AppDriver.shownDialogs
import com.obvovan.ptouch.mobilecablelabeltool2.AppDriver.startServer
import com.obvovan.ptouch.mobilecablelabeltool2.AppDriver.startSettings
import com.obvovan.ptouch.mobilecablelabeltool2.R
import com.obvovan.ptouch.mobilecablelabeltool2.model.AppPreferences
import com.obvovan.ptouch.mobilecablelabeltool2.model.BrApplication
import com.obvovan.ptouch.mobilecablelabeltool2.model.labelsetting.PrinterModel
import com.obvovan.ptouch.mobilecablelabeltool2.module.home.HomeActivity
import com.obvovan.ptouch.mobilecablelabeltool2.module.loginfluke.TestKeyStore
import com.obvovan.ptouch.mobilecablelabeltool2.module.mylabel.MyLabelFixture.offered
import com.obvovan.ptouch.mobilecablelabeltool2.module.transferDatabase.TransferDatabaseFragment
import com.obvovan.ptouch.sdk.Printer
import java.io.File
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/** CSV files picked in the settings tab and sent to the simulated Bluetooth printer chosen earlier. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h2000dp")
class TransferCSVTest {
    private val settings = File.createTempFile("printer", ".json")
    /**
     * Lives in the external cache folder, or the SDK work path when there is no external cache. It
     * is a getter, so the folder is looked up each time it is used.
     */
    private val sentLog get() = File(BrApplication.instance.externalCacheDir ?: File(BrApplication.instance.printSDKWorkPath), "database/sent.log")

    @Before
    fun setUp() {
        clearPreferences()
        settings.writeText(File("stubs/sdk/printer.json").readText())
        System.setProperty(Printer.SETTING, settings.path)
        // With a model and MAC address already stored, the transfer goes straight to the simulated
        // Bluetooth printer.
        AppPreferences.Printer.Model.value = PrinterModel.PT_E560BT
        AppPreferences.Printer.MacAddress.value = "00:80:92:00:05:60"
        // Removes earlier runs' log lines, so sent() and the exists check see only this test.
        sentLog.delete()
    }

    @After
    fun tearDown() {
        System.clearProperty(Printer.SETTING)
        settings.delete()
    }

    /**
     * One log line per file sent, reduced to the first name in its files array. With no log yet,
     * the result is an empty list.
     */
    private fun sent() = if (sentLog.exists()) sentLog.readLines().map { File(JSONObject(it).getJSONArray("files").getString(0)).name } else emptyList()

    /**
     * The settings screens are child fragments of the top-level fragments, so both levels are
     * searched.
     */
    private fun HomeActivity.fragments(): List<Fragment> = supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }

    /** Settings → transfer CSV: the OS picker returns the files, then the list's transfer button opens the sheet. */
    private fun csv(name: String) = File(BrApplication.instance.getExternalFilesDir("Download"), name).apply { writeText("Port,Cable\n1,A-01\n") }

    /**
     * The first Uri becomes the ClipData's main item and the rest are added after it, so at least
     * one Uri is needed. The result is answered to the picker intent that the click started, and
     * the transfer sheet's view is returned.
     */
    private fun HomeActivity.pickAndOpenSheet(vararg uris: Uri): View {
        click(R.id.transferCSVFileView)
        val clip = ClipData.newRawUri("", uris.first()).apply { uris.drop(1).forEach { addItem(ClipData.Item(it)) } }
        shadowOf(this).receiveResult(shadowOf(this).nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().apply { clipData = clip })
        idle()
        // single() also checks that exactly one list fragment exists after the files are picked.
        val list = fragments().filterIsInstance<TransferCSVFragment>().single().requireView()
        list.findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.item_transfer, 0)
        idle()
        return fragments().filterIsInstance<TransferDatabaseFragment>().single().requireView()
    }

    @Test
    fun twoFilesAreBothSentAgainAfterThePrinterStoppedTheFirstTry() {
        val sheet = startSettings().pickAndOpenSheet(offered(csv("ports.csv")), offered(csv("racks.csv")))
        sheet.findViewById<View>(R.id.transferButton).performClick()
        // Waits up to 1000 × 10 ms, about ten seconds, for the first file to show in the log, then
        // carries on even if it has not.
        repeat(1000) { if (sent().isEmpty()) Thread.sleep(10) }
        // The printer's cover is opened while the first file is being taken in.
        settings.writeText(settings.readText().replace("\"tape\": \"HS_W12\"", "\"nextError\": \"COVER_OPEN\", \"tape\": \"HS_W12\""))
        idle()
        assertTrue(dialogTexts().contains(BrApplication.instance.getString(R.string.TEXT_TRANSFER_ERROR)))

        shownDialogs().last().dismiss()
        sheet.findViewById<View>(R.id.transferButton).performClick()
        idle()
        // The first try logged ports.csv before the error. The retry sends both files again, so
        // ports.csv appears twice and racks.csv once.
        assertEquals(listOf("ports.csv", "ports.csv", "racks.csv"), sent())
        assertEquals(BrApplication.instance.getString(R.string.TEXT_TRANSFER_END), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun linkWareCableIdsReachABluetoothPrinterOverBluetooth() {
        TestKeyStore.install()
        val server = startServer()
        val home = startSettings()
        home.click(R.id.linkWareView)
        home.signIn()
        // Row 1 is the project whose cable IDs are selected and sent.
        home.clickRow(R.id.project_recycle_view, 1)
        idle(16)
        home.click(R.id.select_all_view)
        home.click(R.id.transferButton)
        // Selecting all and tapping transfer opens the sheet, and the sheet's own transfer button
        // starts the send.
        home.fragments().filterIsInstance<TransferDatabaseFragment>().single().requireView().findViewById<View>(R.id.transferButton).performClick()
        idle()
        server.stop()
        // Each logged send used the Bluetooth port.
        assertEquals(setOf("BLUETOOTH"), sentLog.readLines().map { JSONObject(it).getString("port") }.toSet())
    }

    /**
     * Fills in the stub server's test account and signs in, then idles for the sign-in's work.
     */
    private fun HomeActivity.signIn() {
        findViewById<TextView>(R.id.userNameEditText).text = "tech@example.com"
        findViewById<TextView>(R.id.passwordEditText).text = "cable123"
        click(R.id.signInButton)
        idle(16)
    }

    @Test
    fun aFileWithANonAsciiNameIsRefused() {
        // Picked by path: a JVM without UTF-8 file names can't give it a content address.
        val sheet = startSettings().pickAndOpenSheet(Uri.fromFile(csv("Übersicht.csv")))
        // A path-based Uri is used here rather than offered(). The sheet refuses the name with the
        // wrong-format message, and nothing reaches the log.
        sheet.findViewById<View>(R.id.transferButton).performClick()
        idle()
        assertTrue(dialogTexts().contains(BrApplication.instance.getString(R.string.database_name_in_wrong_format)))
        assertFalse(sentLog.exists())
    }
}
