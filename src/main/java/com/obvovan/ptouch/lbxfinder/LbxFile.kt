/*
 * Wraps a label file located by a URI, with a PNG thumbnail kept beside it under the same name.
 * The thumbnail path is derived from the label path. loadThumbnail reads that PNG and caches it in
 * thumbnail, while createThumbnail opens the label through loadLbx, renders it and writes the PNG.
 * remove deletes both files; copy copies only the label file.
 */
package com.obvovan.ptouch.lbxfinder

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.util.Size
import com.obvovan.ptouch.lbxwrapper.Lbx
import com.obvovan.ptouch.lbxwrapper.LbxError
import com.obvovan.ptouch.lbxwrapper.LbxRepeatInterface
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException

class LbxFile(uri: Uri) : FileInterface, LbxRepeatInterface {

    private val lbxPath: Uri = uri

    var thumbnail: Bitmap? = null

    /**
     * Joins the directory path and name with a slash; a null directory path leaves just "/name".
     */
    constructor(name: String, directory: Directory) : this(Uri.parse("${directory.getPath().getPath() ?: ""}/$name"))

    override fun getPath(): Uri = lbxPath

    fun getThumbnailSize() : Size
    {
        // Uses the cached bitmap first, then the file on disk; with no PNG the size is 0 x 0.
        val image = thumbnail ?: loadThumbnail() ?: return Size(0, 0)

        return Size(image.width, image.height)
    }

    fun getThumbnailPath() : Uri?
    {
        val path = getPath()?.getPath() ?: return null

        val extension = File(path).extension
        // Swaps the trailing extension, so /labels/a.lbx becomes /labels/a.png.
        return Uri.parse(Regex("$extension\$").replace(path, "png"))
    }

    override fun remove() {
        File(getPath()?.path ?: return).delete()
        // Runs only after the label delete; a null path in either step ends the method.
        File(getThumbnailPath()?.path ?: return).delete()
    }

    @Throws(IOException::class)
    override fun copy(uri: Uri, overrideIfNeeded: Boolean) {
        val source = getPath().path ?: return
        val target = uri.path ?: return
        File(source).copyTo(File(target), overrideIfNeeded)
    }

    @Throws(LbxFinderException.CoreSaveFailed::class ,LbxFinderException.UnknownError::class)
    fun loadLbx() : Lbx
    {
        val path = getPath()?.getPath() ?: throw LbxFinderException.UnknownError

        val lbx = Lbx()
        // Any open result other than NoError is reported as CoreSaveFailed.
        if (lbx.open(path) != LbxError.NoError) {
            throw LbxFinderException.CoreSaveFailed
        }
        return lbx
    }

    fun loadThumbnail() : Bitmap? = run{
        // Overwrites the cache even with null, so a missing PNG clears it.
        thumbnail = loadThumbnailImageFile()
        return thumbnail
    }

    private fun loadThumbnailImageFile() : Bitmap? {
        val path = getThumbnailPath()?.getPath() ?: return null

        return try {
            FileInputStream(File(path)).use {
                BitmapFactory.decodeStream(it)
            }
        } catch (e: FileNotFoundException) { // PNG File isn't exist
            null
        }
    }

    @Throws(LbxFinderException::class, IllegalArgumentException::class, FileNotFoundException::class, SecurityException::class)
    fun createThumbnail(dpi: Int = 180) {
        val path = getThumbnailPath()?.getPath() ?: throw LbxFinderException.UnknownError

        val lbx = loadLbx()

        val bmp = if (lbx.isRepeat()) {
            getRepeatThumbnail(lbx, dpi)
        }
        else {
            // Scale is dpi over 720, so the default 180 dpi gives 0.25.
            lbx.getThumbnailImage(dpi, dpi.toFloat() / 720)
        } ?: throw LbxFinderException.UnknownError

        // The bitmap is recycled whether or not the write succeeds; a write failure is then
        // rethrown.
        runCatching {
            FileOutputStream(File(path)).use { fos ->
                bmp.compress(Bitmap.CompressFormat.PNG, 100, fos)
            }
        }.also {
            bmp.recycle()
        }.getOrThrow()
    }

    override fun equals(other: Any?): Boolean {
        val other = other as? LbxFile ?: return false
        return this.getPath()?.equals(other.getPath()) ?: false
    }
}
