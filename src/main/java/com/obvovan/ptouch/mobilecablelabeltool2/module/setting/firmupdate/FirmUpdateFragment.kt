/*
 * Shows the result of a firmware check and lets the user start an update. On view creation it
 * assembles or reassembles the module through FirmUpdateRouter, then shows a non-cancelable
 * "checking" dialog and calls presenter.onCreate(). When the presenter later calls
 * updateFirmCheckResultView, that dialog is closed and the message and update button are set.
 * Tapping the button opens an "updating" dialog, keeps the screen on and calls
 * updateButtonDidTap(). updateView closes that dialog and clears the flag. The binding and both
 * dialogs exist only between view creation and onDestroyView.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.setting.firmupdate

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import com.obvovan.ptouch.mobilecablelabeltool2.R
import com.obvovan.ptouch.mobilecablelabeltool2.databinding.FragmentUpdateFirmBinding
import com.obvovan.ptouch.mobilecablelabeltool2.extension.FragmentExtension

class FirmUpdateFragment : Fragment(), FirmUpdateContracts.PresentionCallback, FragmentExtension {

    /**
     * Scoped to this fragment through viewModels, so the presenter and its interaction and router
     * fields outlive fragment recreation; that is why onViewCreated checks interaction.
     */
    val presenter : FirmUpdateContracts.Presention by viewModels<FirmUpdatePresenter>()

    /**
     * Set in onCreateView and cleared in onDestroyView, so every access uses safe calls and does
     * nothing outside that window.
     */
    private var fragmentUpdateFirmBinding: FragmentUpdateFirmBinding? = null

    /**
     * Progress dialog shown while the firmware check runs; closed by updateFirmCheckResultView.
     */
    private var dialog: AlertDialog? = null
    /**
     * Progress dialog shown while an update runs; closed by updateView.
     */
    private var updatingDialog: AlertDialog? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Null means a first start, as does a presenter new since the process was restarted;
        // otherwise the fragment was recreated while the ViewModel presenter survived, so the
        // module is reassembled instead.
        if (savedInstanceState == null || presenter.interaction == null) {
            // Must come before setup(), because setup() calls presenter.onCreate(), which reaches
            // the interactor only through presenter.interaction, and does nothing while that is
            // null.
            FirmUpdateRouter.assembleModule(this)
        } else {
            FirmUpdateRouter.reassembleModule(this)
        }

        fragmentUpdateFirmBinding?.toolbar?.setNavigationOnClickListener {
            safePopBackStack()
        }

        setup()

        fragmentUpdateFirmBinding?.firmUpdateButton?.setOnClickListener {
            // With no context attached, a tap does nothing: no dialog is shown and no update
            // starts.
            context?.let { context ->
                AlertDialog.Builder(context).apply {
                    val inflater = LayoutInflater.from(context)
                    val customView =
                        inflater.inflate(R.layout.dialog_message_with_progressbar, null)
                    setView(customView)
                    customView.findViewById<TextView>(R.id.messageTextView).text =
                        getString(R.string.firm_update_status_updating)
                    // Only outside touches are blocked here; unlike the checking dialog,
                    // setCancelable is left unchanged.
                    updatingDialog = create().apply {
                        setCanceledOnTouchOutside(false)
                        show()
                    }
                    // Keeps the display awake during the update; updateView clears the flag again.
                    activity?.window?.apply {
                        addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
                    }
                    // Called after the dialog is shown, so even a synchronous reply finds
                    // updatingDialog to close.
                    presenter.updateButtonDidTap()
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        fragmentUpdateFirmBinding = FragmentUpdateFirmBinding.inflate(inflater, container, false)
        // Inflate the layout for this fragment
        return fragmentUpdateFirmBinding?.root
    }

    /**
     * Opens the checking dialog and starts the check; if no context is attached, neither happens.
     */
    private fun setup() {
        context?.let { context ->
            AlertDialog.Builder(context).apply {
                val inflater = LayoutInflater.from(context)
                val customView = inflater.inflate(R.layout.dialog_message_with_progressbar, null)
                setView(customView)
                customView.findViewById<TextView>(R.id.messageTextView).text =
                    getString(R.string.firm_update_status_checking)
                dialog = create().apply {
                    setCanceledOnTouchOutside(false)
                    setCancelable(false)
                    show()
                }
                // Called after show(), so a check result that arrives at once still dismisses the
                // dialog.
                presenter.onCreate()
            }
        }
    }

    /**
     * Closing and nulling the dialogs here means a presenter callback that arrives after the view
     * is gone finds nothing to close.
     */
    override fun onDestroyView() {
        dialog?.dismiss()
        dialog = null
        updatingDialog?.dismiss()
        updatingDialog = null
        super.onDestroyView()
        fragmentUpdateFirmBinding = null
    }

    /**
     * Example: UpdatableFirm shows the header, a line break and the detail message, and makes the
     * button VISIBLE; every other type hides it with GONE.
     */
    override fun updateFirmCheckResultView(type: FirmCheckType) {
        dialog?.dismiss()
        context?.let { context ->
            val text = when (type) {
                FirmCheckType.UselessFirm -> context.getString(R.string.firm_update_exhibit_version)
                FirmCheckType.LatestFirm -> context.getString(R.string.firm_update_latest_version)
                FirmCheckType.UpdatableFirm -> "${context.getString(R.string.firm_update_header)}\n${context.getString(R.string.firm_update_desc_detail_message)}"
                FirmCheckType.CommunicationError -> context.getString(R.string.firm_update_latest_version)
            }
            fragmentUpdateFirmBinding?.firmUpdateMessage?.text = text
            fragmentUpdateFirmBinding?.let {
                it.firmUpdateButton.visibility = when(type) {
                    FirmCheckType.UpdatableFirm -> View.VISIBLE
                    else -> View.GONE
                }
            }
        }

    }

    /**
     * With false, this only closes the dialog and restores normal screen timeout; with true, it
     * also hides the button and shows the latest-version message.
     */
    override fun updateView(isUpdated: Boolean) {
        updatingDialog?.dismiss()
        activity?.window?.apply {
            clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        }
        if (isUpdated) {
            fragmentUpdateFirmBinding?.firmUpdateButton?.visibility = View.GONE
            fragmentUpdateFirmBinding?.firmUpdateMessage?.setText(R.string.firm_update_latest_version)
        }
    }
}
