/*
 * Routes merge-field screen events: button taps go to the interactor or the router, and the
 * interactor's results come back here and are pushed to the view through a weak reference.
 * Interaction, view and router start null and are filled in by MergeFieldRouter.assembleModule, so
 * until then every call does nothing.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.mergefield

import androidx.lifecycle.ViewModel
import java.lang.ref.WeakReference

class MergeFieldPresenter : ViewModel(), MergeFieldContracts.Presention, MergeFieldContracts.InteractionCallback {

    override var interaction: MergeFieldContracts.Interaction? = null
    override var view: WeakReference<MergeFieldContracts.PresentionCallback>? = null
    override var router: MergeFieldContracts.Router? = null

    override fun onCreate() {
        this.interaction?.setup()
        this.interaction?.registerObjectSelectNotification()
    }

    override fun onResume() {
        super<MergeFieldContracts.Presention>.onResume()
    }

    override fun cancelButtonDidTap() {
        this.router?.endFragment()
    }

    /**
     * The merge is requested before the fragment is removed, so the interactor gets the list while
     * the screen still exists.
     */
    override fun doneButtonDidTap(list: List<MergeFieldEntity>) {
        this.interaction?.mergeField(list)
        this.router?.endFragment()
    }

    override fun mergeFieldListDidCreate(list: List<MergeFieldEntity>) {
        // get() gives null once the fragment has been collected, and the update is then dropped.
        this.view?.get()?.updateMergeFieldList(list)
    }

    override fun moreButtonDidTap(list: List<MergeFieldEntity>) {
        this.router?.showMergeFieldOptionDialog(list)
    }

    /**
     * The three offset taps differ only in the value passed to updateSelectedOffset: 0, 1 or 2.
     */
    override fun disableNumberingOffsetDidTap(list: List<MergeFieldEntity>) {
        this.interaction?.updateSelectedOffset(list, 0)
    }

    override fun numberingOffsetDidTap(list: List<MergeFieldEntity>) {
        this.interaction?.updateSelectedOffset(list, 1)
    }

    override fun numberingOffset2DidTap(list: List<MergeFieldEntity>) {
        this.interaction?.updateSelectedOffset(list, 2)
    }

    override fun joinedFieldButtonDidTap() {
        this.router?.showJoinedField()
    }

    override fun assignStatusDidChange(linkedObjectCount: Int) {
        this.view?.get()?.updateAssignStatus(linkedObjectCount)
    }
}
