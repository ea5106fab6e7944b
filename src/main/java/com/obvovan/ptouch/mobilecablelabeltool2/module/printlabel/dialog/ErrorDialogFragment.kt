/*
 * Shows an alert dialog with a message and optional positive and negative buttons, and reports
 * clicks to a listener. newInstance fills plain fields on a new fragment, onCreate copies them
 * into a view model, and onCreateDialog builds the dialog only from that view model. This lets the
 * settings survive configuration changes, because a recreated fragment's own fields fall back to
 * their defaults. The listener therefore has to be set before onCreate runs.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.printlabel.dialog

import android.app.Dialog
import android.os.Bundle
import android.view.KeyEvent
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModel

class ErrorDialogFragment : DialogFragment() {

    /**
     * Holds the dialog settings across fragment recreation; until onCreate copies values in, they
     * stay null or false.
     */
    class ErrorDialogViewModel : ViewModel() {
        var title: String? = null
        var positiveLabel: String? = null
        var negativeLabel: String? = null
        var listener: ErrorDialogListener? = null
        var enableCanceledOnTouchOutside: Boolean = false
    }

    /**
     * Both callbacks have empty default bodies, so an implementer overrides only the ones it
     * needs.
     */
    interface ErrorDialogListener {
        fun onDialogNegativeClick() {}
        fun onDialogPositiveClick() {}
    }

    private val storedViewModel: ErrorDialogViewModel by viewModels()

    private var title: String? = null
    var listener: ErrorDialogListener? = null
    private var positiveLabel: String? = null
    private var negativeLabel: String? = null
    private var enableCanceledOnTouchOutside: Boolean = false

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return AlertDialog.Builder(requireContext()).apply {
            setMessage(storedViewModel.title)
            // A button is added only when its label is non-null, so with both labels null the
            // dialog has no buttons.
            storedViewModel.positiveLabel?.let {
                setPositiveButton(it) { dialog, which ->
                    storedViewModel.listener?.onDialogPositiveClick()
                }
            }
            storedViewModel.negativeLabel?.let {
                setNegativeButton(it) { dialog, which ->
                    storedViewModel.listener?.onDialogNegativeClick()
                }
            }
            // Back key is treated like the negative button
            setOnKeyListener { dialog, keyCode, event ->
                if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) {
                    // Checking for ACTION_UP means one back press fires the callback once rather
                    // than on both down and up.
                    storedViewModel.listener?.onDialogNegativeClick()
                }
                // Returning false leaves the key unconsumed, so the dialog still handles back
                // itself after the callback.
                false
            }
        }.create().apply {
            setCanceledOnTouchOutside(storedViewModel.enableCanceledOnTouchOutside)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A non-null state means the fragment was recreated with default fields, and copying those
        // would wipe the kept view model values.
        if (savedInstanceState == null) {
            storedViewModel.title = title
            storedViewModel.positiveLabel = positiveLabel
            storedViewModel.negativeLabel = negativeLabel
            storedViewModel.listener = listener
            storedViewModel.enableCanceledOnTouchOutside = enableCanceledOnTouchOutside
        }
    }

    companion object {
        const val TAG = "ErrorDialogFragment"
        const val ERROR_DIALOG = "ERROR_DIALOG"

        /**
         * Generates Java overloads for the parameters that have defaults.
         */
        @JvmOverloads
        fun newInstance(
            title: String,
            positiveLabel: String? = null,
            negativeLabel: String? = null,
            enableCanceledOnTouchOutside: Boolean = false
        ) = ErrorDialogFragment().apply {
            this.title = title
            this.positiveLabel = positiveLabel
            this.negativeLabel = negativeLabel
            this.enableCanceledOnTouchOutside = enableCanceledOnTouchOutside
        }
    }
}
