/*
 * Receives a file that another app shares or opens and routes it by extension. Label files (.lbx,
 * .lbxs) and spreadsheet or CSV data go to EditLabelActivity, .json and .zip go to HomeActivity,
 * and anything else opens EditLabelActivity with a failure status. onCreate rejects the intent
 * before any lookup unless the EULA is agreed and the action is VIEW or SEND. If resolving the
 * file Uri throws, the storage read permission is checked or requested, and
 * onRequestPermissionsResult retries the lookup. handleShareAction finishes this activity once it
 * has started the next screen.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.editlabel

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

import com.obvovan.ptouch.bolap.EventLogger
import com.obvovan.ptouch.bolap.ImportCsvFileEventInfo
import com.obvovan.ptouch.bolap.ImportExcelFileEventInfo
import com.obvovan.ptouch.mobilecablelabeltool2.R
import com.obvovan.ptouch.mobilecablelabeltool2.extension.BolapEventInfoSendable
import com.obvovan.ptouch.mobilecablelabeltool2.extension.SharedLbxFileReceiver
import com.obvovan.ptouch.mobilecablelabeltool2.extension.StringExtension
import com.obvovan.ptouch.mobilecablelabeltool2.extension.originalFileName
import com.obvovan.ptouch.mobilecablelabeltool2.model.AppPreferences
import com.obvovan.ptouch.mobilecablelabeltool2.model.BrApplication
import com.obvovan.ptouch.mobilecablelabeltool2.module.home.HomeActivity
import com.obvovan.ptouch.mobilecablelabeltool2.module.importdatabase.ImportDatabaseInteractor

import kotlin.io.extension

class SharedFileReceiveActivity : AppCompatActivity(),
    SharedLbxFileReceiver,
    StringExtension {

    companion object {
        /**
         * The value only has to match between the requestPermissions call and the check in
         * onRequestPermissionsResult.
         */
        const val readExternalStoragePermissionRequestCode = 553
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Each refusal here shows the import-failed toast and closes without starting another
        // screen.
        if (!AppPreferences.AppInfo.isEulaAgreed()) {
            BrApplication.instance.showToast(R.string.e1101_database_import_failed)
            finish()
            return
        }

        if (intent.action != Intent.ACTION_VIEW && intent.action != Intent.ACTION_SEND) {
            BrApplication.instance.showToast(R.string.e1101_database_import_failed)
            finish()
            return
        }
        processShareFile()
    }

    private fun processShareFile() {
        val result = runCatching {
            // Clears the shared directory before resolving. The retry in
            // onRequestPermissionsResult skips this step.
            intent.cleanSharedDirectory(this)
            // Tries the extensions in this order and keeps the first non-null Uri. If every call
            // returns null, the result still succeeds, with null, and handleShareAction reports
            // failure.
            intent.getSharedFileUri("lbx", this) ?:
            intent.getSharedFileUri("json", this) ?:
            intent.getSharedFileUri("zip", this) ?:
            intent.getSharedFileUri("csv", this) ?:
            intent.getSharedFileUri("xlsx", this) ?:
            intent.getSharedFileUri("xlsm", this) ?:
            intent.getSharedFileUri("xls", this) ?:
            intent.getSharedFileUri("lbxs", this)
        }
        when {
            result.isSuccess -> handleShareAction(result.getOrNull())
        }
        when {
            // Success and failure exclude each other, so only one of the two whens runs. On
            // failure with permission already granted, failure is reported. Otherwise
            // READ_EXTERNAL_STORAGE is requested and the activity stays open for the callback.
            result.exceptionOrNull() != null -> {
                when (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    PackageManager.PERMISSION_GRANTED -> {
                        handleShareAction(null)
                    }
                    PackageManager.PERMISSION_DENIED -> {
                        ActivityCompat.requestPermissions(
                            this,
                            arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE),
                            SharedFileReceiveActivity.readExternalStoragePermissionRequestCode)
                    }
                }
            }
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        when (requestCode) {
            SharedFileReceiveActivity.readExternalStoragePermissionRequestCode -> {
                when {
                    // With permission granted, the same lookup runs once more. A second exception
                    // now reports failure instead of asking for permission again.
                    grantResults.firstOrNull() == PackageManager.PERMISSION_GRANTED -> {
                        val result = runCatching {
                            intent.getSharedFileUri("lbx", this) ?:
                            intent.getSharedFileUri("json", this) ?:
                            intent.getSharedFileUri("zip", this) ?:
                            intent.getSharedFileUri("csv", this) ?:
                            intent.getSharedFileUri("xlsx", this) ?:
                            intent.getSharedFileUri("xlsm", this) ?:
                            intent.getSharedFileUri("xls", this) ?:
                            intent.getSharedFileUri("lbxs", this)
                        }
                        when {
                            result.isSuccess -> handleShareAction(result.getOrNull())
                        }
                        when {
                            result.exceptionOrNull() != null -> {
                                handleShareAction(null)
                            }
                        }
                    }
                    // An empty grantResults array leaves the activity open with nothing started
                    // and nothing finished.
                    grantResults.isEmpty() -> {
                        // do nothing
                    }
                    else -> {
                        handleShareAction(null)
                    }
                }
            }
            else -> {
                // Any unrecognized request code is treated as a failed share.
                handleShareAction(null)
            }
        }
    }

    private fun handleShareAction(shareFileUri: Uri?) {
        val uri = shareFileUri
        val status = when {
            uri != null -> {
                val originFileName = uri.originalFileName(this)
                // Routes on the original file name rather than the Uri path. No suffix here ends
                // with another one (".lbxs" does not end with ".lbx", and ".xlsx" does not end
                // with ".xls"), so each branch is reached only by its own extension.
                val extension = originFileName.convertFileExtensionToLowCase()
                when {
                    extension.endsWith(".lbx") -> {
                        handleSharedLbxFile(uri)
                    }
                    extension.endsWith(".json") -> {
                        handleSharedJSONFile(uri)
                    }
                    extension.endsWith(".zip") -> {
                        handleSharedZipFile(uri)
                    }
                    extension.endsWith(".csv") -> {
                        handleSharedDatabaseFile(uri)
                    }
                    extension.endsWith(".xlsx") -> {
                        handleSharedDatabaseFile(uri)
                    }
                    extension.endsWith(".xlsm") -> {
                        handleSharedDatabaseFile(uri)
                    }
                    extension.endsWith(".xls") -> {
                        handleSharedDatabaseFile(uri)
                    }
                    extension.endsWith(".lbxs") -> {
                        handleSharedLbxsFile(uri)
                    }
                    else -> {
                        handleShareFailed()
                    }
                }
            }
            else -> {
                handleShareFailed()
            }
        }
        when {
            // Every branch yields Unit, so this check always passes and the activity finishes even
            // after a failure, leaving the started screen in front.
            status is Unit -> finish()
        }
    }

    private fun handleShareFailed() {
        Intent(this, EditLabelActivity::class.java).apply {
            // Sends Uri.EMPTY together with the Failed status rather than leaving the Uri key out.
            putExtra("EditLabelUriKey", Uri.EMPTY)
            putExtra("OpenSharedLabelStatusKey", OpenSharedFileStatus.Failed)
        }.also {
            startActivity(it)
        }
    }

    private fun handleSharedLbxFile(sharedUri: Uri) {
        Intent(this, EditLabelActivity::class.java).apply {
            putExtra("EditLabelUriKey", sharedUri)
            putExtra("OpenSharedLabelStatusKey", OpenSharedFileStatus.Success)
        }.also {
            startActivity(it)
        }
    }

    /**
     * Uses exactly the same extras as the .lbx case, so EditLabelActivity receives both kinds of
     * file the same way.
     */
    private fun handleSharedLbxsFile(sharedUri: Uri) {
        Intent(this, EditLabelActivity::class.java).apply {
            putExtra("EditLabelUriKey", sharedUri)
            putExtra("OpenSharedLabelStatusKey", OpenSharedFileStatus.Success)
        }.also {
            startActivity(it)
        }
    }

    private fun handleSharedJSONFile(sharedUri: Uri) {
        Intent(this, HomeActivity::class.java).apply {
            putExtra("SharedJsonUriKey", sharedUri)
        }.also {
            startActivity(it)
        }
    }

    private fun handleSharedZipFile(sharedUri: Uri) {
        Intent(this, HomeActivity::class.java).apply {
            putExtra("SharedZipUriKey", sharedUri)
        }.also {
            startActivity(it)
        }
    }

    private fun handleSharedDatabaseFile(sharedUri: Uri) {
        // Takes the extension from the Uri path, not from the original file name used for routing,
        // and compares it with the extension of ImportDatabaseInteractor.cachePath. Any mismatch,
        // including a null path, logs an Excel import event, and only a match logs a CSV one.
        val fileExtension = sharedUri.path?.substringAfterLast('.')?.lowercase()
        if (fileExtension != ImportDatabaseInteractor.cachePath.extension) {
            // If it is an Excel file, send an event.
            EventLogger.storeImportExcelEvent(
                with(BolapEventInfoSendable) { AppPreferences.Printer.extractDeviceEventInfo() },
                ImportExcelFileEventInfo(1)
            )
        } else {
            // If it is a CSV file, send an event.
            EventLogger.storeImportCsvEvent(
                with(BolapEventInfoSendable) { AppPreferences.Printer.extractDeviceEventInfo() },
                ImportCsvFileEventInfo(1)
            )
        }
        Intent(this, EditLabelActivity::class.java).apply {
            // CSV and Excel files both pass their Uri under SharedExcelUriKey instead of
            // EditLabelUriKey, while reusing the Success status key.
            putExtra("SharedExcelUriKey", sharedUri)
            putExtra("OpenSharedLabelStatusKey", OpenSharedFileStatus.Success)
        }.also {
            startActivity(it)
        }
    }
}
