/*
 * Sends CSV database files to a label printer through PrintFacade.sendDatabase and reports the
 * result to the presenter with transferDidEnd. There are three entry points. One writes CSV files
 * from DatabaseData entries, sends them in order over the network port and then deletes them. One
 * sends a single file path. One sends an array of paths one after another, keeping the array and
 * the next index in fields between asynchronous send callbacks. Each entry point takes a
 * PrinterInfo from DeviceInfoProvider and points its workPath at the external cache directory.
 * Send results are posted to the presenter on the main dispatcher.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.transferDatabase

import android.bluetooth.BluetoothAdapter
import com.obvovan.ptouch.lbxprinter.PrintError
import com.obvovan.ptouch.lbxprinter.PrintFacade
import com.obvovan.ptouch.lbxprinter.operation.SendDatabaseParameters
import com.obvovan.ptouch.mobilecablelabeltool2.extension.StringExtension
import com.obvovan.ptouch.mobilecablelabeltool2.model.AppPreferences
import com.obvovan.ptouch.mobilecablelabeltool2.model.BrApplication
import com.obvovan.ptouch.mobilecablelabeltool2.model.Common
import com.obvovan.ptouch.mobilecablelabeltool2.model.DatabaseData
import com.obvovan.ptouch.mobilecablelabeltool2.model.labelsetting.PrinterModel
import com.obvovan.ptouch.mobilecablelabeltool2.module.editlabel.EditLabelContracts
import com.obvovan.ptouch.mobilecablelabeltool2.module.printlabel.DeviceInfoProvider
import com.obvovan.ptouch.sdk.PrinterInfo
import java.io.File
import java.lang.ref.WeakReference
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class TransferDatabaseInteractor : TransferDatabaseContracts.Interaction, CoroutineScope, EditLabelContracts.LbxInteractionChild, StringExtension {
    override var owner: WeakReference<EditLabelContracts.LbxInteractionOwner>? = null
    /**
     * Held weakly, so once the presenter is collected get() returns null and the result is
     * silently dropped.
     */
    override var presenter: WeakReference<TransferDatabaseContracts.InteractionCallback>? = null
    /**
     * Each launch block here runs on the main thread, so presenter callbacks arriving from send
     * callbacks are moved onto it.
     */
    override val coroutineContext: CoroutineContext = Dispatchers.Main + Job()
    /**
     * Shared by the array overload, start and callback; it holds the paths of the chain in
     * progress.
     */
    private var filePathList : Array<String>? = null
    /**
     * Position of the next file to send; it starts at 1 because the array overload sends element 0
     * itself.
     */
    private var index = 1

    override fun transferCSVFile(databaseDataList: List<DatabaseData>) {
        val fileList = saveCSVFileFromDatabaseList(databaseDataList)
        // Null means a CSV write failed or no entry had any label sets.
        if (null == fileList) {
            presenter?.get()?.transferDidEnd(PrintError.SystemError)
            return
        }

        // set params
        val printerInfo = DeviceInfoProvider.deviceInfo()
        // Keeps the existing workPath when externalCacheDir is null.
        printerInfo.workPath = BrApplication.instance.externalCacheDir?.absolutePath ?: printerInfo.workPath

        sendDatabase(printerInfo, fileList, 0) { error ->
            clearCSVFiles(fileList)
            launch(Dispatchers.Main) {
                presenter?.get()?.transferDidEnd(error)
            }
        }
    }

    override fun transferCSVFile(filePath: String) {
        val fileName = filePath.substringAfterLast("/")
        // Only the part after the last '/' is checked. The extra true flag marks this rejection,
        // and it is reported straight away on the caller's thread.
        if (fileName.hasNonASCIIChars()) {
            presenter?.get()?.transferDidEnd(PrintError.SystemError, true)
            return
        }
        val printerInfo = DeviceInfoProvider.deviceInfo()
        printerInfo.workPath = BrApplication.instance.externalCacheDir?.absolutePath ?: printerInfo.workPath
        // Models in bluetoothModelList send over Bluetooth with the app's adapter; all others use
        // NET with no adapter.
        val port = if (PrinterModel.bluetoothModelList.contains(AppPreferences.Printer.Model.value)) PrinterInfo.Port.BLUETOOTH else PrinterInfo.Port.NET
        val bluetoothAdapter = if (PrinterModel.bluetoothModelList.contains(AppPreferences.Printer.Model.value)) BrApplication.instance.bluetoothAdapter else null
        PrintFacade.sendDatabase(SendDatabaseParameters(printerInfo, port, bluetoothAdapter, filePath)) {
            launch(Dispatchers.Main) {
                presenter?.get()?.transferDidEnd(it)
            }
        }
    }

    override fun transferCSVFile(filePathList: Array<String>) {
        if (filePathList.isEmpty()) {
            presenter?.get()?.transferDidEnd(PrintError.SystemError)
            return
        }

        this.filePathList = filePathList
        // Reset so a new call restarts the chain even if an earlier one stopped part way.
        index = 1

        val printerInfo = DeviceInfoProvider.deviceInfo()
        printerInfo.workPath = BrApplication.instance.externalCacheDir?.absolutePath ?: printerInfo.workPath

        start(
            printerInfo,
            if (PrinterModel.bluetoothModelList.contains(AppPreferences.Printer.Model.value)) PrinterInfo.Port.BLUETOOTH else PrinterInfo.Port.NET,
            if (PrinterModel.bluetoothModelList.contains(AppPreferences.Printer.Model.value)) BrApplication.instance.bluetoothAdapter else null,
            filePathList[0])
    }

    private fun callback(
        printerInfo: PrinterInfo,
        port: PrinterInfo.Port,
        bluetoothAdapter: BluetoothAdapter?,
        error: PrintError) {

        // Without a stored list the callback returns and the presenter is not notified.
        val filePathList = filePathList ?: return

        // The first error ends the chain, and the files after it are never sent.
        if (error != PrintError.NoError) {                                                          // If you have an error
            launch(Dispatchers.Main) {
                presenter?.get()?.transferDidEnd(error)
            }
        } else if (index < filePathList.size) {
            start(printerInfo, port, bluetoothAdapter, filePathList[index])
            index++
        } else {
            launch(Dispatchers.Main) {
                presenter?.get()?.transferDidEnd(PrintError.NoError)
            }
        }
    }

    private fun start(
        printerInfo: PrinterInfo,
        port: PrinterInfo.Port,
        bluetoothAdapter: BluetoothAdapter?,
        filePath: String) {

        val fileName = filePath.substringAfterLast("/")
        // A rejected name ends the chain: nothing is sent, so callback never runs for this or any
        // later file.
        if (fileName.hasNonASCIIChars()) {
            launch(Dispatchers.Main) {
                presenter?.get()?.transferDidEnd(PrintError.SystemError, true)
            }
            return
        }

        PrintFacade.sendDatabase(SendDatabaseParameters(printerInfo, port, bluetoothAdapter, filePath)) {
            callback(printerInfo, port, bluetoothAdapter, it)
        }
    }

    /**
     * Sends csvFileList[index] over the network port, then recurses with index + 1 on success.
     * With 3 files, NoError is passed to completion after the third send succeeds.
     */
    private fun sendDatabase(
        printerInfo: PrinterInfo,
        csvFileList: List<String>,
        index: Int,
        completion: (PrintError) -> Unit) {

        if (index >= csvFileList.size) {
            completion(PrintError.NoError)
        } else {
            val filePath = csvFileList[index]

            PrintFacade.sendDatabase(
                SendDatabaseParameters(printerInfo, PrinterInfo.Port.NET, null, filePath)) { error ->
                if (error == PrintError.NoError) {
                    // The next send starts only from inside the previous send's callback, so the
                    // files go out strictly one at a time.
                    sendDatabase(printerInfo, csvFileList, index + 1, completion)
                } else {
                    completion(error)
                }
            }
        }
    }

    private fun saveCSVFileFromDatabaseList(databaseDataList : List<DatabaseData>) : MutableList<String>? {
        val fileList = mutableListOf<String>()
        for (databaseData in databaseDataList) {
            // A null description gives the file name ".csv".
            val fileName = "${databaseData.description ?: ""}.csv"
            // Entries whose labelSets are null or empty are skipped and produce no file.
            if (0 == (databaseData.labelSets?.size ?: 0)) continue
            val filePath = Common.writeCableIdCsvFile(fileName, databaseData)
            if (null != filePath) {
                fileList.add(filePath)
            } else {
                // A single failed write makes the whole result null, so the caller reports
                // SystemError.
                return null
            }
        }
        // When every entry was skipped, the empty list also becomes null and is reported as
        // SystemError.
        return if (fileList.isEmpty()) null else fileList
    }

    private fun clearCSVFiles(fileList: List<String>) {
        for(filePath in fileList) {
            val file = File(filePath)
            // Paths that no longer exist are skipped, and the result of delete is ignored.
            if (file.exists()) file.delete()
        }
    }
}
