/*
 * Starts HomeActivity in an onboarded state, with a LocalServer serving stub data. One system
 * property names a stub catalogue path; another gives the server's base URL for the firmware
 * check. The first test walks the bottom tabs and the buy item. The second seeds a known printer
 * and an old firmware cache, then waits for the start-up template sync and firmware check to
 * finish. eventually polls for up to about 5 seconds because that work runs on background threads
 * that draining the main looper does not wait for.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.home

import android.content.Intent
import android.os.Environment
import androidx.navigation.fragment.NavHostFragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.obvovan.ptouch.mobilecablelabeltool2.R
import com.obvovan.ptouch.mobilecablelabeltool2.AppDriver
import com.obvovan.ptouch.mobilecablelabeltool2.model.AppPreferences
import com.obvovan.ptouch.mobilecablelabeltool2.model.BrotherSite
import com.obvovan.ptouch.mobilecablelabeltool2.model.labelsetting.PrinterModel
import com.obvovan.ptouch.mobilecablelabeltool2.module.mylabel.MyLabelFragment
import com.obvovan.ptouch.mobilecablelabeltool2.module.setting.firmupdate.FirmInfo
import com.obvovan.ptouch.mobilecablelabeltool2.module.setting.root.SettingRootFragment
import com.obvovan.ptouch.mobilecablelabeltool2.module.template.TemplateFragment
import com.obvovan.ptouch.mobilecablelabeltool2.module.template.network.AsyncTaskExecutor
import com.obvovan.ptouch.mobilecablelabeltool2.module.template.network.CloudFileManager
import com.obvovan.stubserver.LocalServer
import java.io.File
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowStatFs

/** Home after onboarding: its tabs, the shop, and what runs at start-up (template sync, firmware check). */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
class HomeTest {
    /**
     * Started in each setUp and stopped in stop, so every test gets its own server.
     */
    private lateinit var server: LocalServer

    @Before
    fun onboarded() {
        // Clears the preferences FirstLaunch is stored in, then sets the EULA, first-launch and
        // welcome flags, so HomeActivity opens without the onboarding screens.
        AppPreferences.AppInfo.FirstLaunch.preferences.edit().clear().commit()
        AppPreferences.AppInfo.setEulaAgreed(true)
        AppPreferences.AppInfo.FirstLaunch.value = false
        AppPreferences.AppInfo.WelcomePageIsShown.value = true
        System.setProperty("escloud.catalogue", "stubs/escloud/catalogue")
        server = LocalServer.start(File("stubs/server/data"), 0)
        // Set only after the server has started, because its base URL is known only then.
        System.setProperty("server.firmware", server.baseUrl)
        // Storage is reported mounted and the root path gets registered block counts, so code that
        // checks storage state and free space finds room.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
        ShadowStatFs.registerStats("/", 100_000, 100_000, 100_000)
    }

    @After
    fun stop() {
        // The firmware property is cleared so later tests do not point at a stopped server.
        System.clearProperty("server.firmware")
        server.stop()
    }

    private fun eventually(done: () -> Boolean): Boolean {
        // 100 tries 50 ms apart, about 5 seconds in all; returns false if done never holds.
        repeat(100) { if (done()) return true; Thread.sleep(50) }
        return false
    }

    @Test
    fun tabsOpenTheirScreensAndBuyOpensTheShop() {
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        val navView = home.findViewById<BottomNavigationView>(R.id.nav_view)
        val host = home.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        listOf(
            R.id.navigation_mylabel to MyLabelFragment::class.java,
            R.id.navigation_setting to SettingRootFragment::class.java,
            R.id.navigation_template to TemplateFragment::class.java
        ).forEach { (tab, screen) ->
            navView.selectedItemId = tab
            // Navigation is handled on the main looper, so it is drained before the destination is
            // read.
            ShadowLooper.idleMainLooper()
            assertEquals(tab, host.navController.currentDestination?.id)
            // primaryNavigationFragment is the screen the nav host currently shows.
            assertEquals(screen, host.childFragmentManager.primaryNavigationFragment?.javaClass)
        }
        // The templates toolbar's actions show their titles (their icons are plain placeholders).
        assertTrue(AppDriver.texts(home.window.decorView).contains(home.getString(R.string.search_label)))

        // Buy does not navigate: it starts a browser view intent for the buy URL, and the
        // selection stays on templates, the last tab picked.
        navView.selectedItemId = R.id.navigation_buy
        val browser = shadowOf(home).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, browser.action)
        assertEquals(BrotherSite.getBuyLabelURL(), browser.dataString)
        // The URL carries the country and the printer model as query parameters.
        assertTrue(browser.dataString!!.contains("redirecttype=1&country=us&") && browser.dataString!!.contains("&model=PT-E550W&"))
        assertEquals(R.id.navigation_template, navView.selectedItemId)
        // Each buy tap is counted in the event log under the app's data folder; one tap gives a
        // count of 1.
        assertTrue(File(home.applicationInfo.dataDir, "log/events.log").readText().contains("\"plt.shop.count\":\"1\""))
    }

    @Test
    fun relaunchGoesStraightHomeAndSyncs() {
        // a printer connected earlier, with the server's main firmware, last checked long ago
        AppPreferences.Printer.Model.value = PrinterModel.PT_E560BT
        AppPreferences.Printer.SerialNumber.value = "E560-0001"
        AppPreferences.FirmUpdate.CurrentDeviceFirmDestinationMap.value = ConcurrentHashMap(mapOf("FP-MAIN" to "0001"))
        // The cache date is old, so the start-up check treats this printer's firmware information
        // as due for refresh.
        AppPreferences.FirmUpdate.ServiceFirmInfoCacheDate.value = ConcurrentHashMap(mapOf("E560-0001" to "2020-01-01 00_00_00"))
        // The known main firmware has the same spec, 0001, as the device's entry in the map above.
        val known = FirmInfo().apply { id = "FP-MAIN"; category = "MAIN"; spec = "0001"; modelName = "PT-E560BT"; version = "1.20" }
        AppPreferences.FirmUpdate.FirmInfoList.value = ConcurrentHashMap(mapOf("PT-E560BT" to ConcurrentHashMap(mapOf("FP-MAIN" to known))))

        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        // No onboarding screen is started; home opens directly on the templates tab.
        assertNull(shadowOf(home).nextStartedActivity)
        val host = home.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        assertEquals(R.id.navigation_template, host.navController.currentDestination?.id)
        // Start-up leaves the font file under filesDir/fonts.
        assertTrue(File(home.filesDir, "fonts/Noto Sans.ttf").exists())

        // Template sync downloads in the background; polling waits for the template file to appear
        // in external files, and its catalogue entry then reports version 1.1.
        assertTrue(eventually { home.getExternalFilesDir(null)!!.walk().any { it.name == "Switch Port.lbx" } })
        assertEquals("1.1", runBlocking { CloudFileManager.searchTemplateInfo("Switch Port.lbx") }?.version)

        // the firmware check asked the local server (verCheck, then fileUpdate: nothing newer) and noted the date
        assertTrue(eventually { AppPreferences.FirmUpdate.ServiceFirmInfoCacheDate.value["E560-0001"] != "2020-01-01 00_00_00" })
        // Waits for the executor's tasks to end, then drains the main looper so their results are
        // applied before the firmware list is read.
        assertTrue(eventually { AsyncTaskExecutor.threadPoolExecutor.activeCount == 0 })
        ShadowLooper.idleMainLooper()
        // The server has nothing newer, so the main firmware is marked as needing no download.
        assertEquals(false, AppPreferences.FirmUpdate.FirmInfoList.value["PT-E560BT"]?.get("FP-MAIN")?.neededDownload)
    }
}
