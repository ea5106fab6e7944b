package com.obvovan.ptouch.lbxfinder

import android.content.Context
import android.net.Uri
import com.obvovan.ptouch.lbxwrapper.Lbx
import com.obvovan.ptouch.lbxwrapper.LbxError
import java.io.File

/**
 * A label document and its file. Undo and redo step through snapshots of the document kept in an
 * edit-history folder of the app's cache.
 */
open class LbxFileDocument {
    val lbx = Lbx()

    var fileUri: Uri? = null
        private set

    val undoManager = UndoManager()

    private var historyDir: File? = null

    /** Snapshots, oldest first; current is the one the document shows. */
    private val snapshots = mutableListOf<File>()
    private var current = -1

    inner class UndoManager {
        private var maxNumberOfUndo = 10

        fun setMaxNumberOfUndo(count: Int) {
            maxNumberOfUndo = maxOf(0, count)
        }

        internal fun trim() {
            while (snapshots.size > maxNumberOfUndo + 1) {
                snapshots.removeAt(0).delete()
                current--
            }
        }

        val canUndo: Boolean
            get() = current > 0

        val canRedo: Boolean
            get() = current in 0 until snapshots.size - 1
    }

    /** Opens a label file, or the label of a label folder. */
    @Throws(LbxFinderException::class)
    open fun open(url: Uri) {
        val file = File(url.path ?: throw LbxFinderException.UnknownError)
        val label = if (file.isDirectory) File(file, "${file.name.removeSuffix(".lbxs")}.lbx") else file
        if (lbx.open(label.path) != LbxError.NoError) throw LbxFinderException.CoreSaveFailed
        fileUri = Uri.fromFile(label)
    }

    /**
     * Saves into the folder url names, as <folder>/<folder name>.lbx with its thumbnail beside it; the
     * document's file is then that one.
     */
    open fun save(url: Uri, completion: ((Boolean) -> Unit)?) {
        val folder = File(url.path ?: "")
        val target = File(folder, "${folder.name.removeSuffix(".lbxs")}.lbx")
        val saved = folder.path.isNotEmpty() && lbx.save(target.path) == LbxError.NoError &&
            runCatching { LbxFile(Uri.fromFile(target)).createThumbnail() }.isSuccess
        if (saved) fileUri = Uri.fromFile(target)
        completion?.invoke(saved)
    }

    /** Keeps the document as it is now as the newest step; any steps that were undone are dropped. */
    fun registerUndoPoint(context: Context) {
        val dir = historyDir(context)
        while (snapshots.size > current + 1) snapshots.removeAt(snapshots.size - 1).delete()
        val snapshot = File(dir, "${System.nanoTime()}.lbx")
        if (lbx.save(snapshot.path) != LbxError.NoError) return
        snapshots += snapshot
        current = snapshots.size - 1
        undoManager.trim()
    }

    /** Forgets the history: the document as it is now becomes the only step. */
    fun clearUndoPoint(context: Context) {
        snapshots.forEach { it.delete() }
        snapshots.clear()
        current = -1
        registerUndoPoint(context)
    }

    /** Removes what earlier editors left in the edit-history folder. */
    fun cleanEditHistoryDir(context: Context) {
        File(context.cacheDir, EDIT_HISTORY).listFiles()?.filter { it !in snapshots }?.forEach { it.deleteRecursively() }
    }

    fun undo() {
        if (!undoManager.canUndo) return
        current--
        lbx.open(snapshots[current].path)
    }

    fun redo() {
        if (!undoManager.canRedo) return
        current++
        lbx.open(snapshots[current].path)
    }

    private fun historyDir(context: Context): File =
        historyDir ?: File(context.cacheDir, EDIT_HISTORY).also { it.mkdirs(); historyDir = it }

    private companion object {
        const val EDIT_HISTORY = "editHistory"
    }
}
