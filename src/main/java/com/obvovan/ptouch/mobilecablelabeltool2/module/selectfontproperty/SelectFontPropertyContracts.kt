/*
 * Defines the contracts for the font-property editing screen, where the view passes button taps to
 * a Presention and the Presention passes edits to an Interaction. The Interaction changes the
 * selected label objects and reports the result to the InteractionCallback as FontPropertyData,
 * which PresentionCallback.setupView then draws. Each SelectFontPropertyType chooses the
 * interactors for its kind of label and which groups of controls apply. Back-references (fragment,
 * presenter, view) are WeakReferences, so the held side is not kept alive by them.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.selectfontproperty

import androidx.fragment.app.Fragment
import com.obvovan.ptouch.lbxwrapper.LbxObject
import com.obvovan.ptouch.lbxwrapper.ModifiableTextPropertyInterface
import com.obvovan.ptouch.lbxwrapper.TextHorizontalAlign
import com.obvovan.ptouch.lbxwrapper.TextVerticalAlign
import com.obvovan.ptouch.mobilecablelabeltool2.module.editlabel.EditLabelContracts
import com.obvovan.ptouch.mobilecablelabeltool2.module.editlabel.LabelObjectOperation
import com.obvovan.ptouch.mobilecablelabeltool2.module.editlabel.ObjectDeselectable
import com.obvovan.ptouch.mobilecablelabeltool2.module.selectfont.SelectCableFontInteractor
import com.obvovan.ptouch.mobilecablelabeltool2.module.selectfont.SelectDatetimeFontInteractor
import com.obvovan.ptouch.mobilecablelabeltool2.module.selectfont.SelectFontContracts
import com.obvovan.ptouch.mobilecablelabeltool2.module.selectfont.SelectTextFontInteractor
import java.lang.ref.WeakReference

object SelectFontPropertyContracts {
    interface Router {
        var fragment: WeakReference<Fragment>?
        fun showSettingFragment()
        fun showSelectFontFragment(fontPropertyType: SelectFontPropertyType)
        fun endSelectFontFragment()
    }

    interface Interaction : ObjectDeselectable, EditLabelContracts.LbxInteractionChild {
        /**
         * Empty default body, so implementers override it only when they need extra setup.
         */
        fun setup() {}
        fun minusFontSize()
        fun plusFontSize()
        fun updateBoldStatus(isBold: Boolean)
        fun updateItalicStatus(isItalic: Boolean)
        fun updateUnderLineStatus(isUnderLine: Boolean)
        fun updateInvertStatus(isInvert: Boolean)
        fun updateHorizontalAlignmentStatus(alignment: TextHorizontalAlign)
        fun updateVerticalAlignmentStatus(alignment: TextVerticalAlign)
        fun updateTextControlStatus(state: TextControlState)
        fun updateTextDirection(isVertical: Boolean)
        /**
         * Returns nothing; the built data goes out through fontPropertyDataDidCreate on the
         * presenter.
         */
        fun createFontPropertyData()

        /**
         * Held weakly so the interactor does not keep the presenter alive.
         */
        var presenter: WeakReference<InteractionCallback>?
    }

    interface InteractionCallback {
        fun fontPropertyDataDidCreate(data: FontPropertyData)
    }

    interface Presention {
        var router: Router?
        var interaction: Interaction?
        var view: WeakReference<PresentionCallback>?

        fun onCreate() {}
        fun onResume() {}
        fun onStart()
        fun onStop()
        fun onTapDoneButton()
        fun showSettingFragment()
        fun fontNameButtonDidTap(fontPropertyType: SelectFontPropertyType)
        fun fontSizeMinusButtonDidTap()
        fun fontSizePlusButtonDidTap()
        fun backButtonOnToolbarDidTap()
        fun boldButtonDidTap(isSelected: Boolean)
        fun italicButtonDidTap(isSelected: Boolean)
        fun underLineButtonDidTap(isSelected: Boolean)
        fun invertButtonDidTap(isSelected: Boolean)
        fun horizontalAlignmentButtonDidTap(alignment: TextHorizontalAlign)
        fun verticalAlignmentButtonDidTap(alignment: TextVerticalAlign)
        fun textControlSwitchDidTap(state: TextControlState)
        fun textDirectionSwitchDidTap(isVertical: Boolean)
    }

    interface PresentionCallback {
        /**
         * Strong reference, while the presenter's view reference is weak.
         */
        val presenter: Presention

        fun setupView(data: FontPropertyData)
    }

    enum class SelectFontPropertyType {
        Text,
        Cable,
        Datetime;

        /**
         * The four enable flags follow the same rule: only Text returns true, and Cable and
         * Datetime return false for all of them.
         */
        val enableStyle: Boolean
            get() {
                return when (this) {
                    Text -> true
                    else -> false
                }
            }
        val enableAlign: Boolean
            get() {
                return when (this) {
                    Text -> true
                    else -> false
                }
            }
        val enableControl: Boolean
            get() {
                return when (this) {
                    Text -> true
                    else -> false
                }
            }
        val enableDirection: Boolean
            get() {
                return when (this) {
                    Text -> true
                    else -> false
                }
            }

        /**
         * Text uses a fully qualified name because the plain name would resolve to the nested
         * SelectFontPropertyInteractor interface below. The when has no else branch, so a new enum
         * constant must get its own branch here.
         */
        fun createInteractor(): Interaction {
            return when (this) {
                Text -> com.obvovan.ptouch.mobilecablelabeltool2.module.selectfontproperty.SelectFontPropertyInteractor()
                Datetime -> SelectDatetimeFontPropertyInteractor()
                Cable -> SelectCableFontPropertyInteractor()
            }
        }

        /**
         * Picks the font-name picker interactor that matches this property type.
         */
        fun createFontInteractor(): SelectFontContracts.Interaction {
            return when (this) {
                Text -> SelectTextFontInteractor()
                Datetime -> SelectDatetimeFontInteractor()
                Cable -> SelectCableFontInteractor()
            }
        }
    }

    /**
     * Generic over the LbxObject type E it edits, and supplies both alignment updates through
     * updateTextProperty.
     */
    interface SelectFontPropertyInteractor<E : LbxObject> : LabelObjectOperation<E>,
        Interaction {

        /**
         * Runs process on each selected object that implements ModifiableTextPropertyInterface and
         * skips the others. For example, with three selected objects of which two support text
         * properties, process runs twice. After that it notifies the owner, if it is still
         * present, and rebuilds the data so the view shows the change. An empty selection still
         * triggers the notification and the rebuild.
         */
        fun updateTextProperty(process: (ModifiableTextPropertyInterface) -> Unit) {
            getSelectedObjectList().filterIsInstance<ModifiableTextPropertyInterface>().forEach {
                process(it)
            }
            owner?.get()?.lbxDidChange()
            createFontPropertyData()
        }

        override fun updateHorizontalAlignmentStatus(alignment: TextHorizontalAlign) {
            updateTextProperty {
                it.horizontalAlign = alignment
            }
        }

        override fun updateVerticalAlignmentStatus(alignment: TextVerticalAlign) {
            updateTextProperty {
                it.verticalAlign = alignment
            }
        }
    }
}
