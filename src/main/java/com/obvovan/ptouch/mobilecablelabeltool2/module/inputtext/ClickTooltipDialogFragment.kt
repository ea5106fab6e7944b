/*
 * Shows a dialog holding a fixed tooltip layout and a single OK button that only dismisses it.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.inputtext

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import com.obvovan.ptouch.mobilecablelabeltool2.R

class ClickTooltipDialogFragment : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The layout is inflated with no parent because setView below attaches it to the dialog
        // itself.
        val dialogView = layoutInflater.inflate(R.layout.click_tooltip_dialog_layout, null)
        return AlertDialog.Builder(requireContext())
            .setView(dialogView)
            .setPositiveButton(android.R.string.ok) { dialog, _ -> dialog.dismiss() }
            .create()
    }

}
