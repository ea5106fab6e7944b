/*
 * Drives the cable-record sign-in screens from Settings and from the editor's import dialog
 * against a LocalServer, using the AppDriver helpers. setUp clears preferences, installs
 * TestKeyStore for the encrypted sign-in store and starts the server; tearDown stops it. Each test
 * signs in with a user from the server's data, then reads list rows as texts and checks the
 * organizations, projects, databases, dialogs and stored preferences. Replies arrive on Volley's
 * threads, so settle runs after every request before anything is read.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.loginfluke

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.FragmentActivity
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
import com.obvovan.ptouch.mobilecablelabeltool2.model.Region
import com.obvovan.ptouch.mobilecablelabeltool2.module.editlabel.EditLabelContracts
import com.obvovan.stubserver.LocalServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * LinkWare from Settings and from the editor's database-type dialog, against the local server's LinkWare data
 * (tech@example.com: one organization; lead@example.com: two). The encrypted sign-in store runs on TestKeyStore.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h2000dp")
class LinkWareTest {
    private lateinit var server: LocalServer

    @Before
    fun setUp() {
        // Preferences are cleared, and the user name's preferences file cleared again, so no
        // sign-in kept from an earlier test logs in silently.
        clearPreferences()
        // Installed before any sign-in, because signing in writes to the encrypted store.
        TestKeyStore.install()
        AppPreferences.AppInfo.UserName.preferences.edit().clear().commit()
        server = startServer()
    }

    @After
    fun tearDown() = server.stop()

    /** Lets the HTTP calls on Volley's threads answer. */
    private fun settle() = idle(16)

    private fun Activity.signIn(user: String, password: String) {
        // The fields are filled directly rather than typed.
        findViewById<TextView>(R.id.userNameEditText).text = user
        findViewById<TextView>(R.id.passwordEditText).text = password
        click(R.id.signInButton)
        settle()
    }

    /**
     * Every text shown under the given list, in view order.
     */
    private fun Activity.rows(id: Int) = texts(findViewById<View>(id))

    @Test
    fun signInListsTheProjectsAndAProjectsCableIds() {
        val home = startSettings()
        home.click(R.id.linkWareView)
        home.signIn("tech@example.com", "cable123")
        // This user has one organization, so sign-in goes straight to its projects.
        assertEquals(listOf("Building A", "Data Center Hall 3"), home.rows(R.id.project_recycle_view))
        assertTrue(AppPreferences.AppInfo.IsSignIn.value)
        assertEquals("tech@example.com", AppPreferences.AppInfo.UserName.value)
        // Both the name and the password are kept in preferences after a successful sign-in.
        assertEquals("cable123", AppPreferences.AppInfo.Password.value)

        // Opening the first project, Building A, lists its databases once the request settles.
        home.clickRow(R.id.project_recycle_view, 0)
        settle()
        assertEquals(listOf("Building A", "Building A / Floor 2", "Cat 6A Permanent Link"), home.rows(R.id.database_recycle_view))
        // No error or progress dialog is left on screen.
        assertTrue(shownDialogs().isEmpty())
    }

    @Test
    fun wrongPasswordShowsTheMessage() {
        val home = startSettings()
        home.click(R.id.linkWareView)
        home.signIn("tech@example.com", "wrong")
        // The failure dialog shows its message and an OK button; the sign-in flag stays off and
        // the sign-in button stays visible.
        assertEquals(listOf("Sign-in failed.", "OK"), dialogTexts())
        assertFalse(AppPreferences.AppInfo.IsSignIn.value)
        assertTrue(home.findViewById<View>(R.id.signInButton).isShown)
    }

    @Test
    fun twoOrganizationsAreListedToChooseFrom() {
        val home = startSettings()
        home.click(R.id.linkWareView)
        home.signIn("lead@example.com", "patch456")
        // With two organizations, both are listed before any projects.
        assertEquals(listOf("Acme Networks", "Northwind Cabling"), home.rows(R.id.organization_recycle_view))
        // Index 1 is the second organization, which has a single project.
        home.clickRow(R.id.organization_recycle_view, 1)
        settle()
        assertEquals(listOf("Campus West"), home.rows(R.id.project_recycle_view))
    }

    @Test
    fun aKeptSignInLogsInSilentlyAndSignOutEndsIt() {
        // Signs in once on a first settings activity; the kept name and password then sign in the
        // next one without typing.
        startSettings().apply {
            click(R.id.linkWareView)
            signIn("tech@example.com", "cable123")
        }
        val home = startSettings()
        home.click(R.id.linkWareView)
        settle()
        assertEquals(listOf("Building A", "Data Center Hall 3"), home.rows(R.id.project_recycle_view))

        // Sign out is a toolbar action; afterwards the sign-in flag is off and the sign-in form
        // shows again.
        home.findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.item_sign_out, 0)
        idle()
        assertFalse(AppPreferences.AppInfo.IsSignIn.value)
        assertTrue(home.findViewById<View>(R.id.signInButton).isShown)
    }

    @Test
    fun selectedCableIdsGoToTheTransferDialog() {
        val home = startSettings()
        home.click(R.id.linkWareView)
        home.signIn("tech@example.com", "cable123")
        // Opens the second project, Data Center Hall 3.
        home.clickRow(R.id.project_recycle_view, 1)
        settle()
        // Transfer stays disabled until at least one entry is selected; select all enables it.
        assertFalse(home.findViewById<View>(R.id.transferButton).isEnabled)
        home.click(R.id.select_all_view)
        assertTrue(home.findViewById<View>(R.id.transferButton).isEnabled)
        home.click(R.id.transferButton)
        // The message lists every dialog text, so a failure shows what was there instead.
        assertTrue(dialogTexts().toString(), dialogTexts().containsAll(listOf("Transfer database to printer", "Transfer")))
    }

    @Test
    fun aCableIdDatabaseImportsIntoTheEditor() {
        val home = startSettings()
        // The templates tab and then the floating button open a new label in the editor.
        home.click(R.id.navigation_template)
        home.click(R.id.extendedFab)
        val editor = startedActivity(home) as FragmentActivity
        editor.click(R.id.importDatabaseButton)
        // The database-type dialog's import entry opens the same sign-in inside the editor.
        shownDialogs().last().findViewById<View>(R.id.importTextView).performClick()
        idle()
        editor.signIn("tech@example.com", "cable123")
        editor.clickRow(R.id.project_recycle_view, 0)
        settle()
        editor.clickRow(R.id.database_recycle_view, 0)
        // Picking a database shows a preview dialog with its file name and its first IDs.
        assertTrue(dialogTexts().toString(), dialogTexts().containsAll(listOf("Building A.csv", "A-101", "A-102")))

        shownDialogs().last().findViewById<View>(R.id.doneButton).performClick()
        idle()
        // The imported database is stored in the label document's database manager; its first
        // field is Cable ID.
        val database = EditLabelContracts.getLbxOwnerFrom(editor)!!.get()!!.document.lbx.sheet.databaseManager
        assertTrue(database.hasDatabase)
        assertEquals("Cable ID", database.fieldList.first().fieldName)
    }

    @Test
    fun linkWareIsHiddenWhereTheRegionDoesNotSupportIt() {
        // With region CN, the sign-in entry in Settings is hidden.
        AppPreferences.AppInfo.TemplateRegion.value = Region.CN
        val home = startSettings()
        assertFalse(home.findViewById<View>(R.id.linkWareView).isShown)
    }

    @Test
    fun aSecondRefreshWhileOneIsPendingLeavesNoProgressShowing() {
        val home = startSettings()
        home.click(R.id.navigation_template)
        home.click(R.id.extendedFab)
        val editor = startedActivity(home)
        editor.click(R.id.importDatabaseButton)
        shownDialogs().last().findViewById<View>(R.id.importTextView).performClick()
        idle()
        editor.signIn("tech@example.com", "cable123")
        val projects = editor.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.project_recycle_view)
        // The list is measured and laid out by hand in a tall frame so its first row exists as a
        // child that can be clicked.
        projects.measure(0, 0)
        projects.layout(0, 0, 1080, 4000)
        projects.getChildAt(0).performClick()
        // Only the main looper is drained, so the project's database request is still pending when
        // refresh is pressed.
        org.robolectric.shadows.ShadowLooper.idleMainLooper()
        // Walks up from the database list to the root view to reach the toolbar that holds the
        // refresh item.
        val menu = editor.findViewById<View>(R.id.database_recycle_view).let { list ->
            generateSequence(list) { it.parent as? View }.last().findViewById<Toolbar>(R.id.toolbar).menu
        }
        menu.performIdentifierAction(R.id.item_refresh, 0)
        settle()
        // Once both overlapping requests settle, no dialog, progress included, remains, and the
        // list shows the project's three databases.
        assertTrue(dialogTexts().toString(), shownDialogs().isEmpty())
        assertEquals(listOf("Building A", "Building A / Floor 2", "Cat 6A Permanent Link"), editor.rows(R.id.database_recycle_view))
    }
}
