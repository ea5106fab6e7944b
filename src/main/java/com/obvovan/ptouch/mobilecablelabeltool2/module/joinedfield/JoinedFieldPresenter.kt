/*
 * Passes screen actions to the router and passes the interactor's joined-field list back to the
 * view. Its collaborators are assigned from outside after construction. Until then each call does
 * nothing, because they are reached through safe calls.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.joinedfield

import androidx.lifecycle.ViewModel
import java.lang.ref.WeakReference

class JoinedFieldPresenter : ViewModel(), JoinedFieldContracts.Presention,
    JoinedFieldContracts.InteractionCallback {
    override var interaction: JoinedFieldContracts.Interaction? = null
    override var router: JoinedFieldContracts.Router? = null
    /**
     * Held weakly, so this ViewModel does not keep a destroyed fragment alive.
     */
    override var view: WeakReference<JoinedFieldContracts.PresentionCallback>? = null

    /**
     * The interactor answers synchronously through joinedFieldListDidCreate.
     */
    override fun onCreate() {
        interaction?.setup()
    }

    override fun doneButtonDidTap() {
        router?.endFragment()
    }

    override fun mergeFieldButtonDidTap() {
        router?.showMergeField()
    }

    override fun joinedFieldItemDidTap(joinedFieldFormat: String) {
        router?.showEditJoinedField(joinedFieldFormat)
    }

    override fun joinedFieldListDidCreate(list: List<JoinedFieldEntity>) {
        view?.get()?.updateJoinedFieldList(list)
    }
}
