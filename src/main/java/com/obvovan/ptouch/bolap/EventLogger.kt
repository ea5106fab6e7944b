package com.obvovan.ptouch.bolap

import android.app.Application
import com.obvovan.bflog.BfLogFactory
import com.obvovan.bflog.BfLogger

/**
 * A class for sending information about various events.
 * Check the type definition of each argument of the storeXXXXXEvent method and the permittedValues
 * of each type definition for the information to be sent.
 */
object EventLogger {

    /**
     * Null until prepare creates a logger. While null, every store, upload and permission call is
     * skipped silently.
     */
    private var logger: BfLogger? = null

    /**
     * Gates both storing and uploading in this object. A change is passed on to the logger only if
     * one exists, but the flag itself is kept either way and checked by later calls.
     */
    var enableLogger: Boolean = false
        set(value) {
            field = value
            if (value) {
                this.logger?.setPermission(true)
            } else {
                this.logger?.setPermission(false)
            }
        }

    /**
     * Sets the necessary information to send logs.
     * This method should be set first.
     * @param application the Application instance.
     * @param appVersion the application version.
     * @param isPermitted the value to enable the EventLogger to send logs.
     */
    fun prepare(application: Application, appVersion: String, isPermitted: Boolean) {
        // Set before the logger is created, so on the first call the setter reaches no logger.
        // Permission reaches the new logger through the isPermitted argument of createLogger. On a
        // repeated call the setter updates the previous logger just before it is replaced.
        this.enableLogger = isPermitted
        // The client id file and the log directory are placed under the app's data directory, e.g.
        // dataDir + "/clientId.txt" and dataDir + "/log".
        val filesDir = application.applicationInfo.dataDir
        // Common data starts with only the app version. sendFirmEvent can override common values
        // later through putCommonValues.
        val commonData = mapOf(Pair("common.appVersion", appVersion))
        // Any exception while creating the logger is swallowed. The assignment then never happens,
        // so logger keeps its previous value (null on the first call) and logging stays inactive.
        runCatching {
            logger = BfLogFactory.createLogger(application, filesDir + "/clientId.txt", filesDir + "/log", isPermitted, commonData)
        }
    }

    /**
     * Sends DeviceEventInfo, and a specified vendor event.
     * This information is acquired from Serialize type printing.
     * @param deviceInfo Object with device information included.
     * @param info Object with information included.
     */
    fun storeSerializeTypeEvent(
        deviceInfo: DeviceEventInfo,
        info: SerializeTypeEventInfo
    ) {

        // Map plus keeps both sides, and on a duplicate key the info entry replaces the device
        // entry. This only stores the event; no upload is forced here.
        this.storeEventLog(
            deviceInfo.toLog() +
                    info.toLog()
        )
    }

    /**
     * Sends DeviceEventInfo and a specified vendor event.
     * This information is acquired from the advanced Serialize type printing.
     * @param deviceInfo Object with device information included.
     * @param info Object with information included.
     */
    fun storeAdvancedSerializeTypeEvent(
        deviceInfo: DeviceEventInfo,
        info: AdvancedSerializeTypeEventInfo
    ) {

        // Stored only, not uploaded. Info keys replace device keys on a collision.
        this.storeEventLog(
            deviceInfo.toLog() +
                    info.toLog()
        )
    }

    /**
     * Sends DeviceEventInfo and the specified printing event.
     * This information is acquired from printing.
     * @param deviceInfo Object with device information included.
     * @param labelEventInfo Object with information included.
     * @param objectEventInfo Object with information included.
     * @param printingEventInfo Object with information included.
     * @param gaObjectEventInfo Object with information included.
     */
    fun sendPrintEvent(
        deviceInfo: DeviceEventInfo,
        labelEventInfo: LabelEventInfo,
        objectEventInfo: ObjectEventInfo,
        printingEventInfo: PrintingEventInfo,
        gaObjectEventInfo: GAObjectEventInfo,
    ) {
        // All five maps are merged into one event. For a duplicate key the rightmost map wins, so
        // GA object values take precedence over earlier ones.
        this.storeEventLog(
            deviceInfo.toLog() +
                    labelEventInfo.toLog() +
                    objectEventInfo.toLog() +
                    printingEventInfo.toLog() +
                    gaObjectEventInfo.toLog()
        )
        // Unlike the store methods, a print event forces an upload straight after it is stored.
        this.upload()
    }

    /**
     * Sends printer information and overrides the common data.
     * @param printerInfo Map with printer information included.
     * @param overrideCommonInfo Values that override the common data.
     */
    fun sendFirmEvent(
        printerInfo: Map<String, String>,
        overrideCommonInfo: Map<String, String>
    ) {
        // Set a value to override the common data.
        this.logger?.putCommonValues(overrideCommonInfo)
        // Save the Event Log.
        this.storeEventLog(printerInfo)
        // Send the Event Log.
        this.upload()
    }

    /**
     * Stores the event with the EventLogger.
     */
    private fun storeEventLog(logData: Map<String, String>) {
        // Events passed in while disabled are dropped rather than held. Enabling again affects
        // only later calls.
        if (this.enableLogger) {
            // Also skipped when prepare was never called or logger creation failed.
            this.logger?.out(logData)
        }
    }

    /**
     * Forces the upload of the stored Event logs.
     */
    private fun upload() {
        // Gated by the same flag, so while disabled no upload is forced, even for events stored
        // while it was enabled.
        if (this.enableLogger) {
            this.logger?.forceUpload()
        }
    }

    /**
     * Sends DeviceEventInfo, and the specified label editing event.
     * This information is acquired from label editing.
     * @param deviceInfo Object with device information included.
     * @param info Object with information included.
     */
    @JvmStatic
    fun storeLabelEditEvent(
        deviceInfo: DeviceEventInfo,
        info: GALabelEditEvent
    ) {
        // @JvmStatic on this and the following methods lets Java call them as static methods on
        // EventLogger. The methods above need EventLogger.INSTANCE from Java.
        this.storeEventLog(
            deviceInfo.toLog() +
                    info.toLog()
        )
    }

    /**
     * Sends DeviceEventInfo and the specified category selection event.
     * This information is acquired from a category selection event.
     * @param deviceInfo Object with device information included.
     * @param info Object with information included.
     */
    @JvmStatic
    fun storeSelectCategoryEvent(
        deviceInfo: DeviceEventInfo,
        info: GASelectCategoryEvent
    ) {
        this.storeEventLog(
            deviceInfo.toLog() +
                    info.toLog()
        )
    }

    /**
     * Sends DeviceEventInfo and the specified external app connection event.
     * This information is acquired from a external app connection event.
     * @param deviceInfo Object with device information included.
     * @param info Object with information included.
     */
    @JvmStatic
    fun storeConnectMergeFieldEvent(
        deviceInfo: DeviceEventInfo,
        info: MergeFieldEventInfo
    ) {
        // One of two overloads with this name. The argument type, MergeFieldEventInfo or
        // ConnectMergeFieldEventInfo, decides which keys are sent.
        this.storeEventLog(
            deviceInfo.toLog() +
                    info.toLog()
        )
    }

    /**
     * Sends DeviceEventInfo and the specified shopping event.
     * This information is acquired from a shopping event.
     * @param deviceInfo Object with device information included.
     * @param info Object with information included.
     */
    @JvmStatic
    fun storeShopEvent(
        deviceInfo: DeviceEventInfo,
        info: ShopEventInfo
    ) {
        this.storeEventLog(
            deviceInfo.toLog() +
                    info.toLog()
        )
    }

    /**
     * Sends DeviceEventInfo and the selection database event.
     * This information is acquired from database selection event.
     * @param deviceInfo Object with device information included.
     * @param databaseInfo Object with information included.
     */
    @JvmStatic
    fun storeSelectDatabaseEvent(
        deviceInfo: DeviceEventInfo,
        databaseInfo: DatabaseEventInfo
    ) {
        this.storeEventLog(
            deviceInfo.toLog() +
                    databaseInfo.toLog()
        )
    }

    /**
     * Sends DeviceEventInfo and the connect database event.
     * This information is acquired from the database connect event.
     * @param deviceInfo Object with device information included.
     * @param connectDatabaseInfo Object with database information included.
     * @param connectDatabaseColumnsEventInfo Object containing information related to the number
     * of columns when connecting to a database.
     * @param connectDatabaseRowsEventInfo Object containing information related to the number of
     * rows when connecting to a database.
     */
    @JvmStatic
    fun storeConnectDatabaseEvent(
        deviceInfo: DeviceEventInfo,
        connectDatabaseInfo: ConnectDatabaseEventInfo,
        connectDatabaseColumnsEventInfo: ConnectDatabaseColumnsEventInfo,
        connectDatabaseRowsEventInfo: ConnectDatabaseRowsEventInfo
    ) {
        // Four maps are merged into one event. For a duplicate key the later map wins, so row info
        // overrides column info, which overrides database info.
        this.storeEventLog(
            deviceInfo.toLog() +
                    connectDatabaseInfo.toLog() +
                    connectDatabaseColumnsEventInfo.toLog() +
                    connectDatabaseRowsEventInfo.toLog()
        )
    }

    /**
     * Sends DeviceEventInfo and the specified direct printing event.
     * This information is acquired from Serialize type printing.
     * @param deviceInfo Object with device information included.
     * @param info Object with information included.
     */
    @JvmStatic
    fun storeSerializeEvent(
        deviceInfo: DeviceEventInfo,
        info: SerializeEventInfo
    ) {
        this.storeEventLog(
            deviceInfo.toLog() +
                    info.toLog()
        )
    }

    /**
     * Sends DeviceEventInfo and the specified advance direct printing event.
     * This information is acquired from advanced Serialize type printing.
     * @param deviceInfo Object with device information included.
     * @param info Object with information included.
     */
    @JvmStatic
    fun storeAdvancedSerializeEvent(
        deviceInfo: DeviceEventInfo,
        info: AdvancedSerializeEventInfo
    ) {
        this.storeEventLog(
            deviceInfo.toLog() +
                    info.toLog()
        )
    }

    /**
     * Sends DeviceEventInfo and the specified Import Lbx file event.
     * This information is acquired from a Import Lbx file event.
     * @param deviceInfo Object with device information included.
     * @param info Object with import Lbx file information included.
     */
    @JvmStatic
    fun storeImportLbxEvent(
        deviceInfo: DeviceEventInfo,
        info: ImportLbxFileEventInfo
    ) {
        this.storeEventLog(
            deviceInfo.toLog() +
                    info.toLog()
        )
    }

    /**
     * Sends DeviceEventInfo and the specified import Csv file event.
     * This information is acquired from a import Csv file event.
     * @param deviceInfo Object with device information included.
     * @param info Object with import Csv file information included.
     */
    @JvmStatic
    fun storeImportCsvEvent(
        deviceInfo: DeviceEventInfo,
        info: ImportCsvFileEventInfo
    ) {
        this.storeEventLog(
            deviceInfo.toLog() +
                    info.toLog()
        )
    }

    /**
     * Sends DeviceEventInfo and the specified import excel file event.
     * This information is acquired from a import excel file event.
     * @param deviceInfo Object with device information included.
     * @param info Object with import excel file information included.
     */
    @JvmStatic
    fun storeImportExcelEvent(
        deviceInfo: DeviceEventInfo,
        info: ImportExcelFileEventInfo
    ) {
        this.storeEventLog(
            deviceInfo.toLog() +
                    info.toLog()
        )
    }

    /**
     * Sends DeviceEventInfo and the specified import custom form event.
     * This information is acquired from the custom form menu.
     * @param deviceInfo Object with device information included.
     * @param info Object with import custom form information included.
     */
    @JvmStatic
    fun storeImportCustomFormEvent(
        deviceInfo: DeviceEventInfo,
        info: ImportCustomFormEventInfo
    ) {
        this.storeEventLog(
            deviceInfo.toLog() +
                    info.toLog()
        )
    }

    /**
     * Sends DeviceEventInfo and the specified saving custom form event.
     * This information is acquired from the custom form menu.
     * @param deviceInfo Object with device information included.
     * @param info Object with save custom form information included.
     */
    @JvmStatic
    fun storeSaveCustomFormEvent(
        deviceInfo: DeviceEventInfo,
        info: SaveCustomFormEventInfo
    ) {
        this.storeEventLog(
            deviceInfo.toLog() +
                    info.toLog()
        )
    }

    /**
     * Sends DeviceEventInfo and the specified opening custom form event.
     * This information is acquired from the custom form menu.
     * @param deviceInfo Object with device information included.
     * @param info Object with custom form information included.
     */
    @JvmStatic
    fun storeOpenCustomFormEvent(
        deviceInfo: DeviceEventInfo,
        info: OpenCustomFormEventInfo
    ) {
        this.storeEventLog(
            deviceInfo.toLog() +
                    info.toLog()
        )
    }

    /**
     * Sends DeviceEventInfo and the specified connect custom form event.
     * This information is acquired from the custom form menu.
     * @param deviceInfo Object with device information included.
     * @param info Object with connect custom form information included.
     */
    @JvmStatic
    fun storeConnectCustomFormEvent(
        deviceInfo: DeviceEventInfo,
        info: ConnectCustomFormEventInfo
    ) {
        this.storeEventLog(
            deviceInfo.toLog() +
                    info.toLog()
        )
    }

    /**
     * Sends DeviceEventInfo and the specified external app connection event.
     * This information is acquired from a external app connection event.
     * @param deviceInfo Object with device information included.
     * @param info Object with information included.
     */
    @JvmStatic
    fun storeConnectMergeFieldEvent(
        deviceInfo: DeviceEventInfo,
        info: ConnectMergeFieldEventInfo
    ) {
        // Same name as the MergeFieldEventInfo overload. Resolution is by argument type.
        this.storeEventLog(
            deviceInfo.toLog() +
                    info.toLog()
        )
    }

    /**
     * Sends DeviceEventInfo and the specified accessing app location event.
     * This information is acquired from a accessing app location event.
     * @param deviceInfo Object with device information included.
     * @param info Object with access app location information included.
     */
    @JvmStatic
    fun storeAccessAppLocationEvent(
        deviceInfo: DeviceEventInfo,
        info: AccessAppLocationEventInfo
    ) {
        this.storeEventLog(
            deviceInfo.toLog() +
                    info.toLog()
        )
    }

    /**
     * Sends DeviceEventInfo and the specified accessing OS location event.
     * This information is acquired from a accessing OS location event.
     * @param deviceInfo Object with device information included.
     * @param info Object with access OS location information included.
     */
    @JvmStatic
    fun storeAccessOSLocationEvent(
        deviceInfo: DeviceEventInfo,
        info: AccessOSLocationEventInfo
    ) {
        this.storeEventLog(
            deviceInfo.toLog() +
                    info.toLog()
        )
    }

    /**
     * Sends DeviceEventInfo and the specified display banner event.
     * This information is acquired from a display banner event.
     * @param deviceInfo Object with device information included.
     * @param info Object with display banner information included.
     */
    @JvmStatic
    fun storeDisplayBannerEvent(
        deviceInfo: DeviceEventInfo,
        info: DisplayBannerEventInfo
    ) {
        this.storeEventLog(
            deviceInfo.toLog() +
                    info.toLog()
        )
    }
}
