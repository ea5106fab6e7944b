/*
 * Drives the home screen's templates tab the way a user would, under Robolectric: each test starts
 * HomeActivity, polls the main looper until fragments and texts appear, clicks rows and menu
 * items, and checks what the label editor, search screen, category editor, banner and region
 * settings then show. setUp gives every test its own temporary copy of the catalogue through the
 * escloud.catalogue property, so tests may rewrite catalogue.json and the .lbx files freely. The
 * companion starts one LocalServer for the class and points the server properties at it before any
 * activity exists. The waiting helpers poll with a timeout instead of assuming an order, because
 * downloads and database work finish on background threads.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.template

import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Environment
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.tabs.TabLayout
import com.obvovan.ptouch.lbxfinder.LbxFinder
import com.obvovan.ptouch.lbxfinder.LbxFinderRootDirectoryType
import com.obvovan.ptouch.lbxwrapper.Text
import com.obvovan.ptouch.mobilecablelabeltool2.R
import com.obvovan.ptouch.mobilecablelabeltool2.model.AppPreferences
import com.obvovan.ptouch.mobilecablelabeltool2.model.BrApplication
import com.obvovan.ptouch.mobilecablelabeltool2.model.LbxOpenType
import com.obvovan.ptouch.mobilecablelabeltool2.model.Region
import com.obvovan.ptouch.mobilecablelabeltool2.module.banner.BannerView
import com.obvovan.ptouch.mobilecablelabeltool2.module.editlabel.EditLabelActivity
import com.obvovan.ptouch.mobilecablelabeltool2.module.editlabel.EditLabelFragment
import com.obvovan.ptouch.mobilecablelabeltool2.module.edittemplatecategory.EditTemplateCategoryFragment
import com.obvovan.ptouch.mobilecablelabeltool2.module.home.HomeActivity
import com.obvovan.ptouch.mobilecablelabeltool2.module.mylabel.SuggestListFragment
import com.obvovan.ptouch.mobilecablelabeltool2.module.searchTemplate.SearchTemplateFragment
import com.obvovan.ptouch.mobilecablelabeltool2.module.setting.fragment.RegionFragment
import com.obvovan.ptouch.mobilecablelabeltool2.module.template.network.CloudFileManager
import com.obvovan.ptouch.mobilecablelabeltool2.module.templateCategory.TemplateCategoryFragment
import com.obvovan.stubserver.LocalServer
import java.io.File
import java.net.URL
import java.nio.file.Files
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowStatFs

/**
 * The templates tab as a user drives it, from the home screen, against the template catalogue stand-in
 * (a copy per test) and the local server (one per class: the banner address is read once per class
 * loader).
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class TemplatesTabTest {

    /**
     * Fresh temporary copy of stubs/escloud/catalogue for each test; a test edits its files to
     * make the catalogue publish new or changed templates.
     */
    private lateinit var catalogue: File
    /**
     * Every controller made by startHome, including second instances used as restarts, so tearDown
     * can take each one down.
     */
    private val homes = mutableListOf<ActivityController<HomeActivity>>()

    @Before
    fun setUp() {
        catalogue = Files.createTempDirectory("catalogue").toFile()
        File("stubs/escloud/catalogue").copyRecursively(catalogue)
        // Points the app at this test's copy; tearDown clears the property again.
        System.setProperty("escloud.catalogue", catalogue.path)
        // The device: a mounted external storage with room to spare.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
        // Total, free and available block counts are all equal, so no space on the root reads as
        // used.
        ShadowStatFs.registerStats("/", 1_000_000, 1_000_000, 1_000_000)
        // The flags set below are written after this clear, so it can't wipe them.
        AppPreferences.AppInfo.FirstLaunch.preferences.edit().clear().commit()
        // Run on a separate thread and joined, so the tables are empty before any activity starts.
        kotlin.concurrent.thread { CloudFileManager.localDatabase.clearAllTables() }.join()
        AppPreferences.AppInfo.setEulaAgreed(true)
        AppPreferences.AppInfo.WelcomePageIsShown.value = true
        AppPreferences.AppInfo.FirstLaunch.value = false
    }

    @After
    fun tearDown() {
        // runCatching keeps one failing controller from skipping the others and the property and
        // folder cleanup that follow.
        homes.forEach { runCatching { it.pause().stop().destroy() } }
        System.clearProperty("escloud.catalogue")
        catalogue.deleteRecursively()
    }

    private fun startHome(): HomeActivity {
        // setup() takes the activity through create, start, resume and visible, so its fragments
        // can attach.
        val controller = Robolectric.buildActivity(HomeActivity::class.java).setup()
        homes.add(controller)
        return controller.get()
    }

    /** Opens a category from the templates tab and waits for its first page to list [shown]. */
    private fun openCategory(home: HomeActivity, title: String, shown: String): TemplateCategoryFragment {
        val list = waitForFragment<TemplateFragment>(home).requireView().findViewById<RecyclerView>(R.id.recyclerView)
        // Each poll either finds the title or scrolls the list 100 px down and answers false, so a
        // category below the fold comes into view; if it never does, waitFor times out.
        waitFor { findText(list, title) != null || false.also { list.scrollBy(0, 100) } }
        // The click goes to the whole row, which rowOf finds, rather than to the title's TextView.
        rowOf(findText(list, title)!!).performClick()
        val category = waitForFragment<TemplateCategoryFragment>(home)
        waitFor { findText(category.requireView(), shown) != null }
        return category
    }

    private fun openEditor(home: HomeActivity): EditLabelFragment {
        // Robolectric doesn't launch started activities; reading nextStartedActivity consumes the
        // intent, so each call to openEditor takes the next one.
        val started = waitForValue { Shadows.shadowOf(home).nextStartedActivity }
        assertEquals(EditLabelActivity::class.java.name, started.component!!.className)
        // Builds the editor activity by hand from the very intent the home screen started.
        val editor = Robolectric.buildActivity(EditLabelActivity::class.java, started).setup().get()
        // The fragment type is inferred from the return type.
        return waitForFragment(editor)
    }

    /**
     * The texts of all Text objects on the opened label's sheet, in the object list's order; the
     * !! make the test fail at once if the editor has no document yet.
     */
    private fun EditLabelFragment.texts() =
        presenter.interaction!!.owner!!.get()!!.document.lbx.sheet.objectManager.allObjectList.filterIsInstance<Text>().map { it.text }

    /**
     * How the editor's document was opened: for example from a template, with its category folder
     * and name, or as a new blank label.
     */
    private fun EditLabelFragment.openType() = presenter.interaction!!.owner!!.get()!!.document.lbxOpenType

    @Test
    fun browseCategoryAndOpenTemplateInEditor() {
        val home = startHome()
        val category = openCategory(home, "Cable Wrap", "Switch Port")
        // The category page shows an All tab followed by one tab per group in it.
        assertEquals(listOf("All", "Network"), tabTitles(category.requireView()))
        // Each row shows its template's thumbnail, fetched from the catalogue.
        waitFor { (rowOf(findText(category.requireView(), "Patch Cord")!!).findViewById<ImageView>(R.id.image).drawable as BitmapDrawable).bitmap != null }
        // Thumbnail loaded first, then the row is tapped.
        rowOf(findText(category.requireView(), "Patch Cord")!!).performClick()

        val edit = openEditor(home)
        assertEquals(listOf("Patch Cord"), edit.texts())
        // The category folder name and the template name are both carried into the editor.
        assertEquals(LbxOpenType.Template("CableWrap_Network", "Patch Cord"), edit.openType())
    }

    @Test
    fun fabOpensBlankLabel() {
        val home = startHome()
        // The extended floating button on the home screen starts the editor without a template.
        home.findViewById<View>(R.id.extendedFab).performClick()
        val edit = openEditor(home)
        assertEquals(LbxOpenType.New, edit.openType())
        assertTrue(edit.texts().isEmpty())
    }

    @Test
    fun updateMenuFetchesNewerCatalogue() {
        val home = startHome()
        val category = openCategory(home, "Cable Wrap", "Switch Port")

        // The server publishes a newer Patch Cord and a new template in the category.
        val json = File(catalogue, "catalogue.json")
        // The edits match exact strings, so they rely on the spacing of catalogue.json; if a
        // string isn't found, replace leaves the text as is and the later waits time out. The new
        // entry is placed just before the one for 100103.
        json.writeText(json.readText()
            .replace(""""id": "100101", "displayName": "Patch Cord", "version": "1.0"""", """"id": "100101", "displayName": "Patch Cord", "version": "1.1"""")
            .replace("""{"id": "100103"""", """{"id": "100104", "displayName": "Fibre Link", "version": "1.0", "releaseDate": "2024-03-01",
                    "contentType": "template", "paperType": "label", "languages": ["ENG", "ENU"]},
                {"id": "100103""""))
        // Renames the text inside the Patch Cord file itself, so the editor can tell the new
        // version from the old.
        File(catalogue, "100101.lbx").writeText(File(catalogue, "100101.lbx").readText().replace("\"Patch Cord\"", "\"Patch Cord v2\""))
        // Copied from the file edited just above, so it must come after it and replace the already
        // changed name.
        File(catalogue, "100104.lbx").writeText(File(catalogue, "100101.lbx").readText().replace("Patch Cord v2", "Fibre Link"))
        // The new entry needs a thumbnail of its own.
        File(catalogue, "100101.png").copyTo(File(catalogue, "100104.png"))

        // The update menu item fetches the changed catalogue; the new row shows once it is listed.
        clickMenu(category.requireView(), R.id.update)
        waitFor { findText(category.requireView(), "Fibre Link") != null }
        rowOf(findText(category.requireView(), "Fibre Link")!!).performClick()
        // openEditor consumes this intent, so the next tap below is read on its own.
        assertEquals(listOf("Fibre Link"), openEditor(home).texts())

        // The newer Patch Cord replaces the stored one once the list's background sync has run.
        waitFor { templateFiles().any { it.readText().contains("Patch Cord v2") } }
        rowOf(findText(category.requireView(), "Patch Cord")!!).performClick()
        assertEquals(listOf("Patch Cord v2"), openEditor(home).texts())
    }

    @Test
    fun searchFindsTemplateByPartOfNameAndReportsMiss() {
        // A template whose name holds another's, listed before it.
        val json = File(catalogue, "catalogue.json")
        // Inserted before the 100103 entry, so the longer name is listed ahead of the plain Switch
        // Port.
        json.writeText(json.readText().replace("""{"id": "100103"""", """{"id": "100104", "displayName": "Long Switch Port", "version": "1.0", "releaseDate": "2024-03-01",
                    "contentType": "template", "paperType": "label", "languages": ["ENG", "ENU"]},
                {"id": "100103""""))
        // The new template's file is Switch Port's with its text renamed.
        File(catalogue, "100104.lbx").writeText(File(catalogue, "100102.lbx").readText().replace("\"Switch Port\"", "\"Long Switch Port\""))
        File(catalogue, "100102.png").copyTo(File(catalogue, "100104.png"))
        val home = startHome()
        // Four is the three templates of the unchanged catalogue plus the one added above.
        waitFor { templateFiles().size == 4 } // the home screen downloads every template of the region
        clickMenu(home.window.decorView, R.id.search)
        submitSearch(home, "port") // the search screen opens on its text field
        val search = waitForFragment<SearchTemplateFragment>(home)
        // Panel 24 Ports belongs to another category, so search from the home screen covers all
        // categories.
        waitFor { findText(search.requireView(), "Panel 24 Ports") != null }
        // findText matches whole strings only, so this finds the plain Switch Port, not Long
        // Switch Port.
        assertTrue(findText(search.requireView(), "Switch Port") != null)
        rowOf(findText(search.requireView(), "Switch Port")!!).performClick()
        assertEquals(listOf("Switch Port"), openEditor(home).texts())

        // Clicking the search field opens the suggestion screen again, which submitSearch waits
        // for.
        search.requireView().findViewById<EditText>(androidx.appcompat.R.id.search_src_text).performClick()
        submitSearch(home, "coax")
        // The query is put into the not-found message as the app formats it.
        val notFound = home.getString(R.string.search_not_found).format("coax")
        waitFor { findText(search.requireView(), notFound) != null }
    }

    @Test
    fun searchFromCategoryKeepsToItsTemplates() {
        val home = startHome()
        // Waits for the home screen's downloads to finish before opening the category.
        waitFor { templateFiles().size == 3 }
        val category = openCategory(home, "Cable Wrap", "Switch Port")
        clickMenu(category.requireView(), R.id.search)
        submitSearch(home, "port")
        val search = waitForFragment<SearchTemplateFragment>(home)
        waitFor { findText(search.requireView(), "Switch Port") != null }
        // Searching from a category leaves out templates of other categories.
        assertNull(findText(search.requireView(), "Panel 24 Ports"))
    }

    /**
     * Waits for the suggestion screen, types the query and sends the keyboard's search action,
     * then waits for that screen's view to go away before the caller looks for results.
     */
    private fun submitSearch(home: HomeActivity, text: String) {
        val suggest = waitForFragment<SuggestListFragment>(home)
        val field = suggest.requireView().findViewById<EditText>(androidx.appcompat.R.id.search_src_text)
        field.setText(text)
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        waitFor { suggest.view == null }
    }

    @Test
    fun hiddenAndMovedCategoriesStaySoAfterRestart() {
        val home = startHome()
        // Waits until the banner row is shown with a page loaded, so a page exists to send back
        // further down.
        val banner = waitForValue { bannerView(home)?.takeIf { it.isShown && page(it) != null } } // the banner is in
        clickMenu(home.window.decorView, R.id.edit)
        val dialog = waitForFragment<EditTemplateCategoryFragment>(home)
        val list = dialog.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        waitFor { findText(list, "Cable Wrap") != null }

        (findText(list, "Cable Wrap") as CheckBox).performClick()
        drag(list, findText(list, "Self-laminating Label")!!, rows = 2) // below Heat Shrink Tube
        dialog.requireView().findViewById<View>(R.id.doneButton).performClick()
        // A banner answer that comes back just then keeps the edited list.
        allFragments(home).filterIsInstance<TemplateFragment>().first().updateBannerContents(page(banner), URL(server.baseUrl))
        waitFor { dialog.view == null }

        val expected = listOf("PVC Tube", "Heat Shrink Tube", "Self-laminating Label", "Cable Flag")
        // categoryTitles reads only rows laid out on screen, so the first four are compared rather
        // than the whole list.
        waitFor { categoryTitles(home).take(4) == expected }
        // A second HomeActivity can only see the edits if they were stored.
        val restarted = startHome()
        waitFor { categoryTitles(restarted).isNotEmpty() }
        assertEquals(expected, categoryTitles(restarted).take(4))
        assertFalse("Cable Wrap" in categoryTitles(restarted))
    }

    @Test
    fun aCategoryHiddenBeforeScrollingStaysHidden() {
        val home = startHome()
        waitFor { findText(home.window.decorView, "PVC Tube") != null }
        val shown = categoryTitles(home)
        clickMenu(home.window.decorView, R.id.edit)
        val dialog = waitForFragment<EditTemplateCategoryFragment>(home)
        val list = dialog.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        waitFor { findText(list, "PVC Tube") != null }
        (findText(list, "PVC Tube") as CheckBox).performClick()
        // Scrolls to the last row, so the first row, PVC Tube, can leave the screen and its view
        // can be reused.
        list.scrollToPosition(list.adapter!!.itemCount - 1)
        waitFor { findText(list, "Others") != null }
        (findText(list, "Others") as CheckBox).performClick()
        dialog.requireView().findViewById<View>(R.id.doneButton).performClick()
        waitFor { dialog.view == null }
        // shown minus PVC Tube drops that one title, so the first three rows must be the old order
        // without it.
        waitFor { categoryTitles(home).take(3) == (shown - "PVC Tube").take(3) }
    }

    @Test
    fun cancelledCategoryEditsAreDropped() {
        val home = startHome()
        waitFor { findText(home.window.decorView, "Cable Wrap") != null }
        clickMenu(home.window.decorView, R.id.edit)
        val dialog = waitForFragment<EditTemplateCategoryFragment>(home)
        val list = dialog.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        waitFor { findText(list, "Cable Wrap") != null }
        (findText(list, "Cable Wrap") as CheckBox).performClick()
        val toolbar = dialog.requireView().findViewById<Toolbar>(R.id.toolbar)
        (0 until toolbar.childCount).map(toolbar::getChildAt).first { it is ImageButton }.performClick() // back arrow
        waitFor { dialog.view == null }
        assertTrue("Cable Wrap" in categoryTitles(home))
        val restarted = startHome()
        waitFor { categoryTitles(restarted).isNotEmpty() }
        // After a restart the category is still listed, so nothing was stored.
        assertTrue("Cable Wrap" in categoryTitles(restarted))
    }

    /** Drags a row of the edit list by its handle, [rows] rows down. */
    private fun drag(list: RecyclerView, rowText: View, rows: Int) {
        val row = rowOf(rowText)
        val handle = row.findViewById<View>(R.id.dragHandleView)
        val at = IntArray(2).also { handle.getLocationInWindow(it) }
        val origin = IntArray(2).also { list.getLocationInWindow(it) }
        // Touch positions are relative to the list, since the events go to the list: the handle's
        // window position minus the list's, plus half the handle's size.
        val x = (at[0] - origin[0] + handle.width / 2).toFloat()
        var y = (at[1] - origin[1] + handle.height / 2).toFloat()
        // Each move is a quarter of a row; rows * 4 + 2 moves travel rows and a half, for example
        // 2 rows give 10 moves, 2.5 row heights, past the middle of the target row.
        val step = row.height / 4f
        val down = SystemClock.uptimeMillis() // a touch without a pause: no long press
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0))
        repeat(rows * 4 + 2) {
            y += step
            list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_MOVE, x, y, 0))
            // Idling after each move lets the list react before the next one.
            ShadowLooper.idleMainLooper()
        }
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_UP, x, y, 0))
        ShadowLooper.idleMainLooper()
    }

    /**
     * Titles of the template list's rows that are laid out now, top to bottom; rows without a
     * title view, such as the banner row, are skipped.
     */
    private fun categoryTitles(home: HomeActivity): List<String> {
        val template = allFragments(home).filterIsInstance<TemplateFragment>().first()
        val list = template.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        return (0 until list.childCount).mapNotNull { list.getChildAt(it).findViewById<TextView?>(R.id.title)?.text?.toString() }
    }

    @Test
    fun bannerShowsForCountryTheServerKnowsAndItsLinkOpensBrowser() {
        val home = startHome() // the device's country: US
        // Waits until the banner row is shown and its WebView has been given a page.
        val banner = waitForValue { bannerView(home)?.takeIf { it.isShown && page(it) != null } }
        assertTrue(page(banner)!!.contains("heat-shrink tube labels"))

        // The first href in the loaded page is the link to follow.
        val link = Regex("href=\"([^\"]+)\"").find(page(banner)!!)!!.groupValues[1]
        val web = banner.findViewById<WebView>(R.id.banner_web_view)
        // Calls the banner's WebViewClient directly, as a tap on the link would; the app then has
        // to start an activity for it.
        Shadows.shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, request(Uri.parse(link)))
        val browser = Shadows.shadowOf(home).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, browser.action)
        assertEquals(link, browser.dataString)
    }

    @Test
    fun bannerStaysHiddenWhenServerHasNone() {
        // The template region is set before the home screen starts, so the banner check asks about
        // it.
        AppPreferences.AppInfo.TemplateRegion.value = Region.FR
        val home = startHome()
        waitFor { findText(home.window.decorView, "Cable Wrap") != null }
        Thread.sleep(500) // time for the banner check to come back ("none")
        // Runs the main-thread work the banner's answer posted before checking.
        ShadowLooper.idleMainLooper()
        // Passes when there is no banner row or it isn't shown.
        assertNull(bannerView(home)?.takeIf { it.isShown })
    }

    private fun bannerView(home: HomeActivity): BannerView? {
        // Null until the templates fragment has a view; then the banner is looked for only among
        // rows laid out now.
        val template = allFragments(home).filterIsInstance<TemplateFragment>().firstOrNull()?.view ?: return null
        val list = template.findViewById<RecyclerView>(R.id.recyclerView)
        return (0 until list.childCount).firstNotNullOfOrNull { list.getChildAt(it).findViewById<BannerView?>(R.id.banner_view) }
    }

    /**
     * Robolectric keeps the last HTML given to loadDataWithBaseURL; null while nothing has been
     * loaded.
     */
    private fun page(banner: BannerView): String? =
        Shadows.shadowOf(banner.findViewById<WebView>(R.id.banner_web_view)).lastLoadDataWithBaseURL?.data

    /**
     * A request for a main-frame GET with a user gesture and no redirect or headers.
     */
    private fun request(uri: Uri) = object : WebResourceRequest {
        override fun getUrl() = uri
        override fun isForMainFrame() = true
        override fun isRedirect() = false
        override fun hasGesture() = true
        override fun getMethod() = "GET"
        override fun getRequestHeaders() = emptyMap<String, String>()
    }

    @Test
    fun regionChangesCatalogue() {
        val home = startHome() // the device's region: US
        openCategory(home, "Patch Panel", "Panel 24 Ports")
        // Back leaves the category for the templates tab.
        home.onBackPressedDispatcher.onBackPressed()

        home.findViewById<BottomNavigationView>(R.id.nav_view).selectedItemId = R.id.navigation_setting
        waitFor { home.findViewById<View?>(R.id.regionView)?.isShown == true }
        home.findViewById<View>(R.id.regionView).performClick()
        val region = waitForFragment<RegionFragment>(home)
        // Choosing Japan changes the region; back returns from the region list.
        findText(region.requireView(), "Japan")!!.performClick()
        home.onBackPressedDispatcher.onBackPressed()

        // The Japanese catalogue has no patch panel templates: the category comes up empty.
        home.findViewById<BottomNavigationView>(R.id.nav_view).selectedItemId = R.id.navigation_template
        // An empty category shows the uncompleted message in place of template names, which
        // openCategory waits for.
        val category = openCategory(home, "Patch Panel", home.getString(R.string.uncompleted_template))
        assertEquals(emptyList<String>(), tabTitles(category.requireView()))
    }

    /**
     * Every .lbx file under the app-specific folder, searched recursively; entries without a path
     * are left out.
     */
    private fun templateFiles(): List<File> =
        LbxFinder(BrApplication.instance, LbxFinderRootDirectoryType.AppSpecific).rootDirectory.findLbxFiles(true)
            .mapNotNull { it.path.path?.let(::File) }

    companion object {
        /**
         * One server for the whole class, started before the first test and stopped after the
         * last.
         */
        private lateinit var server: LocalServer

        @JvmStatic
        @BeforeClass
        fun startServer() {
            server = LocalServer.start()
            // Each of these addresses is set before any activity starts, so the app reads the
            // local server's.
            listOf("banner", "help", "firmware", "linkware", "redirect").forEach { System.setProperty("server.$it", server.baseUrl) }
        }

        @JvmStatic
        @AfterClass
        fun stopServer() = server.stop()

        /**
         * Each round idles the main looper first, so callbacks posted by background work run, then
         * checks the condition; past the deadline it throws AssertionError so the test fails,
         * otherwise it sleeps 20 ms to let background threads move on.
         */
        fun waitFor(timeoutMs: Long = 10000, condition: () -> Boolean) {
            val end = System.currentTimeMillis() + timeoutMs
            while (true) {
                ShadowLooper.idleMainLooper()
                if (condition()) return
                if (System.currentTimeMillis() > end) throw AssertionError("condition not met in ${timeoutMs}ms")
                Thread.sleep(20)
            }
        }

        /**
         * Keeps the last value read; the !! holds because waitFor returns only after a non-null
         * result.
         */
        fun <T> waitForValue(timeoutMs: Long = 10000, value: () -> T?): T {
            var result: T? = null
            waitFor(timeoutMs) { result = value(); result != null }
            return result!!
        }

        /**
         * Only a fragment with a view that is resumed counts, so one still starting or being
         * removed is not returned; the first in allFragments order wins.
         */
        inline fun <reified T : Fragment> waitForFragment(activity: FragmentActivity): T =
            waitForValue { allFragments(activity).filterIsInstance<T>().firstOrNull { it.view != null && it.isResumed } }

        /**
         * Depth first, each fragment before its child fragments.
         */
        fun allFragments(activity: FragmentActivity): List<Fragment> {
            fun walk(fragments: List<Fragment>): List<Fragment> = fragments.flatMap { listOf(it) + walk(it.childFragmentManager.fragments) }
            return walk(activity.supportFragmentManager.fragments)
        }

        fun texts(view: View): List<String> = when {
            !view.isShown -> emptyList()
            view is TextView -> listOfNotNull(view.text?.toString()?.takeIf { it.isNotBlank() })
            view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
            else -> emptyList()
        }

        /**
         * First shown TextView whose text equals [text] exactly, searched depth first in child
         * order; a hidden view hides its whole subtree.
         */
        fun findText(view: View, text: String): TextView? = when {
            !view.isShown -> null
            view is TextView && view.text?.toString() == text -> view
            view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { findText(view.getChildAt(it), text) }
            else -> null
        }

        /** The list row holding this view: the child of the nearest RecyclerView. */
        fun rowOf(view: View): View {
            var row = view
            // Without a RecyclerView above the view, the cast fails at the window root and the
            // call throws.
            while (row.parent !is RecyclerView) row = row.parent as View
            return row
        }

        fun tabTitles(root: View): List<String> {
            val tabs = root.findViewById<TabLayout>(R.id.tabLayout)
            // An empty list when the TabLayout has no tabs.
            return (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() }
        }

        fun clickMenu(root: View, itemId: Int) {
            // Runs the toolbar menu item's action directly, with no need for the item to be
            // visible or the overflow to be open.
            root.findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(itemId, 0)
        }
    }
}
