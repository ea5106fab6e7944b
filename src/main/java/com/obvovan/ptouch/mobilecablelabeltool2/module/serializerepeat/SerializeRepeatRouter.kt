/*
 * Closes the repeat screen through the Navigation component, optionally handing a result to the
 * previous back stack entry. Its companion wires a fragment's presenter, interactor and router
 * together.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.serializerepeat

import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.obvovan.ptouch.mobilecablelabeltool2.extension.FragmentExtension
import com.obvovan.ptouch.mobilecablelabeltool2.module.editlabel.EditLabelContracts
import com.obvovan.ptouch.mobilecablelabeltool2.module.serialize.SerializeResult
import java.lang.ref.WeakReference

class SerializeRepeatRouter : SerializeRepeatContracts.Router, FragmentExtension {
    private var fragment: WeakReference<Fragment>? = null
    override fun getFragment(): WeakReference<Fragment>? = fragment
    override fun setFragment(fragment: WeakReference<Fragment>?) {
        this.fragment = fragment
    }

    /**
     * If the weakly held fragment has been collected, neither the result is stored nor the screen
     * popped.
     */
    override fun endFragment(result: SerializeResult?) {
        fragment?.get()?.findNavController()?.let { navController ->
            result?.let {
                // 将结果回传给上一个界面
                navController.previousBackStackEntry?.savedStateHandle?.set("SerializeResultKey", it)
                // The same result is stored under a second key, so the previous screen can read it
                // from either key.
                navController.previousBackStackEntry?.savedStateHandle?.set(
                    "NewSerializeResultDetailKey",
                    it
                )
            }

            // The pop runs whether or not a result was stored.
            fragment?.get()?.safePopBackStack()
        }
    }

    companion object {
        /**
         * The presenter is wired only if it is a SerializeRepeatPresenter. Otherwise the new
         * interactor and router stay unlinked from it, though the owner and fragment are still
         * set.
         */
        fun assembleModule(fragment: SerializeRepeatFragment) {
            val interaction = SerializeRepeatInteractor()
            val router = SerializeRepeatRouter()

            (fragment.presenter as? SerializeRepeatPresenter)?.also {
                it.setInteraction(interaction)
                it.setView(WeakReference(fragment))
                it.setRouter(router)

                interaction.setPresenter(WeakReference(it))
            }

            interaction.setOwner(EditLabelContracts.getLbxOwnerFrom(fragment.activity))

            router.setFragment(WeakReference(fragment))
        }

        /**
         * Only the router's fragment and the view are re-pointed. The interactor and its presenter
         * link are kept from the first assembly, since the presenter survives as a ViewModel.
         */
        fun reassembleModule(fragment: SerializeRepeatFragment) {
            fragment.presenter.getRouter()?.setFragment(WeakReference(fragment))
            fragment.presenter.setView(WeakReference(fragment))
        }
    }
}
