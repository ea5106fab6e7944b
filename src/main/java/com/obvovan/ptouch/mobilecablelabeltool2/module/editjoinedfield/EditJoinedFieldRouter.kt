/*
 * Closes the screen, shows the failure toast, and through its companion wires the module together.
 * assembleModule links the presenter, interactor and router once. reassembleModule only points the
 * kept presenter and router at a new fragment instance.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.editjoinedfield

import androidx.fragment.app.Fragment
import com.obvovan.ptouch.mobilecablelabeltool2.R
import com.obvovan.ptouch.mobilecablelabeltool2.extension.FragmentExtension
import com.obvovan.ptouch.mobilecablelabeltool2.model.BrApplication
import com.obvovan.ptouch.mobilecablelabeltool2.module.editlabel.EditLabelContracts
import java.lang.ref.WeakReference

class EditJoinedFieldRouter : EditJoinedFieldContracts.Router, FragmentExtension {
    override var fragment: WeakReference<Fragment>? = null

    override fun endFragment() {
        fragment?.get()?.safePopBackStack()
    }

    override fun showJoinedFieldUpdateFailedMessage() {
        BrApplication.instance.showToast(R.string.same_joined_field_name_error)
    }

    companion object {
        fun assembleModule(fragment: EditJoinedFieldFragment) {
            val interaction = EditJoinedFieldInteractor()
            val router = EditJoinedFieldRouter()
            (fragment.presenter as? EditJoinedFieldPresenter)?.apply {
                this.interaction = interaction
                this.view = WeakReference(fragment)
                this.router = router

                // The presenter holds the interactor strongly, while the interactor holds the
                // presenter weakly.
                interaction.presenter = WeakReference(this)
            }

            interaction.owner = EditLabelContracts.getLbxOwnerFrom(fragment.activity)

            router.fragment = WeakReference(fragment)
        }

        fun reassembleModule(fragment: EditJoinedFieldFragment) {
            // This relies on a router set earlier by assembleModule; the interactor's owner is
            // left as it was.
            fragment.presenter.router?.fragment = WeakReference(fragment)
            fragment.presenter.view = WeakReference(fragment)
        }
    }
}
