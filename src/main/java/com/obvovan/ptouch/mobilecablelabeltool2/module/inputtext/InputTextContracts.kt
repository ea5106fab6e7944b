/*
 * Declares the contracts that link the text-input screen's presenter, interaction, router and
 * view. The callback pairs mirror each other: textDidChange matches updateText and
 * mergeFieldListDidCreate matches updateMergeFieldList, so text and field-list results pass from
 * Interaction through InteractionCallback to the presenter, then through PresentionCallback to the
 * view. The back-links (presenter, view, fragment) are WeakReference, so holding them does not
 * keep those objects from being garbage collected.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.inputtext

import android.content.Context
import androidx.fragment.app.Fragment
import com.obvovan.ptouch.mobilecablelabeltool2.module.editlabel.BlankTextDeletable
import com.obvovan.ptouch.mobilecablelabeltool2.module.editlabel.EditLabelContracts
import java.lang.ref.WeakReference

object InputTextContracts {

    interface Presention {
        var router: Router?
        var interaction: Interaction?
        var view: WeakReference<PresentionCallback>?

        fun onCreate() {}
        fun onResume() {}
        fun onDestroy() {}

        fun fieldItemDidTap(selectedFieldName: String)
        fun onRotateScreen()
        /**
         * Like the lifecycle hooks, this has an empty default body, so an implementer need not
         * override it.
         */
        fun finishEditing(data: String, selectedFieldName: String) {}
    }

    interface Interaction: BlankTextDeletable, EditLabelContracts.LbxInteractionChild {
        var presenter: WeakReference<InteractionCallback>?
        fun changeField(selectedFieldName: String)
        fun changeTextStatus(data: String, selectedFieldName: String)
        fun setupMergeFieldList()
        fun createCurrentText()
    }

    interface Router {
        var fragment: WeakReference<Fragment>?
        fun hideFragment()
        fun showClickTooltipDialog(context: Context)
    }

    interface InteractionCallback {
        fun textDidChange(text: String, isEditable: Boolean)
        fun mergeFieldListDidCreate(fieldList: List<String>, selectedFieldName: String)
        fun selectedObjectDidChange()
    }

    interface PresentionCallback {
        val presenter: Presention
        fun updateText(text: String, isEditable: Boolean)
        fun updateMergeFieldList(fieldList: List<String>, selectedFieldName: String)
    }
}
