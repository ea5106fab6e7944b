/*
 * Bottom-sheet screen that sends database data to the connected printer through a presenter held
 * as a view model. Navigation arguments supply a list of DatabaseData, a single file path or a
 * list of file paths, and the transfer button passes the first usable one to the presenter. The
 * router assembles or reassembles the module in onViewCreated, before the listeners are set. The
 * presenter reports back through updateView, which swaps the button for a progress bar and blocks
 * dismissal while a transfer runs. Printer name, status and button enablement are read from
 * AppPreferences when the view is created and on every resume.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.transferDatabase

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.navArgs
import com.obvovan.ptouch.mobilecablelabeltool2.R
import com.obvovan.ptouch.mobilecablelabeltool2.databinding.FragmentTransferDatabaseBinding
import com.obvovan.ptouch.mobilecablelabeltool2.databinding.PartPrinterBinding
import com.obvovan.ptouch.mobilecablelabeltool2.extension.FragmentExtension
import com.obvovan.ptouch.mobilecablelabeltool2.model.AppPreferences
import com.obvovan.ptouch.mobilecablelabeltool2.model.DatabaseData
import com.obvovan.ptouch.mobilecablelabeltool2.module.cablewizard.cableinfo.CableUtil
import com.obvovan.ptouch.mobilecablelabeltool2.module.template.TemplateCategory
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class TransferDatabaseFragment : BottomSheetDialogFragment(), TransferDatabaseContracts.PresentionCallback, CableUtil, FragmentExtension {
    /**
     * Scoped to this fragment, so the same presenter instance survives configuration changes; that
     * is why a restored instance only needs reassembling.
     */
    private val viewModel by viewModels<TransferDatabasePresenter>()
    private val args: TransferDatabaseFragmentArgs by navArgs()
    /**
     * Filled from the navigation arguments in onViewCreated, as a new mutable copy, so the
     * fragment never hands the argument list itself to the presenter.
     */
    private var databaseDataList = mutableListOf<DatabaseData>()

    /**
     * Both bindings are cleared in onDestroyView, and every access uses safe calls, so a callback
     * that arrives after the view is gone does nothing.
     */
    private var fragmentTransferDatabaseBinding: FragmentTransferDatabaseBinding? = null
    private var partPrinterBinding: PartPrinterBinding? = null

    override var category: TemplateCategory? = null

    override val presenter: TransferDatabaseContracts.Presention
        get() = viewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setStyle(STYLE_NORMAL, R.style.AppTheme_BottomSheetDialog)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val binding = FragmentTransferDatabaseBinding.inflate(inflater, container, false).also {
            fragmentTransferDatabaseBinding = it
            partPrinterBinding = it.partPrinter
        }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A fresh start, or a presenter new since the process was restarted, assembles the module,
        // while a restored instance reassembles it.
        if (savedInstanceState == null || presenter.interaction == null) {
            TransferDatabaseRouter.assembleModule(this)
        } else {
            TransferDatabaseRouter.reassembleModule(this)
        }

        // recevie data
        databaseDataList = if (args.databaseDataList == null)
            // A missing argument becomes an empty list rather than null.
            mutableListOf()
        else
            args.databaseDataList!!.toMutableList()

        setupListeners()

        updatePrinterInfo()
    }

    override fun onResume() {
        super.onResume()
        updatePrinterInfo()
    }

    private fun setupListeners() {
        fragmentTransferDatabaseBinding?.transferButton?.setOnClickListener {
            // The view switches to its transferring state before the presenter is called. With a
            // non-empty list, the list is sent even when a file path is also set. With an empty
            // list and a blank path, the path list is used if present; otherwise nothing is sent
            // and the view stays in that state.
            updateView(true)

            if (!args.databaseDataList.isNullOrEmpty()) {
                presenter.transferButtonDidTap(databaseDataList)
            } else if (!args.databaseFilePath.isNullOrBlank()) {
                presenter.transferButtonDidTap(args.databaseFilePath!!)
            } else if (args.databaseFilePathList != null) {
                presenter.transferButtonDidTap(args.databaseFilePathList!!)
            }
        }

        fragmentTransferDatabaseBinding?.toolbar?.setNavigationOnClickListener {
            presenter.closeButtonDidTap()
        }

        partPrinterBinding?.printerView?.setOnClickListener {
            presenter.printerButtonDidTap()
        }

        // Evaluated here and again in updatePrinterInfo, so like the printer text it is refreshed
        // in onResume.
        fragmentTransferDatabaseBinding?.transferButton?.isEnabled = AppPreferences.Printer.Model.value.isSupportDatabaseTransfer && AppPreferences.Printer.isConnected()
    }

    private fun updatePrinterInfo() {
        partPrinterBinding?.printerNameTextView?.text = AppPreferences.Printer.printerName
        // Unsupported models show the unsupported message even when connected; otherwise a
        // connected printer shows its IP address and a disconnected one shows the not-connected
        // text.
        partPrinterBinding?.ipAddressTextView?.text = if (!AppPreferences.Printer.Model.value.isSupportDatabaseTransfer) getString(R.string.unsupport_database_transfer) else if (AppPreferences.Printer.isConnected()) AppPreferences.Printer.IpAddress.value else getString(R.string.not_connect)
        partPrinterBinding?.printerImageView?.setImageDrawable(AppPreferences.Printer.Model.value.image)
        // Uses the same condition as setupListeners, so a printer connected or changed while the
        // sheet was paused is reflected on resume.
        fragmentTransferDatabaseBinding?.transferButton?.isEnabled = AppPreferences.Printer.Model.value.isSupportDatabaseTransfer && AppPreferences.Printer.isConnected()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        fragmentTransferDatabaseBinding = null
        partPrinterBinding = null
    }
    // MARK: - TransferDatabaseContracts.PresentionCallback
    override fun updateView(
        isOnTransfer: Boolean
    ) {
        fragmentTransferDatabaseBinding?.let {
            it.progressBar.visibility = if (isOnTransfer) View.VISIBLE else View.GONE
            it.transferButton.visibility = if (isOnTransfer) View.GONE else View.VISIBLE
        }
        // Back presses and touches outside the sheet cannot dismiss it during a transfer.
        isCancelable = !isOnTransfer

        partPrinterBinding?.printerView?.isClickable = !isOnTransfer
        // The navigation listener is set to null during a transfer, so the close icon does
        // nothing; afterwards a new listener calling closeButtonDidTap is installed.
        fragmentTransferDatabaseBinding?.toolbar?.setNavigationOnClickListener(
            if (isOnTransfer) null else View.OnClickListener {
                presenter.closeButtonDidTap()
            }
        )
    }
}
