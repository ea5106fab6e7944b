package com.obvovan.ptouch.mobilecablelabeltool2.module.importdatabase

internal class LoadDatabaseFailed(private val interactor: ImportDatabaseInteractor) {

    fun
    invoke() {
        // Unlike the nullable variant, this always returns Unit, even without a presenter.
        interactor.presenter?.get()?.loadDatabaseDidFail()
    }
}
