/*
 * Wires the module's pieces together and closes the screen. assembleModule links a new interaction
 * and router with the presenter, and reassembleModule only re-points the view and router at a new
 * fragment. endFragment optionally hands a result to the previous back stack entry, then pops.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.outputdirection

import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.obvovan.ptouch.mobilecablelabeltool2.extension.FragmentExtension
import com.obvovan.ptouch.mobilecablelabeltool2.module.serialize.SerializeEntity
import java.lang.ref.WeakReference

class OutputDirectionRouter: OutputDirectionContracts.Router,
    FragmentExtension {

    companion object {
        const val SERIALIZE_TEXT_RANGE_RESULT_KEY = "SerializeTextRangeResultKey"

        fun assembleModule(fragment: OutputDirectionFragment) {
            val interaction = OutputDirectionInteractor()
            val router = OutputDirectionRouter()
            
            (fragment.presenter as? OutputDirectionPresenter)?.let { presenter ->
                presenter.interaction = interaction
                // Weak references keep the presenter, a ViewModel, from holding the fragment alive
                // after it is destroyed.
                presenter.view = WeakReference(fragment)
                presenter.router = router

                interaction.presenter = WeakReference(presenter)
            }

            router.fragment = WeakReference(fragment)
        }

        fun reassembleModule(fragment: OutputDirectionFragment) {
            fragment.presenter.router?.fragment = WeakReference(fragment)
            fragment.presenter.view = WeakReference(fragment)
        }
    }

    override var fragment: WeakReference<Fragment>? = null

    override fun endFragment(entity: SerializeEntity?) {
        fragment?.get()?.findNavController()?.let { navController ->
            if (entity != null) {
                // The previous screen reads the result from its own SavedStateHandle under this
                // key; a cancel passes null and writes nothing.
                navController.previousBackStackEntry?.savedStateHandle?.set(SERIALIZE_TEXT_RANGE_RESULT_KEY, entity)
            }

            fragment?.get()?.let { fragment -> fragment.safePopBackStack() }
        }
    }
}
