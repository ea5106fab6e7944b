/*
 * Shows a dialog with the entity's target text in a read-only field where the user selects a
 * range, then passes that selection to a presenter when OK is tapped. The router wires up the
 * module before the presenter is told to start, and the presenter can push a selection back
 * through updateSelection. The binding exists only between onCreateView and onDestroyView, so
 * every use of it goes through a null-safe call.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.serializetextrange

import android.os.Bundle
import android.view.ActionMode
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.navArgs
import com.obvovan.ptouch.mobilecablelabeltool2.databinding.DialogSerializeTextRangeBinding

class SerializeTextRangeFragment : DialogFragment(), SerializeTextRangeContracts.PresentionCallback {

    private var dialogSerializeTextRangeBinding: DialogSerializeTextRangeBinding? = null

    /**
     * Scoped as a ViewModel, so the same presenter instance survives configuration changes while
     * the fragment's view is rebuilt.
     */
    override val presenter: SerializeTextRangeContracts.Presention by viewModels<SerializeTextRangePresenter>()

    private val args: SerializeTextRangeFragmentArgs by navArgs()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        dialogSerializeTextRangeBinding = DialogSerializeTextRangeBinding.inflate(inflater, container, false)
        return dialogSerializeTextRangeBinding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A null bundle means a first creation; a restored fragment keeps its ViewModel-held
        // presenter and is only reassembled.
        if (savedInstanceState == null) {
            SerializeTextRangeRouter.assembleModule(this)
        } else {
            SerializeTextRangeRouter.reassembleModule(this)
        }

        setupListeners()

        dialogSerializeTextRangeBinding?.serializeTextRangeEditText?.apply {
            setText(args.serializeEntity.targetText)
            showSoftInputOnFocus = false
            customSelectionActionModeCallback = NoMenuSelectionActionModeCallback()
            customInsertionActionModeCallback = DisableInsertionActionModeCallback()
            requestFocus()
        }

        // Dropping the key listener after setText stops typed edits to the text.
        dialogSerializeTextRangeBinding?.serializeTextRangeEditText?.setKeyListener(null)

        // Called last so the text is already set, since setSelection throws if an index passes the
        // text length; a range pushed back from onCreate must fit the loaded text.
        presenter.onCreate(args.textRangeType, args.serializeEntity)
    }

    override fun onResume() {
        super.onResume()
        presenter.onResume()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clears the reference so the destroyed view isn't retained; later null-safe calls become
        // no-ops.
        dialogSerializeTextRangeBinding = null
    }

    private fun setupListeners() {

        dialogSerializeTextRangeBinding?.let {
            it.cancel?.setOnClickListener {
                presenter.cancelButtonDidTap()
            }
        }

        dialogSerializeTextRangeBinding?.let {
            it.ok?.setOnClickListener {
                // Reads the selection at tap time; with nothing selected, both values equal the
                // cursor position, for example 4 and 4.
                dialogSerializeTextRangeBinding?.serializeTextRangeEditText?.let { editText ->
                    presenter.okButtonDidTap(args.textRangeType, args.serializeEntity, editText.selectionStart, editText.selectionEnd)
                }
            }
        }
    }

    override fun updateSelection(start: Int, end: Int) {
        dialogSerializeTextRangeBinding?.serializeTextRangeEditText?.setSelection(start, end)
    }

    // Keeps the insertion action mode (paste popup) from being shown.
    private class DisableInsertionActionModeCallback : ActionMode.Callback {
        override fun onActionItemClicked(mode: ActionMode?, item: MenuItem?): Boolean { return false }
        /**
         * Returning false aborts the mode, so no paste popup appears.
         */
        override fun onCreateActionMode(mode: ActionMode?, menu: Menu?): Boolean { return false }
        override fun onDestroyActionMode(mode: ActionMode?) {}
        override fun onPrepareActionMode(mode: ActionMode?, menu: Menu): Boolean { return false }
    }

    // Allows text selection but shows no menu items for it.
    private class NoMenuSelectionActionModeCallback : ActionMode.Callback {
        override fun onPrepareActionMode(mode: ActionMode?, menu: Menu): Boolean {
            // Clearing the menu and still returning true keeps the selection mode and its handles,
            // but shows no items.
            menu.clear()
            return true
        }
        override fun onActionItemClicked(mode: ActionMode?, item: MenuItem?): Boolean { return false }
        override fun onCreateActionMode(mode: ActionMode?, menu: Menu?): Boolean { return true }
        override fun onDestroyActionMode(mode: ActionMode?) {}
    }
}
