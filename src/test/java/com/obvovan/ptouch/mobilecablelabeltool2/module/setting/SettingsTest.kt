/*
 * Robolectric tests each change one simple setting on the settings tab, then check the stored
 * AppPreferences value and the place where the setting shows: the editor, the template lists or a
 * browser intent. A local stub server is started before each test and stopped after it, and
 * preferences are cleared first. chooseInDialog picks a list position in the latest AlertDialog
 * and confirms it. openEditor starts a new label from the template tab's button and returns the
 * activity that home started.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.setting

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.test.platform.app.InstrumentationRegistry
import com.obvovan.ptouch.lbxwrapper.Text
import com.obvovan.ptouch.mobilecablelabeltool2.AppDriver.back
import com.obvovan.ptouch.mobilecablelabeltool2.AppDriver.click
import com.obvovan.ptouch.mobilecablelabeltool2.AppDriver.clickRow
import com.obvovan.ptouch.mobilecablelabeltool2.AppDriver.clearPreferences
import com.obvovan.ptouch.mobilecablelabeltool2.AppDriver.dialogTexts
import com.obvovan.ptouch.mobilecablelabeltool2.AppDriver.idle
import com.obvovan.ptouch.mobilecablelabeltool2.AppDriver.shownDialogs
import com.obvovan.ptouch.mobilecablelabeltool2.AppDriver.startServer
import com.obvovan.ptouch.mobilecablelabeltool2.AppDriver.startSettings
import com.obvovan.ptouch.mobilecablelabeltool2.AppDriver.startedActivity
import com.obvovan.ptouch.mobilecablelabeltool2.AppDriver.texts
import com.obvovan.ptouch.mobilecablelabeltool2.R
import com.obvovan.ptouch.mobilecablelabeltool2.model.AppPreferences
import com.obvovan.ptouch.mobilecablelabeltool2.model.LengthUnit
import com.obvovan.ptouch.mobilecablelabeltool2.model.Region
import com.obvovan.ptouch.mobilecablelabeltool2.module.editlabel.EditLabelContracts
import com.obvovan.ptouch.mobilecablelabeltool2.module.home.HomeActivity
import com.obvovan.stubserver.LocalServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows
import org.robolectric.annotation.Config

/** The settings tab's simple settings, each followed to where it shows: the editor, the templates, the browser. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h2000dp")
class SettingsTest {
    private lateinit var server: LocalServer

    @Before
    fun setUp() {
        clearPreferences()
        server = startServer()
    }

    @After
    fun tearDown() = server.stop()

    private fun HomeActivity.chooseInDialog(position: Int) {
        val dialog = shownDialogs().last() as AlertDialog
        // The click goes by position and uses the child at that position, so the row must be laid
        // out.
        dialog.listView.performItemClick(dialog.listView.getChildAt(position), position, position.toLong())
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
    }

    private fun HomeActivity.openEditor(): FragmentActivity {
        click(R.id.navigation_template)
        click(R.id.extendedFab)
        return startedActivity(this) as FragmentActivity
    }

    @Test
    fun unitChangeShowsInLabelSetup() {
        val home = startSettings()
        // The default unit is inch. The assertions after choosing position 0 show it means
        // millimetres.
        assertEquals("inch", home.findViewById<TextView>(R.id.unitValue).text)
        home.click(R.id.unitView)
        home.chooseInDialog(0)
        assertEquals(LengthUnit.milli, AppPreferences.AppInfo.Unit.value)
        assertEquals("mm", home.findViewById<TextView>(R.id.unitValue).text)

        val editor = home.openEditor()
        editor.click(R.id.labelSettingView)
        assertTrue(dialogTexts().toString(), dialogTexts().containsAll(listOf("Label settings", "mm")))
        // The label settings dialog no longer offers inch once millimetres are chosen.
        assertFalse(dialogTexts().contains("inch"))
    }

    @Test
    fun defaultFontAppliesToNewText() {
        val shown = startSettings()
        shown.click(R.id.defaultFontView)
        // The process ended in the background: the font screen comes back with new presenters.
        val state = Bundle().also { InstrumentationRegistry.getInstrumentation().callActivityOnSaveInstanceState(shown, it) }
        // setup(state) creates the activity from the saved bundle, so the font list must come back
        // from saved state alone.
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup(state).get()
        idle()
        val fonts = home.findViewById<RecyclerView>(R.id.defaultFontListRecyclerView)
        // Only laid-out children are searched, so "Noto Serif" has to be on screen. The tall
        // qualifier on the class gives room for it.
        home.clickRow(R.id.defaultFontListRecyclerView, (0 until fonts.childCount).first {
            (fonts.getChildAt(it) as TextView).text == "Noto Serif"
        })
        home.back()
        assertEquals("Noto Serif", home.findViewById<TextView>(R.id.defaultFontName).text)

        val editor = home.openEditor()
        editor.click(R.id.insertView)
        shownDialogs().last().findViewById<View>(R.id.text).performClick()
        idle()
        editor.findViewById<TextView>(R.id.edit_text).text = "A-101"
        // The done action of the text input toolbar commits the typed text as a new Text object.
        editor.findViewById<View>(R.id.input_text_root_layout).findViewById<androidx.appcompat.widget.Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.done, 0)
        idle()
        // single() fails unless exactly one Text object is on the label.
        val text = EditLabelContracts.getLbxOwnerFrom(editor)!!.get()!!.document.lbx.sheet.objectManager.objectList
            .filterIsInstance<Text>().single()
        assertEquals("A-101", text.text)
        assertEquals("Noto Serif", text.fontName)
    }

    @Test
    fun alwaysUseZeroSetsNotoSansAndLocksTheFontRow() {
        val home = startSettings()
        home.click(R.id.alwaysUseZeroSwitch)
        assertTrue(AppPreferences.Label.AlwaysUseZero.value)
        // Switching AlwaysUseZero on also sets the default font to Noto Sans, both in the
        // preference and in the row.
        assertEquals("Noto Sans", AppPreferences.Label.DefaultFont.value)
        assertEquals("Noto Sans", home.findViewById<TextView>(R.id.defaultFontName).text)
        home.click(R.id.defaultFontView)
        // With the font row locked, the tap opens nothing and the settings list stays shown.
        assertTrue(home.findViewById<View>(R.id.unitView).isShown)
    }

    @Test
    fun keepLastCopiesIsSetInItsDialog() {
        val home = startSettings()
        home.click(R.id.keepCopiesView)
        // Position 0 turns keeping the last copies on, shown as "ON".
        home.chooseInDialog(0)
        assertTrue(AppPreferences.PrintOption.EnableUseLastPrintCopy.value)
        assertEquals("ON", home.findViewById<TextView>(R.id.keepCopiesValue).text)
    }

    @Test
    fun regionChangeListsThatRegionsTemplates() {
        val home = startSettings()
        // This opens the Cable Wrap category in the template tab, collects the screen's texts and
        // goes back before returning them.
        fun cableWrap(): List<String> {
            home.click(R.id.navigation_template)
            val list = home.findViewById<RecyclerView>(R.id.recyclerView)
            home.clickRow(R.id.recyclerView, (0 until list.childCount).first { "Cable Wrap" in texts(list.getChildAt(it)) })
            return home.texts().also { home.back() }
        }
        assertTrue(cableWrap().containsAll(listOf("Patch Cord", "Switch Port")))

        home.click(R.id.navigation_setting)
        home.click(R.id.regionView)
        val rows = home.findViewById<RadioGroup>(R.id.regionRadioGroup).let { group ->
            (0 until group.childCount).map { group.getChildAt(it) as RadioButton }
        }
        // The first radio button is the automatic choice. It is checked while no region is stored.
        assertEquals("Auto (United States)", rows.first().text)
        assertTrue(rows.first().isChecked)
        rows.first { it.text == "Japan" }.performClick()
        idle()
        assertEquals(Region.JP, AppPreferences.AppInfo.TemplateRegion.value)
        home.back()
        assertEquals("Japan", home.findViewById<TextView>(R.id.regionTextView).text)

        val japan = cableWrap()
        assertTrue(japan.toString(), japan.contains("Network JP"))
        assertFalse(japan.contains("Patch Cord"))
    }

    @Test
    fun autoRegionClearsTheChosenRegion() {
        AppPreferences.AppInfo.TemplateRegion.value = Region.DE
        val home = startSettings()
        assertEquals("Germany", home.findViewById<TextView>(R.id.regionTextView).text)
        home.click(R.id.regionView)
        val group = home.findViewById<RadioGroup>(R.id.regionRadioGroup)
        (group.getChildAt(0) as RadioButton).performClick()
        idle()
        // Choosing Auto stores null, which isAutoRegion reads as automatic.
        assertNull(AppPreferences.AppInfo.TemplateRegion.value)
        assertTrue(AppPreferences.AppInfo.isAutoRegion())
    }

    @Test
    fun supportSiteOpensInTheBrowser() {
        val home = startSettings()
        home.click(R.id.supportView)
        val intent = Shadows.shadowOf(home).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        // Only the path and query are checked, with contains, so the host is not fixed here. The
        // whole URL is the failure message.
        assertTrue(intent.dataString, intent.dataString!!.contains("/device/redirect.aspx?redirecttype=2&country=us&lang=en"))
    }
}
