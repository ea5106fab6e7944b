/*
 * Shows an editing toolbar for the selected label object and rebuilds its contents for each object
 * type. onCreateView inflates a themed binding, and onViewCreated wires the module through the
 * router before calling presenter.onCreate. The presenter then calls setupViews with an entity.
 * That method replaces the toolbar contents with the entity's layout and attaches click listeners
 * that forward each tap to the presenter. Resume and destroy events are passed on to the presenter
 * as well.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.editobjectbar

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.view.ContextThemeWrapper
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import com.obvovan.ptouch.lbxwrapper.ObjectType
import com.obvovan.ptouch.mobilecablelabeltool2.R
import com.obvovan.ptouch.mobilecablelabeltool2.databinding.ToolbarEditObjectBinding
import com.obvovan.ptouch.mobilecablelabeltool2.extension.isEditable

class EditObjectBarFragment : Fragment(), EditObjectBarContracts.PresentionCallback {

    /**
     * Obtained through the viewModels delegate, so the presenter is scoped to this fragment and
     * outlives configuration changes, while the view and its listeners are recreated.
     */
    override val presenter: EditObjectBarContracts.Presention by viewModels<EditObjectBarPresenter>()

    /**
     * Null until onCreateView runs; setupViews returns early while it is null.
     */
    private var toolbarEditObjectBinding: ToolbarEditObjectBinding? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        toolbarEditObjectBinding = ToolbarEditObjectBinding.inflate(
            inflater.cloneInContext(ContextThemeWrapper(activity, R.style.AppTheme_FullscreenDialog)),
            container,
            false
        )
        return toolbarEditObjectBinding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A null bundle marks a fresh creation, so the module is assembled; a restored fragment is
        // reassembled instead. Either way the wiring happens before presenter.onCreate.
        if (savedInstanceState == null) {
            EditObjectBarRouter.assembleModule(this)
        } else {
            EditObjectBarRouter.reassembleModule(this)
        }

        presenter.onCreate()
    }

    /**
     * Each layout holds only the buttons for its object type, so lookups are nullable and absent
     * buttons are skipped. Types not handled below get only the delete listener.
     */
    private fun setupListener(view: View, entity: EditObjectBarEntity) {

        val deleteObjectButton: ImageView? = view.findViewById(R.id.delete_object_view)
        deleteObjectButton?.setOnClickListener {
            presenter.deleteObjectButtonDidTap()
        }
        when (entity.type) {
            ObjectType.TEXT -> {
                val fontButton: ImageView? = view.findViewById(R.id.edit_font_view)
                val textButton: ImageView? = view.findViewById(R.id.edit_text_view)
                fontButton?.setOnClickListener {
                    presenter.editFontButtonDidTap(ObjectType.TEXT)
                }
                textButton?.setOnClickListener {
                    presenter.editTextButtonDidTap()
                }
                // The text button is shown only when isEditable returns true for the link state;
                // otherwise it is GONE.
                textButton?.visibility = entity.linkState.isEditable().let { editable ->
                    if (editable) View.VISIBLE else View.GONE
                }
            }
            ObjectType.CLIPART -> {
                val clipartButton: ImageView? = view.findViewById(R.id.select_clipart_view)
                clipartButton?.setOnClickListener {
                    presenter.selectClipartButtonDidTap()
                }
            }
            ObjectType.BARCODE -> {
                // With no barcode type, the method returns after wiring only the delete button.
                val barcodeType = entity.barcodeType ?: return
                val barcodeButton: ImageView? = view.findViewById(R.id.edit_barcode_view)
                barcodeButton?.setOnClickListener {
                    presenter.editBarcodeButtonDidTap(barcodeType)
                }
            }
            ObjectType.CABLE -> {
                val fontButton: ImageView? = view.findViewById(R.id.edit_cable_object_font_view)
                fontButton?.setOnClickListener {
                    presenter.editFontButtonDidTap(ObjectType.CABLE)
                }
                val cableButton: ImageView? = view.findViewById(R.id.edit_cable_object_image_view)
                cableButton?.setOnClickListener {
                    presenter.editCableButtonDidTap()
                }
            }
            ObjectType.IMAGE -> {
                val cropButton: ImageView? = view.findViewById(R.id.crop_image_view)
                cropButton?.setOnClickListener {
                    presenter.editImageButtonDidTap()
                }
                val changeButton: ImageView? = view.findViewById(R.id.change_image_view)
                changeButton?.setOnClickListener {
                    presenter.changeImageButtonDidTap()
                }
            }
            else -> {
            }
        }
    }

    override fun onResume() {
        super.onResume()
        this.presenter.onResume()
    }

    override fun setupViews(entity: EditObjectBarEntity) {
        val toolbarRoot = toolbarEditObjectBinding?.toolbarRootLayout ?: return
        // Old contents are cleared before the isAdded check, so a detached fragment is left with
        // an empty toolbar.
        toolbarRoot.removeAllViews()

        // Fragment can be not attached yet and layoutInflater do not works in that case
        if (!isAdded) return

        // With attachToRoot set to true, the inflater returns toolbarRoot itself, so later lookups
        // search the newly added layout inside it.
        val view = layoutInflater.inflate(entity.layoutRes, toolbarRoot, true)
        if (entity.type == ObjectType.CABLE) entity.editImageRes?.let { editImageRes ->
            val imageView: ImageView = view.findViewById(R.id.edit_cable_object_image_view)
            imageView.setImageResource(editImageRes)
        }
        setupListener(view, entity)
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.onDestroy()
    }
}
