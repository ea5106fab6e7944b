/*
 * Passes the font property screen's user actions on to an interaction object or a router, and
 * passes the created font data back to the view. Data flows from onCreate to the interaction, back
 * through fontPropertyDataDidCreate, and on to the view's setupView. Toggles and alignment taps go
 * to the interaction, while navigation taps go to the router. All three collaborators are
 * nullable, so any call made before assembly does nothing.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.selectfontproperty

import androidx.lifecycle.ViewModel

import com.obvovan.ptouch.lbxwrapper.TextHorizontalAlign
import com.obvovan.ptouch.lbxwrapper.TextVerticalAlign

import java.lang.ref.WeakReference

class SelectFontPropertyPresenter : ViewModel(), SelectFontPropertyContracts.Presention, SelectFontPropertyContracts.InteractionCallback{

    /**
     * Set by SelectFontPropertyRouter.assembleModule; the view is held weakly, so this ViewModel
     * never keeps the fragment alive.
     */
    override var interaction: SelectFontPropertyContracts.Interaction? = null
    override var view: WeakReference<SelectFontPropertyContracts.PresentionCallback>? = null
    override var router: SelectFontPropertyContracts.Router? = null

    /**
     * The result comes back through fontPropertyDataDidCreate, not as a return value.
     */
    override fun onCreate() {
        interaction?.createFontPropertyData()
    }

    override fun fontPropertyDataDidCreate(data: FontPropertyData) {
        // If the fragment has already been collected, the data is dropped.
        view?.get()?.setupView(data)
    }

    override fun onStart() {
        // Must stay paired with the unregister call in onStop, or the registration outlives the
        // visible screen.
        interaction?.registerObjectSelectNotification()
    }

    override fun onStop() {
        interaction?.unregisterObjectSelectNotification()
    }

    override fun onTapDoneButton() {
        interaction?.deselectObjects()
    }

    override fun fontNameButtonDidTap(fontPropertyType: SelectFontPropertyContracts.SelectFontPropertyType) {
        router?.showSelectFontFragment(fontPropertyType)
    }

    override fun showSettingFragment() {
        router?.showSettingFragment()
    }

    override fun backButtonOnToolbarDidTap() {
        router?.endSelectFontFragment()
    }

    override fun fontSizeMinusButtonDidTap() {
        interaction?.minusFontSize()
    }

    override fun fontSizePlusButtonDidTap() {
        interaction?.plusFontSize()
    }

    /**
     * The button's new state is passed on unchanged, so the interaction sets the flag rather than
     * flipping it.
     */
    override fun boldButtonDidTap(isSelected: Boolean) {
        interaction?.updateBoldStatus(isSelected)
    }

    override fun italicButtonDidTap(isSelected: Boolean) {
        interaction?.updateItalicStatus(isSelected)
    }

    override fun underLineButtonDidTap(isSelected: Boolean) {
        interaction?.updateUnderLineStatus(isSelected)
    }

    override fun invertButtonDidTap(isSelected: Boolean) {
        interaction?.updateInvertStatus(isSelected)
    }

    override fun horizontalAlignmentButtonDidTap(alignment: TextHorizontalAlign) {
        interaction?.updateHorizontalAlignmentStatus(alignment)
    }

    override fun verticalAlignmentButtonDidTap(alignment: TextVerticalAlign) {
        interaction?.updateVerticalAlignmentStatus(alignment)
    }

    override fun textControlSwitchDidTap(state: TextControlState) {
        interaction?.updateTextControlStatus(state)
    }

    override fun textDirectionSwitchDidTap(isVertical: Boolean) {
        interaction?.updateTextDirection(isVertical)
    }
}
