/*
 * Presenter kept as a ViewModel that forwards view taps to the interactor and router and relays
 * the interactor's label settings to the view. All collaborators are nullable and set from
 * outside; calls on unset ones do nothing.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.configurelabel

import androidx.lifecycle.ViewModel

import java.lang.ref.WeakReference

class ConfigureLabelPresenter : ViewModel(), ConfigureLabelContracts.Presention,
    ConfigureLabelContracts.InteractionCallback {
    override var view: WeakReference<ConfigureLabelContracts.PresentionCallback>? = null
    override var interaction: ConfigureLabelContracts.Interaction? = null
    override var router: ConfigureLabelContracts.Router? = null

    override fun onCreate() {
        interaction?.setup()
    }
    /**
     * Settings are applied before the screen is dismissed.
     */
    override fun doneButtonDidTap(entity: ConfigureLabelEntity) {
        interaction?.configureLabel(entity)
        router?.dismiss()
    }
    override fun printerButtonDidTap() {
        router?.showSelectPrinter()
    }
    override fun labelConfigDidChange(entity: ConfigureLabelEntity) {
        view?.get()?.setupView(entity)
    }
}
