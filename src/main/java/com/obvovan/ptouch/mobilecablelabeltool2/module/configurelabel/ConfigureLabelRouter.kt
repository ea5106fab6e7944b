/*
 * Wires up the configure-label module and navigates away from it. assembleModule builds a new
 * interactor and router, links them to the fragment's presenter through weak references, sets the
 * interactor's owner and subscribes it to object selection. reassembleModule only points an
 * existing presenter and router at a recreated fragment. Navigation does nothing once the fragment
 * reference is cleared or collected.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.configurelabel

import androidx.fragment.app.Fragment
import com.obvovan.ptouch.mobilecablelabeltool2.extension.FragmentExtension
import com.obvovan.ptouch.mobilecablelabeltool2.module.editlabel.EditLabelContracts
import java.lang.ref.WeakReference

class ConfigureLabelRouter : ConfigureLabelContracts.Router, FragmentExtension {

    override var fragment: WeakReference<Fragment>? = null

    override fun dismiss() {
        fragment?.get()?.let { it.safePopBackStack() }
    }

    override fun showSelectPrinter() {
        val action = ConfigureLabelFragmentDirections.toPrinterSelect()
        fragment?.get()?.let { it.safeNavigate(action) }
    }

    companion object {

        fun assembleModule(fragment: ConfigureLabelFragment) {
            val interaction = ConfigureLabelInteractor()
            val router = ConfigureLabelRouter()

            (fragment.presenter as? ConfigureLabelPresenter)?.apply {
                this.interaction = interaction
                this.view = WeakReference(fragment)
                this.router = router
                interaction.presenter = WeakReference(this)
            }
            interaction.owner = EditLabelContracts.getLbxOwnerFrom(fragment.activity)
            interaction.registerObjectSelectNotification()
            router.fragment = WeakReference(fragment)
        }

        fun reassembleModule(fragment: ConfigureLabelFragment) {
            // Keeps the existing interactor and router and does not call
            // registerObjectSelectNotification again; only the fragment references are replaced.
            fragment.presenter.router?.fragment = WeakReference(fragment)
            fragment.presenter.view = WeakReference(fragment)
        }
    }
}
