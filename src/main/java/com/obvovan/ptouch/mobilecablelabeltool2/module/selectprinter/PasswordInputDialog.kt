/*
 * Asks for a password in an AlertDialog and reports connect or cancel to a DialogListener. The
 * listener is copied into a fragment-scoped ViewModel on first creation, and every callback reads
 * it from there. A dialog recreated after a configuration change therefore still reaches the
 * listener set before the first show.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.selectprinter

import android.app.AlertDialog
import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModel
import com.obvovan.ptouch.mobilecablelabeltool2.R
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout

/**
 * password input dialog class
 * usage:
 *      val dialog = PasswordInputDialog()
 *      dialog.listener = this //implement [PasswordInputDialog.DialogListener]
 *      dialog.show(supportFragmentManager, PasswordInputDialog.TAG)
 */
class PasswordInputDialog : DialogFragment() {

    // view model
    class PasswordInputDialogViewModel : ViewModel() {
        /**
         * Survives fragment recreation, unlike the fragment's own listener field, which starts as
         * null on a recreated instance.
         */
        var listener: DialogListener? = null
    }

    interface DialogListener {
        fun onConnectClick(password: String)
        fun onCancel()
    }

    companion object {
        const val TAG = "PasswordInputDialog"
    }

    /** ViewModel to save data */
    private val viewModel: PasswordInputDialogViewModel by viewModels()

    /** listener for [PasswordInputDialog.DialogListener] */
    var listener: DialogListener? = null

    // save listener to viewModel
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This copy happens only on first creation; on recreation the field is null and would
        // overwrite the kept listener.
        if (savedInstanceState == null) {
            viewModel.listener = listener
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val builder = AlertDialog.Builder(context)
        val layoutInflater = LayoutInflater.from(context)
        val dialogView = layoutInflater.inflate(R.layout.fragment_input_password, null)
        val passwordInputLayout = dialogView.findViewById<TextInputLayout>(R.id.passwordInputLayout)
        passwordInputLayout.setHelperTextColor(context?.getColorStateList(R.color.colorAccent))

        // Connect sends the edit text's content, or an empty string when the field or its text
        // cannot be found.
        return builder.setTitle(getString(R.string.password))
            .setView(dialogView)
            .setPositiveButton(R.string.connect) { _, _ ->
                viewModel.listener?.onConnectClick(dialog?.findViewById<TextInputEditText>(R.id.passwordEditText)?.text?.toString() ?: "")
            }
            .setNegativeButton(android.R.string.cancel) { _, _ -> viewModel.listener?.onCancel() }
            .create()
    }

    /**
     * A back press or outside touch ends here, so the listener gets onCancel for those as well as
     * for the negative button.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        viewModel.listener?.onCancel()
    }
}
