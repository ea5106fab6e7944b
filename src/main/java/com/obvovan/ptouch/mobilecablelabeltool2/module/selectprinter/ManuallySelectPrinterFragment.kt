/*
 * Shows a full-screen dialog where the user types a printer's IP address and connects to it over
 * the network. Tapping connect hides the keyboard, posts SEARCHING to a ConnectViewModel, then
 * looks up the printer on a background coroutine, stores its model and address in AppPreferences,
 * and posts SUCCESS or NOT_AVAILABLE, with FINISH posted once that job completes. The status
 * observer registered in setupListeners turns each value into UI changes: progress bar or connect
 * button, text field enabled or not, an error dialog, or leaving the printer selection flow. Error
 * dialogs go through the ErrorDialogPresentable queue, which onResume flushes.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.selectprinter

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.viewModels
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.navigation.fragment.findNavController
import com.obvovan.ptouch.lbxprinter.PrintFacade
import com.obvovan.ptouch.lbxprinter.operation.CheckMediaParameters
import com.obvovan.ptouch.mobilecablelabeltool2.R
import com.obvovan.ptouch.mobilecablelabeltool2.databinding.DialogIpAddressBinding
import com.obvovan.ptouch.mobilecablelabeltool2.extension.FragmentExtension
import com.obvovan.ptouch.mobilecablelabeltool2.extension.ViewExtension
import com.obvovan.ptouch.mobilecablelabeltool2.model.AppPreferences
import com.obvovan.ptouch.mobilecablelabeltool2.model.labelsetting.PrinterModel
import com.obvovan.ptouch.mobilecablelabeltool2.module.printlabel.DeviceInfoProvider
import com.obvovan.ptouch.mobilecablelabeltool2.module.printlabel.dialog.ErrorDialogFragment
import com.obvovan.ptouch.sdk.Printer
import com.obvovan.ptouch.sdk.PrinterInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Class implementing UI to select printer manually on IP Address
 */
class ManuallySelectPrinterFragment : DialogFragment(), FragmentExtension, ErrorDialogPresentable, ViewExtension {

    /**
     * Status values are posted from both background and main coroutines with postValue and
     * observed in setupListeners; viewModels() scopes this model to the fragment.
     */
    class ConnectViewModel : ViewModel() {
        enum class ConnectStatus { SEARCHING, NOT_AVAILABLE, FINISH, SUCCESS }

        /**
         * Starts with no value, so the observer does nothing until the first post.
         */
        var status  = MutableLiveData<ConnectStatus>()
    }

    // <editor-fold desc="Public override properties">
    private val dialogQueue: MutableList<ErrorDialogPresentable.DialogFragmentInfo> = mutableListOf()
    /**
     * Backing list handed to ErrorDialogPresentable; showDialog and flushQueueIfPossible in
     * onResume work with it.
     */
    override fun getDialogQueue() = dialogQueue

    // delegate property to the child fragment manager
    override fun getSourceFragmentManager(): FragmentManager = childFragmentManager

    override fun isResumedFragment() = isResumed
    // </editor-fold>

    private var dialogIpAddressBinding: DialogIpAddressBinding? = null

    private val viewModel: ConnectViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The style has to be set here in onCreate, before the dialog is built, for the
        // full-screen theme to apply.
        setStyle(STYLE_NORMAL, R.style.AppTheme_FullscreenDialog)
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {

        // Getting binding
        dialogIpAddressBinding = DialogIpAddressBinding.inflate(inflater, container, false)
        // The root is sized to the window only while the fragment is attached to an activity.
        activity?.let { activity ->
            dialogIpAddressBinding?.root?.let { root ->
                root.fitWindowSize(activity)
            }
        }

        return dialogIpAddressBinding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Configure UI
        updateSearchStatus(false)

        // Add listeners
        setupListeners()

        // Mirrors the TextWatcher for text already present when the view is created, because the
        // watcher only reacts to later edits.
        dialogIpAddressBinding?.connectButton?.isEnabled =
                dialogIpAddressBinding?.ipAddressTextView?.text?.isNotEmpty() ?: false
    }

    //
    // Function to add listener to UI elements
    //
    private fun setupListeners() {
        // Listener for back button (navigation)
        dialogIpAddressBinding?.toolbar?.setNavigationOnClickListener {
            safePopBackStack()
        }

        // Listener for connect button tap
        // Executes select printer function based on IP Address
        dialogIpAddressBinding?.connectButton?.setOnClickListener {
            startSearching()
        }

        // Add listener to ip address textfield and enable the button if text is entered else disable the button
        dialogIpAddressBinding?.ipAddressTextView?.addTextChangedListener(object: TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                dialogIpAddressBinding?.connectButton?.isEnabled = s.toString().isNotEmpty()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })

        // Maps each status to UI: SEARCHING locks the field and shows the progress bar, FINISH
        // reverses that, NOT_AVAILABLE queues an error dialog, SUCCESS navigates away.
        viewModel.status.observe(this) { status ->
            when(status) {
                ConnectViewModel.ConnectStatus.NOT_AVAILABLE -> {
                    val title = getString(R.string.not_available)
                    val errorDialog = ErrorDialogFragment.newInstance(
                        title,
                        getString(R.string.ok))
                    showDialog(errorDialog, "ErrorDialogFragment")
                }
                // Passing true pops the printer_select destination itself as well as everything
                // above it, closing this dialog and the screen beneath.
                ConnectViewModel.ConnectStatus.SUCCESS -> findNavController().popBackStack(R.id.printer_select, true)
                ConnectViewModel.ConnectStatus.SEARCHING -> {
                    updateSearchStatus(true)
                    dialogIpAddressBinding?.ipAddressTextView?.let {
                        it.isEnabled = false
                    }
                }
                ConnectViewModel.ConnectStatus.FINISH -> {
                    dialogIpAddressBinding?.ipAddressTextView?.let {
                        it.isEnabled = true
                    }
                    updateSearchStatus(false)
                }
                else -> {}
            }
        }
    }

    private fun connectPrinter(){
        CoroutineScope(Dispatchers.Default).launch {
            val ipAddress = dialogIpAddressBinding?.ipAddressTextView?.text?.toString()?.replace(",", ".")
                ?: return@launch
            // No printer at this address, or one whose model name is not a known PrinterModel, is
            // reported as NOT_AVAILABLE, and no preferences are changed.
            val netPrinter = Printer().getNetPrinterInfo(ipAddress)
            val printerModel = netPrinter?.let { PrinterModel.getPrintModel(it.modelName) }
            if (netPrinter == null || printerModel == null) {
                viewModel.status.postValue(ConnectViewModel.ConnectStatus.NOT_AVAILABLE)
                return@launch
            }

            // The model and IP are saved before the serial number is requested, so they are stored
            // even if that request yields nothing.
            AppPreferences.Printer.Model.value = printerModel
            AppPreferences.Printer.IpAddress.value = netPrinter.ipAddress

            // Reset mac address
            AppPreferences.Printer.MacAddress.value = ""

            val checkMediaParameters = CheckMediaParameters(
                DeviceInfoProvider.deviceInfo(),
                PrinterInfo.Port.NET,
                null
            )

            // The serial is written only inside the callback, and a null serial is stored as an
            // empty string; SUCCESS is posted right after this call returns.
            PrintFacade.fetchDeviceSerialNumber(checkMediaParameters) { serial, _ ->
                // Update printer serial number
                AppPreferences.Printer.SerialNumber.value = serial.orEmpty()
            }
            viewModel.status.postValue(ConnectViewModel.ConnectStatus.SUCCESS)
        }.invokeOnCompletion {
            // Runs when the lookup job completes, whether it returned early or reached SUCCESS, so
            // the field and connect button are restored in every case.
            CoroutineScope(Dispatchers.Main).launch {
                viewModel.status.postValue(ConnectViewModel.ConnectStatus.FINISH)
            }
        }
    }

    override fun onResume() {
        super.onResume()

        // Flush Dialogs
        flushQueueIfPossible()
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Release binding
        dialogIpAddressBinding = null
    }

    //
    // Function to start the search with IP Address
    //
    private fun startSearching() {
        // Focus is cleared and the keyboard hidden before the status changes, so the disabled
        // field is not left holding input focus.
        unfocusEditText()

        // Wait 50ms before starting the search
        CoroutineScope(Dispatchers.Main).launch {
            delay(50)
            viewModel.status.postValue(ConnectViewModel.ConnectStatus.SEARCHING)
            // connectPrinter launches its own coroutine on Dispatchers.Default, so this
            // main-thread coroutine ends right after the call.
            connectPrinter()
        }
    }

    //
    // Function to update the UI elements and make it appropriate for showing the progress bar when searching
    //
    private fun updateSearchStatus(isSearching: Boolean) {
        // The progress bar and connect button are shown one at a time, so connect cannot be tapped
        // again while a search runs.
        dialogIpAddressBinding?.printerSearchProgressBar?.visibility =
                if (isSearching) View.VISIBLE else View.GONE
        dialogIpAddressBinding?.connectButton?.visibility =
                if (isSearching) View.GONE else View.VISIBLE
    }

    //
    // Function to unfocus the text field and close the keyboard if it's open
    //
    private fun unfocusEditText() {
        // HIDE_NOT_ALWAYS leaves the keyboard open if the user opened it explicitly.
        dialogIpAddressBinding?.ipAddressTextView?.let { editText ->
            editText.clearFocus()
            (context?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)
                ?.hideSoftInputFromWindow(editText.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
        }
    }
}
