/*
 * Wires the text-range module's fragment, presenter, interactor and router together, and handles
 * leaving that screen. assembleModule creates a new interactor and router and links them with the
 * fragment's existing presenter. reassembleModule only points the current router and presenter at
 * a recreated fragment and keeps the other links. When the screen ends, the router stores any
 * result on the previous back-stack entry under a fixed key before popping.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.serializetextrange

import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController

import com.obvovan.ptouch.mobilecablelabeltool2.R
import com.obvovan.ptouch.mobilecablelabeltool2.extension.FragmentExtension
import com.obvovan.ptouch.mobilecablelabeltool2.model.BrApplication
import com.obvovan.ptouch.mobilecablelabeltool2.module.serialize.SerializeEntity

import java.lang.ref.WeakReference

class SerializeTextRangeRouter : SerializeTextRangeContracts.Router, FragmentExtension {

    override var fragment: WeakReference<Fragment>? = null

    companion object {
        fun assembleModule(fragment: SerializeTextRangeFragment) {
            val interaction = SerializeTextRangeInteractor()
            val router = SerializeTextRangeRouter()
            // The presenter is linked only if it is a SerializeTextRangePresenter. Otherwise the
            // interactor and presenter stay unlinked, but the router still gets the fragment.
            val presenter = (fragment.presenter as? SerializeTextRangePresenter)?.apply {
                this.interaction = interaction
                view = WeakReference(fragment)
                this.router = router
            }
            presenter?.let { interaction.presenter = WeakReference(it) }
            router.fragment = WeakReference(fragment)
        }

        fun reassembleModule(fragment: SerializeTextRangeFragment) {
            fragment.presenter.router?.fragment = WeakReference(fragment)
            fragment.presenter.view = WeakReference(fragment)
        }

        const val SERIALIZE_TEXT_RANGE_RESULT_KEY = "SerializeTextRangeResultKey"
    }

    override fun endFragment(entity: SerializeEntity?) {
        fragment?.get()?.apply {
            val controller = findNavController()
            // A null entity skips storing, so nothing is set under the key, but the pop still
            // happens.
            entity?.let {
                controller.previousBackStackEntry?.savedStateHandle?.set(SERIALIZE_TEXT_RANGE_RESULT_KEY, it)
            }
            fragment?.get()?.safePopBackStack()
        }
    }

    override fun showInvalidTextToast() {
        BrApplication.instance.showToast(R.string.e1103_range_invalid)
    }
}
