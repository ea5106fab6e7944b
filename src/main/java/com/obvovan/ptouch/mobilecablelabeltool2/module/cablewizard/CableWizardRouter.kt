/*
 * Handles the cable wizard's navigation and builds the module around its fragment. The fragment is
 * held weakly, so each navigation call silently does nothing once the fragment has been collected.
 * The companion's assembleModule creates the interactor and router and links them with the
 * presenter. reassembleModule points the existing router and view at a new fragment instance while
 * keeping the presenter's interactor.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.cablewizard

import androidx.fragment.app.Fragment

import com.obvovan.ptouch.lbxfinder.LbxFile
import com.obvovan.ptouch.mobilecablelabeltool2.R
import com.obvovan.ptouch.mobilecablelabeltool2.extension.FragmentExtension
import com.obvovan.ptouch.mobilecablelabeltool2.module.editlabel.EditLabelRouter
import com.obvovan.ptouch.mobilecablelabeltool2.module.printlabel.dialog.ErrorDialogFragment

import java.lang.ref.WeakReference

class CableWizardRouter : CableWizardContracts.Router, FragmentExtension {
    override var fragment: WeakReference<Fragment>? = null

    override fun showEditLabelView(lbxFile: LbxFile) {
        // Returns without navigating if the fragment is gone or not attached to a context. Only
        // the file path is passed on.
        val context = fragment?.get()?.context ?: return
        val intent = EditLabelRouter.createIntent(context, lbxFile.path,null)
        context.startActivity(intent)
    }

    override fun endFragment() {
        fragment?.get()?.let {
            it.safePopBackStack()
        }

    }

    /**
     * Shows a dialog whose positive button is labelled discard and whose negative button is
     * labelled cancel; only the positive click runs onOkClicked.
     */
    override fun showUnsavedChangeAlert(onOkClicked: () -> Unit) {
        val fragment = this.fragment?.get() ?: return
        val listener: ErrorDialogFragment.ErrorDialogListener = object :
            ErrorDialogFragment.ErrorDialogListener {
            override fun onDialogPositiveClick() {
                onOkClicked()
            }
        }
        val title: String = fragment.getString(R.string.unsaved_title)
        val errorDialogFragment = ErrorDialogFragment.newInstance(
            title,
            fragment.getString(R.string.discard_button),
            fragment.getString(R.string.cancel),
            true
        )
        // The listener is attached before show, so a click in the dialog can always reach
        // onOkClicked.
        errorDialogFragment?.listener = listener
        errorDialogFragment.show(
            fragment.childFragmentManager,
            "ErrorDialogFragment"
        )
    }

    companion object {
        public fun assembleModule(fragment: CableWizardFragment) {
            val interaction = CableWizardInteractor()
            val router = CableWizardRouter()
            val presenter = fragment.presenter
            // The presenter is wired only when it is the concrete CableWizardPresenter, but the
            // router's fragment is set in every case.
            if (presenter is CableWizardPresenter) {
                presenter.interaction = interaction
                presenter.view = WeakReference(fragment)
                presenter.router = router
                interaction.presenter = WeakReference(presenter)
            }
            router.fragment = WeakReference(fragment)
        }

        public fun reassembleModule(fragment: CableWizardFragment) {
            fragment.presenter.router?.fragment = WeakReference(fragment)
            fragment.presenter.view = WeakReference(fragment)
        }
    }
}
