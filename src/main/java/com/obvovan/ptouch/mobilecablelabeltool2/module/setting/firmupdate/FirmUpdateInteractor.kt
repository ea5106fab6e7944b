/*
 * Checks whether the connected printer's firmware is older than the downloaded firmware for the
 * selected model, and later sends those firmware files to the printer. setup reads the printer's
 * data headers and compares them with the cached firmware map. It reports a FirmCheckType to the
 * presenter and fills firmInfoList with the entries to install. updateFirm reads that list, so it
 * relies on a check having run first. Results go to a weakly held presenter, mostly posted on the
 * main dispatcher through this class's own scope.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.setting.firmupdate

import com.obvovan.ptouch.lbxprinter.PrintError
import com.obvovan.ptouch.lbxprinter.PrintFacade
import com.obvovan.ptouch.lbxprinter.operation.CheckMediaParameters
import com.obvovan.ptouch.lbxprinter.operation.SendFirmParameters
import com.obvovan.ptouch.mobilecablelabeltool2.model.AppPreferences
import com.obvovan.ptouch.mobilecablelabeltool2.model.BrApplication
import com.obvovan.ptouch.mobilecablelabeltool2.model.labelsetting.PrinterModel
import com.obvovan.ptouch.mobilecablelabeltool2.module.printlabel.DeviceInfoProvider
import com.obvovan.ptouch.mobilecablelabeltool2.module.template.network.FirmUpdater
import com.obvovan.ptouch.sdk.Printer
import com.obvovan.ptouch.sdk.PrinterInfo
import com.obvovan.ptouch.sdk.PtouchDeviceDependedDataHeader
import java.lang.ref.WeakReference
import java.util.concurrent.ConcurrentHashMap
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class FirmUpdateInteractor : FirmUpdateContracts.Interaction, CoroutineScope {

    companion object {
        /**
         * Compared with the value fetchBootMode returns: MODE_NONE ends the check, and MODE_BOOT
         * queues every cached entry without comparing versions.
         */
        private const val MODE_NONE = -1
        private const val MODE_BOOT = 1
    }

    override var presenter: WeakReference<FirmUpdateContracts.InteractionCallback>? = null

    /**
     * Coroutines launched here run on the main thread, which is where the presenter callbacks are
     * delivered.
     */
    override val coroutineContext: CoroutineContext = Dispatchers.Main + Job()

    /**
     * Filled by getFirmInfoList and read by sendFirm; setup clears it so a new check does not keep
     * entries from an earlier one.
     */
    var firmInfoList: ArrayList<FirmInfo> = ArrayList()

    /**
     * The port is Bluetooth, with the app's adapter, only for models in bluetoothModelList; every
     * other model uses the network port with no adapter.
     */
    override fun setup() {
        super.setup()
        firmInfoList.clear()
        // check printer version
        val params = CheckMediaParameters(
            DeviceInfoProvider.deviceInfo(),
            if (PrinterModel.bluetoothModelList.contains(AppPreferences.Printer.Model.value)) {
                PrinterInfo.Port.BLUETOOTH
            } else {
                PrinterInfo.Port.NET
            },
            if (PrinterModel.bluetoothModelList.contains(AppPreferences.Printer.Model.value)) {
                BrApplication.instance.bluetoothAdapter
            } else {
                null
            }
        )
        // Any error, or any result other than SUCCESS, is reported as CommunicationError; only a
        // successful fetch goes on to the cache comparison.
        PrintFacade.fetchPtouchDeviceDependedDataHeaderList(params) { result, error ->
            if (error == PrintError.NoError && result?.first == Printer.RequestPrinterInfoResult.SUCCESS) {
                val cacheFirmInfoMap = FirmUpdater().getFirmInfoMap(AppPreferences.Printer.Model.value.modelName)
                // With no cached firmware for the model, or with any cached entry whose download
                // has not ended, the printer is reported as already up to date.
                if (cacheFirmInfoMap.isNullOrEmpty() || !cacheFirmInfoMap.values.all { it.endDownload }) {
                    launch(Dispatchers.Main) {
                        presenter?.get()?.firmCheckDidEnd(FirmCheckType.LatestFirm)
                    }
                } else {
                    // Prefers the header whose kind is MainFirm; otherwise it uses the version of
                    // the first header whose name is a cache key, and yields an empty string if
                    // none matches.
                    val mainFirmVerFromDevice = result.second?.find {
                        it.dataKind == PtouchDeviceDependedDataHeader.DataKind.MainFirm
                    }?.version ?: run {
                        result.second?.find { cacheFirmInfoMap.keys.contains(it.name) }
                            .let { if (it != null) it.version else "" }
                    }
                    if (mainFirmVerFromDevice == "") {
                        launch(Dispatchers.Main) {
                            presenter?.get()?.firmCheckDidEnd(FirmCheckType.LatestFirm)
                        }
                    } else {
                        getFirmInfoList(
                            mainFirmVerFromDevice,
                            result.second,
                            cacheFirmInfoMap
                        ) { firmCheckType ->
                            launch(Dispatchers.Main) {
                                presenter?.get()?.firmCheckDidEnd(firmCheckType)
                            }
                        }
                    }
                }
            } else {
                launch(Dispatchers.Main) {
                    presenter?.get()?.firmCheckDidEnd(FirmCheckType.CommunicationError)
                }
            }
        }
    }

    /**
     * Builds the same connection parameters as setup, then checks printer status before any
     * firmware is sent.
     */
    override fun updateFirm() {
        val param = CheckMediaParameters(
            DeviceInfoProvider.deviceInfo(),
            if (PrinterModel.bluetoothModelList.contains(AppPreferences.Printer.Model.value)) {
                PrinterInfo.Port.BLUETOOTH
            } else {
                PrinterInfo.Port.NET
            },
            if (PrinterModel.bluetoothModelList.contains(AppPreferences.Printer.Model.value)) {
                BrApplication.instance.bluetoothAdapter
            } else {
                null
            }
        )
        PrintFacade.fetchPrinterStatus(param) { error: PrintError ->
            if (error == PrintError.LowBattery) {
                presenter?.get()?.firmUpdateDidEnd(error)
            } else {
                sendFirm(param) { updateError ->
                    launch(Dispatchers.Main) {
                        presenter?.get()?.firmUpdateDidEnd(updateError)
                    }
                }
            }
        }
    }

    private fun sendFirm(
        params: CheckMediaParameters,
        completion: (PrintError) -> Unit
    ) {
        // Entries without a path are dropped, so only files that exist on disk are sent.
        val list = firmInfoList.mapNotNull { it.path } as ArrayList<String>
        // An empty list reports NoError without contacting the printer.
        if (list.isEmpty()) {
            completion.invoke(PrintError.NoError)
        } else {
            PrintFacade.sendFirmFile(
                SendFirmParameters(
                    params.deviceInfo,
                    params.interfaceType,
                    params.bluetoothAdapter,
                    list
                )
            ) {
                if (it != PrintError.NoError) {
                    completion.invoke(it)
                } else {
                    completion.invoke(PrintError.NoError)
                }
            }
        }
    }

    /**
     * 名前（key） とクラウドから含まれている nifファイルのバージョンを比べることによりアップデートの必要性があるかを判定する。
     */
    private fun getFirmInfoList(
        mainFirmVerFromDevice: String?,
        resultList: ArrayList<PtouchDeviceDependedDataHeader>?,
        cacheFirmInfoMap: ConcurrentHashMap<String, FirmInfo>,
        completion: (FirmCheckType) -> Unit
    ) {
        var devicePtDestinationList: List<kotlin.Pair<String, String>>? = null
        // check device type and destinate code
        if (!AppPreferences.Printer.Model.value.isPTE720BTORPTE920BT) {
            // Except on the models named in the condition, every reported header must match a
            // cache entry whose spec equals its destination code. The first mismatch ends the
            // whole check as LatestFirm, because the return leaves getFirmInfoList through the
            // inline forEach.
            devicePtDestinationList = resultList?.map { it.name to it.destinationCode }
            devicePtDestinationList?.forEach { (deviceFirmName, deviceDestination) ->
                val deviceFirm = cacheFirmInfoMap[deviceFirmName]
                if (deviceDestination != deviceFirm?.spec) {
                    completion.invoke(FirmCheckType.LatestFirm)
                    return
                }
            }
        }

        val mainInfoBuilt = cacheFirmInfoMap["FP-MAIN"]

        val mainInfoFP = cacheFirmInfoMap["FP-MAIN_01"]
        // The main version comes from "FP-MAIN", or else from "FP-MAIN_01". If neither has a
        // version, the check ends as LatestFirm.
        val mainVerFromFirm: String = mainInfoBuilt?.version ?: (mainInfoFP?.version ?: "")
        if (mainVerFromFirm == "") {
            completion.invoke(FirmCheckType.LatestFirm)
            return
        } else if (AppPreferences.Printer.Model.value.isPTE310BTORPTE560BT) {
            val isSameFirmVersion =
                mainFirmVerFromDevice?.lowercase()?.removePrefix("v")?.dropLast(2)
                    ?.let { Integer.parseInt(mainVerFromFirm.dropLast(2)) == Integer.parseInt(it) } ?: run { false }
            if (!isSameFirmVersion && (mainFirmVerFromDevice?.lowercase()?.removePrefix("v")?.dropLast(2)
                    ?.let { Integer.parseInt(it) } ?: -1) >= 1
            ) {
                completion.invoke(FirmCheckType.UselessFirm)
                return
            }
        }
        // check state is boot
        val params = CheckMediaParameters(
            DeviceInfoProvider.deviceInfo(),
            if (PrinterModel.bluetoothModelList.contains(AppPreferences.Printer.Model.value)) {
                PrinterInfo.Port.BLUETOOTH
            } else {
                PrinterInfo.Port.NET
            },
            if (PrinterModel.bluetoothModelList.contains(AppPreferences.Printer.Model.value)) {
                BrApplication.instance.bluetoothAdapter
            } else {
                null
            }
        )
        // A null boot mode skips the MODE_NONE test and falls through to the per-entry version
        // checks.
        PrintFacade.fetchBootMode(params) { bootMode, _ ->
            bootMode?.let {
                if (bootMode == MODE_NONE) {
                    // error
                    completion.invoke(FirmCheckType.LatestFirm)
                    return@fetchBootMode
                }
            }
            // A cached entry with no path ends the check as LatestFirm, but entries already added
            // to firmInfoList during this loop stay in it.
            cacheFirmInfoMap.forEach { (cacheFirmName, cacheFirmInfo) ->
                if (cacheFirmInfo.path.isNullOrEmpty()) {
                    // error
                    completion.invoke(FirmCheckType.LatestFirm)
                    return@fetchBootMode
                }
                // In boot mode every entry is queued without any version check.
                if (bootMode == MODE_BOOT) {
                    // do not check firm version.
                    firmInfoList.add(cacheFirmInfo)
                    // Returns only from this iteration, so the loop moves on to the next cached
                    // entry.
                    return@forEach
                }
                if (checkFirmVersion(
                        cacheFirmName,
                        cacheFirmInfo,
                        resultList
                    )
                ) firmInfoList.add(
                    cacheFirmInfo
                )
            }
            // UpdatableFirm is reported only if at least one entry was queued, either in boot mode
            // or through checkFirmVersion.
            completion.invoke(if (firmInfoList.isEmpty()) FirmCheckType.LatestFirm else FirmCheckType.UpdatableFirm)
        }
    }

    /**
     * プリンターファームバージョン　＜　クラウドファームバージョン　という形の場合に需要がある。
     */
    private fun checkFirmVersion(
        firmName: String,
        cacheFirmInfo: FirmInfo,
        resultList: ArrayList<PtouchDeviceDependedDataHeader>?
    ): Boolean {
        // Matches the device header by exact name, so a cache key the printer does not report
        // yields a null version.
        val deviceFirm = resultList?.find { it.name == firmName }
        val deviceFirmVerStr: String? = deviceFirm?.version?.lowercase()?.removePrefix("v")
        // A firmware the device does not report counts as version 0, and the deviceVersion != 0
        // test keeps it from being queued. Example: device "V0105" gives 105 and cache "0107"
        // gives 107, so the entry is queued.
        val deviceVersion = Integer.parseInt(deviceFirmVerStr ?: "0")
        val cacheVerStr: String? = cacheFirmInfo.version
        // A cache entry with no version counts as 0, which can never be greater than a device
        // version, so it is not queued.
        val cacheVersion = Integer.parseInt(cacheVerStr ?: "0")
        // Equal versions return false, so only a strictly newer cached file is installed.
        return (cacheVersion > deviceVersion && deviceVersion != 0)
    }
}
