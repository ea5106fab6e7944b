package com.obvovan.ptouch.mobilecablelabeltool2.module.importdatabase

// Returns null when no presenter is attached.
internal class LoadDatabaseFailedNullable(private val interactor: ImportDatabaseInteractor) {
    fun
    /**
     * The weakly held presenter may already be collected; then nothing runs.
     */
    invoke() = interactor.presenter?.get()?.loadDatabaseDidFail()
}
