/*
 * Drives the My Labels tab of HomeActivity under Robolectric. Each test saves label files on disk
 * through MyLabelFixture, opens the tab, clicks views, menu items and dialogs, then checks both
 * what is shown and which files remain. setUp resets storage and preferences before every test, so
 * labels and sort choices don't leak between tests. Lists are filled off the main thread, so
 * assertions poll with waitFor while idling the main looper instead of checking once. Views are
 * found by walking the decor view and keeping only shown ones, because other pages reuse the same
 * ids.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.mylabel

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.view.Menu
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.tabs.TabLayout
import com.obvovan.ptouch.lbxfinder.FileSortKey
import com.obvovan.ptouch.mobilecablelabeltool2.R
import com.obvovan.ptouch.mobilecablelabeltool2.model.AppPreferences
import com.obvovan.ptouch.mobilecablelabeltool2.model.SearchSuggestions
import com.obvovan.ptouch.mobilecablelabeltool2.model.SuggestionProvider
import com.obvovan.ptouch.mobilecablelabeltool2.module.editlabel.EditLabelActivity
import com.obvovan.ptouch.mobilecablelabeltool2.module.home.HomeActivity
import com.obvovan.ptouch.mobilecablelabeltool2.module.mylabel.MyLabelFixture.offered
import com.obvovan.ptouch.mobilecablelabeltool2.module.mylabel.MyLabelFixture.printLog
import com.obvovan.ptouch.mobilecablelabeltool2.module.mylabel.MyLabelFixture.saveLabel
import com.obvovan.ptouch.mobilecablelabeltool2.module.mylabel.MyLabelFixture.savedLabels
import com.obvovan.ptouch.mobilecablelabeltool2.module.mylabel.MyLabelFixture.settle
import com.obvovan.ptouch.mobilecablelabeltool2.module.mylabel.MyLabelFixture.shown
import com.obvovan.ptouch.mobilecablelabeltool2.module.mylabel.MyLabelFixture.texts
import com.obvovan.ptouch.mobilecablelabeltool2.module.mylabel.MyLabelFixture.waitFor
import com.obvovan.ptouch.mobilecablelabeltool2.module.mylabel.MyLabelFixture.zipOf
import java.io.File
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast

/** The My Labels tab as a user drives it, from the home screen. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = [ShadowSearchableManager::class])
class MyLabelTabTest {

    @Before
    fun setUp() = MyLabelFixture.startOnboarded()

    /**
     * setup() takes the activity through create, start and resume.
     */
    private fun openMyLabels(): HomeActivity {
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        // Selecting the bottom-navigation item switches to the My Labels page, and settle gives
        // its fragment time to build.
        home.findViewById<BottomNavigationView>(R.id.nav_view).selectedItemId = R.id.navigation_mylabel
        settle()
        return home
    }

    private val HomeActivity.root: View get() = window.decorView

    /**
     * Several toolbars share this id; the shown one with a populated menu belongs to the current
     * page, and first() throws if there is none.
     */
    private val HomeActivity.menu: Menu get() = shown(root, R.id.toolbar).map { it as Toolbar }.first { it.menu.size() > 0 }.menu

    /**
     * Only visible rows, in screen order, so the result reflects the current sort and any search
     * filter.
     */
    private fun HomeActivity.names() = shown(root, R.id.lli_label_file_name).map { (it as TextView).text.toString() }

    private fun HomeActivity.folders() = shown(root, R.id.folder_text_view).map { (it as TextView).text.toString() }

    /**
     * Takes the RecyclerView's attached children, which are the rows laid out now rather than the
     * adapter's full count. The top-level list is the default; pass the folder list to read an
     * opened folder.
     */
    private fun HomeActivity.rows(list: Int = R.id.my_label_recycler_view) =
        shown(root, list).flatMap { rv -> (0 until (rv as RecyclerView).childCount).map { rv.getChildAt(it) } }

    /**
     * The search field is the text view inside the AppCompat SearchView, found by its library id.
     */
    private fun HomeActivity.searchField() = shown(root, androidx.appcompat.R.id.search_src_text).first() as EditText

    @Test
    fun savedLabelsAreListedNewestFirstThenByNameEitherWay() {
        // Modification times set the default order, newest first: Bravo (3,000,000), then Alpha
        // (2,000,000), then Charlie (1,000,000).
        saveLabel("Bravo", 3_000_000L)
        saveLabel("Alpha", 2_000_000L)
        saveLabel("Charlie", 1_000_000L)
        val home = openMyLabels()
        assertTrue(waitFor { home.names().size == 3 })
        assertEquals(listOf("Bravo.lbx", "Alpha.lbx", "Charlie.lbx"), home.names())
        // Every shown row must have its thumbnail loaded, not just its name.
        assertTrue(shown(home.root, R.id.lli_label_image).all { (it as ImageView).drawable != null })

        // Sorting by name starts descending, giving Charlie, Bravo, Alpha.
        home.menu.performIdentifierAction(R.id.name, 0)
        assertTrue(waitFor { home.names() == listOf("Charlie.lbx", "Bravo.lbx", "Alpha.lbx") })
        // Switching to ascending reverses that order, and both choices are kept in AppPreferences.
        home.menu.performIdentifierAction(R.id.acsendingOrder, 0)
        assertTrue(waitFor { home.names() == listOf("Alpha.lbx", "Bravo.lbx", "Charlie.lbx") })
        assertEquals(FileSortKey.Name, AppPreferences.AppInfo.SortType.value)
        assertEquals(LbxFileListOrderType.Ascending, AppPreferences.AppInfo.OrderType.value)
    }

    @Test
    fun printLogHasItsOwnPageAndImportedFoldersOpenToTheirLabels() {
        saveLabel("Bravo")
        // A label in the print log folder must not appear on the saved-labels page.
        saveLabel("Printed", folder = printLog)
        // A folder named Rack.zip inside the saved labels is listed as the folder Rack.
        saveLabel("Port1", folder = File(savedLabels, "Rack.zip"))
        val home = openMyLabels()
        assertTrue(waitFor { home.names() == listOf("Bravo.lbx") })
        assertEquals(listOf("Rack"), home.folders())
        // A width above zero shows the folder row was actually laid out, not only present.
        assertTrue(shown(home.root, R.id.folder_text_view).single().width > 0)
        assertEquals(home.getString(R.string.title_mylabel), (shown(home.root, R.id.toolbar).first { (it as Toolbar).menu.size() > 0 } as Toolbar).title)

        // Rows are either label or folder items; the folder row is the one whose folder layout is
        // shown.
        home.rows().first { it.findViewById<View>(R.id.folder_item_layout).isShown }.performClick()
        assertTrue(waitFor { home.rows(R.id.my_folder_label_recycler_view).size == 1 })
        assertTrue("Rack" in texts(home.root) && "Port1.lbx" in home.names())
        // The back button returns from the folder to the top-level list.
        home.root.findViewById<View>(R.id.folder_back_button).performClick()
        assertTrue(waitFor { home.names() == listOf("Bravo.lbx") })

        (shown(home.root, R.id.tabLayout).single() as TabLayout).getTabAt(1)!!.select()
        assertTrue(waitFor { home.names() == listOf("Printed.lbx") })
        assertFalse(home.menu.findItem(R.id.item_my_label_import).isVisible)
    }

    @Test
    fun tappingALabelOpensItInTheEditor() {
        val label = saveLabel("Bravo")
        val home = openMyLabels()
        assertTrue(waitFor { home.names().size == 1 })
        home.rows().single().performClick()

        // The click only records the intent; the test launches the editor from it by hand to check
        // the editor accepts the label's URI.
        val started = shadowOf(home).nextStartedActivity
        assertEquals(Uri.fromFile(label), started.getParcelableExtra<Uri>(EditLabelActivity.EDIT_LABEL_URI_KEY))
        val editor = Robolectric.buildActivity(EditLabelActivity::class.java, started).setup().get()
        settle()
        assertFalse(editor.isFinishing)
        // The 24 mm tape shown in inches proves the editor read the media from the saved file.
        assertTrue("the label's 24 mm tape shows", "0.94\"" in texts(editor.window.decorView))
    }

    @Test
    fun searchNarrowsTheListAndAMissSaysSo() {
        saveLabel("Bravo", 2_000_000L)
        saveLabel("Alpha", 1_000_000L)
        val home = openMyLabels()
        assertTrue(waitFor { home.names().size == 2 })

        // Focusing the empty search field opens the suggestion list.
        home.searchField().requestFocus()
        settle()
        assertTrue(shown(home.root, R.id.suggest_list).isNotEmpty())
        // Submitting with the IME search action runs the query; "alp" matching Alpha shows that
        // case is ignored.
        home.searchField().apply { setText("alp") }.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        assertTrue(waitFor { home.names() == listOf("Alpha.lbx") })
        assertEquals("alp", home.searchField().text.toString())

        home.searchField().requestFocus()
        settle()
        // The suggestions now hold exactly the one query made so far.
        val recent = shown(home.root, R.id.textView).map { (it as TextView).text.toString() }
        assertEquals(listOf("alp"), recent)
        home.searchField().apply { setText("zzz") }.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        // A miss shows a message naming the query, and the list is empty.
        assertTrue(waitFor { "No results for zzz" in texts(home.root) })
        assertEquals(emptyList<String>(), home.names())
    }

    @Test
    fun searchHistoryKeepsTheNewestQueriesUpToItsLimit() {
        val app = RuntimeEnvironment.getApplication()
        val limit = app.resources.getInteger(R.integer.max_save_search_history)
        val suggestions = SearchSuggestions(app, limit)
        val uri = Uri.parse("content://${SuggestionProvider.AUTHORITY}/search_suggest_query")
        // Queries the suggestion provider directly and reads column 2 of every returned row as the
        // query text.
        val saved = { app.contentResolver.query(uri, null, " ?", arrayOf(""), null)!!.use { c -> List(c.count) { c.moveToNext(); c.getString(2) } } }
        (1..limit + 2).forEach {
            suggestions.saveRecentQuery("q$it", null)
            assertTrue(waitFor { "q$it" in saved() })
            // Each query gets a distinct, later timestamp, so which two are the oldest is certain.
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS) // each query a second later
        }
        assertTrue(waitFor { saved().size == limit })
        assertEquals((3..limit + 2).map { "q$it" }.toSet(), saved().toSet())
    }

    @Test
    fun aSelectedLabelIsSharedThenDeletedWithItsFolder() {
        saveLabel("Bravo", 2_000_000L)
        saveLabel("Alpha", 1_000_000L)
        val home = openMyLabels()
        assertTrue(waitFor { home.names().size == 2 })
        // A long click on the second row (Alpha, the older label) enters select mode with that row
        // checked.
        home.rows()[1].performLongClick()
        assertTrue(waitFor { shown(home.root, R.id.lli_label_check_image).map { (it as CheckBox).isChecked } == listOf(false, true) })
        // Select mode hides the bottom navigation.
        assertFalse(home.findViewById<View>(R.id.nav_view).isShown)

        home.menu.performIdentifierAction(R.id.item_my_label_share, 0)
        // Share opens a chooser that wraps an ACTION_SEND carrying one stream.
        val chooser = shadowOf(home).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val share = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, share.action)
        val stream = share.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        assertEquals(MyLabelFixture.PROVIDER, stream.authority)
        // The stream is a FileProvider content URI whose path ends at the label file.
        assertTrue(stream.path!!.endsWith("SavedLabel/Alpha/Alpha.lbx"))

        home.menu.performIdentifierAction(R.id.item_my_label_delete, 0)
        settle()
        val confirm = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue("Delete this label?" in texts(confirm.window!!.decorView))
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        assertTrue(waitFor { home.names() == listOf("Bravo.lbx") })
        // Deleting a label removes its whole folder, so only Bravo's folder is left.
        assertEquals(listOf("Bravo"), savedLabels.list()!!.toList())
    }

    @Test
    fun selectAllTogglesAndAFolderIsSharedAsItsLabels() {
        saveLabel("Port1", folder = File(savedLabels, "Rack.zip"))
        saveLabel("Port2", folder = File(savedLabels, "Rack.zip"))
        saveLabel("Bravo")
        val home = openMyLabels()
        assertTrue(waitFor { home.names().size == 1 && home.folders().size == 1 })
        // A long click on the folder row selects the folder.
        home.rows().first { it.findViewById<View>(R.id.folder_item_layout).isShown }.performLongClick()
        settle()
        // With only the folder selected, the toggle still offers Select all.
        assertEquals(getString(R.string.select_all), home.menu.findItem(R.id.item_my_label_select).title)

        home.menu.performIdentifierAction(R.id.item_my_label_share, 0)
        val share = shadowOf(home).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        // A selected folder is shared as its labels: ACTION_SEND_MULTIPLE with one stream per .lbx
        // inside it.
        assertEquals(Intent.ACTION_SEND_MULTIPLE, share.action)
        assertEquals(listOf("Port1.lbx", "Port2.lbx"),
            share.getParcelableArrayListExtra<Uri>(Intent.EXTRA_STREAM)!!.map { it.lastPathSegment }.sorted())

        home.menu.performIdentifierAction(R.id.item_my_label_select, 0)
        assertTrue(waitFor { shown(home.root, R.id.lli_label_check_image).all { (it as CheckBox).isChecked } })
        assertEquals(getString(R.string.deselect_all), home.menu.findItem(R.id.item_my_label_select).title)
        // Deselecting everything leaves select mode entirely and brings back the bottom
        // navigation.
        home.menu.performIdentifierAction(R.id.item_my_label_select, 0)
        assertTrue("no selection leaves select mode", waitFor { shown(home.root, R.id.lli_label_check_image).isEmpty() })
        assertTrue(home.findViewById<View>(R.id.nav_view).isShown)
    }

    private fun getString(id: Int) = RuntimeEnvironment.getApplication().getString(id)

    /**
     * Taps import, checks that the document picker was asked for, then returns a FileProvider URI
     * as if the user had chosen the file.
     */
    private fun HomeActivity.pick(file: File) {
        menu.performIdentifierAction(R.id.item_my_label_import, 0)
        val picker = shadowOf(this).nextStartedActivityForResult
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.intent.action)
        shadowOf(this).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(offered(file)))
        settle()
    }

    @Test
    fun anImportedZipBecomesAFolderAndASecondImportAsksBeforeOverwriting() {
        saveLabel("Port1")
        saveLabel("Port2")
        // zipOf moves both labels into the zip, so no saved labels remain before the import.
        val zip = zipOf("Rack.zip", "Port1", "Port2")
        val home = openMyLabels()
        home.pick(zip)
        assertTrue(waitFor { home.folders() == listOf("Rack") })
        // On disk, the imported folder keeps the zip's full file name.
        val imported = File(savedLabels, "Rack.zip")
        assertTrue(File(imported, "Port1/Port1.lbx").isFile && File(imported, "Port2/Port2.lbx").isFile)

        // With Port2 deleted, its reappearance after confirming shows that the second import
        // rewrote the folder.
        File(imported, "Port2").deleteRecursively()
        home.pick(zip)
        val ask = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(texts(ask.window!!.decorView).any { it.startsWith("A file with this name already exists.") })
        assertFalse("nothing changes before the answer", File(imported, "Port2").exists())
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        assertTrue(waitFor { File(imported, "Port2/Port2.lbx").isFile })
    }

    @Test
    fun anImportPastTheSavedLabelLimitIsRefused() {
        saveLabel("Port1")
        saveLabel("Port2")
        val zip = zipOf("Rack.zip", "Port1", "Port2")
        // Label1 plus copies Label2 to Label(limit-1) make limit-1 saved labels; with a limit of
        // 100 that is 99, and the zip's two would make 101.
        saveLabel("Label1")
        val limit = RuntimeEnvironment.getApplication().resources.getInteger(R.integer.max_save_label_count)
        (2 until limit).forEach { n -> // one short of the limit: the zip's two go past it
            File(savedLabels, "Label1").listFiles()!!.forEach { it.copyTo(File(savedLabels, "Label$n/${it.name.replace("Label1", "Label$n")}")) }
        }
        val home = openMyLabels()
        home.pick(zip)
        // The import is refused with a toast and nothing is extracted: no Rack.zip folder, and the
        // count is unchanged.
        assertEquals(getString(R.string.e1005_save_full), ShadowToast.getTextOfLatestToast())
        assertFalse(File(savedLabels, "Rack.zip").exists())
        assertEquals(limit - 1, savedLabels.list()!!.size)
    }
}
