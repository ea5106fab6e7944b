/*
 * Shows the repeat options as a bottom sheet dialog and turns the user's choice into a
 * RepeatEntity that it hands to the presenter. The presenter is a view model scoped to this
 * fragment, so it outlives configuration changes. The module around it is assembled on first
 * creation and reassembled after a state restore. The view binding exists only between
 * onCreateView and onDestroyView, so every use of it goes through safe calls.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.serializerepeat

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.navArgs
import com.obvovan.ptouch.mobilecablelabeltool2.R
import com.obvovan.ptouch.mobilecablelabeltool2.databinding.FragmentRepeatBinding
import com.obvovan.ptouch.mobilecablelabeltool2.extension.setLandscapeDialogStyle
import com.obvovan.ptouch.mobilecablelabeltool2.module.serialize.SerializeOrientation
import com.obvovan.ptouch.mobilecablelabeltool2.module.serializerepeat.SerializeRepeatContracts.Presention
import com.obvovan.ptouch.mobilecablelabeltool2.module.serializerepeat.SerializeRepeatContracts.PresentionCallback
import com.obvovan.ptouch.mobilecablelabeltool2.module.serializetoolbar.RepeatEntity
import com.obvovan.ptouch.serialize.SerializeProperty
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class SerializeRepeatFragment : BottomSheetDialogFragment(), PresentionCallback {
    private val presenterModel: SerializeRepeatPresenter by viewModels()
    private val navArgs: SerializeRepeatFragmentArgs by navArgs()

    private var fragmentRepeatBinding: FragmentRepeatBinding? = null

    override val presenter: Presention
        get() = presenterModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style must be set here, before the dialog is built in onCreateDialog, or the bottom
        // sheet theme is not applied.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.AppTheme_BottomSheetDialog)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        fragmentRepeatBinding = FragmentRepeatBinding.inflate(inflater, container, false)
        return fragmentRepeatBinding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A null saved state marks a first creation; a non-null one means the fragment was
        // recreated, for example after rotation, and the viewModels delegate hands back the same
        // presenter.
        if (savedInstanceState == null) {
            SerializeRepeatRouter.assembleModule(this)
        } else {
            SerializeRepeatRouter.reassembleModule(this)
        }
        setupListeners()
    }

    override fun onResume() {
        setLandscapeDialogStyle()
        super.onResume()
    }

    private fun setupListeners() {
        fragmentRepeatBinding?.toolbar?.let {
            it.setNavigationOnClickListener {
                presenter.cancelButtonDidTap()
            }
        }

        fragmentRepeatBinding?.doneButton?.let {
            it.setOnClickListener {
                val serializingText = this.navArgs.serializingText
                val entity = RepeatEntity(
                    text = serializingText,
                    position = this.navArgs.cellPosition,
                    orientation = when (val position = fragmentRepeatBinding?.serializeOrientationTab?.selectedTabPosition) {
                        null -> SerializeOrientation.Vertical
                        else -> SerializeOrientation.valueOfIndex(position) ?: SerializeOrientation.Vertical
                    },
                    property = SerializeProperty(count = 0, incrementedBy = serializingText.length, textRangeStart = 0, textRangeEnd = 0),
                )
                presenter.doneButtonDidTap(entity)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding keeps the fragment from holding views that are destroyed while the
        // fragment itself may live on.
        fragmentRepeatBinding = null
    }
}
