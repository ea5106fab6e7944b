/*
 * Shows a save-as dialog that asks for a file name and a choice between two radio buttons, then
 * passes the typed name and whether the lbx button is checked to a listener. Callers must set
 * listener, duplicateMessageIsShown and isLbx on the fragment before onCreate runs. onCreate
 * copies them into a ViewModel only on first creation, so they survive recreation even though the
 * fragment's own fields are reset. Each onResume wires the buttons again and restores the radio
 * choice from the ViewModel. showDuplicateMessage toggles the helper text under the name field and
 * shakes the dialog.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.editlabel.widgets

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.widget.RadioButton
import androidx.dynamicanimation.animation.DynamicAnimation
import androidx.dynamicanimation.animation.SpringAnimation
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModel
import com.obvovan.ptouch.mobilecablelabeltool2.R
import com.obvovan.ptouch.mobilecablelabeltool2.model.FileName
import com.obvovan.ptouch.mobilecablelabeltool2.model.FileNameInputFilter
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout

class SaveAsDialogFragment : DialogFragment() {

    /**
     * Receives the entered name and format choice; the dialog does not dismiss itself after
     * calling it.
     */
    interface SaveAsDialogListener {
        fun onSaveClick(name: String, isLbx:Boolean)
    }

    class SaveAsDialogViewModel: ViewModel() {
        var listener: SaveAsDialogListener?=null
        var duplicateMessageIsShown:Boolean = false
        var isLbx:Boolean = false
    }

    private val viewModel : SaveAsDialogViewModel by viewModels()

    var listener: SaveAsDialogListener? = null
    var duplicateMessageIsShown = false
    var isLbx:Boolean = false

    @SuppressLint("InflateParams")
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val rootView = LayoutInflater.from(context).inflate(R.layout.dialog_save_as, null)
        val input : TextInputEditText = rootView.findViewById(R.id.filenameEditText)
        val inputLayout : TextInputLayout = rootView.findViewById(R.id.filenameInputLayout)
        input.filters += FileNameInputFilter()
        // The default name appears only as a hint, so an untouched field still submits an empty
        // string.
        input.hint = context?.let { FileName.currentDefaultFileName(it) }
        inputLayout.setHelperTextColor(context?.getColorStateList(R.color.colorAccent))

        return AlertDialog.Builder(context)
            .setTitle(getString(R.string.save_as))
            .setView(rootView)
            .setPositiveButton(R.string.save, null)
            .setNegativeButton(R.string.cancel, null)
            .create()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // On recreation the fragment fields hold defaults, so copying them then would overwrite
        // the values kept in the ViewModel.
        if (savedInstanceState == null) {
            viewModel.listener = listener
            viewModel.duplicateMessageIsShown = duplicateMessageIsShown
            viewModel.isLbx = isLbx
        }
    }

    override fun onResume() {
        super.onResume()

        // These lookups run in onResume because the dialog's views and buttons exist only once the
        // dialog has been created.
        val lbxsDialogView : RadioButton? = dialog?.findViewById(R.id.lbxsRadioButton)
        val lbxDialogView : RadioButton? = dialog?.findViewById(R.id.lbxRadioButton)
        (dialog as? AlertDialog)?.getButton(AlertDialog.BUTTON_POSITIVE)?.
            setOnClickListener {
                val currentDialog = dialog ?: return@setOnClickListener
                viewModel.listener?.onSaveClick(
                    currentDialog.findViewById<TextInputEditText>(R.id.filenameEditText)?.text.toString(),
                    lbxDialogView?.isChecked ?: false
                )
            }

        lbxDialogView?.setOnClickListener {
            viewModel.isLbx = true
        }
        lbxsDialogView?.setOnClickListener {
            viewModel.isLbx = false
        }

        // Re-applies the saved choice, since recreated radio buttons start in their layout state.
        if(viewModel.isLbx) {
            lbxsDialogView?.isChecked = false
            lbxDialogView?.isChecked = true
        } else {
            lbxsDialogView?.isChecked = true
            lbxDialogView?.isChecked = false
        }
    }

    fun showDuplicateMessage(show: Boolean) {
        val currentDialog = dialog ?: return
        viewModel.duplicateMessageIsShown = show

        val inputLayout: TextInputLayout = currentDialog.findViewById(R.id.filenameInputLayout)
        // An empty string clears any earlier duplicate warning.
        inputLayout.helperText = if(viewModel.duplicateMessageIsShown)
            getString(R.string.e1001_save_same_name)
        else
            ""

        // Shake the dialog horizontally with a spring animation
        val anim = SpringAnimation(currentDialog.window?.decorView, DynamicAnimation.TRANSLATION_X, 0f)
        anim.spring.dampingRatio = SpringDampingRatio
        anim.spring.stiffness = SpringStiffness
        // Starts 60 px to one side and springs back to 0; the 0.1 damping ratio lets it overshoot
        // several times before settling.
        anim.setStartValue(SprintLength)
        anim.start()
    }

    companion object {
        const val TAG = "SaveAsDialogFragment"
        private const val SpringDampingRatio = 0.1f
        private const val SpringStiffness = 3000f
        private const val SprintLength = 60f
    }
}
