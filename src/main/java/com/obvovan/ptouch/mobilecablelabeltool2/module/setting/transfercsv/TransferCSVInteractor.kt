/*
 * Copies CSV files shared into the app into a dedicated temp directory and reports them to the
 * presenter through a weak reference. setup must run first: it empties the temp directory, copies
 * each URI, keeps only the copies that succeeded and sends back their original names.
 * createTransferFilePathList then turns those kept copies into file paths, and it does nothing if
 * setup has not stored them. Each copy target must resolve inside the temp directory; a name whose
 * canonical path falls outside it is dropped.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.setting.transfercsv

import android.content.Context
import android.net.Uri
import com.obvovan.ptouch.mobilecablelabeltool2.extension.originalFileName
import com.obvovan.ptouch.mobilecablelabeltool2.model.Storage
import java.io.File
import java.io.FileOutputStream
import java.lang.ref.WeakReference

class TransferCSVInteractor : TransferCSVContracts.Interaction {
  override var presenter: WeakReference<TransferCSVContracts.InteractionCallback>? = null

  private var transferFiles: List<Uri>? = null

  override fun setup(context: Context, uris: Array<Uri>) {
    clearCache(context)
    // mapNotNull drops every URI whose copy failed, so fewer names than URIs can reach the
    // presenter.
    transferFiles = uris.mapNotNull { copyFile(it, context) }

    val originalFileNames = transferFiles?.map {
      it.originalFileName(context)
    } ?: listOf()

    presenter?.get()?.transferCSVFileListDidLoad(originalFileNames)
  }

  override fun createTransferFilePathList() {
    transferFiles?.let {
      // The copies are file URIs built with Uri.fromFile, so each has a path; any URI without one
      // is skipped.
      val filePaths = it.mapNotNull { uri ->
        uri.path
      }

      presenter?.get()?.transferCSVFilePathListDidCreate(filePaths.toTypedArray())
    }
  }

  private fun clearCache(context: Context) {
    File(Storage.getTransferCSVTempPath(context)).listFiles()?.map {
      it.delete()
    }
  }

  private fun copyFile(sharedFile: Uri, context: Context): Uri? {
    return try {
      val tempPath = File(tempPathForSharedFile(context, sharedFile))
      // Rejects a target whose canonical path leaves the temp directory, such as a shared name
      // containing ../ segments.
      if (!isInsideTempDir(context, tempPath)) {
        return null
      }

      // if parent directory does not exist, create it
      val parentDir = tempPath.parentFile
      if (parentDir != null) {
        parentDir.mkdirs()
      }

      // copy file to cache dir and set destination file uri
      context.contentResolver.openInputStream(sharedFile)?.use { inputStream ->
        FileOutputStream(tempPath).use {
          inputStream.copyTo(it)
        }
      } ?: return null

      Uri.fromFile(tempPath)
    } catch (ex: Throwable) {
      // Any failure while resolving, creating or copying yields null, so setup skips that file
      // instead of aborting the whole batch.
      null
    }
  }

  private fun isInsideTempDir(context: Context, file: File): Boolean {
    val basePath = File(Storage.getTransferCSVTempPath(context)).canonicalPath
    // The trailing separator stops a sibling directory from matching. For example, base /c/tmp
    // gives prefix /c/tmp/, so /c/tmpX/a.csv is rejected.
    val prefix = if (basePath.endsWith(File.separator)) basePath else basePath + File.separator
    return file.canonicalPath.startsWith(prefix)
  }

  private fun tempPathForSharedFile(context: Context, src: Uri): String {
    val originalFileName = src.originalFileName(context)
    val lastIndex = originalFileName.lastIndexOf(".")
    if (lastIndex == -1) {
      return Storage.getTransferCSVTempPath(context) + originalFileName
    }
    // The dot stays with the base name and only the extension is lowercased, so Data.CSV becomes
    // Data.csv. A name without a dot is used unchanged.
    val baseName = originalFileName.substring(0, lastIndex + 1)
    val extension = originalFileName.substring(lastIndex + 1, originalFileName.length)
      .lowercase()
    return Storage.getTransferCSVTempPath(context) + baseName + extension
  }
}
