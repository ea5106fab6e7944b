/*
 * Connects date-time label objects to the font-property screen. createFontPropertyData reads the
 * first fetched date-time, its font info and whether it is in a selected table cell, then hands a
 * FontPropertyData to the presenter. Each update method routes its edit through updateProperty,
 * which changes every selected object, tells the owner the Lbx changed and rebuilds the data.
 * Owner and presenter are weak references, so a cleared one skips that notification without error.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.selectfontproperty

import com.obvovan.ptouch.lbxwrapper.Datetime
import com.obvovan.ptouch.lbxwrapper.FontInfo
import com.obvovan.ptouch.lbxwrapper.Table
import com.obvovan.ptouch.lbxwrapper.ObjectType
import com.obvovan.ptouch.mobilecablelabeltool2.R
import com.obvovan.ptouch.mobilecablelabeltool2.model.BrApplication
import com.obvovan.ptouch.mobilecablelabeltool2.module.editlabel.EditLabelContracts.LbxInteractionOwner
import com.obvovan.ptouch.mobilecablelabeltool2.module.selectfontproperty.SelectFontPropertyContracts.InteractionCallback
import com.obvovan.ptouch.mobilecablelabeltool2.module.selectfontproperty.SelectFontPropertyContracts.SelectFontPropertyInteractor
import com.obvovan.ptouch.mobilecablelabeltool2.module.selectfontproperty.SelectFontPropertyContracts.SelectFontPropertyType
import java.lang.ref.WeakReference

class SelectDatetimeFontPropertyInteractor : SelectFontPropertyInteractor<Datetime> {

    override val objectType: ObjectType = ObjectType.DATETIME

    override var owner: WeakReference<LbxInteractionOwner>? = null
    override var presenter: WeakReference<InteractionCallback>? = null

    /**
     * Each entry of the fontsize string array must parse as a number, or toFloat throws
     * NumberFormatException.
     */
    private fun getFontSizeList(): List<Float> {
        return BrApplication.instance.getResources().getStringArray(R.array.fontsize).map { it.toFloat() }
    }

    override fun createFontPropertyData() {
        // With no object or no font info the method returns early, and the presenter receives
        // nothing.
        val datetime: Datetime = fetchObjects().firstOrNull() ?: return
        val fontInfo: FontInfo = this.getLbx()?.getFontInfo(datetime.fontName, null) ?: return
        // The default system font is shown under a localized label rather than its family name.
        val fontFamilyName: String = if (datetime.fontName == this.getLbx()?.defaultSystemFont) {
            BrApplication.instance.resources.getString(R.string.system_font)
        } else {
            fontInfo.localizedFamilyName
        }
        // True only when some table in the sheet has a selected cell holding this same date-time
        // object.
        val isInTable = this.getLbx()?.sheet?.objectManager?.objectList?.any { obj ->
            (obj as? Table)?.selectedCells?.any { cell -> cell.lbxObject == datetime } == true
        } ?: false

        val fontPropertyData: FontPropertyData = FontPropertyData(
                fontName = fontFamilyName,
                fontFilePath = fontInfo.fontFilePath,
                fontSize = datetime.fontSize,
                style = DisplayFontStyle(datetime.isBold, datetime.isItalic, false, datetime.blackWhiteReversal),
                horizontalAlignment = datetime.horizontalAlign,
                verticalAlignment = datetime.verticalAlign,
                type = SelectFontPropertyType.Datetime,
                isAutoDate = datetime.isAuto,
                controlState = TextControlState(),
                isVertical = datetime.isVertical,
                isTableCellText = isInTable
        )
        presenter?.get()?.fontPropertyDataDidCreate(fontPropertyData)
    }

    override fun plusFontSize() {
        changeFontSize(true)
    }

    override fun minusFontSize() {
        changeFontSize(false)
    }

    /**
     * Multiplying by sign flips both the comparison and the sort, so one filter finds the next
     * larger or the next smaller size.
     */
    private fun changeFontSize(addition: Boolean) {
        val sign = if (addition) 1 else -1
        updateProperty { datetime ->
            val targetFontList = getFontSizeList().filter {
                (it * sign) > (datetime.fontSize * sign)
            }
            // With sizes 8, 10, 12 and a current size of 10, plus keeps 12 and minus keeps 8. At
            // either end the list is empty and the size stays, but updateProperty still notifies
            // and refreshes.
            val nextFontSize: Float = targetFontList.sortedBy { it * sign }.firstOrNull() ?: return@updateProperty
            datetime.fontSize = nextFontSize
        }
    }

    override fun updateBoldStatus(isBold: Boolean) {
        updateProperty { it.isBold = isBold }
    }

    override fun updateItalicStatus(isItalic: Boolean) {
        updateProperty { it.isItalic = isItalic }
    }

    override fun updateUnderLineStatus(isUnderLine: Boolean) {
        // Datetime does not have underline.
        updateProperty { }
    }

    override fun updateInvertStatus(isInvert: Boolean) {
        updateProperty { it.blackWhiteReversal = isInvert }
    }

    override fun updateTextDirection(isVertical: Boolean) {
        updateProperty { it.isVertical = isVertical }
    }

    private fun updateProperty(change: (Datetime) -> Unit) {
        getSelectedObjectList().forEach { datetime ->
            change(datetime)
        }

        // notify Lbx was updated.
        owner?.get()?.lbxDidChange()
        // This runs after the owner is notified, so the rebuilt data comes from the edited first
        // object.
        createFontPropertyData()
    }

    override fun updateTextControlStatus(state: TextControlState) {
        // Datetime not implements.
    }

    /**
     * Rebuilds the data when the label changes outside this interactor.
     */
    override fun lbxDidUpdate() {
        createFontPropertyData()
    }
}
