/*
 * Reads and changes the style of the text objects selected in the label being edited, for the
 * font-property screen. Every setter runs through updateProperty. It applies one change to each
 * selected Text, tells the owner that the label changed, and then rebuilds a FontPropertyData from
 * the first selected Text for the presenter. lbxDidUpdate only rebuilds that data. The owner and
 * presenter are held weakly, so if either is gone its call is skipped.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.selectfontproperty

import com.obvovan.ptouch.lbxwrapper.ObjectType
import com.obvovan.ptouch.lbxwrapper.Table
import com.obvovan.ptouch.lbxwrapper.Text
import com.obvovan.ptouch.lbxwrapper.TextControl
import com.obvovan.ptouch.lbxwrapper.UnderLineType
import com.obvovan.ptouch.mobilecablelabeltool2.R
import com.obvovan.ptouch.mobilecablelabeltool2.model.BrApplication
import com.obvovan.ptouch.mobilecablelabeltool2.module.editlabel.EditLabelContracts
import java.lang.ref.WeakReference

class SelectFontPropertyInteractor : SelectFontPropertyContracts.SelectFontPropertyInteractor<Text>,
    EditLabelContracts.LbxInteractionChild {
    override var owner: WeakReference<EditLabelContracts.LbxInteractionOwner>? = null

    override var presenter: WeakReference<SelectFontPropertyContracts.InteractionCallback>? = null

    override val objectType: ObjectType = ObjectType.TEXT

    /**
     * Re-reads the resource array and parses it to floats on every access, in the array's order.
     */
    private val fontSizeList: List<Float>
        get() = (BrApplication.instance.resources.getStringArray(R.array.fontsize).map { it.toFloat() })

    override fun plusFontSize() {
        changeFontSize(true)
    }

    override fun minusFontSize() {
        changeFontSize(false)
    }

    override fun updateBoldStatus(isBold: Boolean) {
        updateProperty {
            it.isBold = isBold
        }
    }

    override fun updateItalicStatus(isItalic: Boolean) {
        updateProperty {
            it.isItalic = isItalic
        }
    }

    override fun updateUnderLineStatus(isUnderLine: Boolean) {
        updateProperty {
            it.underLineType = if (isUnderLine) {
                UnderLineType.Line
            } else {
                UnderLineType.None
            }
        }
    }

    override fun updateInvertStatus(isInvert: Boolean) {
        updateProperty {
            it.blackWhiteReversal = isInvert
        }
    }

    /**
     * The first two flags choose the control. The third flag matters only when both are true, so
     * (true, false, true) and (true, false, false) both give AUTOLEN. Any other state keeps the
     * current control.
     */
    override fun updateTextControlStatus(state: TextControlState) {
        updateProperty {
            it.control = when (state) {
                TextControlState(true, true, true) -> TextControl.LONGTEXTFIXED
                TextControlState(true, true, false) -> TextControl.FIXEDFRAME
                TextControlState(true, false, true), TextControlState(true, false, false) -> TextControl.AUTOLEN
                TextControlState(false, true, true), TextControlState(false, true, false) -> TextControl.LONGTEXT
                TextControlState(false, false, true), TextControlState(false, false, false) -> TextControl.FREE
                else -> it.control
            }
        }
    }

    override fun updateTextDirection(isVertical: Boolean) {
        updateProperty {
            it.isVertical = isVertical
        }
    }

    /**
     * Multiplying by increment lets one filter and sort handle both directions. With sizes 8, 10,
     * 12 and a current size of 10, plus keeps 12. Minus keeps 8, because -8 > -10, and sorting by
     * -size puts the largest smaller size first. At either end of the list nothing is left, so the
     * size stays the same, but the change notice and the data rebuild still run.
     */
    private fun changeFontSize(isIncrement: Boolean) {
        val increment = if (isIncrement) {
            1
        } else {
            -1
        }
        // Pick the nearest listed size above (or below) the current one
        updateProperty { text ->
            fontSizeList
                .filter { fontSize -> fontSize * increment > getCurrentFontSize(text) * increment }
                .sortedBy { fontSize -> fontSize * increment }
                .let { filteredList ->
                    filteredList.firstOrNull()?.let { nextSize -> text.fontSize = nextSize }
                }
        }
    }

    /**
     * All selected texts are changed before the single lbxDidChange call, and the data is rebuilt
     * afterwards so it reflects the new values. With an empty selection the owner is still
     * notified.
     */
    private fun updateProperty(process: (Text) -> Unit) {
        getSelectedObjectList().forEach { text ->
            process(text)
        }
        owner?.get()?.lbxDidChange()
        createFontPropertyData()
    }

    override fun lbxDidUpdate() {
        createFontPropertyData()
    }

    /**
     * Maps back only to the states that updateTextControlStatus accepts, so (true, false, true)
     * comes back as (true, false, false). With no selection it returns a default TextControlState.
     */
    private fun getCurrentTextControlState(): TextControlState {
        return getSelectedObjectList().firstOrNull()?.control?.let { control ->
            when (control) {
                TextControl.LONGTEXTFIXED -> TextControlState(true, true, true)
                TextControl.FIXEDFRAME -> TextControlState(true, true, false)
                TextControl.AUTOLEN -> TextControlState(true, false, false)
                TextControl.LONGTEXT -> TextControlState(false, true, true)
                TextControl.FREE -> TextControlState(false, false, false)
            }
        } ?: TextControlState()
    }

    /**
     * Only the first selected Text is described. Nothing is sent to the presenter if there is no
     * selection, no lbx, or no font entry whose localized family name matches the text's font.
     */
    override fun createFontPropertyData() {
        val text = getSelectedObjectList().firstOrNull() ?: return
        val lbx = getLbx()
        // True when any Table on the sheet has this text among its selected cells.
        val isTableCell =
            lbx?.sheet?.objectManager?.objectList?.any { (it as? Table)?.selectedCells?.any { it.lbxObject == text } == true } == true
        val fontInfo = lbx?.fontInfoList?.firstOrNull { fontInfo ->
            fontInfo.localizedFamilyName == text.fontName
        } ?: return
        var fontName = text.fontName
        // The default system font is shown under the app's system-font label instead of its family
        // name.
        if (fontName == lbx.defaultSystemFont) {
            fontName = BrApplication.instance.resources.getString(R.string.system_font)
        } else {
            fontName = fontInfo.localizedFamilyName
        }
        val fontPropertyData = FontPropertyData(
            fontName,
            fontInfo.fontFilePath,
            getCurrentFontSize(text),
            DisplayFontStyle(
                isBold = text.isBold,
                isItalic = text.isItalic,
                isUnderLine = (text.underLineType != UnderLineType.None),
                isReversal = text.blackWhiteReversal
            ),
            text.horizontalAlign,
            text.verticalAlign,
            SelectFontPropertyContracts.SelectFontPropertyType.Text,
            false,
            getCurrentTextControlState(),
            text.isVertical,
            isTableCell
        )
        presenter?.get()?.fontPropertyDataDidCreate(fontPropertyData)
    }

    /**
     * An empty text reports its stored fontSize. Otherwise realFontSize is used, which is also the
     * size that changeFontSize steps from.
     */
    private fun getCurrentFontSize(text: Text): Float {
        return if (text.text.isEmpty())
            text.fontSize
        else
            text.realFontSize
    }
}
