/*
 * Robolectric test in which a Bluetooth printer is chosen in the settings tab, its newer firmware
 * is fetched from the local stub server, and then it is sent to the printer. setUp copies the stub
 * printer settings into a temporary file and points the SDK at it through the Printer.SETTING
 * system property. It also starts the server and clears the SDK work folder, and tearDown undoes
 * the server and the property. The test fakes the Bluetooth search with an ACTION_FOUND broadcast
 * and waits for the background download. It then recreates the activity while the update screen
 * shows and reads the SDK's sent.log to check which files reached the printer.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.setting.firmupdate

import android.Manifest
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothManager
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TextView
import com.obvovan.ptouch.mobilecablelabeltool2.AppDriver.clearPreferences
import com.obvovan.ptouch.mobilecablelabeltool2.AppDriver.click
import com.obvovan.ptouch.mobilecablelabeltool2.AppDriver.clickRow
import com.obvovan.ptouch.mobilecablelabeltool2.AppDriver.dialogTexts
import com.obvovan.ptouch.mobilecablelabeltool2.AppDriver.shownDialogs
import com.obvovan.ptouch.mobilecablelabeltool2.AppDriver.startServer
import com.obvovan.ptouch.mobilecablelabeltool2.AppDriver.startSettings
import com.obvovan.ptouch.mobilecablelabeltool2.R
import com.obvovan.ptouch.mobilecablelabeltool2.model.AppPreferences
import com.obvovan.ptouch.mobilecablelabeltool2.model.BrApplication
import com.obvovan.ptouch.mobilecablelabeltool2.model.labelsetting.PrinterModel
import com.obvovan.ptouch.mobilecablelabeltool2.module.editlabel.Editor
import com.obvovan.ptouch.sdk.Printer
import com.obvovan.stubserver.LocalServer
import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry
import androidx.test.runner.lifecycle.Stage
import java.io.File
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** A Bluetooth printer chosen in the settings tab, its firmware fetched from the local server and sent to it. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h2000dp")
class FirmUpdateTest {
    /**
     * A copy made per test instance, so the stub file in the project is never changed. Its path
     * reaches the SDK only through the system property set in setUp.
     */
    private val settings = File.createTempFile("printer", ".json")
    private lateinit var server: LocalServer

    @Before
    fun setUp() {
        clearPreferences()
        server = startServer()
        settings.writeText(File("stubs/sdk/printer.json").readText())
        System.setProperty(Printer.SETTING, settings.path)
        // Clears firmware downloaded and logs written by earlier runs, so the waits and the
        // sent.log check below see only this test's work.
        File(BrApplication.instance.printSDKWorkPath).deleteRecursively()
    }

    @After
    fun tearDown() {
        server.stop()
        System.clearProperty(Printer.SETTING)
        settings.delete()
    }

    @Test
    fun theFirmwareOfTheChosenPrinterIsUpdated() {
        val home = startSettings()
        // The location and Bluetooth permissions are granted, and the adapter is enabled, before
        // the printer part is opened and the search starts.
        shadowOf(home.application).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT)
        val adapter = (home.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager).adapter
        shadowOf(adapter).setEnabled(true)
        home.click(R.id.part_printer)
        // The Bluetooth search finds the paired printer.
        val device = adapter.getRemoteDevice("00:80:92:00:05:60")
        // A bonded classic device named after the printer model. The assert below shows that this
        // name selects PrinterModel.PT_E560BT.
        shadowOf(device).apply { setName("PT-E560BT"); setBondState(BluetoothDevice.BOND_BONDED); setType(BluetoothDevice.DEVICE_TYPE_CLASSIC) }
        home.sendBroadcast(Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, device))
        // Editor.await is given a block that yields null until its condition holds. Here it holds
        // once the printer list shows exactly one row, the broadcast device.
        Editor.await { home.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.bluetoothPrinterListRecyclerView).adapter!!.itemCount.takeIf { it == 1 } }
        home.clickRow(R.id.bluetoothPrinterListRecyclerView, 0)
        // Once connected the app fetches the printer's newer firmware in the background.
        Editor.await { AppPreferences.FirmUpdate.FirmInfoList.value["PT-E560BT"]?.values?.takeIf { it.size == 2 && it.all { info -> info.endDownload } } }
        assertEquals(PrinterModel.PT_E560BT, AppPreferences.Printer.Model.value)

        home.click(R.id.firmUpdateView)
        Editor.await { home.findViewById<View>(R.id.firm_update_button)?.takeIf { it.visibility == View.VISIBLE } }
        // Turned while it shows: the screen checks again and keeps one list of files.
        home.recreate()
        Editor.idle()
        val turned = ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(Stage.RESUMED).single()
        Editor.await { turned.findViewById<View>(R.id.firm_update_button)?.takeIf { it.visibility == View.VISIBLE } }
        turned.click(R.id.firm_update_button)
        Editor.await { dialogTexts().takeIf { it.contains(home.getString(R.string.firm_updated_completed)) } }
        // The SDK writes sent.log under firmware in its work path as JSON whose files array lists
        // each file it sent.
        val sent = JSONObject(File(BrApplication.instance.printSDKWorkPath, "firmware/sent.log").readText()).getJSONArray("files")
        // Compared after sorting, so send order does not matter but duplicates still do. A
        // recreated screen that listed its files twice would fail here with four names instead of
        // two.
        assertEquals(listOf("PT-E560BT_MAIN_V120.bin", "PT-E560BT_FONT_V105.bin").sorted(), (0 until sent.length()).map { File(sent.getString(it)).name }.sorted())

        (shownDialogs().last() as androidx.appcompat.app.AlertDialog).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        Editor.idle()
        // Once the finish dialog is confirmed, the recreated screen says the firmware is the
        // latest version and hides the update button.
        assertEquals(home.getString(R.string.firm_update_latest_version), turned.findViewById<TextView>(R.id.firm_update_message).text.toString())
        assertTrue(turned.findViewById<View>(R.id.firm_update_button).visibility == View.GONE)
    }
}
