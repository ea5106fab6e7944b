/*
 * Builds and rewires the text-input screen's parts: assembleModule links a new interactor and
 * router to the fragment's presenter through weak references, and reassembleModule points the
 * existing router and presenter at a recreated fragment. The router then opens a tooltip dialog or
 * pops the fragment.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.inputtext

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.obvovan.ptouch.mobilecablelabeltool2.module.editlabel.EditLabelContracts
import java.lang.ref.WeakReference

/**
 * The Router for InputText Screen
 */
class InputTextRouter : InputTextContracts.Router {
    override var fragment: WeakReference<Fragment>? = null

    override fun showClickTooltipDialog(context: Context) {
        // A context that is not a FragmentActivity gives null, so no dialog is shown.
        val activity: FragmentActivity? = context as? FragmentActivity
        activity?.supportFragmentManager?.also {
            ClickTooltipDialogFragment().show(it, null)
        }
    }

    override fun hideFragment() {
        // Does nothing once the fragment has been collected or the reference was never set.
        fragment?.get()?.parentFragmentManager?.popBackStack()
    }

    companion object {
        fun assembleModule(fragment: InputTextFragment) {
            val interaction = InputTextInteractor()
            val router = InputTextRouter()
            // A presenter of another type gets no links.
            val presenter = fragment.presenter as? InputTextPresenter
            presenter?.apply {
                this.interaction = interaction
                this.view = WeakReference(fragment)
                this.router = router
                interaction.presenter = WeakReference(this)
            }
            interaction.owner = EditLabelContracts.getLbxOwnerFrom(fragment.activity)
            router.fragment = WeakReference(fragment)
        }

        fun reassembleModule(fragment: InputTextFragment) {
            fragment.presenter.router?.fragment = WeakReference(fragment);
            fragment.presenter.view = WeakReference(fragment)
        }
    }

}
