package com.obvovan.ptouch.lbxwrapper

/** Text layout settings an object shares with Text. */
interface ModifiableTextPropertyInterface {
    var isVertical: Boolean
    var verticalAlign: TextVerticalAlign
    var horizontalAlign: TextHorizontalAlign
    var charSpace: Int
    var lineSpace: Int
    var control: TextControl
}
