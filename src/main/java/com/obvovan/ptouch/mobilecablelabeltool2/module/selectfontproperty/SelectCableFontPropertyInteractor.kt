/*
 * Builds font settings for the selected cables and applies font-size and text-direction changes to
 * them. createFontPropertyData reads the first selected cable, finds its font in the lbx font list
 * and sends the presenter a FontPropertyData with centered alignment and no styling. Style and
 * text-control updates do nothing, while size and direction changes go through updateProperty,
 * which edits every selected cable, tells the owner the lbx changed, then rebuilds the data.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.selectfontproperty

import com.obvovan.ptouch.lbxwrapper.Cable
import com.obvovan.ptouch.lbxwrapper.ObjectType
import com.obvovan.ptouch.lbxwrapper.TextHorizontalAlign
import com.obvovan.ptouch.lbxwrapper.TextVerticalAlign
import com.obvovan.ptouch.mobilecablelabeltool2.R
import com.obvovan.ptouch.mobilecablelabeltool2.model.BrApplication
import com.obvovan.ptouch.mobilecablelabeltool2.module.editlabel.EditLabelContracts
import java.lang.ref.WeakReference

class SelectCableFontPropertyInteractor(
) : SelectFontPropertyContracts.SelectFontPropertyInteractor<Cable> {
    override val objectType = ObjectType.CABLE
    override var owner: WeakReference<EditLabelContracts.LbxInteractionOwner>? = null
    override var presenter: WeakReference<SelectFontPropertyContracts.InteractionCallback>? = null

    /**
     * Each entry of the fontsize array is parsed with toFloat, which throws NumberFormatException
     * for a non-numeric entry.
     */
    private fun getFontSizeList(): List<Float> =
        BrApplication.instance.resources.getStringArray(R.array.fontsize).map { it.toFloat() }

    override fun createFontPropertyData() {
        // With no selection, no lbx or no font whose localized name matches, this returns without
        // calling the presenter.
        val targetObj = getSelectedObjectList().firstOrNull() ?: return
        val lbx = getLbx() ?: return
        val fontInfo = lbx.fontInfoList
            ?.firstOrNull { it.localizedFamilyName == targetObj.fontName } ?: return
        val exposeFontName =
            if (targetObj.fontName == lbx.defaultSystemFont) {
                BrApplication.instance.resources.getString(R.string.system_font)
            } else {
                fontInfo.localizedFamilyName
            }
        val data = FontPropertyData(
            exposeFontName,
            fontInfo.fontFilePath,
            targetObj.fontSize,
            DisplayFontStyle(false, false, false, false),
            TextHorizontalAlign.CENTER,
            TextVerticalAlign.CENTER,
            SelectFontPropertyContracts.SelectFontPropertyType.Cable,
            false,
            TextControlState(true, false, false),
            targetObj.isTextVertical,
            false
        )
        presenter?.get()?.fontPropertyDataDidCreate(data)
    }

    override fun updateBoldStatus(isBold: Boolean) {
        // do nothing
    }

    override fun updateItalicStatus(isItalic: Boolean) {
        // do nothing
    }

    override fun updateUnderLineStatus(isUnderLine: Boolean) {
        // do nothing
    }

    override fun updateInvertStatus(isInvert: Boolean) {
        // do nothing
    }

    override fun updateTextControlStatus(state: TextControlState) {
        // do nothing
    }

    override fun minusFontSize() {
        changeFontSize(addition = false)
    }

    override fun plusFontSize() {
        changeFontSize(addition = true)
    }

    override fun updateTextDirection(isVertical: Boolean) {
        updateProperty { it.isTextVertical = isVertical }
    }

    private fun changeFontSize(addition: Boolean) {
        // With sizes 8, 10 and 12 and a current size of 10, plus keeps only 12 and minus keeps
        // only 8; at either end nothing is picked and the size stays the same.
        val direction = if (addition) { 1 } else { -1 }
        // Pick the nearest listed size beyond the current one in the chosen direction
        updateProperty {  cable ->
            getFontSizeList()
                .filter { it * direction > cable.fontSize * direction }
                .sortedBy { it * direction }
                .firstOrNull()?.let {
                    cable.fontSize = it
                }
        }
    }

    /**
     * Even when no cable changes, the owner is still notified and the data is rebuilt.
     */
    private fun updateProperty(process: (Cable) -> Unit) {
        getSelectedObjectList().forEach { process(it) }
        owner?.get()?.lbxDidChange()
        createFontPropertyData()
    }

    /**
     * Rebuilds the data so the presenter also sees changes made elsewhere to the lbx.
     */
    override fun lbxDidUpdate() {
        createFontPropertyData()
    }
}
