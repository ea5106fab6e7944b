package com.obvovan.ptouch.mobilecablelabeltool2.module.setting.help

import android.net.Uri

import androidx.lifecycle.ViewModel

import java.lang.ref.WeakReference

/**
 * Presenter
 * The presenter layer in the MVP module.
 * Receives user input, or updates from interactor, and tells the UI what to display..
 */

class HelpPresenter: ViewModel(), HelpContracts.Presention ,HelpContracts.InteractionCallback {

    // public
    override var view: WeakReference<HelpContracts.PresentionCallback>? = null
    override var interaction: HelpContracts.Interaction? = null
    override var router: HelpContracts.Router? = null

    // HelpContracts.Presention
    override fun onItemClick(uri: Uri) {
        router?.showVideoView(uri)
    }

    /**
     * The progress dialog opens before the refresh request, so dataDidFetch or fetchDataFailed has
     * a dialog to dismiss.
     */
    override fun refreshButtonDidTap() {
        router?.showProgressView()
        interaction?.refreshData(true)
    }

    // HelpContracts.InteractionCallback
    override fun dataDidFetch(entity: HelpEntity?) {
        router?.dismissProgressView()
        // view is weak. If the fragment is gone, the list update is dropped but the dialog is
        // still dismissed.
        view?.get()?.updateHelpList(entity)
    }

    override fun fetchDataFailed() {
        router?.dismissProgressView()
        router?.showFailedView()
    }

    /**
     * Same order as a refresh: the progress dialog opens first, then setup starts the interactor.
     */
    override fun onCreate() {
        super.onCreate()
        router?.showProgressView()
        interaction?.setup()
    }
}
