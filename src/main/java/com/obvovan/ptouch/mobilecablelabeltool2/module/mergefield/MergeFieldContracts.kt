/*
 * Declares the roles on the merge-field screen: the view receives entity lists and link counts,
 * the presenter handles taps, the interactor edits the label objects, and the router navigates.
 * References back to the view and to the presenter are weak.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.mergefield

import androidx.fragment.app.Fragment

import com.obvovan.ptouch.mobilecablelabeltool2.module.editlabel.EditLabelContracts

import java.lang.ref.WeakReference

object MergeFieldContracts {

    interface PresentionCallback {
        val presenter: Presention
        fun updateMergeFieldList(list: List<MergeFieldEntity>)
        /**
         * Receives the number of label objects currently linked to a database field.
         */
        fun updateAssignStatus(linkedObjectCount: Int)
    }

    interface InteractionCallback {
        fun mergeFieldListDidCreate(list: List<MergeFieldEntity>)
        fun assignStatusDidChange(linkedObjectCount: Int)
    }

    interface Presention {
        var interaction: Interaction?
        var router: Router?
        var view: WeakReference<PresentionCallback>?

        fun onCreate() {}
        fun onResume() {}

        fun disableNumberingOffsetDidTap(list: List<MergeFieldEntity>)
        fun numberingOffsetDidTap(list: List<MergeFieldEntity>)
        fun numberingOffset2DidTap(list: List<MergeFieldEntity>)
        fun moreButtonDidTap(list: List<MergeFieldEntity>)
        fun cancelButtonDidTap()
        fun doneButtonDidTap(list: List<MergeFieldEntity>)
        fun joinedFieldButtonDidTap()
    }

    interface Router {
        var fragment: WeakReference<Fragment>?

        fun showMergeFieldOptionDialog(list: List<MergeFieldEntity>)
        fun showJoinedField()
        fun endFragment()
    }

    /**
     * As an LbxInteractionChild, an implementation carries the owner reference it uses to reach
     * the document.
     */
    interface Interaction : EditLabelContracts.LbxInteractionChild {
        var presenter: WeakReference<InteractionCallback>?

        fun setup() {}

        fun mergeField(list: List<MergeFieldEntity>)
        /**
         * offsetInterval is the step between the offsets of consecutive entries.
         */
        fun updateSelectedOffset(list: List<MergeFieldEntity>, offsetInterval: Int)
    }
}
