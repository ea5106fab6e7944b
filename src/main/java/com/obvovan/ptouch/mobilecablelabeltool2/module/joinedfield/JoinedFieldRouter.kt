/*
 * Navigates for the joined-field screen through the fragment extension's safeNavigate and
 * safePopBackStack, and wires the module together. assembleModule creates a new interactor and
 * router and links them with the fragment's presenter. reassembleModule only updates the fragment
 * references, so the existing presenter and its interactor are kept.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.joinedfield

import androidx.fragment.app.Fragment
import com.obvovan.ptouch.mobilecablelabeltool2.extension.FragmentExtension
import com.obvovan.ptouch.mobilecablelabeltool2.module.editlabel.EditLabelContracts
import java.lang.ref.WeakReference

class JoinedFieldRouter : JoinedFieldContracts.Router, FragmentExtension {
    override var fragment: WeakReference<Fragment>? = null

    override fun showMergeField() {
        fragment?.get()?.safeNavigate(JoinedFieldFragmentDirections.fromJoinedToMergeField())
    }

    override fun showEditJoinedField(joinedFieldFormat: String) {
        fragment?.get()?.safeNavigate(JoinedFieldFragmentDirections.toEditJoinedFeild(joinedFieldFormat))
    }

    override fun endFragment() {
        fragment?.get()?.safePopBackStack()
    }

    companion object {
        fun assembleModule(fragment: JoinedFieldFragment) {
            val interaction = JoinedFieldInteractor()
            val router = JoinedFieldRouter()
            (fragment.presenter as? JoinedFieldPresenter)?.let {
                it.interaction = interaction
                it.view = WeakReference(fragment)
                it.router = router
                interaction.presenter = WeakReference(it)
            }
            interaction.owner = EditLabelContracts.getLbxOwnerFrom(fragment.activity)
            router.fragment = WeakReference(fragment)
        }

        /**
         * When the presenter already exists, this points its router and view at the new fragment
         * instance, so that navigation and list updates reach the fragment currently shown.
         */
        fun reassembleModule(fragment: JoinedFieldFragment) {
            fragment.presenter.router?.fragment = WeakReference(fragment)
            fragment.presenter.view = WeakReference(fragment)
        }
    }
}
