/*
 * Serialize toolbar interaction that reads the database size through a weakly held owner's
 * document. Text changes and setup do nothing.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.serializetoolbar

import com.obvovan.ptouch.mobilecablelabeltool2.module.editdatabase.CellPosition
import com.obvovan.ptouch.mobilecablelabeltool2.module.editlabel.EditLabelContracts

import java.lang.ref.WeakReference

import kotlin.math.min

class SerializeToolbarInteractor : SerializeToolbarContracts.Interaction {

    override var presenter: WeakReference<SerializeToolbarContracts.InteractionCallback>? = null

    var owner: WeakReference<EditLabelContracts.LbxInteractionOwner>? = null

    override fun changeText(text: String, position: CellPosition) {

    }

    // Smaller of the database's row count and column count
    override val databaseCount: Int
        get() {
            // A missing owner, document or database gives 0. Columns come from the first row only:
            // 5 rows of 3 cells give 3, and an empty first row gives 0.
            val data = owner?.get()?.document?.database?.createData()
            val rows = data?.count() ?: 0
            val cols = data?.firstOrNull()?.count() ?: 0
            return min(rows, cols)
        }

    override fun setup() {}

}
