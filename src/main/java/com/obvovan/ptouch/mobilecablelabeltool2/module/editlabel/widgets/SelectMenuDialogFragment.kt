/*
 * Shows the items of a list in a bottom sheet and, when one is tapped, dismisses the sheet and
 * passes that item and its position to a listener. The caller sets listener and dataList on the
 * fragment before it is shown. onCreate copies them into a ViewModel on first creation only, and
 * onCreateDialog builds the list from the ViewModel, so both survive the fragment being recreated.
 * The view binding is created in onCreateDialog and cleared in onDestroyView.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.editlabel.widgets

import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.widget.ArrayAdapter
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModel
import com.obvovan.ptouch.mobilecablelabeltool2.R
import com.obvovan.ptouch.mobilecablelabeltool2.databinding.DialogSelectMenuBinding
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class SelectMenuDialogFragment<E> : BottomSheetDialogFragment() {

    private var dialogSelectMenuBinding: DialogSelectMenuBinding? = null
    private val viewModel by viewModels<SelectMenuViewModel<E>>()

    var listener: SelectMenuListener<E>? = null
    var dataList: List<E> = listOf()

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog

        val context = requireContext()
        val view = View.inflate(context, R.layout.dialog_select_menu, null)
        dialogSelectMenuBinding = DialogSelectMenuBinding.bind(view)

        // ArrayAdapter renders each element with its toString() inside the part_select_menu row
        // layout.
        val menuAdapter = ArrayAdapter(context, R.layout.part_select_menu, viewModel.dataList)
        dialogSelectMenuBinding?.selectMenuListView?.apply {
            adapter = menuAdapter
            setOnItemClickListener { _, _, position, _ ->
                viewModel.dataList.getOrNull(position)?.let {
                    dismiss()
                    viewModel.listener?.onClickMenu(it, position)
                }
            }
        }

        dialog.setContentView(view)
        // Starts fully expanded. With skipCollapsed, dragging down hides the sheet instead of
        // stopping at the peek height.
        dialog.behavior.state = BottomSheetBehavior.STATE_EXPANDED
        dialog.behavior.skipCollapsed = true

        return dialog
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NORMAL, R.style.AppTheme_BottomSheetDialog)
        // Only on first creation. After recreation the fragment's own fields are back to a null
        // listener and an empty list, while the retained ViewModel still holds the values copied
        // the first time.
        if (savedInstanceState == null) {
            viewModel.listener = listener
            viewModel.dataList = dataList
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        dialogSelectMenuBinding = null
    }

    interface SelectMenuListener<E> {
        fun onClickMenu(item: E, position: Int)
    }

    class SelectMenuViewModel<E> : ViewModel() {
        var dataList: List<E> = listOf()
        var listener: SelectMenuListener<E>? = null
    }

    companion object {
        const val TAG = "SelectMenuDialogFragment"
    }
}
