/*
 * Builds the print-label module's objects and carries out its navigation, dialogs, toasts and
 * review prompt on behalf of the presenter. The companion functions create the interactor and
 * router, link them to the fragment's presenter, and hand out weak references so none of them
 * keeps the fragment alive. Every router action reaches the UI through the weakly held fragment
 * and does nothing once that fragment is gone.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.printlabel

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import com.obvovan.ptouch.mobilecablelabeltool2.R
import com.obvovan.ptouch.mobilecablelabeltool2.extension.FragmentExtension
import com.obvovan.ptouch.mobilecablelabeltool2.model.AppPreferences
import com.obvovan.ptouch.mobilecablelabeltool2.model.BrApplication
import com.obvovan.ptouch.mobilecablelabeltool2.module.editlabel.EditLabelContracts
import com.obvovan.ptouch.mobilecablelabeltool2.module.printlabel.dialog.ErrorDialogFragment
import com.google.android.play.core.review.ReviewManagerFactory
import java.lang.ref.WeakReference

class PrintLabelRouter : PrintLabelContracts.Router, FragmentExtension {

    companion object {
        /**
         * membership injection
         */
        fun assembleModule(fragment: PrintLabelFragment) {
            // The interactor gets an image provider only if the activity's LBX owner implements
            // PrintImageProvider; otherwise its list is left untouched.
            val interaction = PrintLabelInteractor().also { interactor ->
                val printImageProvider = EditLabelContracts.getLbxOwnerFrom(fragment.activity)?.get() as? PrintLabelContracts.PrintImageProvider
                printImageProvider?.let {
                    interactor.imageProviderList = listOf(it)
                }
            }
            val router = PrintLabelRouter()
            (fragment.presenter as? PrintLabelPresenter)?.let { presenter ->
                presenter.interaction = interaction
                presenter.view = WeakReference(fragment)
                presenter.router = router
                // The presenter and the interactor refer to each other, and the interactor's side
                // is weak so this cycle does not hold the presenter.
                interaction.presenter = WeakReference(presenter)
            }
            // The router gets its fragment even when the presenter cast fails and no wiring is
            // done.
            router.fragment = WeakReference(fragment)
        }

        /**
         * Rebinds an existing presenter and its router to a new fragment instance, keeping the
         * interactor and the rest of their state.
         */
        fun reassembleModule(fragment: PrintLabelFragment) {
            (fragment.presenter)?.let {
                it.router?.fragment = WeakReference(fragment)
                it.view = WeakReference(fragment)
            }
        }
    }

    override var fragment: WeakReference<Fragment>? = null

    override fun showSelectPrinter() {
        PrintLabelFragmentDirections.toPrinterSelect().let {
            this.fragment?.get()?.safeNavigate(it)
        }
    }

    override fun endFragment() {
        fragment?.get()?.safePopBackStack()
    }

    override fun showPrintErrorAlert(
        errorMessage: String,
        listener: ErrorDialogFragment.ErrorDialogListener
    ) {
        // A missing fragment gives a null state, which is not RESUMED, so the alert is dropped
        // both when the fragment is gone and when it is not in the foreground.
        if(fragment?.get()?.lifecycle?.currentState != Lifecycle.State.RESUMED) return

        // A null second button label gives a dialog with only an OK button.
        ErrorDialogFragment.newInstance(
            errorMessage,
            fragment?.get()?.getString(R.string.ok) ?: return,
            null
        ).also {
            it.listener = listener
        }.let { fragment ->
            this.fragment?.get()?.parentFragmentManager?.let { fragment.show(it, "ErrorDialogFragment") }
        }

    }

    override fun showLowBatteryAlert(
        errorMessage: String,
        listener: ErrorDialogFragment.ErrorDialogListener,
    ) {
        if(fragment?.get()?.lifecycle?.currentState != Lifecycle.State.RESUMED) return

        // Unlike the print error alert, this dialog carries both an OK and a cancel label.
        ErrorDialogFragment.newInstance(
            errorMessage,
            fragment?.get()?.getString(R.string.ok) ?: return,
            fragment?.get()?.getString(android.R.string.cancel) ?: return
        ).also {
            it.listener = listener
        }.let { fragment ->
            this.fragment?.get()?.parentFragmentManager?.let { fragment.show(it, "ErrorDialogFragment") }
        }

    }

    override fun showReviewDialogIfNeeded() {
        // Exact equality means the prompt is offered only when the stored print count is exactly
        // 10, not on any later print.
        if (AppPreferences.ReviewRequest.PrintCount.value != REVIEW_DIALOG_SHOW_COUNT) {
            return
        }
        val activity = fragment?.get()?.activity ?: return
        val manager = ReviewManagerFactory.create(activity)
        val flow = manager.requestReviewFlow()
        // A failed review request is ignored silently and nothing is shown.
        flow.addOnCompleteListener { task ->
            if (!task.isSuccessful) {
                return@addOnCompleteListener
            }

            val reviewInfo = task.result
            manager.launchReviewFlow(activity, reviewInfo)
        }
    }

    override fun showIncorrectFormatView() {
        BrApplication.instance.showToast(BrApplication.instance.getString(R.string.format_incorrect))
    }

    override fun showIncorrectRangeView() {
        BrApplication.instance.showToast(BrApplication.instance.getString(R.string.range_incorrect))
    }

}

/**
 * Compared for equality with the stored print count.
 */
private const val REVIEW_DIALOG_SHOW_COUNT = 10
