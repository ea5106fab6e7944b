package com.obvovan.ptouch.escloud

import android.app.Application
import android.net.Uri
import com.obvovan.ptouch.lbxfinder.LbxFileDocument
import com.obvovan.ptouch.lbxwrapper.Text
import java.io.File
import java.text.SimpleDateFormat
import java.util.Locale
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** The shipped catalogue, called the way the app's CloudFileManager and its synchronizers call it. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class EsCloudConnectionTest {
    private val connection = EsCloudConnection()

    @Test
    fun catalogueIsListedFetchedAndFiltered() {
        EsCloudConnection.appName = "Pro Label Tool 1.0"
        EsCloudConnection.isCategoryOrContentsListWithThumnail = false
        val categories = connection.getCategoryList(null, "template", "ENG", "label")!!
        assertEquals(listOf("1001", "1002"), categories.map { it.categoryId })
        assertEquals("CW_Network", categories[0].categoryName)
        assertEquals("Network", categories[0].displayName)
        val dateFormatter = SimpleDateFormat("yyyyMMdd", Locale.US)
        assertEquals("20240301", dateFormatter.format(categories[0].contentReleaseDate!!))

        val contents = connection.getContentList(null, "1001", "template", "ENG", "", "label", "")!!
        assertEquals(listOf("100101", "100102"), contents.map { it.contentId })
        val content = contents[1]
        assertEquals("Switch Port" to "1.1", content.displayName to content.version)
        assertEquals("20240415", dateFormatter.format(content.releaseDate))

        val folder = File(RuntimeEnvironment.getApplication().cacheDir, "template/label/1001").apply { mkdirs() }
        val path = "${folder.path}/${content.displayName}.lbx"
        assertTrue(connection.getContent(content.contentId, path).success)
        val document = LbxFileDocument().apply { open(Uri.fromFile(File(path))) }
        assertEquals("Switch Port", (document.lbx.sheet.objectManager.objectList.single() as Text).text)
        val thumbnail = connection.getThumbnail(null, content.contentId)!!
        assertTrue(thumbnail.width > 0 && thumbnail.height > 0)

        assertFalse(connection.getContent("999999", "${folder.path}/none.lbx").success)
        assertFalse(File(folder, "none.lbx").exists())
        assertNull(connection.getThumbnail(null, "999999"))
        assertNull(connection.getContentList(null, "9999", "template", "ENG", "", "label", ""))
        assertEquals(listOf("100103"), connection.getContentList(null, "1001", "template", "JPN", "", "label", "")!!.map { it.contentId })
        assertEquals(listOf("1002"), connection.getCategoryList(null, "template", "ENU", "roll")!!.map { it.categoryId })
        assertEquals(0, connection.getCategoryList(null, "cableLabelTemplate", "ENG", "label")!!.size)
    }

    @Test
    fun catalogueFolderComesFromTheSetting() {
        val empty = File(RuntimeEnvironment.getApplication().cacheDir, "no-catalogue").apply { mkdirs() }
        System.setProperty(EsCloudConnection.CATALOGUE_PROPERTY, empty.path)
        try {
            assertNull(connection.getCategoryList(null, "template", "ENG", "label"))
            assertFalse(connection.getContent("100101", "${empty.path}/a.lbx").success)
        } finally {
            System.clearProperty(EsCloudConnection.CATALOGUE_PROPERTY)
        }
    }
}
