/*
 * Checks that a category sync with cleaning deletes a category's downloaded templates only when
 * the catalogue's release date for it is later than the one stored in the category folder. Each
 * test works on a fresh temporary copy of the catalogue, reached through the escloud.catalogue
 * property. syncCategories rewrites the category's release date in catalogue.json, resets
 * CloudFileManager's category check date, and blocks until fetchCategoryListAsync has finished.
 * downloadPatchCord lists the category's contents and downloads one template into the same folder,
 * so the tests can see whether the next sync keeps it.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.template.network

import android.os.Environment
import com.obvovan.ptouch.mobilecablelabeltool2.model.AppPreferences
import com.obvovan.ptouch.mobilecablelabeltool2.model.BrApplication
import java.io.File
import java.nio.file.Files
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowStatFs

/**
 * A category sync with cleaning (as the home screen and the category screen run it) drops a category's
 * downloaded templates when the server's release date for it is newer than the one stored with them.
 */
@RunWith(RobolectricTestRunner::class)
class CategoryFolderCleaningTest {

    private lateinit var catalogue: File

    @Before
    fun setUp() {
        catalogue = Files.createTempDirectory("catalogue").toFile()
        File("stubs/escloud/catalogue").copyRecursively(catalogue)
        System.setProperty("escloud.catalogue", catalogue.path)
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
        ShadowStatFs.registerStats("/", 1_000_000, 1_000_000, 1_000_000)
        AppPreferences.AppInfo.FirstLaunch.preferences.edit().clear().commit()
        kotlin.concurrent.thread { CloudFileManager.localDatabase.clearAllTables() }.join()
    }

    @After
    fun tearDown() {
        System.clearProperty("escloud.catalogue")
        catalogue.deleteRecursively()
    }

    /**
     * A getter, so the path is worked out each time it is read.
     */
    private val folder get() = File(BrApplication.instance.getExternalFilesDir(null), "template/label/1001")

    private fun syncCategories(releaseDate: String) = runBlocking {
        val json = File(catalogue, "catalogue.json")
        // Non-greedy and kept from crossing a closing brace, so only the releaseDate of the object
        // whose id is 1001 changes; $1 keeps the text before the date.
        json.writeText(json.readText().replace(Regex("(\"id\": \"1001\",[^}]*?\"releaseDate\": \")[0-9-]+"), "$1$releaseDate"))
        CloudFileManager.resetCategoryCheckDate()
        // Cleaning is turned on here, as the home and category screens do.
        CloudFileManager().fetchCategoryListAsync(needsCleanDirectory = true).await()
    }

    private fun downloadPatchCord() = runBlocking {
        val manager = CloudFileManager()
        // Throws when the category lists no Patch Cord.
        val info = manager.fetchContentListAsync("1001", "ENU").await().first { it.displayName == "Patch Cord" }
        // The !! fails the test when the download gives no file.
        manager.fetchTemplateFileAsync(info, "1001").await().lbxFile!!
    }

    @Test
    fun templatesOfACategoryReleasedAgainAreDroppedAndOlderDatesKeepThem() {
        syncCategories("2024-03-01")
        // The stored date has no leading zeros in month or day, so it differs from the catalogue's
        // text.
        assertEquals("2024-3-1", File(folder, "category_release_date.txt").readText())
        downloadPatchCord()
        assertTrue(File(folder, "Patch Cord.lbx").exists())

        syncCategories("2024-02-20")
        // An earlier release date than the stored one keeps the download.
        assertTrue(File(folder, "Patch Cord.lbx").exists())

        syncCategories("2024-03-15")
        // A later date removes the file and the stored date follows the catalogue.
        assertFalse(File(folder, "Patch Cord.lbx").exists())
        assertEquals("2024-3-15", File(folder, "category_release_date.txt").readText())
    }
}
