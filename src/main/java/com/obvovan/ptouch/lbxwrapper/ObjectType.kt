package com.obvovan.ptouch.lbxwrapper

/**
 * Kinds of label objects, each with the class name the engine gives its objects.
 */
enum class ObjectType(val className: String) {
    TEXT("Text"),
    DATETIME("Datetime"),
    FRAME("Frame"),
    SYMBOL("Symbol"),
    BARCODE("Barcode"),
    IMAGE("Image"),
    POLY("Poly"),
    RECT("Rect"),
    ARRANGETEXT("ArrangeText"),
    CABLE("Cable"),
    CALENDAR("Calendar"),
    CLIPART("ClipArt"),
    MONTAGE("Montage"),
    PICT("Pict"),
    TABLE("Table"),
    GROUP("Group");

    companion object {
        /** An engine class name nobody knows reads as RECT, the plain figure. */
        fun valueFromObjectClassName(className: String): ObjectType =
            entries.firstOrNull { it.className == className } ?: RECT
    }
}
