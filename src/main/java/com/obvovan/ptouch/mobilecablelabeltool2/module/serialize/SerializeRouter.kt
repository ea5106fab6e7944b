/*
 * Wires the serialize screen's presenter, interactor and router together and carries out its
 * navigation: opening the text-range and output-direction screens, handing a result back to the
 * previous screen, and showing error and help dialogs. assembleModule links the parts and must run
 * before any router call, because every action reads the fragment through the weak reference and
 * does nothing once it is empty. Results from the two picker screens come back through the
 * serialize back-stack entry's saved state and go to the callback stored by the last show call.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.serialize

import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.obvovan.ptouch.mobilecablelabeltool2.R
import com.obvovan.ptouch.mobilecablelabeltool2.extension.FragmentExtension
import com.obvovan.ptouch.mobilecablelabeltool2.extension.LiveDataExtension
import com.obvovan.ptouch.mobilecablelabeltool2.model.BrApplication
import com.obvovan.ptouch.mobilecablelabeltool2.module.editlabel.EditLabelContracts
import com.obvovan.ptouch.mobilecablelabeltool2.module.printlabel.dialog.ErrorDialogFragment
import com.obvovan.ptouch.mobilecablelabeltool2.module.serializetextrange.SerializeTextRangeType
import com.obvovan.ptouch.serialize.SerializeType
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import java.lang.ref.WeakReference

class SerializeRouter : SerializeContracts.Router, FragmentExtension, LiveDataExtension {

    /**
     * Held weakly so the router does not keep a destroyed fragment alive; it stays null until
     * assembleModule or reassembleModule sets it.
     */
    override var fragment: WeakReference<Fragment>? = null

    /**
     * Only one callback is kept: each show call replaces it, and a result that arrives while it is
     * null is dropped.
     */
    private var serializeRangeDialogCallback: ((SerializeEntity) -> Unit)? = null

    companion object {
        fun assembleModule(fragment: SerializeFragment) {
            val interactor = SerializeInteractor()
            val router = SerializeRouter()
            (fragment.presenter as? SerializePresenter)?.apply {
                interaction = interactor
                view = WeakReference<SerializeContracts.PresentionCallback>(fragment)
                this.router = router
                interactor.presenter = WeakReference<SerializeContracts.InteractionCallback>(this)
            }
            interactor.owner = EditLabelContracts.getLbxOwnerFrom(fragment.activity)
            router.fragment = WeakReference<Fragment>(fragment)
        }

        fun reassembleModule(fragment: SerializeFragment) {
            // On a recreated fragment, the presenter, interactor and router instances are reused;
            // only their references to the fragment are repointed.
            fragment.presenter?.router?.fragment = WeakReference<Fragment>(fragment)
            fragment.presenter?.view = WeakReference<SerializeContracts.PresentionCallback>(fragment)
            (fragment.presenter?.router as? SerializeRouter)?.registerLifecycleEventObserverIfNeeded(
                fragment
            )
        }
    }

    // -------------------------------------------------------------------------------------------------------- //
    // -----SerializeTextRangeFragment返回時的回傳----------------------------------------------------
    // -------------------------------------------------------------------------------------------------------- //
    /** 註冊當前頁面Router回調接口，接收SerializeTextRangeFragment回傳的資料，且當多次回到 Serialize 頁面時重復執行。 */
    private fun registerLifecycleEventObserverIfNeeded(fragment: SerializeFragment) {
        // getBackStackEntry throws when the destination is not on the back stack, so runCatching
        // turns that into an early return; the observer is re-registered only while the text-range
        // screen is still stacked.
        runCatching {
            fragment.findNavController().getBackStackEntry(R.id.serializeTextRange)
        }.getOrNull() ?: return
        registerLifecycleEventObserver(fragment)
    }

    /** 註冊當前頁面Router回調接口，接收SerializeTextRangeFragment回傳的資料。 */
    private fun registerLifecycleEventObserver(fragment: SerializeFragment) {
        val backStackEntry = runCatching {
            fragment.findNavController().getBackStackEntry(R.id.serialize)
        }.getOrNull() ?: return
        val liveData = backStackEntry
            .savedStateHandle
            .getLiveData<SerializeEntity>("SerializeTextRangeResultKey")
        // The observer is tied to the serialize back-stack entry's lifecycle, and observeOnce is
        // also told whether a result is already waiting.
        val hasStoredResult = liveData.value != null
        liveData.observeOnce(backStackEntry, hasStoredResult) {
            serializeRangeDialogCallback?.invoke(it)
        }
    }

    // -------------------------------------------------------------------------------------------------------- //
    // -----Router----------------------------------------------------------------------------------------------
    // -------------------------------------------------------------------------------------------------------- //
    override fun endFragment(result: SerializeResult?) {
        val originFragment = fragment?.get() ?: return

        val controller = originFragment.findNavController()
        // A null result pops the screen without writing either key, so the previous screen gets no
        // value.
        if (result != null) {
            // The same result is stored under two keys; when there is no previous entry, nothing
            // is stored.
            controller.previousBackStackEntry
                ?.savedStateHandle
                ?.set("SerializeResultKey", result)
            controller.previousBackStackEntry
                ?.savedStateHandle
                ?.set("NewSerializeResultDetailKey", result)
        }
        fragment?.get()?.safePopBackStack()
    }

    override fun showSerializeTextRangeDialog(
        type: SerializeTextRangeType,
        entity: SerializeEntity,
        callback: (SerializeEntity) -> Unit
    ) {
        (fragment?.get() as? SerializeFragment)?.run { registerLifecycleEventObserver(this) }
        // The observer is registered just above, before navigating, so the result written on
        // return is seen.
        val directions = SerializeFragmentDirections.toSerializeTextRange(type, entity)
        fragment?.get()?.safeNavigate(directions)
        // The callback is read only when a result later appears in the saved state, so setting it
        // after the navigate call is enough.
        serializeRangeDialogCallback = callback
    }

    override fun showOutputDirectionDialog(
        entity: SerializeEntity,
        callback: (SerializeEntity) -> Unit
    ) {
        (fragment?.get() as? SerializeFragment)?.run { registerLifecycleEventObserver(this) }
        // Uses the same saved-state key, observer and callback field as the text-range screen.
        val directions = SerializeFragmentDirections.toOutputDirection(entity)
        fragment?.get()?.safeNavigate(directions)
        serializeRangeDialogCallback = callback
    }

    override fun showLoadDatabaseFailedMessageAndEndFragment() {
        // Any exception while building or showing the dialog is swallowed; the return inside exits
        // the whole function.
        runCatching {
            val originFragment = fragment?.get() ?: return
            // Closes earlier error dialogs so repeated failures leave only one on screen.
            originFragment.childFragmentManager.fragments
                .filter { it is ErrorDialogFragment }
                .forEach { (it as ErrorDialogFragment).dismiss() }
            val text = BrApplication.instance.getString(R.string.error_load_csv_file)
            val okText = BrApplication.instance.getString(android.R.string.ok)
            val errorDialog = ErrorDialogFragment.newInstance(text, okText)
            // Both buttons only reset the fragment's default values, and neither one pops the
            // screen.
            errorDialog.listener = object : ErrorDialogFragment.ErrorDialogListener {
                override fun onDialogPositiveClick() {
                    (originFragment as? SerializeFragment)?.run { initializeDefaultValues() }
                }

                override fun onDialogNegativeClick() {
                    (originFragment as? SerializeFragment)?.run { initializeDefaultValues() }
                }
            }
            errorDialog.show(originFragment.childFragmentManager, "ErrorDialogFragment")
        }
    }

    override fun showSerializeHelpView(serializeType: SerializeType) {
        // Normal maps to sequence1 and Advanced to sequence2; Simultaneous has no help layout, so
        // no dialog is shown.
        val layoutResId: Int = when (serializeType) {
            SerializeType.Normal -> R.layout.view_serialize_sequence1
            SerializeType.Advanced -> R.layout.view_serialize_sequence2
            SerializeType.Simultaneous -> return
        }
        val originFragment = fragment?.get() ?: return
        val activity = originFragment.activity ?: return
        MaterialAlertDialogBuilder(activity)
            .setView(layoutResId)
            .setPositiveButton(R.string.ok, null)
            .show()
    }

}
