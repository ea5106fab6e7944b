/*
 * Reports a loaded cable's type to the interactor's presenter, and does nothing when no presenter
 * is still attached.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.importdatabase

import com.obvovan.ptouch.lbxwrapper.Cable

internal class CableLoaded(
    private val interactor: ImportDatabaseInteractor,
    private val cable: Cable
) {
    fun
    invoke() = interactor.presenter?.get()?.cableObjectTypeDidLoad(cable.cableType)
}
