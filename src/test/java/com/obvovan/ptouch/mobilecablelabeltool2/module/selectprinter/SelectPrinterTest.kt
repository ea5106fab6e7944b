/*
 * Robolectric tests drive the printer screen, opened from the settings tab, through its printer
 * search. openPrinters taps the printer row, grants the listed permissions in the shadow
 * application and then replays the activity's last permission request with matching granted or
 * denied results. wifiDirectSearch also seeds the shadow WifiManager with one scan result and
 * hands every registered connectivity callback the given answer. Each test then blocks on
 * Editor.await with a lambda that returns null until the awaited state holds, and asserts on
 * AppPreferences.Printer values or on view visibility. Preferences are cleared before each test,
 * so stored printer values start empty.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.selectprinter

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.wifi.ScanResult
import android.net.wifi.WifiManager
import android.net.wifi.WifiSsid
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.obvovan.ptouch.mobilecablelabeltool2.AppDriver.clearPreferences
import com.obvovan.ptouch.mobilecablelabeltool2.AppDriver.click
import com.obvovan.ptouch.mobilecablelabeltool2.AppDriver.clickRow
import com.obvovan.ptouch.mobilecablelabeltool2.AppDriver.dialogTexts
import com.obvovan.ptouch.mobilecablelabeltool2.AppDriver.idle
import com.obvovan.ptouch.mobilecablelabeltool2.AppDriver.shownDialogs
import com.obvovan.ptouch.mobilecablelabeltool2.AppDriver.startSettings
import com.obvovan.ptouch.mobilecablelabeltool2.AppDriver.texts
import com.obvovan.ptouch.mobilecablelabeltool2.R
import com.obvovan.ptouch.mobilecablelabeltool2.model.AppPreferences
import com.obvovan.ptouch.mobilecablelabeltool2.model.labelsetting.PrinterModel
import com.obvovan.ptouch.mobilecablelabeltool2.module.editlabel.Editor
import com.obvovan.ptouch.mobilecablelabeltool2.module.home.HomeActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowNetwork
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowWifiInfo

/** The printer screen reached from the settings tab, searching the simulated printers. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h2000dp")
class SelectPrinterTest {
    @Before
    fun setUp() = clearPreferences()

    /** Opens the printer screen and answers the permission request, allowing only [granted]. */
    private fun openPrinters(vararg granted: String): HomeActivity {
        val home = startSettings()
        home.click(R.id.part_printer)
        // Granting in the shadow application first means later permission checks agree with the
        // results passed to the activity below.
        shadowOf(home.application).grantPermissions(*granted)
        val request = shadowOf(home).lastRequestedPermission
        // Each requested permission is granted only if it was listed. With no arguments every
        // permission is denied. With the two location permissions, any other permission in the
        // request, such as a Bluetooth one, is denied.
        val results = request.requestedPermissions.map { if (it in granted) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED }
        // The result goes straight to the activity, as the system would deliver it after the
        // dialog, with the request code echoed so the activity can match it to its request.
        home.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results.toIntArray())
        idle()
        return home
    }

    /**
     * This counts adapter items rather than laid-out children, so rows off screen still count. The
     * !! fails the test if the list has no adapter.
     */
    private fun HomeActivity.wifiRows() = findViewById<RecyclerView>(R.id.wifiPrinterListRecyclerView).adapter!!.itemCount

    @Test
    fun aWifiPrinterChosenIsStoredEvenWithoutBluetoothAllowed() {
        val home = openPrinters(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        // The search yields three rows, and the wait ends only at exactly three.
        Editor.await { if (home.wifiRows() == 3) true else null }
        // The assertions below expect row 0 to be the PT-P750W at 127.0.0.1.
        home.clickRow(R.id.wifiPrinterListRecyclerView, 0)
        // The serial number stays empty until a printer is stored, and ifEmpty turns that into
        // null so the wait goes on.
        Editor.await { AppPreferences.Printer.SerialNumber.value.ifEmpty { null } }

        assertEquals(PrinterModel.PT_P750W, AppPreferences.Printer.Model.value)
        assertEquals("127.0.0.1", AppPreferences.Printer.IpAddress.value)
        assertEquals("K7Z000750", AppPreferences.Printer.SerialNumber.value)
        // The list is gone from the view hierarchy once the choice closes the printer screen.
        assertTrue(home.findViewById<View>(R.id.wifiPrinterListRecyclerView) == null)
    }

    /** Opens the printer screen with the Wi-Fi Direct printer [name] in range; [answer] is Android's answer on the device's network. */
    private fun wifiDirectSearch(name: String, answer: (ConnectivityManager.NetworkCallback) -> Unit): HomeActivity {
        val wifi = RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE) as WifiManager
        // The scan result carries the name both in the SSID field and as a WifiSsid built from its
        // bytes.
        shadowOf(wifi).setScanResults(listOf(ScanResult().apply { SSID = name; setWifiSsid(WifiSsid.fromBytes(name.toByteArray())) }))
        val home = openPrinters(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        // toList copies the callbacks before answer runs, so a callback that unregisters during
        // its call does not alter the collection being walked.
        shadowOf(home.getSystemService(ConnectivityManager::class.java)).networkCallbacks.toList().forEach(answer)
        // That is one row more than the three of a plain search: the scanned Wi-Fi Direct printer.
        Editor.await { if (home.wifiRows() == 4) true else null }
        return home
    }

    @Test
    fun aWifiDirectPrinterIsListedUnderItsNetworkNameWithoutQuotes() {
        val name = "DIRECT-7731_PT-P750W"
        // The network the device is on reports itself, as Android does once asked.
        val current = ShadowNetworkCapabilities.newInstance().also { shadowOf(it).setTransportInfo(ShadowWifiInfo.newInstance()) }
        // Network 1 reports capabilities whose transport info is a WifiInfo.
        val home = wifiDirectSearch(name) { it.onCapabilitiesChanged(ShadowNetwork.newInstance(1), current) }
        // The row shows the name exactly, for example DIRECT-7731_PT-P750W with no surrounding
        // quote marks.
        assertTrue(name in texts(home.findViewById(R.id.wifiPrinterListRecyclerView)))
    }

    @Test
    fun aWifiDirectPrinterIsListedWhenTheDeviceIsOnNoWifiNetwork() {
        val name = "DIRECT-7731_PT-P750W"
        // Android says so once the request for the device's Wi-Fi network times out.
        val home = wifiDirectSearch(name) { it.onUnavailable() }
        assertTrue(name in texts(home.findViewById(R.id.wifiPrinterListRecyclerView)))
    }

    @Test
    fun withoutLocationThePermissionViewShowsAndTheSearchEnds() {
        // A device refuses a Wi-Fi scan without location.
        val wifi = RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE) as WifiManager
        // With this, the shadow's startScan returns false.
        shadowOf(wifi).setStartScanSucceeds(false)
        val home = openPrinters()
        // The refresh button turning visible marks the end of the search.
        Editor.await { if (home.findViewById<View>(R.id.refreshPrinterSearchButton).visibility == View.VISIBLE) true else null }

        assertEquals(View.VISIBLE, home.findViewById<View>(R.id.enableLocationButton).visibility)
        assertEquals(View.GONE, home.findViewById<View>(R.id.wifiPrinterListRecyclerView).visibility)
    }

    @Test
    fun anAddressTypedIsStoredWithItsPrinterAndOneWithNoPrinterSaysSo() {
        val home = openPrinters(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        Editor.await { if (home.wifiRows() == 3) true else null }
        // Row 2, the last of the three, opens manual address entry, which manualAddress then
        // finds.
        home.clickRow(R.id.wifiPrinterListRecyclerView, 2)
        val dialog = manualAddress(home)
        dialog.findViewById<EditText>(R.id.ipAddressTextView).setText("127.0.0.9")
        dialog.findViewById<View>(R.id.connectButton).performClick()
        Editor.await { if (dialogTexts().contains(home.getString(R.string.not_available))) true else null }
        assertFalse(AppPreferences.Printer.isConnected())

        // Only the error dialog is dismissed. The manual-entry view stays, so the same EditText
        // can be retyped.
        shownDialogs().last().dismiss()
        dialog.findViewById<EditText>(R.id.ipAddressTextView).setText("127.0.0.1")
        dialog.findViewById<View>(R.id.connectButton).performClick()
        Editor.await { AppPreferences.Printer.SerialNumber.value.ifEmpty { null } }
        // Comparing pairs checks the model and the address in one assertion.
        assertEquals(PrinterModel.PT_P750W to "127.0.0.1", AppPreferences.Printer.Model.value to AppPreferences.Printer.IpAddress.value)
    }

    /**
     * The fragment is a child of one of the activity's fragments. single() fails the test if none
     * or several are found.
     */
    private fun manualAddress(home: HomeActivity): View = home.supportFragmentManager.fragments
        .flatMap { it.childFragmentManager.fragments }.filterIsInstance<ManuallySelectPrinterFragment>().single().requireView()
}
