/*
 * Reports a given cable type to the interactor's presenter, and does nothing when no presenter is
 * still attached.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.importdatabase

import com.obvovan.ptouch.lbxwrapper.Cable

internal class CableTypeLoaded(
    private val interactor: ImportDatabaseInteractor,
    private val type: Cable.CableType
) {
    fun
    invoke() = interactor.presenter?.get()?.cableObjectTypeDidLoad(type)
}
