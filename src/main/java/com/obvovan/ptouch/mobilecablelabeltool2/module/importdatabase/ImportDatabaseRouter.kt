/*
 * Wires the import-database module and handles its navigation. assembleModule builds a new
 * interactor and router and links the presenter in both directions. reassembleModule only points
 * the fragment-held references at a new fragment and keeps the existing presenter and interactor.
 * The router reaches the screen only through a weak fragment reference, so its methods do nothing
 * once the fragment is gone.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.importdatabase

import androidx.fragment.app.Fragment
import com.obvovan.ptouch.mobilecablelabeltool2.R
import com.obvovan.ptouch.mobilecablelabeltool2.extension.FragmentExtension
import com.obvovan.ptouch.mobilecablelabeltool2.model.BrApplication
import com.obvovan.ptouch.mobilecablelabeltool2.module.editlabel.EditLabelContracts
import com.obvovan.ptouch.mobilecablelabeltool2.module.printlabel.dialog.ErrorDialogFragment
import java.lang.ref.WeakReference

class ImportDatabaseRouter : ImportDatabaseContracts.Router, FragmentExtension {

    override var fragment: WeakReference<Fragment>? = null

    companion object {
        fun
        assembleModule(fragment: ImportDatabaseFragment) {
            val interactor = ImportDatabaseInteractor()
            val router = ImportDatabaseRouter()
            (fragment.presenter as? ImportDatabasePresenter)?.let { presenter ->
                presenter.interaction = interactor
                presenter.view = WeakReference(fragment)
                presenter.router = router
                // The back-reference is weak, so the interactor does not keep the presenter alive.
                interactor.presenter = WeakReference(presenter)
            }
            interactor.owner = EditLabelContracts.getLbxOwnerFrom(fragment.activity)
            router.fragment = WeakReference(fragment)
        }

        fun
        reassembleModule(fragment: ImportDatabaseFragment) {
            // If the presenter has no router yet, only the view is rebound.
            fragment.presenter.router?.fragment = WeakReference(fragment)
            fragment.presenter.view = WeakReference(fragment)
        }
    }

    override fun showLoadDatabaseFailedMessageAndEndFragment() {
        // Any exception raised while building or showing the dialog is caught and discarded. The
        // listener callbacks run later, outside this block.
        runCatching {
            fragment?.get()?.let { importFragment ->
                (importFragment.childFragmentManager.fragments).filterIsInstance<ErrorDialogFragment>().forEach {
                    it.dismiss()
                }

                val message = BrApplication.instance.getString(R.string.error_load_csv_file)
                val okText = BrApplication.instance.getString(android.R.string.ok)
                ErrorDialogFragment.newInstance(message, okText).also { dialog ->
                    if (!(importFragment as ImportDatabaseFragment).isCsvData) {
                        importFragment.showDatabaseError()
                    }

                    dialog.listener = object : ErrorDialogFragment.ErrorDialogListener {
                        override fun onDialogPositiveClick() {
                            fragment?.get()?.let { currentFragment ->
                                if ((currentFragment as ImportDatabaseFragment).isOneSheet) {
                                    currentFragment.safePopBackStack()
                                }
                            }
                        }

                        override fun onDialogNegativeClick() {
                            // A negative click always pops, if the fragment still exists.
                            fragment?.get()?.let { currentFragment -> currentFragment.safePopBackStack() }
                        }
                    }

                    dialog.show(importFragment.childFragmentManager, "ErrorDialogFragment")
                }
            }
        }
    }

    // *** Navigations ***

    override fun showMergeField() {
        // Navigate to the merge field screen
        val direction = ImportDatabaseFragmentDirections.fromImportToMergeField()
        fragment?.get()?.safeNavigate(direction)
    }

    override fun endFragment(isFromFluke: Boolean) {
        if (isFromFluke) {
            // Pops five back-stack entries, compared with one in the other branch.
            fragment?.get()?.safePopBackStacks(5)
        } else {
            fragment?.get()?.safePopBackStack()
        }
    }
}
