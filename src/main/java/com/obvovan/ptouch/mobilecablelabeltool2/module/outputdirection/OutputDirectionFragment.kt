/*
 * Shows a bottom-sheet dialog where the user picks the serialize orientation of an entity passed
 * in through navigation arguments. On view creation the router builds the module, or rebuilds it
 * when state is being restored. The entity is then stored in the view model and handed to the
 * presenter, which calls updateView to select the matching tab. Tapping done writes the selected
 * tab's orientation into that same entity and passes it back to the presenter.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.outputdirection

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.navArgs
import com.obvovan.ptouch.mobilecablelabeltool2.R
import com.obvovan.ptouch.mobilecablelabeltool2.databinding.DialogOutputDirectionBinding
import com.obvovan.ptouch.mobilecablelabeltool2.module.serialize.SerializeEntity
import com.obvovan.ptouch.mobilecablelabeltool2.module.serialize.SerializeFragment
import com.obvovan.ptouch.mobilecablelabeltool2.module.serialize.SerializeOrientation
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * Fragment for OutputDirection
 */
class OutputDirectionFragment : BottomSheetDialogFragment(), OutputDirectionContracts.PresentionCallback {

    override val presenter: OutputDirectionContracts.Presention by viewModels<OutputDirectionPresenter>()
    private val args: OutputDirectionFragmentArgs by navArgs()
    /**
     * viewModels() with no owner argument scopes this view model to this fragment, so the stored
     * entity is not shared with other fragments.
     */
    private val viewModel: SerializeFragment.SerializeViewModel by viewModels()

    /**
     * Only set between onCreateView and onDestroyView, so every access uses safe calls.
     */
    private var dialogOutputDirectionBinding: DialogOutputDirectionBinding? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        dialogOutputDirectionBinding = DialogOutputDirectionBinding.inflate(inflater, container, false)
        return dialogOutputDirectionBinding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        savedInstanceState?.run {
            // A non-null saved state means the fragment is being recreated, so the module is
            // reassembled rather than assembled fresh.
            OutputDirectionRouter.reassembleModule(this@OutputDirectionFragment)
        } ?: OutputDirectionRouter.assembleModule(this@OutputDirectionFragment)

        // Must run before any done tap, because the done handler mutates viewModel.entity in
        // place.
        viewModel.entity = args.serializeEntity

        // Setup listeners for views
        setupListeners()

        // Notify presenter that the view was created
        presenter.onCreate(args.serializeEntity)
    }

    private fun setupListeners() {
        dialogOutputDirectionBinding?.toolbar?.setNavigationOnClickListener {
            presenter.cancelButtonDidTap()
        }

        dialogOutputDirectionBinding?.toolbar?.setOnMenuItemClickListener { item ->
            if (item.itemId == R.id.done) {

                // If the binding or tab layout is already gone, the orientation falls back to
                // Horizontal.
                val direction = dialogOutputDirectionBinding?.serializeOrientationTab?.run {
                    SerializeOrientation.valueOfIndex(selectedTabPosition)
                } ?: SerializeOrientation.Horizontal

                viewModel.entity.serializeOrientation = direction
                presenter.doneButtonDidTap(viewModel.entity)
            }
            // Returns true for every menu item, so all item clicks are consumed, not only done.
            return@setOnMenuItemClickListener true
        }
    }

    override fun onResume() {
        super.onResume()
        presenter.onResume()
    }

    // region PresentionCallback methods

    override fun updateView(entity: SerializeEntity) {
        // Vertical selects tab 0 and Horizontal selects tab 1. Any other orientation leaves the
        // current selection unchanged.
        dialogOutputDirectionBinding?.serializeOrientationTab?.let { tab ->
            when (entity.serializeOrientation) {
                SerializeOrientation.Vertical -> tab.getTabAt(0)?.select()
                SerializeOrientation.Horizontal -> tab.getTabAt(1)?.select()
                else -> {}
            }
        }
    }

    // endregion PresentionCallback methods

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the binding turns later listener or updateView calls into no-ops instead of
        // touching a destroyed view.
        dialogOutputDirectionBinding = null
    }

}
