package com.obvovan.ptouch.lbxwrapper

enum class AutoLayoutAlign { START, CENTER, END }

enum class AutoLayoutFittingType { EXPAND, CONTRACT }

/** Alignment of objects against each other or the sheet; the core value is the ordinal. */
enum class ObjectLayoutAlign {
    LEFT, CENTER, RIGHT, TOP, MIDDLE, BOTTOM;

    internal fun getCoreAlign(): Int = ordinal
}
