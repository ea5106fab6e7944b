/*
 * Builds analytics event objects from the printer preferences, the open label document and the
 * print parameters. Most members are extension functions declared inside an interface, so they can
 * only be called from a type that implements it. The companion implements the interface itself, so
 * device info can be built without an implementing instance. Label, object and merge-field info
 * all read from the document's sheet, paper, object managers and attached database. Small `when`
 * mappers turn the app's enums into the event enums. Printing info scales per-copy totals by the
 * copy count.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.extension

import android.net.Uri
import com.obvovan.ptouch.bolap.DeviceEventInfo
import com.obvovan.ptouch.bolap.GAObjectEventInfo
import com.obvovan.ptouch.bolap.LabelEventInfo
import com.obvovan.ptouch.bolap.MergeFieldEventInfo
import com.obvovan.ptouch.bolap.ObjectEventInfo
import com.obvovan.ptouch.bolap.PrintingEventInfo
import com.obvovan.ptouch.lbxwrapper.Barcode
import com.obvovan.ptouch.lbxwrapper.DatabaseManager
import com.obvovan.ptouch.lbxwrapper.Frame
import com.obvovan.ptouch.lbxwrapper.LbxObject
import com.obvovan.ptouch.lbxwrapper.ObjectType
import com.obvovan.ptouch.lbxwrapper.Paper
import com.obvovan.ptouch.lbxwrapper.PaperOrientation
import com.obvovan.ptouch.lbxwrapper.Text
import com.obvovan.ptouch.mobilecablelabeltool2.model.AppPreferences
import com.obvovan.ptouch.mobilecablelabeltool2.model.DatabaseType
import com.obvovan.ptouch.mobilecablelabeltool2.model.LbxDocument
import com.obvovan.ptouch.mobilecablelabeltool2.model.LbxOpenType
import com.obvovan.ptouch.mobilecablelabeltool2.model.labelsetting.PrinterModel
import com.obvovan.ptouch.mobilecablelabeltool2.module.printlabel.PrintLabelParameter
import com.obvovan.ptouch.sdk.PrinterInfo
import java.io.File
import kotlin.math.roundToInt

interface BolapEventInfoSendable {

    /**
     * If the path is a directory, that directory is searched; otherwise the file's parent is
     * searched. The result is false for a null uri or path, when there is no parent, or when
     * listFiles returns null. The filter only checks the name suffix "lbxs", so no dot is required
     * before it.
     */
    fun doesDirectoryContainLbxsFiles(fileUri: Uri?): Boolean = fileUri?.path?.let {File(it)}?.let { file ->
        if (file.isDirectory) {
            file.listFiles { _, name -> name.endsWith("lbxs") }
                ?.isNotEmpty() == true
        } else {
            file.parentFile?.listFiles { _, name -> name.endsWith("lbxs") }
                ?.isNotEmpty() == true
        }
    } ?: false

    /**
     * The default port is Bluetooth when the saved model is in bluetoothModelList, and NET
     * otherwise. The receiver itself is not read; every value comes from AppPreferences.Printer.
     */
    fun AppPreferences.Printer.extractDeviceEventInfo(
        port: PrinterInfo.Port = if (PrinterModel.bluetoothModelList.contains(AppPreferences.Printer.Model.value)) {
            PrinterInfo.Port.BLUETOOTH
        } else {
            PrinterInfo.Port.NET
        }
    ): DeviceEventInfo {
        return DeviceEventInfo(
            AppPreferences.Printer.SerialNumber.value,
            port.toEventConnectionType(),
            AppPreferences.Printer.Model.value.modelName
        )
    }

    /**
     * BLUETOOTH and BLE both report Bluetooth. NET is split by the WiFiDirect preference: true
     * gives WiFiDirect, false gives Infrastructure.
     */
    private fun PrinterInfo.Port.toEventConnectionType(): DeviceEventInfo.ConnectionType = when (this) {
        PrinterInfo.Port.USB -> DeviceEventInfo.ConnectionType.USB
        PrinterInfo.Port.BLUETOOTH,
        PrinterInfo.Port.BLE -> DeviceEventInfo.ConnectionType.Bluetooth
        PrinterInfo.Port.NET -> if (AppPreferences.Printer.WiFiDirect.value) {
            DeviceEventInfo.ConnectionType.WiFiDirect
        } else {
            DeviceEventInfo.ConnectionType.Infrastructure
        }
        PrinterInfo.Port.FILE -> DeviceEventInfo.ConnectionType.File
    }

    fun LbxDocument.extractLabelEventInfo(): LabelEventInfo {
        val source = this.lbxOpenType.toEditSource()

        // Category and name are filled only for Template opens. They are vars because a
        // CableWizard open overwrites the category below.
        var contentCategory: String? = (this.lbxOpenType as? LbxOpenType.Template)?.contentCategory
        var contentName: String? = (this.lbxOpenType as? LbxOpenType.Template)?.contentName
        // A document is reported as LBXS when its own folder, or the folder it points to, holds
        // any file ending in "lbxs".
        val fileExtension: LabelEventInfo.FileExtension = if (doesDirectoryContainLbxsFiles(this.fileUri)) {
            LabelEventInfo.FileExtension.LBXS
        } else {
            LabelEventInfo.FileExtension.LBX
        }

        (this.lbxOpenType as? LbxOpenType.CableWizard)?.let {
            // A CableWizard open reports its category with a trailing underscore, e.g.
            // categoryName "Patch" gives "Patch_". contentName stays null.
            contentCategory = "${it.categoryName}_"
        }

        val orientation = when (this.lbx.sheet.paper.orientation) {
            PaperOrientation.LandScape -> {
                LabelEventInfo.Orientation.LandScape
            }
            PaperOrientation.Portrait -> {
                LabelEventInfo.Orientation.Portrait
            }
        }

        val databaseManager: DatabaseManager = this.lbx.sheet.databaseManager
        // A source is reported only when a database exists and the label was opened as Template,
        // New or CableWizard. SavedLabel, PrintLog, Shared and Zip opens give null even with a
        // database, and so does DatabaseType.None.
        val databaseSource: LabelEventInfo.DatabaseSource? =
            if (databaseManager.hasDatabase && (this.lbxOpenType is LbxOpenType.Template || this.lbxOpenType is LbxOpenType.New || this.lbxOpenType is LbxOpenType.CableWizard)) {
                this.databaseType.toDatabaseSource()
            } else {
                null
            }

        // Both counts are 0 when no database is attached.
        val databaseColumnCount = this.database?.numberOfColumns() ?: 0
        val databaseRowsCount = this.database?.numberOfRows() ?: 0

        // Merge fields are the database manager's objects with a non-empty mergeField.
        // extractMergeFieldInfo repeats the same count and offset logic.
        val mergeFields: List<LbxObject> = databaseManager.objectManager.allObjectList.filter { it.mergeField.isNotEmpty() }
        val mergeCount: Int = mergeFields.size
        // Length and margin are converted from pixels to millimetres and rounded to the nearest
        // integer, e.g. 25.6 mm gives "26". The media name has its spaces stripped. The media type
        // and colour are fixed constants.
        return LabelEventInfo(
            editSource = source,
            contentCategory = contentCategory,
            contentName = contentName,
            fileExtension = fileExtension,
            mediaId = this.lbx.sheet.paper.mediaId.toString(),
            mediaName = this.lbx.sheet.paper.getMediaName(false).replace(" ", ""),
            mediaType = LabelEventInfo.MediaType.Label,
            mediaColor = "BlackOnWhite",
            length = Paper.convertPixelToMM(this.lbx.sheet.paper.paperLength).roundToInt().toString(),
            lengthType = if (this.isAutoLength) {
                LabelEventInfo.LengthType.Auto
            } else {
                LabelEventInfo.LengthType.Fixed
            },
            margin = Paper.convertPixelToMM(this.lbx.sheet.paper.margin.x).roundToInt().toString(),
            orientation = orientation,
            databaseSource = databaseSource,
            databaseColumn = databaseColumnCount,
            databaseRow = databaseRowsCount,
            databaseMergeFieldCount = mergeCount,
            databaseMergeFieldOffset = mergeFields.filter { it.recordOffset != 0 }.size
        )
    }

    /**
     * Counts use the top-level objectList. POLY and RECT are both counted as drawing objects.
     */
    fun LbxDocument.extractObjectEventInfo(): ObjectEventInfo {
        val objectList: List<LbxObject> = this.lbx.sheet.objectManager.objectList
        val barcodes = objectList.filter { it.objectType == ObjectType.BARCODE }
        // There is one entry per BARCODE object that casts to Barcode and has a protocol.
        // Duplicate types are kept, so the list can repeat a type, and it can be shorter than
        // barcodeObjects.
        val barcodeTypes: List<ObjectEventInfo.BarcodeType> = barcodes.mapNotNull { (it as? Barcode)?.protocol?.toBarcodeType() }

        val textObjects = objectList.count { it.objectType == ObjectType.TEXT }
        val arrangeTextObjects = objectList.count { it.objectType == ObjectType.ARRANGETEXT }
        val barcodeObjects = barcodes.size
        val frameObjects = objectList.count { it.objectType == ObjectType.FRAME }
        val symbolObjects = objectList.count { it.objectType == ObjectType.SYMBOL }
        val imageObjects = objectList.count { it.objectType == ObjectType.IMAGE }
        val dateTimeObjects = objectList.count { it.objectType == ObjectType.DATETIME }
        val clipartObjects = objectList.count { it.objectType == ObjectType.CLIPART }
        val calendarObjects = objectList.count { it.objectType == ObjectType.CALENDAR }
        val drawingObjects = objectList.count { it.objectType == ObjectType.POLY || it.objectType == ObjectType.RECT }
        val tableObjects = objectList.count { it.objectType == ObjectType.TABLE }
        val cableObjects = objectList.count {
            it.objectType == ObjectType.CABLE
        }

        // The arguments are positional, so their order must match ObjectEventInfo's parameter
        // order.
        return ObjectEventInfo(
            textObjects,
            arrangeTextObjects,
            barcodeObjects,
            barcodeTypes,
            frameObjects,
            symbolObjects,
            imageObjects,
            dateTimeObjects,
            clipartObjects,
            calendarObjects,
            drawingObjects,
            tableObjects,
            cableObjects
        )
    }

    fun LbxDocument.extractObjectGAObjectInfo(): GAObjectEventInfo {
        val objectList: List<LbxObject> = this.lbx.sheet.objectManager.objectList
        // Only the first Frame in objectList is reported, as the literal text "category + style".
        // The result is null when the label has no frame.
        val frame = (objectList.filterIsInstance<Frame>().firstOrNull())?.let {
            val category = it.category
            val style = it.style
            "$category + $style"
        }

        // Fonts come from allObjectList, unlike the frame lookup, which uses objectList. There is
        // one name per Text object, and duplicates are kept.
        val texts: List<Text> = this.lbx.sheet.objectManager.allObjectList.filterIsInstance<Text>()
        val textFonts: List<String> = texts.map {
            it.fontName
        }

        // Landscape paper reports Horizontal text and portrait reports Vertical.
        val textDirection = this.lbx.sheet.paper.orientation.toEventTextDirection()

        return GAObjectEventInfo(
            frame = frame,
            font = textFonts,
            textDirection = textDirection
        )
    }

    /**
     * Totals are multiplied by copies, e.g. 3 pages and 120 length with 2 copies give 6 and 240.
     * Chain is reported as the inverse of cut-at-end, and specialTape mirrors the manual-cut flag.
     */
    fun PrintLabelParameter.extractPrintingInfo(data: PrintEventData): PrintingEventInfo {
        return PrintingEventInfo(
            copies = this.copies,
            totalPages = data.totalPages * this.copies,
            totalLength = data.totalLength * this.copies,
            autoCut = this.enableAutoCut,
            halfCut = this.enableHalfCut,
            chain = !this.enableCutAtEnd,
            specialTape = this.enableManualCut,
            priorityOnQuality = this.enablePriorityOnQuality
        )
    }

    fun LbxDocument.extractMergeFieldInfo(): MergeFieldEventInfo {
        val mergeField: List<LbxObject> = this.lbx.sheet.databaseManager.objectManager.allObjectList.filter { it.mergeField.isNotEmpty() }
        val mergedFieldCount = mergeField.size
        // A data link is a merge-field object with a non-zero recordOffset. This matches
        // databaseMergeFieldOffset in the label info.
        val dataLinkCount = mergeField.filter { it.recordOffset != 0 }.size
        return MergeFieldEventInfo(mergedFieldCount, dataLinkCount)
    }

    /**
     * CableWizard opens are reported as New, the same as blank documents.
     */
    fun LbxOpenType.toEditSource(): LabelEventInfo.EditSource = when (this) {
        is LbxOpenType.New -> LabelEventInfo.EditSource.New
        is LbxOpenType.Template -> LabelEventInfo.EditSource.Template
        is LbxOpenType.SavedLabel -> LabelEventInfo.EditSource.SavedLabel
        is LbxOpenType.PrintLog -> LabelEventInfo.EditSource.PrintLog
        is LbxOpenType.Shared -> LabelEventInfo.EditSource.Shared
        is LbxOpenType.CableWizard -> LabelEventInfo.EditSource.New
        is LbxOpenType.Zip -> LabelEventInfo.EditSource.Zip
    }

    /**
     * The result matches toEditSource except that New, which includes CableWizard, becomes
     * BlankPaper.
     */
    fun LbxOpenType.toGAEditSource(): LabelEventInfo.EditSource =
        if (this.toEditSource() == LabelEventInfo.EditSource.New) LabelEventInfo.EditSource.BlankPaper else this.toEditSource()

    /**
     * This maps one-to-one; each protocol has a matching barcode type of the same name.
     */
    fun Barcode.CodeProtocol.toBarcodeType(): ObjectEventInfo.BarcodeType = when (this) {
        Barcode.CodeProtocol.CODE39 -> ObjectEventInfo.BarcodeType.CODE39
        Barcode.CodeProtocol.CODE128 -> ObjectEventInfo.BarcodeType.CODE128
        Barcode.CodeProtocol.EAN13 -> ObjectEventInfo.BarcodeType.EAN13
        Barcode.CodeProtocol.EAN128 -> ObjectEventInfo.BarcodeType.EAN128
        Barcode.CodeProtocol.QR_CODE -> ObjectEventInfo.BarcodeType.QR_CODE
        Barcode.CodeProtocol.DATA_MATRIX -> ObjectEventInfo.BarcodeType.DATA_MATRIX
    }

    /**
     * DatabaseType.None gives null, so no database source is reported for it.
     */
    fun DatabaseType.toDatabaseSource(): LabelEventInfo.DatabaseSource? = when (this) {
        DatabaseType.CSV -> LabelEventInfo.DatabaseSource.CSV
        DatabaseType.CustomForm -> LabelEventInfo.DatabaseSource.CustomForm
        DatabaseType.Fluke -> LabelEventInfo.DatabaseSource.Fluke
        DatabaseType.New -> LabelEventInfo.DatabaseSource.New
        DatabaseType.Xlsx -> LabelEventInfo.DatabaseSource.XLSX
        DatabaseType.None -> null
    }

    fun PaperOrientation.toEventTextDirection(): GAObjectEventInfo.TextDirection = when (this) {
        PaperOrientation.LandScape -> GAObjectEventInfo.TextDirection.Horizontal
        PaperOrientation.Portrait -> GAObjectEventInfo.TextDirection.Vertical
    }

    /**
     * These are single-copy figures. extractPrintingInfo multiplies them by the copy count.
     */
    data class PrintEventData(
        val totalPages: Int,
        val totalLength: Int
    )

    /**
     * Implementing the interface lets the companion call its extension members, so
     * createDeviceEventInfo uses the default port chosen from the saved model.
     */
    companion object : BolapEventInfoSendable {
        fun createDeviceEventInfo(): DeviceEventInfo {
            return AppPreferences.Printer.extractDeviceEventInfo()
        }
    }
}
