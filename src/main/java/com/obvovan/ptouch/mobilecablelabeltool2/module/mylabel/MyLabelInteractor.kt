/*
 * Finds saved label files and folders, filters them by search text, wraps them as list entities
 * and reports them to a weakly held presenter. The scan runs on the calling thread, and the
 * thumbnail checks then run on an IO coroutine. Entries that fail those checks are deleted, which
 * starts a fresh scan, so only a pass with nothing deleted reaches onCreateMyLabels. Deleting a
 * label removes its whole folder when the label sits in a same-named subfolder of the save
 * directory.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.mylabel

import android.net.Uri
import com.obvovan.ptouch.lbxfinder.Directory
import com.obvovan.ptouch.lbxfinder.FileInterface
import com.obvovan.ptouch.lbxfinder.LbxFile
import java.io.File
import java.io.FileFilter
import java.lang.ref.WeakReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class MyLabelInteractor : MyLabelContracts.Interaction {

    /**
     * Held weakly so the interactor does not keep the presenter alive; callbacks are dropped once
     * it is collected.
     */
    override var presenter: WeakReference<MyLabelContracts.InteractionCallback>? = null

    override fun setup(conditions: LbxFindConditions) {
        findLbxFiles(conditions)
    }

    override fun findLbxFiles(conditions: LbxFindConditions) {
        notifyCurrentLbxFileList(conditions)
    }

    private fun notifyCurrentLbxFileList(conditions: LbxFindConditions) {

        // If the save directory cannot be resolved or throws, nothing is reported at all, not even
        // an empty list.
        val directory = runCatching { conditions.savedType.getSaveDirectory() }.getOrNull() ?: return
        var list = runCatching<List<FileInterface>?> {
            // Mutates the shared sort key so that findFiles sorts in the requested order.
            conditions.sortKey.isDescending = conditions.orderType == LbxFileListOrderType.Descending
            directory.findFiles(true, conditions.sortKey)
        }.getOrNull() ?: return

        if (conditions.searchKey.isNotBlank()) {
            list = list.filter {
                val pos = it.name.lastIndexOf(".")
                // Matching uses the name without its last extension: "Rack01.lbx" is searched as
                // "Rack01", so a query of "lbx" no longer matches through the extension.
                val baseName = if (-1 < pos) it.name.substring(0, pos) else it.name
                baseName.contains(conditions.searchKey, ignoreCase = true)
            }
        }

        val entityList = list.map {
            // Anything that is not an LbxFile becomes a folder entry with a null lbxFile.
            val lbxFile = it as? LbxFile
            val saveFileType: SaveFileType
            if (it is LbxFile) {
                saveFileType = SaveFileType.LbxFile
            } else {
                saveFileType = SaveFileType.LbxFolder
            }

            val folderPath = it.path
            // directory part of the lbx file's path
            val path = lbxFile?.path?.path?.removeSuffix(it.name)
            // For "/x/a/b.lbx" the path becomes "/x/a/", and the first .lbxs file in that
            // directory, if any, is attached.
            val lbxsFile = findFirstLbxsFile(path)
            MyLabelEntity(lbxFile, false, saveFileType, folderPath, lbxsFile)
        }

        // The presenter callback therefore arrives on an IO thread, not the main thread.
        CoroutineScope(Dispatchers.IO).launch {
            // When bad entries are found, clearWrongFile deletes them and rescans, so this stale
            // list is not reported.
            if (clearWrongFile(entityList, conditions)) {
                presenter?.get()?.onCreateMyLabels(entityList)
            }
        }
    }

    override fun delete(myLabelList: List<MyLabelEntity>, conditions: LbxFindConditions) {
        if (myLabelList.isEmpty())
            return

        myLabelList.forEach {
            if (it.lbxFile == null) {
                // Folder entries remove the directory named by folderPath.
                it.folderPath?.let { uri -> Directory(uri).remove() }
                return@forEach
            }

            val lbxFile = it.lbxFile
            // A label whose parent is not the save root and whose base name equals the folder's,
            // like "Tag/Tag.lbx", is deleted with its whole folder; otherwise only the file is
            // removed.
            if (lbxFile.parentDirectory != null && lbxFile.parentDirectory != conditions.savedType.getSaveDirectory() &&
                lbxFile.path.getFileName() == lbxFile.parentDirectory?.path?.getFileName()
            ) {
                lbxFile.parentDirectory?.remove()
            } else {
                lbxFile.remove()
            }
        }
        // Every non-empty delete ends with a rescan, which can loop back here through
        // clearWrongFile.
        notifyCurrentLbxFileList(conditions)
    }

    private fun clearWrongFile(
        myLabelList: List<MyLabelEntity>,
        conditions: LbxFindConditions
    ): Boolean {
        val wrongFile = ArrayList<MyLabelEntity>()
        myLabelList.forEach {
            if (it.lbxFile != null) {
                // .lbxs files skip the thumbnail checks and are always kept.
                if (it.lbxFile.path.path?.endsWith(".lbxs") == false) {
                    var thumbnail = it.lbxFile.loadThumbnail()
                    if (thumbnail == null) {
                        // Generating a thumbnail may throw; a failure leaves thumbnail null and
                        // marks the file wrong.
                        thumbnail = runCatching {
                            it.lbxFile.createThumbnail()
                            it.lbxFile.loadThumbnail()
                        }.getOrNull()
                    }

                    // Names starting with "._" are discarded even when they have a thumbnail.
                    if (thumbnail == null || it.lbxFile.path.lastPathSegment?.startsWith(("._")) == true) {
                        wrongFile.add(it)
                    }
                }
            } else {
                // A folder entry is wrong when its path is null, cannot be listed or is empty.
                it.folderPath?.path?.let { path -> File(path).listFiles() }.let { files ->
                    if (files.isNullOrEmpty()) {
                        wrongFile.add(it)
                    }
                }
            }
        }

        if (wrongFile.isNotEmpty()) {
            delete(wrongFile, conditions)
            // False tells the caller not to report, because delete has already rescanned.
            return false
        }
        return true
    }

    /**
     * Gives the base name of the last segment: "Tag.lbx" gives "Tag", and a name without a dot
     * stays whole.
     */
    private fun Uri.getFileName(): String? = this.lastPathSegment?.let { name ->
        name.lastIndexOf('.').takeIf { pos -> 0 <= pos }?.let { name.substring(0, it) } ?: name
    }

    private fun findFirstLbxsFile(path: String?): File? {
        return path?.let { filePath ->
            val dir = File(filePath)

            // Missing or non-directory paths give null rather than a search.
            if(!dir.exists() || !dir.isDirectory)
                return@let null

            // Also matches ".LBXS", unlike the case-sensitive suffix check in clearWrongFile.
            val lbxsFilter = FileFilter { it.isFile && it.name.endsWith(".lbxs", ignoreCase = true) }
            val fileList = dir.listFiles(lbxsFilter)

            fileList?.firstOrNull()
        }
    }
}
