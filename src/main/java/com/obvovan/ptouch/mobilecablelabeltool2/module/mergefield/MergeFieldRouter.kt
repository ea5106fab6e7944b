/*
 * Wires the merge-field module together and handles navigation out of it. assembleModule creates
 * the interactor and the router and links them with the fragment's presenter in both directions.
 * It also gives the interactor the lbx owner taken from the activity. reassembleModule keeps the
 * existing presenter and interactor and only points the router's and the presenter's weak
 * references at the given fragment. Navigation methods act only while that fragment reference is
 * still alive.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.mergefield

import androidx.fragment.app.Fragment
import com.obvovan.ptouch.mobilecablelabeltool2.extension.FragmentExtension
import com.obvovan.ptouch.mobilecablelabeltool2.module.editlabel.EditLabelContracts
import com.obvovan.ptouch.mobilecablelabeltool2.module.editlabel.EditLabelFragmentDirections
import java.lang.ref.WeakReference

class MergeFieldRouter: MergeFieldContracts.Router, FragmentExtension {

    companion object {
        fun assembleModule(fragment: MergeFieldFragment) {
            val interaction = MergeFieldInteractor()

            val router = MergeFieldRouter()

            // If the presenter is not a MergeFieldPresenter, the cast gives null and the presenter
            // wiring is skipped, but the interactor owner and the router fragment are still set.
            val presenter = fragment.presenter as? MergeFieldPresenter
            presenter?.apply {
                this.interaction = interaction
                this.view = WeakReference(fragment)
                this.router = router
                interaction.presenter = WeakReference(this)
            }
            interaction.owner = EditLabelContracts.getLbxOwnerFrom(fragment.activity)

            router.fragment = WeakReference(fragment)
        }

        /**
         * Both weak references must point at the new fragment, or callbacks would reach the old
         * instance or be lost.
         */
        fun reassembleModule(fragment: MergeFieldFragment) {
            val router = fragment.presenter.router
            router?.fragment = WeakReference(fragment)
            fragment.presenter.view = WeakReference(fragment)
        }
    }

    override var fragment: WeakReference<Fragment>? = null

    override fun showJoinedField() {
        val action = EditLabelFragmentDirections.toJoinedField(true)
        this.fragment?.get()?.let { it.safeNavigate(action) }
    }

    override fun endFragment() {
        this.fragment?.get()?.let {
            // The removal is committed asynchronously through the parent fragment manager.
            val transaction = it.parentFragmentManager.beginTransaction()
            transaction.remove(it)
            transaction.commit()
        }
    }

    override fun showMergeFieldOptionDialog(list: List<MergeFieldEntity>) {
        this.fragment?.get()?.let {
            // The fragment must implement the dialog listener, or this cast throws
            // ClassCastException.
            val clientFragment = it as MergeFieldOptionDialog.MergeFieldOptionDialogListener

            val spacesList = arrayListOf<Int>()
            // Offsets 1, 3, 5 give spaces 2, 2, so spaceSize is 2. Offsets 1, 2, 5 give 1, 3, so
            // it is -1. A list with zero or one entries gives no spaces, so it is -1.
            for (i in 1 until list.size) {
                spacesList.add(list[i].selectedOffset - list[i - 1].selectedOffset)
            }
            // Uniform spacing between offsets, or -1 when none or mixed
            val spaceSize = when {
                spacesList.isNotEmpty() && spacesList.all { it == spacesList.first() } -> spacesList.first()
                else -> -1
            }

            val dialog = MergeFieldOptionDialog.newInstance(spaceSize)
            dialog.setListener(clientFragment)
            dialog.show(it.childFragmentManager, null)
        }
    }
}
