/*
 * Declares the role contracts of the serialize screen. View events reach Presention, which asks
 * Interaction to build preview text or the final serialized result. Interaction answers through
 * InteractionCallback. The presenter then pushes updates to the view through PresentionCallback
 * and hands navigation to Router. Links back toward the view, the presenter and the owner are weak
 * references.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.serialize

import androidx.fragment.app.Fragment
import com.obvovan.ptouch.lbxwrapper.Cable
import com.obvovan.ptouch.mobilecablelabeltool2.module.editlabel.EditLabelContracts
import com.obvovan.ptouch.mobilecablelabeltool2.module.serializetextrange.SerializeTextRangeType
import com.obvovan.ptouch.serialize.SerializeType
import java.lang.ref.WeakReference

object SerializeContracts {

    interface Presention {
        var view: WeakReference<PresentionCallback>?
        var router: Router?
        var interaction: Interaction?

        fun onCreate(entity: SerializeEntity) {}
        fun onResume() {}

        fun serializeEntityDidUpdate(entity: SerializeEntity)
        /**
         * Orientation and the rearrange flag are passed through to Interaction.serializeText,
         * whose outcome returns as serializeResultDidCreate.
         */
        fun serializeButtonDidTap(entity: SerializeEntity, orientation: SerializeOrientation, isRearrange: Boolean)

        fun cancelButtonDidTap()

        fun helpViewDidTap(serializeType: SerializeType)
        fun serializeRangeEditTextDidTap(type: SerializeTextRangeType, entity: SerializeEntity)
        fun moreDidTap(entity: SerializeEntity)

        fun updateRearrange()

    }

    interface PresentionCallback {

        val presenter: Presention
        fun updateSerializeRange(entity: SerializeEntity)
        /**
         * The column count travels with the preview strings so the view can lay them out.
         */
        fun updateSerializePreviewText(previewTextList: List<String>, columnNumber: Int)
        fun updateRearrange(type: Cable.CableType)

    }

    interface Interaction {
        var presenter: WeakReference<InteractionCallback>?
        var owner: WeakReference<EditLabelContracts.LbxInteractionOwner>?

        fun createSerializePreviewText(entity: SerializeEntity)
        fun serializeText(entity: SerializeEntity, orientation: SerializeOrientation, isRearrange: Boolean)

        fun updateRearrange()

        fun setup() {}
    }

    interface InteractionCallback {
        fun serializePreviewTextDidCreate(previewTextList: List<String>, columnNumber: Int)
        fun updateRearrange(type: Cable.CableType)
        fun serializeResultDidCreate(result: SerializeResult)
    }

    interface Router {
        var fragment: WeakReference<Fragment>?
        fun endFragment(result: SerializeResult?)
        /**
         * Both dialogs hand the edited SerializeEntity back through the callback rather than
         * returning it.
         */
        fun showSerializeTextRangeDialog(type: SerializeTextRangeType, entity: SerializeEntity, callback: (SerializeEntity) -> Unit)
        fun showSerializeHelpView(serializeType: SerializeType)
        fun showOutputDirectionDialog(entity: SerializeEntity, callback: (SerializeEntity) -> Unit)

        /**
         * Combines showing a message with closing the screen, so the caller makes one call for
         * this failure.
         */
        fun showLoadDatabaseFailedMessageAndEndFragment()

    }

}
