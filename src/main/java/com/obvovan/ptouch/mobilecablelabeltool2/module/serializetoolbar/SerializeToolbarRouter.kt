/*
 * Connects the serialize toolbar to navigation and to the fragment manager. The router holds only
 * a weak reference to its fragment. Every action becomes a no-op once that fragment is collected.
 * assembleModule must run first to wire the presenter, interactor and router together;
 * reassembleModule later re-points the existing router and view at a new fragment instance.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.serializetoolbar

import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.obvovan.ptouch.mobilecablelabeltool2.R
import com.obvovan.ptouch.mobilecablelabeltool2.extension.FragmentExtension
import com.obvovan.ptouch.mobilecablelabeltool2.module.editdatabase.CellPosition
import com.obvovan.ptouch.mobilecablelabeltool2.module.editlabel.EditLabelContracts
import com.obvovan.ptouch.mobilecablelabeltool2.module.editlabel.EditLabelFragmentDirections
import java.lang.ref.WeakReference

class SerializeToolbarRouter : SerializeToolbarContracts.Router, FragmentExtension {

    override var fragment: WeakReference<Fragment>? = null

    /**
     * Both navigation methods build a directions action from the edit-label graph with the same
     * two arguments and differ only in the destination.
     */
    override fun showSerialize(serializingText: String, cellPosition: CellPosition) {
        val action = EditLabelFragmentDirections.toSerialize(serializingText, cellPosition)
        fragment?.get()?.safeNavigate(action)
    }

    override fun showRepeat(serializingText: String, cellPosition: CellPosition) {
        val action = EditLabelFragmentDirections.toRepeat(serializingText, cellPosition)
        fragment?.get()?.safeNavigate(action)
    }

    /**
     * The same result object is stored under two keys on the current back stack entry's saved
     * state, so a reader of either key receives it. If there is no current entry, nothing is
     * stored.
     */
    override fun notifyTextEditResult(result: DatabaseTextEditResult) {
        fragment?.get()?.let {
            it.findNavController().apply {
                currentBackStackEntry?.savedStateHandle?.set(
                    "TextEditResultKey",
                    result
                )
                currentBackStackEntry?.savedStateHandle?.set(
                    "NewTextEditResultKey",
                    result
                )
            }
        }
    }

    override fun endFragment() {
        // The toolbar is looked up by container id in the hosting fragment's parent manager. If
        // the container holds nothing, or something other than a SerializeToolbarFragment, the
        // method returns without removing anything.
        fragment?.get()?.let { fragment ->
            val toolbarFragment = fragment.parentFragmentManager.findFragmentById(
                R.id.database_toolbar_fragment_container
            ) as? SerializeToolbarFragment ?: return
            with(toolbarFragment.parentFragmentManager.beginTransaction()) {
                remove(toolbarFragment)
                commit()
            }
        }
    }

    companion object {
        /**
         * Wiring happens only when the presenter is a SerializeToolbarPresenter. Otherwise the
         * interactor and router are still configured but never attached to any presenter.
         */
        fun assembleModule(fragment: SerializeToolbarFragment) {
            val interactor = SerializeToolbarInteractor()
            val router = SerializeToolbarRouter()

            (fragment.presenter as? SerializeToolbarPresenter)?.apply {
                this.interaction = interactor
                this.view = WeakReference(fragment)
                this.router = router
                interactor.presenter = WeakReference(this)
            }

            interactor.owner = EditLabelContracts.getLbxOwnerFrom(fragment.activity)
            router.fragment = WeakReference(fragment)
        }

        /**
         * Keeps the existing presenter, interactor and router and only swaps their fragment
         * references.
         */
        fun reassembleModule(fragment: SerializeToolbarFragment) {
            fragment.presenter.router?.fragment = WeakReference(fragment)
            fragment.presenter.view = WeakReference(fragment)
        }
    }

}
