/*
 * Robolectric tests open Settings → Information from the settings tab and check each of its
 * screens. eventLines counts the lines of the event log, and tapCategory produces one event by
 * opening a template category and going back. That lets the analytics test compare counts before
 * and after the send switch is turned off. Preferences are cleared before each test.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.setting

import android.view.View
import android.widget.ListView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.obvovan.ptouch.mobilecablelabeltool2.AppDriver.back
import com.obvovan.ptouch.mobilecablelabeltool2.AppDriver.click
import com.obvovan.ptouch.mobilecablelabeltool2.AppDriver.clickRow
import com.obvovan.ptouch.mobilecablelabeltool2.AppDriver.clearPreferences
import com.obvovan.ptouch.mobilecablelabeltool2.AppDriver.idle
import com.obvovan.ptouch.mobilecablelabeltool2.AppDriver.startSettings
import com.obvovan.ptouch.mobilecablelabeltool2.AppDriver.texts
import com.obvovan.ptouch.mobilecablelabeltool2.R
import com.obvovan.ptouch.mobilecablelabeltool2.model.AppPreferences
import com.obvovan.ptouch.mobilecablelabeltool2.module.home.HomeActivity
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** Settings → Information: about, usage information (the analytics switch), licences, EULA, privacy policy. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h2000dp")
class InformationTest {
    @Before
    fun setUp() = clearPreferences()

    private fun information() = startSettings().apply { click(R.id.infoView) }

    /**
     * A log file that does not exist yet counts as zero lines.
     */
    private val eventLines: Int
        get() = File(RuntimeEnvironment.getApplication().applicationInfo.dataDir, "log/events.log")
            .takeIf { it.exists() }?.readLines()?.size ?: 0

    /** A tap on a template category, which logs one event. */
    private fun HomeActivity.tapCategory() {
        click(R.id.navigation_template)
        clickRow(R.id.recyclerView, 1)
        back()
    }

    @Test
    fun aboutShowsTheVersion() {
        val home = information()
        home.click(R.id.versionView)
        // The line may continue after the version, so only its start is compared. On failure, the
        // screen's texts are the message.
        assertTrue(home.texts().toString(), home.texts().any { it.startsWith("Cable Label Editor 1.6.2 (139)") })
        // The manifest carries the same version.
        val info = home.packageManager.getPackageInfo(home.packageName, 0)
        // versionName and longVersionCode joined as "name (code)" give the same "1.6.2 (139)" as
        // the about screen.
        assertEquals("1.6.2 (139)", "${info.versionName} (${info.longVersionCode})")
    }

    @Test
    fun analyticsSwitchStopsEventLines() {
        val home = information()
        home.tapCategory()
        val before = eventLines
        // Sending starts enabled, so the first tap has already added log lines.
        assertTrue(before > 0)

        home.click(R.id.navigation_setting)
        home.click(R.id.usageView)
        assertTrue(home.texts().contains("Thank you for using Cable Label Editor."))
        val switch = home.findViewById<android.widget.CompoundButton>(R.id.sendInfoSwitch)
        assertTrue(switch.isChecked)
        switch.performClick()
        idle()
        assertFalse(AppPreferences.AppInfo.EnableSendInformationToBOLAP.value)

        home.tapCategory()
        // An unchanged count means the tap after switching off wrote nothing.
        assertEquals(before, eventLines)
    }

    @Test
    fun usageLinksToThePrivacyPolicy() {
        val home = information()
        home.click(R.id.usageView)
        // The transfer information view is not shown on the usage screen.
        assertFalse(home.findViewById<View>(R.id.transferInfoView).isShown)
        home.click(R.id.privacyPolicyView)
        val text = home.findViewById<TextView>(R.id.privacy_policy_text_view).text.toString()
        assertTrue(text, text.contains("Settings > Information > Usage information > Send usage information"))
    }

    @Test
    fun licenceListOpensALicencesText() {
        val home = information()
        home.click(R.id.licenseView)
        val list = home.findViewById<ListView>(R.id.licenseFileListView)
        assertTrue(home.texts().containsAll(listOf("Apache License 2.0", "com.google.code.gson:gson")))
        // This is the first position holding the jackson-databind item. first throws if it is
        // absent.
        val position = (0 until list.count).first { list.getItemAtPosition(it) == "com.fasterxml.jackson.core:jackson-databind" }
        list.performItemClick(list.getChildAt(position), position, position.toLong())
        idle()
        val assets = RuntimeEnvironment.getApplication().assets
        // The asset names put "=" where the list shows ":".
        val licence = assets.open("license/com.fasterxml.jackson.core=jackson-databind.LICENSE").reader().readText()
        val notice = assets.open("license/com.fasterxml.jackson.core=jackson-databind.NOTICE").reader().readText()
        val shown = home.findViewById<TextView>(R.id.licenseTextView).text.toString()
        // The licence screen shows the licence text, a blank line, then the notice.
        assertEquals(licence + "\n\n" + notice, shown)
        assertTrue(home.texts().contains("com.fasterxml.jackson.core:jackson-databind"))
    }

    @Test
    fun eulaShowsTheAgreement() {
        val home = information()
        home.click(R.id.eulaView)
        val text = home.findViewById<TextView>(R.id.eula_text_view).text.toString()
        assertTrue(text, text.contains("Cable Label Editor"))
        home.back()
        // Back returns to the information list, where the EULA row shows again.
        assertTrue(home.findViewById<View>(R.id.eulaView).isShown)
    }
}
