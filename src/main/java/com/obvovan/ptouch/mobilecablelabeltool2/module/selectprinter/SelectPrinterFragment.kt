package com.obvovan.ptouch.mobilecablelabeltool2.module.selectprinter

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.obvovan.ptouch.mobilecablelabeltool2.R
import com.obvovan.ptouch.mobilecablelabeltool2.databinding.FragmentPrinterBinding
import com.obvovan.ptouch.mobilecablelabeltool2.databinding.PrinterPermissionRequiredBinding
import com.obvovan.ptouch.mobilecablelabeltool2.extension.FragmentExtension
import com.obvovan.ptouch.mobilecablelabeltool2.extension.ViewExtension
import com.obvovan.ptouch.mobilecablelabeltool2.model.AppPreferences

/**
 * Printer selection screen (destination printer_select): the Wi-Fi list (network and Wi-Fi Direct
 * printers, plus the confirm and manual IP rows) and the Bluetooth list. Searching starts once the
 * permissions have been asked for; a tapped printer is connected through the presenter, and the
 * router closes the screen on success.
 */
class SelectPrinterFragment : DialogFragment(),
    SelectPrinterContracts.PresentionCallback,
    FragmentExtension,
    ViewExtension {

    /** MVP実装領域start */
    /**
     * The presenter lives in this fragment's ViewModel store, so it and its interactor survive a
     * recreated view.
     */
    override val presenter: SelectPrinterContracts.Presention by viewModels<SelectPrinterPresenter>()
    /** MVP実装領域end */

    private var fragmentPrinterBinding: FragmentPrinterBinding? = null
    private var printerPermissionRequiredBinding: PrinterPermissionRequiredBinding? = null

    private val wifiPrinterListAdapter = PrinterListAdapter(interfaceType = InterfaceType.WIFI)
    private val bluetoothPrinterListAdapter = PrinterListAdapter(interfaceType = InterfaceType.BLUETOOTH)

    /**
     * Wi-Fi scan results need fine location. From API 31 the Bluetooth names and bonding need
     * BLUETOOTH_CONNECT.
     */
    private val requiredPermissions: Array<String>
        get() = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            arrayOf(
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.BLUETOOTH_CONNECT
            )
        } else {
            arrayOf(
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION
            )
        }

    /**
     * Searching starts when the user has answered, whatever the answer: the network search needs
     * no permission, and the permission view tells what is missing.
     */
    private val permissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) {
            updatePermissionView()
            presenter.onPermissionConfirmed()
        }

    /**
     * The printer in use, for the check mark: network printers match by IP, Bluetooth printers by
     * MAC. Null while no printer is connected.
     */
    private val currentPrinterInfo: PrinterInfo?
        get() = if (AppPreferences.Printer.isConnected()) {
            PrinterInfo(
                AppPreferences.Printer.Model.value,
                AppPreferences.Printer.IpAddress.value,
                "",
                AppPreferences.Printer.MacAddress.value,
                AppPreferences.Printer.BluetoothName.value
            )
        } else {
            null
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style must be set in onCreate, before the dialog is built.
        setStyle(STYLE_NORMAL, R.style.AppTheme_FullscreenDialog)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        fragmentPrinterBinding = FragmentPrinterBinding.inflate(inflater, container, false)
        activity?.let { activity ->
            fragmentPrinterBinding?.root?.fitWindowSize(activity)
        }
        return fragmentPrinterBinding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A fresh start, or a presenter new since the process was restarted, assembles the module,
        // while a restored instance reassembles it around the presenter that survived.
        if (savedInstanceState == null || presenter.interaction == null) {
            SelectPrinterRouter.assembleModule(this)
        } else {
            SelectPrinterRouter.reassembleModule(this)
        }

        setupViews()
        setupListeners()

        if (hasPermissions(requiredPermissions)) {
            presenter.onPermissionConfirmed()
        } else {
            permissionLauncher.launch(requiredPermissions)
        }
    }

    override fun onResume() {
        super.onResume()
        // Location may have been allowed in the system settings meanwhile; the Wi-Fi list is then
        // searched again in place of the permission view.
        if (printerPermissionRequiredBinding != null && hasPermissions(arrayOf(Manifest.permission.ACCESS_FINE_LOCATION))) {
            updatePermissionView()
            presenter.refreshButtonDidTap()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The Bluetooth discovery is not left running for a screen that is gone.
        presenter.onStopSearch()
        fragmentPrinterBinding = null
        printerPermissionRequiredBinding = null
    }

    private fun setupViews() {
        fragmentPrinterBinding?.wifiPrinterListRecyclerView?.apply {
            layoutManager = LinearLayoutManager(context)
            adapter = wifiPrinterListAdapter
        }
        fragmentPrinterBinding?.bluetoothPrinterListRecyclerView?.apply {
            layoutManager = LinearLayoutManager(context)
            adapter = bluetoothPrinterListAdapter
        }
        val currentPrinter = currentPrinterInfo
        wifiPrinterListAdapter.updateSelectedPrinter(currentPrinter, null)
        bluetoothPrinterListAdapter.updateSelectedPrinter(currentPrinter, null)

        fragmentPrinterBinding?.tapOverlayView?.visibility = View.GONE
        updatePermissionView()
    }

    private fun setupListeners() {
        fragmentPrinterBinding?.toolbar?.setNavigationOnClickListener {
            safePopBackStack()
        }
        fragmentPrinterBinding?.refreshPrinterSearchButton?.setOnClickListener {
            presenter.refreshButtonDidTap()
        }
        // The overlay swallows taps on the lists while a printer is being connected.
        fragmentPrinterBinding?.tapOverlayView?.setOnClickListener { }

        wifiPrinterListAdapter.listener = object : PrinterListAdapter.OnItemClickListener {
            override fun onItemClickListener(view: View, position: Int, item: PrinterInfo?) {
                // The only clickable Wi-Fi row without a printer is the manual IP row.
                if (item == null) {
                    presenter.manuallySelectButtonDidTap()
                    return
                }
                connectPrinter(item)
            }
        }
        bluetoothPrinterListAdapter.listener = object : PrinterListAdapter.OnItemClickListener {
            override fun onItemClickListener(view: View, position: Int, item: PrinterInfo?) {
                // The private space row carries no printer and only explains.
                connectPrinter(item ?: return)
            }
        }
    }

    private fun connectPrinter(printerInfo: PrinterInfo) {
        startConnectingProgress(printerInfo)
        presenter.printerDidSelect(printerInfo)
    }

    /**
     * Shows the spinner on the tapped Wi-Fi Direct or Bluetooth row and blocks further taps and
     * dismissal until stopConnectingProgress.
     */
    private fun startConnectingProgress(printerInfo: PrinterInfo) {
        val currentPrinter = currentPrinterInfo
        wifiPrinterListAdapter.updateSelectedPrinter(currentPrinter, printerInfo)
        bluetoothPrinterListAdapter.updateSelectedPrinter(currentPrinter, printerInfo)
        fragmentPrinterBinding?.tapOverlayView?.visibility = View.VISIBLE
        isCancelable = false
    }

    /**
     * Without location the Wi-Fi list cannot be searched, so the permission view takes its place
     * until location is allowed.
     */
    private fun updatePermissionView() {
        val wifiListView = fragmentPrinterBinding?.wifiPrinterListRecyclerView ?: return
        val isLocationGranted = hasPermissions(arrayOf(Manifest.permission.ACCESS_FINE_LOCATION))
        if (isLocationGranted) {
            printerPermissionRequiredBinding?.root?.let { (it.parent as? ViewGroup)?.removeView(it) }
            printerPermissionRequiredBinding = null
            wifiListView.visibility = View.VISIBLE
            return
        }
        if (printerPermissionRequiredBinding != null) return
        val parent = wifiListView.parent as? ViewGroup ?: return
        printerPermissionRequiredBinding = PrinterPermissionRequiredBinding.inflate(layoutInflater, parent, false).also {
            it.enableLocationButton.setOnClickListener {
                permissionLauncher.launch(requiredPermissions)
            }
            parent.addView(it.root, parent.indexOfChild(wifiListView))
        }
        wifiListView.visibility = View.GONE
    }

    private fun hasPermissions(permissions: Array<String>): Boolean {
        val context = context ?: return false
        return permissions.all {
            ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED
        }
    }

    // MARK: - SelectPrinterContracts.PresentionCallback
    override fun updateView(wifiEntity: SelectPrinterEntity, bluetoothEntity: SelectPrinterEntity) {
        wifiPrinterListAdapter.updateContents(wifiEntity.printerInfoList, wifiEntity.isWifiSearching, InterfaceType.WIFI)
        bluetoothPrinterListAdapter.updateContents(bluetoothEntity.printerInfoList, bluetoothEntity.isBluetoothSearching, InterfaceType.BLUETOOTH)

        fragmentPrinterBinding?.run {
            wifiProgressBar.visibility = if (wifiEntity.isWifiSearching) View.VISIBLE else View.GONE
            bluetoothProgressBar.visibility = if (bluetoothEntity.isBluetoothSearching) View.VISIBLE else View.GONE
            // While either search runs, the spinner stands in for the refresh button.
            val isSearching = wifiEntity.isWifiSearching || bluetoothEntity.isBluetoothSearching
            printerSearchProgressBar.visibility = if (isSearching) View.VISIBLE else View.GONE
            refreshPrinterSearchButton.visibility = if (isSearching) View.GONE else View.VISIBLE
        }
    }

    override fun stopConnectingProgress() {
        val currentPrinter = currentPrinterInfo
        wifiPrinterListAdapter.updateSelectedPrinter(currentPrinter, null)
        bluetoothPrinterListAdapter.updateSelectedPrinter(currentPrinter, null)
        fragmentPrinterBinding?.tapOverlayView?.visibility = View.GONE
        isCancelable = true
    }
}
