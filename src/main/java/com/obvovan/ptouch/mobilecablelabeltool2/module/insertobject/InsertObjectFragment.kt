/*
 * Shows a bottom-sheet dialog of buttons for inserting objects and passes each choice to the
 * presenter as an InsertObjectType value. Once the view exists, the router assembles the module,
 * or reassembles it when saved state is present. Then the three expandable rows are collapsed,
 * listeners and button visibility are set, and the presenter's onCreate runs. The barcode and
 * timestamp buttons only open or close their rows of sub-options, while the sub-option buttons and
 * the plain object buttons report to the presenter. All view access goes through a nullable
 * binding that exists only between onCreateView and onDestroyView.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.insertobject

import android.os.Bundle
import android.transition.TransitionManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import com.obvovan.ptouch.mobilecablelabeltool2.R
import com.obvovan.ptouch.mobilecablelabeltool2.databinding.DialogInsertObjectBinding
import com.obvovan.ptouch.mobilecablelabeltool2.extension.setLandscapeDialogStyle
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class InsertObjectFragment : BottomSheetDialogFragment(), InsertObjectContracts.PresentionCallback {

    /**
     * Set in onCreateView and cleared in onDestroyView, so every use goes through safe calls and
     * does nothing while there is no view.
     */
    private var dialogInsertObjectBinding: DialogInsertObjectBinding? = null

    /**
     * Obtained through viewModels, so the presenter is scoped to this fragment and survives
     * configuration changes that recreate the view.
     */
    override val presenter: InsertObjectContracts.Presention by viewModels<InsertObjectPresenter>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Called in onCreate because setStyle only takes effect if it runs before the dialog is
        // created.
        setStyle(BottomSheetDialogFragment.STYLE_NORMAL, R.style.AppTheme_BottomSheetDialog)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        dialogInsertObjectBinding = DialogInsertObjectBinding.inflate(inflater, container, false)
        return dialogInsertObjectBinding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A null bundle means a fresh start, so the module is assembled; a non-null bundle means
        // the fragment is being restored, so it is reassembled instead.
        if (savedInstanceState == null) {
            InsertObjectRouter.assembleModule(this)
        } else {
            InsertObjectRouter.reassembleModule(this)
        }
        // Every row starts collapsed with its icon in the normal text color, whatever state the
        // views were inflated or restored with.
        updateImageSelection(false)
        updateBarcodeSelection(false)
        updateDatetimeSelection(false)

        setupListeners()
        setupViews()
        presenter.onCreate()
    }

    override fun onResume() {
        setLandscapeDialogStyle()
        super.onResume()
        presenter.onResume()
    }

    private fun setupViews() {
        // A freshly built state decides each button's visibility: true shows the button, and false
        // uses GONE so it takes no space in the layout.
        val state = InsertObjectVisibleState()
        dialogInsertObjectBinding?.run {
            text.visibility = if (state.textViewState) View.VISIBLE else View.GONE
            clipart.visibility = if (state.clipartViewState) View.VISIBLE else View.GONE
            image.visibility = if (state.imageViewState) View.VISIBLE else View.GONE
            barcode.visibility = if (state.barcodeViewState) View.VISIBLE else View.GONE
            timestamp.visibility = if (state.timeStampViewState) View.VISIBLE else View.GONE
            frame.visibility = if (state.frameViewState) View.VISIBLE else View.GONE
            rectangle.visibility = if (state.rectangleViewState) View.VISIBLE else View.GONE
            line.visibility = if (state.lineViewState) View.VISIBLE else View.GONE
        }
    }

    private fun setupListeners() {
        dialogInsertObjectBinding?.barcode?.setOnClickListener {
            // Records the current layout of the sheet's parent so the row opening or closing below
            // is animated rather than jumping.
            TransitionManager.beginDelayedTransition(view?.parent as ViewGroup)
            updateImageSelection(false)
            // At most one row stays open: the other two are collapsed and this one flips, so a
            // second tap on barcode closes its row.
            toggleBarcodeSelection()
            updateDatetimeSelection(false)
        }
        dialogInsertObjectBinding?.timestamp?.setOnClickListener {
            TransitionManager.beginDelayedTransition(view?.parent as ViewGroup)
            updateImageSelection(false)
            updateBarcodeSelection(false)
            toggleDatetimeSelection()
        }
        dialogInsertObjectBinding?.text?.setOnClickListener {
            presenter.objectButtonDidTap(InsertObjectType.Text)
        }
        dialogInsertObjectBinding?.clipart?.setOnClickListener {
            presenter.objectButtonDidTap(InsertObjectType.Clipart)
        }
        dialogInsertObjectBinding?.image?.setOnClickListener {
            // Image is the only object button that also dismisses the sheet, and it always passes
            // the Album source.
            presenter.objectButtonDidTap(InsertObjectType.Image(ImageInsertType.Album))
            dismiss()
        }
        dialogInsertObjectBinding?.frame?.setOnClickListener {
            presenter.objectButtonDidTap(InsertObjectType.Frame)
        }
        dialogInsertObjectBinding?.line?.setOnClickListener {
            presenter.objectButtonDidTap(InsertObjectType.Line)
        }
        dialogInsertObjectBinding?.rectangle?.setOnClickListener {
            presenter.objectButtonDidTap(InsertObjectType.Rectangle)
        }
        dialogInsertObjectBinding?.code39?.setOnClickListener {
            presenter.objectButtonDidTap(InsertObjectType.Barcode(BarcodeInsertType.CODE39))
        }
        dialogInsertObjectBinding?.code128?.setOnClickListener {
            presenter.objectButtonDidTap(InsertObjectType.Barcode(BarcodeInsertType.CODE128))
        }
        dialogInsertObjectBinding?.ean13?.setOnClickListener {
            presenter.objectButtonDidTap(InsertObjectType.Barcode(BarcodeInsertType.EAN13))
        }
        dialogInsertObjectBinding?.ean128?.setOnClickListener {
            presenter.objectButtonDidTap(InsertObjectType.Barcode(BarcodeInsertType.EAN128))
        }
        dialogInsertObjectBinding?.qrCode?.setOnClickListener {
            presenter.objectButtonDidTap(InsertObjectType.Barcode(BarcodeInsertType.QRCode))
        }
        dialogInsertObjectBinding?.dataMatrix?.setOnClickListener {
            presenter.objectButtonDidTap(InsertObjectType.Barcode(BarcodeInsertType.DataMatrix))
        }
    }

    /**
     * Shows or hides the row, and tints the button's top compound drawable (index 1 of start, top,
     * end, bottom). The tint is the accent color when expanded and the primary text color when
     * collapsed. If there is no top drawable, the safe call skips the tint.
     */
    private fun updateSelectionView(group: ViewGroup, view: TextView, isExpanded: Boolean) {
        group.visibility = if (isExpanded) {
            View.VISIBLE
        } else {
            View.GONE
        }

        val drawable = view.compoundDrawables[1]
        drawable?.setTint(
            ContextCompat.getColor(
                requireContext(),
                if (isExpanded) R.color.colorAccent else R.color.textColorPrimary
            )
        )
    }

    private fun toggleImageSelection() {
        dialogInsertObjectBinding?.imageFromListRow?.let {
            updateImageSelection(!(it.visibility == View.VISIBLE))
        }
    }

    private fun updateImageSelection(isExpanded: Boolean) {
        dialogInsertObjectBinding?.imageFromListRow?.let {
            dialogInsertObjectBinding?.image?.let { image ->
                updateSelectionView(it, image, isExpanded)
            }
        }
    }

    private fun toggleBarcodeSelection() {
        // Flips based on the row's current visibility: VISIBLE becomes collapsed, and GONE or
        // INVISIBLE becomes expanded.
        dialogInsertObjectBinding?.barcodeProtocolListRow?.let {
            updateBarcodeSelection(!(it.visibility == View.VISIBLE))
        }
    }

    private fun updateBarcodeSelection(isExpanded: Boolean) {
        // Runs only while the binding exists; the row is the group being shown or hidden, and the
        // barcode button carries the tinted icon.
        dialogInsertObjectBinding?.barcodeProtocolListRow?.let {
            dialogInsertObjectBinding?.barcode?.let { barcode ->
                updateSelectionView(it, barcode, isExpanded)
            }
        }
    }

    private fun toggleDatetimeSelection() {
        // Same flip rule as the barcode row, applied to the timestamp options.
        dialogInsertObjectBinding?.timestampTypeListRow?.let {
            updateDatetimeSelection(!(it.visibility == View.VISIBLE))
        }
    }

    private fun updateDatetimeSelection(isExpanded: Boolean) {
        dialogInsertObjectBinding?.timestampTypeListRow?.let {
            dialogInsertObjectBinding?.timestamp?.let { timestamp ->
                updateSelectionView(it, timestamp, isExpanded)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding after the view is destroyed stops the fragment holding the old view
        // hierarchy, since the fragment can outlive its view.
        dialogInsertObjectBinding = null
    }
}
