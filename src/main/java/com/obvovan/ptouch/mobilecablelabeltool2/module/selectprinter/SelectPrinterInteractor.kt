/*
 * Finds label printers over three channels and connects to the one picked: network printers come
 * from the printer SDK, Wi-Fi Direct printers are picked out of the Wi-Fi scan results, and
 * Bluetooth printers come from device discovery. Each search fills its own list and clears its own
 * in-progress flag, then notifyPrinterSearchResult merges the lists into two entities, network
 * plus Wi-Fi Direct and Bluetooth, and hands them to the presenter on the main thread. A Bluetooth
 * connection may first pair the device, waiting for bond broadcasts under a shared timeout, and
 * then reads the serial number and firmware destination data. The address, model, serial number
 * and connection kind are kept in AppPreferences. Callers run startSearch first, then one of the
 * connect methods with an entry from the reported lists.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.selectprinter

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.net.wifi.ScanResult
import android.net.wifi.WifiInfo
import android.net.wifi.WifiManager
import android.os.Build
import android.util.Log

import androidx.core.app.ActivityCompat

import com.obvovan.ptouch.lbxprinter.PrintError
import com.obvovan.ptouch.lbxprinter.PrintFacade
import com.obvovan.ptouch.lbxprinter.operation.CheckMediaParameters
import com.obvovan.ptouch.mobilecablelabeltool2.R
import com.obvovan.ptouch.mobilecablelabeltool2.model.AppPreferences
import com.obvovan.ptouch.mobilecablelabeltool2.model.BrApplication
import com.obvovan.ptouch.mobilecablelabeltool2.model.labelsetting.PrinterModel
import com.obvovan.ptouch.mobilecablelabeltool2.module.printlabel.DeviceInfoProvider
import com.obvovan.ptouch.mobilecablelabeltool2.module.template.network.FirmUpdater
import com.obvovan.ptouch.sdk.Printer

import java.lang.ref.WeakReference
import java.nio.charset.StandardCharsets
import java.util.Timer
import java.util.TimerTask

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** How long the Wi-Fi Direct search waits to learn the Wi-Fi network the device is on. */
private const val CURRENT_WIFI_TIMEOUT_MILLIS = 1000

/**
 * Implements CoroutineScope itself, so each plain launch in this class runs on Dispatchers.Default
 * under one shared Job; main-thread work is reached through withContext or a separate Main scope.
 */
class SelectPrinterInteractor : SelectPrinterContracts.Interaction, CoroutineScope {

    /**
     * The Default dispatcher keeps blocking SDK calls such as getNetPrinters off the main thread.
     */
    override val coroutineContext: CoroutineContext = Dispatchers.Default + Job()

    /**
     * Held weakly so the interactor does not keep the presenter alive; every notification re-reads
     * it and is dropped once the presenter has been collected.
     */
    override var presenter: WeakReference<SelectPrinterContracts.InteractionCallback>? = null

    // プリンタサーチ中フラグ
    private var isNetworkPrinterSearching = false
    /**
     * True from the start of a Wi-Fi scan until extractWidiPrinterList posts its list; ORed with
     * the network flag into the first searching field of both entities.
     */
    private var isWiDiPrinterSearching = false
    /**
     * Set when discovery starts and cleared by stopBluetoothSearch; while it is true, startSearch
     * does not restart discovery.
     */
    private var isBluetoothPrinterSearching = false
    /**
     * True from connectBluetoothPrinter until notifyPrinterPairingResult; while set, startSearch
     * keeps btPrinterList and stopBluetoothSearch keeps the shared timer.
     */
    private var isBluetoothPrinterPairing = false
    /**
     * Appended on the main thread when a network search ends and emptied by startSearch.
     */
    private val wifiPrinterList = mutableListOf<PrinterInfo>()
    private val widiPrinterList = mutableListOf<PrinterInfo>()
    /**
     * Holds the raw devices rather than PrinterInfo, so connectBluetoothPrinter can find the
     * BluetoothDevice by MAC address and bond it.
     */
    private var btPrinterList = mutableListOf<BluetoothDevice>()
    /**
     * The running network-search coroutine; a new search is skipped while it is active.
     */
    private var job: Job? = null
    private val wifiManager = BrApplication.instance.getSystemService(Context.WIFI_SERVICE) as WifiManager
    /**
     * One timer serves both the discovery deadline and the pairing deadline; setTimer replaces
     * whatever it holds.
     */
    private var timer: Timer? = null

    /**
     * Posts an empty result marked as still searching so the screen can reset, then empties the
     * Wi-Fi lists and starts the searches that refill them.
     */
    override fun startSearch() {
        presenter?.get()?.let {
            // サーチが終わっていなくても一度通知する
            val list = SelectPrinterEntity(true, true, emptyList())
            it.printerListDidChange(list, list)
        }
        wifiPrinterList.clear()
        widiPrinterList.clear()
        startSearchNetworkPrinter()
        startSearchWiFiDirectPrinter()
        // A running discovery or pairing keeps its device list, because connectBluetoothPrinter
        // looks the chosen device up in btPrinterList.
        if (!isBluetoothPrinterSearching && !isBluetoothPrinterPairing) {
            // Bluetoothのタイムアウト終了後にこのメソッドが実行されると一度リストを空にする
            btPrinterList.clear()
            startSearchBluetoothPrinter()
        }
    }

    /**
     * Saves the IP address and model and reports success at once; the serial number is fetched in
     * the background and written later, as an empty string when none comes back.
     */
    override fun connectNetworkPrinter(printerInfo: PrinterInfo, isConnectedWiFiDirect: Boolean) {
        if (printerInfo.printer == null) {
            presenter?.get()?.printerDidConnect(false)
            return
        }
        AppPreferences.Printer.IpAddress.value = printerInfo.ipAddress
        AppPreferences.Printer.Model.value = printerInfo.printer

        launch {
            val deviceInfo = DeviceInfoProvider.deviceInfo()
            val checkMediaParameters = CheckMediaParameters(deviceInfo, com.obvovan.ptouch.sdk.PrinterInfo.Port.NET, null)
            PrintFacade.fetchDeviceSerialNumber(checkMediaParameters) { serialNumber, _ ->
                AppPreferences.Printer.SerialNumber.value = serialNumber ?: ""
            }
        }
        // True only when the call comes from connectWiFiDirectPrinter after joining the printer's
        // access point.
        AppPreferences.Printer.WiFiDirect.value = isConnectedWiFiDirect
        presenter?.get()?.printerDidConnect(true)
    }

    /**
     * Joins the printer's access point with the given password, then looks for the printer on that
     * network and passes the first one found to connectNetworkPrinter as a Wi-Fi Direct
     * connection.
     */
    override fun connectWiFiDirectPrinter(printerInfo: PrinterInfo, password: String) {
        // Entries without Wi-Fi Direct data are ignored, and the presenter is not told.
        if (!printerInfo.isWiFiDirectPrinter()) return

        launch {
            val isApJoined = ConnectApToOS().setApToOS(BrApplication.instance.applicationContext, printerInfo.ssid, password)
            if (!isApJoined) {
                withContext(Dispatchers.Main) {
                    connectWiFiDirectPrinterConnectionFail(this@SelectPrinterInteractor)
                }
                return@launch
            }
            // プリンタが見つかるまで最大5回検索する
            repeat(5) {
                val netPrinters = Printer().getNetPrinters(PrinterModel.supportedModelList.map { it.modelName }.toTypedArray())
                val networkPrinter = netPrinters.firstOrNull() ?: run {
                    delay(1000)
                    return@repeat
                }
                // A model name that PrinterModel does not recognise ends the coroutine with no
                // report.
                val printModel = PrinterModel.getPrintModel(networkPrinter.modelName) ?: return@launch
                val connectPrinter = PrinterInfo(printModel, networkPrinter.ipAddress)

                withContext(Dispatchers.Main) {
                    connectNetworkPrinter(connectPrinter, true)
                }
                return@launch
            }

            // Reached only after five empty searches.
            withContext(Dispatchers.Main) {
                connectWiFiDirectPrinterConnectionFail(this@SelectPrinterInteractor)
            }
        }
    }

    /**
     * Reports a failed connection for the given interactor; callers pass this from inside their
     * coroutine.
     */
    private fun connectWiFiDirectPrinterConnectionFail(interaction: SelectPrinterInteractor) {
        interaction.presenter?.get()?.printerDidConnect(false)
    }

    /**
     * BLUETOOTH_CONNECT is a runtime permission only from API 31 (S); on older levels the check
     * always passes.
     */
    private fun checkBluetoothPermission(): Boolean {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            if (ActivityCompat.checkSelfPermission(
                    BrApplication.instance.applicationContext,
                    android.Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
                return false
            }
        }
        return true
    }

    /**
     * Every failure is raised as Error and turned into one failure report in the catch, which also
     * unregisters the pairing receiver if it was registered. An unbonded device starts pairing,
     * whose result comes from btPairingReceiver or the timer; an already bonded device goes
     * straight to updateConnectPrinterInfo.
     */
    override fun connectBluetoothPrinter(printerInfo: PrinterInfo) {
        var isPairingReceiverRegistered = false
        try {
            // Set before stopBluetoothSearch is called below, so that call leaves the shared timer
            // running.
            isBluetoothPrinterPairing = true
            printerInfo.printer ?: throw Error()
            if (!checkBluetoothPermission()) {
                throw Error()
            }
            val btAdapter = BrApplication.instance.bluetoothAdapter ?: return
            if (btAdapter.isDiscovering) {
                stopBluetoothSearch()
            }

            // Only devices found by discovery can be connected; the entry is matched by MAC
            // address.
            val btDevice = btPrinterList.firstOrNull { it.address == printerInfo.macAddress } ?: throw Error()

            if (!btAdapter.isEnabled) {
                throw Error()
            }
            if (btDevice.bondState == BluetoothDevice.BOND_NONE) {
                val intentFilter = IntentFilter().apply {
                    // Register for broadcasts when bonding state has changed
                    addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED)
                    addAction(BluetoothAdapter.ACTION_STATE_CHANGED)
                }
                // Registered before createBond so that no bond broadcast is missed.
                BrApplication.instance.applicationContext?.registerReceiver(btPairingReceiver, intentFilter)
                isPairingReceiverRegistered = true
                val bonded = btDevice.createBond()
                // createBond returns false when bonding cannot start; authenticatePair then
                // supplies the PIN or the confirmation.
                if (!bonded || !authenticatePair(btDevice)) {
                    throw Error()
                }

                // Uses the same deadline resource as the discovery search.
                val timeoutMillis = BrApplication.instance.resources.getInteger(R.integer.bluetooth_scan_deadline).toLong()

                // If no bond broadcast ends the pairing in time, the receiver is removed and
                // failure is reported; this runs on the Timer's own thread.
                setTimer(timeoutMillis) {
                    BrApplication.instance.applicationContext?.unregisterReceiver(btPairingReceiver)
                    notifyPrinterPairingResult(false)
                }
            } else if (btDevice.bondState == BluetoothDevice.BOND_BONDED) {
                // A bonded device needs no pairing: its details are saved and the outcome of the
                // serial-number read is reported.
                updateConnectPrinterInfo(btDevice) {
                    notifyPrinterPairingResult(it)
                }
            }
        } catch (e: Throwable) {
            if (isPairingReceiverRegistered) {
                BrApplication.instance.applicationContext?.unregisterReceiver(btPairingReceiver)
            }
            notifyPrinterPairingResult(false)
        }
    }

    /**
     * Saves the Bluetooth name, MAC address and model at once, clearing the IP address and the
     * Wi-Fi Direct flag, then reads the serial number and, for models that support firmware
     * updates, the firmware destination data. completion gets true when the serial number is read
     * and the model either needs no firmware data or that data arrives; any other outcome gives
     * false. Without permission or an adapter it returns without calling completion.
     */
    private fun updateConnectPrinterInfo(btDevice: BluetoothDevice?, completion: (Boolean) -> Unit) {
        if (!checkBluetoothPermission()) return

        val btAdapter = BrApplication.instance.bluetoothAdapter ?: return

        // Model and serial number from before this connection, used below to tell whether a
        // different unit of the same model has replaced it.
        val currentPrinterModel = AppPreferences.Printer.Model.value
        val currentPrinterSerialNumber = AppPreferences.Printer.SerialNumber.value

        // The model comes from the Bluetooth name; an unrecognised name keeps the previous model.
        btDevice?.name?.let {
            PrinterModel.getPrintModel(it)?.let { printModel ->
                AppPreferences.Printer.Model.value = printModel
            }
        }

        AppPreferences.Printer.BluetoothName.value = btDevice?.name ?: ""
        AppPreferences.Printer.MacAddress.value = btDevice?.address ?: ""
        AppPreferences.Printer.IpAddress.removeValue()
        AppPreferences.Printer.WiFiDirect.value = false

        launch {
            val deviceInfo = DeviceInfoProvider.deviceInfo()
            val checkMediaParameters = CheckMediaParameters(deviceInfo, com.obvovan.ptouch.sdk.PrinterInfo.Port.BLUETOOTH, btAdapter)
            PrintFacade.fetchDeviceSerialNumber(checkMediaParameters) { serialNumber, _ ->
                if (serialNumber.isNullOrEmpty()) {
                    completion(false)
                    return@fetchDeviceSerialNumber
                }
                AppPreferences.Printer.SerialNumber.value = serialNumber

                // Models outside supportFirmUpdateModelList finish here; a device without a name
                // goes on to the firmware data read.
                btDevice?.name?.let {
                    if (!PrinterModel.supportFirmUpdateModelList.contains(PrinterModel.getPrintModel(it))) {
                        completion(true)
                        return@fetchDeviceSerialNumber
                    }
                }

                // Cleared first so the map built below holds only this device's entries.
                AppPreferences.FirmUpdate.CurrentDeviceFirmDestinationMap.removeValue()
                PrintFacade.fetchPtouchDeviceDependedDataHeaderList(checkMediaParameters) { value, status ->
                    if (status != PrintError.NoError || value == null) {
                        completion(false)
                    } else {
                        if (value.first == Printer.RequestPrinterInfoResult.SUCCESS) {
                            // Each data entry's name becomes a key for its destination code.
                            val tmpMap = AppPreferences.FirmUpdate.CurrentDeviceFirmDestinationMap.value
                            value.second.forEach { data ->
                                tmpMap[data.name] = data.destinationCode
                            }
                            AppPreferences.FirmUpdate.CurrentDeviceFirmDestinationMap.value = tmpMap
                            // Serial number changed, but the model is the same object: the
                            // previous unit's cache date is reset to empty. Example: old serial A,
                            // new serial B, same model gives map[A] = "".
                            if ((AppPreferences.Printer.SerialNumber.value != currentPrinterSerialNumber) &&
                                (currentPrinterModel === AppPreferences.Printer.Model.value) &&
                                (currentPrinterSerialNumber.isNotEmpty())) {
                                val firmInfoDateMap = AppPreferences.FirmUpdate.ServiceFirmInfoCacheDate.value
                                firmInfoDateMap[currentPrinterSerialNumber] = ""
                                AppPreferences.FirmUpdate.ServiceFirmInfoCacheDate.value = firmInfoDateMap
                            }

                            // A serial number with no cache date yet gets an empty entry; an
                            // existing date for it is left as it is.
                            val cacheDate =
                                AppPreferences.FirmUpdate.ServiceFirmInfoCacheDate.value[AppPreferences.Printer.SerialNumber.value]
                            if (cacheDate.isNullOrEmpty()) {
                                val firmInfoDateMap = AppPreferences.FirmUpdate.ServiceFirmInfoCacheDate.value
                                firmInfoDateMap[AppPreferences.Printer.SerialNumber.value] = ""
                                AppPreferences.FirmUpdate.ServiceFirmInfoCacheDate.value = firmInfoDateMap
                            }
                            // completion runs before FirmUpdater.start is called.
                            completion(true)
                            FirmUpdater.start()
                        } else {
                            completion(false)
                        }
                    }
                }
            }
        }
    }

    /**
     * Does nothing, and leaves the searching flag false, without permission or with Bluetooth off;
     * otherwise it registers btScanReceiver, restarts discovery and arms the deadline timer.
     */
    private fun startSearchBluetoothPrinter() {
        if (!checkBluetoothPermission()) return

        // Bluetooth が有効じゃない場合は何もしない
        BrApplication.instance.bluetoothAdapter?.let {
            if (!it.isEnabled) return
        }

        val btAdapter = BrApplication.instance.bluetoothAdapter ?: return
        isBluetoothPrinterSearching = true

        val filter = IntentFilter().apply {
            // Register for broadcasts when a device is discovered.
            addAction(BluetoothDevice.ACTION_FOUND)
            // Register for broadcasts when discovery has finished
            addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED)
        }
        BrApplication.instance.applicationContext?.registerReceiver(btScanReceiver, filter)
        // A discovery already running is cancelled so that a fresh one starts.
        if (btAdapter.isDiscovering) {
            btAdapter.cancelDiscovery()
        }
        btAdapter.startDiscovery()

        val timeoutMillis = BrApplication.instance.resources.getInteger(R.integer.bluetooth_scan_deadline).toLong()

        // At the deadline stopBluetoothSearch cancels discovery and clears the searching flag.
        setTimer(timeoutMillis) {
            stopBluetoothSearch()
        }
    }

    /**
     * Cancels any earlier timer first, so only the latest deadline can fire; completion runs on
     * the Timer's background thread.
     */
    private fun setTimer(timeoutMillis: Long, completion: () -> Unit) {
        timer?.let {
            it.cancel()
            timer = null
        }
        timer = Timer()
        timer?.schedule(object : TimerTask() {
            override fun run() {
                completion()
            }
        }, timeoutMillis)
    }

    /**
     * プリンタペアリング結果を通知する
     *
     * @param isSuccess 成功/失敗
     */
    private fun notifyPrinterPairingResult(isSuccess: Boolean) {
        // The flag and the shared timer are cleared before the report, so a pending deadline
        // cannot fire after this.
        isBluetoothPrinterPairing = false
        timer?.cancel()
        timer = null

        // Posted to the main thread because callers run on the Timer thread, in broadcast
        // receivers or in SDK callbacks.
        CoroutineScope(Dispatchers.Main).launch {
            presenter?.get()?.printerDidConnect(isSuccess)
        }
    }

    /**
     * Cancels discovery and clears the searching flag; it is reached from the deadline timer, from
     * ACTION_DISCOVERY_FINISHED and from connectBluetoothPrinter before bonding.
     */
    override fun stopBluetoothSearch() {
        if (!checkBluetoothPermission()) return

        val btAdapter = BrApplication.instance.bluetoothAdapter ?: return
        if (btAdapter.isDiscovering) {
            btAdapter.cancelDiscovery()
        }
        // Both use the same timer, so it is left running while a pairing is in progress.
        if (!isBluetoothPrinterPairing) {
            timer?.cancel()
            timer = null
        }
        isBluetoothPrinterSearching = false
    }

    // デバイスのタイプに応じてペアリング認証を行う
    private fun authenticatePair(device: BluetoothDevice): Boolean {
        // Returns false only when permission is missing, the device has no name, or the PIN cannot
        // be converted; other device types are logged and still count as success.
        if (!checkBluetoothPermission()) return false

        when (device.type) {
            BluetoothDevice.DEVICE_TYPE_UNKNOWN -> {
                // 機器名の末尾5文字をPINとしてペアリングする
                val productName = device.name ?: return false
                // A name such as ABC12345 gives the PIN "12345". A name shorter than five
                // characters makes substring throw, and connectBluetoothPrinter's catch turns that
                // into a failure.
                val pinString = productName.substring(productName.length - 5)
                val pin = convertPinToBytes(pinString) ?: return false
                device.setPin(pin)
            }
            BluetoothDevice.DEVICE_TYPE_LE -> {
                // LE devices are confirmed instead of being given a PIN.
                device.setPairingConfirmation(true)
            }
            else -> {
                Log.e("MCLT2", "Incorrect pairing type received")
            }
        }
        return true
    }

    /**
     * Encodes the PIN as UTF-8 and accepts 1 to 16 bytes, so "12345" gives 5 bytes; null, empty or
     * longer input gives null.
     */
    private fun convertPinToBytes(pin: String?): ByteArray? {
        val pinBytes = pin?.toByteArray(StandardCharsets.UTF_8) ?: return null
        return if (pinBytes.isNotEmpty() && pinBytes.size > 0 && pinBytes.size <= 16) pinBytes else null
    }

    /**
     * The flag is set before the active-job check, so a repeated call during a search keeps it
     * true until that search finishes.
     */
    private fun startSearchNetworkPrinter() {
        isNetworkPrinterSearching = true
        job?.let {
            if (it.isActive) return
        }

        job = launch {
            val printer = Printer()
            // A blocking SDK search for the supported model names; printers whose model name is
            // not recognised are dropped below.
            val result = printer.getNetPrinters(PrinterModel.supportedModelList.map { it.modelName }.toTypedArray())
            val list = mutableListOf<PrinterInfo>()
            result.forEach { netPrinter ->
                PrinterModel.getPrintModel(netPrinter.modelName)?.let {
                    list.add(PrinterInfo(it, netPrinter.ipAddress))
                }
            }
            // The list and the flag change on the main thread, and then every list is reported
            // again.
            withContext(Dispatchers.Main) {
                wifiPrinterList.addAll(list)
                isNetworkPrinterSearching = false
                notifyPrinterSearchResult()
            }
        }
    }

    /**
     * The receiver is registered before the scan so its result broadcast cannot be missed;
     * wifiScanEnd runs either from that broadcast or at once when the scan cannot start.
     */
    private fun startSearchWiFiDirectPrinter() {
        isWiDiPrinterSearching = true
        // Register receiver for WiFi scan results.
        val intentFilter = IntentFilter()
        intentFilter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION)
        BrApplication.instance.applicationContext.registerReceiver(wifiScanReceiver, intentFilter)

        // startScan may throw or return false; either way the results already held by the system
        // are used.
        val success = kotlin.runCatching { wifiManager.startScan() }.getOrNull()
        if (success != true) {
            // スキャン失敗した場合も取得済みのスキャン結果で処理する
            wifiScanEnd()
        }
    }

    /**
     * Reads the scan results and the SSID of the joined Wi-Fi network, then passes both to
     * extractWidiPrinterList so the joined network is left out of the Wi-Fi Direct list. If
     * reading the results fails, it returns and reports nothing.
     */
    private fun wifiScanEnd() {
        val scanResults = kotlin.runCatching {
            if (ActivityCompat.checkSelfPermission(
                    BrApplication.instance.applicationContext,
                    android.Manifest.permission.ACCESS_FINE_LOCATION ) != PackageManager.PERMISSION_GRANTED) {
                // Scan results need ACCESS_FINE_LOCATION; without it the Wi-Fi Direct list is
                // empty and its search ends.
                BrApplication.instance.applicationContext.unregisterReceiver(wifiScanReceiver)
                // This return leaves wifiScanEnd itself, not only the runCatching block.
                return extractWidiPrinterList("", emptyList())
            }
            wifiManager.scanResults
        }.getOrNull() ?: return

        // スキャンリストから現在繋がっているSSIDを削除
        val request = NetworkRequest.Builder()
            .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
            .build()

        // On API 31 and up the SSID arrives later through a callback; older levels read it at
        // once.
        val connectivityManager =
            BrApplication.instance.getSystemService(ConnectivityManager::class.java)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // From API 31 the WifiInfo in the capabilities carries the SSID only when the callback
            // asks for location info. The callback is unregistered once it has built the list; with
            // no Wi-Fi network joined it is told so after the timeout, and nothing is left out.
            connectivityManager.requestNetwork(request, object : ConnectivityManager.NetworkCallback(ConnectivityManager.NetworkCallback.FLAG_INCLUDE_LOCATION_INFO) {
                override fun onCapabilitiesChanged(network: Network, networkCapabilities: NetworkCapabilities) {
                    // Updates that carry no WifiInfo are skipped, and the callback stays
                    // registered for the next one.
                    val currentConnectInfo = networkCapabilities.transportInfo as? WifiInfo ?: return
                    connectivityManager.unregisterNetworkCallback(this)
                    extractWidiPrinterList(currentConnectInfo.ssid, scanResults)
                }

                override fun onUnavailable() {
                    extractWidiPrinterList("", scanResults)
                }
            }, CURRENT_WIFI_TIMEOUT_MILLIS)
        } else {
            // FLAG_INCLUDE_LOCATION_INFO はAPIレベル 31 以降のため対応させる
            val currentConnectInfo = wifiManager.connectionInfo
            // Reached only when the permission check and scan-result read succeed; the receiver
            // stays registered if the read fails.
            extractWidiPrinterList(currentConnectInfo.ssid, scanResults)
        }
        // On API 31 and up this runs straight after requestNetwork, before the callback has
        // answered.
        BrApplication.instance.applicationContext.unregisterReceiver(wifiScanReceiver)
    }

    private fun extractWidiPrinterList(currentConnectSsid: String, scanResults: List<ScanResult>) {
        // "DIRECT" で絞り込み
        val filteredResults = scanResults.filter { result ->
            val ssid = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                // From API 33 the SSID comes from wifiSsid, whose text may be wrapped in quotes;
                // the quotes are removed.
                result.wifiSsid?.toString()?.removeSurrounding("\"") ?: ""
            } else {
                result.SSID ?: ""
            }
            // Containment rather than equality, because the current SSID may still carry quotes: a
            // quoted DIRECT-ab still contains DIRECT-ab. An empty SSID is contained in any string,
            // so hidden networks are dropped.
            !currentConnectSsid.contains(ssid) && ssid.contains("DIRECT")
        }

        val printerList = filteredResults.map { scanResult ->
            val ssid = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                scanResult.wifiSsid?.toString()?.removeSurrounding("\"") ?: ""
            } else {
                scanResult.SSID ?: ""
            }
            // The model comes from the SSID; the IP address is empty because the printer is only
            // reached after joining its access point.
            PrinterInfo(PrinterModel.getPrintModelFromWiDi(ssid), "", ssid)
        }
        // Replaced rather than appended, so a later scan broadcast does not duplicate entries.
        widiPrinterList.clear()
        widiPrinterList.addAll(printerList)
        // The flag changes and the report is sent on the main thread, as in the network search.
        launch(Dispatchers.Main) {
            isWiDiPrinterSearching = false
            notifyPrinterSearchResult()
        }
    }

    /**
     * Rebuilds both entities from the current state on every call; both carry the same searching
     * flags.
     */
    private fun notifyPrinterSearchResult() {
        val btPrinters = mutableListOf<PrinterInfo>()
        // Without BLUETOOTH_CONNECT the device names can't be read: the Bluetooth list stays empty.
        // The returns inside forEach leave this whole method, so one nameless or unknown device
        // stops the notification entirely.
        if (checkBluetoothPermission()) btPrinterList.forEach {
            btPrinters.add(PrinterInfo(PrinterModel.getPrintModel(it.name ?: return)
                ?: return, "", "", it.address, it.name))
        }

        // Network printers are listed before Wi-Fi Direct printers.
        val printerList = wifiPrinterList + widiPrinterList
        val printList = SelectPrinterEntity(
            isNetworkPrinterSearching || isWiDiPrinterSearching,
            isBluetoothPrinterSearching,
            printerList)
        val deviceList = SelectPrinterEntity(
            isNetworkPrinterSearching || isWiDiPrinterSearching,
            isBluetoothPrinterSearching, btPrinters)

        // Posted to the main thread because callers include broadcast receivers and coroutines.
        CoroutineScope(Dispatchers.Main).launch {
            presenter?.get()?.printerListDidChange(printList, deviceList)
        }
    }

    /**
     * Every scan-results broadcast that arrives while it is registered runs wifiScanEnd again.
     */
    val wifiScanReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            wifiScanEnd()
        }
    }

    /**
     * Adds each recognised printer once and posts the list again; when discovery finishes, it
     * unregisters itself.
     */
    private val btScanReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            when(intent.action) {
                // Bluetooth機器が見つかった際のイベント
                BluetoothDevice.ACTION_FOUND -> {
                    val device: BluetoothDevice = (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE, BluetoothDevice::class.java)
                    } else {
                        @Suppress("DEPRECATION")
                        intent.getParcelableExtra<BluetoothDevice>(BluetoothDevice.EXTRA_DEVICE)
                    }) ?: return

                    if (!checkBluetoothPermission()) return
                    val deviceName = device.name ?: return
                    PrinterModel.getPrintModel(deviceName)?.let {
                        // LE・不明なタイプ以外なら追加
                        val type = device.type
                        if (type != BluetoothDevice.DEVICE_TYPE_LE && type != BluetoothDevice.DEVICE_TYPE_UNKNOWN) {
                            // BluetoothDevice equality compares addresses, so a device reported
                            // twice is added only once.
                            if (!btPrinterList.contains(device)) {
                                btPrinterList.add(device)
                                notifyPrinterSearchResult()
                            }
                        }
                    }
                }
                // 検索停止が完了した場合のイベント
                BluetoothAdapter.ACTION_DISCOVERY_FINISHED -> {
                    // Unregisters before stopping, then posts the list with the searching flag now
                    // false, so the screen sees the search end.
                    context.unregisterReceiver(this)
                    stopBluetoothSearch()
                    notifyPrinterSearchResult()
                }
            }
        }
    }

    /**
     * Only BOND_BONDED and BOND_NONE end a pairing; BOND_BONDING broadcasts fall through both
     * branches.
     */
    private val btPairingReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            when(intent.action) {
                BluetoothAdapter.ACTION_STATE_CHANGED,
                BluetoothDevice.ACTION_BOND_STATE_CHANGED -> {
                    if (!checkBluetoothPermission()) return
                    // Adapter state broadcasts carry no device extra and end at this return.
                    val bluetoothDevice = (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE, BluetoothDevice::class.java)
                    } else {
                        @Suppress("DEPRECATION")
                        intent.getParcelableExtra<BluetoothDevice>(BluetoothDevice.EXTRA_DEVICE)
                    }) ?: return

                    if (bluetoothDevice.bondState == BluetoothDevice.BOND_BONDED) {
                        updateConnectPrinterInfo(bluetoothDevice) {
                            // A cleared pairing flag means the timeout or an earlier broadcast has
                            // already reported, so nothing is reported again.
                            if (!isBluetoothPrinterPairing) return@updateConnectPrinterInfo
                            notifyPrinterPairingResult(it)
                            context.unregisterReceiver(this)
                        }
                    } else if (bluetoothDevice.bondState == BluetoothDevice.BOND_NONE) {
                        // Falling back to BOND_NONE ends the pairing as a failure.
                        notifyPrinterPairingResult(false)
                        context.unregisterReceiver(this)
                    }
                }
            }
        }
    }
}
