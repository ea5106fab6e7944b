/*
 * Robolectric tests for the app guide in settings. The guide is downloaded from the local stub
 * server, stored, and reused for a day, with titles chosen by the template region and a video page
 * for each title. Each test clears preferences and starts the server, and stops it again after.
 * Several tests stop the server on purpose: with no server, any request fails with a Download
 * failed dialog, so an empty dialog list proves the stored copy was used. The remaining tests
 * cover the editor's help bubble and its icon, and a region whose settings hide the guide.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.setting.help

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.webkit.WebView
import android.widget.ListView
import androidx.appcompat.widget.Toolbar
import com.obvovan.ptouch.mobilecablelabeltool2.AppDriver.back
import com.obvovan.ptouch.mobilecablelabeltool2.AppDriver.click
import com.obvovan.ptouch.mobilecablelabeltool2.AppDriver.clearPreferences
import com.obvovan.ptouch.mobilecablelabeltool2.AppDriver.dialogTexts
import com.obvovan.ptouch.mobilecablelabeltool2.AppDriver.idle
import com.obvovan.ptouch.mobilecablelabeltool2.AppDriver.shownDialogs
import com.obvovan.ptouch.mobilecablelabeltool2.AppDriver.startServer
import com.obvovan.ptouch.mobilecablelabeltool2.AppDriver.startSettings
import com.obvovan.ptouch.mobilecablelabeltool2.AppDriver.texts
import com.obvovan.ptouch.mobilecablelabeltool2.R
import com.obvovan.ptouch.mobilecablelabeltool2.model.AppPreferences
import com.obvovan.ptouch.mobilecablelabeltool2.model.BubbleDrawingView
import com.obvovan.ptouch.mobilecablelabeltool2.model.Region
import com.obvovan.ptouch.mobilecablelabeltool2.module.editlabel.Editor
import com.obvovan.stubserver.LocalServer
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows
import org.robolectric.annotation.Config

/** Settings → App guide: help.json from the local server, at most once a day, the region's titles, a title's video. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h2000dp")
class HelpTest {
    private lateinit var server: LocalServer

    @Before
    fun setUp() {
        clearPreferences()
        server = startServer()
    }

    @After
    fun tearDown() = server.stop()

    /**
     * Opens the settings tab and taps the guide row, returning the home activity.
     */
    private fun help() = startSettings().apply { click(R.id.helpView) }

    /**
     * Reads the adapter's items rather than row views, so every title is returned whether or not
     * its row has been laid out.
     */
    private fun titles(home: android.app.Activity) = home.findViewById<ListView>(R.id.helpVideoListView).let { list ->
        (0 until list.count).map { list.getItemAtPosition(it) }
    }

    @Test
    fun helpListsTheRegionsVideosAndASecondOpenWithinADayMakesNoRequest() {
        val home = help()
        // The default region lists these two titles.
        assertEquals(listOf("Create a cable label", "Print from a database"), titles(home))
        assertTrue(shownDialogs().isEmpty())
        home.back()

        // With the server stopped, a second opening within a day must still list the titles and
        // show no dialog. dialogTexts is passed as the failure message so an unexpected dialog's
        // text is reported.
        server.stop()
        home.click(R.id.helpView)
        assertEquals(listOf("Create a cable label", "Print from a database"), titles(home))
        assertTrue(dialogTexts().toString(), shownDialogs().isEmpty())
    }

    @Test
    fun refreshDownloadsAgain() {
        val home = help()
        server.stop()
        // Refresh downloads even when a fresh copy is stored. With the server down, this ends in
        // the failure dialog and its Cancel button.
        home.findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.item_refresh, 0)
        idle()
        assertEquals(listOf("Download failed.", "Cancel"), dialogTexts())
    }

    @Test
    fun aCopyOlderThanADayIsDownloadedAgain() {
        help().back()
        // The last download time is stored as a string in this pattern. It is set three days back,
        // 3 × 86,400,000 ms, so the copy counts as older than a day and opening the guide requests
        // it again.
        AppPreferences.Help.DownLoadHelpJsonData.value =
            SimpleDateFormat("yyyy-MM-dd HH_mm_ss", Locale.US).format(Date(System.currentTimeMillis() - 3 * 86_400_000L))
        server.stop()
        startSettings().click(R.id.helpView)
        assertEquals(listOf("Download failed.", "Cancel"), dialogTexts())
    }

    @Test
    fun aTitlePlaysItsVideo() {
        // The GB region has a different second title.
        AppPreferences.AppInfo.TemplateRegion.value = Region.GB
        val home = help()
        assertEquals(listOf("Create a cable label", "Number labels in a series"), titles(home))
        val list = home.findViewById<ListView>(R.id.helpVideoListView)
        // Position 1 is Number labels in a series, which loads serialise.html under help/gb on the
        // server.
        list.performItemClick(list.getChildAt(1), 1, 1)
        idle()
        val page = Shadows.shadowOf(home.findViewById<WebView>(R.id.webView)).lastLoadedUrl
        assertEquals(server.baseUrl + "/help/gb/serialise.html", page)
        // The guide screen's title, App guide, stays on screen while the video page is loaded.
        assertTrue(home.texts().contains("App guide"))
    }

    @Test
    fun theEditorsBubbleHangsUnderItsHelpIconWhichOpensTheGuide() {
        Editor.onboarded()
        val editor = Editor.open()
        val bubble = editor.view<BubbleDrawingView>(R.id.edit_bubble_drawing_view)
        val icon = editor.view<View>(R.id.helpIcon)
        bubble.draw(Canvas(Bitmap.createBitmap(bubble.width, bubble.height, Bitmap.Config.ARGB_8888)))
        // Tapped 20 px into the bubble's box, which begins 36 px under its tip at the icon's bottom centre.
        val (at, origin) = IntArray(2).also { icon.getLocationInWindow(it) } to IntArray(2).also { bubble.getLocationInWindow(it) }
        val time = SystemClock.uptimeMillis()
        // The tap point is set in the bubble's own coordinates. x is the icon's horizontal centre:
        // icon left minus bubble left plus half the icon width. y is the icon's bottom plus 36 to
        // the box, plus 20 into it. For example, with the icon at (900, 100) and 48 px square and
        // the bubble at (0, 0), the touch lands at (924, 204).
        bubble.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN,
            at[0] - origin[0] + icon.width / 2f, at[1] - origin[1] + icon.height + 36f + 20f, 0))
        // A tap inside the box dismisses the bubble.
        assertFalse(bubble.isShown)

        editor.click(R.id.helpIcon)
        idle()
        // The editor's help icon opens the same guide, with the default region's titles.
        assertEquals(listOf("Create a cable label", "Print from a database"), titles(editor.activity))
    }

    @Test
    fun helpIsHiddenWhereTheRegionHasNone() {
        // The KR region hides the guide row, while the support row stays visible.
        AppPreferences.AppInfo.TemplateRegion.value = Region.KR
        val home = startSettings()
        assertFalse(home.findViewById<View>(R.id.helpView).isShown)
        assertTrue(home.findViewById<View>(R.id.supportView).isShown)
    }
}
