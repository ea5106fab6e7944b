/*
 * Style codes for figures: fill type is stored by ordinal, line and edge styles by an explicit id.
 */
package com.obvovan.ptouch.lbxwrapper

/** Fill of figures; the core value is the ordinal. */
enum class FillType { NONE, PATTERN, TEXTURE, IMAGE }

enum class FigureLineStyle(val id: Int) {
    SOLID(0),
    DASH(1),
    DOT(2),
    DASH_DOT(3);

    companion object {
        /**
         * An unknown id, such as 9, gives SOLID rather than failing.
         */
        fun valueOf(id: Int): FigureLineStyle = entries.firstOrNull { it.id == id } ?: SOLID
    }
}

enum class FigureLineEdgeStyle(val id: Int) {
    NONE(0),
    ARROW(1),
    CIRCLE(2),
    SQUARE(3);

    companion object {
        fun valueOf(id: Int): FigureLineEdgeStyle = entries.firstOrNull { it.id == id } ?: NONE
    }
}
