/*
 * Must run with native graphics so Lbx can render the thumbnails, and is skipped in any run that
 * does not set the property. The PNG of each id is overwritten on every run. A failure stops the
 * loop partway and leaves the files already written.
 */
package com.obvovan.ptouch.escloud

import android.app.Application
import android.graphics.Bitmap
import com.obvovan.ptouch.lbxwrapper.LBXPrinter
import com.obvovan.ptouch.lbxwrapper.Lbx
import com.obvovan.ptouch.lbxwrapper.LbxMedia
import com.obvovan.ptouch.lbxwrapper.ObjectType
import com.obvovan.ptouch.lbxwrapper.Text
import java.io.File
import org.json.JSONObject
import org.junit.Assume.assumeTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * Writes <id>.lbx and <id>.png for each content of the catalogue's catalogue.json: a label with
 * its display name. Surefire's default names leave it out; it runs only when asked:
 * mvn -B -ntp -o test -Dtest=CatalogueGenerator -Descloud.generate=true
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class CatalogueGenerator {
    @Test
    fun generate() {
        // Without the property, the assumption marks the test as skipped rather than failed, so a
        // plain test run leaves the catalogue untouched.
        assumeTrue(System.getProperty("escloud.generate") == "true")
        val folder = EsCloudConnection.catalogueDirectory
        // Expects a top-level categories array. Each entry holds a contents array of objects with
        // id and displayName, and a missing key throws.
        val categories = JSONObject(File(folder, "catalogue.json").readText()).getJSONArray("categories")
        for (i in 0 until categories.length()) {
            val contents = categories.getJSONObject(i).getJSONArray("contents")
            for (j in 0 until contents.length()) {
                val content = contents.getJSONObject(j)
                write(folder, content.getString("id"), content.getString("displayName"))
            }
        }
    }

    /**
     * Every label gets the same printer, 24 mm tape, and one text object of size 24 holding the
     * display name.
     */
    private fun write(folder: File, id: String, label: String) {
        val lbx = Lbx()
        lbx.changePrinter(LBXPrinter.PT_P750W)
        lbx.sheet.paper.media = LbxMedia.PT_24mm
        val manager = lbx.sheet.objectManager
        val text = manager.newObject(ObjectType.TEXT) as Text
        manager.add(text)
        text.text = label
        text.fontSize = 24f
        lbx.save(File(folder, "$id.lbx").path)
        // A null thumbnail ends the whole run with the content id, after that id's .lbx has
        // already been saved.
        val thumbnail = lbx.getThumbnailImage(180, 0.25f) ?: error("no thumbnail for $id")
        // PNG is lossless, so the quality 100 has no effect. The use block closes the stream even
        // if compress throws.
        File(folder, "$id.png").outputStream().use { thumbnail.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
