/*
 * Imports label archives and user-picked files into app storage. unZipFile clears a per-archive
 * folder under the SavedLabel directory, then unzipAndSaveFile extracts each .lbx and .lbxs entry
 * into its own subfolder, and the whole extraction is retried with GBK entry names if the UTF-8
 * attempt throws. handleLbxsFile re-saves each .lbxs entry through LbxInteractor.
 * clearUnnecessaryDirectory deletes the extracted folder again if the saved label count then
 * exceeds the max_save_label_count resource. getSelectFileUri copies a content Uri into a select
 * folder under the external cache, and selectFileTemDir checks that the target stays inside that
 * folder.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.model

import android.content.Context
import android.net.Uri
import androidx.core.net.toFile
import com.obvovan.ptouch.lbxfinder.Directory
import com.obvovan.ptouch.mobilecablelabeltool2.R
import com.obvovan.ptouch.mobilecablelabeltool2.extension.StringExtension
import com.obvovan.ptouch.mobilecablelabeltool2.extension.originalFileName
import com.obvovan.ptouch.mobilecablelabeltool2.module.editlabel.LbxInteractor
import com.obvovan.ptouch.mobilecablelabeltool2.module.editlabel.SavedFilesType
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.nio.charset.Charset
import java.util.zip.ZipFile
import java.util.zip.ZipInputStream

object FileUtils : StringExtension {
    /**
     * @return UnzipResultStatus,Success means lbx file already saved in SavedLabel Directory
     */
    fun unZipFile(uri: Uri): UnzipResultStatus {
        // Without a SavedLabel directory nothing is extracted and the result is Failed.
        SavedFilesType.SavedLabel.getSaveDirectory()?.path?.path?.let { sourcePath ->
            val zipFile = uri.toFile()
            // The destination folder is named after the archive's last path segment after
            // convertFileExtensionToLowCase, and any earlier folder of that name is removed first
            // so a re-import starts empty.
            val zipDest = "${sourcePath}${File.separator}${uri.lastPathSegment?.convertFileExtensionToLowCase()}".let {File(it)}
            if (zipDest.exists()){
                Directory(Uri.fromFile(zipDest)).remove()
            }
            zipDest.mkdirs()
            // Only a thrown exception triggers the GBK retry; a Failed status returned after a
            // copy error is passed back without retrying.
            return runCatching {
                unzipAndSaveFile(Charset.forName("UTF-8"),zipFile,zipDest)
            }.getOrElse {
                runCatching {
                    unzipAndSaveFile(Charset.forName("GBK"),zipFile,zipDest)
                }.getOrElse {
                    UnzipResultStatus.Failed
                }
            }
        }
        return UnzipResultStatus.Failed
    }

    private fun unzipAndSaveFile(charset: Charset,zipFile: File,zipDest:File): UnzipResultStatus {
        // ZipFile serves entry contents by random access, while the ZipInputStream over the same
        // file only walks the entry list.
        ZipFile(zipFile,charset).use { archive ->
        val zipInputStream = ZipInputStream(FileInputStream(zipFile),charset)
        zipInputStream.use {
            while (true) {
                val entry = it.nextEntry ?: break
                // Directories and other files are skipped. Example: entry "labels/a.lbx" goes to
                // a/a.lbx, while "b.lbxs" keeps its suffix in the folder name, giving
                // b.lbxs/b.lbxs, because removeSuffix only strips ".lbx".
                val entryDest = if (!entry.isDirectory && (entry.name.endsWith(".lbx") || entry.name.endsWith(".lbxs"))) {
                    val entryName = entry.name.substringAfterLast(File.separator)
                    val entryDestDir = File(zipDest, entryName.removeSuffix(".lbx")).also { it.mkdirs() }
                    File(entryDestDir, entryName)
                } else {
                    continue
                }
                val saveResult = runCatching {
                    archive.getInputStream(entry).use { input ->
                        FileOutputStream(entryDest).use { output ->
                            input.copyTo(output)
                        }
                    }
                    true
                }.getOrDefault(false)
                // A failed copy stops extraction at once, and folders already written stay in
                // place.
                if (saveResult.not()) {
                    return UnzipResultStatus.Failed
                }
                if (entry.name.endsWith(".lbxs")) {
                    handleLbxsFile(entryDest)
                }
            }
        }
        }

        // Counts every lbx file in the SavedLabel directory, including earlier imports, so the
        // limit applies to the whole collection, not just to this archive.
        if (SavedFilesType.SavedLabel.getSaveDirectory()?.findLbxFiles(true)?.size ?: 0 >
            BrApplication.instance.resources.getInteger(R.integer.max_save_label_count)
        ) {
            clearUnnecessaryDirectory(zipDest)
            return UnzipResultStatus.OVER_MAX_COUNT
        }
        return UnzipResultStatus.SUCCESS
    }

    /**
     * Opens the extracted .lbxs as a document and saves it into its own folder; if opening or
     * saving throws, the whole folder, including the .lbxs, is deleted and extraction of the
     * remaining entries continues.
     */
    private fun handleLbxsFile(entryDest: File) {
        val entryDir = entryDest.parentFile
        val saveResult = runCatching {
            val lbxInteractor = LbxInteractor()
            lbxInteractor.document.open(Uri.fromFile(entryDest))
            if (entryDir?.exists()?.not() == true) {
                entryDir.mkdirs()
            }
            lbxInteractor.document.save(
                Uri.parse("${entryDest.parent}/"),
            ) {
            }
        }.isSuccess
        if (saveResult.not()) {
            if (entryDir?.exists() == true) {
                Directory(Uri.fromFile(entryDir)).remove()
            }
        }
    }


    /**
     * Deletes depth first, because File.delete fails on a directory that still has children.
     */
    private fun clearUnnecessaryDirectory(root: File) {
        if (root.exists().not()) return
        if (root.isDirectory) {
            root.listFiles()?.forEach {
                clearUnnecessaryDirectory(it)
            }
        }
        root.delete()
    }

    /**
     * @return local path of the copied file
     */
    fun getSelectFileUri(context: Context, uri: Uri): String? {
        // Any exception, including the path check in selectFileTemDir, turns the result into null.
        return runCatching {
            val tempFile =
                File(selectFileTemDir(context, uri))
            // A leftover copy from an earlier pick with the same name is replaced.
            if (tempFile.exists()) {
                tempFile.delete()
            }
            tempFile.parentFile?.mkdirs()
            val inputStream = context.contentResolver.openInputStream(uri)
            inputStream?.use { input ->
                FileOutputStream(tempFile).use { fileOut ->
                    input.copyTo(fileOut)
                }
            }
            tempFile.path
        }.getOrElse {
            null
        }
    }

    private fun selectFileTemDir(context: Context, src: Uri): String {
        val selectDir = "${context.externalCacheDir?.path}${File.separator}select"
        val path = "${selectDir}${File.separator}${src.originalFileName(context)}"
        val basePath = File(selectDir).canonicalPath
        // Rejects names that resolve outside the select folder, such as "../x", by throwing
        // IllegalArgumentException.
        require(File(path).canonicalPath.startsWith(basePath + File.separator))
        return path
    }

}
