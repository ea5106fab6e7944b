package com.obvovan.ptouch.mobilecablelabeltool2.module.mylabel

import android.app.SearchManager
import android.app.SearchableInfo
import android.content.ComponentName
import android.content.pm.PackageManager
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.FileProvider
import androidx.test.platform.app.InstrumentationRegistry
import com.obvovan.ptouch.lbxfinder.LbxFileDocument
import com.obvovan.ptouch.lbxwrapper.LBXPrinter
import com.obvovan.ptouch.lbxwrapper.LbxMedia
import com.obvovan.ptouch.lbxwrapper.ObjectType
import com.obvovan.ptouch.lbxwrapper.Text
import com.obvovan.ptouch.mobilecablelabeltool2.model.AppPreferences
import com.obvovan.ptouch.mobilecablelabeltool2.module.editlabel.SavedFilesType
import java.io.File
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowSearchManager

/** Saved-label files, shared files and views, as the My Labels and share tests use them. */
internal object MyLabelFixture {
    const val PROVIDER = "com.obvovan.ptouch.mobilecablelabeltool2.provider"

    val savedLabels: File get() = File(SavedFilesType.SavedLabel.getSaveDirectory()!!.path.path!!)
    val printLog: File get() = File(SavedFilesType.PrintLog.getSaveDirectory()!!.path.path!!)

    /**
     * A fresh install past onboarding, used by touch. SavedFilesType keeps the finder of the first
     * application this sandbox made, as the one application of a device would: the test's storage is
     * pointed at it, and the FileProvider forgets the roots it read in earlier tests.
     */
    fun startOnboarded() {
        // a finger on the screen: a focused field the app clears keeps no focus
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true)
        val appFolder = savedLabels.parentFile!!
        ShadowEnvironment.setExternalStoragePublicDirectory(appFolder.parentFile!!.parentFile!!.parentFile!!.toPath())
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as HashMap<*, *>).clear()
        listOf(savedLabels, printLog).forEach { it.deleteRecursively() }
        AppPreferences.AppInfo.SortType.preferences.edit().clear().commit()
        AppPreferences.AppInfo.setEulaAgreed(true)
        AppPreferences.AppInfo.WelcomePageIsShown.value = true
        AppPreferences.AppInfo.FirstLaunch.value = false
    }

    /** A label saved as the editor saves it: <folder>/<name>/<name>.lbx with its thumbnail. */
    fun saveLabel(name: String, modified: Long = 1_000_000L, folder: File = savedLabels): File {
        val labelFolder = File(folder, name)
        LbxFileDocument().apply {
            lbx.changePrinter(LBXPrinter.PT_P750W)
            lbx.sheet.paper.media = LbxMedia.PT_24mm
            val manager = lbx.sheet.objectManager
            (manager.newObject(ObjectType.TEXT) as Text).also { manager.add(it); it.text = name }
        }.save(Uri.fromFile(labelFolder), null)
        return File(labelFolder, "$name.lbx").apply { setLastModified(modified) }
    }

    /** A zip of saved labels (moved out of the saved labels), as another device exports them. */
    fun zipOf(name: String, vararg labels: String): File {
        val zip = File(RuntimeEnvironment.getApplication().getExternalFilesDir("Download"), name)
        ZipOutputStream(zip.outputStream()).use { out ->
            labels.forEach { label ->
                out.putNextEntry(ZipEntry("labels/$label.lbx"))
                out.write(File(savedLabels, "$label/$label.lbx").readBytes())
                out.closeEntry()
                File(savedLabels, label).deleteRecursively()
            }
        }
        return zip
    }

    /**
     * The content:// address another app (or the OS picker) hands over; its name comes from the
     * provider. The JDK here won't let Robolectric close a provider's file descriptor, so the bytes are
     * served straight from the file.
     */
    fun offered(file: File): Uri {
        val app = RuntimeEnvironment.getApplication()
        val uri = FileProvider.getUriForFile(app, PROVIDER, file)
        shadowOf(app.contentResolver).registerInputStreamSupplier(uri) { file.inputStream() }
        return uri
    }

    /** Runs the main looper until the condition holds; the lists are read on IO threads. */
    fun waitFor(condition: () -> Boolean): Boolean {
        repeat(300) {
            ShadowLooper.idleMainLooper()
            if (condition()) return true
            Thread.sleep(10)
        }
        return false
    }

    fun settle() = repeat(30) {
        ShadowLooper.idleMainLooper()
        Thread.sleep(10)
    }

    fun views(view: View, id: Int): List<View> = when {
        view.id == id -> listOf(view)
        view is ViewGroup -> (0 until view.childCount).flatMap { views(view.getChildAt(it), id) }
        else -> emptyList()
    }

    fun shown(root: View, id: Int): List<View> = views(root, id).filter { it.isShown }

    fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is TextView -> listOfNotNull(view.text?.toString()?.takeIf { it.isNotBlank() })
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}

/** Robolectric's SearchManager knows no searchable activity; this one reads the manifest's, as the platform does. */
@Implements(SearchManager::class)
class ShadowSearchableManager : ShadowSearchManager() {
    @Implementation
    public override fun getSearchableInfo(componentName: ComponentName): SearchableInfo? {
        val app = RuntimeEnvironment.getApplication()
        val activity = app.packageManager.getActivityInfo(componentName, PackageManager.GET_META_DATA)
        return SearchableInfo.getActivityMetaData(app, activity, 0)
    }
}
