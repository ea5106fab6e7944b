package com.obvovan.ptouch.lbxwrapper

internal interface ObjectAutoLayoutTextUtility {
    /** Gives the whole text the font size and fits its frame to it. */
    fun fitObjectFrameToText(text: Text, fontSize: Float) {
        text.setSelection(0, text.charCount)
        text.fontSize = fontSize
        text.setResizeBlock(changeFrame = true, recalcString = true, anchor = 0)
    }
}
