/*
 * Drives a label printing screen: it turns the documents of the attached image providers into
 * preview and print image jobs, checks and applies database row ranges, sends the print to
 * PrintFacade and reports state to a presenter that is held only through a weak reference. The
 * usual path is setup, then optional range or numbering changes, then print, which may check the
 * battery before printAction starts the job. The print callback goes through
 * handlePrinterOperationError on the main dispatcher, which saves a print log copy, advances
 * numbering and resets progress. The fields progressState, previewImageJobState and originRange
 * are shared across these calls. The first provider's document stands for the whole job when
 * reading printer, width, resolution and database settings.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.printlabel

import android.graphics.Bitmap
import android.net.Uri
import android.text.TextUtils
import com.obvovan.ptouch.bolap.EventLogger
import com.obvovan.ptouch.lbxfinder.FileSortKey
import com.obvovan.ptouch.lbxprinter.PrintError
import com.obvovan.ptouch.lbxprinter.PrintFacade
import com.obvovan.ptouch.lbxprinter.operation.CheckMediaParameters
import com.obvovan.ptouch.lbxprinter.operation.SequentialPrintParameters
import com.obvovan.ptouch.lbxwrapper.Paper
import com.obvovan.ptouch.mobilecablelabeltool2.R
import com.obvovan.ptouch.mobilecablelabeltool2.extension.BolapEventInfoSendable
import com.obvovan.ptouch.mobilecablelabeltool2.extension.exhaustive
import com.obvovan.ptouch.mobilecablelabeltool2.model.AppPreferences
import com.obvovan.ptouch.mobilecablelabeltool2.model.BrApplication
import com.obvovan.ptouch.mobilecablelabeltool2.model.FileName
import com.obvovan.ptouch.mobilecablelabeltool2.model.LbxDocument
import com.obvovan.ptouch.mobilecablelabeltool2.model.LengthUnit
import com.obvovan.ptouch.mobilecablelabeltool2.model.labelsetting.PrinterModel
import com.obvovan.ptouch.mobilecablelabeltool2.model.labelsetting.Resolution
import com.obvovan.ptouch.mobilecablelabeltool2.module.editlabel.EditLabelContracts
import com.obvovan.ptouch.mobilecablelabeltool2.module.editlabel.SavedFilesType
import com.obvovan.ptouch.mobilecablelabeltool2.module.printlabel.dialog.ErrorDialogFragment
import com.obvovan.ptouch.sdk.PrinterInfo
import java.io.File
import java.lang.ref.WeakReference
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.regex.Pattern
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.apache.commons.lang3.StringUtils

/**
 * Runs its coroutines on Dispatchers.Main with its own Job, so launch blocks from printer
 * callbacks update the presenter on the main thread.
 */
class PrintLabelInteractor: PrintLabelContracts.Interaction, CoroutineScope, BolapEventInfoSendable {

    /**
     * The database row list as it was at setup time, kept so rollbackRange can restore it after
     * the user edits ranges. It stays null when database printing is off.
     */
    private var originRange: List<Int>? = null

    override val coroutineContext: CoroutineContext = Dispatchers.Main + Job()

    override var presenter: WeakReference<PrintLabelContracts.InteractionCallback>? = null
    /**
     * Has to be filled before setup or print; every method here does nothing, or returns a
     * fallback, when this list is empty.
     */
    var imageProviderList: List<PrintLabelContracts.PrintImageProvider> = emptyList()

    /**
     * Cached preview job, so a repeated setup call reuses the existing preview instead of
     * rebuilding it.
     */
    private var previewImageJobState: PreviewImageJobEntity? = null

    /**
     * Last progress state sent to the presenter, replaced at each step of the print lifecycle:
     * Waiting, Printing, Canceling, Erroring.
     */
    private var progressState: PrintProgressEntity? = null

    override fun setup() {
        // Nothing happens here without a first provider; that document supplies printer, width,
        // resolutions and database settings for the screen.
        imageProviderList.firstOrNull()?.document?.let { document ->
            val hasNumbering = imageProviderList.any {
                !it.document.enableDatabasePrint && it.document.lbx.sheet.objectManager.hasNumberingObject()
            }
            val resolutionList = document.lbx.currentPrinterResolutionList
                .mapNotNull {
                    Resolution.valueFromResolution(it)
                }
            val databaseInfo = if (document.enableDatabasePrint) {
                // All rows count as chosen only when the enabled row count equals the database row
                // count; with no database the right side is null and this is false.
                val isChooseAll = document.enableDatabaseRowList.size == document.database?.numberOfRows()
                originRange = document.enableDatabaseRowList
                DatabaseInfo(isChooseAll, rangeIntListToString(document.enableDatabaseRowList), document.enableDatabaseRowList.size)
            } else {
                null
            }
            val printLabelEntity = PrintLabelEntity(
                printerModel = document.printer,
                width = document.labelWidth,
                resolutionList = resolutionList,
                hasNumbering = hasNumbering,
                databaseInfo = databaseInfo
            )
            presenter?.get()?.printLabelEntityDidChange(printLabelEntity)

            // Progress and preview are created only on the first setup, so calling setup again
            // re-sends the current state and does not reset it.
            if (progressState == null) {
                progressState = PrintProgressEntity(PrintState.Waiting)
            }
            progressState?.let { presenter?.get()?.printProgressDidChange(it) }
            if (previewImageJobState == null) {
                previewImageJobState = createPreviewImageJob(null)
            }
            previewImageJobState?.let { presenter?.get()?.previewImageJobDidChange(it) }

            // Bluetooth models connect over BLUETOOTH with the app's adapter, and every other
            // model uses NET with a null adapter; print repeats the same choice.
            val connectionType = if (PrinterModel.bluetoothModelList.contains(AppPreferences.Printer.Model.value)) {
                PrinterInfo.Port.BLUETOOTH
            } else {
                PrinterInfo.Port.NET
            }
            val bluetoothAdapter = if (PrinterModel.bluetoothModelList.contains(AppPreferences.Printer.Model.value)) {
                BrApplication.instance.bluetoothAdapter
            } else {
                null
            }
            val checkMediaParameters = CheckMediaParameters(
                DeviceInfoProvider.deviceInfo(),
                connectionType,
                bluetoothAdapter
            )
            // Starts the printer connection while the screen opens, before any print request,
            // using the same device info that later prints use.
            PrintFacade.connect(checkMediaParameters, null)
        }
    }

    /**
     * Rebuilds the preview with the new numbering settings and pushes it to the presenter at once.
     */
    override fun createNumberingPreview(numberingInfo: NumberingInfo) {
        previewImageJobState = createPreviewImageJob(numberingInfo)
        previewImageJobState?.let { presenter?.get()?.previewImageJobDidChange(it) }
    }

    private fun createPreviewImageJob(
        numberingInfo: NumberingInfo?
    ): PreviewImageJobEntity? {
        // Returns null when there are no providers. Each provider can give several jobs, and they
        // are flattened in provider order into one preview list.
        return imageProviderList.firstOrNull()?.document?.let {
            val jobList = imageProviderList.map { imageProvider ->
                imageProvider.createPrintImageJobList(numberingInfo, true, this)
            }.flatten()
            PreviewImageJobEntity(
                createImageJobList = jobList,
                currentResolutionValue = it.lbx.sheet.paper.resolution
            )
        }
    }

    override fun finalizeLabel() {
        // Resets each document to its first database record and notifies providers that own an LBX
        // that it changed, with false as the flag.
        imageProviderList.forEach {
            it.document.databaseCurrentRecord = 0
            (it as? EditLabelContracts.LbxInteractionOwner)?.lbxDidChange(false)
        }
    }

    override fun print(parameter: PrintLabelParameter, ranges: String) {
        if (imageProviderList.isEmpty()) {
            return
        }

        // For database printing the typed range is checked first and applied before any job is
        // built, so the printed rows match the text; a failed check tells the presenter and prints
        // nothing.
        imageProviderList.firstOrNull()?.document?.let { document ->
            if (document.enableDatabasePrint) {
                val checkResult = checkRanges(ranges)
                if (checkResult == CheckRangeResult.OK) {
                    changeRanges(ranges)
                } else {
                    presenter?.get()?.checkRangesDidFail(checkResult)
                    return
                }
            }

            // The chosen resolution is written into every document before the jobs are created, so
            // the images are rendered at that resolution.
            imageProviderList.forEach { it.document.resolution = parameter.resolution }
            val jobList = imageProviderList.map { imageProvider ->
                imageProvider.createPrintImageJobList(parameter.numberingInfo, false, this)
            }.flatten()

            // Each getter renders its bitmap only when the print pipeline calls it, not while the
            // list is built.
            val imageGetterList: List<() -> Bitmap> = jobList.map { {it.requireCreatedImage()} }
            // No images or zero or negative copies means nothing is printed and progress is left
            // as it was.
            if (imageGetterList.isNotEmpty() && parameter.copies > 0) {
                val connectionType = if (PrinterModel.bluetoothModelList.contains(AppPreferences.Printer.Model.value)) {
                    PrinterInfo.Port.BLUETOOTH
                } else {
                    PrinterInfo.Port.NET
                }
                val bluetoothAdapter = if (PrinterModel.bluetoothModelList.contains(AppPreferences.Printer.Model.value)) {
                    BrApplication.instance.bluetoothAdapter
                } else {
                    null
                }

                val printInfo = DeviceInfoProvider.printInfo(document, parameter)
                val sequentialPrintParameters = SequentialPrintParameters(
                    printInfo,
                    connectionType,
                    imageGetterList,
                    { copyNumber, total ->
                        progressState = PrintProgressEntity(
                            PrintState.Printing,
                            copyNumber,
                            total,
                            parameter.copies
                        )
                        progressState?.let { presenter?.get()?.printProgressDidChange(it) }
                    },
                    bluetoothAdapter
                )

                // Total feed length in mm is one label's length times copies; for example, a 50 mm
                // label printed 5 times gives 250 mm, which is over the 200 mm limit.
                val totalLabelLength = LengthUnit.convertLbxCorePixelToMM(document.labelLength) * parameter.copies
                // Only Bluetooth models printing more than lowBatteryCheckLength are checked for
                // battery first; shorter jobs and network models print straight away.
                if (PrinterModel.bluetoothModelList.contains(AppPreferences.Printer.Model.value) && totalLabelLength > lowBatteryCheckLength) {
                    val checkMediaParameters = CheckMediaParameters(
                        sequentialPrintParameters.deviceInfo,
                        sequentialPrintParameters.interfaceType,
                        sequentialPrintParameters.bluetoothAdapter
                    )
                    PrintFacade.fetchPrinterStatus(checkMediaParameters) { printError ->
                        if (printError == PrintError.LowBattery) {
                            // On low battery the user chooses: the positive button prints anyway,
                            // and the negative button handles the job as a LowBattery result. In
                            // that case the label is still saved to the print log, then the error
                            // is shown.
                            presenter?.get()?.onPrinterLowBattery(
                                errorMessage = BrApplication.instance.getString(R.string.error_battery_weak_charge),
                                listener = object : ErrorDialogFragment.ErrorDialogListener{
                                    override fun onDialogPositiveClick() {
                                        super.onDialogPositiveClick()
                                        printAction(sequentialPrintParameters, parameter, jobList, imageGetterList)
                                    }

                                    override fun onDialogNegativeClick() {
                                        super.onDialogNegativeClick()
                                        launch(Dispatchers.Main) {
                                            handlePrinterOperationError(printError, parameter)
                                        }
                                    }

                                }
                            )
                        } else {
                            // Any status other than LowBattery, including other errors, goes on to
                            // printing, which then reports its own result.
                            printAction(sequentialPrintParameters, parameter, jobList, imageGetterList)
                        }
                    }
                } else {
                    printAction(sequentialPrintParameters, parameter, jobList, imageGetterList)
                }

                // Shows Printing at copy 0 right after the request is sent, even while a battery
                // check is still waiting.
                progressState = PrintProgressEntity(
                    PrintState.Printing,
                    0,
                    imageGetterList.size,
                    parameter.copies
                )
                progressState?.let { presenter?.get()?.printProgressDidChange(it) }
            }
        }
    }

    private fun printAction(sequentialPrintParameters: SequentialPrintParameters, parameter: PrintLabelParameter, jobList: List<PreviewImageJob>, imageGetterList: List<() -> Bitmap>) {
        // The callback receives the final result. Success updates review counts, analytics and the
        // firmware report, and every result, success or not, is then handled on the main
        // dispatcher.
        PrintFacade.print(sequentialPrintParameters) { printError ->
            if (printError == PrintError.NoError) {
                // Count print action for in app review
                AppPreferences.ReviewRequest.PrintCount.value = AppPreferences.ReviewRequest.PrintCount.value + 1
                // Quantity is the number of image jobs, not the number of copies.
                val quantity = jobList.size
                var labelWidth = 0
                for (job in jobList) {
                    // Jobs whose image was never rendered add nothing to the total width.
                    val printImage = job.createdImage ?: continue
                    val paper = job.document.lbx.sheet.paper
                    // The image is scaled so its height fits the printable paper width. For
                    // example, with paperWidth 100, margin.y 10 and image height 40 the ratio is
                    // 2, and a 150 px wide image with margin.x 5 gives 10 + 300 = 310 px before
                    // conversion to mm.
                    val resizeRatio = (paper.paperWidth - paper.margin.y * 2) / printImage.height.toFloat()
                    labelWidth += Paper.convertPixelToMM(paper.margin.x * 2 + printImage.width * resizeRatio).toInt()
                }
                val printEventData = BolapEventInfoSendable.PrintEventData(quantity, labelWidth)
                sendPrintEvent(sequentialPrintParameters.interfaceType, parameter, printEventData)
                // The firmware system report is fetched only for models that support it, and at
                // most about once a day per printer serial number.
                if (PrinterModel.SupportGetSystemReportList.contains(AppPreferences.Printer.Model.value)
                    && isDateExpiredMoreThanOneDay()
                ) {
                    val checkMediaParameters = CheckMediaParameters(
                        sequentialPrintParameters.deviceInfo,
                        sequentialPrintParameters.interfaceType,
                        sequentialPrintParameters.bluetoothAdapter
                    )
                    // Any error from the report fetch is ignored; a null report just gives an
                    // empty firmware map, and the send and the date save still run.
                    PrintFacade.fetchSystemReport(checkMediaParameters) { report: String?, _: PrintError ->
                        val firmInfo: LinkedHashMap<String, String> = linkedMapOf()
                        // The report is split into CRLF lines, and each line with an equals sign
                        // becomes a key and value at its first '='; for example "a=b=c" gives key
                        // "a" and value "b=c". Lines without '=' are skipped.
                        val firmStrings = report?.split("\r\n")
                        firmStrings?.forEach {
                            if (it.contains("=")) {
                                val firstEqualIndex = it.indexOf("=")
                                val key = it.substring(0, firstEqualIndex)
                                val value = it.substring(firstEqualIndex + 1, it.length)
                                firmInfo[key] = value
                            }
                        }
                        val appInfo: LinkedHashMap<String, String> = linkedMapOf()
                        appInfo[bfCommonAppIdKey] = esFirmAppId
                        appInfo[bfFirmAppNameKey] = app_name
                        EventLogger.sendFirmEvent(firmInfo, appInfo)
                        // Records that this serial's report was just sent, which resets the
                        // one-day check.
                        savePrinterInfo()
                    }
                }
            }
            launch(Dispatchers.Main) {
                handlePrinterOperationError(printError, parameter)
            }
        }

        // Runs right after the print request is sent, not after it finishes, and shows Printing at
        // copy 0 again.
        launch(Dispatchers.Main) {
            progressState = PrintProgressEntity(PrintState.Printing, 0, imageGetterList.size, parameter.copies)
            progressState?.let { presenter?.get()?.printProgressDidChange(it) }
        }
    }

    private fun savePrinterInfo() {
        // The date format must match the one isDateExpiredMoreThanOneDay parses.
        val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd HH_mm_ss", Locale.US)
        val currentDate = simpleDateFormat.format(Date())
        // The cache is a comma-separated list of "serial:date" entries. Any entry that contains
        // the current serial is dropped and one fresh entry is added at the end, so each serial
        // keeps a single date.
        val newInfo = "${AppPreferences.Printer.SerialNumber.value}:$currentDate"
        val newCacheList = mutableListOf<String>()
        AppPreferences.Printer.PrinterCacheDate.value.split(",").forEach {
            if (!it.contains(AppPreferences.Printer.SerialNumber.value)) {
                newCacheList.add(it)
            }
        }
        var newCache = ""
        newCacheList.forEach {
            newCache += "$it,"
        }
        newCache += newInfo
        AppPreferences.Printer.PrinterCacheDate.value = newCache
    }

    /**
     * Returns true when there is no stored cache, no entry for this serial, or an entry that can't
     * be parsed, so the report is sent in those cases.
     */
    private fun isDateExpiredMoreThanOneDay(): Boolean {
        if (!AppPreferences.Printer.PrinterCacheDate.exists) {
            return true
        }
        val listSerialCache = mutableListOf<String>()
        AppPreferences.Printer.PrinterCacheDate.value.split(",").forEach {
            if (it.contains(AppPreferences.Printer.SerialNumber.value)) {
                listSerialCache.add(it)
            }
        }
        if (listSerialCache.isEmpty()) {
            return true
        }
        val cacheDateString = listSerialCache[0].removePrefix("${AppPreferences.Printer.SerialNumber.value}:")
        val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd HH_mm_ss", Locale.US)
        val cacheDate = simpleDateFormat.parse(cacheDateString) ?: return true
        val calendar = Calendar.getInstance()
        calendar.time = cacheDate
        val cacheDateInMilliSec = calendar.timeInMillis
        calendar.time = Date()
        val currentDateInMilliSec = calendar.timeInMillis
        // Integer division by 86,400,000 ms counts whole days only; 23 hours gives 0, so no
        // report, and 25 hours gives 1.
        val differenceInDate = ((currentDateInMilliSec - cacheDateInMilliSec)/ (1000 * 60 * 60 * 24)).toInt()
        return (differenceInDate >= 1)
    }

    private fun sendPrintEvent(connectionType: PrinterInfo.Port, parameter: PrintLabelParameter, printEventData: BolapEventInfoSendable.PrintEventData) {
        // One print event is sent per provider, each with its own label and object data but the
        // same device info and totals.
        for (imageProvider in imageProviderList) {
            val bolapDeviceEventInfo = AppPreferences.Printer.extractDeviceEventInfo(connectionType)
            val labelEventInfo = imageProvider.document.extractLabelEventInfo()
            val bolapObjectInfo = imageProvider.document.extractObjectEventInfo()
            val bolapObjectGAInfo = imageProvider.document.extractObjectGAObjectInfo()
            val printingEventInfo = parameter.extractPrintingInfo(printEventData)
            EventLogger.sendPrintEvent(
                bolapDeviceEventInfo,
                labelEventInfo,
                bolapObjectInfo,
                printingEventInfo,
                bolapObjectGAInfo
            )
        }
    }

    /**
     * Shows Canceling at once; the later Cancel result from the print callback puts the state back
     * to Waiting.
     */
    override fun cancel() {
        progressState = PrintProgressEntity(
            PrintState.Canceling
        )
        progressState?.let { presenter?.get()?.printProgressDidChange(it) }

        PrintFacade.cancel()
    }

    private fun handlePrinterOperationError(printError: PrintError, parameter: PrintLabelParameter) {
        // Saving to the print log runs before the UI reacts, so it also happens for a low-battery
        // result.
        saveLbxFileIfNeeded(printError)
        when (printError) {
            PrintError.NoError -> {
                // After a good print, numbering moves on by copies times increment unless reset is
                // chosen; for example count 3 with increment 2 advances each numbered label by 6.
                parameter.numberingInfo?.let {
                    if (!it.resetAfterPrinting) {
                        imageProviderList.filter { imageProvider ->
                            imageProvider.document.lbx.sheet.objectManager.hasNumberingObject()
                        }.forEach { imageProvider ->
                            imageProvider.document.lbx.increaseNumber(it.count * it.incrementValue)
                        }
                    }
                }
                progressState = PrintProgressEntity(PrintState.Waiting)
                progressState?.let { presenter?.get()?.printProgressDidChange(it) }
                presenter?.get()?.printDidSuccess()
            }
            PrintError.Cancel -> {
                progressState = PrintProgressEntity(PrintState.Waiting)
                progressState?.let { presenter?.get()?.printProgressDidChange(it) }
            }
            // Every printer fault leads to the same error display; the exhaustive check makes a
            // new PrintError kind fail to compile until it is handled here.
            PrintError.LowBattery,
            PrintError.NoConnect,
            is PrintError.NoMedia,
            PrintError.CutterJam,
            PrintError.HighAdapter,
            PrintError.MediaDifference,
            PrintError.ConnectError,
            PrintError.CoverOpen,
            PrintError.HighTemperature,
            PrintError.SystemError,
            is PrintError.PrintingError,
            PrintError.UnSupportedMedia,
            PrintError.TubeEmpty,
            PrintError.TubeRibbonEmpty,
            PrintError.MotorSlowError -> notifyPrinterOperationError(printError)
        }.exhaustive
    }

    private fun notifyPrinterOperationError(printError: PrintError) {
        // NoError is not an error, so it shows no dialog.
        if (printError == PrintError.NoError) {
            return
        }
        progressState = PrintProgressEntity(PrintState.Erroring)
        progressState?.let {
            presenter?.get()?.printProgressDidChange(
                it,
                printError.errorMessage(false)
            )
        }
        // The dialog callback returns progress to Waiting, so the screen stays in the error state
        // until the user dismisses it.
        presenter?.get()?.printerOperationDidFail(
            errorMessage = printError.errorMessage(false),
            callback = {
                progressState = PrintProgressEntity(PrintState.Waiting)
                progressState?.let { setupState ->
                    presenter?.get()?.printProgressDidChange(setupState)
                }
            }
        )
    }

    private fun saveLbxFileIfNeeded(printError: PrintError) {
       when (printError) {
           // Only a successful print or a low-battery result is kept in the print log, followed by
           // pruning; every other result saves nothing.
           PrintError.NoError,
           PrintError.LowBattery -> { saveLbxFile(); removeLBXFileIfNeeded() }
           PrintError.NoConnect,
           is PrintError.NoMedia,
           PrintError.CutterJam,
           PrintError.HighAdapter,
           PrintError.MediaDifference,
           PrintError.ConnectError,
           PrintError.CoverOpen,
           PrintError.HighTemperature,
           PrintError.SystemError,
           is PrintError.PrintingError,
           PrintError.UnSupportedMedia,
           PrintError.Cancel,
           PrintError.TubeEmpty,
           PrintError.TubeRibbonEmpty,
           PrintError.MotorSlowError -> {}
       }.exhaustive
    }

    private fun saveLbxFile() {
        val context = BrApplication.instance.applicationContext
        val noSaveFileName = FileName.currentDefaultFileName(context)
        // With more than one provider, each file gets a 1-based suffix such as "name(1)" and
        // "name(2)"; a single document keeps the plain default name.
        val numberingNeeded = imageProviderList.count() > 1
        val documentList = imageProviderList.map { it.document }
        for ((index, lbxDocument) in documentList.withIndex()) {
            val number = index + 1
            // If the print log directory or its path can't be found, the loop stops and the
            // remaining documents are not saved.
            val saveDirectory = SavedFilesType.PrintLog.getSaveDirectory() ?: break
            val directoryUri = saveDirectory.path ?: break
            val directoryPath = directoryUri.path ?: break
            val defaultFileName = if (numberingNeeded) {
                "$noSaveFileName($number)"
            } else {
                noSaveFileName
            }
            // Folder of the document's source file, worked out by cutting the last path segment
            // off the file path; it stays null when the document has no file URI.
            val parentPathFirst = if (lbxDocument.fileUri?.lastPathSegment != null && lbxDocument.fileUri?.path != null) {
                lbxDocument.fileUri?.path?.removeSuffix(lbxDocument.fileUri?.lastPathSegment!!)
            } else {
                null
            }
            // Saved with the .lbxs suffix when the source folder holds any .lbxs file, and without
            // a suffix otherwise.
            if (hasLbxsFile(parentPathFirst)) {
                val uri = Uri.parse("$directoryPath/$defaultFileName.lbxs/")
                lbxDocument.save(uri, null)
            } else {
                val uri = Uri.parse("$directoryPath/$defaultFileName/")
                lbxDocument.save(uri, null)
            }
        }
    }

    /**
     * True only when the path is an existing directory containing at least one file whose name
     * ends with .lbxs, ignoring case; a null path or a failed listing gives false.
     */
    private fun hasLbxsFile(parentPath: String?): Boolean {
        var hasLbxs = false
        parentPath?.let {
            val dir = File(it)
            if (dir.exists() && dir.isDirectory) {
                val files = dir.listFiles { file ->
                    file.isFile && file.name.endsWith(".lbxs", true)
                }
                files?.let { list ->
                    hasLbxs = list.size == 0
                    hasLbxs = !hasLbxs
                }
            }
        }

        return hasLbxs
    }

    /**
     * Limits the print log to max_save_label_count entries by removing the oldest ones first.
     */
    private fun removeLBXFileIfNeeded() {
        val currentSetupDirectory = SavedFilesType.PrintLog.getSaveDirectory() ?: return
        // A failure while scanning the directory is turned into null, and then nothing is removed.
        val lbxFiles = runCatching {
            val fileSortKey = FileSortKey.LastModificationDate
            fileSortKey.isDescending = false
            currentSetupDirectory.findLbxFiles(true, fileSortKey)
        }.getOrNull()
        val maxSaveCount = BrApplication.instance.resources.getInteger(R.integer.max_save_label_count)
        if (lbxFiles == null || lbxFiles.size <= maxSaveCount) {
            // Nothing
        } else {
            // Removes the surplus from the front of the list, which is sorted by modification date
            // with descending turned off. For example, 12 files with a limit of 10 removes the
            // first 2.
            lbxFiles.take(lbxFiles.size - maxSaveCount).forEach {
                // A label stored in its own subfolder is removed with that whole folder; a file
                // directly in the log directory, or one with no parent, is removed alone.
                it.parentDirectory?.let { parentDirectory ->
                    if (parentDirectory != currentSetupDirectory) {
                        parentDirectory.remove()
                    } else {
                        it.remove()
                    }
                } ?: run {
                    it.remove()
                }
            }
        }
    }

    /**
     * Returns IncorrectFormat when there is no database. The checks run in order: format, numeric
     * parse, then bounds against the database row count.
     */
    override fun checkRanges(ranges: String) : CheckRangeResult {
        imageProviderList.firstOrNull()?.document?.database?.let {
            val totalNumber = it.numberOfRows()
            if (ranges.isBlank()) {
                return CheckRangeResult.IncorrectFormat
            }

            val unformattedRanges = mutableListOf<String>()
            // Each comma part must be all digits or "digits-digits", so "1-3,5" passes and "1-2-3"
            // or "a" fail.
            ranges.split(",").forEach { string ->
                val pattern = Pattern.compile("[0-9]+-[0-9]+")
                val matcher = pattern.matcher(string)
                if (!TextUtils.isDigitsOnly(string) && !matcher.matches()) {
                    unformattedRanges.add(string)
                }
            }
            if (unformattedRanges.isNotEmpty()) {
                return CheckRangeResult.IncorrectFormat
            }

            // Numbers too large for Int throw while parsing and are reported as an incorrect
            // range, not an incorrect format.
            val rangeList = try {
                rangeStringToIntList(ranges)
            } catch (e: NumberFormatException) {
                return CheckRangeResult.IncorrectRange
            }
            if (rangeList.isEmpty()) {
                return CheckRangeResult.IncorrectFormat
            } else if (rangeList[0] == -1) {
                return CheckRangeResult.IncorrectRange
            }

            // The largest index must be under the row count; with 5 rows, "6" becomes index 5 and
            // is rejected.
            if (rangeList[rangeList.size-1] > totalNumber -1) {
                return CheckRangeResult.IncorrectRange
            }

            return CheckRangeResult.OK
        }

        return CheckRangeResult.IncorrectFormat
    }

    /**
     * Expects text that already passed checkRanges, because parsing here isn't guarded; an empty
     * result leaves the selection unchanged.
     */
    override fun changeRanges(ranges: String) {
        val newRanges = rangeStringToIntList(ranges)
        if (newRanges.isEmpty()) {
            return
        }

        imageProviderList.firstOrNull()?.document?.let {
            it.enableDatabaseRowList = newRanges
            // Tells the presenter the new label count, then rebuilds the preview for the new rows.
            presenter?.get()?.labelNumberDidChange(newRanges.size)
            previewImageJobState = createPreviewImageJob(null)
            previewImageJobState?.let { previewImageJobEntity ->
                presenter?.get()?.previewImageJobDidChange(previewImageJobEntity)
            }
        }
    }

    override fun changeToAllRecords() {
        imageProviderList.firstOrNull()?.document?.let {
            it.database?.let { dbHandle ->
                val allRows = mutableListOf<Int>()
                // Selects the 0-based rows 0 to count-1 and shows them in compact form; for
                // example, 4 rows give "1-4".
                for (i in 0..dbHandle.numberOfRows() - 1) {
                    allRows.add(i)
                }
                it.enableDatabaseRowList = allRows
                presenter?.get()?.rangeDidChange(rangeIntListToString(allRows), allRows.size)
                previewImageJobState = createPreviewImageJob(null)
                previewImageJobState?.let { previewImageJobEntity ->
                    presenter?.get()?.previewImageJobDidChange(previewImageJobEntity)
                }
            }
        }
    }

    /**
     * Restores the rows saved at setup and does not notify the presenter or rebuild the preview.
     */
    override fun rollbackRange() {
        imageProviderList.firstOrNull()?.document?.let {
            originRange?.let { range ->
                it.enableDatabaseRowList = range
            }
        }
    }

    /**
     * Turns sorted 0-based indexes into 1-based text with runs joined by a dash; for example
     * [0,1,2,4,6,7] becomes "1-3,5,7-8".
     */
    private fun rangeIntListToString(rangeList: List<Int>): String {
        if (rangeList.isEmpty()) {
            return ""
        }
        var prev = rangeList[0]
        var startRange = rangeList[0]
        val stringList = mutableListOf<String>()
        rangeList.forEach { i ->
            if (i > prev +1) {
                stringList.add(rangeToString(startRange, prev))
                startRange = i
            }
            prev = i
        }

        // The last run is never closed inside the loop, so it is added here.
        stringList.add(rangeToString(startRange, prev))

        return StringUtils.join(stringList, ",")
    }

    private fun rangeToString(startRange: Int, endRange: Int): String {
        return if (startRange == endRange) {
          "${startRange + 1}"
        } else {
          "${startRange + 1}-${endRange + 1}"
        }
    }

    /**
     * Parses 1-based text into a sorted list of unique 0-based indexes. Reversed ranges are
     * accepted, so "3-1,2" gives [0,1,2]. Non-numeric parts throw NumberFormatException.
     */
    private fun rangeStringToIntList(rangeString: String) : List<Int> {
        if (rangeString.isBlank()) {
            return listOf()
        }
        val rangeList = mutableListOf<Int>()

        rangeString.split(",").forEach { range ->
            if (range.isNotBlank()) {
                val list = range.split("-")
                if (list.size > 1) {
                    var startIndex = list[0].toInt()
                    // When a part has more than one dash, only the first and last numbers are
                    // used.
                    val endIndex = list[list.size - 1].toInt()
                    if (startIndex > endIndex) {
                        if (endIndex <= startIndex) {
                            while (true) {
                                rangeList.add(startIndex - 1)
                                if (startIndex == endIndex) {
                                    break
                                }
                                startIndex--
                            }
                        }
                    } else {
                        if (startIndex <= endIndex) {
                            while (true) {
                                rangeList.add(startIndex - 1)
                                if (startIndex == endIndex) {
                                    break
                                }
                                startIndex++
                            }
                        }
                    }
                } else {
                    rangeList.add(list[0].toInt() - 1)
                }
            }
        }

        // Duplicates from overlapping parts are removed through a set, then the list is sorted
        // again so callers can rely on ascending order.
        val uniqueRows = HashSet(rangeList)
        rangeList.clear()
        rangeList.addAll(uniqueRows)
        rangeList.sort()

        return rangeList
    }

    companion object {
        /**
         * Feed length in mm above which Bluetooth printers are checked for low battery before
         * printing.
         */
        const val lowBatteryCheckLength = 200f //mm
        const val bfCommonAppIdKey = "common.appId"
        const val esFirmAppId = "ES_Firm"
        const val bfFirmAppNameKey = "es_app_name"
        const val app_name = "Pro Label Tool"
    }
}
