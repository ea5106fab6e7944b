/*
 * Presents a bottom sheet where the user turns the numbering offset on or off and picks one of two
 * offset options, then reports the choice to a MergeFieldOptionDialogListener when Done is tapped.
 * The starting state comes from the selectedOffset argument set by newInstance. onViewCreated
 * applies that state to the switch and radio buttons before setupListeners attaches the handlers.
 * Taps on the switch, the two radio buttons and their rows all go through resetRadioButtons and
 * setTextColorForIndex, which keep at most one option checked and highlighted.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.mergefield

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RadioButton

import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment

import com.obvovan.ptouch.mobilecablelabeltool2.R
import com.obvovan.ptouch.mobilecablelabeltool2.databinding.DialogMergeFieldOptionBinding
import com.obvovan.ptouch.mobilecablelabeltool2.extension.FragmentExtension
import com.obvovan.ptouch.mobilecablelabeltool2.extension.setLandscapeDialogStyle
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class MergeFieldOptionDialog : BottomSheetDialogFragment(), FragmentExtension {
    /**
     * Set only between onCreateView and onDestroyView, which is why every access goes through a
     * null-safe call.
     */
    private var dialogMergeFieldOptionBinding: DialogMergeFieldOptionBinding? = null
    private var listener: MergeFieldOptionDialogListener? = null
    /**
     * A value of 1 or 2 marks a preselected option. Any other value leaves the layout's defaults,
     * including -1 when no arguments are set and 0 when the key is missing, which Bundle.getInt
     * returns by default.
     */
    private var selectedOffset: Int = -1

    companion object {
        const val SELECTED_OFFSET = "selectedOffset"

        fun newInstance(selectedOffset: Int): MergeFieldOptionDialog {
            val dialog = MergeFieldOptionDialog()
            val args = Bundle()
            args.putInt(SELECTED_OFFSET, selectedOffset)
            dialog.arguments = args
            return dialog
        }
    }

    interface MergeFieldOptionDialogListener {
        fun numberingOffsetDidTap()
        fun numberingOffset2DidTap()
        fun disableNumberingOffsetDidTap()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NORMAL, R.style.AppTheme_BottomSheetDialog)

        arguments?.let {
            selectedOffset = it.getInt(SELECTED_OFFSET)
        }
        // A dialog recreated by the system gets no setListener call; its parent is the merge
        // field view that showed it.
        listener = listener ?: parentFragment as? MergeFieldOptionDialogListener
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        dialogMergeFieldOptionBinding = DialogMergeFieldOptionBinding.inflate(
            inflater,
            container,
            false
        )
        return dialogMergeFieldOptionBinding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Runs before setupListeners, so checking the switch here does not fire its change
        // listener. If it did, the first option would also be checked when offset 2 is
        // preselected.
        when (selectedOffset) {
            1 -> {
                dialogMergeFieldOptionBinding?.enableOffsetSwitch?.isChecked = true
                dialogMergeFieldOptionBinding?.radioButtonIncrementedBy?.isChecked = true
                setTextColorForIndex(selectedOffset, R.color.bottomColor)
            }

            2 -> {
                dialogMergeFieldOptionBinding?.enableOffsetSwitch?.isChecked = true
                dialogMergeFieldOptionBinding?.radioButtonIncrementedBy2?.isChecked = true
                setTextColorForIndex(selectedOffset, R.color.bottomColor)
            }
        }

        setupListeners()
    }

    private fun setupListeners() {
        val toolbar = dialogMergeFieldOptionBinding?.toolbar ?: return
        val enableOffsetSwitch =
            dialogMergeFieldOptionBinding?.enableOffsetSwitch ?: return
        val radioButtonIncrementedBy =
            dialogMergeFieldOptionBinding?.radioButtonIncrementedBy ?: return
        val radioButtonIncrementedBy2 =
            dialogMergeFieldOptionBinding?.radioButtonIncrementedBy2 ?: return
        val numberingTheOffsetView =
            dialogMergeFieldOptionBinding?.numberingTheOffsetView ?: return
        val numberingTheOffsetView2 =
            dialogMergeFieldOptionBinding?.numberingTheOffsetView2 ?: return

        toolbar.setNavigationOnClickListener { dismiss() }
        // Done is checked in order: first option, second option, then a switched-off offset. With
        // the switch on and neither option checked, the sheet closes without notifying anyone.
        // Every menu item click is reported as handled.
        toolbar.setOnMenuItemClickListener {
            if (it.itemId == R.id.done) {
                when {
                    radioButtonIncrementedBy.isChecked -> {
                        listener?.numberingOffsetDidTap()
                        dismiss()
                    }

                    radioButtonIncrementedBy2.isChecked -> {
                        listener?.numberingOffset2DidTap()
                        dismiss()
                    }

                    !enableOffsetSwitch.isChecked -> {
                        listener?.disableNumberingOffsetDidTap()
                        dismiss()
                    }

                    else -> {
                        dismiss()
                    }
                }
            }
            true
        }

        // Turning the switch on always selects the first option; turning it off clears and greys
        // out both options.
        enableOffsetSwitch.setOnCheckedChangeListener { _, isChecked ->
            if (!isChecked) {
                resetRadioButtons()
            } else {
                radioButtonIncrementedBy.isChecked = true
                setTextColorForIndex(1, R.color.bottomColor)
            }
        }

        setupRadioButtonListener(radioButtonIncrementedBy, numberingTheOffsetView, 1)
        setupRadioButtonListener(radioButtonIncrementedBy2, numberingTheOffsetView2, 2)
    }

    private fun resetRadioButtons() {
        val radioButtonIncrementedBy = dialogMergeFieldOptionBinding?.radioButtonIncrementedBy ?: return
        val radioButtonIncrementedBy2 = dialogMergeFieldOptionBinding?.radioButtonIncrementedBy2 ?: return

        // Unchecks both options and restores the plain colour on their texts, whichever one was
        // active.
        for ((button, index) in listOf(
            Pair(radioButtonIncrementedBy, 1),
            Pair(radioButtonIncrementedBy2, 2)
        )) {
            button?.isChecked = false
            setTextColorForIndex(index, R.color.pill)
        }
    }

    private fun setupRadioButtonListener(
        radioButton: RadioButton?,
        view: LinearLayout?,
        index: Int
    ) {
        // A tap first clears both options and then re-checks the tapped one only while the switch
        // is on. With the switch off, the tapped option therefore ends up unchecked.
        radioButton?.setOnClickListener {
            resetRadioButtons()
            if (dialogMergeFieldOptionBinding?.enableOffsetSwitch?.isChecked == true) {
                radioButton.isChecked = true
                setTextColorForIndex(index, R.color.bottomColor)
            }
        }

        // Tapping the row around an option has the same effect as tapping its radio button.
        view?.setOnClickListener {
            resetRadioButtons()
            if (dialogMergeFieldOptionBinding?.enableOffsetSwitch?.isChecked == true) {
                radioButton?.isChecked = true
                setTextColorForIndex(index, R.color.bottomColor)
            }
        }
    }

    /**
     * Colours the title and description of option 1 or 2; any other index is ignored.
     * requireContext throws if the fragment is not attached.
     */
    private fun setTextColorForIndex(index: Int, colorResId: Int) {
        val context: Context = requireContext()

        when (index) {
            1 -> {
                dialogMergeFieldOptionBinding?.numberingOffsetTitleTextView?.run {
                    setTextColor(ContextCompat.getColor(context, colorResId))
                }
                dialogMergeFieldOptionBinding?.numberingOffsetTextView?.run {
                    setTextColor(ContextCompat.getColor(context, colorResId))
                }
            }

            2 -> {
                dialogMergeFieldOptionBinding?.numberingOffsetTitleTextView2?.run {
                    setTextColor(ContextCompat.getColor(context, colorResId))
                }
                dialogMergeFieldOptionBinding?.numberingOffsetTextView2?.run {
                    setTextColor(ContextCompat.getColor(context, colorResId))
                }
            }
        }
    }

    override fun onResume() {
        setLandscapeDialogStyle()
        super.onResume()
    }

    /**
     * A listener set here is kept by onCreate, which falls back to the parent fragment only when
     * none has been set.
     */
    fun setListener(listener: MergeFieldOptionDialogListener) {
        this.listener = listener
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so the fragment does not hold on to a destroyed view.
        dialogMergeFieldOptionBinding = null
    }
}
