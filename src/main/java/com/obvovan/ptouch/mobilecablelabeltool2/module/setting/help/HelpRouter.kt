/*
 * Builds the help screen's dialogs and navigation on top of a weakly held fragment, and wires the
 * help module's presenter, interactor and router together. The presenter calls showProgressView
 * before a load, then either dismissProgressView or dismissProgressView plus showFailedView when
 * the interactor reports back, and showVideoView when an item is picked. The show methods do
 * nothing once the fragment has been collected. The companion's assembleModule builds a fresh
 * module, while reassembleModule only re-points an existing presenter at a new fragment.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.setting.help

import android.net.Uri

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment

import com.obvovan.ptouch.mobilecablelabeltool2.R
import com.obvovan.ptouch.mobilecablelabeltool2.extension.FragmentExtension

import java.lang.ref.WeakReference

/**
 * Router
 * The top layer in the MVP module.
 * Works as the wire frame. Assemble and handle the navigation between screen pages.
 */

class HelpRouter: HelpContracts.Router, FragmentExtension {

    // public
    override var fragment: WeakReference<Fragment>? = null

    // private
    private var progressDialog: AlertDialog? = null

    // HelpContracts.Router
    override fun showVideoView(uri: Uri) {
        val action = HelpFragmentDirections.toVideo(uri)
        // Navigation runs only while the fragment is still alive.
        fragment?.get()?.let { it.safeNavigate(action) }
    }

    override fun showProgressView() {
        // Without a context no dialog is built, and progressDialog keeps whatever it held before.
        val context = fragment?.get()?.context ?: return
        // The parent is null because the dialog supplies the container for the inflated layout.
        val layout = fragment?.get()?.layoutInflater?.inflate(R.layout.dialog_message_with_progressbar, null)
        // Only the most recently built dialog is held, so dismissProgressView closes that one.
        progressDialog = AlertDialog.Builder(context)
                .setView(layout).create()
        // The dialog stays up until dismissProgressView is called.
        progressDialog?.setCanceledOnTouchOutside(false)
        progressDialog?.show()
    }

    override fun dismissProgressView() {
        progressDialog?.dismiss()
    }

    override fun showFailedView() {
        val context = fragment?.get()?.context ?: return
        // The failure dialog is not stored; its cancel button has no listener and simply closes
        // it.
        AlertDialog.Builder(context)
                .setMessage(R.string.error_download_failed)
                .setNegativeButton(R.string.cancel, null)
                .create().also { it.setCanceledOnTouchOutside(false) }
                .show()
    }

    companion object {
        fun assembleModule(fragment: HelpFragment) {
            val interaction = HelpInteractor()
            val router = HelpRouter()
            // If the presenter is not a HelpPresenter the cast yields null, nothing is wired, and
            // only the router gets the fragment.
            val presenter = fragment.presenter as? HelpPresenter

            presenter?.let {
                it.interaction = interaction
                it.view = WeakReference(fragment)
                it.router = router
                // The presenter holds the interactor and router strongly, while the interactor
                // points back only weakly.
                interaction.presenter = WeakReference(it)
            }
            router.fragment = WeakReference(fragment)
        }

        fun reassembleModule(fragment: HelpFragment) {
            // Interaction and router objects are kept, so a presenter that outlives its fragment
            // keeps its interactor and router and only swaps the fragment and view references.
            fragment.presenter.router?.fragment = WeakReference(fragment)
            fragment.presenter.view = WeakReference(fragment)
        }
    }
}
