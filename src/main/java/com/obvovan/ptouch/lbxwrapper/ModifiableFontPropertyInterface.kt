package com.obvovan.ptouch.lbxwrapper

/** Font settings an object shares with Text. */
interface ModifiableFontPropertyInterface {
    var fontName: String
    var fontSize: Float
    var isBold: Boolean
    var isItalic: Boolean
    var blackWhiteReversal: Boolean
    var fontEffect: FontEffect
}
